/*
 * Robolectric tests for searching users by nickname and conditions, sending add-friend requests
 * from the results, and the contact profile screen with its chat, ban, sound, clear and delete
 * actions. The tests seed accounts on the stub ApiServer held by TestEnv through user/addUser and
 * user/editUser, and insert local contact rows straight into the "uers" table. Each test builds
 * activities, clicks views or dialog views, and reads back texts, background resource ids, started
 * intents and toasts. TestEnv.waitFor polls for anything that arrives after an asynchronous server
 * reply. Server-side state is checked by reading the ApiServer's private sets through reflection.
 */
package com.jaltavex.wow.chatui;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.*;

import com.easemob.chat.*;
import com.jaltavex.wow.chatui.activity.*;
import com.jaltavex.wow.chatui.adapter.SimpleNameAdapter;
import com.jaltavex.wow.chatui.db.DbOpenHelper;
import com.jaltavex.wow.chatui.domain.UserInfoEntity;
import com.jaltavex.wow.stub.ApiServer;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jaltavex.wow.chatui.TestEnv.call;
import static com.jaltavex.wow.chatui.TestEnv.newName;
import static com.jaltavex.wow.chatui.TestEnv.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Find users, ask to add them, a contact's profile. */
@RunWith(RobolectricTestRunner.class)
public class FindContactsTest {

	@Before
	public void setUp() throws Exception {
		TestEnv.setUp();
	}

	/** An account on the server with the given profile fields. */
	private static String user(String prefix, String... fields) throws Exception {
		// Creates the account with a fixed password, then sends all profile fields in one editUser
		// call. The fields must alternate key and value, with "account" and the new name placed
		// first; user("s", "sex", "1") sends ["account", name, "sex", "1"].
		String name = newName(prefix);
		call("user/addUser", "account", name, "password", "secret1");
		List<Object> kv = new ArrayList<Object>(Arrays.asList("account", name));
		kv.addAll(Arrays.asList(fields));
		call("user/editUser", kv.toArray());
		return name;
	}

	/** A row in the signed-in user's contacts (uers). */
	private static void contact(String me, String friend, String head) {
		// Writes the local contact table directly, not through the server. username is the friend,
		// currentname is the signed-in owner and head is the stored avatar name, left empty when a
		// test does not read it.
		ContentValues row = new ContentValues();
		row.put("username", friend);
		row.put("currentname", me);
		row.put("head", head);
		DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("uers", null, row);
	}

	/**
	 * Reads a private Set of the stub server by reflection. Each entry is the two accounts joined
	 * by a newline in the order given, so stored("bans", me, friend) and stored("bans", friend,
	 * me) ask different questions.
	 */
	private static boolean stored(String set, String a, String b) throws Exception {
		Field f = ApiServer.class.getDeclaredField(set);
		f.setAccessible(true);
		return ((Set<?>) f.get(TestEnv.server)).contains(a + "\n" + b);
	}

	private static FriendsActivity search(String nickname) {
		// setup() runs the activity through create, start and resume, so its first search starts
		// before this returns.
		return Robolectric.buildActivity(FriendsActivity.class, new Intent().putExtra("nickname", nickname)).setup().get();
	}

	private static ContactsActivity profile(String userId, String notename) {
		// notename may be null or empty; profileFallbacksAndFailures expects both to show the
		// plain nickname.
		Intent intent = new Intent().putExtra("userId", userId).putExtra("notename", notename);
		return Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
	}

	/** Clicks a view of the latest dialog. */
	private static void inDialog(int id) {
		// Only the most recently shown dialog is searched, so this must follow the click that
		// opened the dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Once a ListView has a footer, it wraps its adapter in a HeaderViewListAdapter.
		// Unwrapping counts only the data rows, so the "load more" footer never appears as an
		// account.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static List<String> accounts(ListView list) {
		List<String> names = new ArrayList<String>();
		// Each row is inflated fresh with no convert view, and its title is read; the tests expect
		// the title to show the account name returned by user().
		for (int i = 0; i < rows(list).getCount(); i++) {
			names.add(text(rows(list).getView(i, null, list), R.id.title));
		}
		return names;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static List<String> texts(Activity a, int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids) {
			texts.add(text(a, id));
		}
		return texts;
	}

