/*
 * Robolectric tests for editing one's own profile from the main screen, the region picker wheels,
 * the settings screen, ImageDao storage and WheelView touch handling. Tests sign in through
 * TestEnv, build activities from intents that carry a UserInfoEntity, and simulate picker,
 * gallery, camera and crop replies with receiveResult. They check results through the stub
 * server's findUser reply, shared preferences, chat options, dialogs and toast text. setUp closes
 * the DbOpenHelper database after TestEnv.setUp so the next sign-in opens its own. Helper methods
 * at the bottom build activities, click views and read wheels and bitmaps.
 */
package com.jaltavex.wow.chatui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.jaltavex.wow.chatui.activity.MainActivity;
import com.jaltavex.wow.chatui.activity.PositionActivity;
import com.jaltavex.wow.chatui.activity.PwdActivity;
import com.jaltavex.wow.chatui.activity.RegistBindActivity;
import com.jaltavex.wow.chatui.activity.SearchByCondiActivity;
import com.jaltavex.wow.chatui.activity.SettingActivity;
import com.jaltavex.wow.chatui.activity.UserinfoActivity;
import com.jaltavex.wow.chatui.adapter.StringWheelAdapter;
import com.jaltavex.wow.chatui.db.DbOpenHelper;
import com.jaltavex.wow.chatui.db.ImageDao;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.listener.OnWheelScrollListener;
import com.jaltavex.wow.chatui.utils.FileUtils;
import com.jaltavex.wow.chatui.view.WheelView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.setUp();
		// 数据库按登录的帐号开，测试里先关掉上一个
		DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
	}

	@Test
	public void editProfileFromMeTabIsSavedAndShown() throws Exception {
		String account = TestEnv.signIn("t7p");
		// setup() brings MainActivity to resumed. The "me" tab is usable only once its container
		// turns visible.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View tab = main.get().findViewById(R.id.container);
		TestEnv.waitFor(() -> tab.getVisibility() == View.VISIBLE);
		UserinfoActivity info = openProfile(main.get());
		((EditText) info.findViewById(R.id.userinfo_tv_name)).setText("小明");
		// Checking the girl button in the gender dialog is expected to save sex 2.
		info.findViewById(R.id.userinfo_rl_gender).performClick();
		((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.alert_rg_gender)).check(R.id.alert_rb_girl);
		info.findViewById(R.id.userinfo_rl_age).performClick();
		ListView ages = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Position 25 shows "25", so the age list starts at 0; clicking that position saves age
		// 25.
		assertEquals("25", ((TextView) ages.getAdapter().getView(25, null, ages)).getText().toString());
		// No row view is passed, so the expected result depends only on the position.
		ages.performItemClick(null, 25, 25);
		Intent pick = click(info, R.id.userinfo_rl_position);
		PositionActivity pos = Robolectric.buildActivity(PositionActivity.class, pick).setup().get();
		// Province index 3 and area index 5, with city left at its first entry, give 重庆 重庆 沙坪坝区.
		wheel(pos, R.id.position_province).setCurrentItem(3);
		wheel(pos, R.id.position_area).setCurrentItem(5);
		pos.findViewById(R.id.position_ok).performClick();
		// The picker's result code and intent are forwarded to the profile screen as if
		// PositionActivity had returned.
		shadowOf(info).receiveResult(pick, shadowOf(pos).getResultCode(), shadowOf(pos).getResultIntent());
		// 头像：相册选图，再裁剪，圆形显示
		galleryAvatar(info, redPhoto());
		Bitmap round = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.userinfo_img_header)).getDrawable()).getBitmap();
		// 圆形：取短边的正方形（像素在 Arm 上画不出来，只看尺寸）
		assertEquals("30x30", round.getWidth() + "x" + round.getHeight());
		((EditText) info.findViewById(R.id.userinfo_tv_shuoshuo)).setText("你好");
		// Saving sends the profile to the server and finishes the screen on success.
		info.findViewById(R.id.tv_change).performClick();
		TestEnv.waitFor(() -> info.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject data = TestEnv.call("user/findUser", "account", account, "type", 1).getJSONObject("data");
		String saved = "";
		// Joins the saved fields in a fixed order, each followed by a space, so one assert checks
		// all eight. The head is stored as account + ".jpg".
		for (String field : "userName sex age place city area signature head".split(" ")) {
			saved += data.getString(field) + " ";
		}
		assertEquals("小明 2 25 重庆 重庆 沙坪坝区 你好 " + account + ".jpg ", saved);
		// 回到"我"：重新读取资料，头像从服务器的 head 目录下载
		main.pause().stop().restart().start().resume();
		ImageView head = main.get().findViewById(R.id.user_userheader);
		// The "me" tab shows the full uploaded photo, 40 pixels wide, not the 30x30 round crop the
		// editor displayed.
		TestEnv.waitFor(() -> width(head) == 40);
		TextView name = main.get().findViewById(R.id.user_username);
		assertEquals("小明", name.getText().toString());
		assertNotNull(name.getCompoundDrawables()[2]);
		assertEquals("你好", text(main.get(), R.id.user_signature));

		// 再换一次头像（文件名不变）："我"和重新打开的资料都显示新的
		UserinfoActivity again = openProfile(main.get());
		// A 50-pixel-wide photo under the same file name; width 50 on both screens shows neither
		// kept the old image.
		galleryAvatar(again, Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888));
		again.findViewById(R.id.tv_change).performClick();
		TestEnv.waitFor(() -> again.isFinishing());
		main.pause().stop().restart().start().resume();
		TestEnv.waitFor(() -> width(head) == 50);
		ImageView reopened = openProfile(main.get()).findViewById(R.id.userinfo_img_header);
		TestEnv.waitFor(() -> width(reopened) == 50);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickRegionWheelsFollowAndReturnToSearch() throws Exception {
		SearchByCondiActivity search = Robolectric.buildActivity(SearchByCondiActivity.class).setup().get();
		Intent pick = click(search, R.id.search_position);
		PositionActivity pos = Robolectric.buildActivity(PositionActivity.class, pick).setup().get();
		WheelView province = wheel(pos, R.id.position_province);
		WheelView city = wheel(pos, R.id.position_city);
		WheelView area = wheel(pos, R.id.position_area);
		// 34 provinces; the three wheels start on their first entries.
		assertEquals(34, province.getViewAdapter().getItemsCount());
		assertEquals("北京 北京 东城区", shown(province) + " " + shown(city) + " " + shown(area));
		// Province index 4 with city index 1 gives a city list of 11 and no districts, the same
		// case regionWithoutDistrictsAndBack relies on.
		province.setCurrentItem(4);
		city.setCurrentItem(1);
		assertEquals("河北 唐山市 11 0", shown(province) + " " + shown(city) + " "
				+ city.getViewAdapter().getItemsCount() + " " + area.getViewAdapter().getItemsCount());
		// Changing the province makes the city wheel follow the new province; it shows 重庆 with 38
		// districts.
		province.setCurrentItem(3);
		area.setCurrentItem(5);
		assertEquals("重庆 重庆 38", shown(province) + " " + shown(city) + " " + area.getViewAdapter().getItemsCount());
		// 车轮画出来：选中的名字在中间那一条里（深色的字）
		Bitmap drawn = Bitmap.createBitmap(province.getWidth(), province.getHeight(), Bitmap.Config.ARGB_8888);
		drawn.eraseColor(Color.WHITE);
		province.draw(new Canvas(drawn));
		int dark = 0;
		// Counts pixels with a red channel below 0x80 across the ten rows around the middle of the
		// white canvas. More than 10 such pixels means text was drawn in the centre band.
		for (int y = drawn.getHeight() / 2 - 5; y < drawn.getHeight() / 2 + 5; y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				dark += Color.red(drawn.getPixel(x, y)) < 0x80 ? 1 : 0;
			}
		}
		assertTrue("centre name drawn", dark > 10);
		pos.findViewById(R.id.position_ok).performClick();
		// RESULT_FIRST_USER is the code the search screen accepts, and the three parts are joined
		// with hyphens.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(pos).getResultCode());
		shadowOf(search).receiveResult(pick, shadowOf(pos).getResultCode(), shadowOf(pos).getResultIntent());
		assertEquals("重庆-重庆-沙坪坝区", text(search, R.id.tv_position));
	}

	@Test
	public void settingsStoreFlagsClearHistoryAndOpenRows() throws Exception {
		String account = TestEnv.signIn("t7s");
		// An empty phone means the account is not bound.
		SettingActivity set = setting("");
		CheckBox mute = set.findViewById(R.id.setting_cb_mute);
		mute.performClick();
		assertFalse(sound());
		// Muting hides the auto broadcast row as well as turning sound off.
		assertEquals(View.GONE, set.findViewById(R.id.setting_auto_broadcast).getVisibility());
		mute.performClick();
		assertTrue(sound());
		set.findViewById(R.id.setting_cb_silent).performClick();
		assertFalse(sound());
		SharedPreferences sp = set.getSharedPreferences("set_up_silent", 0);
		// "selectedmute" and "selected" are read with defaults opposite to the expected values, so
		// missing keys fail the assert.
		assertEquals("true false", sp.getBoolean("selectedmute", false) + " " + sp.getBoolean("selected", true));
		// A fresh settings screen restores both checkboxes from the stored preferences.
		SettingActivity again = setting("");
		assertTrue(((CheckBox) again.findViewById(R.id.setting_cb_silent)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.setting_cb_mute)).isChecked());
		// 清空聊天记录
		EMChatManager.getInstance().getConversation("t7friend").addMessage(EMMessage.createSendMessage(EMMessage.Type.TXT));
		// An image row for the same partner, which clearing the history is expected to remove
		// along with the messages.
		ImageDao dao = new ImageDao(set);
		dao.saveImage(new Date(), "t7friend", account, "a.jpg");
		set.findViewById(R.id.setting_delete_record).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm_delete).performClick();
		assertTrue(EMChatManager.getInstance().getConversation("t7friend").getAllMessages().isEmpty());
		assertNull(dao.getImages("t7friend", account));
		assertEquals(PwdActivity.class.getName(), click(set, R.id.setting_password).getComponent().getClassName());
		// The security row passes the signed-in account to the binding screen.
		Intent bind = click(set, R.id.setting_security);
		assertEquals(RegistBindActivity.class.getName() + " " + account,
				bind.getComponent().getClassName() + " " + bind.getStringExtra("account"));
		SettingActivity bound = setting("13800000000");
		assertEquals("已绑定", text(bound, R.id.status_bind_phone));
		// Once a phone is bound, the security row starts no activity.
		assertNull(click(bound, R.id.setting_security));
	}

	@Test
	public void bindingResultMarksBoundOnlyWhenTrue() throws Exception {
		TestEnv.signIn("t7b");
		SettingActivity set = setting("");
		Intent bind = click(set, R.id.setting_security);
		// The result extra is the string "true" or "false", and only "true" marks the phone bound.
		shadowOf(set).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("result", "false"));
		assertEquals("未绑定手机", text(set, R.id.status_bind_phone));
		shadowOf(set).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra("result", "true"));
		assertEquals("已绑定", text(set, R.id.status_bind_phone));
		assertNull(click(set, R.id.setting_security));
	}

	@Test
	public void saveRefillsEmptyNameAndToastsWithoutServer() throws Exception {
		String account = TestEnv.signIn("t7e");
		UserinfoActivity info = userinfo(account);
		EditText name = info.findViewById(R.id.userinfo_tv_name);
		// Saving with an empty name puts the account back into the field, matching how userinfo()
		// built the entity.
		name.setText("");
		info.findViewById(R.id.tv_change).performClick();
		assertEquals(account, name.getText().toString());
		// 发送时加载框一直开着，直到有回复
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// TestEnv.offline runs the block while the server cannot be reached. The save then fails
		// with a toast and the screen stays open.
		TestEnv.offline(() -> {
			info.findViewById(R.id.tv_change).performClick();
			TestEnv.waitFor(() -> "未连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		assertFalse(info.isFinishing());
	}

	@Test
	public void cameraPhotoIsCroppedAndTempFileRemoved() throws Exception {
		UserinfoActivity info = userinfo(TestEnv.signIn("t7c"));
		info.findViewById(R.id.userinfo_rl_header).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_take_photo).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		// The camera is asked to write to this URI, which the crop step later receives as its
		// data.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// 取消拍照：不去裁剪
		shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(info).getNextStartedActivity());
		File photo = new File(out.getPath());
		// The camera is simulated by creating the file ourselves, then replying OK with no intent,
		// as a camera does when EXTRA_OUTPUT is set.
		assertTrue(photo.createNewFile());
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals(out, crop.getData());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", redPhoto()));
		// After the crop returns, the temporary camera file is deleted.
		assertFalse(photo.exists());
	}

	@Test
	public void regionWithoutDistrictsAndBack() throws Exception {
		UserinfoActivity info = userinfo(TestEnv.signIn("t7r"));
		Intent pick = click(info, R.id.userinfo_rl_position);
		PositionActivity pos = Robolectric.buildActivity(PositionActivity.class, pick).setup().get();
		wheel(pos, R.id.position_province).setCurrentItem(4);
		wheel(pos, R.id.position_city).setCurrentItem(1);
		pos.findViewById(R.id.position_ok).performClick();
		// A city with no districts returns an empty area, and the position text then has only two
		// parts.
		assertEquals("", shadowOf(pos).getResultIntent().getStringExtra("area"));
		shadowOf(info).receiveResult(pick, shadowOf(pos).getResultCode(), shadowOf(pos).getResultIntent());
		assertEquals("河北-唐山市", text(info, R.id.userinfo_tv_position));
		PositionActivity back = Robolectric.buildActivity(PositionActivity.class, pick).setup().get();
		// Back finishes the picker with RESULT_CANCELED, leaving the caller's position unchanged.
		back.findViewById(R.id.position_back).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void imageDaoKeepsImagesPerPartnerAndUser() throws Exception {
		String me = TestEnv.signIn("t7i");
		ImageDao dao = new ImageDao(RuntimeEnvironment.getApplication());
		// Rows are kept per partner and owner. Times are stored as milliseconds and come back as
		// strings.
		dao.saveImage(new Date(1000), "bob", me, "1.jpg");
		dao.saveImage(new Date(2000), "bob", me, "2.jpg");
		dao.saveImage(new Date(1000), "bob", "other", "3.jpg");
		// A row with an empty image id: getImages for amy is still expected to return null, as it
		// does when no rows exist.
		dao.saveImage(new Date(1000), "amy", me, "");
		assertEquals("[{imageid=1.jpg, time=1000}, {imageid=2.jpg, time=2000}]", dao.getImages("bob", me).toString());
		assertNull(dao.getImages("amy", me));
		// Deletes by the millisecond string, so "1000" removes only bob's 1.jpg for this owner.
		dao.deleteImage("1000", "bob", me);
		assertEquals("[{imageid=2.jpg, time=2000}]", dao.getImages("bob", me).toString());
		assertEquals(1, dao.getImages("bob", "other").size());
		dao.deleteImages("bob", me);
		assertNull(dao.getImages("bob", me));
		// clearTabale wipes every owner's rows; a name with no avatar gives an empty path.
		dao.clearTabale();
		assertNull(dao.getImages("bob", "other"));
		assertEquals("", dao.getAvatar("bob"));
		dao.saveAvatar(RuntimeEnvironment.getApplication(), "bob", redPhoto());
		byte[] bob = Files.readAllBytes(new File(dao.getAvatar("bob")).toPath());
		dao.saveAvatar(RuntimeEnvironment.getApplication(), "amy", Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
		// Avatars are files named name + ".jpg" under the signed-in user's storage path. Different
		// bitmaps give different bytes, so bob's file was not overwritten by amy's.
		assertEquals(new FileUtils(me).getSDPATH() + "bob.jpg", dao.getAvatar("bob"));
		assertArrayEquals(bob, Files.readAllBytes(new File(dao.getAvatar("bob")).toPath()));
		assertFalse(Arrays.equals(bob, Files.readAllBytes(new File(dao.getAvatar("amy")).toPath())));
		// 没插存储卡：保存不崩
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Storage is unmounted, and saving an avatar must still return normally.
		dao.saveAvatar(RuntimeEnvironment.getApplication(), "cat", redPhoto());
	}

	@Test
	public void wheelDragSnapsAndTapTellsListeners() throws Exception {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setViewAdapter(new StringWheelAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("a", "b", "c", "d")));
		final List<String> told = new ArrayList<String>();
		wheel.addChangingListener((w, o, n) -> told.add(o + ">" + n));
		wheel.addClickingListener((w, i) -> told.add("click" + i));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				told.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				told.add("end");
			}
		});
		// Width is exactly 200; a height spec of 0 is UNSPECIFIED, so the wheel picks its own
		// height.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
		wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
		// The test treats the measured height as five visible rows; h is one row and c is the
		// centre line.
		float h = wheel.getMeasuredHeight() / 5f, c = wheel.getMeasuredHeight() / 2f;
		// 拖过 1.6 项：停在最近的第 2 项
		touch(wheel, MotionEvent.ACTION_DOWN, c);
		// A 30-pixel move first, then 1.6 more rows. The expected log shows scrolling start, the
		// changes 0>1 and 1>2, then end once it settles on item 2.
		touch(wheel, MotionEvent.ACTION_MOVE, c - 30);
		touch(wheel, MotionEvent.ACTION_MOVE, c - 30 - 1.6f * h);
		touch(wheel, MotionEvent.ACTION_UP, c - 30 - 1.6f * h);
		// A tap one row below the centre while item 2 is selected reports a click on item 3.
		touch(wheel, MotionEvent.ACTION_DOWN, c + h);
		touch(wheel, MotionEvent.ACTION_UP, c + h);
		// Setting the item directly reports the change 2>0 with no start or end of scrolling.
		wheel.setCurrentItem(0);
		assertEquals("[start, 0>1, 1>2, end, click3, 2>0]", told.toString());
	}

	private static UserinfoActivity userinfo(String account) {
		// A minimal profile whose name equals its account, with empty signature and head.
		UserInfoEntity user = new UserInfoEntity();
		user.setAccount(account);
		user.setUserName(account);
		user.setSignature("");
		user.setHead("");
		return Robolectric.buildActivity(UserinfoActivity.class, new Intent().putExtra("userinfo", user)).setup().get();
	}

	private static SettingActivity setting(String phone) {
		UserInfoEntity user = new UserInfoEntity();
		// Only the phone is set; an empty value shows unbound, any other value bound.
		user.setPhone(phone);
		return Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("user", user)).setup().get();
	}

	/** 点一行，返回它打开的界面（没有时为 null） */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Returns null when the click started nothing, which the settings tests use to prove a row
		// is inert.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 从"我"打开资料 */
	private static UserinfoActivity openProfile(MainActivity main) {
		main.findViewById(R.id.user_info).performClick();
		// The intent started by the main screen's profile row is reused to build the editor.
		return Robolectric.buildActivity(UserinfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** 头像：相册选图，再裁剪 */
	private static void galleryAvatar(UserinfoActivity info, Bitmap photo) {
		info.findViewById(R.id.userinfo_rl_header).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.from_galary).performClick();
		Intent gallery = shadowOf(info).getNextStartedActivity();
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		// The crop is expected to receive the gallery's URI. The crop reply carries the bitmap
		// itself in "data".
		assertEquals(Uri.parse("content://media/1"), crop.getData());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private static int width(ImageView view) {
		// Returns 0 until a bitmap is shown, so waits on a width keep polling.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static WheelView wheel(Activity activity, int id) {
		return activity.findViewById(id);
	}

	private static String shown(WheelView wheel) {
		// Asks the adapter for the view of the current index, with no convert view or parent, and
		// reads its text.
		return ((TextView) wheel.getViewAdapter().getItem(wheel.getCurrentItem(), null, null)).getText().toString();
	}

	private static boolean sound() {
		return EMChatManager.getInstance().getChatOptions().getNoticedBySound();
	}

	private static Bitmap redPhoto() {
		// 40x30 red: wider than tall, so the round crop becomes a 30x30 square while the uploaded
		// file stays 40 wide.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		return photo;
	}

	private static void touch(View view, int action, float y) {
		// x stays at 100, the middle of the 200-wide wheel; the down and event times are both 0
		// and the meta state is empty.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}
}
