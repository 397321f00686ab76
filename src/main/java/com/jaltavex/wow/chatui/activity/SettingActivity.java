/*
 * Shows the account settings screen: a mute box and a silent box for notifications, a row that
 * clears chat history, and rows that open the phone binding and password screens. Both boxes are
 * stored in the "set_up_silent" preferences file, which SettingFragment also writes to, and a
 * stored true means the box is unchecked. The UserInfoEntity passed in the "user" extra decides
 * whether the phone row shows the bound label, and a bind result that comes back through
 * onActivityResult sets the same label. A logout routine shows a loading dialog and, on success,
 * replaces this screen with LoginActivity.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.DemoHXSDKHelper;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.db.ImageDao;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.utils.ActivityContainer;
import com.jaltavex.wow.chatui.view.LoadingDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

public class SettingActivity extends Activity implements OnClickListener {
	private RelativeLayout RlPwd;
	private LinearLayout RlBroadcast;
	private CheckBox RlAlert;
	private EMChatOptions chatOptions;
	private RelativeLayout RlSecurity;
	private RelativeLayout RlRecord;
	private ImageView backkey;
	private String currentUsername;
	private ImageDao imagedao;
	private SharedPreferences sharedPreferences;
	/**
	 * Copy of the stored "selected" key, read once at start; true, the default, leaves the silent
	 * box unchecked.
	 */
	private boolean selected;
	private CheckBox cbmute;
	private SharedPreferences muteSharedPreferences;
	/**
	 * Copy of the stored "selectedmute" key; true, the default, leaves the mute box unchecked and
	 * the broadcast row shown.
	 */
	private boolean selectedmute;
	private TextView bind_status;
	private UserInfoEntity user;
	private static final int REQUEST_CODE_EMPTY_HISTORY = 1;
	private static final int REQUEST_CODE_BIND_PHONE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SettingFragment puts its UserInfoEntity under this key; its phone field is read near the
		// end of onCreate.
		user = (UserInfoEntity) getIntent().getSerializableExtra("user"); 
		chatOptions = EMChatManager.getInstance().getChatOptions();
		setContentView(R.layout.activity_setting);
		bind_status = (TextView) findViewById(R.id.status_bind_phone);
		RlAlert = (CheckBox) findViewById(R.id.setting_cb_silent);
		cbmute = (CheckBox) findViewById(R.id.setting_cb_mute);
		RlBroadcast = (LinearLayout) findViewById(R.id.setting_auto_broadcast);

		currentUsername = DemoApplication.getInstance().getUserName();
		imagedao = new ImageDao(getApplicationContext());

		sharedPreferences = getSharedPreferences("set_up_silent",Context.MODE_PRIVATE);
		selected = sharedPreferences.getBoolean("selected",true);
		selectedmute = sharedPreferences.getBoolean("selectedmute",true);
		// Example: stored selected=false and selectedmute=true give a visible broadcast row, an
		// unchecked mute box and a checked silent box; with selectedmute=false both boxes are
		// checked whatever selected holds. These setChecked calls run before the listeners below
		// are attached, so opening the screen writes nothing.
		if (selectedmute == true) {
			RlBroadcast.setVisibility(View.VISIBLE);
			cbmute.setChecked(false);
			if (selected == true) {
				RlAlert.setChecked(false);
			} else {
				RlAlert.setChecked(true);
			}

		} else {
			RlBroadcast.setVisibility(View.GONE);
			cbmute.setChecked(true);
			RlAlert.setChecked(true);
		}

		// Checking mute hides the broadcast row and stores both keys as false; unchecking shows
		// the row, stores both as true and unchecks the silent box. DemoHXSDKHelper.onInit is
		// called only after commit, so it runs after the new values are stored.
		cbmute.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (isChecked) {
					RlBroadcast.setVisibility(View.GONE);
					Editor sEditor = sharedPreferences.edit();
					sEditor.putBoolean("selected", false);
					sEditor.putBoolean("selectedmute", false);
					sEditor.commit();
					hx.onInit(getApplicationContext());

				} else {
					RlBroadcast.setVisibility(View.VISIBLE);
					Editor sEditor = sharedPreferences.edit();
					sEditor.putBoolean("selectedmute", true);
					sEditor.putBoolean("selected", true);
					sEditor.commit();
					// If the silent box was checked, this also fires its listener, which commits
					// "selected" as true again and calls onInit a second time.
					RlAlert.setChecked(false);
					hx.onInit(getApplicationContext());

				}
			}
		});
		// Only "selected" changes here, with the same inversion: a checked box stores false.
		RlAlert.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				DemoHXSDKHelper hx = new DemoHXSDKHelper();
				if (isChecked) {
					Editor sEditor = sharedPreferences.edit();
					sEditor.putBoolean("selected", false);
					sEditor.commit();
					hx.onInit(getApplicationContext());
				} else {
					Editor sEditor = sharedPreferences.edit();
					sEditor.putBoolean("selected", true);
					sEditor.commit();
					hx.onInit(getApplicationContext());
				}
			}
		});
		RlRecord = (RelativeLayout) findViewById(R.id.setting_delete_record);
		EMChatManager.getInstance().getConversation(DemoApplication.getInstance().getUserName());
		RlRecord.setOnClickListener(this);
		RlSecurity = (RelativeLayout) findViewById(R.id.setting_security);
		RlSecurity.setOnClickListener(this);
		RlPwd = (RelativeLayout) findViewById(R.id.setting_password);
		RlPwd.setOnClickListener(this);

		backkey = (ImageView) findViewById(R.id.setting_backkey);
		backkey.setOnClickListener(this);
		// With a non-empty phone the row shows the bound label and loses its click listener, so
		// the binding screen cannot be opened from here.
		if (!TextUtils.isEmpty(user.getPhone())) {
			bind_status.setText("已绑定");
			RlSecurity.setOnClickListener(null); 
		}else { 
			bind_status.setText("未绑定手机");
		}
		
	}

	@Override
	public void onClick(View v) { 
		// A new dialog and intent are built on every click, but only the clear-history and
		// security branches use them.
		final Dialog dialog = new Dialog(SettingActivity.this, R.style.Dialog);
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.setting_backkey:
			finish();
			break;
		case R.id.setting_delete_record:
			dialog.setContentView(R.layout.alert_comfirm);
			((TextView) dialog.findViewById(R.id.alert_comfirm_content)).setText("确定清空聊天记录吗？");
			dialog.findViewById(R.id.alert_comfirm_delete).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming removes every chat conversation and empties the ImageDao
							// table; cancel only closes the dialog.
							EMChatManager.getInstance().deleteAllConversation();
							imagedao.clearTabale();
							dialog.dismiss();
						}
					});
			dialog.findViewById(R.id.alert_comfirm_cancel).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			break;
			case R.id.setting_security:
				intent.setClass(SettingActivity.this, RegistBindActivity.class);
				intent.putExtra("account", currentUsername);
				// The outcome comes back in onActivityResult under REQUEST_CODE_BIND_PHONE.
				startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
				break;
			case R.id.setting_password:
				intent.setClass(SettingActivity.this, PwdActivity.class);
				startActivity(intent);
			default:
			break;
		}
	}

	/**
	 * The loading dialog cannot be closed by touching outside it, and both callbacks go through
	 * runOnUiThread before they dismiss it or change screens.
	 */
	void logout() {
		String st = getResources().getString(R.string.Are_logged_out);
 		final Dialog pd = LoadingDialog.createLoadingDialog(this, st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		final Activity activity = this;
		DemoApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						// Finishes this screen, then starts LoginActivity from it.
						activity.finish();
						startActivity(new Intent(activity,
								LoginActivity.class));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						Toast.makeText(activity, R.string.opration_failed, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Flags are copied from the MainActivity instance registered in ActivityContainer;
		// isConflict is checked first, so at most one of the two keys is written.
		Activity activity = ActivityContainer.get("MainActivity");
		if(((MainActivity) activity).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity) activity).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned intent whose "result" extra equals the string "true" counts; a screen
		// that returns no data changes nothing.
		if (data != null && "true".equals(data.getExtras().get("result"))) {
			switch (requestCode) {
			case REQUEST_CODE_BIND_PHONE: 
				bind_status.setText("已绑定");
				// Leaves the row in the same state as the bound case in onCreate.
				RlSecurity.setOnClickListener(null); 
				break;
			default:
				break;
			}
		}
	}
}
