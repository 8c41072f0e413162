// Stand-in for the vendor's address lookup (erpapi host, /api/userip/GetIps), its ERP server (the
// /api/... calls at the address the lookup returns, the brief at Common.URL) and its update host
// (/App/Version.json, /App/zhizao.apk), all served by one JDK HttpServer on 127.0.0.1 from the
// data in /erp-data.json. Icons under /icons/ are solid-colour PNGs drawn from their names.
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ErpServer {
    /** A request the ERP turns down: answered as resultCode 0 with this message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final DateTimeFormatter REQUEST_DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    /** The ERP calls that name a company (lower case). */
    private static final List<String> ERP_PATHS = Arrays.asList("/api/gettopmenu/gettopmenu",
            "/api/getmenu/getmenu", "/api/maininit/userinit", "/api/message/getmessage",
            "/api/message/getwarninglist", "/api/message/getbillwarnlist", "/api/message/readwarning",
            "/api/message/readbillwarn", "/api/getworkflowlist/getworkflowlist",
            "/api/getworkflowdata/getworkflowdata", "/api/approveworkflow/approveworkflow");

    private HttpServer server;
    private int port;
    private final ExecutorService executor;
    private ErpData data;
    private Reports reports;
    private Inbox inbox;
    private Integer versionCode;

    private ErpServer(int port) throws IOException {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "erpstub");
                thread.setDaemon(true);
                return thread;
            }
        });
        listen(port);
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = server.getAddress().getPort();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Stops listening, so that the host is unreachable, until resume(). */
    public synchronized void pause() {
        server.stop(0);
    }

    /** Listens again on the same port. */
    public synchronized void resume() throws IOException {
        listen(port);
        server.start();
    }

    /** Starts a server on the port (0 = any free port) with freshly loaded data. */
    public static ErpServer start(int port) throws IOException {
        ErpServer erp = new ErpServer(port);
        erp.reset();
        erp.server.start();
        return erp;
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the data file (read states, decisions and the version override start afresh). */
    public synchronized void reset() {
        data = ErpData.load();
        reports = new Reports(data, baseUrl());
        inbox = new Inbox(data);
        versionCode = null;
    }

    /** Overrides the versionCode that /App/Version.json announces (until the next reset). */
    public synchronized void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public static void main(String[] args) throws IOException {
        ErpServer erp = start(args.length > 0 ? Integer.parseInt(args[0]) : 8035);
        System.out.println(erp.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.err.println("[erpstub] " + exchange.getRequestMethod() + " " + path);
        try {
            String lower = path.toLowerCase();
            if (lower.startsWith("/icons/") && lower.endsWith(".png")) {
                send(exchange, 200, "image/png", icon(path.substring(7, path.length() - 4)));
            } else if (lower.equals("/app/zhizao.apk")) {
                send(exchange, 200, "application/vnd.android.package-archive", apk());
            } else {
                Object body;
                synchronized (this) {
                    body = answer(lower, query(exchange.getRequestURI().getRawQuery()));
                }
                if (body == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, JSON_TYPE, JSON.toJSONString(body,
                            SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The query string's parameters, UTF-8 form decoded, names matched case-insensitively. */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) {
            return params;
        }
        try {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    // ---------------------------------------------------------------- endpoints

    private Object answer(String path, Map<String, String> q) {
        try {
            switch (path) {
                case "/api/userip/getips":
                    return addressLookup(q.get("fccode"), q.get("fpwd"));
                case "/api/login/userlogin":
                    return login(q.get("cpycode"), q.get("userid"), q.get("userpwd"));
                case "/app/version.json":
                    return version();
                default:
                    break;
            }
            if (!ERP_PATHS.contains(path)) {
                return null;
            }
            JSONObject company = company(q);
            if (path.equals("/api/gettopmenu/gettopmenu")) {
                user(company, q, "usrid");
                LocalDate[] range = range(q);
                JSONObject top = reports.topMenu(company, q.get("menu"), range[0], range[1]);
                return envelope(refuseIfNull(top, "未知菜单：" + q.get("menu")), "成功");
            } else if (path.equals("/api/getmenu/getmenu")) {
                user(company, q, "usrid");
                LocalDate[] range = range(q);
                JSONArray blocks = reports.menuBlocks(company, q.get("menu"), range[0], range[1]);
                return envelope(refuseIfNull(blocks, "未知菜单：" + q.get("menu")), "成功");
            } else if (path.equals("/api/maininit/userinit")) {
                user(company, q, "userid");
                LocalDate[] range = range(q);
                return envelope(reports.brief(company, range[0], range[1]), "成功");
            } else if (path.equals("/api/message/getmessage")) {
                String user = user(company, q, "userid", "usercode");
                LocalDate[] range = range(q);
                int top = 3;
                try {
                    top = Integer.parseInt(q.get("top").trim());
                } catch (RuntimeException e) {
                    // no usable "top": three of each
                }
                return envelope(inbox.overview(company, user, range[0], range[1], top), "成功");
            } else if (path.equals("/api/message/getwarninglist") || path.equals("/api/message/getbillwarnlist")) {
                String user = user(company, q, "usrid", "usercode");
                LocalDate[] range = range(q);
                String kind = path.endsWith("getwarninglist") ? "W" : "B";
                return envelope(inbox.list(company, user, kind, range[0], range[1]), "成功");
            } else if (path.equals("/api/message/readwarning") || path.equals("/api/message/readbillwarn")) {
                String user = user(company, q, "usrid", "usercode");
                int count = inbox.markRead(company, user, path.endsWith("readwarning") ? "W" : "B", q.get("sno"));
                return envelope(new JSONObject(), "已读" + count + "条");
            } else if (path.equals("/api/getworkflowlist/getworkflowlist")) {
                String user = user(company, q, "userid", "usrid");
                return envelope(inbox.workList(company, user, "1".equals(q.get("DataType"))), "成功");
            } else if (path.equals("/api/getworkflowdata/getworkflowdata")) {
                String user = user(company, q, "usrid", "userid");
                return envelope(inbox.workDetail(company, user, q.get("FlowID"), q.get("fReceiptCode"), q.get("fBillNo")), "成功");
            } else if (path.equals("/api/approveworkflow/approveworkflow")) {
                String user = user(company, q, "usrid", "userid");
                String message = inbox.approve(company, user, q.get("FlowSeqID"), q.get("fReceiptCode"),
                        q.get("FlowLvlID"), q.get("FlowID"), q.get("YesNo"), q.get("remark"));
                return envelope(new JSONObject(), message);
            }
            return null;
        } catch (Refused e) {
            JSONObject refused = new JSONObject(true);
            refused.put("resultCode", 0);
            refused.put("resultMessage", e.getMessage());
            refused.put("items", null);
            return refused;
        }
    }

    private static JSONObject envelope(Object items, String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("resultCode", 1);
        envelope.put("resultMessage", message);
        envelope.put("items", items);
        return envelope;
    }

    private static <T> T refuseIfNull(T value, String message) {
        if (value == null) {
            throw new Refused(message);
        }
        return value;
    }

    private JSONObject company(Map<String, String> q) {
        return refuseIfNull(data.company(q.get("cpycode")), "公司代号不存在");
    }

    /** The id of the user named by the first of these parameters that has a value. */
    private String user(JSONObject company, Map<String, String> q, String... names) {
        String id = null;
        for (String name : names) {
            if (id == null || id.trim().isEmpty()) {
                id = q.get(name);
            }
        }
        return refuseIfNull(data.user(company, id), "用户不存在").getString("id");
    }

    /** begindate / enddate (endDate): the date before any " HH:mm"; by default the 1st of the month to today. */
    private LocalDate[] range(Map<String, String> q) {
        return new LocalDate[]{day(q.get("begindate"), data.today.withDayOfMonth(1)), day(q.get("enddate"), data.today)};
    }

    private static LocalDate day(String value, LocalDate fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return LocalDate.parse(value.trim().split(" ")[0].replace('.', '-').replace('/', '-'), REQUEST_DAY);
        } catch (DateTimeParseException e) {
            throw new Refused("日期格式错误：" + value);
        }
    }

    /** GetIps: the company's server address, or {} for a wrong code or password. */
    private JSONObject addressLookup(String code, String password) {
        JSONObject company = data.company(code);
        JSONObject model = new JSONObject(true);
        if (company != null && company.getString("password").equals(password)) {
            model.put("fIp", baseUrl());
            model.put("fMobilePort", String.valueOf(server.getAddress().getPort()));
            model.put("fAutoUpdatePort", "");
            model.put("fBarcodePort", "");
            model.put("fCCode", company.getString("code"));
            model.put("fPassword", company.getString("password"));
            model.put("sysvision", company.getString("sysvision"));
        }
        return model;
    }

    private JSONObject login(String code, String id, String password) {
        JSONObject company = refuseIfNull(data.company(code), "公司代号不存在");
        JSONObject user = data.user(company, id);
        if (user == null || !user.getString("password").equals(password)) {
            throw new Refused("用户名或密码错误");
        }
        JSONObject info = new JSONObject(true);
        info.put("cpycode", company.getString("code"));
        info.put("userid", user.getString("id"));
        info.put("fUsrName", user.getString("name"));
        info.put("sysvision", company.getString("sysvision"));
        info.put("CompanyName", company.getString("name"));
        JSONArray items = new JSONArray();
        items.add(info);
        return envelope(items, "登录成功");
    }

    // ---------------------------------------------------------------- update host and icons

    private JSONObject version() {
        JSONObject source = data.root.getJSONObject("version");
        JSONObject yt = new JSONObject(true);
        yt.put("versionCode", versionCode != null ? versionCode : source.getIntValue("versionCode"));
        yt.put("versionName", source.getString("versionName"));
        yt.put("content", source.getString("content"));
        yt.put("apkUrl", baseUrl() + "/App/zhizao.apk");
        JSONObject body = new JSONObject(true);
        body.put("yt", yt);
        return body;
    }

    /** A small zip (as an APK is) with a manifest note and a few KB of seeded bytes. */
    private synchronized byte[] apk() throws IOException {
        JSONObject source = data.root.getJSONObject("version");
        int code = versionCode != null ? versionCode : source.getIntValue("versionCode");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The archive has a plain-text AndroidManifest.xml, random bytes as classes.dex and no
        // signature, so Android's package installer would refuse it, whereas a real APK carries a
        // binary manifest, compiled code and a signature; here only the bytes, their size and the
        // version number in the note can be checked.
        zip.putNextEntry(entry("AndroidManifest.xml"));
        zip.write(("versionCode=" + code + " versionName=" + source.getString("versionName")).getBytes(StandardCharsets.UTF_8));
        zip.putNextEntry(entry("classes.dex"));
        byte[] payload = new byte[4096];
        new Random(code).nextBytes(payload);
        zip.write(payload);
        zip.close();
        return bytes.toByteArray();
    }

    /** A zip entry with a fixed time, so that the same version always gives the same bytes. */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        return entry;
    }

    /**
     * A 48x48 PNG in one colour whose hue comes from the name; the golden ratio spreads names that
     * differ in one character (COP01, COP02) far apart on the colour wheel.
     */
    private static byte[] icon(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        float hue = (float) ((name.hashCode() & 0x7fffffff) * 0.618033988749895 % 1);
        int rgb = Color.getHSBColor(hue, 0.6f, 0.85f).getRGB();
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
