/*
 * Enum of fixed numbers and file suffixes. INT_ constants carry only an int, and STR_ constants
 * carry only a string.
 */
package com.jaltavex.wow.chatui.utils;

public enum CommonNum {
	INT_ONE(1), INT_TWO(2), INT_THREE(3), INT_FOUR(4), INT_FIVE(5), INT_SIX(6), INT_SEVEN(
			7), INT_EIGHT(8), INT_NINE(9), INT_TEN(10), STR_ONE("1"), STR_TWO(
			"2"), STR_THREE("3"), STR_FOUR("4"), STR_FIVE("5"), STR_SIX(
			"6"), STR_SEVEN("7"), STR_EIGHT("8"), STR_NINE("9"), STR_TEN("10"),
	STR_MP3(".mp3"), STR_JPG(".jpg"); // 常用数字和words；

	private String strValue;

	private int intValue;

	private CommonNum(int intValue) {
		this.intValue = intValue;
	}

	private CommonNum(String stringValue) {
		this.strValue = stringValue;
	}

	/**
	 * Each constructor sets one field only, so this returns null for INT_ constants and
	 * getIntValue returns 0 for STR_ constants.
	 */
	public String getStrValue() {
		return strValue;
	}

	public int getIntValue() {
		return intValue;
	}

}
