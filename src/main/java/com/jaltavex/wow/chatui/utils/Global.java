/*
 * Static, process-wide state shared across screens: an unread count, an update flag, a string map,
 * the current user and two boolean flags.
 */
package com.jaltavex.wow.chatui.utils;

import com.jaltavex.wow.chatui.domain.UserInfoEntity;

import java.util.Map;

/**
 * 一些全局变量
 */
public class Global {

    public static int unreadApply = 0; // 未读通讯录申请，首页通知
    public static boolean hasUpdate = false;  // 是否有新版本，首页通知
    public static Map<String, String> notemap;
    public static UserInfoEntity myself;

    public static boolean isSilent;
    public static boolean isBanned;  // 禁言

}
