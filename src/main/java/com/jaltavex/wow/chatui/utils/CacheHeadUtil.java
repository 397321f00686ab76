/*
 * Fetches an account's head image through WSCallBase, re-encodes it in memory and writes the bytes
 * through FileUtils under the account name plus ".jpg". Both helpers are static and built once for
 * the class, and FileUtils uses the application's user name.
 */
package com.jaltavex.wow.chatui.utils;

import android.graphics.Bitmap;

import com.jaltavex.wow.chatui.DemoApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CacheHeadUtil {

	private static FileUtils fu = new FileUtils(DemoApplication.getInstance()
			.getUserName());
	private Object obj;
	private static WSCallBase ws = new WSCallBase();

	public void cacheHead(String account) {
		// An empty account string skips the fetch and the write entirely.
		if (!account.isEmpty()) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				Bitmap bitmap = ws.getHead(account + ".jpg");
				if (bitmap != null) {
					// The image is encoded as PNG even though the saved name ends in .jpg. PNG is
					// lossless, so the quality value of 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					InputStream isBm = new ByteArrayInputStream(
							baos.toByteArray());
					// 保存
					fu.write2SDFromInput(account + ".jpg", isBm);
				}
			} catch (Exception e) {
				// Any failure is printed and swallowed, so the caller gets no signal and no file
				// is written.
				e.printStackTrace();
			}
		}
	}
}
