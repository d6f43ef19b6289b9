// Stand-in for the shop's API server, which can't be had: a small HTTP server on 127.0.0.1 that a run
// or a test starts in-process. It answers every path ChatHttp, MineHttp and UploadFileTool call, from
// its own data (users, wallets, orders, shop visits, feedback, uploaded files).
package shopapi;

import cn.pritera.kgbase.KgHttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugin.main.utils.UploadFileTool;

/**
 * Paths (relative to baseUrl()); POST bodies are form-encoded UTF-8 unless said otherwise:
 * <pre>
 * POST quick/nearuser/sellerInfo  uids=1002,1003            ChatHttp (no login needed)
 * POST quick/user/buyerInfo       uid, token                 FastQueryBuyInfoEvent
 * POST quick/seller/todayNum      uid, token                 TodayResponse ("quickBaseResponse")
 * POST wallet/checkMoney          uid, token, type           CheckWalletEvent (flat)
 * POST quick/order/newCount       uid, token                 FastNewQueryOrdersEvent
 * POST quick/seller/info          uid, token, sellerId       FastQuerySellerInfoEvent
 * POST quick/user/feedback        uid, token, content        FastFeebackEvent
 * POST quick/user/editInfo        uid, token, one of imgUrl | sex | nickName | signature
 * GET  file/auth                  -> {"code":0,"success":true,"key":"..."}
 * POST file/save?uptype=0         multipart: key, uploadFileName, uploadFile
 * GET  upload/NAME                the uploaded bytes
 * </pre>
 * A wrong uid/token answers code "919".
 */
public class ShopApiServer {

    public static final String UNPAY = "unpay";
    public static final String UNSHIPPED = "unshipped";
    public static final String UNRECEIVED = "unreceived";
    public static final String DONE = "done";

    public static class User {
        public String uid, token, userName, nickName, imgUrl, sex, signature, haveShopFlag, introduce;
        public String money;

        public User(String uid, String token, String userName, String nickName, String sex, String haveShopFlag,
                    String introduce, String money) {
            this.uid = uid;
            this.token = token;
            this.userName = userName;
            this.nickName = nickName;
            this.imgUrl = "";
            this.sex = sex;
            this.signature = "";
            this.haveShopFlag = haveShopFlag;
            this.introduce = introduce;
            this.money = money;
        }
    }

    public static class Order {
        public String buyer, seller, state, amount, date;
    }

    public static class Feedback {
        public String uid, content;
    }

    private static final List<String> QUICK_PATHS = Arrays.asList("quick/user/buyerInfo", "quick/seller/todayNum",
            "quick/order/newCount", "quick/seller/info", "quick/user/feedback", "quick/user/editInfo");

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** seller uid -> (date yyyy-MM-dd -> visits) */
    private final Map<String, Map<String, Integer>> visits = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Set<String> keys = new HashSet<>();

