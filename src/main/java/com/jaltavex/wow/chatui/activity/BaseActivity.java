package com.jaltavex.wow.chatui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 返回键（布局里 android:onClick="back"）
	 */
	public void back(View view) {
		finish();
	}
}
