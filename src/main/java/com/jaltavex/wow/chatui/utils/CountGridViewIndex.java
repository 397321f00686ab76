/*
 * Adds pageIndex×8 to position; page 2, position 3 gives 19.
 */
package com.jaltavex.wow.chatui.utils;

public class CountGridViewIndex {

	public static int countIndex(int position, int pageIndex) {
		pageIndex = pageIndex * 8;
		position += pageIndex;
		return position;
	}

}
