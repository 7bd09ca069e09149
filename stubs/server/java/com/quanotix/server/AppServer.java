// Stand-in for the app's own HTTP server (see the class comment for every OPT and path it serves).
package com.quanotix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's own HTTP server (which cannot be had): a small JDK HttpServer on 127.0.0.1 whose
 * data comes from the class-path file appserver/data.json (fresh state for every instance). Text messages
 * and mails it would send (SMS codes, image-captcha codes, activation mails) go to {@link #getLog()} and
 * System.out instead: that log stands in for the phone and the mailbox.
 * <p>
 * Reply of every OPT: a JSON object with "error" (-1 success, -2 not logged in / unknown user with
 * "msg":"请先登录", 1 failure with "msg"). Paging by "currPage" (1-based), 10 a page unless noted.
 * <pre>
 * GET /app/service?OPT=..
 *   1   login            name, pwd(3DES)                        user{id,name,headImg}
 *   2   image captcha    -                                      randomID, imgUrl (code logged)
 *   3   SMS code         cellPhone                              (6-digit code logged)
 *   4   activation mail  id                                     (mail with /app/activate link logged)
 *   5   quality bids     -                                      qualityBids[bid]
 *   7   security phone   id, cellPhone, randomCode (last SMS code of that phone)
 *   8   protocol text    -                                      content
 *   11  news detail      id                                     news{id,title,content,read_count,start_show_time{time}}
 *   20  bid list         currPage, keyword, rate, amount, schedule, loanType (filters: option texts joined by ",")
 *                                                               totalNum, list[bid]
 *   21  debt list        currPage, keyword, rate, amount, loanType   totalNum, list[debt]
 *   22  bid details      borrowId                               bid{+description,borrower}, auditItems[]
 *   28  promotion image  id                                     promoteImg
 *   67  followed users   id [, currPage]                        totalNum, list[{id,attention_user_name,attention_time}]
 *   78  management team  -                                      content[html]
 *   90  bids in audit    id, currPage                           totalNum, page[{id,title,small_image_filename,..}]
 *   100 check password   id, pwd(3DES)
 *   101 questions        id                                     question1..3
 *   102 save answers     id, answer1..3
 *   103 security info    id                                     securityPhone, securityEmail, emailActivated
 *   110 security e-mail  id, emailaddress                       (activation mail logged)
 *   126 partners         -                                      totle, list[{id,name,description,image_filename,url}]
 *   127 version          deviceType                             code, version, path (download url here)
 *   150 collected bids   userId, currPage, keyword              totalNum, list[{id,title,amount,apr,period,period_unit}]
 *   151 collected debts  userId, currPage, keyword              totalNum, list[{attentionDebtId,title,amount,apr}]
 *   153 / 154 delete a collection   userId, bidId / attentionDebtId
 *   164 register (old)   name, pwd(3DES), cellPhone, mobileCode, referrerName
 *   166 register         userName, password(3DES), mobile, smsCode, recommendName
 *   177 SMS code behind the image captcha   cellPhone, randomID, imgCode
 *   180 provinces        [userId]                               totalNum, list[{provinceName,cityList[CityMap]}]
 *   181 / 185 follow / unfollow a city   userId, cityId          isAttention
 *   182 city search      cityName [, userId]                    msg, totalNum, list[CityMap] (none: error 1)
 *   183 followed cities  userId, currPage (18 a page; totalNum = rows of that page, as the reader uses it)
 *   184 rename remark    userId, attentionId (or cityId), remarkName
 *   186 news             cityId, type ("" = any), currPage      totleNum (total), list[{id,title,read_count,start_show_time{time}}]
 * GET  /images/name           an uploaded file, captcha_randomID.png (the code drawn), else a solid PNG
 * POST /app/uploadUserPhoto   multipart: userId, type, file  -> filename "/images/head_id_n.jpg"
 * GET  /app/recharge          recharge page (HTML)
 * GET  /app/activate?id=      activates the user's security e-mail (HTML)
 * GET  /app/download/file     the update package named by OPT 127
 * </pre>
 */
public class AppServer {
	private static final String KEY = "QuanotixAhch2026Key3Des!";
	private static final Set<String> NEED_USER = Set.of("4", "7", "110", "28", "67", "90", "100", "101", "102",
			"103", "150", "151", "153", "154", "181", "183", "184", "185");
	private static final int[] SEGMENTS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	private final JSONObject data;
	private final Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> news = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> bids = new LinkedHashMap<String, JSONObject>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final List<String> log = new ArrayList<String>();
	private final Random rnd = new Random();
	private HttpServer server;
	private String base = "";
	private int uploadCount, nextAttention;

	public AppServer() {
		try (InputStream in = AppServer.class.getClassLoader().getResourceAsStream("appserver/data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object p : data.getJSONArray("provinces")) {
			for (Object c : ((JSONObject) p).getJSONArray("cities")) {
				JSONArray a = (JSONArray) c;
				cities.put(a.getString(0), o("cityId", a.getString(0), "cityName", a.getString(1), "address",
						a.getString(2), "mobile", a.getString(3)));
			}
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		df.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		JSONObject titles = data.getJSONObject("newsTitles");
		for (Object r : data.getJSONArray("news")) {
			JSONArray a = (JSONArray) r;
			JSONObject city = cities.get(a.getString(1));
			String title = titles.getJSONArray(a.getString(2)).getString(a.getIntValue(3))
					.replace("{city}", city.getString("cityName"));
			try {
				news.add(o("id", a.getString(0), "cityId", a.getString(1), "type", a.getString(2), "title", title,
						"time", df.parse(a.getString(4)).getTime(), "read_count", a.getIntValue(5), "content",
						data.getString("newsContent").replace("{title}", title)
								.replace("{address}", city.getString("address"))
								.replace("{mobile}", city.getString("mobile"))));
			} catch (java.text.ParseException e) {
				throw new IllegalStateException(e);
			}
		}
		news.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("time")).reversed());
		for (Object b : data.getJSONArray("bids")) {
			bids.put(((JSONObject) b).getString("id"), (JSONObject) b);
		}
		for (Object l : data.getJSONObject("followCities").values()) {
			for (Object f : (JSONArray) l) {
				nextAttention = Math.max(nextAttention, ((JSONArray) f).getIntValue(0));
			}
		}
	}

	/** Binds 127.0.0.1 (port 0: any free port) and returns the base url, e.g. "http://127.0.0.1:8686". */
	public String start(int port) {
		System.setProperty("java.awt.headless", "true");
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		return base;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** What the server would have sent by SMS or mail, in order. */
	public List<String> getLog() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	private void log(String s) {
		synchronized (log) {
			log.add(s);
		}
		System.out.println("[AppServer] " + s);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		try {
			if (path.equals("/app/service")) {
				json(ex, service(q));
			} else if (path.startsWith("/images/")) {
				String name = path.substring(8);
				byte[] b = uploads.get(name);
				send(ex, 200, b != null && !name.endsWith(".png") ? "image/jpeg" : "image/png", b != null ? b : png(name));
			} else if (path.equals("/app/uploadUserPhoto") && "POST".equals(ex.getRequestMethod())) {
				json(ex, upload(ex));
			} else if (path.equals("/app/recharge")) {
				html(ex, "账户充值", "<form action=\"/app/recharge\">充值金额：<input name=\"amount\" type=\"number\"/>"
						+ "<button type=\"submit\">确认充值</button></form>");
			} else if (path.equals("/app/activate")) {
				JSONObject u = user(q.get("id"));
				boolean ok = u != null && !u.getString("email").isEmpty();
				if (ok) {
					u.put("emailActivated", true);
				}
				html(ex, "邮箱激活", ok ? "安全邮箱 " + u.getString("email") + " 激活成功" : "激活链接无效");
			} else if (path.equals("/app/download/" + data.getJSONObject("version").getString("file"))) {
				send(ex, 200, "application/vnd.android.package-archive", "update package".getBytes(UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			json(ex, err(1, "服务器错误：" + e));
		}
	}

	private JSONObject service(Map<String, String> q) throws IOException {
		String opt = str(q.get("OPT"));
		JSONObject u = user(q.containsKey("userId") ? q.get("userId") : q.get("id"));
		if (u == null && NEED_USER.contains(opt)) {
			return err(-2, "请先登录");
		}
		String uid = u == null ? "" : u.getString("id");
		switch (opt) {
		case "1": {
			JSONObject n = byName(q.get("name"));
			if (n == null || !n.getString("pwd").equals(decrypt(q.get("pwd")))) {
				return err(1, "用户名或密码错误");
			}
			return ok("登录成功").fluentPut("user", o("id", n.get("id"), "name", n.get("name"), "headImg", n.get("headImg")));
		}
		case "2": {
			String id = Long.toHexString(rnd.nextLong()), code = String.format("%04d", rnd.nextInt(10000));
			captchas.put(id, code);
			log("图片验证码 " + id + "：" + code);
			return ok("").fluentPut("randomID", id).fluentPut("imgUrl", "/images/captcha_" + id + ".png");
		}
		case "3":
			return sms(q.get("cellPhone"));
		case "4":
			if (u.getString("email").isEmpty()) {
				return err(1, "尚未设置安全邮箱");
			}
			if (u.getBooleanValue("emailActivated")) {
				return err(1, "安全邮箱已激活");
			}
			mail(u);
			return ok("激活邮件已发送");
		case "5": {
			JSONArray a = new JSONArray();
			bids.values().stream().filter(b -> b.getBooleanValue("quality")).forEach(b -> a.add(bid(b)));
			return ok("").fluentPut("qualityBids", a);
		}
		case "7":
			if (!checkSms(q.get("cellPhone"), q.get("randomCode"))) {
				return err(1, "验证码错误");
			}
			u.put("phone", q.get("cellPhone"));
			return ok("安全手机设置成功");
		case "110": {
			String mail = str(q.get("emailaddress"));
			if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return err(1, "请填写正确的邮箱地址");
			}
			u.fluentPut("email", mail).put("emailActivated", false);
			mail(u);
			return ok("安全邮箱设置成功");
		}
		case "8":
			return ok("").fluentPut("content", data.getString("protocol"));
		case "11": {
			for (JSONObject n : news) {
				if (n.getString("id").equals(q.get("id"))) {
					n.put("read_count", n.getIntValue("read_count") + 1);
					return ok("").fluentPut("news", o("id", n.get("id"), "title", n.get("title"), "content",
							n.get("content"), "read_count", n.get("read_count"), "start_show_time", o("time", n.get("time"))));
				}
			}
			return err(1, "资讯不存在");
		}
		case "20": {
			List<Object> l = new ArrayList<Object>();
			for (JSONObject b : bids.values()) {
				if (title(b, q) && common(b, q) && in(q.get("schedule"), b.getDoubleValue("loan_schedule"), "50%以下",
						"50%-80%", "80%以上", 50, 80)) {
					l.add(bid(b));
				}
			}
			return list(l, q, 10, "totalNum");
		}
		case "21": {
			List<Object> l = new ArrayList<Object>();
			for (Object d : data.getJSONArray("debts")) {
				if (title((JSONObject) d, q) && common((JSONObject) d, q)) {
					l.add(d);
				}
			}
			return list(l, q, 10, "totalNum");
		}
		case "22": {
			JSONObject b = bids.get(q.get("borrowId"));
			if (b == null) {
				return err(1, "借款标不存在");
			}
			JSONArray items = new JSONArray();
			for (Object i : b.getJSONArray("audit")) {
				JSONArray a = (JSONArray) i;
				items.add(o("name", data.getJSONArray("auditItemTypes").get(a.getIntValue(0)), "status", a.get(1),
						"auditTime", a.get(2), "image_filename", "/images/cert_" + b.get("id") + "_" + a.get(0) + ".png",
						"isVisible", a.get(3)));
			}
			return ok("").fluentPut("bid", bid(b).fluentPut("borrower", b.get("borrower")).fluentPut("description",
					"借款用途：" + b.get("title") + "。借款人" + b.get("borrower") + "，信用等级" + b.get("creditRating")
							+ "，已通过审核" + passed(b) + "项。")).fluentPut("auditItems", items);
		}
		case "28":
			return ok("").fluentPut("promoteImg", "/images/promote_" + uid + ".png");
		case "67": {
			List<Object> l = new ArrayList<Object>();
			for (Object f : arr(data.getJSONObject("followUsers"), uid)) {
				JSONArray a = (JSONArray) f;
				l.add(o("id", a.get(0), "attention_user_name", a.get(1), "attention_time", a.get(2)));
			}
			return list(l, q, 10, "totalNum");
		}
		case "78":
			return ok("").fluentPut("content", new JSONArray().fluentAdd(data.getString("managerTeam")));
		case "90": {
			List<Object> l = new ArrayList<Object>();
			for (Object id : arr(data.getJSONObject("auditBids"), uid)) {
				JSONObject b = bids.get(id);
				l.add(o("id", b.get("id"), "title", b.get("title"), "small_image_filename", "/images/bid_" + id + "_s.png",
						"product_item_count", "" + b.getJSONArray("audit").size(), "user_item_count_true", "" + passed(b)));
			}
			JSONObject r = list(l, q, 10, "totalNum");
			r.put("page", r.remove("list"));
			return r;
		}
		case "100":
			return u.getString("pwd").equals(decrypt(q.get("pwd"))) ? ok("密码正确") : err(1, "密码错误");
		case "101": {
			JSONArray qs = data.getJSONArray("questions");
			return ok("").fluentPut("question1", qs.get(0)).fluentPut("question2", qs.get(1)).fluentPut("question3", qs.get(2));
		}
		case "102": {
			JSONArray a = new JSONArray();
			for (int i = 1; i <= 3; i++) {
				if (str(q.get("answer" + i)).trim().isEmpty()) {
					return err(1, "请填写全部答案");
				}
				a.add(q.get("answer" + i).trim());
			}
			u.put("answers", a);
			return ok("安全问题设置成功");
		}
		case "103":
			return ok("").fluentPut("securityPhone", u.get("phone")).fluentPut("securityEmail", u.get("email"))
					.fluentPut("emailActivated", u.getBooleanValue("emailActivated"));
		case "126":
			return ok("").fluentPut("totle", data.getJSONArray("partners").size()).fluentPut("list", data.getJSONArray("partners"));
		case "127": {
			JSONObject v = data.getJSONObject("version");
			return ok("").fluentPut("code", v.get("code")).fluentPut("version", v.get("version")).fluentPut("path",
					base + "/app/download/" + v.get("file"));
		}
		case "150": {
			List<Object> l = new ArrayList<Object>();
			for (Object id : coll(uid, "bids")) {
				JSONObject b = bids.get(id);
				if (title(b, q)) {
					l.add(o("id", b.get("id"), "title", b.get("title"), "amount", b.get("amount"), "apr", b.get("apr"),
							"period", b.get("period"), "period_unit", b.get("period_unit")));
				}
			}
			return list(l, q, 10, "totalNum");
		}
		case "151": {
			List<Object> l = new ArrayList<Object>();
			for (Object id : coll(uid, "debts")) {
				JSONObject d = debt((String) id);
				if (title(d, q)) {
					l.add(o("attentionDebtId", d.get("id"), "title", d.get("title"), "amount", d.get("amount"), "apr", d.get("apr")));
				}
			}
			return list(l, q, 10, "totalNum");
		}
		case "153":
			return coll(uid, "bids").remove(str(q.get("bidId"))) ? ok("删除成功") : err(1, "收藏不存在");
		case "154":
			return coll(uid, "debts").remove(str(q.get("attentionDebtId"))) ? ok("删除成功") : err(1, "收藏不存在");
		case "164":
			return register(q.get("name"), q.get("pwd"), q.get("cellPhone"), q.get("mobileCode"), q.get("referrerName"));
		case "166":
			return register(q.get("userName"), q.get("password"), q.get("mobile"), q.get("smsCode"), q.get("recommendName"));
		case "177": {
			String code = captchas.get(str(q.get("randomID")));
			if (code == null || !code.equalsIgnoreCase(str(q.get("imgCode")).trim())) {
				return err(1, "图片验证码错误");
			}
			return sms(q.get("cellPhone"));
		}
		case "180": {
			JSONArray l = new JSONArray();
			for (Object p : data.getJSONArray("provinces")) {
				JSONArray cl = new JSONArray();
				for (Object c : ((JSONObject) p).getJSONArray("cities")) {
					cl.add(city(((JSONArray) c).getString(0), uid));
				}
				l.add(o("provinceName", ((JSONObject) p).get("name"), "cityList", cl));
			}
			return ok("").fluentPut("totalNum", l.size()).fluentPut("list", l);
		}
		case "181":
		case "185": {
			if (!cities.containsKey(q.get("cityId"))) {
				return err(1, "城市不存在").fluentPut("isAttention", false);
			}
			JSONArray f = follow(uid, q.get("cityId"));
			if ("181".equals(opt) == (f != null)) {
				return err(1, f != null ? "已关注该城市" : "尚未关注该城市").fluentPut("isAttention", f != null);
			}
			if (f == null) {
				arr(data.getJSONObject("followCities"), uid).add(new JSONArray().fluentAdd("" + ++nextAttention)
						.fluentAdd(q.get("cityId")).fluentAdd(""));
				return ok("关注成功").fluentPut("isAttention", true);
			}
			arr(data.getJSONObject("followCities"), uid).remove(f);
			return ok("取消关注成功").fluentPut("isAttention", false);
		}
		case "182": {
			String name = str(q.get("cityName")).trim();
			JSONArray l = new JSONArray();
			for (String id : cities.keySet()) {
				if (!name.isEmpty() && cities.get(id).getString("cityName").contains(name)) {
					l.add(city(id, uid));
				}
			}
			return l.isEmpty() ? err(1, "未找到相关城市") : ok("查询成功").fluentPut("totalNum", l.size()).fluentPut("list", l);
		}
		case "183": {
			List<Object> l = new ArrayList<Object>();
			for (Object f : arr(data.getJSONObject("followCities"), uid)) {
				JSONArray a = (JSONArray) f;
				JSONObject c = cities.get(a.getString(1));
				l.add(o("id", a.get(0), "attention_city_id", a.get(1), "city_name", c.get("cityName"), "remark_name",
						a.get(2), "address", c.get("address"), "mobile", c.get("mobile")));
			}
			JSONObject r = list(l, q, 18, "totalNum");
			r.put("totalNum", r.getJSONArray("list").size());
			return r;
		}
		case "184":
			for (Object f : arr(data.getJSONObject("followCities"), uid)) {
				JSONArray a = (JSONArray) f;
				if (q.containsKey("attentionId") ? a.getString(0).equals(q.get("attentionId")) : a.getString(1).equals(q.get("cityId"))) {
					a.set(2, str(q.get("remarkName")).trim());
					return ok("修改成功");
				}
			}
			return err(1, "尚未关注该城市");
		case "186": {
			List<Object> l = new ArrayList<Object>();
			for (JSONObject n : news) {
				if ((str(q.get("cityId")).isEmpty() || n.getString("cityId").equals(q.get("cityId")))
						&& (str(q.get("type")).isEmpty() || n.getString("type").equals(q.get("type")))) {
					l.add(o("id", n.get("id"), "title", n.get("title"), "read_count", n.get("read_count"),
							"start_show_time", o("time", n.get("time"))));
				}
			}
			return list(l, q, 10, "totleNum");
		}
		default:
			return err(1, "未知的请求 OPT=" + opt);
		}
	}

	private JSONObject register(String name, String pwd, String phone, String code, String referrer) {
		name = str(name).trim();
		String plain = decrypt(pwd);
		if (name.isEmpty() || byName(name) != null) {
			return err(1, name.isEmpty() ? "请填写用户名" : "用户名已存在");
		}
		if (plain == null || plain.isEmpty()) {
			return err(1, "密码错误");
		}
		if (!str(referrer).isEmpty() && byName(referrer) == null) {
			return err(1, "推荐人不存在");
		}
		if (!checkSms(phone, code)) {
			return err(1, "手机验证码错误");
		}
		int id = 0;
		for (Object x : data.getJSONArray("users")) {
			id = Math.max(id, ((JSONObject) x).getIntValue("id"));
		}
		data.getJSONArray("users").add(o("id", "" + (id + 1), "name", name, "pwd", plain, "headImg", "", "phone", phone,
				"email", "", "emailActivated", false));
		return ok("注册成功");
	}

	private JSONObject upload(HttpExchange ex) throws IOException {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(str(ex.getRequestHeaders().getFirst("Content-Type")));
		if (!m.find()) {
			return err(1, "请求格式错误");
		}
		Map<String, String> parts = new HashMap<String, String>();
		for (String p : new String(ex.getRequestBody().readAllBytes(), ISO_8859_1).split(Pattern.quote("--" + m.group(1)))) {
			int i = p.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(i < 0 ? "" : p.substring(0, i));
			if (n.find()) {
				parts.put(n.group(1), p.substring(i + 4, p.endsWith("\r\n") ? p.length() - 2 : p.length()));
			}
		}
		JSONObject u = user(parts.containsKey("userId") ? new String(parts.get("userId").getBytes(ISO_8859_1), UTF_8).trim() : null);
		if (u == null) {
			return err(-2, "请先登录");
		}
		if (str(parts.get("file")).isEmpty()) {
			return err(1, "未收到图片");
		}
		boolean head = "1".equals(str(parts.get("type")).trim());
		String name = (head ? "head_" : "file_") + u.get("id") + "_" + ++uploadCount + ".jpg";
		uploads.put(name, parts.get("file").getBytes(ISO_8859_1));
		if (head) {
			u.put("headImg", "/images/" + name);
		}
		return ok("上传成功").fluentPut("filename", "/images/" + name);
	}

	// ---- helpers ----

	private JSONObject sms(String phone) {
		if (!str(phone).matches("1\\d{10}")) {
			return err(1, "请填写正确的手机号码");
		}
		String code = String.format("%06d", rnd.nextInt(1000000));
		smsCodes.put(phone, code);
		log("短信 " + phone + "：您的验证码是 " + code + "，请勿泄露。");
		return ok("验证码已发送");
	}

	private boolean checkSms(String phone, String code) {
		boolean ok = code != null && code.trim().equals(smsCodes.get(str(phone)));
		if (ok) {
			smsCodes.remove(phone);
		}
		return ok;
	}

	private void mail(JSONObject u) {
		log("邮件 " + u.getString("email") + "：" + u.getString("name") + "，请点击链接激活安全邮箱 " + base
				+ "/app/activate?id=" + u.getString("id"));
	}

	private JSONObject user(String id) {
		for (Object x : data.getJSONArray("users")) {
			if (((JSONObject) x).getString("id").equals(id)) {
				return (JSONObject) x;
			}
		}
		return null;
	}

	private JSONObject byName(String name) {
		for (Object x : data.getJSONArray("users")) {
			if (((JSONObject) x).getString("name").equals(name)) {
				return (JSONObject) x;
			}
		}
		return null;
	}

	private JSONObject debt(String id) {
		for (Object d : data.getJSONArray("debts")) {
			if (((JSONObject) d).getString("id").equals(id)) {
				return (JSONObject) d;
			}
		}
		return null;
	}

	private JSONArray coll(String uid, String kind) {
		JSONObject c = data.getJSONObject("collections");
		if (c.getJSONObject(uid) == null) {
			c.put(uid, new JSONObject());
		}
		return arr(c.getJSONObject(uid), kind);
	}

	/** The array under key in o, created empty when missing. */
	private static JSONArray arr(JSONObject o, String key) {
		if (o.getJSONArray(key) == null) {
			o.put(key, new JSONArray());
		}
		return o.getJSONArray(key);
	}

	private JSONArray follow(String uid, String cityId) {
		for (Object f : arr(data.getJSONObject("followCities"), uid)) {
			if (((JSONArray) f).getString(1).equals(cityId)) {
				return (JSONArray) f;
			}
		}
		return null;
	}

	private JSONObject city(String id, String uid) {
		return ((JSONObject) cities.get(id).clone()).fluentPut("attention", !uid.isEmpty() && follow(uid, id) != null);
	}

	private static long passed(JSONObject b) {
		return b.getJSONArray("audit").stream().filter(a -> ((JSONArray) a).getBooleanValue(3)).count();
	}

	private static JSONObject bid(JSONObject b) {
		return o("id", b.get("id"), "title", b.get("title"), "amount", b.get("amount"), "apr", b.get("apr"), "period",
				b.get("period"), "period_unit", b.get("period_unit"), "loan_schedule", b.get("loan_schedule"), "loan_type",
				b.get("loan_type"), "creditRating", b.get("creditRating"), "creditLevel",
				o("imageFilename", "/images/credit_" + b.get("creditRating") + ".png"), "bid_image_filename",
				"/images/bid_" + b.get("id") + ".png");
	}

	private static boolean title(JSONObject o, Map<String, String> q) {
		return o != null && o.getString("title").contains(str(q.get("keyword")).trim());
	}

	/** The filters bids and debts share: rate, amount and loanType. */
	private static boolean common(JSONObject o, Map<String, String> q) {
		return in(q.get("rate"), o.getDoubleValue("apr"), "10%以下", "10%-15%", "15%以上", 10, 15)
				&& in(q.get("amount"), o.getDoubleValue("amount"), "10万以下", "10万-50万", "50万以上", 100000, 500000)
				&& (str(q.get("loanType")).isEmpty() || Arrays.asList(q.get("loanType").split(",")).contains(o.getString("loan_type")));
	}

	/** Whether the bucket of v (below lo / lo..hi / above hi) is one of the comma-joined texts of crit ("" = all). */
	private static boolean in(String crit, double v, String below, String between, String above, double lo, double hi) {
		return str(crit).isEmpty() || Arrays.asList(crit.split(",")).contains(v < lo ? below : v <= hi ? between : above);
	}

	private static JSONObject list(List<Object> all, Map<String, String> q, int size, String countKey) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(str(q.get("currPage")).trim()));
		} catch (NumberFormatException e) {
			// the first page
		}
		JSONArray a = new JSONArray();
		for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) {
			a.add(all.get(i));
		}
		return ok("").fluentPut(countKey, all.size()).fluentPut("list", a);
	}

	private static String decrypt(String s) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "DESede"));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(s.replace(' ', '+'))), UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** A solid PNG coloured from its name; a known captcha shows its code in seven-segment digits. */
	private byte[] png(String name) throws IOException {
		String code = captchas.get(name.replaceAll("^captcha_|\\.png$", ""));
		code = name.startsWith("captcha_") ? code : null;
		BufferedImage img = new BufferedImage(code != null ? 100 : 64, code != null ? 40 : 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(code != null ? new Color(0xE8E8E8) : new Color(Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.85f)));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x303060));
		for (int i = 0; code != null && i < code.length(); i++) {
			int s = SEGMENTS[code.charAt(i) - '0'], x = 8 + i * 23, y = 6, w = 16, h = 28, t = 3;
			int[][] r = { { x, y, w, t }, { x + w - t, y, t, h / 2 }, { x + w - t, y + h / 2, t, h / 2 }, { x, y + h - t, w, t },
					{ x, y + h / 2, t, h / 2 }, { x, y, t, h / 2 }, { x, y + (h - t) / 2, w, t } };
			for (int k = 0; k < 7; k++) {
				if ((s >> k & 1) != 0) {
					g.fillRect(r[k][0], r[k][1], r[k][2], r[k][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String kv : str(raw).split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return q;
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject ok(String msg) {
		return o("error", -1, "msg", msg);
	}

	private static JSONObject err(int code, String msg) {
		return o("error", code, "msg", msg);
	}

	private static void json(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8",
				JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
	}

	private static void html(HttpExchange ex, String title, String body) throws IOException {
		send(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