	private static List<String> extras(Intent intent, String... keys) {
		List<String> values = new ArrayList<String>();
		for (String key : keys) {
			values.add(intent.getStringExtra(key));
		}
		return values;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static int resId(Drawable d) {
		// The shadow records the resource a drawable was inflated from, which lets backgrounds and
		// icons be compared with R.drawable ids instead of pixels.
		return shadowOf(d).getCreatedFromResId();
	}

	private static void toast(String expected) throws Exception {
		// Polls instead of reading once, because the toast follows an asynchronous server reply.
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ContactsActivity loaded(ContactsActivity a) throws Exception {
		// The profile container becomes visible only after the profile has loaded, so fields are
		// read after this wait.
		waitFor(() -> a.findViewById(R.id.contacts_container).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void searchByConditionsListsMatchesPageByPage() throws Exception {
		// The tag makes this run's nicknames and place unique. Each nickname is "x" + tag but the
		// query is only the tag, so the test expects the search to match part of a nickname.
		String tag = newName("nm"), place = "P" + tag;
		List<String> match = new ArrayList<String>();
		// Indexes 0 to 6 meet every condition. Index 7 has sex 2, index 8 has age 30, which falls
		// outside 18-22, and index 9 is in city D; only the first seven are expected.
		for (int i = 0; i < 10; i++) {
			// 7 个符合，之后性别、年龄、城市各有一项不符
			String name = user("s", "userName", "x" + tag, "sex", i == 7 ? "2" : "1", "age", i == 8 ? "30" : "20",
					"place", place, "city", i == 9 ? "D" : "C", "area", "A");
			if (i < 7) {
				match.add(name);
			}
		}
		SearchByCondiActivity search = Robolectric.buildActivity(SearchByCondiActivity.class).setup().get();
		((EditText) search.findViewById(R.id.query)).setText(tag);
		click(search, R.id.search_gender);
		// Before any choice, the gender dialog shows its unlimited option visible and checked.
		RadioButton unlimited = ShadowDialog.getLatestDialog().findViewById(R.id.alert_rb_unlimited);
		assertEquals(View.VISIBLE, unlimited.getVisibility());
		assertTrue(unlimited.isChecked());
		inDialog(R.id.alert_rb_boy);
		assertEquals("男", text(search, R.id.tv_gender));
		click(search, R.id.search_age);
		inDialog(R.id.eighteen_to_22);
		assertEquals("18-22", text(search, R.id.tv_age));
		click(search, R.id.search_position);
		Intent position = shadowOf(search).getNextStartedActivity();
		assertEquals(PositionActivity.class.getName(), position.getComponent().getClassName());
		// Simulates the picker's reply with RESULT_FIRST_USER. The three parts join with hyphens,
		// so place P+tag, city C and area A give "P<tag>-C-A".
		shadowOf(search).receiveResult(position, Activity.RESULT_FIRST_USER,
				new Intent().putExtra("place", place).putExtra("city", "C").putExtra("area", "A"));
		assertEquals(place + "-C-A", text(search, R.id.tv_position));
		click(search, R.id.search_sure);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(FriendsActivity.class.getName(), intent.getComponent().getClassName());
		// Boy is sent as "1" and the 18-22 bucket as "2", alongside the tag and the picked region.
		assertEquals(Arrays.asList(tag, "1", "2", place, "C", "A"),
				extras(intent, "nickname", "gender", "age", "place", "city", "area"));

		FriendsActivity results = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
		ListView list = results.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// Results come five to a page: the first page holds match[0..4] and one footer row.
		assertEquals(match.subList(0, 5), accounts(list));
		assertEquals(1, list.getFooterViewsCount());
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("加载更多", text(more, R.id.load_more));
		// Clicking the footer as a list item must open nothing; only the footer view's own click
		// loads the next page.
		list.performItemClick(more, 5, 5);
		assertNull(shadowOf(results).getNextStartedActivity());
		more.performClick();
		// The second page holds the last two matches. The footer is removed when no more pages
		// remain, giving all seven in order.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(match, accounts(list));
		// 第二页的一行打开的是这一行的用户
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		// With no footer left, position 5 is match[5], the first row of the second page.
		assertEquals(match.get(5), shadowOf(results).getNextStartedActivity().getStringExtra("userId"));

		// A fresh name matches nobody, and an empty result is reported only by the toast.
		search(newName("none"));
		toast("没有符合条件的用户");
	}

	@Test
	public void addButtonAsksWithReasonThenGraysOut() throws Exception {
		// The signed-in user's nickname also carries the tag, so their own row appears in the
		// results.
		String me = TestEnv.signIn("am"), tag = newName("ad");
		call("user/editUser", "account", me, "userName", tag + "m");
		String friend = user("af", "userName", tag + "f"), other = user("ao", "userName", tag + "o");
		// A local contact row is enough for the friend's row to be refused as already added.
		contact(me, friend, "");
		FriendsActivity activity = search(tag);
		ListView list = activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList(me, friend, other), accounts(list));
		// The dialog showing before the add clicks. The assertSame below proves that neither
		// refused click opened a dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		rows(list).getView(0, null, list).findViewById(R.id.add).performClick();
		assertEquals(activity.getString(R.string.not_add_myself), ShadowToast.getTextOfLatestToast());
		rows(list).getView(1, null, list).findViewById(R.id.add).performClick();
		assertEquals(activity.getString(R.string.This_user_is_already_your_friend), ShadowToast.getTextOfLatestToast());
		assertSame(loading, ShadowDialog.getLatestDialog());

		Button add = rows(list).getView(2, null, list).findViewById(R.id.add);
		add.performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		assertTrue(reason.isShowing());
		((EditText) reason.findViewById(R.id.content)).setText("hello");
		// Confirming the reason dialog sends the request, closes the dialog and turns the button
		// gray with no click listener, so it cannot be sent twice.
		inDialog(R.id.alert_okay);
		assertFalse(reason.isShowing());
		assertEquals(activity.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.radius_block_gray, resId(add.getBackground()));
		assertFalse(add.hasOnClickListeners());
		// 重新绘制的行仍是灰色
		assertEquals(R.drawable.radius_block_gray, resId(rows(list).getView(2, null, list).findViewById(R.id.add).getBackground()));

		// 服务器没给 account 的一行：环信拒绝空用户名，按钮不变
		add = new SimpleNameAdapter(new ArrayList<UserInfoEntity>(Arrays.asList(new UserInfoEntity())), activity)
				.getView(0, null, list).findViewById(R.id.add);
		// Unlike the successful case, the failure toast leaves the button on radius_block_blue
		// with its listener attached, so the user can try again.
		add.performClick();
		inDialog(R.id.alert_okay);
		assertEquals(activity.getString(R.string.Request_add_buddy_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.radius_block_blue, resId(add.getBackground()));
		assertTrue(add.hasOnClickListeners());
	}

	@Test
	public void resultRowOpensProfileThenChat() throws Exception {
		String me = TestEnv.signIn("pm"), nick = newName("nk");
		// Place and city are both "P", and the profile is expected to show "P-B", not "P-P-B". The
		// head image is the one whose 7-pixel width is awaited below.
		String friend = user("pf", "userName", nick, "sex", "1", "age", "25", "place", "P", "city", "P", "area", "B",
				"signature", "sig", "head", TestEnv.head7x5());
		// The local contact's head is what the chat intent later carries as currenthead.
		contact(me, friend, friend + ".jpg");
		FriendsActivity results = search(nick);
		ListView list = results.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// The intent started by the row click is reused to build the profile screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ContactsActivity a = loaded(Robolectric.buildActivity(ContactsActivity.class,
				shadowOf(results).getNextStartedActivity()).setup().get());
		assertEquals(Arrays.asList(nick, friend, "25", "P-B", "sig"), texts(a, R.id.contacts_username,
				R.id.contacts_wow_account, R.id.contacts_age, R.id.contacts_area, R.id.contact_signature));
		// Index 2 of the compound drawables is the right-hand one; sex "1" is expected to put
		// icon_boy there.
		assertEquals(R.drawable.icon_boy, resId(((TextView) a.findViewById(R.id.contacts_username)).getCompoundDrawables()[2]));
		ImageView header = a.findViewById(R.id.contacts_img_userheader);
		// The avatar loads asynchronously; a bitmap 7 pixels wide shows that the server's image
		// arrived.
		waitFor(() -> header.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 7);

		click(a, R.id.contacts_sendMsg);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat intent takes userId and nickname from the profile and currenthead from the
		// local contact row.
		assertEquals(Arrays.asList(friend, nick, friend + ".jpg"), extras(chat, "userId", "nickname", "currenthead"));
		assertEquals(nick, text(Robolectric.buildActivity(ChatActivity.class, chat).setup().get(), R.id.chat_title));
	}

	@Test
	public void banUnbanAndSoundSwitch() throws Exception {
		String me = TestEnv.signIn("bm"), friend = user("bf", "sex", "2");
		// Ban works without any friend relation or contact row; notename is null here.
		ContactsActivity a = loaded(profile(friend, null));
		// The ban flag lives in "set_up_silent" under "to_" + friend + me. The getBoolean defaults
		// are the opposite of the expected values, so a missing key fails the asserts.
		SharedPreferences prefs = a.getSharedPreferences("set_up_silent", 0);
		Button ban = a.findViewById(R.id.contacts_sendMsgDisabled);
		ban.performClick();
		// The label changes only after the server replies, so this waits for it.
		waitFor(() -> "解除禁言".equals(ban.getText().toString()));
		assertFalse(prefs.getBoolean("to_" + friend + me, true));
		assertTrue(stored("bans", me, friend));
		assertEquals(R.drawable.radius_bar_gray, resId(ban.getBackground()));
		ban.performClick();
		waitFor(() -> "禁言".equals(ban.getText().toString()));
		assertTrue(prefs.getBoolean("to_" + friend + me, false));
		assertFalse(stored("bans", me, friend));

		// 提示音：每点一次在关和开之间换
		EMChatManager.getInstance().getChatOptions().setNoticeBySound(true);
		// Sound starts on, so the first click turns it off and the second turns it back on. Each
		// round checks the option, the toast and the background: gray when off, sky blue when on.
		for (boolean on : new boolean[] { false, true }) {
			click(a, R.id.contacts_silent);
			assertEquals(on, EMChatManager.getInstance().getChatOptions().getNoticedBySound());
			assertEquals(on ? "已解禁该用户" : "已禁言该用户", ShadowToast.getTextOfLatestToast());
			assertEquals(on ? R.drawable.radius_bar_skyblue : R.drawable.radius_bar_gray,
					resId(a.findViewById(R.id.contacts_silent).getBackground()));
		}
	}

	@Test
	public void clearRecordsThenDeleteFriend() throws Exception {
		String me = TestEnv.signIn("dm"), friend = user("df", "sex", "1");
		// Makes the pair friends on the server, with type 1, so the later delete has a stored
		// friendship to remove.
		call("user/addFriend", "ownerUser", me, "friendUser", friend, "type", 1);
		EMConversation conversation = EMChatManager.getInstance().getConversation(friend);
		// One message makes the clear button start enabled on the blue background.
		conversation.addMessage(EMMessage.createSendMessage(EMMessage.Type.TXT));
		ContactsActivity a = loaded(profile(friend, null));
		Button clear = a.findViewById(R.id.contacts_clearRecords);
		assertEquals(R.drawable.radius_bar_blue, resId(clear.getBackground()));
		clear.performClick();
		assertEquals("确定清空聊天记录吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_comfirm_content));
		inDialog(R.id.alert_comfirm_delete);
		// After confirming, the messages are gone and the button shows the empty label, gray, with
		// no listener.
		assertTrue(conversation.getAllMessages().isEmpty());
		assertEquals("无记录", clear.getText().toString());
		assertEquals(R.drawable.radius_bar_gray, resId(clear.getBackground()));
		assertFalse(clear.hasOnClickListeners());

		click(a, R.id.contacts_delete);
		inDialog(R.id.alert_comfirm_delete);
		// A successful delete finishes the profile screen.
		waitFor(a::isFinishing);
		assertFalse(stored("friends", me, friend));
		// A different conversation object means the old one was dropped from the chat manager.
		assertNotSame(conversation, EMChatManager.getInstance().getConversation(friend));
	}

	@Test
	public void searchDefaultsAndNoFooterOnOnePage() throws Exception {
		String tag = newName("df");
		// Both users carry the tag; with gender unlimited, both are expected to match.
		String boy = user("s", "userName", tag + "b", "sex", "1"), girl = user("s", "userName", tag + "g", "sex", "2");
		SearchByCondiActivity search = Robolectric.buildActivity(SearchByCondiActivity.class).setup().get();
		((EditText) search.findViewById(R.id.query)).setText(tag);
		click(search, R.id.search_gender);
		inDialog(R.id.alert_rb_girl);
		click(search, R.id.search_gender);
		// Reopening the dialog shows the last choice, girl, still checked.
		assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.alert_rb_girl)).isChecked());
		inDialog(R.id.alert_rb_unlimited);
		assertEquals("不限", text(search, R.id.tv_gender));
		click(search, R.id.search_position);
		// A cancelled picker with no data leaves the position on its default label.
		shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("不限", text(search, R.id.tv_position));
		click(search, R.id.search_sure);
		Intent intent = shadowOf(search).getNextStartedActivity();
		// Unlimited gender is sent as "0". An age that was never chosen is left out of the intent.
		assertEquals("0", intent.getStringExtra("gender"));
		assertNull(intent.getStringExtra("age"));
		ListView list = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get().findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList(boy, girl), accounts(list));
		// Two results fit in one page, so no footer is added.
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void profileFallbacksAndFailures() throws Exception {
		TestEnv.signIn("fm");
		// No nickname is set, so the fallback label is shown, the notename line stays hidden, sex
		// 2 gives icon_girl, and the three region parts join as "A-B-C".
		ContactsActivity a = loaded(profile(user("ff", "sex", "2", "place", "A", "city", "B", "area", "C"), null));
		assertEquals("昵称未设置", text(a, R.id.contacts_username));
		assertEquals(View.GONE, a.findViewById(R.id.notename).getVisibility());
		assertEquals(R.drawable.icon_girl, resId(((TextView) a.findViewById(R.id.contacts_username)).getCompoundDrawables()[2]));
		assertEquals("A-B-C", text(a, R.id.contacts_area));
		String plain = user("fp", "userName", "Plain", "sex", "1");
		// An empty notename is treated like null, and the nickname stays the main name.
		assertEquals("Plain", text(loaded(profile(plain, "")), R.id.contacts_username));
		ContactsActivity noted = loaded(profile(plain, "Note"));
		// With a note, the note becomes the main name and the nickname moves to the notename line
		// behind a prefix.
		assertEquals(Arrays.asList("Note", "昵称：Plain"), texts(noted, R.id.contacts_username, R.id.notename));
		assertEquals(View.VISIBLE, noted.findViewById(R.id.notename).getVisibility());

		// 没设性别：资料照常显示，没有性别图标，也不提示
		ShadowToast.reset();
		// The toast reset above makes the null check below see only toasts from this profile.
		ContactsActivity none = loaded(profile(user("fn", "userName", "NoSex", "age", "31", "signature", "hi"), null));
		assertEquals(Arrays.asList("NoSex", "31", "hi"), texts(none, R.id.contacts_username, R.id.contacts_age, R.id.contact_signature));
		assertNull(((TextView) none.findViewById(R.id.contacts_username)).getCompoundDrawables()[2]);
		assertNull(ShadowToast.getTextOfLatestToast());
		// 性别不是 1 或 2：没有图标
		TextView other = loaded(profile(user("fo", "sex", "3"), null)).findViewById(R.id.contacts_username);
		assertNull(other.getCompoundDrawables()[2]);

		// 服务器不认识的账号：加载框关掉并提示；禁言、删除都失败，界面不关
		ContactsActivity ghost = profile(newName("gh"), null);
		// The account was never created, so loading fails. The dialog is captured right after the
		// build, while it is still the latest.
		Dialog loading = ShadowDialog.getLatestDialog();
		toast(a.getString(R.string.Is_not_yet_connected_to_the_server));
		assertFalse(loading.isShowing());
		// The label is kept to show that a failed ban leaves it unchanged.
		String ban = text(ghost, R.id.contacts_sendMsgDisabled);
		click(ghost, R.id.contacts_sendMsgDisabled);
		Dialog banning = ShadowDialog.getLatestDialog();
		toast(a.getString(R.string.opration_failed));
		assertFalse(banning.isShowing());
		assertEquals(ban, text(ghost, R.id.contacts_sendMsgDisabled));
		// Delete fails with the same toast text as ban. Without the reset, the wait below would
		// pass at once on the earlier toast.
		ShadowToast.reset();
		click(ghost, R.id.contacts_delete);
		inDialog(R.id.alert_comfirm_delete);
		toast(a.getString(R.string.opration_failed));
		assertFalse(ghost.isFinishing());
	}
}
