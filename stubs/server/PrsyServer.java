// Stand-in for the Prsy backend, for tests and local runs (the real server cannot be had).
// A small in-memory HTTP server (JDK HttpServer + Gson) seeded from stubs/seed.json; it implements every endpoint
// the app calls (paths and command strings as in Utilities.Constants). Nothing is mailed: mails go to `outbox`.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.*;

public class PrsyServer {

	public static class User { public String id = "", email = "", password = "", name = "", color = "", picture = ""; }
	/** status is "Locked" or "Unlocked"; checkout = the last checkout time (epoch seconds) */
	public static class Corner { public String id = "", owner = "", name = "", status = "Unlocked", password = ""; public boolean ghost; public long checkout; }
	/** A corner content item; the fields are the DATA_SYNC keys. */
	public static class Item {
		public String post_id = "", corner_id = "", user_id = "", user_name = "", type = "", text = "", caption = "", url = "",
				thumbnail = "", timestamp = "", sender_id = "", sender_corner_id = "", receiver_id = "", receiver_corner_id = "",
				user_name_from = "", user_name_to = "", latitude = "0.0", longitude = "0.0", language = "";
	}
	public static class App { public String app_id = "", corner_id = "", app_name = "", icon = "", pkg_name = "", intent = ""; }
	public static class Mail { public String to = "", subject = "", body = ""; }
	public static class Report { public String user_id = "", report_id = "", content_id = "", report_condition = ""; }
	public static class Block { public String blocker = "", blocked = ""; }
	public static class Token { public String user = "", token = "", device = "", type = ""; }
	public static class Share { public String corner = "", user = ""; }
	static class Seed { List<User> users; List<Corner> corners; List<Item> items; List<App> apps; List<Share> shares; List<Block> blocks; }
	static class Part { String name = "", filename, data; byte[] bytes; }

	public final List<User> users = new CopyOnWriteArrayList<>();
	public final List<Corner> corners = new CopyOnWriteArrayList<>();
	public final List<Item> items = new CopyOnWriteArrayList<>();
	public final List<App> apps = new CopyOnWriteArrayList<>();
	public final List<Mail> outbox = new CopyOnWriteArrayList<>();
	public final List<Report> reports = new CopyOnWriteArrayList<>();
	public final List<Block> blocks = new CopyOnWriteArrayList<>();
	public final List<Token> deviceTokens = new CopyOnWriteArrayList<>();
	public final List<Share> shares = new CopyOnWriteArrayList<>();

	private static final Set<String> UPLOADS = Set.of("UPLOADPIC", "UPLOADVID", "UPLOADAUDIO", "UPLOADATTACHMENT", "UPLOADPOSTPIC", "UPLOADPOSTVIDEO");
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Path seedFiles, tmp;
	private HttpServer http;
	private ExecutorService pool;
	private long lastTs, lastId;
	private Map<String, String> q; // the parameters of the request being handled

	public PrsyServer() { this(Paths.get("stubs", "seed.json")); }

	public PrsyServer(Path seed) {
		try (Reader r = Files.newBufferedReader(seed)) {
			Seed s = gson.fromJson(r, Seed.class);
			if (s.users != null) users.addAll(s.users);
			if (s.corners != null) corners.addAll(s.corners);
			if (s.items != null) items.addAll(s.items);
			if (s.apps != null) apps.addAll(s.apps);
			if (s.shares != null) shares.addAll(s.shares);
			if (s.blocks != null) blocks.addAll(s.blocks);
			tmp = Files.createTempDirectory("prsy-files");
		} catch (IOException e) { throw new RuntimeException("Cannot load " + seed, e); }
		seedFiles = seed.toAbsolutePath().getParent().resolve("files");
		for (Item i : items) lastTs = Math.max(lastTs, Long.parseLong(i.timestamp));
		List<String> ids = new ArrayList<>();
		corners.forEach(x -> ids.add(x.id)); items.forEach(x -> ids.add(x.post_id)); apps.forEach(x -> ids.add(x.app_id));
		for (String id : ids) lastId = Math.max(lastId, Long.parseLong(id));
	}