    private ShopApiServer(HttpServer server) {
        this.server = server;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        reset();
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    /**
     * Binds 127.0.0.1 (the port of an earlier kg.agentapi setting on 127.0.0.1 when free, since
     * ChatHttp/MineHttp keep the base they read first; else any free port), points kg.agentapi and
     * UploadFileTool at itself and starts.
     */
    public static ShopApiServer start() throws IOException {
        HttpServer s = null;
        Matcher m = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/").matcher(KgHttp.getAgentapi());
        if (m.matches()) {
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(m.group(1))), 0);
            } catch (BindException e) {
                s = null;
            }
        }
        if (s == null) {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        ShopApiServer api = new ShopApiServer(s);
        s.start();
        System.setProperty("kg.agentapi", api.baseUrl);
        UploadFileTool.keyUrl = api.baseUrl + "file/auth";
        UploadFileTool.fileServerUrl = api.baseUrl + "file/save?uptype=0";
        return api;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Back to the seed data. */
    public synchronized void reset() {
        users.clear();
        orders.clear();
        visits.clear();
        feedbacks.clear();
        uploads.clear();
        keys.clear();
        User u = new User("1002", "tok1002", "13800001002", "小明", "1", "1", "好店", "128.00");
        users.put(u.uid, u);
        u = new User("1003", "tok1003", "13900001003", "", "0", "0", "", "0.00");
        users.put(u.uid, u);
        String today = day(0), yesterday = day(-1);
        for (int i = 0; i < 2; i++) addOrder("1002", "2001", UNPAY, "19.90", today);
        for (int i = 0; i < 120; i++) addOrder("1002", "2001", UNRECEIVED, "9.90", day(-2));
        for (int i = 0; i < 3; i++) addOrder("1002", "2001", DONE, "59.00", day(-30));
        addOrder("1003", "1002", DONE, "30.00", today);
        addOrder("1005", "1002", DONE, "18.50", today);
        addOrder("1003", "1002", DONE, "99.00", yesterday);
        setVisits("1002", today, 6);
        setVisits("1002", yesterday, 9);
    }

    /** The user, whose public fields a test may change; null when unknown. */
    public synchronized User user(String uid) {
        return users.get(uid);
    }

    public synchronized User addUser(User user) {
        users.put(user.uid, user);
        return user;
    }

    /** An order of buyer uid in that state, dated today, with no seller. */
    public synchronized Order addOrder(String uid, String state) {
        return addOrder(uid, "", state, "0.00", day(0));
    }

    public synchronized Order addOrder(String buyer, String seller, String state, String amount, String date) {
        Order o = new Order();
        o.buyer = buyer;
        o.seller = seller;
        o.state = state;
        o.amount = amount;
        o.date = date;
        orders.add(o);
        return o;
    }

    public synchronized List<Order> orders() {
        return orders;
    }

    public synchronized void setVisits(String seller, String date, int count) {
        Map<String, Integer> m = visits.get(seller);
        if (m == null) {
            m = new HashMap<>();
            visits.put(seller, m);
        }
        m.put(date, count);
    }

    public synchronized List<Feedback> feedbacks() {
        return feedbacks;
    }

    /** Uploaded files by name (served at baseUrl + "upload/" + name). */
    public synchronized Map<String, byte[]> uploads() {
        return uploads;
    }

    /** yyyy-MM-dd of today plus offset days. */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().substring(1);
        Object reply;
        try {
            synchronized (this) {
                if (path.startsWith("upload/") && "GET".equals(ex.getRequestMethod())) {
                    byte[] file = uploads.get(path.substring("upload/".length()));
                    if (file == null) {
                        send(ex, 404, "text/plain", new byte[0]);
                    } else {
                        send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg")
                                ? "image/jpeg" : "application/octet-stream", file);
                    }
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if ("file/save".equals(path)) {
                    reply = upload(multipart(body, type));
                } else {
                    Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                    if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                        p.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
                    }
                    reply = answer(path, p);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> p) {
        if ("quick/nearuser/sellerInfo".equals(path)) {
            JSONArray list = new JSONArray();
            for (String id : p.containsKey("uids") ? p.get("uids").split(",") : new String[0]) {
                User u = users.get(id.trim());
                if (u == null) continue;
                JSONObject e = new JSONObject(true);
                e.put("id", u.uid);
                e.put("nickName", u.nickName);
                e.put("sex", u.sex);
                e.put("icon", icon(u));
                e.put("qianming", u.signature);
                list.add(e);
            }
            JSONObject r = quick("0", "查询成功");
            r.put("v2NearUserDeatailsBeanList", list);
            return wrap("QuickBaseResponse", r);
        }
        if ("file/auth".equals(path)) {
            String key = UUID.randomUUID().toString().replace("-", "");
            keys.add(key);
            JSONObject r = new JSONObject(true);
            r.put("code", 0);
            r.put("success", true);
            r.put("key", key);
            return r;
        }
        User u = users.get(p.get("uid"));
        boolean login = u != null && u.token.equals(p.get("token"));
        if ("wallet/checkMoney".equals(path)) {
            JSONObject r = quick(login ? "0" : "919", login ? "查询成功" : "登录失效");
            if (login) {
                r.put("money", u.money);
                r.put("iswallet", 1);
            }
            r.put("msg", r.remove("desc"));
            r.put("type", p.get("type"));
            return r;
        }
        if (!QUICK_PATHS.contains(path)) {
            return null;
        }
        String key = "quick/seller/todayNum".equals(path) ? "quickBaseResponse" : "QuickBaseResponse";
        if (!login) {
            return wrap(key, quick("919", "登录失效"));
        }
        JSONObject r = quick("0", "查询成功");
        if ("quick/user/buyerInfo".equals(path)) {
            r.put("imgUrl", icon(u));
            r.put("nickName", u.nickName);
            r.put("sex", u.sex);
            r.put("signature", u.signature);
            r.put("haveShopFlag", u.haveShopFlag);
        } else if ("quick/order/newCount".equals(path)) {
            int unpay = 0, unshipped = 0, unreceived = 0;
            for (Order o : orders) {
                if (!u.uid.equals(o.buyer)) continue;
                if (UNPAY.equals(o.state)) unpay++;
                if (UNSHIPPED.equals(o.state)) unshipped++;
                if (UNRECEIVED.equals(o.state)) unreceived++;
            }
            r.put("unpay", String.valueOf(unpay));
            r.put("unshipped", String.valueOf(unshipped));
            r.put("unreceived", String.valueOf(unreceived));
        } else if ("quick/seller/todayNum".equals(path)) {
            if (!"1".equals(u.haveShopFlag)) {
                return wrap(key, quick("3", "未开店"));
            }
            String today = day(0);
            BigDecimal income = BigDecimal.ZERO;
            int count = 0;
            Set<String> buyers = new HashSet<>();
            for (Order o : orders) {
                if (!u.uid.equals(o.seller) || !today.equals(o.date)) continue;
                income = income.add(new BigDecimal(o.amount));
                count++;
                buyers.add(o.buyer);
            }
            Integer v = visits.containsKey(u.uid) ? visits.get(u.uid).get(today) : null;
            r.put("todayIncome", income.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            r.put("todayVisitors", String.valueOf(v == null ? 0 : v));
            r.put("todayOrders", String.valueOf(count));
            r.put("todayBuyers", String.valueOf(buyers.size()));
        } else if ("quick/seller/info".equals(path)) {
            User s = users.get(p.containsKey("sellerId") ? p.get("sellerId") : u.uid);
            if (s == null) {
                return wrap(key, quick("2", "卖家不存在"));
            }
            if (!"1".equals(s.haveShopFlag)) {
                return wrap(key, quick("3", "未开店"));
            }
            r.put("id", s.uid);
            r.put("introduce", s.introduce);
            r.put("icon", icon(s));
            r.put("nickName", s.nickName);
            r.put("mobile", s.userName);
            r.put("haveShopFlag", s.haveShopFlag);
        } else if ("quick/user/feedback".equals(path)) {
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) {
                return wrap(key, quick("2", "内容不能为空"));
            }
            Feedback f = new Feedback();
            f.uid = u.uid;
            f.content = content;
            feedbacks.add(f);
            r.put("desc", "提交成功");
        } else {
            String error = null;
            int edits = 0;
            if (p.containsKey("nickName")) {
                edits++;
                if (p.get("nickName").isEmpty() || p.get("nickName").length() > 10) error = "昵称长度不对";
                else u.nickName = p.get("nickName");
            }
            if (p.containsKey("sex")) {
                edits++;
                if (!"0".equals(p.get("sex")) && !"1".equals(p.get("sex"))) error = "性别不对";
                else u.sex = p.get("sex");
            }
            if (p.containsKey("signature")) {
                edits++;
                if (p.get("signature").length() > 60) error = "签名太长";
                else u.signature = p.get("signature");
            }
            if (p.containsKey("imgUrl")) {
                edits++;
                if (p.get("imgUrl").isEmpty()) error = "头像地址为空";
                else u.imgUrl = p.get("imgUrl");
            }
            if (edits == 0) error = "没有修改项";
            if (error != null) {
                return wrap(key, quick("2", error));
            }
            r.put("desc", "修改成功");
        }
        return wrap(key, r);
    }

    /** An uploaded path ("/upload/x.jpg") reads back as a full address on this server. */
    private String icon(User u) {
        return u.imgUrl.startsWith("/") ? baseUrl + u.imgUrl.substring(1) : u.imgUrl;
    }

    private JSONObject upload(Map<String, Object> parts) {
        Object key = parts.get("key");
        Object file = parts.get("uploadFile");
        JSONObject r = new JSONObject(true);
        if (!(key instanceof String) || !keys.contains(key) || !(file instanceof byte[])) {
            r.put("code", 1);
            r.put("success", false);
            return r;
        }
        Object fileName = parts.get("uploadFileName");
        String name = (fileName instanceof String ? (String) fileName : "file").replaceAll("[^A-Za-z0-9._-]", "_");
        String base = name;
        for (int i = 1; uploads.containsKey(name); i++) {
            name = i + "_" + base;
        }
        byte[] bytes = (byte[]) file;
        uploads.put(name, bytes);
        JSONObject d = new JSONObject(true);
        d.put("title", fileName);
        d.put("type", 0);
        d.put("url", baseUrl + "upload/" + name);
        d.put("path", baseUrl + "upload/" + name);
        d.put("size", bytes.length);
        d.put("suffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        r.put("code", 0);
        r.put("success", true);
        r.put("data", d);
        return r;
    }

    private static JSONObject quick(String code, String desc) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("desc", desc);
        return r;
    }

    private static JSONObject wrap(String key, JSONObject inner) {
        JSONObject r = new JSONObject(true);
        r.put(key, inner);
        return r;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    /** Multipart parts: a part with a filename gives its bytes, others their UTF-8 text. */
    private static Map<String, Object> multipart(byte[] body, String type) {
        Map<String, Object> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!bm.find()) return parts;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + bm.group(1);
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = text.substring(start, headersEnd);
            Matcher nm = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            if (nm.find()) {
                byte[] value = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(nm.group(1), headers.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
