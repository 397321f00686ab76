package com.jaltavex.wow.chatui;

import android.os.Environment;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.jaltavex.wow.chatui.utils.WSCallBase;

import com.jaltavex.wow.stub.ApiServer;
import com.squareup.picasso.Picasso;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives the app in tests and in the start example: the API stand-in on loopback
 * (named to the app by the wow.server setting) and mounted external storage.
 */
public final class TestEnv {

	public static ApiServer server;
	public static File uploadDir;
	/** One card for the whole run, as on a phone: app classes keep folders on it in static fields. */
	private static File externalDir;

	public static synchronized void setUp() throws Exception {
		// The server, both temp dirs and the wow.server setting are made once per JVM and shared
		// by every test.
		if (server == null) {
			uploadDir = Files.createTempDirectory("wow-upload").toFile();
			externalDir = Files.createTempDirectory("wow-sdcard").toFile();
			// Port 0 lets the server pick a free port; the setting records the port it really got.
			server = ApiServer.start(0, uploadDir);
			System.setProperty("wow.server", "127.0.0.1:" + server.getPort());
		}
		// Robolectric resets shadow state between tests, so storage is pointed at the same dir
		// again on every call.
		ShadowEnvironment.setExternalStorageDirectory(externalDir.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each test is a fresh app start, so a fresh Picasso: the last one's hunters lost their messages at the looper reset.
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
	}

	public static final EMCallBack NONE = new EMCallBack() {
		public void onSuccess() {
		}

		public void onError(int code, String error) {
		}

		public void onProgress(int progress, String status) {
		}
	};

	private static int count;

	/** A fresh account name, 6-16 of [a-z_0-9], as the app accepts. */
	public static synchronized String newName(String prefix) {
		// Example: prefix "t5a", nanoTime % 100000 = 4217, count 3 gives "t5a_42173". count keeps
		// names apart even when the clock part repeats.
		return prefix + "_" + (System.nanoTime() % 100000) + (count++);
	}

	/** Runs the main looper until the condition holds (background threads post their results to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Posted results are delivered before each check; the sleep gives background threads
			// time to work.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// Fails only after a check has been made, so a condition that already holds never
			// times out.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Runs the step with the API stand-in stopped, then starts it again on its port (its accounts are gone then). */
	public static void offline(Callable<?> step) throws Exception {
		int port = server.getPort();
		server.stop();
		try {
			step.call();
		} finally {
			// The server is restarted in finally and on the same port, so the wow.server setting
			// stays right even if the step throws.
			server = ApiServer.start(port, uploadDir);
		}
	}

	/** A 7x5 PNG in Base64, as editUser takes a head. */
	public static String head7x5() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	/** Calls the API stand-in through the app's own WSCallBase; returns the reply as JSON. */
	public static JSONObject call(String method, Object... keyValues) throws Exception {
		JSONObject request = new JSONObject();
		// Arguments alternate key and value. An odd count makes the last key read past the end of
		// the array and throw.
		for (int i = 0; i < keyValues.length; i += 2) {
			request.put((String) keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject((String) new WSCallBase().exeJY(method, request));
	}

	/** Makes an account on the server and signs it in as the app's login does. */
	public static String signIn(String prefix) throws Exception {
		String name = newName(prefix);
		// The tests later assert "secret1" as the stored password.
		call("user/addUser", "account", name, "password", "secret1");
		DemoApplication.getInstance().setUserName(name);
		DemoApplication.getInstance().setPassword("secret1");
		EMChatManager.getInstance().login(name, "secret1", NONE);
		return name;
	}

	private TestEnv() {
	}
}
