// A stand-in for the app's HTTP API server at WSCallBase.IP (/wow/api/user/* and /wow/upload/android/*):
// all state in memory, on a loopback port. Its voice folder starts with the placeholder clips in voice/ beside
// this file (short tones, one per entry of the app's voice catalogue res/raw/voices.json, made once with sox and
// lame), so the voice panel's clips can be fetched.
package com.jaltavex.wow.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer {

	/** 用户资料字段（findUser type 1 全部返回） */
	static final String[] FIELDS = { "account", "userName", "sex", "age", "place", "city", "area",
			"signature", "phone", "head" };
	/** 年龄段代码 1..5 的下限和上限 */
	static final int[][] AGES = { {}, { 0, 17 }, { 18, 22 }, { 23, 26 }, { 27, 34 }, { 35, Integer.MAX_VALUE } };

	private final HttpServer server;
	private final File uploadDir;
	/** account -> 资料（含 password） */
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	/** "owner\nfriend" */
	private final Set<String> friends = new HashSet<String>();
	/** "userId\nfriendId" */
	private final Set<String> bans = new HashSet<String>();

	private ApiServer(int port, File uploadDir) throws IOException {
		this.uploadDir = uploadDir;
		for (String kind : new String[] { "head", "voice", "image" }) {
			new File(uploadDir, kind).mkdirs();
		}
		try {
			for (File clip : new File(ApiServer.class.getResource("voice").toURI()).listFiles()) {
				Files.copy(clip.toPath(), new File(uploadDir, "voice/" + clip.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wow/api/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				api(ex);
			}
		});
		server.createContext("/wow/upload/android/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				file(ex);
			}
		});
	}

	/** port 0 = any free port */
	public static ApiServer start(int port, File uploadDir) throws IOException {
		ApiServer s = new ApiServer(port, uploadDir);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4149;
		File dir = new File(args.length > 1 ? args[1] : "upload");
		ApiServer s = start(port, dir);
		System.out.println("ApiServer on 127.0.0.1:" + s.getPort() + " (-Dwow.server=127.0.0.1:" + s.getPort()
				+ "), uploads in " + dir.getAbsolutePath());
	}

	private void api(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring("/wow/api/".length());
		JSONObject reply;
		try {
			JSONObject p = new JSONObject();
			for (String pair : new String(readAll(ex.getRequestBody()), "UTF-8").split("&")) {
				if (pair.startsWith("paramJson=")) {
					p = new JSONObject(URLDecoder.decode(pair.substring(10), "UTF-8"));
				}
			}
			synchronized (this) {
				reply = call(method, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = status("104");
		}
		if (reply == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] out = reply.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** 返回 null 表示没有这个接口 */
	private JSONObject call(String method, JSONObject p) throws Exception {
		if (method.equals("user/addUser")) {
			String account = str(p, "account"), password = str(p, "password");
			if (account.isEmpty() || password.isEmpty()) {
				return status("104");
			}
			if (users.containsKey(account)) {
				return status("105");
			}
			Map<String, String> u = new LinkedHashMap<String, String>();
			for (String f : FIELDS) {
				u.put(f, "");
			}
			u.put("account", account);
			u.put("password", password);
			users.put(account, u);
			return status("200");
		}
		if (method.equals("user/findUser")) {
			String type = str(p, "type");
			if (type.equals("1")) {
				Map<String, String> u = users.get(str(p, "account"));
				if (u == null) {
					return status("104");
				}
				JSONObject data = new JSONObject();
				for (String f : FIELDS) {
					data.put(f, u.get(f));
				}
				return status("200").put("data", data);
			}
			if (type.equals("3")) {
				return search(p);
			}
			return status("104");
		}
		if (method.equals("user/editUser")) {
			String account = str(p, "account");
			Map<String, String> u = users.get(account);
			if (u == null) {
				return status("104");
			}
			for (String f : FIELDS) {
				if (!f.equals("account") && !f.equals("head") && p.has(f) && !p.isNull(f)) {
					u.put(f, str(p, f));
				}
			}
			String head = str(p, "head");
			if (!head.isEmpty()) {
				FileOutputStream fos = new FileOutputStream(new File(uploadDir, "head/" + account + ".jpg"));
				fos.write(Base64.getMimeDecoder().decode(head));
				fos.close();
				u.put("head", account + ".jpg");
			}
			return status("200");
		}
		if (method.equals("user/editUsersPwd")) {
			Map<String, String> u = users.get(str(p, "account"));
			String type = str(p, "type"), newPwd = str(p, "newPassWord");
			if (u == null || newPwd.isEmpty()) {
				return status("104");
			}
			boolean ok = type.equals("1") && u.get("password").equals(str(p, "password"))
					|| type.equals("2") && !u.get("phone").isEmpty() && u.get("phone").equals(str(p, "phone"));
			if (!ok) {
				return status("104");
			}
			u.put("password", newPwd);
			return status("200");
		}
		if (method.equals("user/addFriend")) {
			return pair(friends, str(p, "ownerUser"), str(p, "friendUser"), str(p, "type"));
		}
		if (method.equals("user/sendMessage")) {
			return pair(bans, str(p, "userId"), str(p, "friendId"), str(p, "type"));
		}
		return null;
	}

	/** findUser type 3：按条件查找，分页 */
	private JSONObject search(JSONObject p) throws Exception {
		String name = str(p, "userName"), age = str(p, "age");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : users.values()) {
			if (!u.get("userName").contains(name) || !age.isEmpty() && !inAge(u.get("age"), Integer.parseInt(age))) {
				continue;
			}
			boolean ok = true;
			for (String f : new String[] { "sex", "place", "city", "area" }) {
				if (!str(p, f).isEmpty() && !str(p, f).equals(u.get(f))) {
					ok = false;
				}
			}
			if (ok) {
				found.add(u);
			}
		}
		if (found.isEmpty()) {
			return status("200").put("data", "");
		}
		int page = str(p, "currentPage").isEmpty() ? 1 : Integer.parseInt(str(p, "currentPage"));
		int size = str(p, "pageSize").isEmpty() ? 10 : Integer.parseInt(str(p, "pageSize"));
		int totalPage = (found.size() + size - 1) / size;
		if (page < 1 || page > totalPage) {
			return status("104");
		}
		JSONArray list = new JSONArray();
		for (Map<String, String> u : found.subList((page - 1) * size, Math.min(page * size, found.size()))) {
			list.put(new JSONObject().put("account", u.get("account")).put("userName", u.get("userName"))
					.put("sex", u.get("sex")).put("head", u.get("head")));
		}
		// list 必须在最后：FriendsActivity 从第一个 "[" 截到末尾
		JSONObject data = new JSONObject().put("totalPage", String.valueOf(totalPage)).put("list", list);
		return status("200").put("data", data);
	}

	private static boolean inAge(String age, int code) {
		try {
			int a = Integer.parseInt(age);
			return code >= 1 && code <= 5 && a >= AGES[code][0] && a <= AGES[code][1];
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 好友 / 禁言：type 1 记下，type 2 去掉 */
	private JSONObject pair(Set<String> set, String a, String b, String type) {
		if (!users.containsKey(a) || !users.containsKey(b)) {
			return status("104");
		}
		if (type.equals("1")) {
			set.add(a + "\n" + b);
		} else if (type.equals("2")) {
			set.remove(a + "\n" + b);
		} else {
			return status("104");
		}
		return status("200");
	}

	/** GET /wow/upload/android/{head,voice,image}/<file> */
	private void file(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().substring("/wow/upload/android/".length()).split("/", 2);
		File f = parts.length == 2 && parts[0].matches("head|voice|image") && !parts[1].contains("..")
				? new File(uploadDir, parts[0] + "/" + parts[1]) : null;
		if (f == null || !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", parts[0].equals("voice") ? "audio/mpeg" : "image/jpeg");
		ex.sendResponseHeaders(200, f.length());
		OutputStream os = ex.getResponseBody();
		Files.copy(f.toPath(), os);
		os.close();
	}

	private static JSONObject status(String code) {
		try {
			return new JSONObject().put("status", code);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 数字或字符串都按字符串读，没有时为 "" */
	private static String str(JSONObject p, String key) {
		return p.isNull(key) ? "" : p.optString(key);
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
