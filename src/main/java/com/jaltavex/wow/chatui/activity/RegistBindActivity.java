/*
 * Lets a newly registered user bind a phone number by SMS verification, or skip it. Buttons route
 * to onClick, which runs check on the phone number before asking the SMS SDK for a code or
 * submitting one. After a code is requested, a countdown starts on the send button. The account
 * from the launching Intent is passed to SendTextMsg.initSDK when the screen is created. Skipping
 * reports RESULT_FIRST_USER to the caller.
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

import java.util.HashMap;

public class RegistBindActivity extends Activity implements View.OnClickListener,Handler.Callback {
	private Button okay,ignore;
	private EditText checkNum;
	private Button sendCheckNum;
	private TimeCount time;
	private EditText phone;
	private ImageView backkey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_bind);
		
		okay = (Button) findViewById(R.id.regist_bind_check);
		okay.setOnClickListener(this);
		
		ignore=(Button)findViewById(R.id.ignore);
		ignore.setOnClickListener(this);
		backkey = (ImageView) findViewById(R.id.security_backkey);
		backkey.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.security_phone);
		checkNum = (EditText) findViewById(R.id.security_et_checkid);
		sendCheckNum = (Button) findViewById(R.id.security_send_checknum);
		sendCheckNum.setOnClickListener(this);
		// The countdown runs 59 seconds in one-second ticks and is given the send button to work
		// on.
		time = new TimeCount(59000, 1000, sendCheckNum);
		
		// The account name is put in a map under the key "account" before the SMS SDK is set up.
		String account=this.getIntent().getStringExtra("account");
		
		HashMap<Object,Object> map = new HashMap<Object, Object>();
		map.put("account", account);
		SendTextMsg.initSDK(this,1,map);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.security_backkey:
			this.finish();
			 setResult(RESULT_CANCELED);
			break;
		case R.id.security_send_checknum:
			if(check()){
				// The country code is fixed to 86. The code field is enabled only after a code has
				// been requested.
				SMSSDK.getVerificationCode("86", phone.getText().toString().trim());
				time.start();
				checkNum.setEnabled(true);
			}
			break;
		case R.id.regist_bind_check:
			if(check()){
				String code = checkNum.getText().toString().trim();
				// An empty code stops here with a prompt, so the SDK is only called with a valid
				// phone number and a non-empty code.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(this, R.string.smssdk_user_code, Toast.LENGTH_SHORT).show();
				}else{//提交验证码
						SMSSDK.submitVerificationCode(
								"86",phone.getText().toString().trim(),checkNum.getText().toString().trim());
				}
			}
			break;
		case R.id.ignore:
			// RESULT_FIRST_USER tells the caller the user skipped binding, which is distinct from
			// the RESULT_CANCELED set by the back key.
			setResult(RESULT_FIRST_USER);
			Toast.makeText(getApplicationContext(), "我们建议您绑定手机，以便找回密码", Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		}
	}
	
	/**
	 * 对手机号进行检测
	 * @return 手机号是否有效
	 */
	boolean check() {
		boolean result = false;
		if (TextUtils.isEmpty(phone.getText().toString().trim())) {
			Toast.makeText(this, R.string.smssdk_user_phone, Toast.LENGTH_SHORT).show();
		}else if(!RegularCheck.checkRegular("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$", phone.getText().toString().trim())){
			Toast.makeText(this,R.string.phone_dose_not_correct,Toast.LENGTH_SHORT).show();
		}else{
			result = true;
			}
		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No message is handled here; returning false lets the Handler's own handling run.
		return false;
	}
}
