package com.jaltavex.wow.chatui;

import android.os.Environment;

import com.jaltavex.wow.stub.ApiServer;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the host gives the app in tests and in the start example: the API stand-in on loopback
 * (named to the app by the wow.server setting) and mounted external storage.
 */
public final class TestEnv {

	public static ApiServer server;
	public static File uploadDir;

	public static synchronized void setUp() throws Exception {
		if (server == null) {
			uploadDir = Files.createTempDirectory("wow-upload").toFile();
			server = ApiServer.start(0, uploadDir);
			System.setProperty("wow.server", "127.0.0.1:" + server.getPort());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private TestEnv() {
	}
}
