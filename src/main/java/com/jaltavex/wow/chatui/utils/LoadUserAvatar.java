package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像加载：内存里有就直接返回，没有就在后台线程下载，下载完在主线程回调
 */
public class LoadUserAvatar {

	/**
	 * 以url为key的内存缓存，所有实例共用
	 */
	private static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 16)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean useCache;

	/**
	 * @param useCache 下载的头像是否放入内存缓存
	 */
	public LoadUserAvatar(Context context, boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * @return 已缓存的头像，没有时返回null，下载完成后通过callBack给出
	 */
	public Bitmap loadImage(final ImageView imageView, final String url,
			final ImageDownloadedCallBack callBack) {
		Bitmap bitmap = imageCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (useCache) {
					imageCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onImageDownloaded(imageView, bitmap);
					}
				});
			}
		}).start();
		return null;
	}

	/**
	 * 清空缓存：头像换了以后文件名不变，下次要从服务器重新下载
	 */
	public static void clearCache() {
		imageCache.evictAll();
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface ImageDownloadedCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}
}
