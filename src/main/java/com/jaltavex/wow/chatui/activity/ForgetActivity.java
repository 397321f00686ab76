/*
 * Runs a password-reset screen where the user enters an account, a new password, its confirmation,
 * a phone number and an SMS code. Tapping send validates every field except the code and checks
 * the phone pattern. It then hands the account, new password and phone to SendTextMsg.initSDK,
 * asks SMSSDK to text a code, and starts the TimeCount tied to the send button. Tapping the
 * confirm button validates again, now requiring the code, and submits the code to SMSSDK.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.utils.RegularCheck;
import com.jaltavex.wow.chatui.utils.SendTextMsg;
import com.jaltavex.wow.chatui.utils.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 忘记密码
 */
public class ForgetActivity extends Activity implements View.OnClickListener,Handler.Callback {

	private EditText account, pwd, comPwd, phone, checkNum;
	private Button okay;
	private TimeCount time;
	private ImageView backkey;
	private Button sendCheckNum;
	/**
	 * Filled in onCreate in the same order as note, so note[i] labels list.get(i) in toasts. The
	 * code field must stay last, because check skips the final entry.
	 */
	private List<EditText> list = new ArrayList<EditText>();
	private String [] note = new String[]{"账号","密码","确认密码","手机号","验证码"};

	String result;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		okay = (Button) findViewById(R.id.forget_btn_check);
		okay.setOnClickListener(this);
		account = (EditText) findViewById(R.id.forget_new_account);
		pwd = (EditText) findViewById(R.id.forget_new_pwd);
		comPwd = (EditText) findViewById(R.id.forget_pwd_comfirm);
		phone = (EditText) findViewById(R.id.forget_phone);
		checkNum = (EditText) findViewById(R.id.forget_check_number);
		list.add(account);
		list.add(pwd);
		list.add(comPwd);
		list.add(phone);
		list.add(checkNum);
		backkey = (ImageView) findViewById(R.id.security_backkey);
		backkey.setOnClickListener(this);
		sendCheckNum = (Button) findViewById(R.id.security_send_checknum);
		sendCheckNum.setOnClickListener(this);
		// Built with 59000, 1000 and the send button. It is started only after a code request has
		// passed the checks.
		time = new TimeCount(59000, 1000,sendCheckNum);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.security_backkey:
			this.finish();
			break;
		case R.id.security_send_checknum:
			if(check(false)){
				// Accepts 11 digits starting with 13, 15 or 18, but not 154. For example,
				// 13812345678 passes and 15412345678 fails.
				if(RegularCheck.checkRegular("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$", phone.getText().toString().trim())){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("username", account.getText().toString());
					// The confirm field is sent as the new password; check has already required it
					// to equal pwd.
					map.put("newPwd", comPwd.getText().toString());
					map.put("phone", phone.getText().toString().trim());
					SendTextMsg.initSDK(this, 2,map);
					// 86 is passed as the country code, and initSDK has already received the map
					// before this request.
					SMSSDK.getVerificationCode("86", phone.getText().toString()
							.trim());
					checkNum.setEnabled(true);
					checkNum.requestFocus();
					time.start();
				}else{
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case R.id.forget_btn_check:
			if(check(true)){
				SMSSDK.submitVerificationCode("86", phone.getText().toString()
						.trim(), checkNum.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Returns false at the first failing rule, showing one toast. The loop stops at size()-1, so
	 * the code field is required only when ischeck is true. For example, an empty account shows
	 * 账号不能为空.
	 */
	boolean check(boolean ischeck ) {//true验证码只有在最终提交验证时才判断
		boolean right = true;
		for (int i = 0; i < list.size()-1; i++) {
			String string = list.get(i).getText().toString();
			if(string.isEmpty()){
				right = false;
				Toast.makeText(this, note[i]+"不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if(TextUtils.isEmpty(phone.getText().toString().trim())){
			right = false;
			Toast.makeText(this, R.string.smssdk_user_phone, Toast.LENGTH_SHORT).show();
		}else if(!pwd.getText().toString().equals(comPwd.getText().toString())){
			right = false;
			Toast.makeText(this, "确认密码与密码不匹配，请重新输入", Toast.LENGTH_SHORT).show();
		}else if(pwd.length() >16 || pwd.length() <6){
			right = false;
			Toast.makeText(this, "密码需在6-16位之间", Toast.LENGTH_SHORT).show();
		}else if(account.length() >16 || account.length() <6){
			right = false;
			Toast.makeText(this, "帐号需在6-16位之间", Toast.LENGTH_SHORT).show();
		}else if(!RegularCheck.checkRegular("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$",phone.getText().toString())){
			right = false;
			Toast.makeText(this, R.string.phone_dose_not_correct, Toast.LENGTH_LONG).show();
		}else if(ischeck && TextUtils.isEmpty(checkNum.getText().toString().trim())){
			right = false;
			Toast.makeText(this, R.string.smssdk_user_code, Toast.LENGTH_SHORT).show();
		} 
		return right;
	}
	
	
}
