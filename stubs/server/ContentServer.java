/*
 * Stands in for the app's content service, which can't be had here: the JSON API under
 * HttpAPI.HOST (/api/...) and HttpAPI.DATAS_HOST (/datas/...), the article, project and job pages
 * the WebViews load (/articles|projects|jobs/{id}.html), the /site/... pages, every image and the
 * APK download. It runs on loopback as an HTTP proxy (see startAsProxy), so every http:// request
 * of the JVM reaches it whatever its host, and it routes by path only. https:// requests reach it
 * through a CONNECT tunnel that ends TLS with the stand-in certificate for the service's host in
 * tls.p12 (which the JVM is told to trust). Data: ContentStore.
 */
package server;

import com.android.app.digitaling.Customer.Des4;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

public class ContentServer implements HttpHandler {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final String KEYSTORE = "stubs/server/tls.p12";
    static final String KEYSTORE_PASSWORD = "stand-in";
    public static final String HOST = "http://app.service.example";
    static final String SERVICE_UID = "1000";
    static final int FAV_LIMIT = 100;
    static final List<String> REGIONS = Arrays.asList("11", "31", "44");
    static final String[] FAV_COLL = {"", "articles", "projects", "jobs"};
    static final String[] FAV_KEY = {"", "articleId", "proId", "jobId"};

    private final ContentStore store;
    private final Map<String, String> sessions = new HashMap<>();
    private HttpServer server;
    private int tunnelPort;
    private static byte[] png;

    // the request being answered (handle is synchronized)
    private HttpExchange ex;
    private Map<String, String> p;
    private JSONObject in;
    private String token, uid;
    private byte[] body;

    public ContentServer(String seedPath) {
        store = new ContentStore(seedPath);
    }

    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Starts a server on a free loopback port and makes it this JVM's HTTP and HTTPS proxy for every host. */
    public static ContentServer startAsProxy(String seedPath) throws IOException {
        ContentServer s = new ContentServer(seedPath);
        s.start();
        s.tunnelPort = s.startTunnel();
        s.useAsProxy();
        return s;
    }

