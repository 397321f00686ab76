package com.jaltavex.wow.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.utils.ActivityContainer;

/**
 * 登录后的主页面，显示"我"（SettingFragment）
 *
 */
public class MainActivity extends PromptActivity {
	// 帐号在别处登录
	public boolean isConflict = false;
	// 帐号被删除
	private boolean isCurrentAccountRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityContainer.add("MainActivity", this);
		// 重建时 FragmentManager 会自己恢复
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new SettingFragment()).commit();
		}
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	/**
	 * 找人（布局里 android:onClick="searchFriends"）
	 */
	public void searchFriends(View view) {
		startActivity(new Intent(this, SearchByCondiActivity.class));
	}
}
