package com.jaltavex.wow.chatui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jaltavex.wow.chatui.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码：注册结果回调，验证通过后绑定手机(type 1)或重置密码(type 2)
 */
public class SendTextMsg {

	/**
	 * @param type 1 绑定手机，map 含 account；2 找回密码，map 含 username、newPwd、phone
	 */
	public static void initSDK(final Context context, final int type, final HashMap<?, ?> map) {
		final Activity activity = (Activity) context;
		// 每次发送验证码都会重新注册，先去掉之前的回调
		SMSSDK.unregisterAllEventHandler();
		SMSSDK.registerEventHandler(new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// 回调在后台线程
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						toast(activity, "验证码已发送");
					} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						String phone = (String) ((HashMap<?, ?>) data).get("phone");
						submit(activity, type, map, phone);
					}
				} else if (result == SMSSDK.RESULT_ERROR) {
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						toast(activity, "验证码错误");
					} else {
						toast(activity, activity.getString(R.string.opration_failed));
					}
				}
			}
		});
	}

	/**
	 * 验证码通过后提交到服务器
	 */
	static void submit(final Activity activity, final int type, HashMap<?, ?> map, String phone) {
		JSONObject json = new JSONObject();
		String method;
		try {
			if (type == 1) {
				method = "user/editUser";
				json.put("account", map.get("account"));
				json.put("phone", phone);
			} else {
				method = "user/editUsersPwd";
				json.put("account", map.get("username"));
				json.put("newPassWord", map.get("newPwd"));
				json.put("phone", map.get("phone"));
				json.put("type", 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		final Object obj = new WSCallBase().exeJY(method, json);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (obj == null) {
					Toast.makeText(activity, R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_SHORT).show();
					return;
				}
				String status = null;
				try {
					status = JSONUtil.parseRegister(obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!"200".equals(status)) {
					Toast.makeText(activity, R.string.Modify_failure, Toast.LENGTH_SHORT).show();
					return;
				}
				SMSSDK.unregisterAllEventHandler();
				if (type == 1) {
					Intent intent = new Intent();
					intent.putExtra("result", "true");
					activity.setResult(Activity.RESULT_OK, intent);
				} else {
					Toast.makeText(activity, R.string.Modified_successfully, Toast.LENGTH_SHORT).show();
				}
				activity.finish();
			}
		});
	}

	static void toast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
