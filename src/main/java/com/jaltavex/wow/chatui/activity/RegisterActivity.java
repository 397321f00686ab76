/*
 * Collects a user name and password, checks them on the main thread, and registers the account
 * through a web service call on a worker thread. register is the button handler: it stops at the
 * first failing check with a toast, and otherwise calls regist. regist shows a loading dialog,
 * posts the account and password to "user/addUser", and handles the response back on the main
 * thread. The fields username, pwd and obj carry values between the handler, the worker and the UI
 * callback. A "200" result stores the credentials in the application object and opens
 * RegistBindActivity for a result, and any return from that screen closes this one.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.utils.JSONUtil;
import com.jaltavex.wow.chatui.utils.LangUtils;
import com.jaltavex.wow.chatui.utils.RegularCheck;
import com.jaltavex.wow.chatui.utils.WSCallBase;
import com.jaltavex.wow.chatui.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseActivity {
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText confirmPwdEditText;
	private TextView forgetPwdTextView;
	/**
	 * Text for the loading dialog, read from resources in onCreate so regist can use it.
	 */
	String st5 ;

	/**
	 * Raw response of the registration call; it is written on the worker thread and read in the UI
	 * callback posted after it.
	 */
	private Object obj;
	String username ;
	String pwd ;
	boolean progressShow;
	
	/**
	 * Request code used when opening the phone binding screen; onActivityResult does not compare
	 * it.
	 */
	private int REQUEST_CODE_BINDPHONE = 5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);
		//初始化控件
		st5 =getResources().getString(R.string.Is_the_registered);
		userNameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		confirmPwdEditText = (EditText) findViewById(R.id.confirm_password);

	}

	public void forgetPwd() {
		
	}

	/**
	 * 注册
	 */
	public void register(View view) {
		String st1 =getResources().getString(R.string.User_name_cannot_be_empty);
		String st2 =getResources().getString(R.string.Password_cannot_be_empty);
		String st3 =getResources().getString(R.string.Confirm_password_cannot_be_empty);
		String st4 =getResources().getString(R.string.Two_input_password);
		username = userNameEditText.getText().toString().trim();
		 pwd = passwordEditText.getText().toString().trim();
		String confirm_pwd = confirmPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, st1, Toast.LENGTH_SHORT).show();
			userNameEditText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, st2, Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return;
		} else if (TextUtils.isEmpty(confirm_pwd)) {
			Toast.makeText(this, st3, Toast.LENGTH_SHORT).show();
			confirmPwdEditText.requestFocus();
			return;
		} else if (!pwd.equals(confirm_pwd)) {
			Toast.makeText(this, st4, Toast.LENGTH_SHORT).show();
			return;
		} else if (LangUtils.isChinese(username)|| LangUtils.isJapanese(username)|| LangUtils.isKorean(username)
				||!RegularCheck.checkRegular("[a-z_0-9]{6,16}", username)) {
			Toast.makeText(this, "用户名只能包含数字、小写字母或下划线,在6-16位之间", Toast.LENGTH_LONG).show();
			return;
		} else if(username.length()>16 || username.length()<6 || pwd.length()>16 || pwd.length()<6){
			Toast.makeText(this, "用户名、密码长度需在6-16位之间", Toast.LENGTH_SHORT).show();
		}else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			regist();
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}

	void regist(){
		// The dialog is shown on the main thread before the worker starts, and it is dismissed in
		// the UI callback.
		final Dialog pd = LoadingDialog.createLoadingDialog(this, st5);
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WSCallBase webServiceBean = new WSCallBase();
					JSONObject jparam = new JSONObject();
					try {
						jparam.put("account", username);
						jparam.put("password", pwd);
						// The network call runs off the main thread because blocking I/O is not
						// allowed there. A JSONException while building the parameters skips the
						// call.
						obj = webServiceBean.exeJY("user/addUser", jparam);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Toasts, the dialog and the screen change must run on the main thread, so the response
					// is handled there.
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								pd.dismiss();
								if(obj==null){
									Toast.makeText(getApplicationContext(), R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_SHORT).show();
								}else{
									// parseRegister yields a status code string: 200 means
									// success, 105 means the name is taken, 104 means failure, and
									// 101 concerns the chat server connection. An empty result
									// counts as failure, and any other code shows nothing.
									String result =JSONUtil.parseRegister(obj.toString());
									if(TextUtils.isEmpty(result)){
										Toast.makeText(getApplicationContext(), R.string.Registration_failed, Toast.LENGTH_SHORT).show();
									}else if("105".equals(result)){//用户名已存在
										Toast.makeText(getApplicationContext(), R.string.User_already_exists, Toast.LENGTH_SHORT).show();
									}else if(result.equals("104")){//注册失败
										Toast.makeText(getApplicationContext(), R.string.Registration_failed, Toast.LENGTH_SHORT).show();
									}else if(result.equals("200")){//注册成功
										// Credentials are kept in the application object before
										// the bind screen opens; that screen receives the account
										// name under "account".
										DemoApplication.getInstance().setUserName(username);
										DemoApplication.getInstance().setPassword(pwd);
										Toast.makeText(getApplicationContext(), R.string.Registered_successfully, Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(RegisterActivity.this, RegistBindActivity.class);
										intent.putExtra("account", username);
										startActivityForResult(intent, REQUEST_CODE_BINDPHONE);
									}else if(result.equals("101")){
										Toast.makeText(getApplicationContext(), R.string.Less_than_chat_server_connection, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), R.string.Registration_failed, Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
