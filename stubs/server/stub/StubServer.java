/*
 * Stand-in for the XY SDK's account/auth servers; it answers the HTTPS calls that the client code in
 * this repository (config/ApiRequests, XYSDK, view/LoginDialog, tools/HttpUtil2, tools/SdkUtil) sends,
 * so the SDK can be run and tested without the real servers. It also answers the aggregator layer
 * (com._65.sdk: _65SDKAdapter2, xiaoyaoSDK, utils/ParamsUtil) under /sdk65/ and /apiunionchannels/.
 *
 * Accounts, logins, SMS codes, real-name records and the aggregator's games, sessions, role reports
 * and (always unpaid) orders live in an in-memory store seeded from data.json;
 * nothing in the replies is canned. Written only from what the client sends and reads.
 *
 * Run:   java stubs/server/stub/StubServer.java [--port 8443] [--data stubs/server/data.json]
 *                                               [--keystore target/stub-tls.p12]
 * Trust: -Djavax.net.ssl.trustStore=<keystore> -Djavax.net.ssl.trustStorePassword=changeit
 *        -Djavax.net.ssl.trustStoreType=PKCS12
 *
 * JDK only; all helper classes are nested so the single-file source launcher can run it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final String STORE_PASSWORD = "changeit";
    static final String DEFAULT_DATA = "stubs/server/data.json";
    static final String DEFAULT_KEYSTORE = "target/stub-tls.p12";
    /** Files the download service fetches (DownloadService / DownloadTask), served under /files/. */
    static final String FILES_DIR = "stubs/server/files";

    /** Fields of the B parameter set (ApiRequests.getBaseMap); Gson drops them from the body when null. */
    static final List<String> BASE_KEYS =
            Arrays.asList("appid", "channel", "clientversion", "hostchannel", "password", "username", "mac");

    /** A file that only an emulator holds, named by appauth's `path` (the start's driver plays an emulator by making it). */
    public static final String EMULATOR_FILE = "target/device/qemu_pipe";

    /** Feature flags sent in the appauth reply (read by SdkConfig.syncFtInfo); an app may override them. */
    static final Map<String, Object> DEFAULT_FEATURES = new LinkedHashMap<>();
    static {
        DEFAULT_FEATURES.put("qqlogin", 1);
        DEFAULT_FEATURES.put("wxlogin", 1);
        DEFAULT_FEATURES.put("usernameregisterhidden", 0);
        DEFAULT_FEATURES.put("realnamerequired", 0);
        DEFAULT_FEATURES.put("checkrequired", 0);
        DEFAULT_FEATURES.put("verifyflags", 0);
        DEFAULT_FEATURES.put("rechargeallowed", 1);
        DEFAULT_FEATURES.put("payswitch", 1);
        DEFAULT_FEATURES.put("rechargemode", 0);
        DEFAULT_FEATURES.put("coupons", 1);
    }

    /** Pay channels in the names XYSDK.payItemTask compares against. */
    static final String[] PAY_CHANNELS = {"支付宝", "微信支付", "支付宝扫码支付", "微信扫码支付"};

    private static StubServer shared;

    private final HttpsServer server;
    /** Plain HTTP on port + 1: the HTTPDNS resolver (/d) and the addresses it hands out for the SDK's fallback. */
    private final HttpServer plainServer;
    private final ExecutorService pool;
    private final int port;
    private final SecureRandom random = new SecureRandom();

    // The store; every access holds `lock`.
    private final Object lock = new Object();
    private final Map<String, Object> data;
    private final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent
    private final Map<String, String> pendingCodes = new HashMap<>(); // phone -> code not used yet
    private long nextUid = 100001;
    // Aggregator layer (/sdk65/): XY username -> s_uid, s_token -> session, s_uid -> role reports.
    private final Map<String, String> sdk65Uids = new HashMap<>();
    private final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();
    private final Map<String, List<String>> roleReports = new HashMap<>();
    private final List<Map<String, String>> statReports = new ArrayList<>();   // statservice.php posts
    private final List<Map<String, String>> installReports = new ArrayList<>(); // installpush.php posts
    private int fileFailures;                                                    // /files/ requests to refuse
    private long nextSUid = 6500001;
    private long nextOrder = 1;
    // belvazo layer: tracked events and bugless reports received.
    private final List<Map<String, String>> trackEvents = new ArrayList<>();
    private final List<Map<String, String>> buglessReports = new ArrayList<>();

    // ---------------------------------------------------------------- life cycle

    public static void main(String[] args) throws Exception {
        int port = 8443;
        String dataFile = DEFAULT_DATA;
        String keystore = DEFAULT_KEYSTORE;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": dataFile = args[i + 1]; break;
                case "--keystore": keystore = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StubServer s = start(port, dataFile, keystore);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("StubServer listening on https://127.0.0.1:" + s.port + "/ and http://127.0.0.1:" + (s.port + 1)
                + "/ (HTTPDNS) (data " + dataFile
                + ", keystore " + keystore + ")");
    }

    /** Starts a server on `port` with the given seed data and TLS keystore (created when missing). */
    public static StubServer start(int port, String dataFile, String keystoreFile) throws Exception {
        return new StubServer(port, dataFile, keystoreFile);
    }

    /** Starts one shared server per class loader with the default files; later calls return it. */
    public static synchronized StubServer ensureStarted(int port) {
        if (shared == null) {
            try {
                shared = start(port, DEFAULT_DATA, DEFAULT_KEYSTORE);
            } catch (Exception e) {
                throw new IllegalStateException("stub server failed to start on port " + port, e);
            }
        }
        return shared;
    }

    public void stop() {
        server.stop(0);
        plainServer.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    /** The last SMS code this server "sent" to `phone`, or null. */
    public String lastSmsCode(String phone) {
        synchronized (lock) {
            return lastCodes.get(phone);
        }
    }

    /** The role reports (roleData JSON, names URL-decoded) received for `sUid`, oldest first. */
    public List<String> roleReports(String sUid) {
        synchronized (lock) {
            return new ArrayList<>(roleReports.getOrDefault(sUid, new ArrayList<>()));
        }
    }

    /** Copies of the aggregator orders created so far (status is always "unpaid"). */
    public List<Map<String, Object>> orders() {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : list("sdk65orders")) {
                out.add(new LinkedHashMap<>(o));
            }
            return out;
        }
    }

    /** The statistics posts (StatisticsReporter) received so far, oldest first. */
    public List<Map<String, String>> statReports() {
        synchronized (lock) {
            return new ArrayList<>(statReports);
        }
    }

    /** The installed-app records (XYSDK.recordInstalledApp) received so far, oldest first. */
    public List<Map<String, String>> installReports() {
        synchronized (lock) {
            return new ArrayList<>(installReports);
        }
    }

    /** The next `count` requests for a file under /files/ get a 503 (to try the client's retries). */
    public void failFileRequests(int count) {
        synchronized (lock) {
            fileFailures = count;
        }
    }

    /** The tracking events received (event name under "event", each parameter as sent), oldest first. */
    public List<Map<String, String>> trackEvents() {
        synchronized (lock) {
            return new ArrayList<>(trackEvents);
        }
    }

    /** The bugless exception reports received, oldest first. */
    public List<Map<String, String>> buglessReports() {
        synchronized (lock) {
            return new ArrayList<>(buglessReports);
        }
    }

    /** Bans or unbans an XY account; user_ban.php answers "400" for a banned account's sessions. */
    public void setBanned(String username, boolean banned) {
        synchronized (lock) {
            Map<String, Object> acc = byName(username);
            if (acc != null) {
                acc.put("banned", banned);
            }
        }
    }

    /** Copies of the XY pay orders (pay.php) created so far; they stay unpaid unless a test marks one. */
    public List<Map<String, Object>> xyOrders() {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : list("xyorders")) {
                out.add(new LinkedHashMap<>(o));
            }
            return out;
        }
    }

    /** For tests only: marks an XY pay order paid, so payresult.php / chargeresult.php report it. */
    public void markPaid(String orderno) {
        synchronized (lock) {
            Map<String, Object> o = xyOrder(orderno);
            if (o != null) {
                o.put("paid", 1);
            }
        }
    }

    /** The account's XY coin balance in fen. */
    public long xyMoney(String username) {
        synchronized (lock) {
            Map<String, Object> acc = byName(username);
            return acc == null ? -1 : num(acc.get("xymoney"));
        }
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port, String dataFile, String keystoreFile) throws Exception {
        String text = new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8);
        this.data = (Map<String, Object>) Json.parse(text);
        for (Map<String, Object> acc : list("accounts")) {
            if (acc.get("uid") == null) {
                acc.put("uid", String.valueOf(nextUid++));
            }
        }
        SSLContext ssl = sslContext(keystoreFile);
        server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.start();
        this.port = server.getAddress().getPort();
        plainServer = HttpServer.create(new InetSocketAddress(this.port + 1), 0);
        plainServer.createContext("/", this::handle);
        plainServer.setExecutor(pool);
        plainServer.start();
    }

    private static SSLContext sslContext(String keystoreFile) throws Exception {
        File ks = new File(keystoreFile);
        if (!ks.exists()) {
            createKeystore(ks);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Creates a self-signed certificate for localhost / 127.0.0.1 with the JDK's keytool. */
    private static void createKeystore(File ks) throws Exception {
        File parent = ks.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0 || !ks.exists()) {
            throw new IOException("keytool failed: " + out);
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One handler for every path; dispatches on the last path segment. */
    private void handle(HttpExchange ex) throws IOException {
        // A request line like "POST //booking/x.php" parses as authority "booking" + path "/x.php":
        // put the first segment back before collapsing the slashes. ("//x.php" parses with an empty
        // path, which the JDK server itself answers with 404 before any handler runs.)
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            path = "/" + uri.getRawAuthority() + "/" + path;
        }
        path = ("/" + path).replaceAll("/+", "/");
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring(path.lastIndexOf('/') + 1));      // file names keep their case (XYPay.apk)
            return;
        }
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean raw = name.equals("appauth.php") || name.equals("paychannel.php");
            boolean json = body.trim().startsWith("{");
            Map<String, String> params = json ? jsonParams(body) : formParams(body, !raw);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                formParams(query, true).forEach(params::putIfAbsent);
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + path
                    + (params.containsKey("action") ? " action=" + params.get("action") : ""));

            Object reply;
            synchronized (lock) {
                if (path.startsWith("/sdk65/") || path.startsWith("/apiunionchannels/")) {
                    reply = sdk65(name, path, params);
                } else if (path.equals("/d") || path.startsWith("/server-info-service/") || path.startsWith("/api/mapi-service/")
                        || path.startsWith("/track/") || path.startsWith("/api/bugless/") || path.startsWith("/api/popup/")) {
                    reply = belvazo(path, params, json ? body : null);
                } else if (path.startsWith("/ralrotia/")) {
                    reply = ralrotia(name, params);
                    if (reply instanceof String) {
                        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                        sendRaw(ex, 200, (String) reply);
                        return;
                    }
                } else {
                    switch (name) {
                        case "appauth.php": reply = appAuth(params, false); break;
                        case "paychannel.php": reply = appAuth(params, true); break;
                        case "account.php": reply = account(params); break;
                        case "sendtemplatesms.php": reply = sendSms(params); break;
                        case "getaccountinfo.php":
                        case "getlevelinfo.php":
                        case "getlevelup.php":
                        case "getactivitydescription.php":
                        case "getactivityshot.php":
                        case "getpresentercoupons.php":
                        case "getidcard.php":
                        case "recordidcard.php": reply = bodyCall(name, params); break;
                        case "rebindphone.php": reply = rebindPhone(params); break;
                        case "wxqr.php": reply = wxQr(ex); break;
                        case "wxauth.php": reply = wxAuth(params); break;
                        case "qqauth.php": reply = qqAuth(ex, params); break;
                        case "tbd.php": reply = tbd(ex, params); break;
                        case "getdiscountticket.php":
                        case "getlevellist.php":
                        case "getrechargerebate.php":
                        case "pointsconvertxyb.php":
                        case "getxybbill.php":
                        case "marketservicev2.php":
                        case "messagesdk.php":
                        case "gamegift.php": reply = centerCall(name, params); break;
                        case "pointrecord.php": reply = centerCall(name, params); break;
                        case "marketindex.php": reply = marketIndex(params); break;
                        case "banner.php": reply = homeBanner(params); break;
                        case "aboutus.php": reply = new ArrayList<Object>(list("aboutus")); break;
                        case "vertifyimage.php": sendCaptcha(ex, params.getOrDefault("sessionid", "")); return;
                        case "pointsconvertinfo.php": reply = pointsConvertInfo(); break;
                        case "statservice.php": reply = stat(params); break;
                        case "floatingball.php": reply = floatMsgs(params); break;
                        case "installpush.php": reply = installPush(params); break;
                        case "bookinggame.php":
                        case "downloadgame.php":
                        case "getgamebooking.php":
                        case "usergames.php": reply = booking(name, params); break;
                        case "pay.php":
                        case "xypay.php":
                        case "payresult.php":
                        case "chargeresult.php":
                        case "paycharge.php":
                        case "getdiscountticketcount.php":
                        case "getrebateinfo.php":
                        case "getpresentticketcount.php":
                        case "rebateactivity.php": reply = payCall(name, params); break;
                        case "calcprice.php": reply = calcPrice(params); break;
                        case "getdiscountapps.php": reply = couponApps(params); break;
                        case "h5pay.php": reply = cashierPage(params.getOrDefault("orderno", "")); break;
                        default: reply = null;
                    }
                }
            }
            if (reply == null) {
                reply = page(path);
            }
            if (reply == null) {
                send(ex, 404, "{\"rc\":-1,\"msg\":\"not found\"}");
            } else if (reply instanceof Redirect) {
                ex.getResponseHeaders().set("Location", ((Redirect) reply).location);
                sendRaw(ex, 302, "");
            } else if (reply instanceof String) {
                boolean html = ((String) reply).startsWith("<!DOCTYPE html>");
                ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "text/plain") + "; charset=utf-8");
                sendRaw(ex, 200, (String) reply);
            } else {
                send(ex, 200, Json.write(reply));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"rc\":-1,\"msg\":\"server error\"}");
        }
    }

    /** The pages the seeds, the 65SDK assets and the state-42000 pop-up link to (activities, privacy and service terms, notice): placeholders. */
    private static String page(String path) {
        String title = path.matches("/activity/[1-3]") ? "活动 " + path.substring(10)
                : path.matches("/(sdk65|h5)/privacy.html") ? "隐私政策" : path.matches("/(sdk65|h5)/service.html") ? "服务协议"
                : path.equals("/popup/shot.html") ? "活动" : path.equals("/h5/notice.html") ? "公告" : null;
        return title == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendRaw(ex, status, body);
    }

    private static void sendRaw(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** k=v&k=v; URL-decoded unless `decode` is false (appauth/paychannel bodies are not encoded). */
    private static Map<String, String> formParams(String text, boolean decode) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : text.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            if (decode) {
                k = urlDecode(k);
                v = urlDecode(v);
            }
            m.put(k, v);
        }
        return m;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A JSON body (parameter set B) as strings; nested values keep their JSON text. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> jsonParams(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(body)).entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                continue;
            }
            m.put(e.getKey(), v instanceof String ? (String) v : Json.write(v));
        }
        return m;
    }

    // ---------------------------------------------------------------- signatures

    private Map<String, Object> app(Map<String, String> params) {
        String appid = params.get("appid");
        for (Map<String, Object> app : list("apps")) {
            if (str(app.get("appid")).equals(appid)) {
                return app;
            }
        }
        return null;
    }

    /** SdkUtil.getContentSignature: md5hex of the sorted "k=v&k=v" (raw values) + secret. */
    private static String contentSign(Map<String, String> params, String secret, Set<String> excluded) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (excluded.contains(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + secret);
    }

    /** Null unless the appid is unknown or the sign does not match; then the error reply. */
    private Map<String, Object> checkForm(Map<String, String> params, Set<String> excluded) {
        Map<String, Object> app = app(params);
        if (app == null) {
            return error(-1, "unknown appid");
        }
        String expected = contentSign(params, str(app.get("appsecret")), excluded);
        return expected.equals(params.get("sign")) ? null : error(-1, "sign error");
    }

    /**
     * Parameter set B (SdkUtil.getSign2): the same sorted "k=v&..." over every body field but sign, with
     * the values already URL-decoded by the client. A field whose value was null is missing from the
     * Gson body but was signed as "k=null", so a second try adds the missing base fields that way.
     */
    private Map<String, Object> checkBody(Map<String, String> params) {
        Map<String, Object> app = app(params);
        if (app == null) {
            return error(-1, "unknown appid");
        }
        String secret = str(app.get("appsecret"));
        String sign = params.get("sign");
        Set<String> excluded = Set.of("sign");
        if (contentSign(params, secret, excluded).equals(sign)) {
            return null;
        }
        Map<String, String> withNulls = new TreeMap<>(params);
        for (String k : BASE_KEYS) {
            withNulls.putIfAbsent(k, "null");
        }
        return contentSign(withNulls, secret, excluded).equals(sign) ? null : error(-1, "sign error");
    }

    // ---------------------------------------------------------------- appauth.php / paychannel.php

    /**
     * XYSDK.initInfoTask / payItemTask: body is an unencoded query string, and sign is SdkUtil.getSign,
     * md5hex of the values only, in key order, + secret, over every field but sign and clientversion.
     */
    private Object appAuth(Map<String, String> params, boolean payChannels) {
        Map<String, Object> app = app(params);
        if (app == null) {
            return error(-1, "unknown appid");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("clientversion")) {
                sb.append(e.getValue());
            }
        }
        if (!md5(sb + str(app.get("appsecret"))).equals(params.get("sign"))) {
            return error(-1, "sign error");
        }
        if (payChannels) {
            Object own = app.get("paychannels");
            if (own instanceof List) {
                return own;
            }
            List<Object> channels = new ArrayList<>();
            for (String n : PAY_CHANNELS) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("name", n);
                c.put("device", 0);
                channels.add(c);
            }
            return channels;
        }
        Map<String, Object> r = ok();
        r.put("name", str(app.get("name")));
        r.put("durationctrl", app.get("durationctrl") == null ? 0 : app.get("durationctrl"));
        r.put("path", EMULATOR_FILE);
        r.putAll(DEFAULT_FEATURES);
        Object own = app.get("features");
        if (own instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> features = (Map<String, Object>) own;
            r.putAll(features);
        }
        return r;
    }

    // ---------------------------------------------------------------- SendTemplateSMS.php

    /** Every field but sign is signed here (clientversion, when sent, comes before the sign). */
    private Object sendSms(Map<String, String> params) {
        Map<String, Object> bad = checkForm(params, Set.of("sign"));
        if (bad != null) {
            return smsError("isv.SIGN_ERROR", str(bad.get("msg")), bad);
        }
        String phone = params.getOrDefault("phonenumber", "");
        if (!isPhone(phone)) {
            return smsError("isv.MOBILE_NUMBER_ILLEGAL", "malformed phone number", error(-1, "bad phone"));
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastCodes.put(phone, code);
        pendingCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", "true");
        return r;
    }

    /** The client reads success and then errorcode (getString, so it must be present). */
    private static Map<String, Object> smsError(String code, String msg, Map<String, Object> base) {
        Map<String, Object> r = new LinkedHashMap<>(base);
        r.put("success", "false");
        r.put("errorcode", code);
        r.put("error_msg", msg);
        return r;
    }

    /** True when `code` is the unused code last sent to `phone`; the code is used up then. */
    private boolean takeSmsCode(String phone, String code) {
        if (phone == null || code == null || code.isEmpty() || !code.equals(pendingCodes.get(phone))) {
            return false;
        }
        pendingCodes.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- QQ / WeChat sign-in stand-in

    /** A 302 answer (the QQ sign-in page hands the code back to the SDK's redirect address this way). */
    static final class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    private final Map<String, String> wxTickets = new HashMap<>(); // ticket -> openid once confirmed ("" before)
    private final Map<String, String> qqCodes = new HashMap<>();    // code -> openid, used once

    /** This server's own address as the client reached it. */
    private static String base(HttpExchange ex) {
        return "https://" + ex.getRequestHeaders().getFirst("Host");
    }

    /** The open id the sign-in service gives a user name (fixed, so a seeded account can match it). */
    private static String openId(String user) {
        return "o_" + user;
    }

    /** SdkConfig.wxQrUrl (WechatLoginDialog): a ticket and the address its QR code shows. */
    private Object wxQr(HttpExchange ex) {
        String ticket = Long.toString(Math.abs(random.nextLong()), 36);
        wxTickets.put(ticket, "");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ticket", ticket);
        r.put("url", base(ex) + "/wxauth.php?ticket=" + ticket);
        r.put("expire_seconds", 300);
        return r;
    }

    /** The phone that scanned the QR code confirms the sign-in as wxuser. */
    private Object wxAuth(Map<String, String> p) {
        String ticket = p.getOrDefault("ticket", "");
        String user = p.getOrDefault("wxuser", "");
        if (!wxTickets.containsKey(ticket) || user.isEmpty()) {
            return error(1, "unknown ticket");
        }
        wxTickets.put(ticket, openId(user));
        return ok();
    }

    /** The QQ sign-in form posts qquser here; the answer redirects to the address the SDK waits for. */
    private Object qqAuth(HttpExchange ex, Map<String, String> p) {
        String user = p.getOrDefault("qquser", "").trim();
        if (user.isEmpty()) {
            return error(1, "qquser required");
        }
        String code = Long.toString(Math.abs(random.nextLong()), 36);
        qqCodes.put(code, openId(user));
        return new Redirect(base(ex) + "/qqcallback.php?code=" + code + "&state=xyaz");
    }

    /**
     * {apiVersion}/tbd.php. type=qq without code: the QQ sign-in page (XYWebActivity shows it). With code:
     * trades a QQ code or a confirmed WeChat ticket (type=wx_qr) for {access_token, openid}, once; else {}.
     */
    private Object tbd(HttpExchange ex, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String code = p.get("code");
        if (code == null) {
            if (!type.equals("qq")) {
                return error(1, "unknown type");
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>QQ登录</title></head><body>"
                    + "<form id=\"login\" method=\"get\" action=\"" + base(ex) + "/qqauth.php\">"
                    + "<input name=\"qquser\" value=\"\"><button type=\"submit\">授权并登录</button>"
                    + "</form></body></html>";
        }
        String openid = null;
        if (type.equals("qq")) {
            openid = qqCodes.remove(code);
        } else if (type.equals("wx_qr")) {
            String confirmed = wxTickets.get(code);
            if (confirmed != null && !confirmed.isEmpty()) {
                openid = wxTickets.remove(code);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        if (openid != null) {
            r.put("access_token", md5(openid + random.nextLong()));
            r.put("openid", openid);
        }
        return r;
    }

    // ---------------------------------------------------------------- account.php

    /** Parameter set F: clientversion and property are appended after the sign, so not signed. */
    private Object account(Map<String, String> p) {
        Map<String, Object> bad = checkForm(p, Set.of("sign", "clientversion", "property"));
        if (bad != null) {
            return bad;
        }
        Map<String, Object> app = app(p);
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "login": return login(p, app);
            case "thirdpartylogin": return thirdPartyLogin(p, app);
            case "register": return register(p, app);
            case "logout": return ok();
            case "heartbeat": return heartbeat(p);
            case "bindphonenumber": return bindPhone(p);
            case "changepassword": return changePassword(p);
            case "check_account": return checkAccount(p);
            case "resetpassword": return resetPassword(p);
            case "destroyaccount": return destroyAccount(p);
            case "paymentrecord": return paymentRecord(p);
            default: return error(-1, "unknown action");
        }
    }

    /** rc 0 + user fields; -4 wrong password (LoginDialog: 用户名或密码错误); 1 + msg unknown account. */
    private Object login(Map<String, String> p, Map<String, Object> app) {
        String phone = p.get("phonenumber");
        Map<String, Object> acc = phone != null && !phone.isEmpty() ? byPhone(phone) : byName(p.get("username"));
        if (acc == null) {
            return error(1, "该账号不存在");
        }
        if (!str(acc.get("password")).equals(p.getOrDefault("password", ""))) {
            return error(-4, "wrong password");
        }
        return userReply(acc, app);
    }

    /**
     * accesstoken + openid + thirdlogintype (qq / wx_qr): the account qq_<openid> or wx_<openid> is
     * created on first use and keeps the latest token, which later B calls send as qqtoken_/wxtoken_ +
     * token. BindPhoneActivity also sends phonenumber + smscode + password to bind a phone here.
     */
    private Object thirdPartyLogin(Map<String, String> p, Map<String, Object> app) {
        String token = p.getOrDefault("accesstoken", "");
        String openid = p.getOrDefault("openid", "");
        String type = p.getOrDefault("thirdlogintype", "");
        String prefix = type.equals("qq") ? "qq_" : type.startsWith("wx") ? "wx_" : null;
        if (prefix == null || token.isEmpty() || openid.isEmpty()) {
            return error(1, "bad third-party login");
        }
        String username = prefix + openid;
        Map<String, Object> acc = byName(username);
        boolean created = acc == null;
        if (created) {
            String plain = Long.toString(Math.abs(random.nextLong()), 36);
            acc = newAccount(username, md5(plain), "");
            acc.put("thirdpassword", plain);
        }
        String phone = p.getOrDefault("phonenumber", "");
        if (!phone.isEmpty()) {
            Map<String, Object> owner = byPhone(phone);
            if (owner != null && owner != acc) {
                return error(-2, "phone bound to another account");
            }
            if (!takeSmsCode(phone, p.get("smscode"))) {
                return error(-8, "sms code error");
            }
            acc.put("phone", phone);
            String pw = p.getOrDefault("password", "");
            if (!pw.isEmpty() && !pw.equals(md5(""))) {
                acc.put("password", pw);
            }
        }
        if (created) {
            list("accounts").add(acc);
        }
        acc.put("thirdtype", type);
        acc.put("accesstoken", token);
        Map<String, Object> r = userReply(acc, app);
        r.put("newaccount", created ? "1" : "0");
        r.put("password", str(acc.get("thirdpassword")));
        return r;
    }

    /** rc 0; -3 register failed (name/phone taken, nothing given); -8 bad SMS code. */
    private Object register(Map<String, String> p, Map<String, Object> app) {
        String username = p.getOrDefault("username", "").trim();
        String phone = p.getOrDefault("phonenumber", "").trim();
        String password = p.getOrDefault("password", "");
        if (username.isEmpty() && phone.isEmpty()) {
            return error(-3, "username or phone number required");
        }
        if (!phone.isEmpty()) {
            if (!isPhone(phone) || byPhone(phone) != null) {
                return error(-3, "phone number already registered");
            }
            if (username.isEmpty()) {
                username = phone;
            }
        }
        if (byName(username) != null || byPhone(username) != null) {
            return error(-3, "username taken");
        }
        if (!phone.isEmpty() && !takeSmsCode(phone, p.get("smscode"))) {
            return error(-8, "sms code error");
        }
        Map<String, Object> acc = newAccount(username, password, phone);
        list("accounts").add(acc);
        return userReply(acc, app);
    }

    /** rc 0 (+ bindphonepoints/experience); -4 user/password; -2 phone bound elsewhere; -8 SMS. */
    private Object bindPhone(Map<String, String> p) {
        Map<String, Object> acc = byName(p.get("username"));
        String pw = p.getOrDefault("password", "");
        if (acc == null || (!pw.isEmpty() && !pw.equals(str(acc.get("password"))))) {
            return error(-4, "username or password error");
        }
        String phone = p.getOrDefault("phonenumber", "");
        Map<String, Object> owner = byPhone(phone);
        if (!isPhone(phone) || (owner != null && owner != acc)) {
            return error(-2, "phone bound to another account");
        }
        if (!takeSmsCode(phone, p.get("smscode"))) {
            return error(-8, "sms code error");
        }
        acc.put("phone", phone);
        Map<String, Object> r = ok();
        r.put("phonenumber", phone);
        r.put("bindphonepoints", 0);
        r.put("bindphoneexperience", 0);
        return r;
    }

    /** rc 0; -4 old password wrong (ChangePasswordFragment: xy_tips_old_password_error). */
    private Object changePassword(Map<String, String> p) {
        Map<String, Object> acc = byName(p.get("username"));
        if (acc == null || !str(acc.get("password")).equals(p.getOrDefault("oldpassword", ""))) {
            return error(-4, "old password error");
        }
        acc.put("password", p.getOrDefault("password", ""));
        return ok();
    }

    /** rc 0 free; -2 already taken (UserRegisterDialog: 用户名已存在, LoginDialog: phone registered). */
    private Object checkAccount(Map<String, String> p) {
        String phone = p.get("phonenumber");
        boolean exists = phone != null
                ? byPhone(phone) != null
                : byName(p.get("username")) != null || byPhone(p.get("username")) != null;
        return exists ? error(-2, "account exists") : ok();
    }

    /** rc 0; -3 no account with that phone; -8 bad SMS code. */
    private Object resetPassword(Map<String, String> p) {
        String phone = p.getOrDefault("phonenumber", "");
        Map<String, Object> acc = byPhone(phone);
        if (acc == null) {
            return error(-3, "no account with this phone number");
        }
        if (!takeSmsCode(phone, p.get("smscode"))) {
            return error(-8, "sms code error");
        }
        acc.put("password", p.getOrDefault("password", ""));
        Map<String, Object> r = ok();
        r.put("username", str(acc.get("username")));
        return r;
    }

    /** rc 0 removed; -4 password; -19 XY coins left (CancelAccountFragment); -8 SMS code (sent to the bound phone). */
    private Object destroyAccount(Map<String, String> p) {
        Map<String, Object> acc = byName(p.get("username"));
        if (acc == null || !str(acc.get("password")).equals(p.getOrDefault("password", ""))) {
            return error(-4, "password error");
        }
        if (num(acc.get("xymoney")) > 0) {
            return error(-19, "xy coins left, cannot destroy the account");
        }
        if (!takeSmsCode(str(acc.get("phone")), p.get("smscode"))) {
            return error(-8, "sms code error");
        }
        list("accounts").remove(acc);
        return ok();
    }

    /** RMBBillResultBean: rc, maxcount, record[amount, appname, channel, createdtime, orderno, paid, subject]. */
    private Object paymentRecord(Map<String, String> p) {
        Map<String, Object> acc = authenticate(p.get("username"), p.get("password"));
        if (acc == null) {
            return error(-4, "username or password error");
        }
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> bill : list("bills")) {
            if (str(acc.get("username")).equals(str(bill.get("username")))) {
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("amount", num(bill.get("amount")));
                rec.put("appname", str(bill.get("appname")));
                rec.put("channel", str(bill.get("channel")));
                rec.put("createdtime", str(bill.get("createdtime")));
                rec.put("orderno", str(bill.get("orderno")));
                rec.put("paid", num(bill.get("paid")));
                rec.put("subject", str(bill.get("subject")));
                mine.add(rec);
            }
        }
        int start = (int) Math.max(0, num(p.get("start")));
        Map<String, Object> r = ok();
        r.put("maxcount", mine.size());
        r.put("record", new ArrayList<>(mine.subList(Math.min(start, mine.size()),
                Math.min(start + 20, mine.size()))));
        return r;
    }

    /**
     * rebindPhoneUrl (ChangePhoneFragment / ChangePhoneDialog), parameter set B as a JSON body: oldcode
     * (SMS to the bound phone), newphone, newcode (SMS to the new phone). rc 0 rebound; -4 user/password;
     * -11 new phone bound elsewhere; -8 an SMS code wrong.
     */
    private Object rebindPhone(Map<String, String> p) {
        Map<String, Object> bad = checkBody(p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> acc = authenticate(p.get("username"), p.get("password"));
        if (acc == null) {
            return error(-4, "username or password error");
        }
        String phone = p.getOrDefault("newphone", "");
        Map<String, Object> owner = byPhone(phone);
        if (!isPhone(phone) || (owner != null && owner != acc)) {
            return error(-11, "phone bound to another account");
        }
        String old = str(acc.get("phone"));
        if (!p.getOrDefault("oldcode", "").equals(pendingCodes.get(old))
                || !p.getOrDefault("newcode", "").equals(pendingCodes.get(phone))) {
            return error(-8, "sms code error");
        }
        takeSmsCode(old, p.get("oldcode"));
        takeSmsCode(phone, p.get("newcode"));
        acc.put("phone", phone);
        return ok();
    }

    /** A name/ID pair mismatches when the store already holds that ID number under another name. */
    private boolean idOwnedByOtherName(String name, String id) {
        for (Map<String, Object> other : list("accounts")) {
            if (id.equals(str(other.get("idnumber"))) && !name.equals(str(other.get("idname")))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- B endpoints (JSON body)

    /**
     * Play-time control: rc 1 makes the client log out (ApiRequests.doHeartbeat): the account is gone, or an
     * under-18 account (by the birth date in its ID number) has played its 60 minutes today; else rc 2 + left
     * (minutes) + msg for it. Each heartbeat (HeartbeatService sends one a minute) counts a minute of today's play
     * (`played`, seeded as played on the day the server starts; `playday` its day).
     */
    private Object heartbeat(Map<String, String> p) {
        Map<String, Object> acc = byName(p.get("username"));
        if (acc == null) {
            return error(1, "account not found");
        }
        String id = str(acc.get("idnumber"));
        if (id.length() == 18 && LocalDate.now().getYear() - Integer.parseInt(id.substring(6, 10)) < 18) {
            String today = LocalDate.now().toString();
            Object day = acc.put("playday", today);
            long played = (day == null || today.equals(day) ? num(acc.get("played")) : 0) + 1;
            acc.put("played", played);
            if (played >= 60) {
                return error(1, "未成年人今日游戏时间已用完");
            }
            Map<String, Object> r = error(2, "未成年人今日剩余游戏时间" + (60 - played) + "分钟");
            r.put("left", 60 - played);
            return r;
        }
        return ok();
    }

    /** statServiceUrl (StatisticsReporter): a JSON post, fire and forget; recorded. */
    private Object stat(Map<String, String> p) {
        statReports.add(new LinkedHashMap<>(p));
        return ok();
    }

    /** floatingBallUrl (ApiRequests.getFloatMsg): a JSON list of FloatMsgBean {id, type, text, linkurl}. */
    private Object floatMsgs(Map<String, String> p) {
        if (app(p) == null) {
            return error(-1, "unknown appid");
        }
        return new ArrayList<Object>(list("floatmsgs"));
    }

    /** installPushUrl (XYSDK.recordInstalledApp): JSON with a content sign over all but sign/clientversion. */
    private Object installPush(Map<String, String> p) {
        Map<String, Object> bad = checkForm(p, Set.of("sign", "clientversion"));
        if (bad != null) {
            return bad;
        }
        installReports.add(new LinkedHashMap<>(p));
        return ok();
    }

    /**
     * booking/*.php and userGamesUrl (parameter set B). bookinggame: rc + bookingcount; downloadgame:
     * ignored by the client; getgamebooking (AppListResultBean {rc, app[]}): the booking games, one by
     * gameid, or autodownload / userbooked lists; usergames (AppBean {rc, app[]}).
     */
    private Object booking(String name, Map<String, String> p) {
        Map<String, Object> bad = checkBody(p);
        if (bad != null) {
            return bad;
        }
        List<Map<String, Object>> games = list("bookinggames");
        Map<String, Object> r = ok();
        switch (name) {
            case "bookinggame.php":
            case "downloadgame.php": {
                for (Map<String, Object> g : games) {
                    if (str(g.get("id")).equals(p.get("bookingid"))) {
                        if (name.equals("bookinggame.php")) {
                            g.put("bookingcount", num(g.get("bookingcount")) + 1);
                            if (authenticate(p.get("username"), p.get("password")) != null) {
                                g.put("booked_" + p.get("username"), true);
                            }
                        }
                        r.put("bookingcount", num(g.get("bookingcount")));
                        return r;
                    }
                }
                return error(-1, "no such game");
            }
            case "usergames.php":
                if (authenticate(p.get("username"), p.get("password")) == null) {
                    return error(-4, "username or password error");
                }
                r.put("app", games);
                return r;
            default: {
                String action = p.getOrDefault("action", "");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> g : games) {
                    boolean keep;
                    if (action.equals("userbooked")) {
                        keep = Boolean.TRUE.equals(g.get("booked_" + p.get("username")));
                    } else if (action.equals("autodownload")) {
                        keep = Boolean.TRUE.equals(g.get("autodownload"));
                    } else {
                        keep = p.get("gameid") == null || str(g.get("id")).equals(p.get("gameid"));
                    }
                    if (keep) {
                        out.add(g);
                    }
                }
                int pos = Integer.parseInt(p.getOrDefault("position", "0"));
                int count = Integer.parseInt(p.getOrDefault("count", String.valueOf(out.size())));
                r.put("app", out.subList(Math.min(pos, out.size()), Math.min(pos + count, out.size())));
                return r;
            }
        }
    }

    /** GET /files/<name> from FILES_DIR, honouring "Range: bytes=N-" (DownloadTask resumes that way). */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        synchronized (lock) {
            if (fileFailures > 0) {
                fileFailures--;
                send(ex, 503, "{\"rc\":-1,\"msg\":\"busy\"}");
                return;
            }
        }
        File f = new File(FILES_DIR, name);
        if (name.isEmpty() || !f.isFile()) {
            send(ex, 404, "{\"rc\":-1,\"msg\":\"not found\"}");
            return;
        }
        byte[] all = Files.readAllBytes(f.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = start.isEmpty() ? 0 : (int) Math.min(Long.parseLong(start), all.length);
        }
        System.out.println("[stub] GET /files/" + name + " from byte " + from);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, all.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(all, from, all.length - from);
        }
    }

    private Object bodyCall(String name, Map<String, String> p) {
        Map<String, Object> bad = checkBody(p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> acc = authenticate(p.get("username"), p.get("password"));
        if (acc == null) {
            return error(-4, "username or password error");
        }
        switch (name) {
            case "getaccountinfo.php": return accountInfo(acc);
            case "getlevelinfo.php": return levelInfo(acc);
            case "getlevelup.php": return levelUp(acc);
            case "getactivitydescription.php": return activity(acc, "rechargeactivity");
            case "getactivityshot.php": return activity(acc, "activityshot");
            case "getpresentercoupons.php": return presenterCoupons(acc);
            case "getidcard.php": return idCard(acc);
            default: return recordIdCard(acc, p);
        }
    }

    /** AccountResultBean. */
    private Object accountInfo(Map<String, Object> acc) {
        long[] lv = level(acc);
        Map<String, Object> r = ok();
        r.put("xymoney", num(acc.get("xymoney")));
        r.put("recentoverduexymoney", 0);
        r.put("recentoverduetime", 0);
        r.put("points", num(acc.get("points")));
        r.put("lastyearpoints", 0);
        r.put("points_overdue_date", 0);
        r.put("experience", num(acc.get("experience")));
        r.put("nextlevelexperience", lv[1]);
        r.put("level", lv[0]);
        r.put("maxconvertpoints", num(acc.get("points")));
        return r;
    }

    /** LevelResultBean: the account's level (levelinfo: experience, nextlevelexperience, level, monthrechargerebate). */
    private Object levelInfo(Map<String, Object> acc) {
        long[] lv = level(acc);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", lv[0]);
        info.put("experience", num(acc.get("experience")));
        info.put("nextlevelexperience", lv[1]);
        info.put("level", lv[0]);
        long rebate = 0;
        for (Map<String, Object> row : list("viplevels")) {
            if (num(row.get("level")) == lv[0]) {
                rebate = num(row.get("monthrechargerebate"));
            }
        }
        info.put("monthrechargerebate", rebate);
        Map<String, Object> r = ok();
        r.put("levelinfo", info);
        return r;
    }

    /** LevelUpBaseBean: the account's level-up notice (iconurl, level, notice), told once. */
    private Object levelUp(Map<String, Object> acc) {
        Map<String, Object> r = ok();
        Object notice = acc.remove("levelup");
        if (notice != null) {
            r.put("levelup", notice);
        }
        return r;
    }

    /**
     * ActivityDescBean: activity {url, displaycount} (recharge activity) or {imageurl, link, displaytime}
     * (activity shot) from the account's record; the client counts the showings.
     */
    private Object activity(Map<String, Object> acc, String key) {
        Map<String, Object> r = ok();
        if (acc.get(key) != null) {
            r.put("activity", acc.get(key));
        }
        return r;
    }

    /**
     * CouponPresenterInfo: presenttickets [{ticket, count}] given to the account, handed over once; each given
     * coupon becomes the player's own (the coupons page and the pay screen list it).
     */
    @SuppressWarnings("unchecked")
    private Object presenterCoupons(Map<String, Object> acc) {
        Map<String, Object> r = ok();
        Object tickets = acc.remove("presenttickets");
        r.put("presenttickets", tickets == null ? new ArrayList<>() : tickets);
        if (tickets instanceof List) {
            List<Map<String, Object>> coupons = list("coupons");
            long id = 0;
            for (Map<String, Object> c : coupons) {
                id = Math.max(id, num(c.get("id")));
            }
            for (Object given : (List<Object>) tickets) {
                Map<String, Object> g = (Map<String, Object>) given;
                for (long i = 0; i < num(g.get("count")); i++) {
                    Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) g.get("ticket"));
                    c.put("id", ++id);
                    c.putIfAbsent("startdate", System.currentTimeMillis() / 1000);
                    c.putIfAbsent("notice", "全部游戏可用");
                    c.put("owners", new ArrayList<>(Collections.singletonList(str(acc.get("username")))));
                    coupons.add(c);
                }
            }
        }
        return r;
    }

    /**
     * idcard{idnumber, name} unmasked (the client masks); both empty when nothing is recorded, which
     * IDActivity (3034) and AuthDialog / IdAuthFragment read as "not yet", while rc 1 is a failure to them.
     */
    private Object idCard(Map<String, Object> acc) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("idnumber", str(acc.get("idnumber")));
        card.put("name", str(acc.get("idname")));
        Map<String, Object> r = ok();
        r.put("idcard", card);
        return r;
    }

    /** rc 0 stored (sets userflag bit 0x01); rc 1 bad input (ApiRequests.saveIdInfo → 3035); rc 3 name/ID mismatch. */
    private Object recordIdCard(Map<String, Object> acc, Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String id = p.getOrDefault("idnumber", "").trim().toUpperCase();
        if (name.isEmpty() || !(id.matches("\\d{17}[\\dX]") || id.matches("\\d{15}"))) {
            return error(1, "bad name or id number");
        }
        if (idOwnedByOtherName(name, id)) {
            return error(3, "name and id number do not match");
        }
        acc.put("idname", name);
        acc.put("idnumber", id);
        acc.put("userflag", num(acc.get("userflag")) | 1);
        return ok();
    }

    // ---------------------------------------------------------------- user center pages (SdkCenterActivity)

    /** Points per XY coin (MemberExchangeFragment divides by 100). */
    static final long POINTS_PER_XYB = 100;

    /**
     * Signed user-center calls: parameter set B, as a JSON body (getdiscountticket, getlevellist,
     * pointsconvertxyb, getxybbill, gamegift GetGifts) or as an unencoded query (marketservicev2
     * getactivity, messagesdk, gamegift GetGiftsByAppid); both are checked like checkBody.
     */
    private Object centerCall(String name, Map<String, String> p) {
        Map<String, Object> bad = checkBody(p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> acc = authenticate(p.get("username"), p.get("password"));
        if (acc == null) {
            return error(-4, "username or password error");
        }
        String action = p.getOrDefault("action", "");
        switch (name) {
            case "getdiscountticket.php": return tickets(acc, p);
            case "getlevellist.php": return levelList(acc);
            case "getrechargerebate.php": return rechargeRebate(acc);
            case "pointsconvertxyb.php": return convertPoints(acc, p);
            case "getxybbill.php": return xybBill(acc, p);
            case "marketservicev2.php":
                return action.equals("getactivity") ? activities(p) : error(-1, "unknown action");
            case "messagesdk.php": return messages();
            case "pointrecord.php": return pointRecords(acc, p);
            default:
                switch (action) {
                    case "GetGiftsByAppid": return gifts(acc, p);
                    case "GetGifts": return takeGift(acc, p);
                    case "GetUserGifts": return userGifts(acc, p);
                    case "GetAllGifts": return takeAllGifts(acc, p);
                    default: return error(-1, "unknown action");
                }
        }
    }

    /** CouponOwnedInfo: the coupons of this game the player owns (the pay screen picks from them). */
    private Object tickets(Map<String, Object> acc, Map<String, String> p) {
        if ("2".equals(p.get("type"))) {
            return couponHistory(acc);
        }
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> c : list("coupons")) {
            String limit = p.get("limit_appid");
            if (c.get("appid") != null && limit != null && !str(c.get("appid")).equals(limit)) {
                continue;
            }
            if (!owns(c, str(acc.get("username")))) {
                continue;
            }
            Map<String, Object> t = new LinkedHashMap<>(c);
            t.remove("appid");
            t.remove("owners");
            t.put("useable", 1);
            t.put("locktime", System.currentTimeMillis() / 1000);
            mine.add(t);
        }
        Map<String, Object> r = ok();
        r.put("count", mine.size());
        r.put("tickets", mine);
        return r;
    }

    /** LevelListResultBean: the level table, and the privileges with enable 1 up to the player's level. */
    private Object levelList(Map<String, Object> acc) {
        long level = level(acc)[0];
        List<Object> levels = new ArrayList<>();
        for (Map<String, Object> row : list("viplevels")) {
            Map<String, Object> l = new LinkedHashMap<>();
            row.forEach((k, v) -> l.put(k, str(v)));
            levels.add(l);
        }
        List<Object> privileges = new ArrayList<>();
        for (Map<String, Object> row : list("privileges")) {
            Map<String, Object> pr = new LinkedHashMap<>(row);
            pr.put("enable", num(row.get("level")) <= level ? "1" : "0");
            privileges.add(pr);
        }
        Map<String, Object> r = ok();
        r.put("levellist", levels);
        r.put("weekpayrecharge", new ArrayList<>());
        r.put("privileges", privileges);
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> row : list("viplevelgroups")) {
            // groupui picks the group's colours (1-based); week_tickets is always a list
            Map<String, Object> g = new LinkedHashMap<>(row);
            g.putIfAbsent("groupui", groups.size() + 1);
            g.putIfAbsent("week_tickets", new ArrayList<>());
            groups.add(g);
        }
        r.put("levelgroup", groups);
        return r;
    }

    /** RebateResultBean: stage rebates from rebatestages; userfirstpaid 1 once the player has a paid bill. */
    private Object rechargeRebate(Map<String, Object> acc) {
        boolean paid = false;
        for (Map<String, Object> bill : list("bills")) {
            paid |= str(acc.get("username")).equals(str(bill.get("username"))) && num(bill.get("paid")) == 1;
        }
        Map<String, Object> r = ok();
        r.put("userfirstpaid", paid ? 1 : 0);
        r.put("maxrebate", 0);
        r.put("privilegeused", 0);
        r.put("rebatetype", "stage");
        r.put("rebates", new ArrayList<>(list("rebatestages")));
        r.put("rechargestage", new ArrayList<>(list("rechargeprices")));
        return r;
    }

    /** PointsConvertResultBean (ApiRequests.getConvertInfo: a plain GET). */
    private Object pointsConvertInfo() {
        Map<String, Object> r = ok();
        r.put("ratio", POINTS_PER_XYB);
        r.put("validitytime", "12");
        return r;
    }

    /**
     * AccountResultBean. rc 0 converted; 2 no phone bound; 3 more points than owned (maxconvertpoints);
     * 5 fewer than one coin's worth.
     */
    private Object convertPoints(Map<String, Object> acc, Map<String, String> p) {
        long points = num(p.get("points"));
        long own = num(acc.get("points"));
        if (str(acc.get("phone")).isEmpty()) {
            return error(2, "no phone bound");
        }
        if (points > own) {
            Map<String, Object> r = error(3, "over limit");
            r.put("maxconvertpoints", own);
            return r;
        }
        if (points < POINTS_PER_XYB) {
            return error(5, "too few points");
        }
        long coins = points / POINTS_PER_XYB;
        acc.put("points", own - coins * POINTS_PER_XYB);
        acc.put("xymoney", num(acc.get("xymoney")) + coins * 100); // in fen, like the bill below
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("username", str(acc.get("username")));
        bill.put("amount", coins * 100); // in hundredths, as BeanConverter divides by 100
        bill.put("billcategory", "points_convert");
        bill.put("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        list("xybbills").add(bill);
        return accountInfo(acc);
    }

    /** XYBBillResultBean: the player's XY coin records (xybbills), 10 from position. */
    private Object xybBill(Map<String, Object> acc, Map<String, String> p) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> bill : list("xybbills")) {
            if (str(acc.get("username")).equals(str(bill.get("username")))) {
                Map<String, Object> rec = new LinkedHashMap<>(bill);
                rec.remove("username");
                rec.putIfAbsent("billno", "XB" + (mine.size() + 1));
                rec.putIfAbsent("appname", ""); // always sent (the bill list appends it when not empty)
                // records of one event are shown as one entry (BeanConverter groups by eventid)
                rec.putIfAbsent("eventid", rec.get("billno"));
                mine.add(rec);
            }
        }
        int start = (int) Math.max(0, num(p.get("position")));
        Map<String, Object> r = ok();
        r.put("count", mine.size());
        r.put("recorders", new ArrayList<>(mine.subList(Math.min(start, mine.size()),
                Math.min(start + 10, mine.size()))));
        return r;
    }

    /** WelfareActivityBean: the welfare activities (type game_event asks for the game events only). */
    private Object activities(Map<String, String> p) {
        String type = p.get("type");
        List<Object> out = new ArrayList<>();
        // the game's events (the user center's events page) are pages of their own: type activity/activityEx
        for (Map<String, Object> a : list("game_event".equals(type) ? "gameevents" : "activities")) {
            if (type == null || type.equals("game_event") || type.equals(str(a.get("type")))) {
                out.add(a);
            }
        }
        Map<String, Object> r = ok();
        r.put("list", out);
        return r;
    }

    /** MsgInfoBean. */
    private Object messages() {
        Map<String, Object> r = ok();
        r.put("msg", new ArrayList<>(list("messages")));
        return r;
    }

    /** WelfareGiftBean: the game's gifts; status 1 and the code once the player has taken one. */
    private Object gifts(Map<String, Object> acc, Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : list("gifts")) {
            if (!str(g.get("appid")).equals(p.get("appid"))) {
                continue;
            }
            Map<String, Object> gift = new LinkedHashMap<>(g);
            gift.remove("appid");
            gift.remove("codes");
            gift.remove("taken");
            String code = takenCode(g, str(acc.get("username")));
            gift.put("status", code == null ? "0" : "1");
            gift.put("code", code == null ? "" : code);
            out.add(gift);
        }
        Map<String, Object> r = ok();
        r.put("data", out);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static String takenCode(Map<String, Object> gift, String username) {
        Object taken = gift.get("taken");
        return taken instanceof Map ? (String) ((Map<String, Object>) taken).get(username) : null;
    }

    /**
     * GiftResultCode: GetGifts hands the player the next code of the gift (the same one again when taken).
     * rc 2 wrong captcha (the captcha image shows sessionid's last 4 characters), 4 unknown gift; no codes left is rc 0
     * with an empty code and the message to show (the dialogs read every rc error as a wrong captcha).
     */
    @SuppressWarnings("unchecked")
    private Object takeGift(Map<String, Object> acc, Map<String, String> p) {
        Map<String, Object> gift = null;
        for (Map<String, Object> g : list("gifts")) {
            if (str(g.get("giftId")).equals(p.get("giftid"))) {
                gift = g;
            }
        }
        if (gift == null) {
            return error(4, "unknown gift");
        }
        String session = p.getOrDefault("sessionid", "");
        String expected = session.length() < 4 ? session : session.substring(session.length() - 4);
        if (!expected.equalsIgnoreCase(p.getOrDefault("imgcode", ""))) {
            return error(2, "captcha error");
        }
        String user = str(acc.get("username"));
        String code = takenCode(gift, user);
        if (code == null) {
            Object codes = gift.get("codes");
            if (!(codes instanceof List) || ((List<Object>) codes).isEmpty()) {
                Map<String, Object> none = ok();
                none.put("code", Map.of("code", "", "msg", "礼包已领完"));
                return none;
            }
            code = str(((List<Object>) codes).remove(0));
            Object taken = gift.get("taken");
            if (!(taken instanceof Map)) {
                taken = new LinkedHashMap<String, Object>();
                gift.put("taken", taken);
            }
            ((Map<String, Object>) taken).put(user, code);
        }
        Map<String, Object> codeBean = new LinkedHashMap<>();
        codeBean.put("code", code);
        codeBean.put("msg", "ok");
        Map<String, Object> r = ok();
        r.put("code", codeBean);
        return r;
    }

    /** AppBean for getQrCodeInfo (action GetInfoFromAppid, not signed): the game's market entry. */
    private Object marketIndex(Map<String, String> p) {
        if (!"GetInfoFromAppid".equals(p.get("action"))) {
            return error(-1, "unknown action");
        }
        Map<String, Object> app = app(p);
        if (app == null) {
            return error(-1, "unknown appid");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", str(app.get("appid")));
        info.put("name", str(app.get("name")));
        info.put("packageName", str(app.get("package")));
        info.put("iconUrl", str(app.get("iconUrl")));
        Map<String, Object> r = ok();
        r.put("apk", List.of(info));
        return r;
    }

    // ---------------------------------------------------------------- XY user center (SdkUserCenterActivity)

    /** HomeBannerBean (banner.php?action=getbanner&appid=): the home carousel from homebanners. */
    private Object homeBanner(Map<String, String> p) {
        if (!"getbanner".equals(p.get("action"))) {
            return error(-1, "unknown action");
        }
        Map<String, Object> r = ok();
        r.put("list", new ArrayList<Object>(list("homebanners")));
        return r;
    }

    /** The characters the captcha image drawn last shows (the start's driver types them as the player reads them). */
    public static volatile String lastCaptcha;

    /** vertifyimage.php?sessionid=: a PNG showing the captcha, the session id's last 4 characters (takeGift checks them). */
    private static void sendCaptcha(HttpExchange ex, String session) throws IOException {
        String code = session.length() < 4 ? session : session.substring(session.length() - 4);
        lastCaptcha = code;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(java.awt.Color.BLACK);
        g.drawString(code, 10, 20);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GiftbagEntity (GetUserGifts): the gifts the player has taken, count from position. */
    @SuppressWarnings("unchecked")
    private Object userGifts(Map<String, Object> acc, Map<String, String> p) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> g : list("gifts")) {
            String code = takenCode(g, str(acc.get("username")));
            if (code == null || !str(g.get("appid")).equals(p.get("appid"))) {
                continue;
            }
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("giftId", str(g.get("giftId")));
            gift.put("giftsName", str(g.get("name")));
            gift.put("gameName", str(g.get("game_name")));
            gift.put("content", str(g.get("content")));
            gift.put("method", str(g.get("method")));
            gift.put("date", new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(num(g.get("date")) * 1000)));
            gift.put("code", code);
            gift.put("status", "1");
            mine.add(gift);
        }
        int start = (int) Math.max(0, num(p.get("position")));
        int count = (int) Math.max(1, num(p.getOrDefault("count", "12")));
        Map<String, Object> r = ok();
        r.put("data", new ArrayList<>(mine.subList(Math.min(start, mine.size()), Math.min(start + count, mine.size()))));
        return r;
    }

    /** GiftResultCode (GetAllGifts): one code of every gift of the game the player has not taken; rc 2 wrong captcha. */
    @SuppressWarnings("unchecked")
    private Object takeAllGifts(Map<String, Object> acc, Map<String, String> p) {
        String session = p.getOrDefault("sessionid", "");
        String expected = session.length() < 4 ? session : session.substring(session.length() - 4);
        if (!expected.equalsIgnoreCase(p.getOrDefault("imgcode", ""))) {
            return error(2, "captcha error");
        }
        String user = str(acc.get("username"));
        int taken = 0;
        for (Map<String, Object> g : list("gifts")) {
            Object codes = g.get("codes");
            if (!str(g.get("appid")).equals(p.get("appid")) || takenCode(g, user) != null
                    || !(codes instanceof List) || ((List<Object>) codes).isEmpty()) {
                continue;
            }
            Object got = g.get("taken");
            if (!(got instanceof Map)) {
                got = new LinkedHashMap<String, Object>();
                g.put("taken", got);
            }
            ((Map<String, Object>) got).put(user, str(((List<Object>) codes).remove(0)));
            taken++;
        }
        Map<String, Object> codeBean = new LinkedHashMap<>();
        codeBean.put("code", "");
        codeBean.put("msg", "已领取" + taken + "个礼包");
        Map<String, Object> r = ok();
        r.put("code", codeBean);
        return r;
    }

    /** For tests only: the account's points as if spent elsewhere (the user center's cache still shows the old value). */
    public void setPoints(String username, long points) {
        synchronized (lock) {
            byName(username).put("points", points);
        }
    }

    /**
     * PointBillResultBean: a page of the player's points records (pointrecords) from the offset `points`; count is
     * the page size (PointBillFragment takes a shorter page as the last).
     */
    private Object pointRecords(Map<String, Object> acc, Map<String, String> p) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> rec : list("pointrecords")) {
            if (str(acc.get("username")).equals(str(rec.get("username")))) {
                Map<String, Object> r = new LinkedHashMap<>(rec);
                r.remove("username");
                mine.add(r);
            }
        }
        int start = (int) Math.min(mine.size(), Math.max(0, num(p.get("points"))));
        Map<String, Object> r = ok();
        r.put("count", 10);
        r.put("data", new ArrayList<>(mine.subList(start, Math.min(start + 10, mine.size()))));
        return r;
    }

    // ---------------------------------------------------------------- XY pay (pay.php, xypay.php, ...)

    /** Fields of PaymentRequest that Gson drops when null but the client signed as "k=null". */
    static final List<String> PAY_KEYS = Arrays.asList("subject", "body", "custom", "roleid", "rolelevel",
            "rolename", "serverid", "servername", "viplevel", "extorderno", "discountid");

    /** checkBody, then a try with every absent base or order field signed as "null". */
    private Map<String, Object> checkPayBody(Map<String, String> params) {
        Map<String, Object> bad = checkBody(params);
        if (bad == null || app(params) == null) {
            return bad;
        }
        Map<String, String> withNulls = new TreeMap<>(params);
        for (String k : BASE_KEYS) {
            withNulls.putIfAbsent(k, "null");
        }
        for (String k : PAY_KEYS) {
            withNulls.putIfAbsent(k, "null");
        }
        String secret = str(app(params).get("appsecret"));
        return contentSign(withNulls, secret, Set.of("sign")).equals(params.get("sign")) ? null : bad;
    }

    private Map<String, Object> xyOrder(String orderno) {
        for (Map<String, Object> o : list("xyorders")) {
            if (str(o.get("orderno")).equals(orderno)) {
                return o;
            }
        }
        return null;
    }

    private static boolean isRechargeOrder(String custom) {
        return "recharge_rebate".equals(custom) || "month_recharge_privilege".equals(custom);
    }

    /** The in-game rebate rate in percent of the price (the app's "rebaterate"; 0 = none). */
    private long rebateRate(Map<String, Object> app, String custom) {
        long rate = app == null ? 0 : num(app.get("rebaterate"));
        return isRechargeOrder(custom) || rate <= 0 || rate >= 100 ? 0 : rate;
    }

    /** The user's coupon with this id, or null. */
    private Map<String, Object> coupon(String username, String id) {
        for (Map<String, Object> c : list("coupons")) {
            if (owns(c, username) && String.valueOf(num(c.get("id"))).equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static boolean owns(Map<String, Object> c, String username) {
        Object owners = c.get("owners");
        return owners instanceof List && ((List<?>) owners).contains(username);
    }

    /** What a coupon takes off `amount` (fen), or -1 when it cannot be used on it (over its limit, locked). */
    private static long couponDeduct(Map<String, Object> c, long amount) {
        if (c == null || num(c.get("overamount")) > amount || num(c.get("locktime")) > System.currentTimeMillis() / 1000) {
            return -1;
        }
        long reduce = num(c.get("reduceamount"));
        if ("discount".equals(str(c.get("category")))) {
            long off = amount * (100 - num(c.get("rate"))) / 100;
            return reduce > 0 ? Math.min(reduce, off) : off;
        }
        return Math.min(reduce, amount);
    }

    /**
     * calcUrl (ApiRequests.getCalPrice): the price after the in-game rebate and the chosen coupon.
     * The body carries no password; the sign is SdkUtil.getSign2 over its own fields.
     */
    private Object calcPrice(Map<String, String> p) {
        Map<String, Object> bad = checkPayBody(p);
        if (bad != null) {
            return bad;
        }
        long amount = num(p.get("amount"));
        String custom = p.getOrDefault("custom", "");
        long rate = rebateRate(app(p), custom);
        long afterRebate = rate > 0 ? amount * rate / 100 : amount;
        Map<String, Object> r = ok();
        r.put("name", p.getOrDefault("subject", ""));
        r.put("amount", amount);
        r.put("content", p.getOrDefault("body", ""));
        if (rate > 0) {
            Map<String, Object> rebate = new LinkedHashMap<>();
            rebate.put("deduct", amount - afterRebate);
            rebate.put("rate", "返利" + (rate / 10) + (rate % 10 == 0 ? "" : "." + rate % 10) + "折");
            r.put("rebate", rebate);
        }
        long pay = afterRebate;
        String discountId = p.getOrDefault("discountid", "0");
        if (!discountId.isEmpty() && !"0".equals(discountId)) {
            long deduct = couponDeduct(coupon(p.getOrDefault("username", ""), discountId), afterRebate);
            if (deduct < 0) {
                return error(3, "优惠券不可用");
            }
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("deduct", deduct);
            r.put("ticket", ticket);
            pay -= deduct;
        }
        r.put("payamount", Math.max(pay, 0));
        return r;
    }

    private Object payCall(String name, Map<String, String> p) {
        // PaymentTask.doMobilePay posts Gson(PaymentRequest) unsigned: the password alone authenticates it
        boolean pingpp = name.equals("pay.php") && !p.containsKey("sign");
        Map<String, Object> bad = pingpp ? (app(p) == null ? error(-1, "unknown appid") : null) : checkPayBody(p);
        if (bad != null) {
            return bad;
        }
        if (name.equals("payresult.php") && p.containsKey("chargeid")) {
            return qrPayResult(p);
        }
        Map<String, Object> acc = authenticate(p.get("username"), p.get("password"));
        if (acc == null) {
            return error(-4, "username or password error");
        }
        String username = str(acc.get("username"));
        switch (name) {
            case "pay.php": return pay(acc, p, pingpp);
            case "xypay.php": return xyPay(acc, p);
            case "payresult.php": {
                Map<String, Object> o = xyOrder(p.getOrDefault("orderno", ""));
                if (o == null) {
                    return error(1, "no such order");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("paid", num(o.get("paid")));
                data.put("points", 0);
                data.put("experience", 0);
                data.put("tickets", new ArrayList<>());
                Map<String, Object> r = ok();
                r.put("data", data);
                return r;
            }
            case "chargeresult.php": {
                Map<String, Object> o = xyOrder(p.getOrDefault("orderno", ""));
                if (o == null) {
                    return error(1, "no such order");
                }
                Map<String, Object> r = ok();
                r.put("paid", num(o.get("paid")));
                return r;
            }
            case "paycharge.php": {
                Map<String, Object> o = xyOrder(p.getOrDefault("orderno", ""));
                if (!"refreshpayment".equals(p.get("action")) || o == null || !str(o.get("username")).equals(username)) {
                    return error(1, "no such order");
                }
                o.put("refreshed", num(o.get("refreshed")) + 1);
                o.put("code", payCode(str(o.get("paytype")), str(o.get("orderno"))) + "&r=" + num(o.get("refreshed")));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderno", o.get("orderno"));
                data.put("code", o.get("code"));
                data.put("sign", "");
                Map<String, Object> r = ok();
                r.put("data", data);
                return r;
            }
            case "getdiscountticketcount.php": {
                long now = System.currentTimeMillis() / 1000;
                int count = 0;
                for (Map<String, Object> c : list("coupons")) {
                    if (owns(c, username) && num(c.get("enddate")) > now) {
                        count++;
                    }
                }
                Map<String, Object> r = ok();
                r.put("count", count);
                return r;
            }
            case "getrebateinfo.php": {
                Map<String, Object> o = xyOrder(p.getOrDefault("chargeid", ""));
                Map<String, Object> r = ok();
                r.put("category", o == null ? "" : str(o.get("custom")));
                r.put("rebates", new ArrayList<>());
                return r;
            }
            case "getpresentticketcount.php": {
                Map<String, Object> r = ok();
                r.put("count", 0);
                return r;
            }
            default: {
                Map<String, Object> r = ok();
                r.put("rebaterate", rebateRate(app(p), ""));
                return r;
            }
        }
    }

    /** The text a QR code or H5 cashier page carries for an order. */
    private String payCode(String paytype, String orderno) {
        return "https://localhost:" + port + "/h5pay.php?paytype=" + paytype + "&orderno=" + orderno;
    }

    /** The H5 cashier page of an order: h5pay.php serves it; for ali_pay the client takes it as the code itself. */
    private static String cashierPage(String orderno) {
        return "<html><body>待支付 " + orderno + "</body></html>";
    }

    /**
     * pay.php: an order (always created unpaid). rc 3 + msg refuses it; an unusable coupon answers the
     * plain text " discount ticket error". paytype xypay needs the XY coins the account holds (the
     * order stays unpaid, so none are taken). The
     * unsigned Ping++ request gets a charge object ({id, ...}); the others get data{orderno, code}.
     */
    private Object pay(Map<String, Object> acc, Map<String, String> p, boolean pingpp) {
        String paytype = p.getOrDefault("paytype", "");
        long amount = num(p.get("amount"));
        if (amount <= 0) {
            return error(3, "订单金额错误");
        }
        String custom = p.getOrDefault("custom", "");
        long rate = rebateRate(app(p), custom);
        long price = rate > 0 ? amount * rate / 100 : amount;
        String discountId = p.getOrDefault("discountid", "0");
        if (!"xypay".equals(paytype) && !discountId.isEmpty() && !"0".equals(discountId) && !"null".equals(discountId)) {
            long deduct = couponDeduct(coupon(str(acc.get("username")), discountId), price);
            if (deduct < 0) {
                return " discount ticket error";
            }
            price = Math.max(price - deduct, 0);
        }
        if ("xypay".equals(paytype)) {
            if (num(acc.get("xymoney")) < price) {
                return error(3, "逍遥币余额不足");
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderno", "XY" + System.currentTimeMillis() / 1000 + String.format("%04d", nextOrder++));
        o.put("username", str(acc.get("username")));
        o.put("appid", p.getOrDefault("appid", ""));
        o.put("paytype", paytype);
        o.put("amount", amount);
        o.put("price", price);
        o.put("discountid", discountId);
        o.put("subject", p.getOrDefault("subject", ""));
        o.put("custom", custom);
        o.put("extorderno", p.getOrDefault("extorderno", ""));
        o.put("paid", 0);
        o.put("code", "ali_pay".equals(paytype) ? cashierPage(str(o.get("orderno"))) : payCode(paytype, str(o.get("orderno"))));
        list("xyorders").add(o);
        System.out.println("[xy] order " + Json.write(o));
        if (pingpp) {
            // a Ping++ charge object, handed to com.pingplusplus.android.PaymentActivity as it is
            Map<String, Object> charge = ok();
            charge.put("id", "ch_" + o.get("orderno"));
            charge.put("object", "charge");
            charge.put("channel", paytype);
            charge.put("order_no", o.get("orderno"));
            charge.put("amount", price);
            return charge;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderno", o.get("orderno"));
        data.put("code", o.get("code"));
        data.put("sign", "");
        Map<String, Object> r = ok();
        r.put("data", data);
        return r;
    }

    /** xypay.php: spends the account's XY coins; rc 5 when the balance is too low. */
    private Object xyPay(Map<String, Object> acc, Map<String, String> p) {
        long amount = num(p.get("amount"));
        if (num(acc.get("xymoney")) < amount) {
            return error(5, "逍遥币余额不足");
        }
        acc.put("xymoney", num(acc.get("xymoney")) - amount);
        Map<String, Object> r = ok();
        r.put("xymoney", num(acc.get("xymoney")));
        return r;
    }

    // ---------------------------------------------------------------- XY recharge screens and float-menu coupons

    /** payresult.php as Ali/WeChatPayResultService poll it (chargeid = order number): rc 1 once the order is paid. */
    private Object qrPayResult(Map<String, String> p) {
        Map<String, Object> o = xyOrder(p.get("chargeid"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("rc", o != null && num(o.get("paid")) == 1 ? 1 : 0);
        return r;
    }

    /** getdiscountticket.php type 2 (CouponsHistoryActivity): the player's used and expired coupons. */
    private Object couponHistory(Map<String, Object> acc) {
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> c : list("couponhistory")) {
            if (owns(c, str(acc.get("username")))) {
                Map<String, Object> t = new LinkedHashMap<>(c);
                t.remove("owners");
                mine.add(t);
            }
        }
        Map<String, Object> r = ok();
        r.put("count", mine.size());
        r.put("tickets", mine);
        return r;
    }

    /** getdiscountapps.php (CouponsDetailDialog): the coupon's limit type (the seeds are all "full": no game list); rc 1 for no such coupon. */
    private Object couponApps(Map<String, String> p) {
        Map<String, Object> bad = checkBody(p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> acc = authenticate(p.get("username"), p.get("password"));
        if (acc == null) {
            return error(-4, "username or password error");
        }
        Map<String, Object> c = coupon(str(acc.get("username")), p.getOrDefault("ticketid", ""));
        if (c == null) {
            return error(1, "no such ticket");
        }
        Map<String, Object> r = ok();
        r.put("limittype", str(c.get("limittype")));
        r.put("apps", new ArrayList<>());
        return r;
    }

    // ---------------------------------------------------------------- aggregator layer (/sdk65/)

    /**
     * com._65.sdk: active.php, login.php, role.php, check_pay.php, api/xiaoyao/<cver>/create_order.php,
     * error_log.php and verify_token.php under /sdk65/, and /apiunionchannels/api/user_ban.php.
     * Replies use "code" (0 ok); user_ban.php answers a plain "200" / "400".
     */
    private Object sdk65(String name, String path, Map<String, String> p) {
        switch (name) {
            case "active.php": return sdk65Active(p);
            case "login.php": return sdk65Login(p);
            case "role.php": return sdk65Role(p);
            case "check_pay.php": return sdk65CheckPay(p);
            case "create_order.php": return sdk65CreateOrder(path, p);
            case "user_ban.php": return sdk65UserBan(p);
            case "error_log.php": return sdk65ErrorLog(p);
            case "verify_token.php": return sdk65VerifyToken(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- belvazo layer

    /**
     * com.belvazo: URL update (/server-info-service/get-url), server config (get-config), mini-program jump
     * (skip-applet-info) — GETs signed sign = md5(sorted k=v of the other params + app key) —, tracking
     * (/track/api/v1/event, JSON), bugless reports (/api/bugless/, JSON), the HTTPDNS resolver (/d, on the plain
     * listener) and a business call answered with state 42000 and a pop-up page (/api/popup/check.php).
     */
    @SuppressWarnings("unchecked")
    private Object belvazo(String path, Map<String, String> p, String jsonBody) {
        if (path.equals("/d")) {
            String host = dnsCipher(false, p.getOrDefault("dn", ""));
            return host == null ? "" : dnsCipher(true, "127.0.0.1:" + (port + 1) + ",60");
        }
        if (path.startsWith("/track/")) {
            Map<String, String> e = new LinkedHashMap<>(p);
            Object params = jsonBody == null ? null : ((Map<String, Object>) Json.parse(jsonBody)).get("params");
            if (params instanceof Map) {
                ((Map<String, Object>) params).forEach((k, v) -> e.put(k, str(v)));
            }
            trackEvents.add(e);
            return stateOk(null);
        }
        if (path.startsWith("/api/bugless/")) {
            buglessReports.add(new LinkedHashMap<>(p));
            return stateOk(null);
        }
        if (path.startsWith("/api/popup/")) {
            Map<String, Object> webview = new LinkedHashMap<>();
            webview.put("pop_up_url", "https://127.0.0.1:" + port + "/h5/notice.html?focus=1&retry=" + p.getOrDefault("retry", "0"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("webview", webview);
            Map<String, Object> r = stateError(42000, "notice");
            r.put("data", d);
            return r;
        }
        Map<String, Object> app = null;
        for (Map<String, Object> a : list("belvazoApps")) {
            if (str(a.get("gid")).equals(p.get("gid"))) {
                app = a;
            }
        }
        if (app == null) {
            return stateError(0, "unknown gid");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        if (!md5(sb + str(app.get("appkey"))).equals(p.get("sign"))) {
            return stateError(0, "sign error");
        }
        String base = "https://127.0.0.1:" + port;
        if (path.endsWith("/get-url")) {
            List<Object> infos = new ArrayList<>();
            Map<String, Object> secure = new LinkedHashMap<>();
            secure.put("X-Request-AppKey", app.get("gatewayAppKey"));
            secure.put("X-Request-AppSecret", app.get("gatewayAppSecret"));
            secure.put("X-Request-Version", app.get("gatewayVersion"));
            infos.add(apiInfo("x_secure_key", Json.write(secure)));
            infos.add(apiInfo("x_pvt_verify_ptoken", base + "/sdk65/verify_token.php"));
            infos.add(apiInfo("get_skip_applet_info", base + "/api/mapi-service/v1/sdk/skip-applet-info"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("api_infos", infos);
            return stateOk(d);
        }
        if (path.endsWith("/get-config")) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("good_review", app.get("goodReview"));
            d.put("double_list", app.get("doubleList"));
            return stateOk(d);
        }
        if (path.endsWith("/skip-applet-info")) {
            for (Map<String, Object> a : list("applets")) {
                if (str(a.get("flag_id")).equals(p.get("flag_id"))) {
                    Map<String, Object> d = new LinkedHashMap<>(a);
                    d.remove("flag_id");
                    return stateOk(d);
                }
            }
            return stateError(0, "小程序不存在");
        }
        return null;
    }

    /** Rewarded-video transaction ids handed out by adinfo: plain id -> rewarded yet. */
    private final Map<String, Boolean> adTransIds = new HashMap<>();

    /** The app of gid whose key signs p (signV3: md5 of the sorted k=v but sign + app key), else null. */
    private Map<String, Object> belvazoSigned(Map<String, String> p) {
        for (Map<String, Object> a : list("belvazoApps")) {
            StringBuilder sb = new StringBuilder();
            new TreeMap<>(p).forEach((k, v) -> sb.append(k.equals("sign") ? "" : k + "=" + v));
            if (str(a.get("gid")).equals(p.get("gid")) && md5(sb + str(a.get("appkey"))).equals(p.get("sign"))) {
                return a;
            }
        }
        return null;
    }

    /**
     * Rewarded video (com.belvazo.advertise.SQAdvertise): the ad of codeid in "advertises" answers our own video
     * (use_self_video 1, addr) or the channel's ad (actual_codeid), with a transid AES-encrypted with the app key
     * as EncryptUtil decrypts it; "state" in the seed answers that state with the data instead.
     */
    private Object adInfo(Map<String, String> p) {
        Map<String, Object> app = belvazoSigned(p);
        if (app == null) {
            return state(0, "sign error", null);
        }
        for (Map<String, Object> ad : list("advertises")) {
            if (str(ad.get("codeid")).equals(p.get("codeid"))) {
                String transId = "ad" + (adTransIds.size() + 1);
                adTransIds.put(transId, false);
                Map<String, Object> d = new LinkedHashMap<>(ad);
                d.remove("codeid");
                d.remove("state");
                d.put("transid", adCipher(str(app.get("appkey")), transId));
                if (d.containsKey("addr")) {
                    d.put("addr", "https://127.0.0.1:" + port + "/files/" + d.get("addr"));
                }
                return state(ad.containsKey("state") ? ((Number) ad.get("state")).intValue() : 1, "ok", d);
            }
        }
        return state(0, "广告位不存在", null);
    }

    /** Reward of a watched video: once per transid adinfo handed out. */
    private Object adReward(Map<String, String> p) {
        if (belvazoSigned(p) == null) {
            return state(0, "sign error", null);
        }
        if (!Boolean.FALSE.equals(adTransIds.get(p.get("transid")))) {
            return state(4001, "奖励已发放或交易不存在", null);
        }
        adTransIds.put(p.get("transid"), true);
        return state(1, "ok", null);
    }

    /** AES/ECB/PKCS5 base64 with the app key padded with 0 or cut to 16 characters. */
    private static String adCipher(String appKey, String text) {
        try {
            String key = (appKey + "0000000000000000").substring(0, 16);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return java.util.Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, Object> apiInfo(String key, String info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("api_key", key);
        m.put("api_info", info);
        return m;
    }

    private static Map<String, Object> stateOk(Object data) {
        Map<String, Object> r = stateError(1, "ok");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private static Map<String, Object> stateError(int state, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", state);
        r.put("msg", msg);
        return r;
    }

    /** HTTPDNS encoding as HttpDNSUtils: DES/ECB/PKCS5 hex with the key of system property belvazo.httpDnsKey. */
    private static String dnsCipher(boolean encrypt, String text) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(System.getProperty("belvazo.httpDnsKey", "YOURDKEY").getBytes(StandardCharsets.UTF_8), "DES"));
            if (encrypt) {
                StringBuilder sb = new StringBuilder();
                for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
            byte[] in = new byte[text.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(c.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, Object> sdk65Game(String gid) {
        for (Map<String, Object> game : list("sdk65games")) {
            if (str(game.get("gid")).equals(gid)) {
                return game;
            }
        }
        return null;
    }

    /**
     * ParamsUtil.encryption: md5hex(action + "&" + value for every other field but sign, in key order,
     * + PrivateKey). Null when gid is known and the sign matches; else the error reply. _65HttpUtils
     * sends a null value as "" but the client signed it as "null", so a second try signs "" as "null".
     */
    private Map<String, Object> sdk65Check(Map<String, String> p) {
        Map<String, Object> game = sdk65Game(p.get("gid"));
        if (game == null) {
            return codeError(1, "unknown gid");
        }
        String key = str(game.get("PrivateKey"));
        String sign = p.get("sign");
        return sdk65Sign(p, key, false).equals(sign) || sdk65Sign(p, key, true).equals(sign)
                ? null : codeError(1, "sign error");
    }

    private static String sdk65Sign(Map<String, String> p, String privateKey, boolean emptyAsNull) {
        StringBuilder sb = new StringBuilder(p.getOrDefault("action", ""));
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("action") && !e.getKey().equals("sign")) {
                sb.append('&').append(emptyAsNull && e.getValue().isEmpty() ? "null" : e.getValue());
            }
        }
        return md5(sb + privateKey);
    }

    /** action=active (ParamsUtil.activeMap): is_privacy, channel_ratio, game_params.app_id. */
    private Object sdk65Active(Map<String, String> p) {
        Map<String, Object> bad = sdk65Check(p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> game = sdk65Game(p.get("gid"));
        System.out.println("[sdk65] active gid=" + p.get("gid") + " package=" + p.get("package_name")
                + " equipmentid=" + p.get("equipmentid"));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("app_id", str(game.get("appid")));
        Map<String, Object> r = codeOk();
        r.put("msg", "");
        r.put("is_privacy", game.get("is_privacy") == null ? 1 : num(game.get("is_privacy")));
        r.put("channel_ratio", game.get("channel_ratio") == null ? 1 : num(game.get("channel_ratio")));
        r.put("game_params", params);
        return r;
    }

    /**
     * action=login (ParamsUtil.loginMap): channel_result = {"sign","username","time"} from the XY login,
     * whose sign is md5(username + time + appsecret of the game's XY app). Read by AsynTaskDelegateBase.
     */
    @SuppressWarnings("unchecked")
    private Object sdk65Login(Map<String, String> p) {
        Map<String, Object> bad = sdk65Check(p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> game = sdk65Game(p.get("gid"));
        Map<String, String> fake = new HashMap<>();
        fake.put("appid", str(game.get("appid")));
        Map<String, Object> app = app(fake);
        if (app == null) {
            return codeError(1, "game has no XY app");
        }
        Map<String, Object> result;
        try {
            result = (Map<String, Object>) Json.parse(p.getOrDefault("channel_result", ""));
        } catch (RuntimeException e) {
            return codeError(1, "bad channel_result");
        }
        String username = str(result.get("username"));
        String time = str(result.get("time"));
        Map<String, Object> acc = byName(username);
        if (acc == null) {
            return codeError(1, "user not found");
        }
        if (!md5(username + time + str(app.get("appsecret"))).equals(str(result.get("sign")))) {
            return codeError(1, "channel sign error");
        }
        if (minor(str(acc.get("idnumber")))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", "-9");
            r.put("msg", "未成年人禁止登录");
            return r;
        }
        String sUid = sdk65Uids.computeIfAbsent(username, k -> String.valueOf(nextSUid++));
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("s_uid", sUid);
        session.put("s_token", randomHex(16));
        session.put("username", username);
        session.put("gid", p.get("gid"));
        session.put("accessToken", randomHex(16));
        session.put("userKeepAliveUuid", randomHex(16));
        sessions.put(str(session.get("s_token")), session);
        System.out.println("[sdk65] login " + username + " -> s_uid " + sUid);
        Map<String, Object> r = codeOk();
        r.put("msg", "");
        r.put("s_uid", sUid);
        r.put("s_token", session.get("s_token"));
        r.put("c_uid", username);
        r.put("accessToken", session.get("accessToken"));
        r.put("userKeepAliveUuid", session.get("userKeepAliveUuid"));
        r.put("app_project", "");
        r.put("appchannel", "xiaoyao");
        r.put("ptype", "0");
        return r;
    }

    /** True when the ID number's birthday is less than 18 years ago; false when none is recorded. */
    private static boolean minor(String idnumber) {
        String b = birthday(idnumber.trim().toUpperCase());
        try {
            return !b.isEmpty() && LocalDate.parse(b).plusYears(18).isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The session of s_token, when it also belongs to s_uid; else null. */
    private Map<String, Object> session(String sToken, String sUid) {
        Map<String, Object> s = sToken == null ? null : sessions.get(sToken);
        return s != null && str(s.get("s_uid")).equals(sUid) ? s : null;
    }

    /** The newest session of s_uid, or null. */
    private Map<String, Object> sessionOf(String sUid) {
        Map<String, Object> last = null;
        for (Map<String, Object> s : sessions.values()) {
            if (str(s.get("s_uid")).equals(sUid)) {
                last = s;
            }
        }
        return last;
    }

    /**
     * action=send_role (_65SDKAdapter2.subRoleMsg). Its `sign` is the role extension, not a ParamsUtil
     * sign, so it is not checked; s_uid and owntoken (the s_token) must be one session.
     */
    @SuppressWarnings("unchecked")
    private Object sdk65Role(Map<String, String> p) {
        if (session(p.get("owntoken"), p.get("s_uid")) == null) {
            return codeError(1, "no such session");
        }
        Map<String, Object> role;
        try {
            role = (Map<String, Object>) Json.parse(p.getOrDefault("roleData", ""));
        } catch (RuntimeException e) {
            return codeError(1, "bad roleData");
        }
        for (String k : new String[] {"roleName", "serverName"}) {
            Object v = role.get(k);
            if (v instanceof String && ((String) v).contains("%")) {
                role.put(k, urlDecode((String) v));
            }
        }
        String report = Json.write(role);
        roleReports.computeIfAbsent(p.get("s_uid"), k -> new ArrayList<>()).add(report);
        System.out.println("[sdk65] role s_uid=" + p.get("s_uid") + " gid=" + p.get("gid") + " " + report);
        return codeOk();
    }

    /** Pay fields (xiaoyaoSDK.pay infoMap, no sign): null when s_uid has a session, price > 0, not banned. */
    private Map<String, Object> sdk65PayCheck(Map<String, String> p) {
        Map<String, Object> s = sessionOf(p.get("s_uid"));
        if (s == null) {
            return stringCodeError("no session for s_uid");
        }
        if (num(p.get("price")) <= 0) {
            return stringCodeError("bad price");
        }
        Map<String, Object> acc = byName(str(s.get("username")));
        if (acc == null || Boolean.TRUE.equals(acc.get("banned"))) {
            return stringCodeError("pay not allowed");
        }
        return null;
    }

    private Object sdk65CheckPay(Map<String, String> p) {
        Map<String, Object> bad = sdk65PayCheck(p);
        if (bad != null) {
            return bad;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", "0");
        return r;
    }

    /** An unpaid order; the same game orderId for the same gid gets its existing order_id back. */
    private Object sdk65CreateOrder(String path, Map<String, String> p) {
        Map<String, Object> bad = sdk65PayCheck(p);
        if (bad != null) {
            return bad;
        }
        String[] parts = path.split("/");
        String cver = parts.length >= 2 ? parts[parts.length - 2] : "";
        Map<String, Object> order = null;
        for (Map<String, Object> o : list("sdk65orders")) {
            if (str(o.get("orderId")).equals(p.getOrDefault("orderId", ""))
                    && str(o.get("gid")).equals(p.getOrDefault("gid", ""))) {
                order = o;
            }
        }
        if (order == null) {
            order = new LinkedHashMap<>();
            order.put("order_id", "65" + System.currentTimeMillis() / 1000 + String.format("%04d", nextOrder++));
            order.put("orderId", p.getOrDefault("orderId", ""));
            order.put("s_uid", p.get("s_uid"));
            order.put("price", num(p.get("price")));
            order.put("status", "unpaid");
            order.put("gid", p.getOrDefault("gid", ""));
            order.put("ctype", p.getOrDefault("ctype", ""));
            order.put("cver", cver);
            order.put("uid", p.getOrDefault("uid", ""));
            order.put("other", p.getOrDefault("other", ""));
            order.put("productID", p.getOrDefault("productID", ""));
            for (String k : new String[] {"productName", "productDesc", "servername", "rolename"}) {
                String v = p.getOrDefault(k, "");
                order.put(k, v.contains("%") ? urlDecode(v) : v);
            }
            order.put("serverid", p.getOrDefault("serverid", ""));
            order.put("roleid", p.getOrDefault("roleid", ""));
            list("sdk65orders").add(order);
            System.out.println("[sdk65] order " + Json.write(order));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", "0");
        r.put("order_id", order.get("order_id"));
        return r;
    }

    /** Plain "400" when the s_token's account is banned, else "200". */
    private Object sdk65UserBan(Map<String, String> p) {
        Map<String, Object> s = sessions.get(p.getOrDefault("s_token", ""));
        Map<String, Object> acc = s == null ? null : byName(str(s.get("username")));
        return acc != null && Boolean.TRUE.equals(acc.get("banned")) ? "400" : "200";
    }

    private Object sdk65ErrorLog(Map<String, String> p) {
        list("sdk65errorlogs").add(new LinkedHashMap<String, Object>(p));
        System.out.println("[sdk65] error log " + Json.write(p));
        return codeOk();
    }

    /**
     * puid (or ext = {"puid": ...}) + token = the s_token of that s_uid → a new game token
     * {state 1, data{userid, token}}; else {state 0, "token error"}. Other fields are accepted.
     */
    @SuppressWarnings("unchecked")
    private Object sdk65VerifyToken(Map<String, String> p) {
        String puid = p.getOrDefault("puid", "");
        if (puid.isEmpty() && p.containsKey("ext")) {
            try {
                puid = str(((Map<String, Object>) Json.parse(p.get("ext"))).get("puid"));
            } catch (RuntimeException e) {
                puid = "";
            }
        }
        Map<String, Object> s = session(p.get("token"), puid);
        Map<String, Object> r = new LinkedHashMap<>();
        if (puid.isEmpty() || s == null) {
            r.put("state", 0);
            r.put("msg", "token error");
            r.put("data", "");
            return r;
        }
        String token = randomHex(16);
        s.put("gameToken", token);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userid", puid);
        d.put("token", token);
        r.put("state", 1);
        r.put("msg", "ok");
        r.put("data", d);
        return r;
    }

    private static Map<String, Object> codeOk() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        return r;
    }

    private static Map<String, Object> codeError(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> stringCodeError(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", "1");
        r.put("msg", msg);
        return r;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- ralrotia (the SDK's own screens)

    /** Login tokens of the ralrotia endpoints: token -> username. */
    private final Map<String, String> ralrotiaTokens = new HashMap<>();

    /** Third-party access tokens that oauthlogin accepted or issued: "type token" -> the QQ openid / WeChat code. */
    private final Map<String, String> oauthTokens = new HashMap<>();

    /** Copies of the ralrotia web-pay orders opened so far (status is always "unpaid"). */
    public List<Map<String, Object>> ralrotiaOrders() {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : list("ralrotiaOrders")) {
                out.add(new LinkedHashMap<>(o));
            }
            return out;
        }
    }

    /**
     * The ralrotia endpoints (form posts from com.ralrotia.core.RequestManager): replies {state,msg,data}, state 1
     * on success. login/reg/oauthlogin answer the login JSON {uid,uname,token,bp,bm,red,window,nurl,beta}.
     * pay, bbs and shop are the web pages the SDK opens.
     */
    private Object ralrotia(String name, Map<String, String> p) {
        Map<String, Object> acc = byName(ralrotiaTokens.get(p.getOrDefault("token", "")));
        switch (name) {
            case "login": {
                Map<String, Object> a = byName(p.get("uname"));
                if (a == null || !md5(p.getOrDefault("pwd", "")).equals(str(a.get("password")))) {
                    return state(0, "账号或密码错误", null);
                }
                return state(1, "登录成功", loginData(a));
            }
            case "reg": {
                String uname = "sq" + nextUid;
                String pwd = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
                Map<String, Object> a = newAccount(uname, md5(pwd), "");
                list("accounts").add(a);
                Map<String, Object> data = loginData(a);
                data.put("pwd", pwd);
                return state(1, "注册成功", data);
            }
            case "oauthlogin": {
                String type = p.getOrDefault("type", "");
                String id = "qq".equals(type) ? p.getOrDefault("openid", "") : p.getOrDefault("code", "");
                String at = p.getOrDefault("access_token", "");
                // auto-login: QQ sends the kept access token (openid ""), WeChat the openid and tokens issued below (code "")
                String known = at.isEmpty() ? null : oauthTokens.get(type + " " + at);
                if (id.isEmpty() && known != null && ("qq".equals(type) || (("wx-openid-" + known).equals(p.get("openid"))
                        && ("wx-rt-" + known).equals(p.get("refresh_token"))))) {
                    id = known;
                }
                if (!("qq".equals(type) || "weixin".equals(type)) || id.isEmpty()) {
                    return state(0, "授权信息无效", null);
                }
                String uname = type + "_" + id;
                Map<String, Object> a = byName(uname);
                if (a == null) {
                    a = newAccount(uname, md5(Long.toString(random.nextLong())), "");
                    list("accounts").add(a);
                }
                oauthTokens.put(type + " " + ("qq".equals(type) ? at : "wx-at-" + id), id);
                Map<String, Object> data = loginData(a);
                Map<String, Object> ext = new LinkedHashMap<>();
                ext.put("access_token", "wx-at-" + id);
                ext.put("refresh_token", "wx-rt-" + id);
                ext.put("openid", "wx-openid-" + id);
                Map<String, Object> oauth = new LinkedHashMap<>();
                oauth.put("pnick", ("qq".equals(type) ? "QQ玩家" : "微信玩家") + a.get("uid"));
                oauth.put("ext", Json.write(ext));
                data.put("oauthinfo", Json.write(oauth));
                return state(1, "登录成功", data);
            }
            case "games":
                return state(1, "", list("ralrotiaGames"));
            case "serviceinfo": {
                List<Map<String, Object>> news = arts("xw");
                List<Map<String, Object>> guides = arts("gl");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("xw", news.isEmpty() ? null : news.get(0));
                data.put("gl", guides.isEmpty() ? null : guides.get(0));
                data.put("lb", list("ralrotiaGifts").isEmpty() ? null : list("ralrotiaGifts").get(0));
                List<Map<String, Object>> all = new ArrayList<>(news);
                all.addAll(guides);
                data.put("list", all);
                return state(1, "", data);
            }
            case "arts": {
                List<Map<String, Object>> all = arts(p.getOrDefault("type", ""));
                int page = Integer.parseInt(p.getOrDefault("page", "1"));
                int size = Integer.parseInt(p.getOrDefault("size", "10"));
                int from = Math.min(all.size(), (page - 1) * size);
                return state(1, "", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
            }
            case "gifts":
                return state(1, "", list("ralrotiaGifts"));
            case "pay": {
                if (acc == null) {
                    return "<html><body><p>请先登录</p></body></html>";
                }
                Map<String, Object> order = new LinkedHashMap<>(p);
                order.put("status", "unpaid");
                list("ralrotiaOrders").add(order);
                return "<html><body><p>订单 " + p.getOrDefault("doid", "") + " 金额 " + p.getOrDefault("dmoney", "")
                        + " 元</p><p>订单未支付</p></body></html>";
            }
            case "bbs":
                return "<html><body><p>论坛</p></body></html>";
            case "shop":
                return "<html><body><p>积分商城</p></body></html>";
            case "adinfo": return adInfo(p);
            case "adreward": return adReward(p);
            default:
                break;
        }
        if (acc == null) {
            return state(0, "请先登录", null);
        }
        switch (name) {
            case "userconfig":
                return state(1, "", Json.write(Collections.singletonMap("anti", "")));
            case "userinfo": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("nick", str(acc.get("nick")));
                data.put("sex", acc.get("sex") == null ? "2" : str(acc.get("sex")));
                data.put("birth", str(acc.get("birth")));
                data.put("phone", str(acc.get("phone")));
                return state(1, "", data);
            }
            case "giftcard": {
                for (Map<String, Object> gift : list("ralrotiaGifts")) {
                    if (str(gift.get("resid")).equals(p.get("resid"))) {
                        if (num(gift.get("stock")) <= 0) {
                            return state(0, "礼包已领完", null);
                        }
                        gift.put("stock", num(gift.get("stock")) - 1);
                        String card = "CARD" + Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8).toUpperCase();
                        Map<String, Object> mine = new LinkedHashMap<>();
                        mine.put("uname", acc.get("username"));
                        mine.put("name", gift.get("name"));
                        mine.put("desc", gift.get("desc"));
                        mine.put("icon", "");
                        mine.put("card", card);
                        mine.put("time", "2026-01-01");
                        list("ralrotiaMyGifts").add(mine);
                        return state(1, "领取成功", Collections.singletonMap("card", card));
                    }
                }
                return state(0, "礼包不存在", null);
            }
            case "mygifts": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> g : list("ralrotiaMyGifts")) {
                    if (str(g.get("uname")).equals(str(acc.get("username")))) {
                        mine.add(g);
                    }
                }
                return state(1, "", mine);
            }
            case "wallet": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("up", String.valueOf(num(acc.get("points"))));
                data.put("ub", String.valueOf(num(acc.get("xymoney"))));
                return state(1, "", data);
            }
            case "modifyuser":
                if (!p.getOrDefault("mobile", "").isEmpty() && !isPhone(p.get("mobile"))) {
                    return state(0, "手机号码格式错误", null);
                }
                acc.put("sex", p.getOrDefault("sex", ""));
                acc.put("nick", p.getOrDefault("nick", ""));
                acc.put("birth", p.getOrDefault("birth", ""));
                if (!p.getOrDefault("mobile", "").isEmpty()) {
                    acc.put("phone", p.get("mobile"));
                }
                return state(1, "修改成功", null);
            case "updatepwd":
                if (!md5(p.getOrDefault("oldpwd", "")).equals(str(acc.get("password")))) {
                    return state(0, "原密码错误", null);
                }
                acc.put("password", md5(p.getOrDefault("newpwd", "")));
                return state(1, "修改成功", null);
            default:
                return null;
        }
    }

    private List<Map<String, Object>> arts(String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : list("ralrotiaArts")) {
            if (type.equals(str(a.get("type")))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The login JSON's data; red and window are JSON texts, as LoginInfoUtil parses them. */
    private Map<String, Object> loginData(Map<String, Object> a) {
        String token = Long.toString(Math.abs(random.nextLong()), 36);
        ralrotiaTokens.put(token, str(a.get("username")));
        Map<String, Object> red = new LinkedHashMap<>();
        for (String k : new String[]{"ru", "rc", "rg", "rs", "rb"}) {
            red.put(k, "ru".equals(k) ? "1767225600" : "0");
        }
        Map<String, Object> window = new LinkedHashMap<>();
        String base = "https://127.0.0.1:" + port + "/ralrotia/";
        window.put("uurl", base + "bbs");
        window.put("curl", "");
        window.put("burl", base + "bbs");
        window.put("gurl", "");
        window.put("surl", base + "bbs");
        window.put("switch", "1");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", a.get("uid"));
        d.put("uname", a.get("username"));
        d.put("token", token);
        d.put("bp", str(a.get("phone")));
        d.put("bm", "");
        d.put("red", Json.write(red));
        d.put("window", Json.write(window));
        d.put("nurl", "");
        d.put("beta", null);
        return d;
    }

    private static Map<String, Object> state(int state, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", state);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> newAccount(String username, String password, String phone) {
        Map<String, Object> acc = new LinkedHashMap<>();
        acc.put("username", username);
        acc.put("password", password);
        acc.put("phone", phone);
        acc.put("xymoney", 0L);
        acc.put("points", 0L);
        acc.put("experience", 0L);
        acc.put("level", 1L);
        acc.put("idname", "");
        acc.put("idnumber", "");
        acc.put("banned", false);
        acc.put("uid", String.valueOf(nextUid++));
        return acc;
    }

    private Map<String, Object> byName(String username) {
        if (username == null || username.isEmpty()) {
            return null;
        }
        for (Map<String, Object> acc : list("accounts")) {
            if (username.equals(str(acc.get("username")))) {
                return acc;
            }
        }
        return null;
    }

    private Map<String, Object> byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Map<String, Object> acc : list("accounts")) {
            if (phone.equals(str(acc.get("phone")))) {
                return acc;
            }
        }
        return null;
    }

    /** The password is the stored MD5 hex, or qqtoken_/wxtoken_ + the latest third-party token. */
    private Map<String, Object> authenticate(String username, String password) {
        Map<String, Object> acc = byName(username);
        if (acc == null || password == null) {
            return null;
        }
        if (password.equals(str(acc.get("password")))) {
            return acc;
        }
        String token = str(acc.get("accesstoken"));
        String prefix = str(acc.get("thirdtype")).equals("qq") ? "qqtoken_" : "wxtoken_";
        return !token.isEmpty() && password.equals(prefix + token) ? acc : null;
    }

    /**
     * The login reply, read whole by SdkConfig.syncBaseInfo (GameUserInfo) and by LoginDialog.
     * sign = md5(username + timestamp + appsecret), timestamp in seconds.
     */
    private Map<String, Object> userReply(Map<String, Object> acc, Map<String, Object> app) {
        String username = str(acc.get("username"));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String idnumber = str(acc.get("idnumber"));
        long flag = num(acc.get("userflag")) | (idnumber.isEmpty() ? 0 : 1);
        Map<String, Object> r = ok();
        r.put("username", username);
        r.put("sign", md5(username + timestamp + str(app.get("appsecret"))));
        r.put("timestamp", timestamp);
        r.put("birthday", birthday(idnumber));
        r.put("userflag", flag);
        r.put("oversea", false);
        r.put("id_type", idnumber.isEmpty() ? 0 : 1);
        r.put("id", str(acc.get("uid")));
        r.put("phonenumber", str(acc.get("phone")));
        r.put("points", num(acc.get("points")));
        r.put("experience", num(acc.get("experience")));
        r.put("level", level(acc)[0]);
        r.put("xymoney", num(acc.get("xymoney")));
        r.put("bindphonepoints", 0);
        r.put("bindphoneexperience", 0);
        return r;
    }

    /** yyyy-MM-dd from an 18- or 15-digit ID number, else "". */
    private static String birthday(String id) {
        String d = id.length() == 18 ? id.substring(6, 14) : id.length() == 15 ? "19" + id.substring(6, 12) : "";
        return d.isEmpty() ? "" : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    /**
     * {level, experience the next level starts at (0 at the top)}. With a viplevels table
     * ([{level, experience}]) the level follows the experience; without one the stored level is used.
     */
    private long[] level(Map<String, Object> acc) {
        long exp = num(acc.get("experience"));
        List<Map<String, Object>> table = list("viplevels");
        if (table.isEmpty()) {
            long stored = acc.get("level") == null ? 1 : num(acc.get("level"));
            return new long[] {stored, 0};
        }
        long level = 0;
        long next = 0;
        long best = Long.MIN_VALUE;
        for (Map<String, Object> row : table) {
            long need = num(row.get("experience"));
            if (need <= exp && need >= best) {
                best = need;
                level = num(row.get("level"));
            }
        }
        for (Map<String, Object> row : table) {
            long need = num(row.get("experience"));
            if (need > exp && (next == 0 || need < next)) {
                next = need;
            }
        }
        return new long[] {level, next};
    }

    // ---------------------------------------------------------------- small helpers

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object v = data.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            data.put(key, v);
        }
        return (List<Map<String, Object>>) v;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("rc", 0);
        return r;
    }

    private static Map<String, Object> error(int rc, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("rc", rc);
        r.put("msg", msg);
        return r;
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1[0-9]{10}");
    }

    private static String str(Object o) {
        return o == null ? "" : o instanceof String ? (String) o : Json.write(o);
    }

    private static long num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return o == null ? 0 : (long) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON

    /** A tiny JSON reader (Map, List, String, Long/Double, Boolean, null) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.skip();
            if (p.i != p.s.length()) {
                throw p.fail("trailing characters");
            }
            return v;
        }

        private Object value() {
            skip();
            if (i >= s.length()) {
                throw fail("unexpected end");
            }
            char c = s.charAt(i);
            switch (c) {
                case '{': return object();
                case '[': return array();
                case '"': return string();
                case 't': return literal("true", Boolean.TRUE);
                case 'f': return literal("false", Boolean.FALSE);
                case 'n': return literal("null", null);
                default: return number();
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            skip();
            if (peek() == '}') {
                i++;
                return m;
            }
            while (true) {
                skip();
                if (peek() != '"') {
                    throw fail("expected a key");
                }
                String k = string();
                skip();
                expect(':');
                m.put(k, value());
                skip();
                if (peek() == ',') {
                    i++;
                } else {
                    expect('}');
                    return m;
                }
            }
        }

        private List<Object> array() {
            List<Object> l = new ArrayList<>();
            i++;
            skip();
            if (peek() == ']') {
                i++;
                return l;
            }
            while (true) {
                l.add(value());
                skip();
                if (peek() == ',') {
                    i++;
                } else {
                    expect(']');
                    return l;
                }
            }
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) {
                    throw fail("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case '"': sb.append('"'); break;
                    case '\\': sb.append('\\'); break;
                    case '/': sb.append('/'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: throw fail("bad escape \\" + e);
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.isEmpty()) {
                throw fail("unexpected character");
            }
            if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) {
                try {
                    return Long.parseLong(t);
                } catch (NumberFormatException ignored) {
                    // too big for a long: fall through
                }
            }
            return Double.parseDouble(t);
        }

        private Object literal(String word, Object v) {
            if (!s.startsWith(word, i)) {
                throw fail("unexpected token");
            }
            i += word.length();
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private char peek() {
            return i < s.length() ? s.charAt(i) : '\0';
        }

        private void expect(char c) {
            if (peek() != c) {
                throw fail("expected '" + c + "'");
            }
            i++;
        }

        private IllegalArgumentException fail(String why) {
            return new IllegalArgumentException("JSON: " + why + " at " + i);
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String) {
                quote(sb, (String) v);
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                sb.append(d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d));
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, o);
                }
                sb.append(']');
            } else {
                quote(sb, v.toString());
            }
        }

        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
