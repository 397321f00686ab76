/*
 * Resolves contacts by username and fills ImageViews with avatars, using the header_girl drawable
 * as the fallback. The image comes either through Picasso from the head URL in WSCallBase or from
 * a jpg in the local directory that FileUtils manages. setUserAvatar goes through getUserInfo
 * first, while setUserHead works on the file cache and asks CacheHeadUtil to fetch a missing file.
 */
package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jaltavex.wow.chatui.DemoApplication;
import com.jaltavex.wow.chatui.R;
import com.jaltavex.wow.chatui.domain.User;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.IOException;

public class UserUtils {
	static WSCallBase ws = new WSCallBase();
	/**
	 * Built once at class load for the user name current at that moment, so the avatar directory
	 * does not follow a later change of user.
	 */
	private static FileUtils fu = new FileUtils(DemoApplication.getInstance()
			.getUserName());

	/**
	 * 根据username获取相应user
	 */
	public static User getUserInfo(String username) {
		User user = DemoApplication.getInstance().getContactList()
				.get(username);
		if (user == null) {
			user = new User(username);
		}

		if (user != null) {
			// Whether the user was found or newly created, the nick is overwritten with the raw
			// username.
			user.setNick(username);
		}
		return user;
	}

	/**
	 * 设置用户头像
	 */
	public static void setUserAvatar(Context context, String username,
			ImageView imageView) {
		User user = getUserInfo(username);
		if (user != null) {
			// The placeholder shows at once, so the check below does not start a second load
			// into this view, which would cancel the avatar's.
			Picasso.with(context)
					.load(WSCallBase.JY_HEAD_IP + username + ".jpg")
					.placeholder(R.drawable.header_girl)
					.into(imageView);
			try {
				if (imageView.getDrawable() == null) {
					Picasso.with(context).load(R.drawable.header_girl)
							.into(imageView);
				}
			} catch (Exception e) {
				Picasso.with(context).load(R.drawable.header_girl)
						.into(imageView);
			}
		} else {
			Picasso.with(context).load(R.drawable.header_girl).into(imageView);
		}
	}

	/**
	 * 从本地缓存加载用户头像，没有缓存时先下载
	 */
	public static void setUserHead(String username, ImageView imageView) {
		// Lower-casing makes the file name case-insensitive: both Alice and alice read alice.jpg.
		username = username.toLowerCase();
		String myJpgPath = fu.getSDPATH() + username + ".jpg";
		if (fu.isFileExist(username + ".jpg")) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(myJpgPath);
				if (fis != null) {
					imageView.setImageBitmap(BitmapFactory.decodeStream(fis));
					fis.close();
				} else {
					imageView.setImageResource(R.drawable.header_girl);
				}
			} catch (Exception e) {
				e.printStackTrace();
				imageView.setImageResource(R.drawable.header_girl);
			}
		} else {
			CacheHeadUtil cu = new CacheHeadUtil();
			// The file is checked again as soon as cacheHead returns, so the image shows only if
			// the file is on disk by then; otherwise the default drawable is set.
			cu.cacheHead(username);
			if (fu.isFileExist(username + ".jpg")) {
				FileInputStream fis;
				try {
					fis = new FileInputStream(myJpgPath);
					if (fis == null) {
						imageView.setImageResource(R.drawable.header_girl);
					}
					imageView.setImageBitmap(BitmapFactory.decodeStream(fis));
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				imageView.setImageResource(R.drawable.header_girl);
			}
		}
	}
}
