package com.jaltavex.wow.chatui.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularCheck {

	/**
	 * @return 整个 input 是否匹配 regex
	 */
	public static boolean checkRegular(String regex, String input) {
		return Pattern.compile(regex).matcher(input).matches();
	}
}
