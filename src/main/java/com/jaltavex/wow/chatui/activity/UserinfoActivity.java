/*
 * Shows the signed-in user's profile and lets them edit it, then sends the changes to the server.
 * onCreate reads a UserInfoEntity from the launching intent, fills the views and loads the avatar.
 * Row clicks open gender and age dialogs, start PositionActivity, or launch the camera or gallery;
 * those results return through onActivityResult, which passes images through crop and keeps the
 * cropped bitmap. The save button packs the shared fields age, place, city, area, the gender label
 * and any bitmap into JSON and sends it to "user/editUser" on a worker thread, then handles the
 * reply on the UI thread.
 */
package com.jaltavex.wow.chatui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.adapter.AgeAdapter;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.utils.CircleImage;
import com.jaltavex.wow.chatui.utils.FileUtils;
import com.jaltavex.wow.chatui.utils.ImageUtil;
import com.jaltavex.wow.chatui.utils.LoadUserAvatar;
import com.jaltavex.wow.chatui.utils.WSCallBase;
import com.jaltavex.wow.chatui.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserinfoActivity extends Activity implements View.OnClickListener {
	private ImageView ivUserPhoto;
	private ImageView backkey;
	private RelativeLayout changeHeader;
	private RelativeLayout RlAge, RlPosition, RlName, RlGender, RlShuoshuo;
	private TextView change, wow, gender, tvChange, tv_age, tv_position;
	private EditText number, name, shuoshuo;
	private UserInfoEntity userinfo;
	private DisplayImageOptions options;
	private RadioButton boyButton, girlButton;
	/**
	 * Numeric gender: 1 is boy and 2 is girl. It starts at 1, so the gender dialog preselects boy
	 * when the entity has no sex, and the dialog listener updates it.
	 */
	private int strGender = 1;
	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求cutActivity */
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * The camera writes into this file at the external storage root, and onActivityResult rebuilds
	 * the same path to crop it, so both places must use this name.
	 */
	private final static String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	private Uri uri;
	/**
	 * Cropped avatar from the crop activity. When it is non-null, save adds its bytes as "head"
	 * and clears the avatar cache after success.
	 */
	private Bitmap bitmap;
	private WSCallBase ws = new WSCallBase();
	/**
	 * Written by the worker thread with the server reply and read inside the UI runnable. Null is
	 * reported as not connected to the server.
	 */
	private Object obj;
	private static final int BOY_VALUE = 1;
	private static final int GIRL_VALUE = 2;
	/**
	 * Maps 1 and 2 to the displayed labels. Save decides the "sex" value by comparing the gender
	 * TextView text with these labels, so the labels and this map must stay identical.
	 */
	private Map<Integer, String> genderMap;
	private LoadUserAvatar avatarLoader;
	private File cameraFile;
	public static final int REQUEST_CODE_CAMERA = 18;
	private static FileUtils fu = new FileUtils(DemoApplication.getInstance().getUserName());
	private String picPath = null;
	private String age;
	/**
	 * Age choices "0" to "119", where the index equals the age; the age dialog relies on this.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	int[] agearray = new int[120];
	private static final int POSITION_REQUEST = 4;
	private String place, nickname;
	private String city;
	private String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		genderMap = new HashMap<Integer, String>();
		genderMap.put(BOY_VALUE, "男");
		genderMap.put(GIRL_VALUE, "女");
		// The launching intent must carry a UserInfoEntity under "userinfo", because every read
		// below dereferences it.
		userinfo = (UserInfoEntity) getIntent().getSerializableExtra("userinfo");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		ivUserPhoto = (ImageView) findViewById(R.id.userinfo_img_header);
		for (int i = 0; i < 120; i++) {
			agearray[i] = i;
			list.add(String.valueOf(i));
		}
		avatarLoader = new LoadUserAvatar(this, true);
		// Seeded from the entity so that save resends the stored values when the user changes
		// nothing.
		age = userinfo.getAge();
		place = userinfo.getProvince();
		city = userinfo.getCity();
		area = userinfo.getArea();
		nickname = userinfo.getUserName();
		tv_age = (TextView) findViewById(R.id.userinfo_tv_age);
		tv_position = (TextView) findViewById(R.id.userinfo_tv_position);
		backkey = (ImageView) findViewById(R.id.userinfo_backkey);
		backkey.setOnClickListener(this);
		changeHeader = (RelativeLayout) findViewById(R.id.userinfo_rl_header);
		changeHeader.setOnClickListener(this);
		name = (EditText) findViewById(R.id.userinfo_tv_name);
		RlAge = (RelativeLayout) findViewById(R.id.userinfo_rl_age);
		RlPosition = (RelativeLayout) findViewById(R.id.userinfo_rl_position);
		gender = (TextView) findViewById(R.id.userinfo_tv_gender);
		shuoshuo = (EditText) findViewById(R.id.userinfo_tv_shuoshuo);
		change = (TextView) findViewById(R.id.tv_change);
		wow = (TextView) findViewById(R.id.userinfo_tv_number);
		RlName = (RelativeLayout) findViewById(R.id.userinfo_rl_name);
		RlGender = (RelativeLayout) findViewById(R.id.userinfo_rl_gender);
		RlShuoshuo = (RelativeLayout) findViewById(R.id.userinfo_rl_shuoshuo);

		// Inflated only to read the radio button ids. The gender dialog inflates its own copy of
		// the same layout, and rGroup.check works because the ids match.
		View view = getLayoutInflater().inflate(R.layout.alert_gender, null, false);
		boyButton = (RadioButton) view.findViewById(R.id.alert_rb_boy);
		girlButton = (RadioButton) view.findViewById(R.id.alert_rb_girl);

		tvChange = (TextView) findViewById(R.id.tv_change);

		RlGender.setOnClickListener(this);
		RlName.setOnClickListener(this);
		RlShuoshuo.setOnClickListener(this);
		change.setOnClickListener(this);
		tvChange.setOnClickListener(this);
		RlAge.setOnClickListener(this);
		RlPosition.setOnClickListener(this);
		// Builds "province-city-area" and skips empty parts, e.g. only a city "X" gives "X".
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(userinfo.getProvince())) {
			sb.append(userinfo.getProvince());
		}
		if (!TextUtils.isEmpty(userinfo.getCity())) {
			sb.append((sb.length() > 0 ? "-" : "") + userinfo.getCity());
		}
		if (!TextUtils.isEmpty(userinfo.getArea())) {
			sb.append((sb.length() > 0 ? "-" : "") + userinfo.getArea());
		}
		if (!sb.toString().isEmpty()) {
			tv_position.setText(sb.toString());
		}
		if (!TextUtils.isEmpty(userinfo.getAge())) {
			tv_age.setText(userinfo.getAge());
		}
		if (!userinfo.getUserName().isEmpty()) {
			name.setText(userinfo.getUserName());
		}
		// Any stored value other than 1 shows the girl label, while strGender keeps the parsed
		// number.
		if (!TextUtils.isEmpty(userinfo.getSex())) {
			if (BOY_VALUE == Integer.parseInt(userinfo.getSex())) {
				gender.setText(genderMap.get(BOY_VALUE));
			} else {
				gender.setText(genderMap.get(GIRL_VALUE));
			}
			strGender = Integer.parseInt(userinfo.getSex());
		}
		wow.setText(userinfo.getAccount());
		if (!userinfo.getSignature().isEmpty()) {
			shuoshuo.setText(userinfo.getSignature());
		}

		// The URL is stored as the view's tag so that the download callback can tell whether the
		// view still expects this image.
		final String head = WSCallBase.JY_HEAD_IP + userinfo.getHead();
		ivUserPhoto.setTag(head);
		if (!head.isEmpty()) {
			Bitmap bitmap = avatarLoader.loadImage(ivUserPhoto, head, new LoadUserAvatar.ImageDownloadedCallBack() {

				@Override
				public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
					// Compares by reference; this works because the tag was set to this same
					// String object above.
					if (imageView.getTag() == head) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});

			// A non-null return is shown at once; otherwise the view waits for the callback.
			if (bitmap != null) {
				ivUserPhoto.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// A new dialog and JSON object are made on every click; only some cases use them.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		final JSONObject jsonObject = new JSONObject();
		switch (v.getId()) {
		case R.id.userinfo_backkey:
			finish();
			break;
		case R.id.tv_change:
			final String currentname = DemoApplication.getInstance().getUserName();
			final Dialog pd = LoadingDialog.createLoadingDialog(this, "正在保存信息...");
			pd.show();
			// An empty name restores the login name and sends no request, so the loading dialog is
			// dismissed here.
			if (TextUtils.isEmpty(name.getText())) {
				name.setText(currentname);
				pd.dismiss();
			} else {
				try {
					// The account key is the logged-in user name from DemoApplication, not the
					// entity's account.
					jsonObject.put("account", currentname);
					jsonObject.put("userName", name.getText());
					jsonObject.put("age", age);
					jsonObject.put("place", place);
					jsonObject.put("city", city);
					jsonObject.put("area", area);
					// The sex is read from the label text. If the text matches neither label, no
					// "sex" key is sent.
					if (genderMap.get(BOY_VALUE).equals(gender.getText())) {
						jsonObject.put("sex", BOY_VALUE);
					}
					if (genderMap.get(GIRL_VALUE).equals(gender.getText())) {
						jsonObject.put("sex", GIRL_VALUE);
					}
					jsonObject.put("signature", shuoshuo.getText());
					if (bitmap != null) {
						jsonObject.put("head", ImageUtil.getImageByte(bitmap));
					}
					// The network call runs off the main thread, and the reply is handled with
					// runOnUiThread because it touches views and toasts.
					new Thread(new Runnable() {
						@Override
						public void run() {
							obj = ws.exeJY("user/editUser", jsonObject);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (obj == null) {
											pd.dismiss();
											Toast.makeText(UserinfoActivity.this, R.string.Is_not_yet_connected_to_the_server,
													Toast.LENGTH_SHORT).show();
											return;
										}
										JSONObject object = new JSONObject((String) obj);
										// Success is the string "200" in "status". Any other
										// value, or a JSON parse error, shows the failure toast
										// and keeps the screen open.
										if ("200".equals(object.getString("status"))) {
											if (bitmap != null) {
												// Clears cached avatars so the new head is fetched
												// instead of the old cached one.
												LoadUserAvatar.clearCache();
											}
											pd.dismiss();
											Toast.makeText(getApplicationContext(), R.string.Modified_successfully, Toast.LENGTH_SHORT)
													.show();
											finish();
										} else {
											pd.dismiss();
											Toast.makeText(getApplicationContext(), R.string.opration_failed, Toast.LENGTH_SHORT)
													.show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										pd.dismiss();
										Toast.makeText(getApplicationContext(), R.string.opration_failed, Toast.LENGTH_SHORT)
												.show();
									}
								}
							});

						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.userinfo_rl_header:
			// Offers gallery or camera; each choice starts its activity and closes this dialog.
			dialog.setContentView(R.layout.alert_pic);
			dialog.show();
			ImageView takePhoto = (ImageView) dialog.findViewById(R.id.pic_take_photo);
			ImageView select = (ImageView) dialog.findViewById(R.id.from_galary);

			// 从系统相册中选择图片
			select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					dialog.dismiss();
				}
			});

			// 照相获取图片
			takePhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断是否有SD卡
					if (ImageUtil.hasSdcard()) {
						// With an SD card the camera saves the full image to the temp file.
						// Without one no output is set, and onActivityResult then shows a toast
						// instead of cropping.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
								PHOTO_FILE_NAME)));
					}
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
					dialog.dismiss();
				}
			});
			break;
		case R.id.userinfo_rl_gender:
			dialog.setContentView(R.layout.alert_gender);
			dialog.show();
			RadioGroup rGroup = (RadioGroup) dialog.findViewById(R.id.alert_rg_gender);
			// Preselects the current gender. Setting it before the listener is attached keeps this
			// call from closing the dialog.
			if (BOY_VALUE == strGender) {
				rGroup.check(boyButton.getId());
			} else {
				rGroup.check(girlButton.getId());
			}
			rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Any checked id other than the boy button counts as girl.
					if (checkedId == R.id.alert_rb_boy) {
						strGender = BOY_VALUE;
						gender.setText(genderMap.get(BOY_VALUE));
					} else {
						strGender = GIRL_VALUE;
						gender.setText(genderMap.get(GIRL_VALUE));
					}
					dialog.dismiss();
				}
			});
			break;
		case R.id.userinfo_rl_age:
			dialog.setContentView(R.layout.alert_list);
			dialog.show();
			ListView listview = (ListView) dialog.findViewById(R.id.list);
			listview.setAdapter(new AgeAdapter(list, this));
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Relies on index equals age in list, e.g. tapping row 25 sets age "25".
					age = String.valueOf(position);
					tv_age.setText(age);
					dialog.dismiss();
				}
			});
			break;
		case R.id.userinfo_rl_position:
			// The result comes back with RESULT_FIRST_USER and extras "place", "city" and "area".
			Intent intent = new Intent(this, PositionActivity.class);
			startActivityForResult(intent, POSITION_REQUEST);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果是直接从相册获取
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// The gallery path does not check resultCode; a cancel usually returns null data,
			// which is skipped.
			if (data != null) {
				uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			// 如果是用相机拍照（取消时不裁剪）
			if (ImageUtil.hasSdcard()) {
				// Rebuilds the path the camera wrote to, and keeps it in tempFile so it can be
				// deleted after cropping.
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从操作返回结果
			try {
				// crop asks for return-data, so the bitmap arrives in the "data" extra. It is
				// stored unrounded for upload and shown rounded.
				bitmap = data.getParcelableExtra("data");
				ivUserPhoto.setImageBitmap(CircleImage.toRoundBitmap(bitmap));
				// Removes the camera temp file after cropping; on the gallery path tempFile may be
				// null, and that exception is caught below.
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == POSITION_REQUEST && resultCode == RESULT_FIRST_USER) {
			// For example place "A", city "B" and an empty area show "A-B"; a non-empty area "C"
			// shows "A-B-C".
			place = data.getStringExtra("place");
			city = data.getStringExtra("city");
			area = data.getStringExtra("area");
			if (area.isEmpty()) {
				tv_position.setText(place + "-" + city);
			} else {
				tv_position.setText(place + "-" + city + "-" + area);
			}
		}
		// Called after handling every request code so the superclass still sees the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 剪切头像
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the crop activity for a 1:1 square scaled to 250 by 250 and returned as a bitmap in
		// the result intent under request code 3.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
