package com.jaltavex.wow.chatui.domain;

/**
 * 好友（本地 uers 表的一行）
 */
public class User {

	private String username;
	private String nick;
	private String head;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