	public void start(int port) {
		try { http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0); }
		catch (IOException e) { throw new RuntimeException(e); }
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		try (DirectoryStream<Path> d = Files.newDirectoryStream(tmp)) { for (Path f : d) Files.delete(f); Files.delete(tmp); } catch (IOException ignored) { }
	}

	public static void main(String[] args) {
		PrsyServer s = new PrsyServer();
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.url());
	}

	// ---- HTTP plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("files/")) { serveFile(ex, path.substring(6)); return; }
			String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
			Map<String, String> params = new HashMap<>();
			Map<String, Part> files = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), params);
			if (ct.toLowerCase().startsWith("multipart/form-data")) {
				for (Part p : multipart(ct, body)) if (p.filename == null) params.put(p.name, p.data); else files.put(p.name, p);
			} else {
				String s = new String(body, UTF_8).trim();
				if (s.startsWith("{")) {
					for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet())
						if (!e.getValue().isJsonNull()) params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
				} else form(s, params);
			}
			Object res;
			synchronized (this) { q = params; res = route(path, files); }
			send(ex, 200, "application/json; charset=utf-8", gson.toJson(res).getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 200, "application/json; charset=utf-8", gson.toJson(err("400", "Bad request")).getBytes(UTF_8));
		} finally { ex.close(); }
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(status, head ? -1 : b.length);
		if (!head) ex.getResponseBody().write(b);
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		Path f = null;
		if (!name.contains("/") && !name.contains("\\") && !name.startsWith("."))
			for (Path d : List.of(tmp, seedFiles)) if (Files.isRegularFile(d.resolve(name))) { f = d.resolve(name); break; }
		if (f == null) send(ex, 404, "application/json", gson.toJson(err("404", "File not found")).getBytes(UTF_8));
		else send(ex, 200, contentType(name), Files.readAllBytes(f));
	}

	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		return switch (ext) {
			case "png" -> "image/png"; case "jpg", "jpeg" -> "image/jpeg"; case "gif" -> "image/gif"; case "webp" -> "image/webp";
			case "mp4" -> "video/mp4"; case "3gp" -> "video/3gpp"; case "webm" -> "video/webm";
			case "mp3" -> "audio/mpeg"; case "m4a", "aac" -> "audio/mp4"; case "amr" -> "audio/amr"; case "wav" -> "audio/wav"; case "ogg" -> "audio/ogg";
			case "pdf" -> "application/pdf"; case "txt" -> "text/plain; charset=utf-8"; case "doc" -> "application/msword";
			case "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			default -> "application/octet-stream";
		};
	}

	private static void form(String s, Map<String, String> q) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	/** Minimal multipart/form-data parser: text parts get `data`, file parts (with a filename) get `bytes`. */
	static List<Part> multipart(String ct, byte[] b) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
		List<Part> parts = new ArrayList<>();
		if (!bm.find()) return parts;
		byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1), next = ("\r\n--" + bm.group(1)).getBytes(ISO_8859_1);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
			int hEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start), end = hEnd < 0 ? -1 : indexOf(b, next, hEnd + 4);
			if (end < 0) break;
			String headers = new String(b, start, hEnd - start, UTF_8);
			Part p = new Part();
			Matcher m = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(headers);
			if (m.find()) p.name = m.group(1);
			m = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
			if (m.find()) p.filename = m.group(1);
			p.bytes = Arrays.copyOfRange(b, hEnd + 4, end);
			p.data = new String(p.bytes, UTF_8);
			parts.add(p);
			pos = end + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- helpers ----

	private static Map<String, Object> err(String code, String status) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("ResponseStatus", status);
		return m;
	}
	private static Map<String, Object> ok(String status) { return err("200", status); }
	private static Map<String, Object> data(Object data) { Map<String, Object> m = ok("Success"); m.put("data", data); return m; }

	private String p(String k) { return q.getOrDefault(k, ""); }
	private String nextId() { return String.valueOf(++lastId); }
	private String nextTs() { lastTs = Math.max(System.currentTimeMillis() / 1000, lastTs + 1); return String.valueOf(lastTs); }
	private User user(String id) { return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null); }
	private Corner corner(String id) { return corners.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null); }
	private String name(String userId) { User u = user(userId); return u == null ? "" : u.name; }
	private String fileUrl(String name) { return name.isEmpty() ? "" : url() + "files/" + name; }
	private void mail(String to, String subject, String body) { Mail m = new Mail(); m.to = to; m.subject = subject; m.body = body; outbox.add(m); }

	private Map<String, String> userJson(User u) {
		return Map.of("user_id", u.id, "user_name", u.name, "img_path", fileUrl(u.picture), "app_color", u.color);
	}

	private Map<String, String> cornerJson(Corner c) {
		User o = Optional.ofNullable(user(c.owner)).orElseGet(User::new);
		long unread = items.stream().filter(i -> i.corner_id.equals(c.id) && Long.parseLong(i.timestamp) > c.checkout).count();
		Map<String, String> m = new LinkedHashMap<>();
		m.put("c_id", c.id); m.put("c_name", c.name); m.put("c_isLocked", c.status); m.put("is_ghost", c.ghost ? "1" : "0");
		m.put("password", c.password); m.put("post_count", String.valueOf(unread)); m.put("by_name", "");
		m.put("user_id", c.owner); m.put("owner_color", o.color); m.put("owner_image", fileUrl(o.picture));
		return m;
	}

	private List<Map<String, String>> cornerList(String uid, boolean withShared) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Corner c : corners) if (c.owner.equals(uid) && !c.ghost) out.add(cornerJson(c));
		if (withShared) for (Share s : shares) {
			Corner c = corner(s.corner);
			if (s.user.equals(uid) && c != null && !c.ghost) { Map<String, String> m = cornerJson(c); m.put("by_name", name(c.owner)); out.add(m); }
		}
		return out;
	}

	private static Map<String, String> appJson(App a) {
		return Map.of("app_id", a.app_id, "app_name", a.app_name, "icon", a.icon, "pkg_name", a.pkg_name, "intent", a.intent);
	}

	private Item newItem(String cornerId, String userId) {
		Item i = new Item();
		i.post_id = nextId(); i.corner_id = cornerId; i.user_id = userId; i.user_name = name(userId); i.timestamp = nextTs();
		i.latitude = p("latitude").isEmpty() ? "0.0" : p("latitude");
		i.longitude = p("longitude").isEmpty() ? "0.0" : p("longitude");
		i.language = p("language");
		return i;
	}

	private String store(Part f, String prefix) throws IOException {
		String name = prefix + Optional.ofNullable(f.filename).orElse("file").replaceAll("[^A-Za-z0-9._-]", "_");
		Files.write(tmp.resolve(name), f.bytes);
		return fileUrl(name);
	}

	// ---- the API ----

	private Object route(String path, Map<String, Part> files) throws IOException {
		switch (path) {
			case "login": {
				User u = users.stream().filter(x -> x.email.equalsIgnoreCase(p("email").trim()) && x.password.equals(p("password"))).findFirst().orElse(null);
				if (u == null) return err("401", "Invalid email or password");
				saveToken(u.id);
				Map<String, Object> r = ok("Login successful");
				r.put("user_id", u.id);
				r.put("multiLoginToken", UUID.randomUUID().toString().replace("-", ""));
				return r;
			}
			case "forgot_login_password": {
				User u = users.stream().filter(x -> x.email.equalsIgnoreCase(p("email").trim())).findFirst().orElse(null);
				if (u == null) return err("404", "No user with this email");
				mail(u.email, "Your Prsy password", "Hello " + u.name + ", your Prsy password is: " + u.password);
				return ok("Password reminder sent to " + p("email").trim());
			}
			case "forgot_password": {
				Corner c = corner(p("corner_id"));
				if (c == null) return err("404", "No corner found");
				if (p("email").isBlank()) return err("400", "Please enter an email");
				mail(p("email").trim(), "Your corner password", "The password of \"" + c.name + "\" is: " + c.password);
				return ok("Corner password sent to " + p("email").trim());
			}
			case "sync": return data(cornerList(p("user_id"), true));
			case "selected_users_corners": return data(cornerList(p("user_id"), false));
			case "tool": return tool();
			case "users_list": return data(users.stream().map(this::userJson).collect(Collectors.toList()));
			case "upload_installed_applications": {
				Set<String> pkgs = new HashSet<>();
				for (JsonElement e : JsonParser.parseString(q.getOrDefault("installed_app", "[]")).getAsJsonArray())
					if (e.isJsonObject() && e.getAsJsonObject().has("pkg_name")) pkgs.add(e.getAsJsonObject().get("pkg_name").getAsString());
				return data(users.stream().filter(u -> pkgs.contains("com.renlafen.apppersonal" + u.id)).map(this::userJson).collect(Collectors.toList()));
			}
			case "data_sync": {
				long after = p("timestamp").isBlank() ? Long.MIN_VALUE : Long.parseLong(p("timestamp").trim());
				return data(items.stream().filter(i -> i.corner_id.equals(p("corner_id")) && Long.parseLong(i.timestamp) > after)
						.sorted(Comparator.comparingLong(i -> Long.parseLong(i.timestamp))).collect(Collectors.toList()));
			}
			case "message_send": {
				Corner c = corner(p("receiver_corner_id"));
				if (c == null) return err("404", "No corner found");
				String from = p("sender_id"), to = p("receiver_id").isEmpty() ? c.owner : p("receiver_id");
				if (blocks.stream().anyMatch(b -> b.blocked.equals(from) && (b.blocker.equals(to) || b.blocker.equals(c.owner))))
					return err("100", "You are blocked by this user");
				Item i = newItem(c.id, from);
				i.type = p("cmd").isEmpty() ? "UPLOADMESSAGE" : p("cmd");
				i.text = p("text"); i.caption = p("caption");
				i.sender_id = from; i.sender_corner_id = p("sender_corner_id").isEmpty() ? "0" : p("sender_corner_id");
				i.receiver_id = to; i.receiver_corner_id = c.id; i.user_name_from = name(from); i.user_name_to = name(to);
				items.add(i);
				return ok("Message sent");
			}
			case "corner_content": {
				Corner c = corner(p("corner_id"));
				String cmd = p("cmd");
				if (c == null) return err("404", "No corner found");
				if (!UPLOADS.contains(cmd)) return err("400", "Unknown upload type");
				if (!files.containsKey("file")) return err("400", "No file uploaded");
				Item i = newItem(c.id, p("user_id"));
				boolean post = cmd.startsWith("UPLOADPOST");
				i.type = post ? "UPLOADPOST" : cmd;
				i.text = post ? cmd : p("text");
				i.caption = p("caption");
				i.sender_id = i.user_id;
				i.url = store(files.get("file"), i.post_id + "_");
				if (files.containsKey("thumbnail")) i.thumbnail = store(files.get("thumbnail"), i.post_id + "_thumb_");
				items.add(i);
				Map<String, Object> r = ok("Uploaded");
				r.put("post_id", i.post_id);
				r.put("url", i.url);
				return r;
			}
			case "delete_content": {
				Set<String> ids = Arrays.stream(p("arrayid").split(",")).map(String::trim).collect(Collectors.toSet());
				return items.removeIf(i -> ids.contains(i.post_id)) ? ok("Content deleted") : err("404", "No content found");
			}
			case "get_application":
				return data(apps.stream().filter(a -> a.corner_id.equals(p("corner_id"))).map(PrsyServer::appJson).collect(Collectors.toList()));
			case "add_application": {
				Corner c = corner(p("corner_id"));
				if (c == null) return err("404", "No corner found");
				if (apps.stream().anyMatch(a -> a.corner_id.equals(c.id) && a.pkg_name.equals(p("pkg_name"))))
					return err("400", "Application already exists");
				byte[] png;
				try { png = Base64.getMimeDecoder().decode(p("icon").replace(' ', '+')); } catch (IllegalArgumentException e) { png = new byte[0]; }
				if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') return err("400", "Invalid icon");
				App a = new App();
				a.app_id = nextId(); a.corner_id = c.id; a.app_name = p("app_name"); a.pkg_name = p("pkg_name"); a.intent = p("intent");
				Files.write(tmp.resolve("icon" + a.app_id + ".png"), png);
				a.icon = fileUrl("icon" + a.app_id + ".png");
				apps.add(a);
				Map<String, Object> r = ok("Application added");
				r.put("data", appJson(a));
				return r;
			}
			case "delete_application":
				return apps.removeIf(a -> a.app_id.equals(p("app_id"))) ? ok("Application deleted") : err("404", "No application found");
			case "invite_email": {
				if (p("email").isBlank()) return err("400", "Please enter an email");
				String who = name(p("user_id"));
				mail(p("email").trim(), "Invitation to Prsy", (who.isEmpty() ? "A friend" : who) + " invites you to join Prsy.");
				return ok("Invitation sent");
			}
			case "invite_friend": {
				User r = user(p("receiverId"));
				if (r == null) return err("404", "No user found");
				mail(r.email, p("userName") + " invites you", p("userName") + " invites you to install their app: " + p("appLink"));
				return ok("Invitation sent to " + p("receiverName"));
			}
			case "share_corner": {
				Corner c = corner(p("cid"));
				if (c == null) return err("404", "No corner found");
				if (user(p("suid")) == null) return err("404", "No user found");
				if (shares.stream().noneMatch(s -> s.corner.equals(c.id) && s.user.equals(p("suid")))) {
					Share s = new Share(); s.corner = c.id; s.user = p("suid"); shares.add(s);
				}
				return ok("Corner shared");
			}
			case "report_user": {
				Report r = new Report();
				r.user_id = p("user_id"); r.report_id = p("report_id"); r.content_id = p("content_id"); r.report_condition = p("report_condition");
				reports.add(r);
				return ok("User reported");
			}
			case "block_user": {
				if (p("blocked_user_id").isEmpty()) return err("400", "No user to block");
				if (blocks.stream().noneMatch(b -> b.blocker.equals(p("appId")) && b.blocked.equals(p("blocked_user_id")))) {
					Block b = new Block(); b.blocker = p("appId"); b.blocked = p("blocked_user_id"); blocks.add(b);
				}
				return ok("User blocked");
			}
			case "upload_corner_checkout_time": {
				Corner c = corner(p("corner_id"));
				if (c == null) return err("404", "No corner found");
				c.checkout = p("timestamp").isBlank() ? System.currentTimeMillis() / 1000 : Long.parseLong(p("timestamp").trim());
				return ok("Checkout time saved");
			}
			case "upload_token": case "upload_device_token": {
				saveToken(p("app_user_id"));
				return ok("Token saved");
			}
			default: return err("404", "Unknown method");
		}
	}

	// the device of this request (its push token, id and type) for that user, as a login or a token upload gives it
	private void saveToken(String user) {
		Token t = new Token();
		t.user = user; t.token = p("device_token"); t.device = p("device_id"); t.type = p("device_type");
		deviceTokens.removeIf(x -> x.user.equals(t.user) && x.device.equals(t.device));
		deviceTokens.add(t);
	}

	private Object tool() {
		String cmd = p("command"), uid = p("user_id"), cname = p("corner_name").trim();
		if (cmd.equals("ADD")) {
			if (user(uid) == null) return err("401", "Please login first");
			if (cname.isEmpty()) return err("400", "Please enter a corner name");
			boolean ghost = p("is_ghost").equals("1");
			if (ghost && corners.stream().anyMatch(c -> c.ghost && c.owner.equals(uid))) return err("400", "Ghost corner already exists");
			Corner c = new Corner();
			c.id = nextId(); c.owner = uid; c.name = cname; c.password = p("password"); c.ghost = ghost;
			c.status = p("status").equalsIgnoreCase("Locked") ? "Locked" : "Unlocked";
			corners.add(c);
			Map<String, Object> r = ok("Corner added");
			r.put("corner_id", c.id);
			return r;
		}
		if (cmd.equals("GHOST")) {
			Corner g = corners.stream().filter(c -> c.ghost && c.owner.equals(uid) && c.name.equalsIgnoreCase(cname) && c.password.equals(p("password")))
					.findFirst().orElse(null);
			if (g == null) return err("404", "No corner found");
			g.status = "Unlocked";
			Map<String, Object> r = ok("Corner found");
			r.put("corner_id", g.id); r.put("corner_name", g.name); r.put("user_id", g.owner); r.put("status", "UNLOCKED");
			return r;
		}
		Corner c = corner(p("corner_id"));
		if (c == null) return err("404", "No corner found");
		switch (cmd) {
			case "EDIT":
				if (!c.owner.equals(uid)) return err("401", "Not your corner");
				if (cname.isEmpty()) return err("400", "Please enter a corner name");
				c.name = cname;
				return ok("Corner renamed");
			case "DELETE":
				if (!c.owner.equals(uid)) return err("401", "Not your corner");
				corners.remove(c);
				items.removeIf(i -> i.corner_id.equals(c.id));
				apps.removeIf(a -> a.corner_id.equals(c.id));
				shares.removeIf(s -> s.corner.equals(c.id));
				return ok("Corner deleted");
			case "LOCK":
				if (p("status").equalsIgnoreCase("Locked")) {
					if (!p("password").isEmpty()) c.password = p("password");
					c.status = "Locked";
					return ok("Corner locked");
				}
				if (p("status").equalsIgnoreCase("Unlocked")) {
					if (!c.password.equals(p("password"))) return err("400", "Wrong password");
					c.status = "Unlocked";
					return ok("Corner unlocked");
				}
				return err("400", "Unknown status");
			default: return err("400", "Unknown command");
		}
	}
}
