// A stand-in for the Easemob chat SDK's com.easemob.chat.EMContactManager: friend requests and the
// black list, kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	/** 好友请求：用户名 -> 附言 */
	private final Map<String, String> requests = new HashMap<String, String>();
	private final Set<String> blackList = new HashSet<String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized void addContact(String toAddUsername, String reason) throws EaseMobException {
		if (toAddUsername == null || toAddUsername.isEmpty()) {
			throw new EaseMobException("user name is empty");
		}
		requests.put(toAddUsername, reason);
	}

	public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
		blackList.remove(username);
	}
}
