package com.jaltavex.wow.chatui;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltavex.wow.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 本应用的环信帮助类：初始化时读取 set_up_silent 里的静音/提醒设置。
 * selectedmute 为 true 表示未静音，selected 为 true 表示未关闭提醒（见 SettingActivity）。
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	@Override
	public synchronized void onInit(Context context) {
		super.onInit(context);
		SharedPreferences sp = context.getSharedPreferences("set_up_silent", Context.MODE_PRIVATE);
		boolean selectedmute = sp.getBoolean("selectedmute", true);
		boolean selected = sp.getBoolean("selected", true);
		// 只有既不静音也没关提醒时才有声音
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticeBySound(selectedmute && selected);
		EMChatManager.getInstance().setChatOptions(options);
	}
}
