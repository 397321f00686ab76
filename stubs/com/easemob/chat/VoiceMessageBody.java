// A stand-in for the Easemob chat SDK's com.easemob.chat.VoiceMessageBody (a local voice clip).
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {

	private final File file;
	private final int length;

	/** length 为秒数 */
	public VoiceMessageBody(File file, int length) {
		this.file = file;
		this.length = length;
	}

	public String getLocalUrl() {
		return file.getPath();
	}

	public String getFileName() {
		return file.getName();
	}

	public int getLength() {
		return length;
	}
}