    /** Points the JVM-wide proxies at this server, and has the JVM trust its certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelPort));
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
    }

    /** Answers CONNECT on a free loopback port: ends TLS there and hands the requests on to this server. */
    int startTunnel() throws IOException {
        SSLContext tls;
        try (FileInputStream f = new FileInputStream(KEYSTORE)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(f, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = listener.accept();
                daemon(() -> tunnel(client, tls));
            }
        });
        return listener.getLocalPort();
    }

    private void tunnel(Socket client, SSLContext tls) throws IOException {
        InputStream request = client.getInputStream();
        // The CONNECT line and its headers are skipped unread: the loop counts consecutive CR and
        // LF bytes and stops at four (the blank line) or at end of stream. An HTTPS proxy would
        // open a connection to the host and port named in CONNECT. This tunnel ignores them and
        // always ends at this server.
        for (int blank = 0, b; blank < 4 && (b = request.read()) >= 0; ) blank = b == '\r' || b == '\n' ? blank + 1 : 0;
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        Socket secure = tls.getSocketFactory().createSocket(client, null, true);
        Socket plain = new Socket(InetAddress.getLoopbackAddress(), port());
        daemon(() -> { try (plain) { secure.getInputStream().transferTo(plain.getOutputStream()); } });
        try (secure) { plain.getInputStream().transferTo(secure.getOutputStream()); }
    }

    private interface Job { void run() throws IOException; }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> { try { job.run(); } catch (IOException ignored) { } });
        t.setDaemon(true);
        t.start();
    }

    public static ContentServer startAsProxy() throws IOException {
        return startAsProxy(DEFAULT_SEED);
    }

    /** Runs the server alone: args [seedPath [port]]; prints the port. */
    public static void main(String[] args) throws IOException {
        ContentServer s = new ContentServer(args.length > 0 ? args[0] : DEFAULT_SEED);
        System.out.println(s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
    }

    public ContentStore store() {
        return store;
    }

    /** Back to the seed data, with no one logged in. */
    public synchronized void reset() {
        sessions.clear();
        store.reset();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        ex = exchange;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            body = ex.getRequestBody().readAllBytes();
            p = new HashMap<>();
            parseForm(uri.getRawQuery());
            in = new JSONObject();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1));
                if (p.containsKey("datas")) in = new JSONObject(Des4.decode(p.remove("datas")));
                for (String k : new String[]{"page", "offset", "kw"}) if (in.has(k)) p.put(k, in.optString(k));
            }
            token = cookie(ex.getRequestHeaders().getFirst("Cookie"));
            uid = sessions.get(token);
            String[] seg = path.split("/");
            Object reply = null;
            if (seg.length > 2 && (seg[1].equals("api") || seg[1].equals("datas"))) {
                for (int i = 3; i + 1 < seg.length; i += 2) p.put(seg[i], seg[i + 1]);
                reply = api(seg[1].equals("datas"), seg[2].toLowerCase());
            } else if (path.matches("/(articles|projects|jobs)/\\d+\\.html")) {
                reply = page(seg[1], seg[2].replace(".html", ""));
            } else if (path.startsWith("/site/")) {
                reply = site(seg.length > 2 ? seg[2] : "");
            } else if (path.endsWith(".apk")) {
                // The body is a single text line naming the version, whereas a real APK download
                // is a ZIP archive that Android can install.
                send(200, "application/vnd.android.package-archive", ("placeholder apk " + store.app().optString("version")).getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.matches(".*\\.(png|jpe?g|gif|webp)") || path.contains("/images/")) {
                send(200, "image/png", placeholderPng());
                return;
            }
            if (reply == null) {
                send(404, "application/json; charset=utf-8", fail("no such path: " + path).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                String kind = reply instanceof String ? "text/html" : "application/json";
                send(200, kind + "; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(500, "application/json; charset=utf-8", ("{\"isSuccess\":\"0\",\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String c : header.split(";")) if (c.trim().startsWith("SID=")) return c.trim().substring(4);
        return null;
    }

    // ------------------------------------------------------------------ JSON API

    private Object api(boolean datas, String name) throws Exception {
        switch (name) {
            case "signin": return signin(in.optString("username"), in.optString("password"));
            case "checklogin": return uid == null ? fail("未登录") : ok(view("users", store.user(uid)));
            case "logout":
                sessions.remove(token);
                ex.getResponseHeaders().add("Set-Cookie", "SID=; Max-Age=0; Path=/");
                return code("1");
            case "gethomesliders": return ok(new JSONArray(store.list("sliders")));
            case "gethomecontents": return home(num("p", 1));
            case "getsubmenusbypid": return new JSONArray(store.where("menus", o -> eq(o, "parentId", p.get("id"))));
            case "getarticles": return paged(sort(views("articles", o -> eq(o, "postType", "1") && inMenu(o)), "publishTime"), 10);
            case "getfuncs": {
                JSONArray arr = new JSONArray();
                if ("1".equals(p.get("useall"))) arr.put(new JSONObject().put("funcId", "0").put("funcName", "全部"));
                for (JSONObject f : store.list("funcs")) arr.put(f);
                return arr;
            }
            case "getjobs": return paged(sort(views("jobs", o -> all("f") || eq(o, "funcId", p.get("f"))), "publishTime"), 10);
            case "getcompanybyprovince": {
                String code = p.get("code");
                return paged(views("companies", o -> code.equals("99") ? !REGIONS.contains(o.optString("provinceCode")) : eq(o, "provinceCode", code)), 15);
            }
            case "getprojects":
                return paged(sort(views("projects", o -> eq(o, "postType", "1") && inMenu(o) && (all("in") || eq(o, "industry", p.get("in")))),
                        p.getOrDefault("order", "publishTime")), 10);
            case "gethotprojects": return paged(sort(views("projects", o -> eq(o, "postType", "1")), "viewCount"), 30);
            case "getprojectpeople":
                return paged(sort(views("users", o -> store.count("projects", x -> eq(x, "publisher", o.optString("uId")) && eq(x, "userType", "1")) > 0),
                        p.getOrDefault("order", "createTimeStamp")), 20);
            case "gethotcompany": return paged(sort(views("companies", o -> true), p.getOrDefault("order", "friendsCount")), 20);
            case "getindustry": return new JSONArray(store.list("industries"));
            case "getcompanybyid": return one("companies", store.find("companies", "companyId", p.get("id")));
            case "getuserbyid": return one("users", store.find("users", "uId", p.get("id")));
            case "getcompanyjobs": return paged(sort(views("jobs", o -> eq(o, "companyId", p.get("uid"))), "publishTime"), 10);
            case "getuserarticles":
                return paged(sort(views("articles", o -> eq(o, "publisher", p.get("uid")) && eq(o, "userType", p.getOrDefault("type", "1"))), "publishTime"), 10);
            case "getcompanyprojects": return paged(sort(views("projects", o -> eq(o, "publisher", p.get("uid")) && eq(o, "userType", "2")), "publishTime"), 10);
            case "getpeopleprojects": return paged(sort(views("projects", o -> eq(o, "publisher", p.get("uid")) && eq(o, "userType", "1")), "publishTime"), 10);
            case "getfavpeople": return paged(views("users", o -> store.follows(o.optString("uId"), "2", p.get("uid"))), 16);
            case "getfavcompanies": return paged(views("companies", o -> store.follows(p.get("uid"), "2", o.optString("companyId"))), 15);
            case "getpeoplefollowers": return paged(views("users", o -> store.follows(p.get("uid"), "1", o.optString("uId"))), 15);
            case "getuserfans": return paged(views("users", o -> store.follows(o.optString("uId"), "1", p.get("uid"))), 15);
            case "getcomments":
                return paged(sort(views("comments", o -> eq(o, "conId", p.get("id")) && eq(o, "cType", p.get("type")) && eq(o, "parentComId", "0")), "timeStamp"), 10);
            case "search": {
                JSONObject web = new JSONObject();
                String[][] parts = {{"articles", "articles", "3"}, {"projects", "projects", "3"}, {"jobs", "jobs", "3"}, {"people", "users", "6"}, {"company", "companies", "3"}};
                for (String[] s : parts) {
                    List<JSONObject> l = found(s[1]);
                    JSONArray arr = new JSONArray();
                    for (int i = 0; i < Math.min(l.size(), Integer.parseInt(s[2])); i++) arr.put(l.get(i));
                    web.put(s[0], new JSONObject().put("isSuccess", l.isEmpty() ? "0" : "1").put("totalize", String.valueOf(l.size())).put("content", arr));
                }
                return code("1").put("webCon", web);
            }
            case "searchart": return searched(found("articles"));
            case "searchpro": return searched(found("projects"));
            case "searchjob": return searched(found("jobs"));
            case "searchpeople": return searched(found("users"));
            case "searchcompany": return searched(found("companies"));
            case "getprovince": return new JSONArray(store.list("provinces"));
            case "getcitys": return new JSONArray(store.where("cities", o -> eq(o, "provinceCode", p.get("pCode"))));
            case "getandroid": return new JSONObject(store.app().toString()).put("isSuccess", "1");
            case "callback": return callback(p.get("plat"));
            case "regsns": return regsns();
            case "checkemail": return store.user(in.optString("username")) == null ? code("1") : fail("该邮箱已经被注册");
            case "reg":
                if (store.user(in.optString("username")) != null) return fail("该邮箱已经被注册");
                newUser(in);
                return code("1");
            case "getuserinfo": return userInfo();
            case "relatecheck": return ok(new JSONArray().put(new JSONObject().put("relation", relation(p.get("uid"), p.get("type")))));
            case "getrelatepeople":
                if (!datas) return paged(views("users", o -> !eq(o, "uId", p.get("id")) && !eq(o, "uId", SERVICE_UID)), 20);
                break;
            default:
                break;
        }
        if (!datas) return null;
        if (uid == null) return fail("请先登录");
        switch (name) {
            case "favarticle": return fav(1);
            case "favproject": return fav(2);
            case "favjob": return fav(3);
            case "favarticles": return favList(1);
            case "favprojects": return favList(2);
            case "favjobs": return favList(3);
            case "delfav":
                return store.list("favs").removeIf(o -> eq(o, "faId", in.optString("id")) && eq(o, "uId", uid)) ? code("1") : fail("没有这条收藏");
            case "zanarticleapp": {
                JSONObject a = store.find("articles", "articleId", in.optString("conId"));
                if (a == null) return fail("没有这篇文章");
                if (flowed("1", "4", a.optString("articleId"))) return code("2");
                a.put("zan", String.valueOf(a.optInt("zan") + 1));
                addFlow("1", "4", a.optString("articleId"), "", a.optString("publisher"), "", "");
                return code("1");
            }
            case "scoreapp": {
                JSONObject pr = store.find("projects", "proId", in.optString("conId"));
                if (pr == null) return fail("没有这个项目");
                if (flowed("2", "5", pr.optString("proId"))) return code("2");
                int s = Math.max(1, Math.min(10, in.optInt("score")));
                int n = pr.optInt("scoreCount");
                pr.put("score", String.format(Locale.ROOT, "%.1f", (pr.optDouble("score", 0) * n + s) / (n + 1))).put("scoreCount", String.valueOf(n + 1));
                addFlow("2", "5", pr.optString("proId"), "", pr.optString("publisher"), "", String.valueOf(s));
                return code("1");
            }
            case "appfollows": {
                String rt = in.optString("relationType", "1"), rf = in.optString("rfId");
                if (store.owner(rt, rf) == null || (rt.equals("1") && rf.equals(uid))) return fail("不能关注");
                if (!store.follows(uid, rt, rf)) {
                    store.list("follows").add(new JSONObject().put("uId", uid).put("relationType", rt).put("rfId", rf));
                    addFlow("", "7", rf, rt, rf, "", "");
                }
                return code("1");
            }
            case "unfollow":
                store.list("follows").removeIf(o -> eq(o, "uId", uid) && eq(o, "relationType", in.optString("relationType", "1")) && eq(o, "rfId", in.optString("rfId")));
                return code("1");
            case "comment": return comment();
            case "sendmsg": {
                JSONObject to = store.find("users", "uId", in.optString("userId"));
                if (to == null || in.optString("content").isEmpty()) return fail("发送失败");
                JSONObject m = store.add("messages", "mId", new JSONObject().put("mType", in.optString("mType", "1")).put("poster", uid)
                        .put("receiver", in.optString("userId")).put("content", in.optString("content")).put("read", "0"));
                return code("1").put("uId", uid).put("fId", in.optString("userId")).put("mId", m.optString("mId"))
                        .put("userAvatar", ContentStore.avatar(store.user(uid))).put("sendTime", m.optString("createTime"));
            }
            case "delmsg":
                return store.list("messages").removeIf(o -> eq(o, "mId", in.optString("mId")) && (eq(o, "poster", uid) || eq(o, "receiver", uid)))
                        ? code("1") : fail("没有这条私信");
            case "getmsghistory": {
                String f = p.get("uid");
                List<JSONObject> l = sort(store.where("messages", o -> eq(o, "poster", uid) && eq(o, "receiver", f) || eq(o, "poster", f) && eq(o, "receiver", uid)), "createTimeStamp");
                JSONObject reply = paged(msgViews(l), 10);
                for (JSONObject o : l) if (eq(o, "receiver", uid)) o.put("read", "1");
                return reply;
            }
            case "getmessages": return paged(conversations(null), 10);
            case "searchmessages": return paged(conversations(p.getOrDefault("kw", "")), 10);
            case "getreminds": {
                List<JSONObject> l = sort(store.where("flows", o -> eq(o, "ruId", uid) && !eq(o, "uId", uid)), "createTimeStamp");
                JSONObject reply = paged(flowViews(l), 10);
                for (JSONObject o : l) o.put("read", "1");
                return reply;
            }
            case "getflows":
                return paged(flowViews(sort(store.where("flows", o -> eq(o, "uId", uid) || store.follows(uid, "2".equals(o.optString("uType")) ? "2" : "1", o.optString("uId"))),
                        "createTimeStamp")), 10);
            case "appavatar": {
                if (!new String(body, StandardCharsets.ISO_8859_1).contains("name=\"imgFile\"")) return fail("没有图片");
                String url = "http://file.service.example/images/avatar/" + uid + "_" + System.currentTimeMillis() + ".jpg";
                store.user(uid).put("avatar", url);
                return ok(url).put("url", url);
            }
            case "updateuser": {
                JSONObject u = store.user(uid);
                for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!Arrays.asList("uId", "username", "password", "email", "userType").contains(k)) u.put(k, in.get(k));
                }
                return ok(view("users", u));
            }
            case "updateuserpwd": {
                JSONObject u = store.user(uid);
                if (!u.optString("password").equals(MD5.md5(in.optString("password"))) || in.optString("newPassword").length() < 6) return fail("当前密码不正确");
                u.put("password", MD5.md5(in.optString("newPassword")));
                return code("1");
            }
            case "followus":
                store.add("messages", "mId", new JSONObject().put("mType", "1").put("poster", SERVICE_UID).put("receiver", uid)
                        .put("content", "欢迎加入资讯站！").put("read", "0"));
                return code("1");
            case "getrelatepeople":
                return paged(views("users", o -> !eq(o, "uId", uid) && !store.follows(uid, "1", o.optString("uId"))), 20);
            default:
                return null;
        }
    }

    private JSONObject signin(String username, String md5) throws JSONException {
        JSONObject u = store.user(username);
        if (u == null || username.isEmpty() || !u.optString("password").equals(md5)) return fail("用户名或密码错误");
        token = UUID.randomUUID().toString();
        sessions.put(token, u.optString("uId"));
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + token + "; Path=/");
        return ok(view("users", u).put("username", u.optString("username")).put("password", md5));
    }

    /** QQ (uid) or Weibo (id) user: "1" with the linked account's credentials, else "2" (sign-up). */
    private JSONObject callback(String plat) throws JSONException {
        String openId = in.optString(plat.equals("sina") ? "id" : "uid");
        JSONObject u = openId.isEmpty() ? null : store.find("users", plat, openId);
        if (u != null) return new JSONObject().put("isSuccess", "1").put("content", new JSONObject().put("username", u.optString("username")).put("password", u.optString("password")));
        return new JSONObject().put("isSuccess", "2").put("content", new JSONObject().put("plat", plat).put("openId", openId));
    }

    /** Social sign-up: links the platform id to the account of that email (password must match) or to a new one. */
    private JSONObject regsns() throws JSONException {
        JSONObject u = store.user(in.optString("username"));
        if (u != null && !u.optString("password").equals(MD5.md5(in.optString("password")))) return fail("此账户已存在但是密码错误");
        if (u == null) u = newUser(in);
        if (in.optString("plat").length() > 0) u.put(in.optString("plat"), in.optString("openId"));
        return code("1");
    }

    private JSONObject newUser(JSONObject form) throws JSONException {
        JSONObject u = new JSONObject();
        for (Iterator<String> it = form.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!Arrays.asList("password", "plat", "openId").contains(k)) u.put(k, form.get(k));
        }
        u.put("password", MD5.md5(form.optString("password"))).put("userType", "1").put("funcId", form.optString("funcId", "0"));
        if (!u.has("avatar")) u.put("avatar", "http://file.service.example/images/avatar/default.png");
        return store.add("users", "uId", u);
    }

    private JSONObject userInfo() throws JSONException {
        JSONObject u = uid != null ? store.user(uid) : store.user(in.optString("username"));
        if (u == null || (uid == null && !u.optString("password").equals(in.optString("password")))) return fail("用户名或密码错误");
        String id = u.optString("uId");
        int coms = 0, fans = 0, rems = 0;
        for (JSONObject f : store.where("flows", o -> eq(o, "ruId", id) && !eq(o, "uId", id) && eq(o, "read", "0"))) {
            if (eq(f, "subType", "3")) coms++;
            else if (eq(f, "subType", "7")) fans++;
            else rems++;
        }
        int msg = store.count("messages", o -> eq(o, "receiver", id) && eq(o, "read", "0"));
        return code("1").put("funcId", u.optString("funcId").isEmpty() ? "0" : u.optString("funcId"))
                .put("unReadCount", new JSONObject().put("msg", String.valueOf(msg)).put("rems", String.valueOf(rems))
                        .put("coms", String.valueOf(coms)).put("fans", String.valueOf(fans)));
    }

    /** "2" not followed, "0" followed, "1" followed both ways (people only). */
    private String relation(String id, String type) {
        if (uid == null || !store.follows(uid, type, id)) return "2";
        return "1".equals(type) && store.follows(id, "1", uid) ? "1" : "0";
    }

    /** Pages 1-2 hold blocks of five: content, jobs, content, jobs (the home list reads items 5-9 and 15-19 as jobs). */
    private JSONArray home(int page) throws JSONException {
        List<JSONObject> content = views("articles", o -> eq(o, "postType", "1"));
        content.addAll(views("projects", o -> eq(o, "postType", "1")));
        content = sort(content, "publishTime");
        List<JSONObject> jobs = sort(views("jobs", o -> true), "publishTime");
        JSONArray out = new JSONArray();
        int ci = (page - 1) * 10, ji = ci;
        for (int b = 0; b < 4; b++) {
            boolean job = page <= 2 && b % 2 == 1;
            if (!job && page > 2 && b > 1) break;
            List<JSONObject> src = job ? jobs : content;
            int from = job ? ji : ci, n = Math.max(0, Math.min(5, src.size() - from));
            for (int i = 0; i < n; i++) out.put(src.get(from + i));
            if (job) ji += n; else ci += n;
            if (n < 5) break;
        }
        return out;
    }

    private JSONObject fav(int type) throws JSONException {
        String t = String.valueOf(type), conId = in.optString("conId");
        JSONObject target = store.find(FAV_COLL[type], FAV_KEY[type], conId);
        if (target == null) return fail("收藏失败");
        if (store.count("favs", o -> eq(o, "uId", uid) && eq(o, "favType", t) && eq(o, "conId", conId)) > 0) return code("2");
        if (store.favourites(uid).size() >= FAV_LIMIT) return code("3");
        store.add("favs", "faId", new JSONObject().put("uId", uid).put("favType", t).put("conId", conId));
        addFlow(t, "2", conId, "", type == 3 ? target.optString("companyId") : target.optString("publisher"), "", "");
        return code("1");
    }

    private JSONObject favList(int type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : sort(store.where("favs", o -> eq(o, "uId", uid) && eq(o, "favType", String.valueOf(type))), "createTimeStamp")) {
            JSONObject target = store.find(FAV_COLL[type], FAV_KEY[type], f.optString("conId"));
            if (target != null) out.add(view(FAV_COLL[type], target).put("faId", f.optString("faId")).put("favType", f.optString("favType")));
        }
        return paged(out, 10);
    }

    private JSONObject comment() throws JSONException {
        String cType = in.optString("cType"), conId = in.optString("conId");
        JSONObject target = cType.equals("2") ? store.find("projects", "proId", conId) : store.find("articles", "articleId", conId);
        if (target == null || in.optString("content").trim().isEmpty()) return fail("评论失败");
        JSONObject c = new JSONObject().put("cType", cType).put("conId", conId).put("parentComId", in.optString("parentComId", "0"))
                .put("content", in.optString("content")).put("userId", uid).put("uType", "1").put("approved", "1").put("ifDelete", "0");
        if (in.optString("replyuId").length() > 0) {
            c.put("replyuId", in.optString("replyuId")).put("replyName", in.optString("replyName")).put("replyUtype", in.optString("replyUtype", "1"));
        }
        store.add("comments", "comId", c).put("timeStamp", c.optString("createTimeStamp"));
        String owner = c.has("replyuId") ? c.optString("replyuId") : target.optString("publisher");
        addFlow(cType.equals("2") ? "2" : "1", "3", conId, "", owner, c.optString("content"), "");
        String count = view(cType.equals("2") ? "projects" : "articles", target).optString("commentCount");
        return view("comments", c).put("isSuccess", "1").put("commentCount", count);
    }

    private void addFlow(String fType, String subType, String conId, String conUserType, String ruId, String comment, String fscore) throws JSONException {
        store.add("flows", "flowId", new JSONObject().put("uId", uid).put("uType", "1").put("fType", fType).put("subType", subType)
                .put("conId", conId).put("conUserType", conUserType).put("ruId", ruId).put("comment", comment).put("fscore", fscore).put("read", "0"));
    }

    private boolean flowed(String fType, String subType, String conId) {
        return store.count("flows", o -> eq(o, "uId", uid) && eq(o, "fType", fType) && eq(o, "subType", subType) && eq(o, "conId", conId)) > 0;
    }

    /** Trends/reminds items: the actor's name and avatar, and the subject (article, project, job, person or company) as content. */
    private List<JSONObject> flowViews(List<JSONObject> flows) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : flows) {
            JSONObject v = new JSONObject(f.toString());
            JSONObject actor = store.owner(f.optString("uType"), f.optString("uId"));
            v.put("username", ContentStore.name(actor)).put("userAvatar", ContentStore.avatar(actor));
            String ft = f.optString("fType"), id = f.optString("conId");
            JSONObject c = null;
            if (eq(f, "subType", "7")) {
                JSONObject o = store.owner(f.optString("conUserType"), id);
                if (o != null) c = view(eq(f, "conUserType", "2") ? "companies" : "users", o);
            } else if (ft.equals("1") || ft.equals("2") || ft.equals("3")) {
                int t = Integer.parseInt(ft);
                JSONObject o = store.find(FAV_COLL[t], FAV_KEY[t], id);
                if (o != null) {
                    c = view(FAV_COLL[t], o).put("comment", f.optString("comment")).put("fscore", f.optString("fscore"));
                    if (t < 3) c.put(t == 1 ? "zanCode" : "scoreCode", actors(ft, t == 1 ? "4" : "5", id));
                }
            }
            out.add(v.put("content", c == null ? "" : c));
        }
        return out;
    }

    /** Who liked (4) or scored (5) an item, as {isSuccess,totalize,content[]}. */
    private JSONObject actors(String fType, String subType, String conId) throws JSONException {
        JSONArray arr = new JSONArray();
        for (JSONObject f : store.where("flows", o -> eq(o, "fType", fType) && eq(o, "subType", subType) && eq(o, "conId", conId))) {
            JSONObject u = store.owner(f.optString("uType"), f.optString("uId"));
            arr.put(new JSONObject().put("uType", f.optString("uType")).put("userId", f.optString("uId"))
                    .put("userNickName", ContentStore.name(u)).put("userAvatar", ContentStore.avatar(u)));
        }
        return new JSONObject().put("isSuccess", arr.length() > 0 ? "1" : "0").put("totalize", String.valueOf(arr.length())).put("content", arr);
    }

    /** Messages as the viewer sees them: uId the viewer, friendId the other side, sendUserInfo the viewer, receiveUserInfo the friend. */
    private List<JSONObject> msgViews(List<JSONObject> msgs) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : msgs) {
            String friend = eq(m, "poster", uid) ? m.optString("receiver") : m.optString("poster");
            out.add(new JSONObject(m.toString()).put("uId", uid).put("friendId", friend)
                    .put("sendUserInfo", userInfo(uid)).put("receiveUserInfo", userInfo(friend)));
        }
        return out;
    }

    private JSONObject userInfo(String id) throws JSONException {
        JSONObject u = store.user(id);
        return new JSONObject().put("uId", id).put("nickname", ContentStore.name(u)).put("avatar", ContentStore.avatar(u));
    }

    /** One row per friend: the latest message with unreadNum and totalNum; kw (if given) matches the friend's name or a message. */
    private List<JSONObject> conversations(String kw) throws JSONException {
        Map<String, List<JSONObject>> byFriend = new LinkedHashMap<>();
        for (JSONObject m : sort(store.where("messages", o -> eq(o, "poster", uid) || eq(o, "receiver", uid)), "createTimeStamp")) {
            byFriend.computeIfAbsent(eq(m, "poster", uid) ? m.optString("receiver") : m.optString("poster"), k -> new ArrayList<>()).add(m);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byFriend.entrySet()) {
            List<JSONObject> l = e.getValue();
            if (kw != null && !ContentStore.name(store.user(e.getKey())).contains(kw) && l.stream().noneMatch(m -> m.optString("content").contains(kw))) continue;
            int unread = (int) l.stream().filter(m -> eq(m, "receiver", uid) && eq(m, "read", "0")).count();
            out.add(msgViews(l.subList(0, 1)).get(0).put("unreadNum", String.valueOf(unread)).put("totalNum", String.valueOf(l.size())));
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private List<JSONObject> views(String collection, Predicate<JSONObject> keep) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : store.where(collection, keep)) out.add(view(collection, o));
        return out;
    }

    private JSONObject view(String collection, JSONObject o) throws JSONException {
        return store.view(collection, o);
    }

    /** Items whose title (name for people and companies) holds the keyword kw. */
    private List<JSONObject> found(String collection) throws JSONException {
        String kw = p.getOrDefault("kw", "").toLowerCase();
        String key = collection.equals("users") ? "nickname" : collection.equals("companies") ? "companyName" : "title";
        return views(collection, o -> (!o.has("postType") || eq(o, "postType", "1")) && o.optString(key).toLowerCase().contains(kw));
    }

    /** One category's search, ten a page; no match at all answers isSuccess "0", as the combined search's sections do. */
    private JSONObject searched(List<JSONObject> l) throws JSONException {
        return l.isEmpty() ? fail("没有搜索结果") : paged(l, 10);
    }

    /** A menu (m) holds everything ("0" or match all), the items flagged by its match field, or its category. */
    private boolean inMenu(JSONObject o) {
        String m = p.getOrDefault("m", "0");
        JSONObject menu = store.find("menus", "menuId", m);
        String match = menu == null ? "" : menu.optString("match");
        if (m.equals("0") || match.equals("all")) return true;
        return match.isEmpty() ? eq(o, "category", m) : eq(o, match, "1");
    }

    private boolean all(String key) {
        return p.getOrDefault(key, "0").equals("0");
    }

    /** Newest / biggest first by a numeric field. */
    private static List<JSONObject> sort(List<JSONObject> l, String key) {
        l.sort((a, b) -> Double.compare(b.optDouble(key, 0), a.optDouble(key, 0)));
        return l;
    }

    /** One page (p or page, size offset or the app's page size) with totalize; past the end an empty list. */
    private JSONObject paged(List<JSONObject> l, int size) throws JSONException {
        int page = Math.max(1, num(p.containsKey("p") ? "p" : "page", 1));
        size = Math.max(1, num("offset", size));
        JSONArray arr = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++) arr.put(l.get(i));
        return ok(arr).put("totalize", String.valueOf(l.size()));
    }

    private JSONObject one(String collection, JSONObject o) throws JSONException {
        return o == null ? fail("不存在") : ok(new JSONArray().put(view(collection, o)));
    }

    private int num(String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean eq(JSONObject o, String key, String value) {
        return ContentStore.eq(o, key, value);
    }

    private static JSONObject code(String c) throws JSONException {
        return new JSONObject().put("isSuccess", c);
    }

    private static JSONObject ok(Object content) throws JSONException {
        return code("1").put("content", content);
    }

    private static JSONObject fail(String msg) {
        try {
            return code("0").put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ pages

    /** The page a WebView loads: the hidden inputs and ids that the fragments' injected script reads. */
    private String page(String kind, String id) throws JSONException {
        String key = kind.equals("articles") ? "articleId" : kind.equals("projects") ? "proId" : "jobId";
        JSONObject stored = store.find(kind, key, id);
        if (stored == null) return html("404", "<script>location.href='error:404://';</script>");
        JSONObject o = view(kind, stored);
        boolean job = kind.equals("jobs");
        String rType = job ? "2" : o.optString("userType"), pub = job ? o.optString("companyId") : o.optString("publisher");
        JSONObject owner = store.owner(rType, pub);
        String tag = kind.equals("articles") ? "_文章_" : job ? "_招聘_" : "_项目_";
        StringBuilder b = new StringBuilder();
        b.append("<h1>").append(esc(o.optString("title"))).append("</h1>\n");
        String followClass = uid == null ? "icon_login" : pub.equals(uid) ? "icon_self" : store.follows(uid, rType, pub) ? "icon_followed" : "icon_follow";
        b.append("<p><a href=\"").append(rType.equals("2") ? "company:" : "people:").append(ContentStore.uri(rType, pub)).append("/\">")
                .append(esc(ContentStore.name(owner))).append("</a> <a id=\"follows\" href=\"").append(uid == null ? "login://" : "javascript:void(0)")
                .append("\"><i class=\"icon ").append(followClass).append("\"></i>关注</a>");
        if (uid != null && rType.equals("1") && !pub.equals(uid)) b.append(" <a href=\"message:").append(ContentStore.uri("1", pub)).append("/\">私信</a>");
        b.append("</p>\n<div class=\"content\">").append(o.optString("content")).append("</div>\n");
        String[][] inputs = {{"commentCount", o.optString("commentCount")}, {"collectCount", o.optString("collectCount")}, {"zan", o.optString("zan", "0")},
                {"score", o.optString("score", "0")}, {"myScoreApp", myScore(kind, id)}, {"publisher", pub}, {"rType", rType}};
        for (String[] kv : inputs) b.append("<input type=\"hidden\" id=\"").append(kv[0]).append("\" value=\"").append(esc(kv[1])).append("\"/>\n");
        b.append("<ul class=\"related\">\n");
        int n = 0;
        for (JSONObject r : store.list(kind)) {
            if (r.optString(key).equals(id) || (r.has("postType") && !eq(r, "postType", "1")) || n++ >= 3) continue;
            String cover = job ? view(kind, r).optString("comLogo") : r.optString("cover");
            String query = job ? "?from=app@_@type=job@_@cover=" : "?from=app&cover=";
            b.append("<li><a href=\"detail:").append(HOST).append('/').append(kind).append('/').append(r.optString(key)).append(".html")
                    .append(query).append(cover).append("\">").append(esc(r.optString("title"))).append("</a></li>\n");
        }
        b.append("</ul>\n<p><a href=\"report:uid=").append(pub).append("@_@row_id=").append(id).append("@_@type=").append(kind).append("\">举报</a></p>\n");
        return html(o.optString("title") + tag + "资讯站", b.toString());
    }

    private String myScore(String kind, String id) {
        if (uid == null || !kind.equals("projects")) return "0";
        for (JSONObject f : store.where("flows", o -> eq(o, "uId", uid) && eq(o, "fType", "2") && eq(o, "subType", "5") && eq(o, "conId", id))) {
            return f.optString("fscore");
        }
        return "0";
    }

    private String site(String name) {
        Map<String, String> titles = Map.of("feedback", "意见反馈", "about", "关于我们", "contact", "联系我们", "report", "举报",
                "forgot", "找回密码", "protocol", "用户协议");
        String title = titles.getOrDefault(name, name);
        StringBuilder b = new StringBuilder("<h1>").append(esc(title)).append("</h1>\n<form method=\"post\">\n");
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("wd")) b.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\"/>\n");
        }
        b.append("<textarea name=\"content\"></textarea>\n<button type=\"submit\">提交</button>\n</form>\n");
        return html(title, b.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>\n<script>\n"
                + "function $(s){var e=s===document?null:document.querySelector(s);return{val:function(){return e?e.value:undefined;},"
                + "attr:function(n){return s===document?document[n]:(e?e.getAttribute(n):undefined);}};}\n"
                + "var common={popupImgs:function(){var a=document.querySelectorAll('.content img');for(var i=0;i<a.length;i++)"
                + "a[i].onclick=function(){location.href='conimgsrc:'+this.src+'/?conImgWith='+this.width;};}};\n"
                + "var linkUrl={content:function(){var a=document.querySelectorAll('.content a');for(var i=0;i<a.length;i++)"
                + "if(a[i].href.indexOf('conlink:')!=0)a[i].href='conlink:'+a[i].href;}};\n"
                + "var relation={follow:function(){}};\n</script></head>\n<body>\n" + body + "</body></html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static synchronized byte[] placeholderPng() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xDDDDDD));
            g.fillRect(0, 0, 64, 64);
            g.setColor(new Color(0x999999));
            g.drawRect(8, 8, 47, 47);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }
}
