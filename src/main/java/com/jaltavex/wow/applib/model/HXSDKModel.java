package com.jaltavex.wow.applib.model;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 环信的设置项
 */
public class HXSDKModel {

	private boolean settingMsgSound = true;

	/**
	 * 新消息是否有声音，同时写入环信的聊天选项
	 */
	public void setSettingMsgSound(boolean enabled) {
		settingMsgSound = enabled;
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticeBySound(settingMsgSound);
		EMChatManager.getInstance().setChatOptions(options);
	}
}
