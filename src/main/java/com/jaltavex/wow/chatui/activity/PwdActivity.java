/*
 * Changes the signed-in user's password. On the modify button, each trimmed input must be 6 to 16
 * characters. The old password must equal the one held by DemoApplication, new and confirm must
 * match, and new must differ from old; each failure shows one toast. Once all checks pass, the
 * account, old and new passwords and type 1 go to user/editUsersPwd on a worker thread, and the
 * reply is read back on the UI thread.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.utils.WSCallBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class PwdActivity extends Activity implements View.OnClickListener {

	private ImageView backkey;
	private WSCallBase ws = new WSCallBase();
	private String passWord;
	private Button modifyButton;
	private String verifyOldPassword;
	private String verifyNewPassword;
	private String verifyConfirmPassword;
	private Object obj;
	private EditText oldPassword,newPassword,confirmPassword;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd);
		backkey = (ImageView) findViewById(R.id.pwd_backkey);
		modifyButton = (Button) findViewById(R.id.modify_button);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
		modifyButton.setOnClickListener(this);
		backkey.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pwd_backkey:
				this.finish();
				break;
			case R.id.modify_button:
				final JSONObject jsonObject = new JSONObject();
				passWord = DemoApplication.getInstance().getPassword();
				verifyOldPassword = oldPassword.getText().toString().trim();
				verifyNewPassword = newPassword.getText().toString().trim();
				verifyConfirmPassword = confirmPassword.getText().toString().trim();
				// && stops at the first field out of range, so only that field's toast appears.
				if (limit("原密码",verifyOldPassword, 6, 16)
						&& limit("新密码",verifyNewPassword, 6, 16)
						&& limit("确认密码",verifyConfirmPassword, 6, 16)) {
					if (verifyOldPassword.isEmpty() || verifyNewPassword.isEmpty() || verifyConfirmPassword.isEmpty()){
						Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
					}else if (!verifyOldPassword.equals(passWord)){
							Toast.makeText(this, R.string.Original_password_error, Toast.LENGTH_SHORT).show();
						}else if (!verifyNewPassword.equals(verifyConfirmPassword)){
							Toast.makeText(this, R.string.Two_input_password, Toast.LENGTH_SHORT).show();
						}else if (verifyOldPassword.equals(verifyNewPassword)){
							Toast.makeText(this, R.string.Newpassword_and_oldpassword_verification, Toast.LENGTH_SHORT).show();
						} else {
						try {
							jsonObject.put("account",DemoApplication.getInstance().getUserName());
							jsonObject.put("password",verifyOldPassword);
							jsonObject.put("newPassWord",verifyNewPassword);
							jsonObject.put("type", 1);
							new Thread(new Runnable() {
								public void run() {
									// The reply reaches the UI runnable through the obj field.
									obj = ws.exeJY("user/editUsersPwd", jsonObject);
									PwdActivity.this.runOnUiThread(new Runnable() {
										public void run() {
											try {
												// A null or non-String reply, or a missing status
												// key, throws here and is shown as a modification
												// failure. Any status other than 200 is shown the
												// same way.
												JSONObject jsonObject = new JSONObject((String) obj);
												if(!"200".equals(jsonObject.getString("status"))){
													Toast.makeText(getApplicationContext(), R.string.Modify_failure,Toast.LENGTH_SHORT).show();
												}else {
													Toast.makeText(getApplicationContext(), R.string.Modified_successfully,Toast.LENGTH_SHORT).show();
													// The local copy is updated so a later change
													// compares against the new password.
													DemoApplication.getInstance().setPassword(verifyNewPassword);
													finish();
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(getApplicationContext(), R.string.Modify_failure,Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							}).start();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Checks length within an inclusive range. For example, 5 characters with 6 and 16 shows
	 * 原密码必须在6到16位之间 and returns false, while 6 or 16 characters pass.
	 */
	boolean limit(String editTextName,String pwd, int min, int max){
		boolean right = false;
		if (!(pwd.length() <= max && pwd.length() >= min)){
			Toast.makeText(this, editTextName + "必须在" + min + "到" + max + "位之间", Toast.LENGTH_SHORT).show();
		}else {
			right = true;
		}
		return right;
	}

}
