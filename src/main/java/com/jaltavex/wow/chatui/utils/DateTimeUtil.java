/*
 * Converts a Date to epoch milliseconds; a null date prints a stack trace and yields 0.
 */
package com.jaltavex.wow.chatui.utils;

import java.util.Date;

public class DateTimeUtil {
	
	/**
	 * 获取时间的毫秒数
	 */
	public static long getTimestamp(Date date){
		long millis = 0;
		try {
			millis = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}
	
}
