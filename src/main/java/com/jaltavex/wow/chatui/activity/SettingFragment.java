/*
 * Builds the profile tab. On each start it fetches the signed-in user's profile on a worker
 * thread, then mHandler fills the account, nickname, signature, avatar and gender icon.
 * userInfoEntity and getEntity are written by that worker and read by mHandler and the click
 * handler, and getEntity keeps the profile screen closed until a fetch returns "200". The rows
 * open the profile, SettingActivity and about screens, and the exit row asks for confirmation
 * before it logs out and starts LoginActivity. A guide overlay in the host activity stays visible
 * until it is tapped once.
 */
package com.jaltavex.wow.chatui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.utils.Global;
import com.jaltavex.wow.chatui.utils.JSONUtil;
import com.jaltavex.wow.chatui.utils.LoadUserAvatar;
import com.jaltavex.wow.chatui.utils.LoadUserAvatar.ImageDownloadedCallBack;
import com.jaltavex.wow.chatui.utils.PromptSharedPreferences;
import com.jaltavex.wow.chatui.utils.WSCallBase;
import com.jaltavex.wow.chatui.view.LoadingDialog;
import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class SettingFragment extends Fragment implements OnClickListener {

	private RelativeLayout userinfo, settings, about, exit;
	private TextView wow, signature, update, username;
	private LoadUserAvatar avatarLoader;
	private DisplayImageOptions options;
	private ImageView header;  
	private UserInfoEntity userInfoEntity;
	/**
	 * Raw reply of the last findUser call, cast to String before it is parsed.
	 */
	private Object obj;
	private WSCallBase ws = new WSCallBase();
	private LinearLayout llcontainer; 
	/**
	 * True only after the last fetch got code "200"; set back to false on any other code or
	 * exception.
	 */
	private boolean getEntity;
	int gender_id;// 性别图标资源id
	View guideView;
	PromptSharedPreferences psp = new PromptSharedPreferences();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// The overlay belongs to the activity's layout, not this fragment's; the seen flag is
		// saved through PromptSharedPreferences, so after the first tap it stays hidden on later
		// visits.
		guideView = getActivity().findViewById(R.id.guide_view_main);
		guideView.setBackgroundResource(R.drawable.guiede_setting);
		if (!psp.takeSharedPreferences(getActivity(), "我")) {
			guideView.setVisibility(View.VISIBLE);
			guideView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					guideView.setVisibility(View.GONE);
					psp.saveSharedPreferences(getActivity(), "我", "已查看");
				}
			});
		}
		
		// Starts as a placeholder that holds only the account, set just before the return; the
		// fetch fills in the rest.
		userInfoEntity = new UserInfoEntity(); 
		View view = inflater.inflate(R.layout.fragment_conversation_settings,null);
		header = (ImageView) view.findViewById(R.id.user_userheader); 
		avatarLoader = new LoadUserAvatar(getActivity(), true);
		llcontainer = (LinearLayout) view.findViewById(R.id.container);
		settings = (RelativeLayout) view.findViewById(R.id.user_settings);
		settings.setOnClickListener(this);
		userinfo = (RelativeLayout) view.findViewById(R.id.user_info);
		userinfo.setOnClickListener(this);
		about = (RelativeLayout) view.findViewById(R.id.user_about);
		about.setOnClickListener(this);
		update = (TextView) view.findViewById(R.id.unread_update);
		exit = (RelativeLayout) view.findViewById(R.id.user_exit);
		exit.setOnClickListener(this);
		signature = (TextView) view.findViewById(R.id.user_signature);
		wow = (TextView) view.findViewById(R.id.wow);
		username = (TextView) view.findViewById(R.id.user_username);
		userInfoEntity.setAccount(DemoApplication.getInstance().getUserName());
		return view;
	}
	@Override
	public void onStart() {
		// Runs on every start, so coming back from the profile or settings screen fetches the
		// profile again.
		super.onStart();
		getUserInfo();//获取当前用户的信息
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) { 
		Intent intent=new Intent(); 
		Class clazz;
		switch (v.getId()) { 
		case R.id.user_info:
			clazz=UserinfoActivity.class;
			Bundle bundle=new Bundle();
			// Without a successful fetch the profile screen does not open and the not-connected
			// toast shows instead.
			if (getEntity) { 
					bundle.putSerializable("userinfo", userInfoEntity);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), clazz);
					getActivity().startActivity(intent);
			}else {
				Toast.makeText(getActivity(), R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_SHORT).show();
			}
			  
			break;
		case R.id.user_settings:
			clazz=SettingActivity.class;
			intent.setClass(getActivity(), clazz); 
			// Until a fetch succeeds this is the placeholder with only the account;
			// SettingActivity reads its phone to choose the bound label.
			intent.putExtra("user", userInfoEntity);
			getActivity().startActivity(intent);
			break;
		case R.id.user_about:
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.user_exit:
			final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
			dialog.setContentView(R.layout.alert_comfirm);
			dialog.show();
			((TextView) dialog.findViewById(R.id.alert_comfirm_content)).setText("退出当前帐号");
			TextView cancel=(TextView) dialog.findViewById(R.id.alert_comfirm_cancel);
			cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			TextView logout=(TextView) dialog.findViewById(R.id.alert_comfirm_delete);
			logout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// logout starts the asynchronous logout with its own loading dialog,
							// and the confirm dialog closes right away.
							logout();
							dialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Global.hasUpdate is read on each resume; INVISIBLE keeps the badge's space in the
		// layout.
		if (Global.hasUpdate) {
			update.setVisibility(View.VISIBLE);
		} else {
			update.setVisibility(View.INVISIBLE);
		}
	} 

	public void getUserInfo() {
		final Dialog pd = LoadingDialog.createLoadingDialog(getActivity(), "");
		pd.show();
		final String userName = DemoApplication.getInstance().getUserName(); 
		// With an empty user name nothing is fetched, and getEntity keeps its earlier value.
		if (!userName.isEmpty()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					JSONObject JSONOBJECT = new JSONObject();
					try {
						JSONOBJECT.put("account", userName);
						// Request body, for example {"account": userName, "type": 1}, sent through
						// WSCallBase.exeJY to "user/findUser".
						JSONOBJECT.put("type", 1);
						obj = ws.exeJY("user/findUser", JSONOBJECT);

						String RESULT_CODE = JSONUtil.parseRegister((String) obj);
						if ("200".equals(RESULT_CODE)) {
							getEntity = true;
							// getInfoUser receives the current entity, and its return replaces the
							// field, so the account set in onCreateView goes in with it.
							userInfoEntity = JSONUtil.getInfoUser(userInfoEntity,obj);
							// Same "set_up_silent" file that SettingActivity uses; the key is the
							// account followed by "_head", e.g. "u1_head".
							SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("set_up_silent", Context.MODE_PRIVATE);
							Editor editor = mySharedPreferences.edit();
							editor.putString(userInfoEntity.getAccount() + "_head",userInfoEntity.getHead());// 保存自己的头像文件名
							editor.commit();
							pd.dismiss();
							// Message 1 makes mHandler fill the views from userInfoEntity on the
							// handler's thread.
							mHandler.obtainMessage(1).sendToTarget();
						} else {
							pd.dismiss();
							getEntity = false;
							// Toast 需在主线程显示
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getActivity(), R.string.Is_not_yet_connected_to_the_server,Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (Exception e) {
						// No reply, a reply that does not parse, or a detached fragment: the dialog
						// closes and the not-connected toast shows through the application.
						e.printStackTrace();
						pd.dismiss();
						getEntity = false;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(DemoApplication.getInstance(), R.string.Is_not_yet_connected_to_the_server,Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start(); 
		} else {
			pd.dismiss();
		}
	} 
	

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; the success message and both toasts go through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: 
			 	 wow.setText(userInfoEntity.getAccount());
			 	 String Strsignature = userInfoEntity.getSignature();
			 	 // An empty signature is replaced with a fixed placeholder text.
			 	 if (!Strsignature.isEmpty()) {
					signature.setText(Strsignature);
				} else {
					signature.setText("还没有个性签名哦~~");
				}
			 	username.setText(userInfoEntity.getUserName()); 
			 	// The full avatar address is WSCallBase.JY_HEAD_IP followed by the stored file
			 	// name.
			 	final String head = WSCallBase.JY_HEAD_IP + userInfoEntity.getHead();
			 	// The tag is this exact string object, and the download callback compares with ==,
			 	// so a reply for an address from an earlier pass is not applied.
			 	header.setTag(head);   
			 	 // An empty head name skips loading and leaves whatever image the view already
			 	 // shows.
			 	 if (!userInfoEntity.getHead().isEmpty()) {
			 		 //头像加载
					Bitmap bitmap = avatarLoader.loadImage(header, head,new ImageDownloadedCallBack() {
								@Override
								public void onImageDownloaded(ImageView imageView,Bitmap bitmap) {
									if (imageView.getTag() == head) {
										imageView.setImageBitmap(bitmap);
									}
								}
							});
					// A non-null return is shown at once; otherwise the callback sets the image
					// when the download arrives.
					if (bitmap != null){
						header.setImageBitmap(bitmap);
					}
				} 
			 	 if (!TextUtils.isEmpty(userInfoEntity.getSex())) {
			 		username.setCompoundDrawablePadding(10);
					// A sex value other than "1" or "2" keeps gender_id from an earlier pass; with
					// none yet (0) no icon is shown.
					if ("1".equals(userInfoEntity.getSex())) {
						gender_id = R.drawable.icon_boy;
					} else if ("2".equals(userInfoEntity.getSex())){
						gender_id = R.drawable.icon_girl;
					}
					if (gender_id != 0) {
						Drawable drawable = getResources().getDrawable(gender_id);
						// setCompoundDrawables uses the drawable's bounds as given, so they are
						// set to its intrinsic size first.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						username.setCompoundDrawables(null, null, drawable, null);
					}
				}
			 	 // The container is made visible only on this success path.
			 	 llcontainer.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	void logout() {
		// The activity is captured once, so both callbacks use it even if the fragment is detached
		// later and getActivity would return null.
		final Activity thisActiv = getActivity();
		String st = getResources().getString(R.string.Are_logged_out);
		final Dialog pd = LoadingDialog.createLoadingDialog(getActivity(), st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoApplication.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				thisActiv.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						thisActiv.finish();
						// Finishes the host activity, then starts LoginActivity from it.
						thisActiv.startActivity(new Intent(thisActiv, LoginActivity.class));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				thisActiv.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						// On failure the loading dialog closes and a short toast shows; nothing
						// else changes here.
						Toast.makeText(thisActiv, R.string.opration_failed, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

}
