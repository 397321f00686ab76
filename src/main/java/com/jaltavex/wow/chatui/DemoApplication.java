package com.jaltavex.wow.chatui;

import android.app.Application;

import com.jaltavex.wow.applib.controller.HXSDKHelper;
import com.jaltavex.wow.chatui.domain.User;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

/**
 * 应用入口：初始化环信帮助类和图片加载器。
 * 用户名、密码和联系人都由当前的 HXSDKHelper 保存。
 */
public class DemoApplication extends Application {

	private static DemoApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		new DemoHXSDKHelper().onInit(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	/**
	 * 当前登录的用户名，没有登录时为 ""
	 */
	public String getUserName() {
		return HXSDKHelper.getInstance().getHXId();
	}

	public void setUserName(String username) {
		HXSDKHelper.getInstance().setHXId(username);
	}

	public String getPassword() {
		return HXSDKHelper.getInstance().getPassword();
	}

	public void setPassword(String pwd) {
		HXSDKHelper.getInstance().setPassword(pwd);
	}

	/**
	 * 好友列表 (username -> User)
	 */
	public Map<String, User> getContactList() {
		return HXSDKHelper.getInstance().getContactList();
	}

	/**
	 * 退出登录，清空密码和联系人
	 */
	public void logout(EMCallBack callback) {
		HXSDKHelper.getInstance().logout(callback);
	}
}
