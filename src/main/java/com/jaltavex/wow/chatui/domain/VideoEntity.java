package com.jaltavex.wow.chatui.domain;

/** 
 * 视频文件信息
 */
public class VideoEntity {
	
	/**
	 * Fields are public with no accessors, so callers read and write them directly.
	 */
	public String title;// 标题
	public String filePath;// 文件路径
	public int duration;// 持续时间
	public int size;// 大小
	public int ID;

}
