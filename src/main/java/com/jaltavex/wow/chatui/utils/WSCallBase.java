/*
 * Holds the server URLs, all built at class load from a host:port taken from the wow.server system
 * property, and the HTTP helpers that use them. getHead, getVoice and getHeadInputStream fetch a
 * file by name from the head or voice upload path. exeJY posts a JSON object to an API method and
 * returns the response text. These four helpers catch every exception, print it and return null,
 * so callers see a failure only as null.
 */
package com.jaltavex.wow.chatui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 调用接口基类
 */
public class WSCallBase {

	/**
	 * 好友操作类型
	 */
	public static final int addFriend = 1;
	public static final int deleteFriend = 2;

	/**
	 * IP 主机地址（host:port），可由系统属性 wow.server 指定
	 */
	public static final String IP = System.getProperty("wow.server", "203.0.113.10:4149");
	/**
	 * Each base is the prefix to which a file or method name is appended; for example, JY_HEAD_IP
	 * + "bob.jpg" is an avatar URL. Setting wow.server after the class loads has no effect, since
	 * these are computed once.
	 */
	public static final String JY_IP = "http://" + IP + "/wow/api/";
	public static final String JY_IMAGE_IP = "http://" + IP + "/wow/upload/android/image/";
	public static final String JY_VOICE_IP = "http://" + IP + "/wow/upload/android/voice/";
	public static final String JY_HEAD_IP = "http://" + IP + "/wow/upload/android/head/";

	public static String TITLE = "WSCallBase";

	public static int pageSize = 10;

	public static String url = "http://" + IP + "/wow/upload/";

	public static String apkUrl = url + "android/wow.apk";
	public static String apkUrls = "http://qn.yingyonghui.com/apk/2865607/47150da2fcde4db6a17520e7dc6959a2";
	public static String appXml = url + "xml/update.xml";

	public static final String savePath = "/sdcard/update/";

	/**
	 * Concatenated directly, which relies on savePath ending with a slash.
	 */
	public static final String saveFileName = savePath + "wow.apk";

	private Context context = null;

	/**
	 * 构造方法
	 */
	public WSCallBase() {

	}
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public WSCallBase(Context context) {
		this.context = context;
	}

	/**
	 * 获取用户头像
	 * 
	 * @param url 头像文件名
	 * @return 请求失败时为 null
	 */
	public Bitmap getHead(String url) {
		Bitmap map = null;
		try {
			URL bitmapUrl = new URL(JY_HEAD_IP + url);
			HttpURLConnection conn = (HttpURLConnection) bitmapUrl
					.openConnection();
			conn.connect();
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				InputStream is = conn.getInputStream();
				// Only a 200 response is decoded, and decodeStream returns null for data it cannot
				// decode, so the result can be null even when the request succeeds.
				map = BitmapFactory.decodeStream(is);
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 获取用户语音
	 * 
	 * @param voiceUrl 语音文件名
	 * @return 请求失败时为 null
	 */
	public InputStream getVoice(String voiceUrl) {
		InputStream is = null;
		try {
			URL bitmapUrl = new URL(JY_VOICE_IP + voiceUrl);
			HttpURLConnection conn = (HttpURLConnection) bitmapUrl
					.openConnection();
			conn.connect();
			// The open stream is returned without being read or closed, so the caller owns it and
			// its connection; any status other than 200 yields null.
			if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
				is = conn.getInputStream();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 获取用户图像
	 * 
	 * @param url 头像文件名
	 */
	public InputStream getHeadInputStream(String url) {
		InputStream is = null;
		try {
			URL bitmapUrl = new URL(JY_HEAD_IP + url);
			HttpURLConnection conn = (HttpURLConnection) bitmapUrl
					.openConnection();
			// There is no status check here: for an error status, HttpURLConnection.getInputStream
			// throws, and the catch turns that into null.
			conn.connect();
			// The caller reads the stream and closes it.
			is = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 执行方法
	 * 
	 * @param method
	 * @param JSobj
	 * @return
	 */
	public Object exe(String method, JSONObject JSobj) {
		return null;
	}

	/**
	 * 执行方法
	 * 
	 * @param method 接口名
	 * @param JSobj 请求参数，作为 paramJson 提交
	 * @return 响应内容，失败时为 null
	 */
	public Object exeJY(String method, JSONObject JSobj) {
		try {
			HttpPost httpPost = new HttpPost(JY_IP + method);
			// Without JSobj the post carries no body. With it, the JSON text is URL-encoded as
			// UTF-8 under the single form field paramJson, so method "login" posts to JY_IP +
			// "login".
			if (JSobj != null) {
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("paramJson", JSobj
						.toString()));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairList,
						"UTF-8");
				httpPost.setEntity(entity);
			}
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpPost);
			// Any status other than 200 falls through to null, the same value an exception gives,
			// so callers cannot tell the two apart.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String responseContent;
				responseContent = EntityUtils
						.toString(httpResponse.getEntity());
				return responseContent;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
