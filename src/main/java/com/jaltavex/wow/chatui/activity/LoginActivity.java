package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.utils.CurrentUserinfoUtil;
import com.jaltavex.wow.chatui.view.LoadingDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 登录页面
 *
 */
public class LoginActivity extends Activity {
	private EditText usernameEditText;
	private EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		// 显示上次登录的用户名
		usernameEditText.setText(DemoApplication.getInstance().getUserName());
	}

	/**
	 * 登录（布局里 android:onClick="login"）
	 */
	public void login(View view) {
		final String username = usernameEditText.getText().toString().trim();
		final String pwd = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			usernameEditText.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return;
		}
		final Dialog pd = LoadingDialog.createLoadingDialog(this, "正在登录...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		EMChatManager.getInstance().login(username, pwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				// 回调可能不在主线程
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						DemoApplication.getInstance().setUserName(username);
						DemoApplication.getInstance().setPassword(pwd);
						// 后台取当前用户的资料
						CurrentUserinfoUtil.cacheUserinfo(username);
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), "登录失败: " + message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * 注册（布局里 android:onClick="register"）
	 */
	public void register(View view) {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	/**
	 * 忘记密码（布局里 android:onClick="forget"）
	 */
	public void forget(View view) {
		startActivity(new Intent(this, ForgetActivity.class));
	}
}
