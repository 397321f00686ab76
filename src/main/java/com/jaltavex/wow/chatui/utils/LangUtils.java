package com.jaltavex.wow.chatui.utils;

import java.lang.Character.UnicodeBlock;

/**
 * 判断字符串里是否含有中文、日文、韩文字符（按 Unicode 区块）
 */
public class LangUtils {

	public static boolean isChinese(String str) {
		for (char c : str.toCharArray()) {
			UnicodeBlock ub = UnicodeBlock.of(c);
			if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
					|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_COMPATIBILITY_FORMS
					|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				return true;
			}
		}
		return false;
	}

	public static boolean isJapanese(String str) {
		for (char c : str.toCharArray()) {
			UnicodeBlock ub = UnicodeBlock.of(c);
			if (ub == UnicodeBlock.HIRAGANA || ub == UnicodeBlock.KATAKANA
					|| ub == UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) {
				return true;
			}
		}
		return false;
	}

	public static boolean isKorean(String str) {
		for (char c : str.toCharArray()) {
			UnicodeBlock ub = UnicodeBlock.of(c);
			if (ub == UnicodeBlock.HANGUL_SYLLABLES || ub == UnicodeBlock.HANGUL_JAMO
					|| ub == UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) {
				return true;
			}
		}
		return false;
	}
}
