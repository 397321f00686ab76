/*
 * Tests ChatActivity's voice clip panel under Robolectric: ten category tabs, each a ScrollLayout
 * of GridView pages, filled from VoiceDao rows in the global database, with clip files served by
 * the API server from TestEnv.uploadDir. setUp signs in the same first user each time, records
 * every data source the shadow MediaPlayer prepares in played, and empties the voice table. Each
 * test writes clip rows and files with save, opens a chat with open, then taps or long-presses
 * grid cells and checks what is sent, downloaded or played, or how the page dots look.
 */
package com.jaltavex.wow.chatui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.jaltavex.wow.chatui.activity.ChatActivity;
import com.jaltavex.wow.chatui.db.GlobalDbOpenHelper;
import com.jaltavex.wow.chatui.db.VoiceDao;
import com.jaltavex.wow.chatui.domain.VoiceInfoEntity;
import com.jaltavex.wow.chatui.utils.CommonPageControlView;
import com.jaltavex.wow.chatui.utils.FileUtils;
import com.jaltavex.wow.chatui.utils.ScrollLayout;
import com.jaltavex.wow.stub.ApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat by voice clips: send, listen first, browse the panel. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

	// DownloadVoice keeps the folder (user name and storage dir) it saw when it first loaded, as on a phone
	// where both stay put: the first user here, whom each test signs in again (TestEnv fixes the dir).
	private static String me;
	/**
	 * Every data source the shadow MediaPlayer is asked for is added here; tests clear it before a
	 * step whose plays they count.
	 */
	private final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

	@Before
	public void setUp() throws Exception {
		TestEnv.setUp();
		// Only the first test in the run makes the account; later tests reuse it.
		if (me == null) {
			me = TestEnv.signIn("vme");
		}
		DemoApplication.getInstance().setUserName(me);
		// Logs in again, since an earlier test may have logged out or signed in another user.
		EMChatManager.getInstance().login(me, "secret1", TestEnv.NONE);
		// Each data source is recorded and reported as 1000 ms long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		// Emptying the voice table makes each test start as a new install.
		GlobalDbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.delete(VoiceDao.TABLE_NAME, null, null);
	}

	@Test
	public void newInstallShowsTheCatalogueOnceAndItsClipsSend() throws Exception {
		// setUp left the voice table empty, as on a new install: opening a chat fills it from the app's catalogue
		int[] scrolls = { R.id.scroll_modal, R.id.scroll_action, R.id.scroll_fashionable, R.id.scroll_dialect,
				R.id.scroll_common, R.id.scroll_simulation, R.id.scroll_describe, R.id.scroll_petname,
				R.id.scroll_funny, R.id.scroll_catchword };
		// Every tab must show at least two labels.
		ChatActivity a = open(TestEnv.newName("vfr"), null);
		List<List<Object>> shown = new ArrayList<List<Object>>();
		for (int id : scrolls) {
			shown.add(labels(a, id));
			assertTrue(shown.toString(), labels(a, id).size() >= 2);
		}
		// Two pages in the common tab means it got more than eight clips, since a page holds
		// eight.
		assertEquals(2, ((ScrollLayout) a.findViewById(R.id.scroll_common)).getChildCount());
		// A second chat must show the same labels in the same order, so the catalogue is written
		// once and not appended again.
		ChatActivity again = open(TestEnv.newName("vfr"), null);
		for (int i = 0; i < scrolls.length; i++) {
			assertEquals(shown.get(i), labels(again, scrolls[i]));
		}
		GridView g = grid(again, R.id.scroll_action, 0);
		g.performItemClick(g.getChildAt(0), 0, 0);
		// Sending finishes off the main thread, so the test waits for the row to reach the
		// adapter.
		TestEnv.waitFor(() -> again.adapter.getCount() == 1);
		File clip = new File(((VoiceMessageBody) again.adapter.getItem(0).getBody()).getLocalUrl());
		// The sent file must equal the resource of the same name under voice/ beside ApiServer's
		// class, so that is the file the server served.
		File placeholder = new File(ApiServer.class.getResource("voice/" + clip.getName()).toURI());
		assertArrayEquals(Files.readAllBytes(placeholder.toPath()), Files.readAllBytes(clip.toPath()));
	}

	@Test
	public void tapClipSendsIt() throws Exception {
		// A 7-pixel-wide head lets the avatar check below tell the server's picture by its width.
		TestEnv.call("user/editUser", "account", me, "head", TestEnv.head7x5());
		// Type "1" feeds the modal tab; with n = 1 the one clip is labelled hi0 and stored as
		// hi0.mp3.
		save("1", 1, "hi");
		String friend = TestEnv.newName("vfr");
		ChatActivity a = open(friend, "Bob");
		assertEquals("Bob", ((TextView) a.findViewById(R.id.chat_title)).getText().toString());
		GridView g = grid(a, R.id.scroll_modal, 0);
		assertEquals("hi0", ((TextView) g.getChildAt(0)).getText().toString());
		g.performItemClick(g.getChildAt(0), 0, 0);
		ListView list = (ListView) a.findViewById(R.id.chat_list);
		TestEnv.waitFor(() -> list.getChildCount() == 1);
		assertEquals("[语音] 5\"", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chatcontent)).getText().toString());
		ImageView head = list.getChildAt(0).findViewById(R.id.iv_userhead);
		// Each round advances the looper clock by 250 ms until the row's head is a bitmap 7 pixels
		// wide.
		TestEnv.waitFor(() -> {
			// Picasso hands finished loads to the main thread in timed batches
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
			return head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7;
		});
		List<EMMessage> sent = EMChatManager.getInstance().getConversation(friend).getAllMessages();
		assertEquals(1, sent.size());
		EMMessage m = sent.get(0);
		assertEquals(EMMessage.Type.VOICE, m.getType());
		assertEquals(EMMessage.Status.SUCCESS, m.status);
		assertEquals(me, m.getFrom());
		assertEquals(friend, m.getTo());
		File clip = new File(((VoiceMessageBody) m.getBody()).getLocalUrl());
		assertEquals("hi0.mp3", clip.getName());
		// The local file has the name and bytes that save put on the server, so it was downloaded.
		assertArrayEquals(bytes("hi0.mp3"), Files.readAllBytes(clip.toPath()));
		// A tap sends without playing.
		assertTrue(played.isEmpty());
	}

	@Test
	public void longPressPlaysWithoutSendingAndSentRowPlays() throws Exception {
		save("1", 1, "lis");
		String friend = TestEnv.newName("vfr");
		ChatActivity a = open(friend, null);
		assertEquals(friend, ((TextView) a.findViewById(R.id.chat_title)).getText().toString());
		GridView g = grid(a, R.id.scroll_modal, 0);
		// A long press plays the clip but sends nothing, as the checks below show.
		longPress(g.getChildAt(0));
		// The clip lands in the folder FileUtils gives for me.
		String path = new FileUtils(me).getSDPATH() + "lis0.mp3";
		TestEnv.waitFor(() -> played.contains(DataSource.toDataSource(path)));
		assertArrayEquals(bytes("lis0.mp3"), Files.readAllBytes(new File(path).toPath()));
		assertEquals(0, EMChatManager.getInstance().getConversation(friend).getAllMessages().size());
		assertEquals(0, a.adapter.getCount());

		// sent, then its row tapped: downloaded again and played
		g.performItemClick(g.getChildAt(0), 0, 0);
		ListView list = (ListView) a.findViewById(R.id.chat_list);
		TestEnv.waitFor(() -> list.getChildCount() == 1);
		// Cleared so that only the play caused by the row tap is counted.
		played.clear();
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestEnv.waitFor(() -> played.size() == 1);
		// The row plays its own message's local file.
		String rowPath = ((VoiceMessageBody) a.adapter.getItem(0).getBody()).getLocalUrl();
		assertEquals(DataSource.toDataSource(rowPath), played.get(0));
		assertEquals(1, a.adapter.getCount());

		// signed out and in as another user: the clip plays from the folder it is written to
		DemoApplication.getInstance().logout(TestEnv.NONE);
		String two = TestEnv.signIn("vtwo");
		new File(path).delete();
		played.clear();
		ChatActivity b = open(TestEnv.newName("vfr"), null);
		GridView g2 = grid(b, R.id.scroll_modal, 0);
		longPress(g2.getChildAt(0));
		TestEnv.waitFor(() -> played.size() == 1);
		assertEquals(DataSource.toDataSource(path), played.get(0));
		assertArrayEquals(bytes("lis0.mp3"), Files.readAllBytes(new File(path).toPath()));
		g2.performItemClick(g2.getChildAt(0), 0, 0);
		TestEnv.waitFor(() -> b.adapter.getCount() == 1);
		// The sent message is from the new user even though the clip file sits in me's folder.
		assertEquals(two, b.adapter.getItem(0).getFrom());

		// a clip the server no longer has: no empty file is kept and nothing plays
		new File(TestEnv.uploadDir, "voice/lis0.mp3").delete();
		new File(path).delete();
		played.clear();
		longPress(g2.getChildAt(0));
		// There is no state to poll for a failed download, so the test sleeps in real time and
		// then runs what was posted to the main thread.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(path).exists());
		assertTrue(played.isEmpty());
	}

	@Test
	public void tabsSwitchCategoriesAndDotsFollowSwipe() throws Exception {
		// Type 5 gets nine clips and every other type one; labels are t<type>_<index>.
		for (int type = 1; type <= 10; type++) {
			save("" + type, type == 5 ? 9 : 1, "t" + type + "_");
		}
		ChatActivity a = open(TestEnv.newName("vfr"), "Bob");
		int[] tabs = { R.id.voice_modal, R.id.voice_action, R.id.voice_fashionable, R.id.voice_dialect,
				R.id.voice_common, R.id.voice_simulation, R.id.voice_describe, R.id.voice_petname,
				R.id.voice_funny, R.id.voice_catchword };
		int[] panels = { R.id.layout_modal, R.id.layout_action, R.id.layout_fashionable, R.id.layout_dialect,
				R.id.layout_common, R.id.layout_simulation, R.id.layout_describe, R.id.layout_petname,
				R.id.layout_funny, R.id.layout_catchword };
		// Clicking from the last tab down to the first checks that each click shows only its own
		// panel, whatever was shown before it.
		for (int i = 9; i >= 0; i--) {
			a.findViewById(tabs[i]).performClick();
			for (int k = 0; k < 10; k++) {
				assertEquals(i + "/" + k, k == i ? View.VISIBLE : View.GONE, a.findViewById(panels[k]).getVisibility());
			}
			ViewGroup panel = (ViewGroup) a.findViewById(panels[i]);
			ScrollLayout scroll = null;
			for (int c = 0; c < panel.getChildCount(); c++) {
				if (panel.getChildAt(c) instanceof ScrollLayout) {
					scroll = (ScrollLayout) panel.getChildAt(c);
				}
			}
			GridView g = (GridView) scroll.getChildAt(0);
			// Tab i shows type i+1: the first tab shows type "1".
			assertEquals("t" + (i + 1) + "_0", g.getAdapter().getItem(0));
			// Only the common tab (index 4, type 5) has two pages: its nine clips fill eight on
			// the first page and one on the second.
			assertEquals(i == 4 ? 2 : 1, scroll.getChildCount());
		}
		a.findViewById(R.id.voice_common).performClick();
		// Runs the work posted by the tab switch before the dots are read and the swipe is made.
		shadowOf(Looper.getMainLooper()).idle();
		ScrollLayout common = (ScrollLayout) a.findViewById(R.id.scroll_common);
		CommonPageControlView dots = (CommonPageControlView) a.findViewById(R.id.page_common);
		assertEquals("*o", dots(dots));
		swipeLeft(common);
		assertEquals(1, common.getCurrentScreenIndex());
		assertEquals("o*", dots(dots));
		// Page 1 starts with the ninth clip, t5_8.
		assertEquals("t5_8", grid(a, R.id.scroll_common, 1).getAdapter().getItem(0));
	}

	@Test
	public void pagesHoldEightAndCellsMapToClips() throws Exception {
		// Type 2 (action) gets ten clips and type 4 (dialect) exactly eight.
		save("2", 10, "p");
		save("4", 8, "d");
		ChatActivity a = open(TestEnv.newName("vfr"), null);
		// The funny tab has no clips and so no pages; eight clips make exactly one page, and ten
		// make a page of eight and a page of two.
		assertEquals(0, ((ScrollLayout) a.findViewById(R.id.scroll_funny)).getChildCount());
		assertEquals(1, ((ScrollLayout) a.findViewById(R.id.scroll_dialect)).getChildCount());
		assertEquals(8, grid(a, R.id.scroll_dialect, 0).getAdapter().getCount());
		assertEquals(2, ((ScrollLayout) a.findViewById(R.id.scroll_action)).getChildCount());
		assertEquals(8, grid(a, R.id.scroll_action, 0).getAdapter().getCount());
		assertEquals(2, grid(a, R.id.scroll_action, 1).getAdapter().getCount());
		a.findViewById(R.id.voice_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView g = grid(a, R.id.scroll_action, 1);
		// Cell 1 of page 1 is overall clip 8 + 1 = 9, hence p9.mp3.
		g.performItemClick(g.getChildAt(1), 1, 1);
		TestEnv.waitFor(() -> a.adapter.getCount() == 1);
		assertEquals("p9.mp3", ((VoiceMessageBody) a.adapter.getItem(0).getBody()).getFileName());
	}

	@Test
	public void dotsShowGroupsOfEightWithArrows() throws Exception {
		// 160 common clips make 20 pages; nine fashionable clips make two; eight describe clips
		// make one.
		save("5", 160, "c");
		save("3", 9, "f");
		save("7", 8, "e");
		ChatActivity a = open(TestEnv.newName("vfr"), null);
		ScrollLayout s = (ScrollLayout) a.findViewById(R.id.scroll_common);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.page_common);
		assertEquals("*ooooooo>", dots(dots));
		// Dots come in groups of eight: screens 0 to 7 and 8 to 15 fill whole groups, screens 16
		// to 19 a group of four with only a left arrow, and screen 99 shows the same as the last
		// screen.
		int[] screens = { 7, 8, 15, 16, 19, 99 };
		String[] shown = { "ooooooo*>", "<*ooooooo>", "<ooooooo*>", "<*ooo", "<ooo*", "<ooo*" };
		for (int i = 0; i < screens.length; i++) {
			s.snapToScreen(screens[i]);
			assertEquals("screen " + screens[i], shown[i], dots(dots));
		}
		assertEquals("*o", dots((ViewGroup) a.findViewById(R.id.page_fashionable)));
		// A tab with a single page shows no dots at all.
		assertEquals("", dots((ViewGroup) a.findViewById(R.id.page_describe)));
	}

	@Test
	public void voiceDaoKeepsClipsByType() throws Exception {
		VoiceDao dao = new VoiceDao(RuntimeEnvironment.getApplication());
		// Type "3" gets ids 0 and 7, one with an image name and one without; type "4" gets a
		// single clip.
		dao.saveVoiceList(Arrays.asList(new VoiceInfoEntity(0, "z0", "z0.mp3", "z0.png"),
				new VoiceInfoEntity(7, "z7", "z7.mp3", null)), "3");
		dao.saveVoiceList(Arrays.asList(new VoiceInfoEntity(9, "y9", "y9.mp3", null)), "4");
		List<VoiceInfoEntity> l = dao.getVoiceList("3");
		assertEquals(2, l.size());
		assertEquals("0 z0 z0.mp3 z0.png", l.get(0).getId() + " " + l.get(0).getTextName() + " "
				+ l.get(0).getVoiceName() + " " + l.get(0).getImageName());
		assertEquals("7 z7 z7.mp3 null", l.get(1).getId() + " " + l.get(1).getTextName() + " "
				+ l.get(1).getVoiceName() + " " + l.get(1).getImageName());
		assertEquals("y9", dao.getVoiceList("4").get(0).getTextName());
		// A type with no rows gives an empty list.
		assertEquals(0, dao.getVoiceList("10").size());
		// The clip saved with id 0 has SQL NULL in its id column, yet it reads back as 0 above.
		Cursor c = GlobalDbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select id from voice where text = ?", new String[] { "z0" });
		assertTrue(c.moveToFirst() && c.isNull(0));
		c.close();
	}

	/** Clips t0..t(n-1) of one type, with their files on the server. */
	private void save(String type, int n, String prefix) throws Exception {
		// ids run from 1 to n; each file goes under uploadDir/voice, where the server serves clips
		// from.
		List<VoiceInfoEntity> list = new ArrayList<VoiceInfoEntity>();
		for (int i = 0; i < n; i++) {
			list.add(new VoiceInfoEntity(i + 1, prefix + i, prefix + i + ".mp3", null));
			File f = new File(TestEnv.uploadDir, "voice/" + prefix + i + ".mp3");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), bytes(prefix + i + ".mp3"));
		}
		new VoiceDao(RuntimeEnvironment.getApplication()).saveVoiceList(list, type);
	}

	private static byte[] bytes(String name) {
		// Each file's bytes are "ID3 " plus its name, so every clip differs and a download can be
		// compared byte for byte.
		return ("ID3 " + name).getBytes();
	}

	private static ChatActivity open(String friend, String nickname) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		// A null nickname makes the chat title show the friend's id instead.
		i.putExtra("userId", friend);
		i.putExtra("nickname", nickname);
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
		// Idles the main looper so the work posted while the activity started has run before the
		// test looks at its views.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Every clip's label in one tab, page by page. */
	private static List<Object> labels(ChatActivity a, int scrollId) {
		List<Object> labels = new ArrayList<Object>();
		ScrollLayout scroll = (ScrollLayout) a.findViewById(scrollId);
		for (int page = 0; page < scroll.getChildCount(); page++) {
			for (int i = 0; i < grid(a, scrollId, page).getAdapter().getCount(); i++) {
				labels.add(grid(a, scrollId, page).getAdapter().getItem(i));
			}
		}
		return labels;
	}

	private static GridView grid(ChatActivity a, int scrollId, int page) {
		// Page n of a tab is child n of its ScrollLayout.
		return (GridView) ((ScrollLayout) a.findViewById(scrollId)).getChildAt(page);
	}

	/** The dots as text: * the focused one, o the others, < and > the arrows. */
	private static String dots(ViewGroup dots) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Any drawable not among the four known ones prints as "?", so a wrong image fails the
			// comparison.
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			s.append(res == R.drawable.page_indicator_focused ? "*" : res == R.drawable.page_indicator ? "o"
					: res == R.drawable.zuo ? "<" : res == R.drawable.you ? ">" : "?");
		}
		return s.toString();
	}

	private static void longPress(View cell) throws Exception {
		long t = SystemClock.uptimeMillis();
		View grid = (View) cell.getParent();
		// getLeft and getTop are relative to the grid, so the touch lands 5 px inside the cell in
		// the grid's coordinates.
		float x = cell.getLeft() + 5, y = cell.getTop() + 5;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper clock two seconds between down and up lets the long-press timeout
		// fire.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A real drag from right to left across more than half the screen. */
	private static void swipeLeft(ScrollLayout s) throws Exception {
		long t = SystemClock.uptimeMillis();
		// With w = 1000 the finger goes down at 990, moves ten times by 70 px each to 290, then
		// lifts at 200, a drag of 790 px.
		int w = s.getWidth();
		float y = s.getHeight() / 2f;
		// A width of 0 means the layout was never measured, and the drag would cross nothing.
		assertTrue("laid out", w > 0);
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			s.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * w * 0.07f, y, 0));
		}
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
		// Two seconds of looper time let the snap to the next screen finish before the test reads
		// the index.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}
}
