/*
 * Stand-in for the app's HTTP backend (com.valletix.api.Api, /shaiba/...), which can't be had.
 * In memory, seeded from stubs/server/seed.json (or the file named by system property shaiba.seed);
 * answers every form POST the app sends from its store and serves photos at /img/<file>.
 * Start: java -cp <classes>:gson.jar:pinyin4j.jar stub.server.StubServer [port] (default 8080).
 *
 * Seed (every password "123456"): users 1..6 = 13800000001..13800000006, nick names 小明 (X), Alice,
 * 张伟 (Z), 8号球 (#), bob (no friends, topics or messages), 李娜 (L); friends 1-2 1-3 1-4 2-3 2-6.
 * Topics 101..112 public (hot list, newest activity first: 104 101 107 102 103 106 111 109 105 108 | 110 112),
 * 113 private (purview "3", kept out of the lists of types 2-4). 101 周末爬山: owner 1, members 2 3,
 * posts 201..212 (212 newest; pages of 5: 212-208, 207-203, 202-201); 210 liked by all six, 209 by 2-6,
 * 212 by 2 3 with two comments. 103: owner 3, no members. User 1 has 12 messages (411, 412 unread).
 * Default page_line: talklist 10 (all matches without page_num), talkdetail 5, usertalklist 5 (user 1: 9 posts,
 * user 2: 7; its imglist pages 5 days), msg 10.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

	public static class User { public String user_id, user_name, password, nick_name, user_img; }
	public static class Setting { public String nick_name, is_msg = "1", is_top = "0"; }
	public static class Topic {
		public String talk_id, talk_name, user_id, date, purview = "1", is_img = "0", is_comment = "0";
		public double lng, lat;
		public int is_update;
		public List<String> members = new ArrayList<>();
		public Map<String, Setting> settings = new HashMap<>();
	}
	public static class Photo { public String img_id, file; }
	public static class Comment { public String user_id, content, date; }
	public static class Post {
		public String talk_id, topic_id, user_id, title, address, date;
		public List<String> goods = new ArrayList<>();
		public List<Comment> comments = new ArrayList<>();
		public List<Photo> photos = new ArrayList<>();
	}
	public static class Msg { public String msg_id, user_id, from_id, talk_id, content, date; public int type, is_read; }

	public static class Store {
		public int seq;
		public List<User> users = new ArrayList<>();
		public List<String[]> friends = new ArrayList<>();
		public List<Topic> topics = new ArrayList<>();
		public List<Post> posts = new ArrayList<>();
		public List<Msg> messages = new ArrayList<>();
		public List<Comment> feedback = new ArrayList<>();
		public transient Map<String, byte[]> files = new HashMap<>();

		public User user(String id) { for (User u : users) if (u.user_id.equals(id)) return u; return null; }
		public Topic topic(String id) { for (Topic t : topics) if (t.talk_id.equals(id)) return t; return null; }
		public Post post(String id) { for (Post p : posts) if (p.talk_id.equals(id)) return p; return null; }
		public List<String> friendsOf(String id) {
			List<String> l = new ArrayList<>();
			for (String[] f : friends) if (f[0].equals(id)) l.add(f[1]); else if (f[1].equals(id)) l.add(f[0]);
			return l;
		}
		String id() { return String.valueOf(++seq); }
		void img(String name, int w, int h) { files.put(name, png(0x404040 | (name.hashCode() & 0xbfbfbf), w, h)); }
	}

	private final HttpServer http;
	private final String seed = System.getProperty("shaiba.seed", "stubs/server/seed.json");
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private Store store;
	/** While true, every request is answered 500, as a failing server would; reset() clears it. */
	public volatile boolean failing;

	private StubServer(int port) throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", ex -> handle(ex));
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
	}

	public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public synchronized Store store() { return store; }

	/** Drops every change: the store is read again from the seed file. */
	public synchronized void reset() {
		try {
			Store s = gson.fromJson(new String(Files.readAllBytes(Paths.get(seed)), UTF_8), Store.class);
			for (User u : s.users) s.img(u.user_img, 96, 96);
			for (Topic t : s.topics) s.img("qr" + t.talk_id + ".png", 160, 160);
			for (Post p : s.posts) for (Photo f : p.photos) s.img(f.file, 320, 240);
			store = s;
			failing = false;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (failing) {
				send(ex, 500, new byte[0], "text/plain");
				return;
			}
			if (path.startsWith("/img/")) {
				byte[] b = store.files.get(path.substring(5));
				send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, String.valueOf(URLConnection.guessContentTypeFromName(path)));
				return;
			}
			Object a = answer(path, read(ex));
			if (a == null) send(ex, 404, new byte[0], "text/plain");
			else send(ex, 200, gson.toJson(a).getBytes(UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		} finally {
			ex.close();
		}
	}

	private Object answer(String path, Req q) {
		Store s = store;
		Map<String, String> p = q.p;
		String uid = p.getOrDefault("user_id", ""), tid = p.getOrDefault("talk_id", ""), type = p.getOrDefault("type", "");
		User me = s.user(uid);
		Topic t = s.topic(tid);
		Post x = s.post(tid);
		switch (path) {
		case "/shaiba/Api/login":
			for (User u : s.users)
				if (u.user_name.equals(p.get("user_name")) && u.password.equals(p.get("password")))
					return m("status", 1, "info", "登录成功", "data", userMap(u));
			return m("status", 0, "info", "账号或密码错误");
		case "/shaiba/Api/register": {
			String n = p.getOrDefault("user_name", ""), pw = p.getOrDefault("password", "");
			if (n.isEmpty() || pw.isEmpty()) return m("status", 0, "info", "请输入账号和密码");
			for (User u : s.users) if (u.user_name.equals(n)) return m("status", -1, "info", "该账号已注册");
			User u = new User();
			u.user_id = s.id();
			u.user_name = n;
			u.password = pw;
			u.nick_name = n;
			u.user_img = "u" + u.user_id + ".png";
			s.users.add(u);
			s.img(u.user_img, 96, 96);
			return m("status", 1, "info", "注册成功", "data", userMap(u));
		}
		case "/shaiba/UserApi/setnick": {
			String n = p.getOrDefault("nick_name", "");
			if (me == null || n.isEmpty()) return st(0);
			for (User u : s.users) if (u != me && n.equals(u.nick_name)) return st(-2);
			me.nick_name = n;
			return st(1);
		}
		case "/shaiba/Api/talklist":
			return talklist(p, me, type);
		case "/shaiba/Api/talkdetail": {
			if (t == null) return st(0);
			User o = s.user(t.user_id);
			List<Object> ul = new ArrayList<>();
			for (String id : t.members) ul.add(m("user_id", id, "user_img", img(s.user(id).user_img)));
			Map<String, Object> info = m("talk_id", t.talk_id, "talk_name", t.talk_name, "user_id", t.user_id,
					"nick_name", name(t, o), "user_img", img(o.user_img), "user_count", (t.members.size() + 1) + "",
					"is_follow", in(t, uid) ? "1" : "0", "purview", t.purview, "is_img", t.is_img, "is_comment", t.is_comment,
					"qr_code", img("qr" + t.talk_id + ".png"), "userlist", ul);
			List<Post> ps = posts(y -> y.topic_id.equals(t.talk_id));
			List<Object> tl = new ArrayList<>();
			for (Post y : page(ps, p, 5)) tl.add(Collections.singletonList(post(y, uid)));
			return m("status", 1, "data", m("talkinfo", info, "talklist", tl, "imglist", byDay(ps, uid)));
		}
		case "/shaiba/Api/onetalkdetail": {
			if (x == null) return st(0);
			Map<String, Object> info = post(x, uid);
			info.remove("imglist");
			List<Object> il = new ArrayList<>();
			for (Photo f : x.photos)
				il.add(m("img_id", f.img_id, "is_zan", info.get("is_zan"), "status", "2", "talk_id", x.talk_id, "url", img(f.file), "user_id", x.user_id));
			info.put("is_zan", info.get("is_zan") + "");
			return m("status", 1, "data", m("talkinfo", info, "goodlist", info.remove("goodlist"), "imglist", il, "commentlist", info.remove("commentlist")));
		}
		case "/shaiba/Api/usertalklist": {
			User u = me;
			if (u == null) return st(0);
			String my = p.getOrDefault("my_user_id", "");
			int fr = my.equals(uid) || s.friendsOf(my).contains(uid) ? 1 : 0;
			List<Post> ps = posts(y -> y.user_id.equals(uid));
			List<Object> tl = new ArrayList<>();
			for (Post y : page(ps, p, 5)) tl.add(post(y, my));
			return m("status", 1, "data", m("userinfo", m("user_id", u.user_id, "nick_name", u.nick_name, "user_img", img(u.user_img), "is_friend", fr),
					"talklist", tl, "imglist", page(byDay(ps, my), p, 5)));
		}
		case "/shaiba/Api/sendtalk": {
			if (me == null || t == null) return st(0);
			Post y = new Post();
			y.talk_id = s.id();
			y.topic_id = t.talk_id;
			y.user_id = uid;
			y.title = p.getOrDefault("title", "");
			y.address = p.getOrDefault("address", "");
			y.date = now();
			for (int i = 0; i < q.names.size(); i++) {
				Photo f = new Photo();
				f.img_id = s.id();
				String n = q.names.get(i);
				f.file = "up" + f.img_id + (n.lastIndexOf('.') < 0 ? ".jpg" : n.substring(n.lastIndexOf('.')).toLowerCase());
				s.files.put(f.file, q.datas.get(i));
				y.photos.add(f);
			}
			s.posts.add(y);
			t.is_update = 1;
			return m("status", 1, "talk_id", y.talk_id);
		}
		case "/shaiba/Api/comment": {
			String c = p.getOrDefault("content", "");
			if (me == null || x == null || c.isEmpty()) return st(0);
			Comment k = new Comment();
			k.user_id = uid;
			k.content = c;
			k.date = now();
			x.comments.add(k);
			msg(x, uid, 2, "评论了你：" + c);
			return st(1);
		}
		case "/shaiba/Api/good":
			if (me == null || x == null || x.goods.contains(uid)) return st(0);
			x.goods.add(uid);
			msg(x, uid, 1, "赞了你的照片");
			return st(1);
		case "/shaiba/Api/canclegood":
			return st(x != null && x.goods.remove(uid) ? 1 : 0);
		case "/shaiba/Api/deltalk":
			return st(x != null && x.user_id.equals(uid) && s.posts.remove(x) ? 1 : 0);
		case "/shaiba/Api/delimg":
			for (Post y : s.posts)
				if (y.user_id.equals(uid) && y.photos.removeIf(f -> f.img_id.equals(p.get("img_id")))) return st(1);
			return st(0);
		case "/shaiba/Api/talkfollow":
			return st(me != null && t != null && !in(t, uid) && t.members.add(uid) ? 1 : 0);
		case "/shaiba/Api/talkuserlist": {
			if (t == null) return st(0);
			List<Object> l = new ArrayList<>();
			List<String> ids = new ArrayList<>(t.members);
			ids.add(0, t.user_id);
			for (String id : ids) {
				User u = s.user(id);
				l.add(m("user_id", id, "nick_name", name(t, u), "user_img", img(u.user_img)));
			}
			return m("status", 1, "data", l);
		}
		case "/shaiba/Api/deltalkuser":
			if (t == null) return st(0);
			for (String id : p.getOrDefault("userids", "").split(",")) t.members.remove(id.trim());
			return st(1);
		case "/shaiba/Api/addtalkuser":
			if (t == null) return st(0);
			for (String id : p.getOrDefault("userids", "").split(","))
				if (s.user(id.trim()) != null && !in(t, id.trim())) t.members.add(id.trim());
			return st(1);
		case "/shaiba/Api/settalknick": {
			if (me == null || t == null) return st(0);
			Setting g = t.settings.computeIfAbsent(uid, k -> new Setting());
			if ("2".equals(type)) {
				if (p.getOrDefault("nick_name", "").isEmpty()) return st(0);
				g.nick_name = p.get("nick_name");
			}
			return m("status", 1, "data", m("nick_name", name(t, me), "purview", t.purview, "is_msg", g.is_msg, "is_top", g.is_top,
					"is_img", t.is_img, "is_comment", t.is_comment));
		}
		case "/shaiba/Api/setpurview": {
			if (me == null || t == null || !in(t, uid)) return st(0);
			String v = "1".equals(p.get("purview")) ? "1" : "0";
			Setting g = t.settings.computeIfAbsent(uid, k -> new Setting());
			boolean own = t.user_id.equals(uid);
			switch (type) {
			case "1": g.is_msg = v; return st(1);
			case "2": g.is_top = v; return st(1);
			case "3": if (own) t.is_img = v; return st(own ? 1 : 0);
			case "4": if (own) t.is_comment = v; return st(own ? 1 : 0);
			default: return st(0);
			}
		}
		case "/shaiba/Api/quittalk":
			if (me == null || t == null) return st(0);
			if ("1".equals(type) && t.user_id.equals(uid)) {
				s.topics.remove(t);
				s.posts.removeIf(y -> y.topic_id.equals(tid));
				return st(1);
			}
			return st("2".equals(type) && t.members.remove(uid) ? 1 : 0);
		case "/shaiba/UserApi/friendlist": {
			if (me == null) return m("status", 0, "data", new ArrayList<>());
			List<Object> l = new ArrayList<>();
			for (String id : s.friendsOf(uid)) {
				User u = s.user(id);
				l.add(m("letter", letter(u.nick_name), "nick_name", u.nick_name, "user_img", img(u.user_img), "f_user_id", id));
			}
			return m("status", 1, "data", l);
		}
		case "/shaiba/UserApi/addfriend": {
			User f = s.user(p.get("f_user_id"));
			if (me == null || f == null || f == me || s.friendsOf(uid).contains(f.user_id)) return st(0);
			s.friends.add(new String[] {uid, f.user_id});
			addMsg(f.user_id, uid, "0", 3, "关注了你");
			return st(1);
		}
		case "/shaiba/UserApi/finduser": {
			String k = p.getOrDefault("keyword", "");
			List<Object> l = new ArrayList<>();
			for (User u : s.users)
				if (u != me && !k.isEmpty() && (u.nick_name.contains(k) || u.user_name.contains(k)))
					l.add(m("user_id", u.user_id, "nick_name", u.nick_name, "user_img", img(u.user_img)));
			return m("status", l.isEmpty() ? 0 : 1, "data", l);
		}
		case "/shaiba/UserApi/postcontact": {
			Set<String> phones = new HashSet<>();
			for (String n : p.getOrDefault("phones", "").split(",")) {
				n = n.replaceAll("\\D", "");
				phones.add(n.length() > 11 ? n.substring(n.length() - 11) : n);
			}
			List<Object> l = new ArrayList<>();
			for (User u : s.users)
				if (me != null && u != me && phones.contains(u.user_name)) {
					int fr = s.friendsOf(uid).contains(u.user_id) ? 1 : 0;
					l.add(m("is_friend", "2".equals(type) ? fr + "" : fr, "user_name", u.user_name, "nick_name", u.nick_name,
							"user_img", img(u.user_img), "user_id", u.user_id));
				}
			return m("status", l.isEmpty() ? 0 : 1, "data", l.isEmpty() && "2".equals(type) ? null : l);
		}
		case "/shaiba/UserApi/msg": {
			List<Msg> l = new ArrayList<>();
			for (Msg g : s.messages) if (g.user_id.equals(uid)) l.add(g);
			if (l.isEmpty()) return m("status", 0, "data", new ArrayList<>());
			l.sort(Comparator.comparing((Msg g) -> g.date).thenComparing(g -> Integer.parseInt(g.msg_id)).reversed());
			List<Object> d = new ArrayList<>();
			for (Msg g : page(l, p, 10)) {
				User f = s.user(g.from_id);
				d.add(m("msg_id", g.msg_id, "user_id", g.from_id, "nick_name", f == null ? "" : f.nick_name, "user_img", f == null ? "" : img(f.user_img),
						"talk_id", g.talk_id, "type", g.type, "content", g.content, "time", g.date.substring(5, 16), "is_read", g.is_read));
				g.is_read = 1;
			}
			return m("status", 1, "data", d);
		}
		case "/shaiba/UserApi/ismsg":
			for (Msg g : s.messages) if (g.user_id.equals(uid) && g.is_read == 0) return st(1);
			return st(0);
		case "/shaiba/UserApi/clearmsg":
			if (me == null) return st(0);
			s.messages.removeIf(g -> g.user_id.equals(uid));
			return st(1);
		case "/shaiba/UserApi/submit": {
			if (p.getOrDefault("content", "").isEmpty()) return st(0);
			Comment k = new Comment();
			k.user_id = uid;
			k.content = p.get("content");
			k.date = now();
			s.feedback.add(k);
			return st(1);
		}
		default:
			return null;
		}
	}

	/** type 1 the caller's topics (owned or joined), 2 all, 3 nearest to lng/lat, 4 name contains keyword; one page, or all without page_num. */
	private Object talklist(Map<String, String> p, User me, String type) {
		List<Topic> l = new ArrayList<>();
		for (Topic t : store.topics) {
			boolean mine = me != null && in(t, me.user_id);
			if ("1".equals(type) ? mine : !"3".equals(t.purview) && (!"4".equals(type) || t.talk_name.contains(p.getOrDefault("keyword", ""))))
				l.add(t);
		}
		l.sort(Comparator.comparing(this::last).reversed());
		try {
			double lng = Double.parseDouble(p.get("lng")), lat = Double.parseDouble(p.get("lat"));
			if ("3".equals(type)) l.sort(Comparator.comparingDouble(t -> (t.lng - lng) * (t.lng - lng) + (t.lat - lat) * (t.lat - lat)));
		} catch (RuntimeException e) {
			// no location given: newest first
		}
		if (l.isEmpty()) return m("status", 0, "info", "没有找到相关话题", "data", new ArrayList<>());
		List<Object> d = new ArrayList<>();
		for (Topic t : p.containsKey("page_num") ? page(l, p, 10) : l) {
			User o = store.user(t.user_id);
			List<Post> ps = posts(y -> y.topic_id.equals(t.talk_id));
			int n = 0;
			String f = "";
			for (Post y : ps) {
				if (f.isEmpty() && !y.photos.isEmpty()) f = img(y.photos.get(0).file);
				n += y.photos.size();
			}
			d.add(m("user_id", t.user_id, "user_img", img(o.user_img), "nick_name", o.nick_name, "talk_id", t.talk_id, "talk_name", t.talk_name,
					"time", last(t).substring(5, 16), "img_count", n + "", "is_update", t.is_update, "f_img", f));
		}
		return m("status", 1, "info", "", "data", d);
	}

	/** A post as the feed (Talklist), the profile (GeRenItem) and the detail (OneTalkinfo) read it. */
	private Map<String, Object> post(Post x, String uid) {
		Topic t = store.topic(x.topic_id);
		User u = store.user(x.user_id);
		List<Object> gl = new ArrayList<>(), cl = new ArrayList<>();
		for (String id : x.goods) gl.add(m("user_id", id, "user_img", img(store.user(id).user_img)));
		for (Comment c : x.comments) cl.add(m("user_id", c.user_id, "nick_name", name(t, store.user(c.user_id)), "content", c.content));
		return m("talk_id", x.talk_id, "topic_id", x.topic_id, "talk_name", t.talk_name, "user_id", x.user_id, "nick_name", name(t, u),
				"user_img", img(u.user_img), "title", x.title, "address", x.address, "time", x.date.substring(11, 16), "date", x.date.substring(0, 10),
				"status", "2", "good_count", x.goods.size() + "", "comment_count", x.comments.size() + "", "is_zan", x.goods.contains(uid) ? 1 : 0,
				"imglist", items(x, uid), "commentlist", cl, "goodlist", gl);
	}

	private List<Object> items(Post x, String uid) {
		List<Object> l = new ArrayList<>();
		for (Photo f : x.photos)
			l.add(m("url", img(f.file), "img_id", f.img_id, "user_id", x.user_id, "talk_id", x.talk_id, "title", x.title, "date", x.date.substring(0, 10),
					"good_count", x.goods.size() + "", "comment_count", x.comments.size() + "", "is_zan", x.goods.contains(uid) ? 1 : 0));
		return l;
	}

	/** The photos of these posts (newest first), one list per day. */
	private List<List<Object>> byDay(List<Post> ps, String uid) {
		Map<String, List<Object>> d = new LinkedHashMap<>();
		for (Post x : ps) if (!x.photos.isEmpty()) d.computeIfAbsent(x.date.substring(0, 10), k -> new ArrayList<>()).addAll(items(x, uid));
		return new ArrayList<>(d.values());
	}

	private List<Post> posts(Predicate<Post> f) {
		List<Post> l = new ArrayList<>();
		for (Post x : store.posts) if (f.test(x)) l.add(x);
		l.sort(Comparator.comparing((Post x) -> x.date).thenComparing(x -> Integer.parseInt(x.talk_id)).reversed());
		return l;
	}

	private String last(Topic t) {
		String d = t.date;
		for (Post x : store.posts) if (x.topic_id.equals(t.talk_id) && x.date.compareTo(d) > 0) d = x.date;
		return d;
	}

	private void msg(Post x, String from, int type, String text) {
		addMsg(x.user_id, from, x.topic_id, type, text);
	}

	private void addMsg(String to, String from, String talk, int type, String text) {
		if (to.equals(from)) return;
		Msg g = new Msg();
		g.msg_id = store.id();
		g.user_id = to;
		g.from_id = from;
		g.talk_id = talk;
		g.type = type;
		g.content = text;
		g.date = now();
		store.messages.add(g);
	}

	private Map<String, Object> userMap(User u) {
		return m("user_id", u.user_id, "user_name", u.user_name, "nick_name", u.nick_name, "user_img", img(u.user_img));
	}

	private String img(String file) { return file == null || file.isEmpty() ? "" : url() + "/img/" + file; }

	private static boolean in(Topic t, String uid) { return t.user_id.equals(uid) || t.members.contains(uid); }

	private static String name(Topic t, User u) {
		Setting g = t.settings.get(u.user_id);
		return g != null && g.nick_name != null ? g.nick_name : u.nick_name;
	}

	static String letter(String name) {
		char c = name == null || name.isEmpty() ? '#' : name.charAt(0);
		if (c < 128) return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
		String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
		return py == null || py.length == 0 ? "#" : py[0].substring(0, 1).toUpperCase();
	}

	private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	private static <T> List<T> page(List<T> l, Map<String, String> p, int line) {
		int n = num(p.get("page_num"), 1), k = num(p.get("page_line"), line), from = Math.max(0, (n - 1) * k);
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + k));
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> st(int status) { return m("status", status); }

	/** A request's fields (query, url-encoded form or multipart text parts) and its uploaded files. */
	private static class Req {
		Map<String, String> p = new HashMap<>();
		List<String> names = new ArrayList<>();
		List<byte[]> datas = new ArrayList<>();
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req q = new Req();
		byte[] body = ex.getRequestBody().readAllBytes();
		form(q.p, ex.getRequestURI().getRawQuery());
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!ct.startsWith("multipart/")) {
			form(q.p, new String(body, UTF_8));
			return q;
		}
		String b = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(b))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), v = part.substring(h + 4);
			if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null) {
				q.names.add(file);
				q.datas.add(v.getBytes(ISO_8859_1));
			} else if (name != null) q.p.put(name, new String(v.getBytes(ISO_8859_1), UTF_8));
		}
		return q;
	}

	private static String attr(String head, String key) {
		Matcher mt = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return mt.find() ? mt.group(1) : null;
	}

	private static void form(Map<String, String> p, String s) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) ex.getResponseBody().write(b);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int rgb, int w, int h) {
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				byte[] row = new byte[1 + 3 * w];
				for (int i = 0; i < w; i++) {
					row[1 + 3 * i] = (byte) (rgb >> 16);
					row[2 + 3 * i] = (byte) (rgb >> 8);
					row[3 + 3 * i] = (byte) rgb;
				}
				for (int y = 0; y < h; y++) d.write(row);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(out);
			o.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
			chunk(o, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
			chunk(o, "IDAT", z.toByteArray());
			chunk(o, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(ISO_8859_1);
		CRC32 c = new CRC32();
		c.update(t);
		c.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) c.getValue());
	}
}
