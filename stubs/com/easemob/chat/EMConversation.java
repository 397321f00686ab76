// A stand-in for the Easemob chat SDK's com.easemob.chat.EMConversation: the messages with one user, in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	/** 返回的就是会话里的列表本身 */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public void addMessage(EMMessage message) {
		messages.add(message);
	}

	public String getUserName() {
		return username;
	}
}
