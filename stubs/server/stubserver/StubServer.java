/*
 * Stand-in for the app's backend, the HTTP service that com.branedor.school.Urls points at (the
 * system property "school.server" points the app here). It serves every path util.ServerProxy
 * calls and the two upload paths, with the envelope bean.FastJsonRequest parses:
 * {"result":0,"message":payload,"page":{...}} or {"result":n>0,"message":error text}. Form
 * parameters come from the query and the url-encoded body. State lives in memory, seeded from
 * seed.json beside this file ({host} there becomes this server's address).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
	static final int PAGE_SIZE = 10;
	static final String HEADLINE = "头条评论", NEWS = "快迅评论";
	static final int CHECKIN_POINTS = 5;

	/** Starts the server once per JVM on a free port of 127.0.0.1, sets "school.server" to it, returns it. */
	public static synchronized String start() {
		// A system property, not a static field: Robolectric loads this class once per sandbox.
		String address = System.getProperty("stubserver.address");
		if (address == null) {
			try {
				address = new StubServer(0).host;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("stubserver.address", address);
		}
		System.setProperty("school.server", address);
		return address;
	}

	/** Puts the state back to the seed (and drops the uploads). */
	public static void reset() {
		call("/stub/reset");
	}

	/** Publishes an app version as the backend gives it (a number, or any other text), as a release would. */
	public static void publishVersion(Object version) {
		call("/stub/version?version=" + version);
	}

	/** Makes a path answer HTTP 503, as a backend that is down does, until the next reset. */
	public static void down(String path) {
		call("/stub/down?path=" + path);
	}

	/** A table of the server's state, as a test reads it to see what an action stored. */
	public static JSONArray table(String name) {
		return JSON.parseObject(call("/stub/table?name=" + name)).getJSONArray("message");
	}

	private static String call(String path) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
			c.setRequestMethod("POST");
			String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			c.disconnect();
			return answer;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** java stubserver.StubServer [port]: runs the server alone. */
	public static void main(String[] args) throws IOException {
		System.out.println(new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).host);
	}

	interface Handler {
		Object handle(Req r);
	}

	static class Fail extends RuntimeException {
		final int result;

		Fail(int result, String message) {
			super(message);
			this.result = result;
		}
	}

	static Fail fail(String message) {
		return new Fail(1, message);
	}

	/** One request: its parameters, and what the handler adds to the envelope beside "message". */
	class Req {
		final Map<String, String> p;
		final String contentType;
		final byte[] body;
		final JSONObject envelope = new JSONObject();

		Req(Map<String, String> p, String contentType, byte[] body) {
			this.p = p;
			this.contentType = contentType;
			this.body = body;
		}

		String s(String name) {
			String v = p.get(name);
			return v == null ? "" : v.trim();
		}

		long l(String name) {
			try {
				return Long.parseLong(s(name));
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		int i(String name) {
			return (int) l(name);
		}

		JSONObject userOrNull() {
			return find("users", "id", l("userId"));
		}

		JSONObject user() {
			JSONObject u = userOrNull();
			if (u == null) {
				throw fail("请先登录");
			}
			return u;
		}

		/** One page of items (parameter "page", from 1); the envelope's "page" tells where. */
		JSONArray page(List<JSONObject> items) {
			int page = Math.max(1, i("page"));
			JSONObject info = new JSONObject();
			info.put("page", page);
			info.put("pageSize", PAGE_SIZE);
			info.put("total", items.size());
			envelope.put("page", info);
			JSONArray out = new JSONArray();
			for (int k = (page - 1) * PAGE_SIZE; k < Math.min(items.size(), page * PAGE_SIZE); k++) {
				out.add(items.get(k));
			}
			return out;
		}
	}

	private final HttpServer http;
	final String host;
	private final Map<String, Handler> routes = new HashMap<>();
	private JSONObject db;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Set<String> down = ConcurrentHashMap.newKeySet();
	private int orderSeq;

	StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		host = "http://127.0.0.1:" + http.getAddress().getPort();
		seed();
		routes();
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	synchronized void seed() {
		try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/seed.json")) {
			db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", host));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		uploads.clear();
		down.clear();
	}

	// ===================== tables =====================

	JSONArray t(String table) {
		return db.getJSONArray(table);
	}

	List<JSONObject> where(String table, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (int k = 0; k < t(table).size(); k++) {
			JSONObject o = t(table).getJSONObject(k);
			if (test.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	static boolean eq(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	JSONObject find(String table, String key, Object value) {
		List<JSONObject> found = where(table, o -> eq(o.get(key), value));
		return found.isEmpty() ? null : found.get(0);
	}

	JSONObject must(String table, String key, Object value, String error) {
		JSONObject o = find(table, key, value);
		if (o == null) {
			throw fail(error);
		}
		return o;
	}

	int nextId(String table, String key) {
		int max = 0;
		for (JSONObject o : where(table, o -> true)) {
			max = Math.max(max, o.getIntValue(key));
		}
		return max + 1;
	}

	int count(String table, Predicate<JSONObject> test) {
		return where(table, test).size();
	}

	static JSONObject pick(JSONObject src, String... keys) {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, src.get(key));
		}
		return out;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String day(long seconds) {
		return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault()).toString();
	}

	static List<JSONObject> newestFirst(List<JSONObject> items) {
		items.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("addtime")).reversed());
		return items;
	}

	/** Items of a city and of all cities (cityId 0); no city chosen (cityId <= 0) shows all. */
	static boolean inCity(JSONObject o, long cityId) {
		return cityId <= 0 || o.getLongValue("cityId") == 0 || o.getLongValue("cityId") == cityId;
	}

	boolean liked(String kind, Object objId, Object userId) {
		return count("likes", o -> eq(o.get("kind"), kind) && eq(o.get("objId"), objId) && eq(o.get("userId"), userId)) > 0;
	}

	void like(Req r, String kind, Object objId) {
		JSONObject u = r.user();
		if (liked(kind, objId, u.get("id"))) {
			throw fail("您已经赞过了");
		}
		t("likes").add(new JSONObject().fluentPut("kind", kind).fluentPut("objId", objId).fluentPut("userId", u.get("id"))
				.fluentPut("addtime", now()));
	}

	int likes(String kind, Object objId) {
		return count("likes", o -> eq(o.get("kind"), kind) && eq(o.get("objId"), objId));
	}

	// ===================== shapes the app parses =====================

	/** UserLoginBean / UserRegisterBean / MyBean. */
	JSONObject account(JSONObject u) {
		JSONObject out = pick(u, "id", "phone", "pwd", "nickname", "avatar", "coin", "score", "followcount", "viewcount",
				"userprofile", "qq", "weibo", "wechart", "realname", "gender", "birthday");
		out.put("isTodyCheckin", eq(u.get("lastCheckin"), day(now())) ? 1 : 0);
		return out;
	}

	/** CourceBean. */
	JSONObject course(JSONObject c) {
		JSONObject out = pick(c, "id", "name", "picurl", "label", "teachername", "buyCount", "viewcount", "stars", "addtime",
				"isHot", "coinCount");
		out.put("videocount", c.getJSONArray("videos").size());
		JSONObject cat = find("courseCategories", "id", c.get("categoryid"));
		out.put("categoryName", cat == null ? "" : cat.getString("name"));
		return out;
	}

	JSONArray courses(Req r, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : where("courses", test)) {
			out.add(course(c));
		}
		return r.page(out);
	}

	JSONObject video(Object videoId) {
		for (JSONObject c : where("courses", o -> true)) {
			for (int k = 0; k < c.getJSONArray("videos").size(); k++) {
				JSONObject v = c.getJSONArray("videos").getJSONObject(k);
				if (eq(v.get("id"), videoId)) {
					return ((JSONObject) v.clone()).fluentPut("courseid", c.get("id"));
				}
			}
		}
		return null;
	}

	/** NewsBean / HeadLineBean with the counts and the user's marks. */
	JSONObject news(JSONObject n, String typeName, Object userId) {
		JSONObject out = (JSONObject) n.clone();
		int comments = count("comments", o -> eq(o.get("typeName"), typeName) && eq(o.get("objId"), n.get("id")));
		boolean commented = count("comments", o -> eq(o.get("typeName"), typeName) && eq(o.get("objId"), n.get("id"))
				&& eq(o.get("userId"), userId)) > 0;
		out.put("cmmtcount", comments);
		out.put(typeName.equals(NEWS) ? "followcount" : "likecount", likes(typeName, n.get("id")));
		out.put("isPraised", liked(typeName, n.get("id"), userId) ? 1 : 0);
		out.put(typeName.equals(NEWS) ? "isComment" : "isCommented", commented ? 1 : 0);
		return out;
	}

	JSONArray newsList(Req r, String table, String typeName) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject n : newestFirst(where(table, o -> inCity(o, r.l("cityId"))))) {
			out.add(news(n, typeName, r.s("userId")));
		}
		return r.page(out);
	}

	/** ArticleBean. */
	JSONObject article(JSONObject a, Object userId) {
		JSONObject out = pick(a, "articleid", "topic", "content", "nickname", "avatar", "picurls", "addtime");
		out.put("likecount", likes("article", a.get("articleid")));
		out.put("cmmtcount", count("articleComments", o -> eq(o.get("articleid"), a.get("articleid"))));
		out.put("isLiked", liked("article", a.get("articleid"), userId) ? 1 : 0);
		out.put("isCommented", count("articleComments", o -> eq(o.get("articleid"), a.get("articleid"))
				&& eq(o.get("userId"), userId)) > 0 ? 1 : 0);
		return out;
	}

	/** StoreBean. */
	JSONArray products(Req r, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject p : where("products", test)) {
			out.add(pick(p, "id", "name", "address", "price", "picurls", "shorturl", "forwardurl"));
		}
		return r.page(out);
	}

	/** Category id from "categoryId", or from "categoryName" looked up in the table. */
	Object categoryId(Req r, String table) {
		if (!r.s("categoryName").isEmpty()) {
			JSONObject cat = find(table, "name", r.s("categoryName"));
			return cat == null ? -1 : cat.get("id");
		}
		return r.l("categoryId");
	}

	JSONArray list(String table, String... keys) {
		JSONArray out = new JSONArray();
		for (JSONObject o : where(table, o -> true)) {
			out.add(keys.length == 0 ? o : pick(o, keys));
		}
		return out;
	}

	static String field(String type) {
		switch (type.toLowerCase()) {
		case "qq":
			return "qq";
		case "wechat":
		case "weixin":
			return "wechart";
		case "weibo":
		case "sina":
			return "weibo";
		default:
			throw fail("不支持的账号类型");
		}
	}

	JSONObject newUser(String phone, String pwd) {
		JSONObject u = new JSONObject();
		u.put("id", nextId("users", "id"));
		u.put("phone", phone);
		u.put("pwd", pwd);
		u.put("nickname", phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "新用户");
		u.put("avatar", host + "/img/avatar.png");
		for (String key : new String[] { "coin", "score", "followcount", "viewcount", "gender", "birthday" }) {
			u.put(key, 0);
		}
		for (String key : new String[] { "userprofile", "qq", "weibo", "wechart", "realname", "idcard", "lastCheckin" }) {
			u.put(key, "");
		}
		t("users").add(u);
		return u;
	}

	// ===================== paths =====================

	void on(String path, Handler h) {
		routes.put(path, h);
	}

	void routes() {
		on("/api/common/getVersion", r -> db.get("version"));
		on("/api/order/getAlipayConfiginfo", r -> pick(db.getJSONObject("payConfig"), "paterner", "seller", "rsa_private",
				"rsa_public", "notify_url"));

		// ---- account
		on("/api/user/account/register", r -> {
			if (!r.s("phone").matches("^1\\d{10}$") || !r.s("pwd").matches("^[0-9a-zA-Z_]{6,20}$")) {
				throw fail("手机号或密码格式不正确");
			}
			if (find("users", "phone", r.s("phone")) != null) {
				throw fail("该手机号已注册");
			}
			return account(newUser(r.s("phone"), r.s("pwd")));
		});
		on("/api/user/account/login", r -> {
			JSONObject u = must("users", "phone", r.s("phone"), "该手机号未注册");
			if (r.s("phone").isEmpty() || !eq(u.get("pwd"), r.s("pwd"))) {
				throw fail("密码错误");
			}
			return account(u);
		});
		on("/api/user/account/setNewPwd", r -> {
			JSONObject u = must("users", "phone", r.s("phone"), "该手机号未注册");
			if (r.s("phone").isEmpty() || !r.s("newPwd").matches("^[0-9a-zA-Z_]{6,20}$")) {
				throw fail("密码格式不正确");
			}
			u.put("pwd", r.s("newPwd"));
			return account(u);
		});
		on("/api/account/openconnect/getAccountInfo", r -> {
			String openid = r.s("openid");
			JSONObject u = openid.isEmpty() ? null : find("users", field(r.s("type")), openid);
			if (u == null) {
				throw fail("该账号尚未注册");
			}
			return account(u);
		});
		on("/api/account/openconnect/regByOpenconnect", r -> {
			String openid = r.s("openid"), field = field(r.s("type"));
			if (openid.isEmpty()) {
				throw fail("授权信息不完整");
			}
			JSONObject u = find("users", field, openid);
			if (u == null) {
				u = newUser("", "");
				u.put(field, openid);
				JSONObject info = r.s("json").isEmpty() ? new JSONObject() : JSON.parseObject(r.s("json"));
				if (info.getString("username") != null) {
					u.put("nickname", info.getString("username"));
				}
				if (info.getString("pictureSmall") != null) {
					u.put("avatar", info.getString("pictureSmall"));
				}
				u.put("gender", "0".equals(info.getString("gender")) ? 0 : 1);
			}
			return account(u);
		});
		on("/api/account/openconnect/binding", r -> {
			JSONObject u = r.user();
			String openid = r.s("openid"), field = field(r.s("type"));
			JSONObject other = openid.isEmpty() ? null : find("users", field, openid);
			if (openid.isEmpty() || (other != null && other != u)) {
				throw fail(openid.isEmpty() ? "授权信息不完整" : "该账号已绑定其他用户");
			}
			u.put(field, openid);
			return account(u);
		});

		// ---- profile, credits, feedback
		on("/api/user/center/profile/get", r -> account(r.user()));
		on("/api/user/center/profile/update", r -> {
			JSONObject u = r.user();
			// A request without any profile text (a balance read, an order note) changes nothing.
			boolean save = false;
			for (String key : new String[] { "nickname", "avatar", "realname", "idcard", "userprofile" }) {
				if (r.p.containsKey(key)) {
					u.put(key, r.s(key));
					save = true;
				}
			}
			if (save && r.l("gender") >= 0) {
				u.put("gender", r.l("gender"));
			}
			if (save && r.l("birthday") > 0) {
				u.put("birthday", r.l("birthday"));
			}
			return account(u);
		});
		on("/api/user/center/checkin", r -> {
			JSONObject u = r.user();
			if (eq(u.get("lastCheckin"), day(now()))) {
				throw fail("今天已经签到过了");
			}
			u.put("lastCheckin", day(now()));
			u.put("score", u.getIntValue("score") + CHECKIN_POINTS);
			t("scorelog").add(new JSONObject().fluentPut("id", nextId("scorelog", "id")).fluentPut("userid", u.get("id"))
					.fluentPut("message", "每日签到").fluentPut("addtime", now()).fluentPut("sore", CHECKIN_POINTS));
			return CHECKIN_POINTS;
		});
		on("/api/user/center/scoreloglist", r -> {
			Object id = r.user().get("id");
			return r.page(newestFirst(where("scorelog", o -> eq(o.get("userid"), id))));
		});
		on("/api/user/center/feedback/add", r -> {
			if (r.s("content").isEmpty()) {
				throw fail("请填写反馈内容");
			}
			t("feedback").add(new JSONObject().fluentPut("userId", r.s("userId")).fluentPut("deviceInfo", r.s("deviceInfo"))
					.fluentPut("content", r.s("content")).fluentPut("addtime", now()));
			return "提交成功，感谢您的反馈";
		});

		// ---- wallet
		on("/api/order/recharegement/create", r -> {
			JSONObject u = r.user();
			double sum;
			try {
				sum = Double.parseDouble(r.s("sum"));
			} catch (NumberFormatException e) {
				sum = 0;
			}
			if (!(sum > 0)) {
				throw fail("充值金额不正确");
			}
			if (!r.s("payMethod").equals("wxpay") && !r.s("payMethod").equals("alipay")) {
				throw fail("不支持的支付方式");
			}
			String orderNo = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(java.time.LocalDateTime.now())
					+ String.format("%04d", ++orderSeq);
			t("orders").add(new JSONObject().fluentPut("orderNo", orderNo).fluentPut("userId", u.get("id")).fluentPut("sum", sum)
					.fluentPut("payMethod", r.s("payMethod")).fluentPut("status", 0).fluentPut("addtime", now()));
			JSONObject pay = db.getJSONObject("payConfig");
			// In WeChat Pay, the prepay id comes from WeChat's order API and the sign is a keyed
			// MD5 or HMAC-SHA256 over the sorted fields. Here the prepay id, nonce and sign are
			// all made from the order number.
			r.envelope.put("extra", new JSONObject().fluentPut("appid", pay.get("wxAppid")).fluentPut("partnerid", pay.get("wxPartnerid"))
					.fluentPut("prepayid", "wx" + orderNo).fluentPut("packageinfo", "Sign=WXPay")
					.fluentPut("noncestr", Long.toHexString(orderNo.hashCode() & 0xffffffffL)).fluentPut("timestamp", String.valueOf(now()))
					.fluentPut("sign", Integer.toHexString((orderNo + pay.get("wxAppid")).hashCode()).toUpperCase()));
			return orderNo;
		});

		// ---- home
		on("/api/home/ad/list", r -> list("homeBanners"));
		on("/api/home/city/list", r -> list("cities"));
		on("/api/home/notice/list", r -> newsList(r, "headlines", HEADLINE));
		on("/api/news/get", r -> newsList(r, "news", NEWS));
		on("/api/home/notice/detail", r -> news(must("headlines", "id", r.l("headlineId"), "头条不存在"), HEADLINE, r.s("userId")));
		on("/api/news/detail", r -> news(must("news", "id", r.l("newsId"), "快讯不存在"), NEWS, r.s("userId")));
		on("/api/home/addPraise", r -> {
			like(r, HEADLINE, must("headlines", "id", r.l("headlineId"), "头条不存在").get("id"));
			return "点赞成功";
		});
		on("/api/news/follow", r -> {
			like(r, NEWS, must("news", "id", r.l("newsId"), "快讯不存在").get("id"));
			return "点赞成功";
		});
		on("/api/comment/add", r -> {
			JSONObject u = r.user();
			String table = r.s("typeName").equals(HEADLINE) ? "headlines" : r.s("typeName").equals(NEWS) ? "news" : null;
			if (table == null || find(table, "id", r.l("objId")) == null) {
				throw fail("评论对象不存在");
			}
			if (r.s("content").isEmpty()) {
				throw fail("请填写评论内容");
			}
			t("comments").add(new JSONObject().fluentPut("id", nextId("comments", "id")).fluentPut("typeName", r.s("typeName"))
					.fluentPut("objId", r.l("objId")).fluentPut("userId", u.get("id")).fluentPut("content", r.s("content"))
					.fluentPut("addtime", now()));
			return "评论成功";
		});
		on("/api/comment/list", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : newestFirst(where("comments", o -> eq(o.get("typeName"), r.s("typeName")) && eq(o.get("objId"), r.l("objId"))))) {
				JSONObject u = find("users", "id", c.get("userId"));
				out.add(new JSONObject().fluentPut("username", u.get("nickname")).fluentPut("avatar", u.get("avatar"))
						.fluentPut("content", c.get("content")).fluentPut("addtime", c.get("addtime")));
			}
			return out;
		});
		on("/api/home/rank/list", r -> {
			List<JSONObject> out = where("ranking", o -> true);
			out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("viewcount")).reversed());
			return r.page(out);
		});

		// ---- events
		on("/api/activity/get", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject a : newestFirst(where("activities", o -> inCity(o, r.l("cityId"))))) {
				out.add(pick(a, "id", "title", "content", "address", "pics"));
			}
			return r.page(out);
		});
		on("/api/activity/appoint", r -> {
			JSONObject u = r.user();
			JSONObject a = must("activities", "id", r.l("activityId"), "活动不存在");
			if (count("signups", o -> eq(o.get("userId"), u.get("id")) && eq(o.get("activityid"), a.get("id"))) > 0) {
				return "您已经报名过了";
			}
			t("signups").add(new JSONObject().fluentPut("activityid", a.get("id")).fluentPut("userId", u.get("id"))
					.fluentPut("username", r.s("username")).fluentPut("contactphone", r.s("contactphone"))
					.fluentPut("appointAddress", r.s("address")).fluentPut("recommender", r.s("recommender"))
					.fluentPut("status", 0).fluentPut("addtime", now()));
			return "报名成功";
		});
		on("/api/user/center/myactivity", r -> {
			Object id = r.user().get("id");
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject s : newestFirst(where("signups", o -> eq(o.get("userId"), id)))) {
				JSONObject a = find("activities", "id", s.get("activityid"));
				out.add(pick(s, "activityid", "status", "username", "contactphone", "appointAddress", "recommender")
						.fluentPut("title", a.get("title")).fluentPut("content", a.get("content")).fluentPut("pics", a.get("pics")));
			}
			return r.page(out);
		});

		// ---- courses
		on("/api/couse/category/list", r -> list("courseCategories"));
		on("/api/course/ad/list", r -> list("courseBanners"));
		on("/api/course/hot/list", r -> courses(r, c -> c.getIntValue("isHot") == 1));
		on("/api/course/recomand/list", r -> courses(r, c -> c.getIntValue("recommend") == 1));
		on("/api/course/listByCategory", r -> {
			Object id = categoryId(r, "courseCategories");
			return courses(r, c -> eq(c.get("categoryid"), id));
		});
		on("/api/course/search", r -> {
			String key = r.s("keyWord");
			return courses(r, c -> (c.getString("name") + c.getString("label") + c.getString("teachername")).contains(key));
		});
		on("/api/course/detail", r -> {
			JSONObject c = must("courses", "id", r.l("courseId"), "课程不存在");
			c.put("viewcount", c.getIntValue("viewcount") + 1);
			JSONObject course = (JSONObject) c.clone();
			course.remove("videos");
			course.remove("recommend");
			course.put("videocount", c.getJSONArray("videos").size());
			course.put("isAdded", count("userCourses", o -> eq(o.get("courseId"), c.get("id")) && eq(o.get("userId"), r.s("userId"))) > 0 ? 1 : 0);
			JSONArray videos = new JSONArray();
			for (int k = 0; k < c.getJSONArray("videos").size(); k++) {
				videos.add(((JSONObject) c.getJSONArray("videos").getJSONObject(k).clone()).fluentPut("courseid", c.get("id")));
			}
			return new JSONObject().fluentPut("course", course).fluentPut("videos", videos);
		});
		on("/api/course/buy", r -> {
			JSONObject u = r.user();
			JSONObject c = must("courses", "id", r.l("courseId"), "课程不存在");
			int price = c.getIntValue("coinCount");
			if (count("userCourses", o -> eq(o.get("courseId"), c.get("id")) && eq(o.get("userId"), u.get("id"))) > 0) {
				throw fail(price > 0 ? "您已购买该课程" : "您已添加该课程");
			}
			if (u.getIntValue("coin") < price) {
				throw new Fail(2, "金币不足，请先充值");
			}
			u.put("coin", u.getIntValue("coin") - price);
			c.put("buyCount", c.getIntValue("buyCount") + 1);
			t("userCourses").add(new JSONObject().fluentPut("userId", u.get("id")).fluentPut("courseId", c.get("id"))
					.fluentPut("paid", price > 0 ? 1 : 0).fluentPut("addtime", now()));
			return price > 0 ? "购买成功" : "添加成功";
		});
		on("/api/user/center/mycourse", r -> {
			Object id = r.user().get("id");
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject uc : newestFirst(where("userCourses", o -> eq(o.get("userId"), id)
					&& (r.s("type").isEmpty() || o.getIntValue("paid") == (r.s("type").equals("0") ? 1 : 0))))) {
				JSONObject c = find("courses", "id", uc.get("courseId"));
				JSONArray videos = c.getJSONArray("videos");
				out.add(pick(c, "name", "label", "picurl", "viewcount").fluentPut("courseid", c.get("id"))
						.fluentPut("videourl", videos.isEmpty() ? "" : videos.getJSONObject(0).get("url")));
			}
			return r.page(out);
		});
		on("/api/user/center/mycourse/video/list", r -> {
			JSONObject c = must("courses", "id", r.l("courseId"), "课程不存在");
			JSONArray out = new JSONArray();
			for (int k = 0; k < c.getJSONArray("videos").size(); k++) {
				out.add(pick(c.getJSONArray("videos").getJSONObject(k), "id", "name", "pic", "viewCount", "time"));
			}
			return out;
		});

		// ---- class schedule: one video per slot (1-7) of a day
		on("/api/user/center/myschdule/add", r -> {
			JSONObject u = r.user();
			JSONObject v = video(r.l("videoId"));
			int index = r.i("index");
			if (v == null || index < 1 || index > 7 || r.l("addtime") < 0) {
				throw fail("添加失败");
			}
			String day = day(r.l("addtime"));
			t("schedules").removeAll(where("schedules", o -> eq(o.get("userId"), u.get("id")) && eq(o.get("day"), day)
					&& o.getIntValue("index") == index));
			t("schedules").add(new JSONObject().fluentPut("id", nextId("schedules", "id")).fluentPut("userId", u.get("id"))
					.fluentPut("videoId", v.get("id")).fluentPut("index", index).fluentPut("day", day));
			return "添加成功";
		});
		on("/api/user/center/myschdule/list", r -> {
			Object id = r.user().get("id");
			String day = day(r.l("time"));
			// Slot n is entry n-1; empty slots before the last taken one are null.
			JSONArray out = new JSONArray();
			for (JSONObject s : where("schedules", o -> eq(o.get("userId"), id) && eq(o.get("day"), day))) {
				JSONObject v = video(s.get("videoId"));
				while (out.size() < s.getIntValue("index")) {
					out.add(null);
				}
				out.set(s.getIntValue("index") - 1, new JSONObject().fluentPut("id", s.get("id")).fluentPut("videoname", v.get("name"))
						.fluentPut("videopicurl", v.get("pic")).fluentPut("videourl", v.get("url")));
			}
			return out;
		});
		on("/api/user/center/myschdule/delete", r -> {
			Object id = r.user().get("id");
			List<JSONObject> found = where("schedules", o -> eq(o.get("id"), r.l("recordId")) && eq(o.get("userId"), id));
			if (found.isEmpty()) {
				throw fail("记录不存在");
			}
			t("schedules").removeAll(found);
			return "删除成功";
		});

		// ---- community
		on("/api/article/type/list", r -> list("articleTypes"));
		on("/api/article/list", r -> {
			boolean vip = !r.s("isVip").isEmpty() && !r.s("isVip").equals("0");
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject a : newestFirst(where("articles", o -> (r.s("typeId").isEmpty() || eq(o.get("typeId"), r.s("typeId")))
					&& (!vip || o.getIntValue("vip") == 1)))) {
				out.add(article(a, r.s("userId")));
			}
			return r.page(out);
		});
		on("/api/article/detail", r -> article(must("articles", "articleid", r.l("articleId"), "帖子不存在"), r.s("userId")));
		on("/api/article/add", r -> {
			JSONObject u = r.user();
			if (r.s("content").isEmpty()) {
				throw fail("请填写帖子内容");
			}
			int id = nextId("articles", "articleid");
			t("articles").add(new JSONObject().fluentPut("articleid", id).fluentPut("userId", u.get("id"))
					.fluentPut("nickname", u.get("nickname")).fluentPut("avatar", u.get("avatar")).fluentPut("topic", r.s("topic"))
					.fluentPut("content", r.s("content")).fluentPut("picurls", r.s("picurls")).fluentPut("addtime", now())
					.fluentPut("typeId", r.l("typeId")).fluentPut("cityId", r.l("cityId")).fluentPut("vip", 0));
			return id;
		});
		on("/api/article/like", r -> {
			like(r, "article", must("articles", "articleid", r.l("articleId"), "帖子不存在").get("articleid"));
			return "点赞成功";
		});
		on("/api/article/comment/add", r -> {
			JSONObject u = r.user();
			JSONObject a = must("articles", "articleid", r.l("articleId"), "帖子不存在");
			if (r.s("content").isEmpty()) {
				throw fail("请填写评论内容");
			}
			t("articleComments").add(new JSONObject().fluentPut("id", nextId("articleComments", "id"))
					.fluentPut("articleid", a.get("articleid")).fluentPut("userId", u.get("id")).fluentPut("content", r.s("content"))
					.fluentPut("addtime", now()));
			return "评论成功";
		});
		on("/api/article/comment/list", r -> {
			List<JSONObject> out = new ArrayList<>();
			for (JSONObject c : newestFirst(where("articleComments", o -> eq(o.get("articleid"), r.l("articleId"))))) {
				JSONObject u = find("users", "id", c.get("userId"));
				out.add(new JSONObject().fluentPut("nickname", u.get("nickname")).fluentPut("avatar", u.get("avatar"))
						.fluentPut("content", c.get("content")).fluentPut("addtime", c.get("addtime")));
			}
			return r.page(out);
		});

		// ---- shop
		on("/api/product/category/list", r -> list("productCategories"));
		on("/api/product/hot", r -> products(r, p -> p.getIntValue("isHot") == 1));
		on("/api/product/search", r -> products(r, p -> (p.getString("name") + p.getString("address")).contains(r.s("keyWord"))));
		on("/api/product/list", r -> {
			Object id = categoryId(r, "productCategories");
			return products(r, p -> eq(p.get("categoryid"), id));
		});

		// ---- teachers
		on("/api/teacher/category", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject cat : where("teacherCategories", o -> true)) {
				JSONArray teachers = new JSONArray();
				for (JSONObject te : where("teachers", o -> eq(o.get("categoryid"), cat.get("categoryid")))) {
					teachers.add(pick(te, "id", "name", "avatar", "courseName"));
				}
				out.add(pick(cat, "name", "categoryid").fluentPut("teacherlist", teachers));
			}
			return out;
		});
		on("/api/teacher/category/list", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject te : where("teachers", o -> eq(o.get("categoryid"), r.l("categoryId")))) {
				out.add(pick(te, "id", "name", "avatar", "courseName"));
			}
			return out;
		});
		on("/api/teacher/detail", r -> {
			JSONObject te = must("teachers", "id", r.l("teacherId"), "老师不存在");
			JSONArray courses = new JSONArray();
			for (Object name : te.getJSONArray("courses")) {
				courses.add(new JSONObject().fluentPut("courseName", name));
			}
			return pick(te, "avatar", "age", "weixin", "description", "banner").fluentPut("nickname", te.get("name"))
					.fluentPut("courseList", courses);
		});

		// ---- province / city / district / school / grade
		on("/api/common/province/list", r -> list("provinces"));
		on("/api/common/city/list", r -> new JSONArray(new ArrayList<>(where("provinceCities", o -> eq(o.get("provinceno"), r.l("provinceId"))))));
		on("/api/common/area/list", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject a : where("areas", o -> eq(o.get("cityno"), r.l("cityNo")))) {
				out.add(pick(a, "areaId", "area"));
			}
			return out;
		});
		on("/api/common/school/list", r -> new JSONArray(new ArrayList<>(where("schools", o -> eq(o.get("areano"), r.l("areaId"))))));
		on("/api/common/gradelist", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject g : where("grades", o -> eq(o.get("gradetype"), r.l("gradeType")))) {
				out.add(pick(g, "name"));
			}
			return out;
		});

		// ---- uploads (multipart, part "files"): kept in memory, answered with their URLs
		Handler upload = r -> {
			List<String> urls = new ArrayList<>();
			for (Map.Entry<String, byte[]> file : files(r.contentType, r.body)) {
				String name = (uploads.size() + 1) + file.getKey().replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
				uploads.put(name, file.getValue());
				urls.add(host + "/upload/" + name);
			}
			if (urls.isEmpty()) {
				throw fail("没有上传文件");
			}
			return String.join(",", urls);
		};
		on("/api/upload.ashx", upload);
		on("/api/v1/picture/upload", upload);

		on("/stub/reset", r -> {
			seed();
			return "reset";
		});
		on("/stub/table", r -> t(r.s("name")));
		on("/stub/down", r -> down.add(r.s("path")));
		on("/stub/version", r -> {
			db.getJSONObject("version").put("version", r.s("version"));
			return "version";
		});
	}

	// ===================== HTTP =====================

	void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path.hashCode()));
			} else if (path.startsWith("/upload/")) {
				byte[] data;
				synchronized (this) {
					data = uploads.get(path.substring("/upload/".length()));
				}
				send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data == null ? new byte[0] : data);
			} else if (path.startsWith("/media/")) {
				send(ex, 200, "video/mp4", new byte[0]);
			} else if (path.startsWith("/h5/")) {
				send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (down.contains(path)) {
				send(ex, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
			} else if (!routes.containsKey(path)) {
				send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, String> params = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), params);
				if (contentType == null || !contentType.startsWith("multipart/")) {
					form(new String(body, StandardCharsets.UTF_8), params);
				}
				Req r = new Req(params, contentType, body);
				JSONObject envelope;
				synchronized (this) {
					try {
						Object message = routes.get(path).handle(r);
						envelope = new JSONObject().fluentPut("result", 0).fluentPut("message", message).fluentPut("page", new JSONObject());
						envelope.putAll(r.envelope);
					} catch (Fail f) {
						envelope = new JSONObject().fluentPut("result", f.result).fluentPut("message", f.getMessage());
					}
				}
				send(ex, 200, "application/json; charset=UTF-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The file parts of a multipart/form-data body: file name and content, in order. */
	static List<Map.Entry<String, byte[]>> files(String contentType, byte[] body) {
		List<Map.Entry<String, byte[]>> out = new ArrayList<>();
		if (contentType == null || !contentType.contains("boundary=")) {
			return out;
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Pattern filename = Pattern.compile("filename=\"([^\"]*)\"");
		for (int start = indexOf(body, delimiter, 0), next; start >= 0; start = next) {
			next = indexOf(body, delimiter, start + delimiter.length);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headerEnd < 0 || headerEnd > next) {
				break;
			}
			Matcher m = filename.matcher(new String(body, start, headerEnd - start, StandardCharsets.UTF_8));
			if (m.find()) {
				out.add(new AbstractMap.SimpleEntry<>(m.group(1), Arrays.copyOfRange(body, headerEnd + 4, next - 2)));
			}
		}
		return out;
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static void form(String encoded, Map<String, String> into) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** A 64x64 PNG of one colour. */
	static byte[] png(int seed) throws IOException {
		int size = 64, rgb = seed & 0x7f7f7f | 0x808080;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < size; y++) {
				z.write(0);
				for (int x = 0; x < size; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(OutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		d.writeInt(data.length);
		d.write(name);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
