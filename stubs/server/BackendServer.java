// Stand-in for the app's backend server: every call of data/remote/ServerApi.kt, in memory, on loopback.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** A mail the server would have sent: kind is "desktop-link" or "password-reset". */
    public static final class Mail {
        public final String kind, to, link;
        Mail(String kind, String to, String link) { this.kind = kind; this.to = to; this.link = link; }
        @Override public String toString() { return kind + " to " + to + (link == null ? "" : " " + link); }
    }

    static final String COOKIE = "sid", APP_VERSION = "1.0.0";
    static final int PAGE_SIZE = 20;

    static class User {
        int id; String email, name, passwd, regTime, appVersion, twitterId, photoType;
        int premium, photoVersion; byte[] photo;
        List<String> methods = new ArrayList<>();
    }
    static class Page {
        int id, userId, status, folderId, removed; long lastUpdate;
        String url, title, host, shareId, hashedUrl, engineVersion, styleItems;
        Map<String, String[]> notes = new LinkedHashMap<>(); // style item id -> {content, time}
    }
    static class Folder { int id, userId, status; String name, shareToken; }

    static class Req {
        HttpExchange ex; String method, path; User user; String setCookie;
        Map<String, List<String>> params = new HashMap<>(); byte[] body;
        String p(String k) { List<String> v = params.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        int i(String k) { String v = p(k); return v == null ? 0 : Integer.parseInt(v.trim()); }
        long l(String k) { String v = p(k); return v == null ? 0 : Long.parseLong(v.trim()); }
    }
    static class Res {
        int code; Object body; String type;
        Res(int code, Object body, String type) { this.code = code; this.body = body; this.type = type; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final List<Mail> mails = new ArrayList<>();
    private volatile String forceUpdateUrl;
    private volatile boolean maintenance;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>(), resetTokens = new HashMap<>();
    private final Map<Integer, Page> pages = new LinkedHashMap<>();
    private final Map<Integer, Folder> folders = new LinkedHashMap<>();
    private int userSeq, pageSeq, folderSeq;
    private long clock;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Mails recorded instead of sent, oldest first. */
    public synchronized List<Mail> mails() { return new ArrayList<>(mails); }

    /** A url makes /launch-android answer force_update 1 with that url; null answers 0. */
    public void setForceUpdate(String url) { forceUpdateUrl = url; }

    /** While under maintenance, /checkServer answers fail. */
    public void setMaintenance(boolean on) { maintenance = on; }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java server.BackendServer <port> [--force-update <url>]");
            System.exit(2);
        }
        BackendServer s = start(Integer.parseInt(args[0]));
        if (args.length >= 3 && args[1].equals("--force-update")) s.setForceUpdate(args[2]);
        System.out.println("Stand-in server listening on " + s.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = read(ex);
            Object out;
            synchronized (this) { out = route(r); }
            res = out instanceof Res ? (Res) out : new Res(200, out, null);
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        } catch (RuntimeException e) {
            res = new Res(400, fail("bad request: " + e), null);
        }
        byte[] bytes = res.body instanceof byte[] ? (byte[]) res.body : gson.toJson(res.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type != null ? res.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(res.code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        r.path = uri.getPath();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        r.body = buf.toByteArray();
        if (uri.getRawQuery() != null) parseForm(uri.getRawQuery().replace("+", "%2B"), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList()))
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) r.user = users.get(sessions.get(kv[1]));
            }
        return r;
    }

    private static void parseForm(String s, Map<String, List<String>> into) throws UnsupportedEncodingException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], "UTF-8"), v = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (!into.containsKey(k)) into.put(k, new ArrayList<String>());
            into.get(k).add(v);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Map<String, Object> ok(Object... kv) { Map<String, Object> m = obj("status", "success"); m.putAll(obj(kv)); return m; }
    static Map<String, Object> fail(String reason, Object... kv) { Map<String, Object> m = obj("status", "fail", "reason", reason); m.putAll(obj(kv)); return m; }

    private long now() { clock = Math.max(System.currentTimeMillis() * 1000, clock + 1); return clock; }
    private static String iso(long micros) { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(micros / 1000)); }
    private static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    // ---- routing ----

    private static final Pattern P_RETRIEVE = Pattern.compile("/folder/retrieve/(\\d+)"), P_UNSHARE = Pattern.compile("/folder/shareLink/(\\d+)"),
            P_PAGE = Pattern.compile("/pages/(\\d+)"), P_STYLE = Pattern.compile("/pages/(\\d+)/([^/]+)"),
            P_PHOTO = Pattern.compile("/users/(\\d+)/photo"), P_SHARED = Pattern.compile("/shared/folder/([^/]+)");

    private Object route(Req r) {
        switch (r.method + " " + r.path) {
            case "POST /launch-android":
                return forceUpdateUrl == null ? ok("force_update", 0) : ok("force_update", 1, "url", forceUpdateUrl);
            case "GET /checkServer": return maintenance ? fail("under maintenance") : ok("version", APP_VERSION);
            case "POST /liner-version":
                if (r.user != null) r.user.appVersion = r.p("version");
                return ok();
            case "POST /users/": return signUp(r);
            case "POST /auth/local": {
                User u = byEmail(r.p("email"));
                if (u == null || u.passwd == null || !u.passwd.equals(r.p("passwd"))) return fail("wrong email or password");
                login(r, u);
                return ok("userId", u.id, "name", u.name);
            }
            case "POST /auth/google": return social(r, "google", r.p("code"));
            case "GET /auth/facebook": return social(r, "facebook", r.p("access_token"));
            case "GET /auth/twitter": {
                String id = r.p("user_id");
                if (id == null || !("twitter:" + id).equals(r.p("oauth_token")) || !("twitter-secret:" + id).equals(r.p("oauth_token_secret")))
                    return fail("invalid token");
                User u = null;
                for (User x : users.values()) if (id.equals(x.twitterId)) u = x;
                if (u == null) { u = newUser(null, id, null, "twitter"); u.twitterId = id; }
                login(r, u);
                return ok("name", u.name);
            }
            case "GET /users/me": return r.user == null ? fail("not logged in") : me(r.user);
            case "GET /users/me/signup-method": {
                User u = byEmail(r.p("email"));
                if (u == null) return new Res(404, fail("unknown email"), null);
                List<Object> methods = new ArrayList<>();
                for (String m : u.methods) methods.add(obj("id", u.id, "method", m));
                return ok("methods", methods);
            }
            case "GET /users/me/password-link": {
                User u = users.get(r.i("userId"));
                if (u == null || u.passwd == null) return new Res(404, fail("no e-mail account"), null);
                String t = token();
                resetTokens.put(t, u.id);
                return ok("link", t);
            }
            case "POST /users/me/reset-password": {
                User u = byEmail(r.p("email"));
                String link = r.p("reset_link");
                Integer owner = link == null ? null : resetTokens.get(link.substring(link.lastIndexOf('/') + 1));
                if (u == null || owner == null || owner != u.id) return new Res(400, fail("invalid reset link"), null);
                mails.add(new Mail("password-reset", u.email, link));
                return ok();
            }
        }
        Matcher m;
        if (r.method.equals("GET") && (m = P_PHOTO.matcher(r.path)).matches()) {
            User u = users.get(Integer.parseInt(m.group(1)));
            return u == null || u.photo == null ? new Res(404, fail("no photo"), null) : new Res(200, u.photo, u.photoType);
        }
        if (r.method.equals("GET") && (m = P_SHARED.matcher(r.path)).matches()) {
            for (Folder f : folders.values())
                if (f.status == 0 && m.group(1).equals(f.shareToken))
                    return ok("folderName", f.name, "items", items(list(f.userId, 0, f.id, 0, Integer.MAX_VALUE)));
            return new Res(404, fail("no such link"), null);
        }
        if (r.user == null) return new Res(401, fail("not logged in"), null);
        User u = r.user;
        switch (r.method + " " + r.path) {
            case "DELETE /auth":
                for (Iterator<Integer> it = sessions.values().iterator(); it.hasNext(); ) if (it.next() == u.id) it.remove();
                r.setCookie = COOKIE + "=; Path=/; Max-Age=0";
                return ok();
            case "PUT /users/me": return updateMe(r, u);
            case "POST /users/me/photo": return photo(r, u);
            case "PUT /users/me/liner-desktop":
                if (r.p("email") == null || !r.p("email").contains("@")) return fail("invalid email");
                mails.add(new Mail("desktop-link", r.p("email"), null));
                return ok();
            case "POST /pages/save": return savePage(r, u);
            case "POST /pages/infos": {
                Page p = r.p("page_id") != null ? page(u, r.i("page_id")) : byUrl(u, r.p("original_url"), r.i("status"));
                return p == null ? fail("no such page") : ok("item", obj("pageId", p.id, "title", p.title, "shareId", p.shareId, "url", p.url,
                        "styleItems", p.styleItems, "engineVersion", p.engineVersion, "lastUpdateTime", p.lastUpdate));
            }
            case "POST /pages/updateStatusTime": {
                Page p = page(u, r.i("page_id"));
                if (p == null) return fail("no such page");
                p.lastUpdate = now();
                return ok();
            }
            case "POST /pages/annotations": {
                Page p = byUrl(u, r.p("original_url"), 0);
                if (p == null) p = byUrl(u, r.p("original_url"), 2);
                if (p == null) return fail("no such page");
                String content = r.p("content");
                if (content == null || content.isEmpty()) p.notes.remove(r.p("style_item_id"));
                else p.notes.put(r.p("style_item_id"), new String[]{content, iso(now())});
                p.lastUpdate = now();
                return ok();
            }
            case "POST /pages/summary": {
                Page p = byUrl(u, r.p("original_url"), r.i("status"));
                if (p == null) return fail("no such page");
                List<Object> out = new ArrayList<>();
                for (JsonObject s : styles(p)) {
                    String id = str(s, "id");
                    String[] n = p.notes.get(id);
                    out.add(obj("styleItemId", id, "styleItemColor", color(s), "content", str(s, "core"),
                            "annotation", n == null ? null : obj("content", n[0], "lastUpdatedTime", n[1]), "name", u.name, "photo_url", photoUrl(u)));
                }
                return ok("items", out);
            }
            case "GET /pages": {
                List<Page> all = list(u.id, r.i("status"), null, 0, Integer.MAX_VALUE);
                return ok("items", items(all.subList(0, Math.min(all.size(), r.i("limit")))), "itemCount", all.size());
            }
            case "PUT /pages/": {
                int from = r.i("original_status"), to = r.i("new_status"), n = 0;
                for (String id : r.params.getOrDefault("page_ids[]", Collections.<String>emptyList())) {
                    Page p = page(u, Integer.parseInt(id));
                    if (p != null && p.status == from) { p.status = to; n++; }
                }
                return n == 0 ? fail("no page in status " + from) : ok();
            }
            case "POST /collection": return paged(list(u.id, r.i("status"), null, r.l("timestamp"), r.i("limit")));
            case "POST /folder/infos": {
                List<Object> out = new ArrayList<>();
                for (Folder f : folders.values()) if (f.userId == u.id && f.status == 0) out.add(folderJson(f));
                return ok("items", out);
            }
            case "POST /folder/create": {
                Folder f = new Folder();
                f.id = ++folderSeq; f.userId = u.id; f.name = r.p("folder_name");
                folders.put(f.id, f);
                return ok("folderId", f.id, "folder_id", f.id, "folderName", f.name, "pageCount", 0);
            }
            case "POST /folder/modify": {
                Folder f = folder(u, r.i("folder_id"));
                if (f == null) return fail("no such folder");
                if (r.p("new_folder_name") != null) f.name = r.p("new_folder_name");
                if (r.p("new_folder_status") != null) {
                    f.status = r.i("new_folder_status");
                    if (f.status != 0) for (Page p : pages.values()) if (p.folderId == f.id) p.folderId = 0;
                }
                return ok("folderId", f.id, "folder_id", f.id, "folderName", f.name);
            }
            case "POST /folder/shift": {
                int to = r.i("shift_folder_id"), n = 0;
                if (to != 0 && folder(u, to) == null) return fail("no such folder");
                for (String id : r.params.getOrDefault("page_ids[]", Collections.<String>emptyList())) {
                    Page p = page(u, Integer.parseInt(id));
                    if (p != null) { p.folderId = to; n++; }
                }
                return ok("affected_page_count", n);
            }
            case "PUT /folder/shareLink": {
                Folder f = folder(u, r.i("folder_id"));
                if (f == null) return fail("no such folder");
                if (f.shareToken == null) f.shareToken = token();
                return ok("shareLink", shareLink(f));
            }
            case "POST /search": return searchV1(u, r);
            case "POST /v2/search": {
                List<Page> hits = search(u, r.p("keyword"));
                int from = Math.min(hits.size(), Math.max(0, r.i("start_offset") - 1));
                List<Page> slice = hits.subList(from, Math.min(hits.size(), from + PAGE_SIZE));
                List<String> found = new ArrayList<>();
                for (Page p : slice) found.add(found(p, r.p("keyword")));
                return ok("itemCount", slice.size(), "offset", from, "totalCount", hits.size(), "items", items(slice), "found", found);
            }
        }
        if (r.method.equals("POST") && (m = P_RETRIEVE.matcher(r.path)).matches()) {
            int id = Integer.parseInt(m.group(1));
            if (id != 0 && folder(u, id) == null) return fail("no such folder");
            return paged(list(u.id, 0, id, r.l("timestamp"), r.i("limit")));
        }
        if (r.method.equals("DELETE") && (m = P_UNSHARE.matcher(r.path)).matches()) {
            Folder f = folder(u, Integer.parseInt(m.group(1)));
            if (f == null) return fail("no such folder");
            f.shareToken = null;
            return ok("message", "share link disabled");
        }
        if (r.method.equals("POST") && (m = P_PAGE.matcher(r.path)).matches()) {
            Page p = page(u, Integer.parseInt(m.group(1)));
            if (p == null) return fail("no such page");
            String s = r.p("style_items");
            if (s == null || !JsonParser.parseString(s).isJsonArray()) return fail("style_items is not a JSON array");
            List<String> kept = new ArrayList<>();
            for (JsonObject o : parse(s)) kept.add(str(o, "id"));
            for (JsonObject o : styles(p)) if (!kept.contains(str(o, "id"))) { p.removed++; p.notes.remove(str(o, "id")); }
            p.styleItems = s;
            p.lastUpdate = now();
            return ok("pageId", String.valueOf(p.id));
        }
        if (r.method.equals("POST") && (m = P_STYLE.matcher(r.path)).matches()) return changeStyle(u, r, Integer.parseInt(m.group(1)), m.group(2));
        return new Res(404, fail("no route " + r.method + " " + r.path), null);
    }

    // ---- users ----

    private User byEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private User newUser(String email, String name, String passwd, String method) {
        User u = new User();
        u.id = ++userSeq; u.email = email; u.name = name; u.passwd = passwd; u.regTime = iso(now());
        u.methods.add(method);
        users.put(u.id, u);
        return u;
    }

    private void login(Req r, User u) {
        String t = token();
        sessions.put(t, u.id);
        r.setCookie = COOKIE + "=" + t + "; Path=/; HttpOnly";
    }

    private Object signUp(Req r) {
        String email = r.p("email"), passwd = r.p("passwd");
        if (email == null || email.isEmpty() || passwd == null || passwd.isEmpty()) return fail("email and password are required");
        if (byEmail(email) != null) return fail("duplicated email", "message", "This e-mail is already signed up.");
        User u = newUser(email, r.p("name"), passwd, "email");
        login(r, u);
        return ok("userId", u.id, "name", u.name);
    }

    private Object social(Req r, String method, String tok) {
        String prefix = method + ":";
        if (tok == null || !tok.startsWith(prefix) || tok.length() == prefix.length()) return fail("invalid token");
        String email = tok.substring(prefix.length());
        User u = byEmail(email);
        if (u == null) u = newUser(email, email.split("@")[0], null, method);
        else if (!u.methods.contains(method)) u.methods.add(method);
        login(r, u);
        return ok("name", u.name);
    }

    private String photoUrl(User u) { return u.photo == null ? null : base + "/users/" + u.id + "/photo?v=" + u.photoVersion; }

    private Object me(User u) {
        return ok("id", u.id, "name", u.name, "email", u.email, "photoUrl", photoUrl(u), "premium", u.premium,
                "isModeon", 0, "occupation", 0, "regTime", u.regTime);
    }

    private Object updateMe(Req r, User u) {
        if (r.p("oldPasswd") != null) {
            if (u.passwd == null || !u.passwd.equals(r.p("oldPasswd")))
                return fail("wrong password", "message", "The current password is incorrect.");
            if (r.p("newPasswd") == null || r.p("newPasswd").isEmpty()) return fail("empty password", "message", "The new password is empty.");
            u.passwd = r.p("newPasswd");
            return ok();
        }
        if (r.p("email") != null) {
            User other = byEmail(r.p("email"));
            if (other != null && other != u) return obj("status", "failed", "message", "This e-mail is already in use.");
            u.email = r.p("email");
            return ok("email", u.email);
        }
        if (r.p("name") != null) { u.name = r.p("name"); return ok(); }
        return obj("status", "error", "message", "nothing to update");
    }

    private Object photo(Req r, User u) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return new Res(400, fail("not multipart"), null);
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(part.substring(0, head));
            String partType = ct.find() ? ct.group(1).trim() : "";
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            u.photo = data.getBytes(StandardCharsets.ISO_8859_1);
            u.photoType = partType.startsWith("image/") ? partType : "application/octet-stream";
            u.photoVersion++;
            return ok("photoUrl", photoUrl(u));
        }
        return new Res(400, fail("no file part"), null);
    }

    // ---- pages ----

    private Page page(User u, int id) {
        Page p = pages.get(id);
        return p != null && p.userId == u.id && p.status != 1 ? p : null;
    }

    private Page byUrl(User u, String url, int status) {
        for (Page p : pages.values()) if (p.userId == u.id && p.status == status && p.url.equals(url)) return p;
        return null;
    }

    private Object savePage(Req r, User u) {
        String url = r.p("url");
        if (url == null || url.isEmpty()) return fail("url is required");
        for (Page p : pages.values())
            if (p.userId == u.id && p.status != 1 && p.url.equals(url))
                return fail("duplicated url", "pageId", p.id, "shareId", p.shareId, "hashedUrl", p.hashedUrl, "lastUpdateTime", String.valueOf(p.lastUpdate));
        Page p = new Page();
        p.id = ++pageSeq; p.userId = u.id; p.url = url; p.engineVersion = r.p("engine_version");
        URI uri = URI.create(url.replace(" ", "%20"));
        p.host = uri.getHost();
        p.title = p.host == null ? url : p.host + (uri.getPath() == null || uri.getPath().equals("/") ? "" : uri.getPath());
        p.shareId = token().substring(0, 12);
        p.hashedUrl = md5(url);
        p.styleItems = "[]";
        p.lastUpdate = now();
        pages.put(p.id, p);
        return ok("pageId", p.id, "shareId", p.shareId, "hashedUrl", p.hashedUrl, "lastUpdateTime", String.valueOf(p.lastUpdate));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** The user's pages in a status (and folder, if given), newest first, older than timestamp when it is not 0. */
    private List<Page> list(int userId, int status, Integer folderId, long timestamp, int limit) {
        List<Page> out = new ArrayList<>();
        for (Page p : pages.values())
            if (p.userId == userId && p.status == status && (folderId == null || p.folderId == folderId) && (timestamp <= 0 || p.lastUpdate < timestamp))
                out.add(p);
        Collections.sort(out, (a, b) -> Long.compare(b.lastUpdate, a.lastUpdate));
        return out.subList(0, Math.min(out.size(), limit));
    }

    private Object paged(List<Page> ps) {
        return ok("items", items(ps), "itemCount", ps.size(), "last_id", ps.isEmpty() ? null : ps.get(ps.size() - 1).lastUpdate);
    }

    private static List<JsonObject> parse(String styleItems) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = styleItems == null ? null : JsonParser.parseString(styleItems);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }
    private static List<JsonObject> styles(Page p) { return parse(p.styleItems); }
    private static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    private static String color(JsonObject o) { JsonElement e = o.get("styleOptions"); return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "backgroundColor") : null; }

    private List<Object> items(List<Page> ps) {
        List<Object> out = new ArrayList<>();
        for (Page p : ps) {
            List<Object> notes = new ArrayList<>();
            for (JsonObject s : styles(p)) {
                String[] n = p.notes.get(str(s, "id"));
                notes.add(obj("styleItemId", str(s, "id"), "styleItemColor", color(s), "content", str(s, "core"),
                        "annotation", n == null ? null : obj("content", n[0], "lastUpdatedTime", n[1])));
            }
            out.add(obj("id", p.id, "url", p.url, "title", p.title, "host", p.host, "shareId", p.shareId, "hashedUrl", p.hashedUrl,
                    "folderId", p.folderId, "lastUpdateTime", p.lastUpdate, "styleData", p.styleItems, "annotation", notes,
                    "statistics", stats(p)));
        }
        return out;
    }

    private static Object stats(Page p) {
        int comments = 0;
        List<JsonObject> st = styles(p);
        for (JsonObject s : st) if (p.notes.containsKey(str(s, "id"))) comments++;
        return obj("totalStyledItemCount", st.size(), "removedStyledItemCount", p.removed, "commentCount", comments);
    }

    private Object changeStyle(User u, Req r, int pageId, String styleId) {
        Page p = page(u, pageId);
        if (p == null) return fail("no such page");
        JsonArray arr = JsonParser.parseString(p.styleItems).getAsJsonArray();
        for (int i = 0; i < arr.size(); i++) {
            JsonObject s = arr.get(i).getAsJsonObject();
            if (!styleId.equals(str(s, "id"))) continue;
            if (r.i("do_delete") == 1) { arr.remove(i); p.removed++; p.notes.remove(styleId); }
            else {
                if (!s.has("styleOptions") || !s.get("styleOptions").isJsonObject()) s.add("styleOptions", new JsonObject());
                s.getAsJsonObject("styleOptions").addProperty("backgroundColor", r.p("color"));
            }
            p.styleItems = arr.toString();
            p.lastUpdate = now();
            return ok("highlight_index", i, "new_style_items", p.styleItems, "new_highlight", s);
        }
        return fail("no such highlight");
    }

    // ---- folders ----

    private Folder folder(User u, int id) {
        Folder f = folders.get(id);
        return f != null && f.userId == u.id && f.status == 0 ? f : null;
    }

    private String shareLink(Folder f) { return f.shareToken == null ? null : base + "/shared/folder/" + f.shareToken; }

    private Object folderJson(Folder f) {
        int n = list(f.userId, 0, f.id, 0, Integer.MAX_VALUE).size();
        return obj("folderId", f.id, "userId", f.userId, "folderName", f.name, "pageCount", n,
                "isShared", f.shareToken == null ? 0 : 1, "shareLink", shareLink(f), "shareIdStatus", f.shareToken == null ? 0 : 1);
    }

    // ---- search ----

    /** Active pages whose title, url, highlighted text or comment contains the keyword (any case), newest first. */
    private List<Page> search(User u, String keyword) {
        List<Page> out = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) return out;
        for (Page p : list(u.id, 0, null, 0, Integer.MAX_VALUE)) if (found(p, keyword) != null) out.add(p);
        return out;
    }

    private static String found(Page p, String keyword) {
        String k = keyword.toLowerCase();
        List<String> texts = new ArrayList<>();
        texts.add(p.title);
        for (JsonObject s : styles(p)) texts.add(str(s, "core"));
        for (String[] n : p.notes.values()) texts.add(n[0]);
        texts.add(p.url);
        for (String t : texts) if (t != null && t.toLowerCase().contains(k)) return t;
        return null;
    }

    private Object searchV1(User u, Req r) {
        List<Page> hits = search(u, r.p("keyword"));
        int from = Math.min(hits.size(), Math.max(0, r.i("start_offset") - 1));
        List<Page> slice = hits.subList(from, Math.min(hits.size(), from + PAGE_SIZE));
        Map<String, List<Object>> cols = new LinkedHashMap<>();
        for (String c : new String[]{"pageIds", "titles", "shareIds", "statuses", "PageUrls", "host", "imageUrls", "highlightTexts",
                "highlightRegTime", "userName", "userPhoto", "isMine", "statistics", "found"}) cols.put(c, new ArrayList<>());
        for (Page p : slice) {
            Object[] row = {p.id, p.title, p.shareId, p.status, p.url, p.host, null, p.styleItems, iso(p.lastUpdate), u.name, photoUrl(u), 1,
                    stats(p), found(p, r.p("keyword"))};
            int i = 0;
            for (List<Object> c : cols.values()) c.add(row[i++]);
        }
        Map<String, Object> out = ok("totalCount", hits.size(), "offset", from);
        out.putAll(cols);
        return out;
    }
}
