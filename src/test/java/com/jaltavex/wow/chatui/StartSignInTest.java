/*
 * Drives sign-in and the Me tab of MainActivity under Robolectric against the API server that
 * TestEnv starts, checking toasts, started intents, dialogs and the chat manager's current user.
 * Each test gets a new account, either by clicking through LoginActivity or through
 * TestEnv.signIn. The helpers main and loaded then wait until the Me tab shows that account before
 * any assertion. The last two tests check that stored silent-mode preferences are applied by a new
 * DemoHXSDKHelper and that the per-user database file is named after the signed-in user.
 */
package com.jaltavex.wow.chatui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.jaltavex.wow.applib.controller.HXSDKHelper;
import com.jaltavex.wow.chatui.activity.AboutActivity;
import com.jaltavex.wow.chatui.activity.LoginActivity;
import com.jaltavex.wow.chatui.activity.MainActivity;
import com.jaltavex.wow.chatui.activity.SettingActivity;
import com.jaltavex.wow.chatui.activity.UserinfoActivity;
import com.jaltavex.wow.chatui.db.DbOpenHelper;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.chatui.utils.Global;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, sign in, the "Me" tab, log out, the guide overlay; the stored settings and per-user database. */
@RunWith(RobolectricTestRunner.class)
public class StartSignInTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each one gets mounted external storage and a reset Picasso
		// singleton.
		TestEnv.setUp();
	}

	private static TextView text(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	/** MainActivity started, its Me tab filled from the server. */
	private static MainActivity main(String name) throws Exception {
		// setup() takes the activity through create, start and resume, so the profile load has
		// begun before loaded starts waiting.
		return loaded(Robolectric.buildActivity(MainActivity.class).setup().get(), name);
	}

	private static MainActivity loaded(final MainActivity main, final String name) throws Exception {
		// Polls by idling the main looper until the R.id.wow view shows the account name;
		// TestEnv.waitFor fails the test after about ten seconds.
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return name.equals(text(main.getWindow().getDecorView(), R.id.wow).getText().toString());
			}
		});
		return main;
	}

	@Test
	public void signInShowsTheMeTab() throws Exception {
		// A new name each run, so addUser never meets an account left over from an earlier test.
		final String name = TestEnv.newName("t5a");
		TestEnv.call("user/addUser", "account", name, "password", "secret1");
		// Sex "1" is what later makes the Me tab show icon_boy beside the name.
		TestEnv.call("user/editUser", "account", name, "userName", "小明", "signature", "hello", "sex", "1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		// With only the user name filled in, the click must stop at the empty-password check: a
		// toast appears, no activity starts, and the chat manager is not signed in as this name.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(name.equals(EMChatManager.getInstance().getCurrentUser()));

		((EditText) login.findViewById(R.id.password)).setText("secret1");
		login.findViewById(R.id.btn_login).performClick();
		// With a password, the login starts MainActivity and finishes itself, and the name is
		// stored both in DemoApplication and in the chat manager.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(name, DemoApplication.getInstance().getUserName());
		assertEquals(name, EMChatManager.getInstance().getCurrentUser());
		// Global.myself is filled in after the profile reply arrives, so the test waits for it
		// rather than asserting at once.
		TestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Global.myself != null && name.equals(Global.myself.getAccount());
			}
		});

		View me = main(name).getWindow().getDecorView();
		assertEquals("小明", text(me, R.id.user_username).getText().toString());
		assertEquals("hello", text(me, R.id.user_signature).getText().toString());
		// Index 2 of getCompoundDrawables is the right-hand slot, in left, top, right, bottom
		// order.
		assertEquals(R.drawable.icon_boy,
				shadowOf(text(me, R.id.user_username).getCompoundDrawables()[2]).getCreatedFromResId());

		// 性别不是 1 或 2：没有图标；没有服务器：加载框关掉并提示
		TestEnv.call("user/editUser", "account", name, "sex", "3");
		// A new MainActivity loads the profile again, so the server-side edit shows without
		// signing in again.
		assertNull(text(main(name).getWindow().getDecorView(), R.id.user_username).getCompoundDrawables()[2]);
		// offline restarts the server on the same port with no accounts, so nothing after this
		// step may rely on the account made above.
		TestEnv.offline(() -> {
			Robolectric.buildActivity(MainActivity.class).setup();
			// The loading dialog is taken right after setup, before the looper delivers the failed
			// request, so the test can later see it closed.
			Dialog loading = ShadowDialog.getLatestDialog();
			TestEnv.waitFor(() -> "未连接到服务器".equals(ShadowToast.getTextOfLatestToast()) && !loading.isShowing());
			return null;
		});
	}

	@Test
	public void meTabEntriesOpenTheirScreens() throws Exception {
		String name = TestEnv.signIn("t5b");
		MainActivity main;
		// the server holds the reply back: the profile entry refuses until the load is done
		synchronized (TestEnv.server) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.user_info).performClick();
			assertEquals("未连接到服务器", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// Once loaded, the same entry must open the profile screen.
		loaded(main, name);
		main.findViewById(R.id.user_info).performClick();
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(UserinfoActivity.class.getName(), profile.getComponent().getClassName());
		// The profile intent carries the loaded UserInfoEntity as the serializable extra
		// "userinfo".
		assertEquals(name, ((UserInfoEntity) profile.getSerializableExtra("userinfo")).getAccount());

		main.findViewById(R.id.user_settings).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.user_about).performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The about screen is built from the captured intent, as the system would launch it.
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("WOW", ((TextView) screen.findViewById(R.id.about_name)).getText().toString());
	}

	@Test
	public void logOutAsksThenReturnsToLogin() throws Exception {
		String name = TestEnv.signIn("t5c");
		MainActivity main = main(name);
		// The exit entry only opens a confirm dialog; getLatestDialog returns the one shown most
		// recently.
		main.findViewById(R.id.user_exit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("退出当前帐号", text(confirm.getWindow().getDecorView(), R.id.alert_comfirm_content).getText().toString());
		// Cancelling leaves MainActivity running and the stored password unchanged.
		confirm.findViewById(R.id.alert_comfirm_cancel).performClick();
		assertFalse(main.isFinishing());
		assertEquals("secret1", DemoApplication.getInstance().getPassword());

		main.findViewById(R.id.user_exit).performClick();
		// The second click shows a new dialog, so the latest dialog is fetched again before
		// confirming.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_comfirm_delete).performClick();
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Confirming clears the stored password to "" and signs the chat manager out, but the user
		// name stays, which is why the new login screen has it filled in.
		assertEquals("", DemoApplication.getInstance().getPassword());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals(name, ((EditText) login.findViewById(R.id.username)).getText().toString());
	}

	@Test
	public void guideShowsUntilTapped() throws Exception {
		String name = TestEnv.signIn("t5d");
		// The guide overlay is shown on a first start.
		View guide = main(name).findViewById(R.id.guide_view_main);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		// A second MainActivity also keeps the guide hidden, so the dismissal is kept beyond the
		// view that was tapped.
		assertEquals(View.GONE, main(name).findViewById(R.id.guide_view_main).getVisibility());
	}

	/** A new helper (as SettingActivity makes) keeps the signed-in user and applies the stored mute/alert flags. */
	@Test
	public void storedSettingsSurviveANewHelper() throws Exception {
		String name = TestEnv.signIn("t5e");
		DemoApplication app = DemoApplication.getInstance();
		// {selectedmute, selected} -> sound
		boolean[][] cases = { { false, false, false }, { true, false, false }, { false, true, false }, { true, true, true } };
		for (boolean[] c : cases) {
			// commit writes synchronously, so the helper built next reads these values.
			app.getSharedPreferences("set_up_silent", Context.MODE_PRIVATE).edit()
					.putBoolean("selectedmute", c[0]).putBoolean("selected", c[1]).commit();
			// onInit must make the new helper the HXSDKHelper singleton and keep the user name and
			// password already stored.
			DemoHXSDKHelper helper = new DemoHXSDKHelper();
			helper.onInit(app);
			assertTrue(HXSDKHelper.getInstance() == helper);
			assertEquals(name, app.getUserName());
			assertEquals("secret1", app.getPassword());
			assertEquals(c[2], EMChatManager.getInstance().getChatOptions().getNoticedBySound());
		}
	}

	/** Each signed-in user has a database of their own; logging out closes it and drops the contacts. */
	@Test
	public void databaseNamedBySignedInUser() throws Exception {
		DemoApplication app = DemoApplication.getInstance();
		// A one-element array lets the anonymous callback set a flag; asserting right after logout
		// requires onSuccess to have run before logout returned.
		final boolean[] done = new boolean[1];
		app.logout(new EMCallBack() {
			public void onSuccess() {
				done[0] = true;
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		assertTrue(done[0]);
		String a = TestEnv.signIn("t5f");
		DbOpenHelper db = DbOpenHelper.getInstance(app);
		// The file is named after the account plus "_demo.db".
		assertEquals(a + "_demo.db", new File(db.getWritableDatabase().getPath()).getName());
		// A row written straight into table uers with currentname a must show up in
		// getContactList, so the contact list is read from this database.
		db.getWritableDatabase().execSQL("insert into uers (username, nick, currentname) values (?, ?, ?)",
				new Object[] { "friend_a", "Fa", a });
		assertEquals("Fa", app.getContactList().get("friend_a").getNick());

		app.logout(TestEnv.NONE);
		// The same prefix still gives a different account, because newName adds the clock and a
		// counter.
		String b = TestEnv.signIn("t5f");
		assertEquals(b + "_demo.db", DbOpenHelper.getInstance(app).getDatabaseName());
		// b's database holds none of a's contacts.
		assertTrue(app.getContactList().isEmpty());

		app.logout(TestEnv.NONE);
		// Setting the user name back to a, with no login, reopens a's file, where the friend row
		// is still kept.
		app.setUserName(a);
		assertEquals("Fa", app.getContactList().get("friend_a").getNick());
	}
}
