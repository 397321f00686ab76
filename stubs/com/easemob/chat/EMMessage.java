// A stand-in for the Easemob chat SDK's com.easemob.chat.EMMessage (text and voice messages).
package com.easemob.chat;

/**
 * Holds one body, a sender taken from the signed-in user, and a recipient.
 */
public class EMMessage {

	public enum Type {
		TXT, VOICE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Status status = Status.CREATE;
	public Direct direct;

	private final Type type;
	private MessageBody body;
	private String from;
	private String to;

	private EMMessage(Type type) {
		this.type = type;
	}

	/** 发送方是当前登录的用户 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.from = EMChatManager.getInstance().getCurrentUser();
		m.direct = Direct.SEND;
		return m;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public Type getType() {
		return type;
	}
}
