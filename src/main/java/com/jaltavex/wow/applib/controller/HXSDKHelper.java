package com.jaltavex.wow.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltavex.wow.applib.model.HXSDKModel;
import com.jaltavex.wow.chatui.db.DbOpenHelper;
import com.jaltavex.wow.chatui.db.UserDao;
import com.jaltavex.wow.chatui.domain.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.Map;

/**
 * 环信帮助类：最后创建的实例就是 getInstance() 返回的实例。
 * 用户名和密码存在 SharedPreferences 里，所以新建的实例也能读到。
 */
public class HXSDKHelper {

	private static final String PREF_NAME = "hx_sdk_user";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "pwd";

	private static HXSDKHelper me;
	/**
	 * application context, set by onInit
	 */
	private static Context appContext;
	private HXSDKModel model = new HXSDKModel();
	private Map<String, User> contactList;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized void onInit(Context context) {
		appContext = context.getApplicationContext();
	}

	public HXSDKModel getModel() {
		return model;
	}

	private SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 当前登录的用户名（也是本地数据库的名字），没有时为 ""
	 */
	public String getHXId() {
		return prefs().getString(KEY_USERNAME, "");
	}

	public void setHXId(String hxId) {
		prefs().edit().putString(KEY_USERNAME, hxId).commit();
	}

	public String getPassword() {
		return prefs().getString(KEY_PASSWORD, "");
	}

	public void setPassword(String password) {
		prefs().edit().putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * 联系人，第一次用时从本地数据库读取
	 */
	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new UserDao(appContext).getContactList();
		}
		return contactList;
	}

	/**
	 * 退出：环信登出，清空密码和联系人，关闭当前用户的数据库
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setPassword("");
		contactList = null;
		DbOpenHelper.getInstance(appContext).closeDB();
		callback.onSuccess();
	}
}
