/*
 * Shows one friend's profile and the actions on that friend: open a chat, switch a per-friend flag
 * through the server, switch the notification sound, clear the chat history and remove the
 * contact. onCreate binds the views, sets the clear and flag buttons from local state, shows a
 * loading dialog and starts getInfo. getInfo fetches the profile on a worker thread, stores it in
 * userInfoEntity and posts message 1 to mHandler, which fills the views on the UI thread. Network
 * actions run on new threads and return to the UI with runOnUiThread. The shared fields obj and
 * userInfoEntity are written from those threads and read on the UI thread.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.wow.applib.controller.HXSDKHelper;
import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.db.UserDao;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.utils.JSONUtil;
import com.jaltavex.wow.chatui.utils.LoadUserAvatar;
import com.jaltavex.wow.chatui.utils.WSCallBase;
import com.jaltavex.wow.chatui.view.LoadingDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends Activity implements OnClickListener {

	private ImageView header,backkey;
	private String owneruser, frienduser, currentUsername;
	private Button btn_delete, btn_clear, btn_sendmsn, btn_silent, btn_jinyan;
	private LinearLayout container;
	private WSCallBase ws = new WSCallBase();
	/**
	 * Holds the raw reply of the latest ws.exeJY call from any worker thread here; each caller
	 * casts or parses it right after the call.
	 */
	private Object obj;
	private EMConversation conversation;
	private TextView username, wowAccount, age, position, contact_signature,nickname;
	private DisplayImageOptions options;
	private UserInfoEntity userInfoEntity;
	private UserDao userDao;
	private EMChatOptions chatOptions;
	/**
	 * Starts at 0, which the handler treats as no gender icon.
	 */
	int gender_id;
	String notename;
	private SharedPreferences sharedPreferences;
	/**
	 * The initial false is overwritten in onCreate with the stored preference, so it always starts
	 * in line with the button's label and style.
	 */
	private boolean isBanned = false;
	private LoadUserAvatar avatarLoader;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		// The same options object is changed and written back by the silent toggle in onClick.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		owneruser = DemoApplication.getInstance().getUserName();
		frienduser = getIntent().getStringExtra("userId");
		avatarLoader = new LoadUserAvatar(this, true);
        position = (TextView) findViewById(R.id.contacts_area);
		age = (TextView) findViewById(R.id.contacts_age);
		nickname=(TextView) findViewById(R.id.notename);
		container = (LinearLayout) findViewById(R.id.contacts_container);
		username = (TextView) findViewById(R.id.contacts_username);
		wowAccount = (TextView)findViewById(R.id.contacts_wow_account);
		contact_signature=(TextView)findViewById(R.id.contact_signature);
		header = (ImageView) findViewById(R.id.contacts_img_userheader);
		btn_delete = (Button) findViewById(R.id.contacts_delete);
		btn_delete.setOnClickListener(this);
		btn_clear = (Button) findViewById(R.id.contacts_clearRecords);
		currentUsername = DemoApplication.getInstance().getUserName();
		userDao = new UserDao(getApplicationContext());
		// Kept for onResume, which recounts its messages, and for sendText, which appends to it.
		conversation = EMChatManager.getInstance().getConversation(frienduser);
		List<EMMessage> messages = conversation.getAllMessages();
		// The clear button takes clicks only when there are messages. With none it gets the gray
		// style, the no-records text and a null listener, so taps do nothing.
		if (messages.size() > 0) {
			btn_clear.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radius_bar_blue));
			btn_clear.setOnClickListener(this);
		} else {
			btn_clear.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radius_bar_gray));
			btn_clear.setText("无记录");
			btn_clear.setOnClickListener(null);
		}
		backkey = (ImageView) findViewById(R.id.contacts_back);
		backkey.setOnClickListener(this);
		btn_sendmsn = (Button) findViewById(R.id.contacts_sendMsg);
		btn_sendmsn.setOnClickListener(this);
		btn_jinyan=(Button)findViewById(R.id.contacts_sendMsgDisabled);
		btn_jinyan.setOnClickListener(this);
		btn_silent = (Button) findViewById(R.id.contacts_silent);
		btn_silent.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("set_up_silent",MODE_PRIVATE);
		// Key is "to_" + friend id + own user name, for example "to_bobamy" for friend "bob" and
		// user "amy". A missing key counts as true, so a new friend starts with the sky-blue
		// style.
		if (sharedPreferences.getBoolean("to_"+frienduser+currentUsername, true)) {
			btn_jinyan.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_bar_skyblue));
			btn_jinyan.setText("禁言");
		} else{
			btn_jinyan.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_bar_gray));
			btn_jinyan.setText("解除禁言");
		}
		// Reads the same key with the same default as above, so isBanned always agrees with the
		// label just set.
		isBanned=sharedPreferences.getBoolean("to_"+frienduser+currentUsername, true);
		// Shown before getInfo starts. Only the handler's case 1 dismisses it, and getInfo always
		// posts that message.
		loadingDialog=LoadingDialog.createLoadingDialog(this,"正在加载...");
		loadingDialog.show();
		getInfo(frienduser);
	}

	/**
	 * Runs the lookup off the UI thread, since exeJY is a blocking network call. The result is
	 * handed over only through userInfoEntity and message 1.
	 */
	private void getInfo(final String userName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("account", userName);
					jsonObject.put("type", 1);
					obj = ws.exeJY("user/findUser", jsonObject);
					// The UI message is posted for every outcome. On any code other than "200" or an
					// exception userInfoEntity stays null, so the handler dismisses loadingDialog
					// and shows the not-connected toast.
					if ("200".equals(JSONUtil.parseRegister((String) obj))) {
						userInfoEntity = new UserInfoEntity();
						userInfoEntity = JSONUtil.getInfoUser(userInfoEntity, obj);
						// Holds the message back 800 ms after a successful parse, so the loading
						// dialog stays up at least that long on success.
						Thread.sleep(800);
					}
				} catch (Exception e) {
					e.printStackTrace();
					userInfoEntity = null;
				}
				mHandler.obtainMessage(1).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so a no-argument Handler
	 * binds to the main looper and handleMessage can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (userInfoEntity != null) {
					// A note name passed in by the caller takes the title. The server nickname
					// then moves to the separate nickname line, which is otherwise left as the
					// layout sets it.
					notename = getIntent().getStringExtra("notename");
					if (!TextUtils.isEmpty(notename)){
						username.setText(notename);
						nickname.setText("昵称："+userInfoEntity.getUserName());
						nickname.setVisibility(View.VISIBLE);
					}else{
						if(!userInfoEntity.getUserName().isEmpty()){
							username.setText(userInfoEntity.getUserName());
						}else{
							username.setText("昵称未设置");
						}
					}
					wowAccount.setText(userInfoEntity.getAccount());
					String signature=userInfoEntity.getSignature();
					if(!signature.isEmpty()){
						contact_signature.setText(userInfoEntity.getSignature());
					}
					try {
						// The avatar path comes from the local contact table by account, not from
						// the fetched profile. An empty stored path shows the bundled default
						// picture.
						if(userDao.getContact(userInfoEntity.getAccount()).getHead().isEmpty()){
							header.setImageResource(R.drawable.header_girl);
						}else{
							// The full URL is the server prefix followed by the stored path. It is
							// also set as the view's tag so the download callback can check it.
							final String head=WSCallBase.JY_HEAD_IP+userDao.getContact(userInfoEntity.getAccount()).getHead();
							header.setTag(head);
							if(!head.isEmpty()){
								// loadImage may return a bitmap at once, which is set directly
								// below. Otherwise the image arrives later through the callback.
								Bitmap bitmap =avatarLoader.loadImage(
										header, head,
										new LoadUserAvatar.ImageDownloadedCallBack() {
											@Override
											public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
												// The tag is compared by reference, so only the
												// exact head String set as the header's tag passes. A
												// download that finishes after the tag has changed
												// is dropped.
												if (imageView.getTag() == head) {
													imageView.setImageBitmap(bitmap);
												}
											}
										});
									if(bitmap!=null){
										header.setImageBitmap(bitmap);
									}
							}	
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				
					// The gender icon is chosen only for "1" (icon_boy) or "2" (icon_girl). For
					// any other non-empty value, gender_id keeps whatever it held before, and
					// while it is still 0 no icon is shown.
					if (!TextUtils.isEmpty(userInfoEntity.getSex())) {
						username.setCompoundDrawablePadding(10);
						if ("1".equals(userInfoEntity.getSex())) {
							gender_id = R.drawable.icon_boy;
						} else if ("2".equals(userInfoEntity.getSex())) {
							gender_id = R.drawable.icon_girl;
						}
						if (gender_id != 0) {
							Drawable drawable = getResources().getDrawable(
									gender_id);
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
							username.setCompoundDrawables(null, null, drawable, null);
						}
					}
						// Age and location are written only when present. Otherwise the layout's
						// text stays.
						if(!TextUtils.isEmpty(userInfoEntity.getAge())){
							age.setText(userInfoEntity.getAge());	
						}
						if(!TextUtils.isEmpty(userInfoEntity.getProvince())){
							// A province equal to its city is shown once. Province "A", city "A",
							// area "X" gives "A-X", while city "B" gives "A-B-X".
							if(userInfoEntity.getProvince().equals(userInfoEntity.getCity())){
								position.setText(userInfoEntity.getProvince()+"-"+userInfoEntity.getArea());
							}else{
								position.setText(userInfoEntity.getProvince()+"-"+userInfoEntity.getCity()+"-"+userInfoEntity.getArea());
							}
						}
						// The details container becomes visible only after a successful fetch. On
						// failure only the toast appears.
						container.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(ContactsActivity.this,
								R.string.Is_not_yet_connected_to_the_server,
								Toast.LENGTH_SHORT).show();
					}
				loadingDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Runs again after returning from ChatActivity, so the clear button follows the current
	 * message count. The blue branch also restores the clear label that clearing may have
	 * replaced.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		List<EMMessage> messages = conversation.getAllMessages();
		if (messages.size() > 0) {
			btn_clear.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radius_bar_blue));
			btn_clear.setText("清除记录");
			btn_clear.setOnClickListener(this);
		} else {
			btn_clear.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radius_bar_gray));
			btn_clear.setText("无记录");
			btn_clear.setOnClickListener(null);
		}
	}

	@Override
	public void onClick(View v) {
		// A new confirm dialog is built on every click but shown only by the clear and delete
		// cases. Its cancel and delete views get listeners there.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		dialog.setContentView(R.layout.alert_comfirm);
		TextView cancel = (TextView) dialog
				.findViewById(R.id.alert_comfirm_cancel);
		TextView delete = (TextView) dialog
				.findViewById(R.id.alert_comfirm_delete);
		switch (v.getId()) {
		case R.id.contacts_back:
			finish();
			break;
		case R.id.contacts_sendMsg:
			// The chat screen gets the friend id plus the fetched nickname and head, so it reads
			// userInfoEntity as getInfo left it.
			Intent intent = new Intent();
			intent.setClass(ContactsActivity.this, ChatActivity.class);
			intent.putExtra("userId", frienduser);
			intent.putExtra("nickname", userInfoEntity.getUserName());
			intent.putExtra("currenthead", userInfoEntity.getHead());
			startActivity(intent);
			break;
		case R.id.contacts_sendMsgDisabled:
				// One editor serves both branches. The runnable commits the value only after the
				// server accepts.
				final Editor editor=sharedPreferences.edit();
			    // Each branch shows its own loading dialog and posts the button, preference and
			    // isBanned changes back with runOnUiThread. This happens only after the server
			    // answers "200", so a failed call leaves everything unchanged and banFailed
			    // closes the dialog with the failure toast.
			    if(!isBanned){
			    	// When isBanned is false this branch sends type 2 and on success stores true.
			    	// The other branch sends type 1 and stores false, so each accepted tap flips
			    	// the preference.
			    	final Dialog dialog1=LoadingDialog.createLoadingDialog(this, "正在解除禁言...");
			    	dialog1.show();
				    new Thread(new Runnable() {
						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("userId", currentUsername);
								jsonObject.put("friendId", frienduser);
								jsonObject.put("type", 2);
								obj = ws.exeJY("user/sendMessage", jsonObject);
								if ("200".equals(JSONUtil.parseRegister((String) obj))) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dialog1.dismiss();
											btn_jinyan.setBackgroundDrawable(getResources().getDrawable(
													R.drawable.radius_bar_skyblue));
											btn_jinyan.setText("禁言");
											editor.putBoolean("to_"+frienduser+currentUsername, true);
											editor.commit();
											isBanned=true;
										}
									});
								} else {
									banFailed(dialog1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								banFailed(dialog1);
							}
						}
					}).start();
			    }else{
			    	final Dialog dialog2=LoadingDialog.createLoadingDialog(this, "正在禁言...");
			    	dialog2.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("userId", currentUsername);
								jsonObject.put("friendId", frienduser);
								jsonObject.put("type", 1);
								obj = ws.exeJY("user/sendMessage", jsonObject);
								if ("200".equals(JSONUtil.parseRegister((String) obj))) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
										 // The try covers only the dialog, button and preference
										 // steps. isBanned is set to false after it even if one of
										 // them throws.
										 try{
											dialog2.dismiss();
											btn_jinyan.setBackgroundDrawable(getResources().getDrawable(
													R.drawable.radius_bar_gray));
											btn_jinyan.setText("解除禁言");
											editor.putBoolean("to_"+frienduser+currentUsername, false);
											editor.commit();
											}catch(Exception e){
											    e.printStackTrace();
										 }
											isBanned=false;
										}
									});
								} else {
									banFailed(dialog2);
								}
						} catch (Exception e) {
								e.printStackTrace();
								banFailed(dialog2);
						}
					 }
				    }).start();
			     }
			break;
		// Unlike the server flag, nothing here is stored in the preference file. The button style
		// is set only on tap, not in onCreate.
		case R.id.contacts_silent:
			// Follows the current notification sound: on turns it off, off turns it on. It switches
			// the global notification sound and the HXSDK model setting, not a per-friend setting.
			if(chatOptions.getNoticedBySound()){
				chatOptions.setNoticeBySound(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
				btn_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_bar_gray));
				Toast.makeText(ContactsActivity.this, "已禁言该用户", Toast.LENGTH_SHORT).show();
				
			}else{
				chatOptions.setNoticeBySound(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
				btn_silent.setBackgroundDrawable(getResources().getDrawable(R.drawable.radius_bar_skyblue));
				Toast.makeText(ContactsActivity.this, "已解禁该用户", Toast.LENGTH_SHORT).show();
			}
			break;
		// Clearing is local only: clearConversation empties the stored history for this friend,
		// and the button takes the empty state until onResume recounts.
		case R.id.contacts_clearRecords:
			dialog.show();
			TextView content=(TextView)dialog.findViewById(R.id.alert_comfirm_content);
			content.setText("确定清空聊天记录吗？");
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EMChatManager.getInstance().clearConversation(frienduser);
					btn_clear.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.radius_bar_gray));
					btn_clear.setOnClickListener(null);
					btn_clear.setText("无记录");
					dialog.dismiss();
				}
			});
			break;
		// Removal asks for confirmation, then posts to user/addFriend with type 2 from a worker
		// thread. A "200" reply deletes the local conversation and closes this screen.
		case R.id.contacts_delete:
			dialog.show();
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// A fresh local instance is used for this call instead of the field.
							// The result still goes to the shared obj.
							WSCallBase ws = new WSCallBase();
							JSONObject jsObject = new JSONObject();
							try {
								jsObject.put("ownerUser", owneruser);
								jsObject.put("friendUser", frienduser);
								jsObject.put("type", 2);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A JSONException while building the body is only logged, and the
							// request is still sent with whatever fields were added.
							obj = ws.exeJY("user/addFriend", jsObject);
							// A null reply and a non-"200" reply both show the same failure toast.
							// A reply that parseRegister rejects with JSONException is only
							// logged, so no toast appears.
							if (obj != null) {
								try {
									if (JSONUtil.parseRegister(obj.toString())
											.equals("200")) {
										EMChatManager.getInstance()
												.deleteConversation(frienduser);
										dialog.dismiss();
										finish();
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														ContactsActivity.this,
														R.string.opration_failed,
														Toast.LENGTH_SHORT).show();
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ContactsActivity.this,
												R.string.opration_failed,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}).start();
				}
			});
			break;
		}
	}

	/**
	 * A ban or unban the server did not accept: its loading dialog closes and the failure toast
	 * shows.
	 */
	private void banFailed(final Dialog loading) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loading.dismiss();
				Toast.makeText(ContactsActivity.this, R.string.opration_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Empty content sends nothing. The message is added to the local conversation before sending,
	 * and the empty callbacks mean the send result is not reported.
	 */
	private void sendText(String content, String toChatUsername) {
		if (content.length() > 0) {
			EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String error) {
				}
			});
		}
	}

	/**
	 * Removes the user from the chat SDK's blacklist. On EaseMobException the toast goes through
	 * runOnUiThread, so it shows from any calling thread.
	 */
	void removeOutBlacklist(final String tobeRemoveUser) {
		try {
			EMContactManager.getInstance().deleteUserFromBlackList(
					tobeRemoveUser);
		} catch (EaseMobException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					String failureText = getResources().getString(
							R.string.Removed_from_the_failure);
					Toast toast = Toast.makeText(getApplicationContext(),
							failureText, Toast.LENGTH_SHORT);
					toast.show();
				}
			});
		}
	}

}
