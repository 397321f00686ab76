/*
 * Serializable holder for a voice entry's text name, voice name and image name plus three int
 * values, read and written through plain getters and setters. The two field-setting constructors
 * fill different subsets of fields, and whichever one is used leaves the rest at their defaults of
 * 0 or null.
 */
package com.jaltavex.wow.chatui.domain;

import java.io.Serializable;

public class VoiceInfoEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private String textName;// 名字 校园游
	private String voiceName;// 名字 姓名
	private String imageName;// 图片名字
	private int rId;
	private int vId;

	public VoiceInfoEntity() {
		super();
	}

	/**
	 * Leaves rId and vId at 0. This is the only constructor that sets id.
	 */
	public VoiceInfoEntity(int id, String textName, String voiceName,
			String imageName) {
		super();
		this.id = id;
		this.textName = textName;
		this.voiceName = voiceName;
		this.imageName = imageName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Leaves id at 0, so a caller that needs an id must call setId afterwards.
	 */
	public VoiceInfoEntity(String textName, int rId, int vId, String voiceName,
			String imageName) {
		super();
		this.textName = textName;
		this.rId = rId;
		this.vId = vId;
		this.voiceName = voiceName;
		this.imageName = imageName;
	}

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public int getrId() {
		return rId;
	}

	public void setrId(int rId) {
		this.rId = rId;
	}

	public int getvId() {
		return vId;
	}

	public void setvId(int vId) {
		this.vId = vId;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

}
