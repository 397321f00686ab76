/*
 * Keeps Activity instances in one static HashMap shared by the whole app. Adding under an existing
 * key replaces the old entry, and get returns null for an unknown key.
 */
package com.jaltavex.wow.chatui.utils;

import android.app.Activity;

import java.util.HashMap;

/**
 * 用于管理多个activity
 * 
 *
 */
public class ActivityContainer {
private static HashMap<String, Activity> activityMap = new HashMap<String, Activity>();
	
	public static void add(String key, Activity value){
		activityMap.put(key, value);
	}
	
	public static Activity get(String key){
		return activityMap.get(key);
	}
	
	
	
}
