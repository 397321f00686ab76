// A stand-in for the Easemob chat SDK's com.easemob.chat.EMChatManager: in-memory conversations, each
// signed-in user's own, and options, a plain sign-in that accepts any non-empty user name; sending only
// marks the message sent.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds conversations only in memory, a map per signed-in user; unlike the Easemob SDK,
 * sendMessage delivers nothing.
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private EMChatOptions options = new EMChatOptions();
	private final Map<String, Map<String, EMConversation>> byUser = new HashMap<String, Map<String, EMConversation>>();
	private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void setChatOptions(EMChatOptions options) {
		this.options = options;
	}

	/** 每个用户名一个会话，第一次取时创建 */
	public synchronized EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null) {
			c = new EMConversation(username);
			conversations.put(username, c);
		}
		return c;
	}

	public synchronized boolean clearConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c != null) {
			c.getAllMessages().clear();
		}
		return true;
	}

	public synchronized boolean deleteConversation(String username) {
		return conversations.remove(username) != null;
	}

	public synchronized boolean deleteAllConversation() {
		conversations.clear();
		return true;
	}

	/** 调用方自己把消息加进会话，这里只标记为已发送 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		message.status = EMMessage.Status.SUCCESS;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * The password is ignored and the callback runs at once; the real SDK checks credentials with
	 * its server.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.isEmpty()) {
			callback.onError(-1, "user name is empty");
			return;
		}
		synchronized (this) {
			currentUser = username;
			conversations = byUser.computeIfAbsent(username, u -> new HashMap<String, EMConversation>());
		}
		callback.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
		conversations = new HashMap<String, EMConversation>();
	}

	public String getCurrentUser() {
		return currentUser;
	}
}
