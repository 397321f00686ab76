// A stand-in for the Easemob chat SDK's com.easemob.chat.EMChatOptions (only the sound notice flag).
package com.easemob.chat;

public class EMChatOptions {

	private boolean noticeBySound = true;

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public boolean getNoticedBySound() {
		return noticeBySound;
	}
}
