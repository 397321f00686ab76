package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录引导图是否已看过
 */
public class PromptSharedPreferences {

	private static final String PREF_NAME = "prompt";

	/**
	 * 这个key保存过值时返回true
	 */
	public boolean takeSharedPreferences(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	public void saveSharedPreferences(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}
}
