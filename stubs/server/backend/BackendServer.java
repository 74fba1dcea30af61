/*
 * The replacement of the app's backend for tests and the start command: a small loopback HTTP server
 * answering the app's POST /home.php?s=AppInterface/<name> calls from a store seeded by store.json,
 * plus a plain stand-in of WeChat's sign-in API, placeholder images and the app download.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static class G { String gid, type, cid, shoptype, title, itemshorttitle, price, couponMoney, salesNum, itemsale2, todaysale, sellernick; int exp; }
    static class U { String uid, phone, password, openId, unionId, nickName, userPicture, invitationCode, agency, tbCode, jdCode, deposit, balance, account, accountName, identity, parent; }
    static class O { String no, uid, gid, st; int d; long t; }
    static class W { String uid, money, status, error, account, accountName, payNo; int d; long t; }
    static class M { String uid, title, content; int d; }
    static class A { String type, position, name, action, actionAddress; }
    static class P { String id, gid, title, content, comment, shareCount; int h; }
    static class F { String gid; int slot, out; List<String> c; }
    static class S {
        Map<String, List<List<String>>> cats;
        Map<String, List<String>> sellers, rec, words, appImages;
        Map<String, String> version;
        List<G> goods; List<U> users; List<O> orders; List<W> pays; List<M> msgs; List<A> ads; List<P> choice, boutique, feature; List<F> fast;
        String copywriting, floatText, waiter, moneyLimit;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static byte[] png;
    private final S db;
    private final long t0 = now();
    private final HttpServer http;
    private final String origin;
    private Map<String, String> q;
    private String floatPower = "1", floatLimit = "1";

    private BackendServer(int port) throws IOException {
        db = load();
        for (O o : db.orders) o.t = t0 - o.d * 86400L;
        for (W w : db.pays) {
            U u = user(x -> x.uid, w.uid);
            w.t = t0 - w.d * 86400L;
            w.account = u.account;
            w.accountName = u.accountName;
            w.payNo = "P" + w.t + w.uid;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static S load() throws IOException {
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("store.json"), UTF_8)) {
            return GSON.fromJson(r, S.class);
        }
    }

    /** Starts a server with its own fresh store on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String origin() {
        return origin;
    }

    public void stop() {
        http.stop(0);
    }

    /** The release checkVersions answers from now on; forceUpdate "2" forced, "0" optional. */
    public synchronized void setVersion(String version, String forceUpdate) {
        db.version.put("version", version);
        db.version.put("isForceUpdate", forceUpdate);
    }

    /** The shop scores (describe, service, logistics; fewer drop the last) getGoodsDetail answers for the seller from now on. */
    public synchronized void setSellerScores(String sellernick, String... scores) {
        db.sellers.put(sellernick, List.of(scores));
    }

    /** The customer service WeChat id getUser answers from now on ("" = none set). */
    public synchronized void setWaiter(String name) {
        db.waiter = name;
    }

    /** The activity icon getUser answers from now on: power "1" on; limit 1 all, 2 agents, 3 others. */
    public synchronized void setControlFloat(String power, String limit) {
        floatPower = power;
        floatLimit = limit;
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).origin());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery());
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("/img/")) {
                body = png();
                type = "image/png";
            } else if (path.startsWith("/download/") || path.startsWith("/video/")) {
                body = ("PK\3\4letao " + path + " " + db.version.get("version")).getBytes(UTF_8);
                type = path.startsWith("/video/") ? "video/mp4" : "application/vnd.android.package-archive";
            } else if (path.startsWith("/page/")) {
                body = ("<html><head><title>乐淘街</title></head><body>" + path.substring(6) + "</body></html>").getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = GSON.toJson(path.startsWith("/sns/") ? wx(path) : api(p("s").replaceAll(".*/", ""))).getBytes(UTF_8);
            }
        } catch (Exception e) {
            body = GSON.toJson(m("code", 0, "msg", String.valueOf(e))).getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8);
            q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), v.equals("null") ? "" : v);
        }
    }

    private Object api(String name) {
        U me = user(x -> x.uid, p("uid"));
        if (me == null) me = user(x -> x.openId, p("openId"));
        String uid = me == null ? "" : me.uid, type = p("type");
        List<Object> l = new ArrayList<>();
        switch (name) {
            case "wxlogin": {
                U w = user(x -> x.openId, p("openid"));
                return w == null ? m("code", 2, "msg", "该微信未绑定账号") : m("code", 1, "msg", "登录成功", "data", m("uid", w.uid,
                        "invitationCode", w.invitationCode, "agency", w.agency, "tbCode", w.tbCode, "jdCode", w.jdCode, "deposit", w.deposit, "pid", w.tbCode));
            }
            case "login": {
                U w = user(x -> x.phone, p("phone"));
                if (w == null) return m("code", 3, "msg", "该手机号未注册");
                return pwOk(w, p("password")) ? reg(1, "登录成功", w) : m("code", 3, "msg", "密码错误");
            }
            case "bindwxinfo":
                return bind();
            case "getUser": {
                U w = p("openId").isEmpty() ? me : user(x -> x.openId, p("openId"));
                return w == null ? m("code", 2, "msg", "用户不存在") : m("code", 1, "data", userBean(w));
            }
            case "upPassword":
                if (me == null) return m("code", "0", "msg", "用户不存在");
                if (!pwOk(me, p("password"))) return m("code", "10", "msg", "原始密码错误");
                if (p("nPassword").isEmpty() || !p("nPassword").equalsIgnoreCase(p("oncePassword"))) return m("code", "11", "msg", "两次输入的密码不一致");
                me.password = p("nPassword").toLowerCase();
                return m("code", "1", "msg", "修改密码成功");
            case "paymentView":
                return me == null ? m("code", 2, "msg", "用户不存在") : m("code", 1, "data", m("balance", me.balance, "account", me.account,
                        "accountName", me.accountName, "moneyLimit", db.moneyLimit, "identity", me.identity));
            case "payment":
                return payment(me);
            case "payrecord":
                for (W w : db.pays)
                    if (w.uid.equals(uid)) l.add(m("accountName", w.accountName, "account", w.account, "createTime", "" + w.t,
                            "money", w.money, "status", w.status, "error", w.error, "payNo", w.payNo));
                return m("code", 1, "data", page(l, 0, 20));
            case "identityUpload":
                if (me == null) return m("code", "0", "msg", "用户不存在");
                if (p("name").isEmpty()) return m("code", "2", "msg", "请填写真实姓名");
                if (p("images1").isEmpty() || p("images2").isEmpty()) return m("code", "2", "msg", "请上传身份证正反面照片");
                if (me.identity.equals("2")) return m("code", "3", "msg", "已通过实名认证");
                me.identity = "3";
                return m("code", "1", "msg", "提交成功,请等待审核");
            case "getSysMessage":
                for (M x : db.msgs)
                    if (x.uid == null || x.uid.equals(uid)) l.add(m("time", "" + (t0 - x.d * 86400L), "title", x.title, "content", x.content));
                return m("code", 1, "data", page(l, 0, 20));
            case "getmoreordercount": {
                long[] r = range(p("date"));
                List<O> own = orders(uid, r, type), sub = new ArrayList<>();
                int cop = 0;
                for (U x : subs(uid)) {
                    sub.addAll(orders(x.uid, r, type));
                    if (x.agency.equals("1")) cop++;
                }
                return m("code", 1, "data", m("copartner", "" + cop, "direct_user", "" + (subs(uid).size() - cop), "order_count", "" + own.size(),
                        "commission_count", f2(comm(own)), "subordinate_order_count", "" + sub.size(), "subordinate_commission_count", f2(comm(sub))));
            }
            case "getmoreorder":
                for (U x : subs(uid))
                    if (x.uid.equals(p("keyword")) || x.nickName.contains(p("keyword"))) {
                        List<O> os = orders(x.uid, range(p("date")), type);
                        l.add(m("uid", x.uid, "name", x.nickName, "userPicture", pic(x), "orderCount", "" + os.size(),
                                "commission", f2(comm(os)), "mycommission", f2(comm(os) * 0.2)));
                    }
                return m("code", 1, "data", page(l, 0, 20));
            case "getOrderDetail": {
                String mid = p("mid").isEmpty() ? uid : p("mid");
                U mu = user(x -> x.uid, mid);
                if (mu != null && !uid.isEmpty() && (mid.equals(uid) || uid.equals(mu.parent)))
                    for (O o : orders(mid, range(p("date")), type))
                        if (o.no.contains(p("orderNo"))) {
                            G g = goods(o.gid);
                            l.add(m("title", g.title, "type", g.type, "picUrl", pics(g).get(0), "price", after(g), "commission", share(g),
                                    "orderNo", o.no, "orderTime", "" + o.t, "desc", mu.nickName, "orderStatus", o.st));
                        }
                return m("code", 1, "data", page(l, 0, 20));
            }
            case "getAppImage":
                for (String n : db.appImages.getOrDefault(p("imageType"), List.of())) l.add(img(n));
                return m("code", 1, "data", l);
            case "checkVersions":
                return m("code", 1, "version", db.version.get("version"), "updateLog", db.version.get("updateLog"),
                        "downurl", origin + "/download/letao.apk", "isForceUpdate", db.version.get("isForceUpdate"));
            case "getFloatContent":
                return m("code", 1, "data", m("content", db.floatText.replace("{code}", me == null ? "LETAO" : me.invitationCode)));
            case "getGoodsCategory":
                for (List<String> c : db.cats.getOrDefault(type, List.of())) l.add(m("cid", c.get(0), "name", c.get(1)));
                return m("code", 1, "data", l);
            case "getAdWindow":
                for (A a : db.ads)
                    if (a.type.equals(type) && (p("position").matches("0?") || p("position").equals(a.position)))
                        l.add(m("position", a.position, "name", a.name, "imageUrl", img("ad" + db.ads.indexOf(a)), "action", a.action,
                                "actionAddress", a.actionAddress.startsWith("/") ? origin + a.actionAddress : a.actionAddress, "type", a.type));
                return m("code", 1, "data", l);
            case "recommendGoods":
                return m("code", 1, "data", list(gather(String.join(",", db.rec.getOrDefault(type, List.of())))));
            case "getGoods": {
                String k = p("sort").equals("1") ? "s2" : p("sort").equals("2") ? "today" : "";
                return m("code", 1, "data", list(page(sorted(find(type, p("cid"), p("keyword"), p("iscoupon"), p("shoptype")), k), 0, 20)));
            }
            case "superSearch": {
                String k = type.equals("2") ? (p("sort").equals("1") ? "price" : p("sort").equals("2") ? "sales" : "")
                        : (p("sort").equals("1") ? "new" : p("sort").equals("2") ? "sales" : p("sort").equals("4") ? "price" : "");
                List<G> found = find(type, "", p("keyword"), p("iscoupon"), p("shoptype"));
                // JD's shop toggle (是否自营) keeps the self-run shops.
                if (type.equals("2") && p("shoptype").equals("1")) found.removeIf(g -> !g.sellernick.endsWith("自营"));
                return m("code", 1, "data", list(page(sorted(found, k), 1, 20)));
            }
            case "getkeyword":
                return m("code", 1, "data", db.words.getOrDefault(type.isEmpty() ? "1" : type, List.of()));
            case "getGoodsDetail":
                return detail(goods(p("gid")));
            case "getCouponUrl":
                return coupon(goods(p("gid")), me);
            case "adMotion": {
                String prm = p("param"), k = p("sort").equals("3") ? "sales" : p("sort").equals("4") ? "price" : p("sort").equals("5") ? "coupon" : "";
                boolean cid = prm.matches("\\d*");
                return m("code", 1, "data", list(page(sorted(find(type, cid ? prm : "", cid ? "" : prm, "", ""), k), 0, 20)));
            }
            case "getGoodsGather":
                return m("code", 1, "data", list(gather(p("gid"))));
            case "getChoice":
                for (P c : db.choice) {
                    G g = goods(c.gid);
                    boolean jd = g.type.equals("2");
                    if (typeOk(g, type))
                        l.add(m("gid", g.gid, "title", c.title, "couponUrl", couponBase(g), "images", pics(g), "comment", List.of(
                                g.itemshorttitle + ",券后仅" + after(g) + "元", jd ? "下单链接: $链接$" : "复制 $淘口令$ 打开淘宝领券"),
                                "shareMoney", share(g), "adviseTime", "" + (t0 - c.h * 3600L), "shareCount", c.shareCount,
                                "kouling", jd ? "" : tkl(g, me == null ? "" : me.tbCode, me == null ? "" : me.invitationCode)));
                }
                return m("code", 1, "data", page(l, 0, 5));
            case "getboutique":
                for (P b : db.boutique) {
                    List<G> gs = gather(b.gid);
                    List<Object> items = new ArrayList<>();
                    List<String> ims = new ArrayList<>();
                    for (G g : gs) {
                        ims.add(pics(g).get(0));
                        items.add(m("gid", g.gid, "picUrl", pics(g).get(0), "shoptype", g.shoptype, "couponUrl", couponBase(g), "title", g.title, "tbCode", ""));
                    }
                    if (typeOk(gs.get(0), type))
                        l.add(m("gid", b.gid, "title", b.title, "pushtime", "" + (t0 - b.h * 3600L), "image", img("b" + db.boutique.indexOf(b)), "images", ims, "goods", items));
                }
                return m("code", 1, "domain", domain(), "data", page(l, 0, 5));
            case "getfeature":
                for (P f : db.feature)
                    if (typeOk(gather(f.gid).get(0), type)) l.add(m("id", f.id, "coverimage", img("f" + f.id), "title", f.title, "content", f.content));
                return m("code", 1, "data", page(l, 0, 5));
            case "getFeatureContent":
                for (P f : db.feature)
                    if (f.id.equals(p("id")))
                        return m("code", 1, "domain", domain(), "data", m("title", f.title, "comment", f.comment, "chopimage", img("chop" + f.id),
                                "goods", list(gather(f.gid).subList(0, Math.min(9, gather(f.gid).size())))));
                return m("code", 2, "msg", "专题不存在", "domain", domain());
            case "getFastbuyHour": {
                int h0 = LocalTime.now().getHour() / 2 * 2;
                for (int k = -3; k <= 2; k++) {
                    int h = h0 + 2 * k;
                    l.add(m("hour", String.format(Locale.ROOT, "%02d:00", Math.floorMod(h, 24)), "day", "" + (Math.floorDiv(h, 24) + 1), "hour_type", "" + (k + 3)));
                }
                return m("code", 1, "data", l);
            }
            case "fastbuy":
                return fastbuy(me);
            default:
                return m("code", 0, "msg", "unknown endpoint " + name);
        }
    }

    private Object bind() {
        String oid = p("openId"), phone = p("phone"), inv = p("invitationCode");
        U w = user(x -> x.openId, oid), parent = user(x -> x.invitationCode, inv);
        if (oid.isEmpty()) return m("code", 7, "msg", "请先使用微信登录");
        if (!inv.isEmpty() && parent == null) return m("code", 4, "msg", "邀请码无效");
        if (!phone.isEmpty()) {
            U ph = user(x -> x.phone, phone);
            if (ph == null) {
                if (w != null) return m("code", 5, "msg", "该微信已绑定其他账号");
                return reg(6, "注册成功", newUser(oid, phone, p("password").toLowerCase(), parent));
            }
            if (!pwOk(ph, p("password"))) return m("code", 3, "msg", "手机号或密码错误");
            if (w != null && w != ph || ph.openId != null && !ph.openId.isEmpty() && !ph.openId.equals(oid))
                return m("code", 5, "msg", "该手机号已绑定其他微信");
            ph.openId = oid;
            ph.unionId = p("unionId");
            if (!p("nickName").isEmpty()) ph.nickName = p("nickName");
            if (!p("userPicture").isEmpty()) ph.userPicture = p("userPicture");
            return reg(6, "登录成功", ph);
        }
        if (parent == null) return m("code", 4, "msg", "邀请码不能为空");
        if (w == null) return reg(8, "绑定邀请码成功", newUser(oid, "", "", parent));
        if (w == parent) return m("code", 4, "msg", "不能绑定自己的邀请码");
        if (!w.parent.isEmpty()) return m("code", 9, "msg", "已绑定过邀请码");
        w.parent = parent.uid;
        return reg(8, "绑定邀请码成功", w);
    }

    private U newUser(String oid, String phone, String pw, U parent) {
        U u = new U();
        int max = 0;
        for (U x : db.users) max = Math.max(max, Integer.parseInt(x.uid));
        u.uid = "" + (max + 1);
        u.openId = oid;
        u.unionId = p("unionId");
        u.nickName = p("nickName").isEmpty() ? "乐淘用户" + u.uid : p("nickName");
        u.userPicture = p("userPicture");
        u.phone = phone;
        u.password = pw;
        u.invitationCode = "LT" + u.uid;
        u.agency = "0";
        u.tbCode = "mm_100_200_" + u.uid;
        u.jdCode = "jd_" + u.uid;
        u.deposit = "1";
        u.balance = "0.00";
        u.account = u.accountName = "";
        u.identity = "1";
        u.parent = parent == null ? "" : parent.uid;
        db.users.add(u);
        return u;
    }

    private Map<String, Object> reg(int code, String msg, U w) {
        return m("code", code, "msg", msg, "data", m("openId", w.openId, "uid", w.uid, "invitationCode", w.invitationCode, "agency", w.agency));
    }

    private Map<String, Object> userBean(U w) {
        double check = 0, ok = 0, money = 0;
        int c0 = 0, lower = 0;
        for (O o : orders(w.uid, range(""), ""))
            if (!o.st.equals("2000")) {
                G g = goods(o.gid);
                money += d(after(g));
                if (o.st.equals("6000")) ok += d(share(g));
                else check += d(share(g));
                if (o.t >= range("today")[0]) c0++;
            }
        for (U x : subs(w.uid)) lower += subs(x.uid).size();
        return m("uid", w.uid, "nickName", w.nickName, "userPicture", pic(w), "desc", w.agency.equals("1") ? "合伙人" : "会员", "agency", w.agency,
                "checkCommission", f2(check), "okCommission", f2(ok), "balance", w.balance, "checkSubsidy", "0.00", "bannancSubsidy", "0.00",
                "okSubsidy", "0.00", "invitationCode", w.invitationCode, "userCount", "" + subs(w.uid).size(), "lowerCount", "" + lower,
                "order", m("orderMoney", f2(money), "orderCount", "" + c0, "monthCount", "" + orders(w.uid, range("upmonth"), "").size(),
                        "tomonthCount", "" + orders(w.uid, range("month"), "").size()),
                "account", w.account, "accountName", w.accountName, "waiter", m("name", db.waiter, "qrcode", img("qrcode")),
                "shareAppUrl", origin + "/page/invite?code=" + w.invitationCode, "courseUrl", origin + "/page/course", "openId", w.openId,
                "controlFloat", m("leaflets", img("leaflets"), "power", floatPower, "limit", floatLimit, "icon", img("float")));
    }

    private Object payment(U me) {
        if (me == null) return m("code", "0", "msg", "用户不存在");
        if (me.deposit.equals("2")) return m("code", "3", "msg", "账号已冻结,请联系导师");
        if (!me.identity.equals("2")) return m("code", "4", "msg", "请先完成实名认证");
        String acc = p("account"), name = p("accountName");
        double mo = d(p("money"));
        if (acc.isEmpty() || name.isEmpty()) return m("code", "5", "msg", "请填写支付宝账号和姓名");
        if (mo < d(db.moneyLimit)) return m("code", "6", "msg", "提现金额不能小于" + db.moneyLimit + "元");
        if (mo > d(me.balance) + 1e-9) return m("code", "2", "msg", "提现余额不足");
        me.balance = f2(d(me.balance) - mo);
        me.account = acc;
        me.accountName = name;
        W w = new W();
        w.uid = me.uid;
        w.money = f2(mo);
        w.status = "3";
        w.error = "";
        w.account = acc;
        w.accountName = name;
        w.t = now();
        w.payNo = "P" + w.t + db.pays.size();
        db.pays.add(0, w);
        return m("code", "1", "msg", "提现申请成功");
    }

    private Object detail(G g) {
        if (g == null) return m("code", 2, "msg", "商品不存在", "domain", domain());
        List<Object> guess = new ArrayList<>(), ev = new ArrayList<>();
        for (G x : db.goods)
            if (x != g && x.type.equals(g.type) && x.cid.equals(g.cid))
                guess.add(m("gid", x.gid, "title", x.title, "picUrl", pics(x).get(0), "afterCouponMoney", after(x), "couponMoney", x.couponMoney));
        List<String> sc = db.sellers.get(g.sellernick);
        String[] names = {"描述", "服务", "物流"};
        for (int i = 0; sc != null && i < sc.size(); i++)
            ev.add(m("title", names[i], "score", sc.get(i), "levelText", d(sc.get(i)) >= 4.8 ? "高" : d(sc.get(i)) >= 4.6 ? "中" : "低"));
        Map<String, Object> data = goods(g);
        data.put("picUrl", pics(g));
        data.put("imagedetail", origin + "/page/detail?gid=" + g.gid);
        data.put("copywriting", db.copywriting);
        data.put("guessGuess", guess);
        if (sc != null)
            data.put("seller", m("shopIcon", img("shop" + g.gid), "sellernick", g.sellernick, "creditLevelIcon", img("credit"), "evaluates", ev));
        return m("code", 1, "domain", domain(), "data", data);
    }

    /** Builds the affiliate links from the goods and the promotion position and invitation code sent, else the user's. */
    private Object coupon(G g, U me) {
        if (g == null || g.exp == 1) return m("code", 2, "msg", "优惠券已失效", "data", m("couponUrl", "", "tbCode", "", "url_short", ""));
        boolean jd = g.type.equals("2");
        String pid = !p("tbCode").isEmpty() || me == null ? p("tbCode") : jd ? me.jdCode : me.tbCode;
        String inv = !p("invitationCode").isEmpty() || me == null ? p("invitationCode") : me.invitationCode;
        // The code (dtype 1) and the short link (dtype 4) come without the click URL.
        return m("code", 1, "data", m("couponUrl", p("dtype").matches("[14]") ? "" : couponBase(g) + "&pid=" + pid + "&rc=" + inv, "tbCode", jd ? "" : tkl(g, pid, inv),
                "url_short", (jd ? "https://u.jd.com/" : "https://s.click.taobao.com/") + code(g, pid, inv)));
    }

    private Object fastbuy(U me) {
        int k = i(p("hour_type"), -1);
        List<Object> l = new ArrayList<>();
        for (F f : db.fast)
            if (f.slot == k) {
                G g = goods(f.gid);
                List<Object> cl = new ArrayList<>();
                for (String c : f.c)
                    cl.add(m("img", pics(g).get(0), "text", c, "copy_text", c + " " + g.itemshorttitle + "券后" + after(g) + "元", "show_text", c));
                l.add(m("gid", g.gid, "title", g.title, "itemshorttitle", g.itemshorttitle, "desc", desc(g), "shortdesc", f.c.get(0),
                        "price", g.price, "salesNum", g.salesNum, "itemSale2", g.itemsale2, "toDaySale", i(g.todaysale, 0), "picUrl", pics(g).get(0),
                        "couponUrl", couponBase(g), "couponMoney", g.couponMoney, "afterCouponMoney", after(g), "grab_type", k > 3 ? "1" : f.out == 1 ? "2" : "3",
                        "shoptype", g.shoptype, "TBCode", "", "copywriting", "", "shareImage", String.join(",", pics(g)),
                        "main_video_url", origin + "/video/" + g.gid + ".mp4", "main_video_cover", img("cover" + g.gid), "detail_video_url", "",
                        "detial_video_cover", "", "sharemoney", d(share(g)), "commentList", cl));
            }
        if (l.isEmpty()) return m("code", 2, "msg", "该场次暂无商品", "domain", domain());
        return m("code", 1, "domain", domain(), "copywriting", db.copywriting, "data", l);
    }

    private Object wx(String path) {
        String oid = p("openid");
        // WeChat's access_token call checks appid, secret and code, and it also returns
        // expires_in, refresh_token and scope; here any code is accepted and the token and openid
        // are built from it, so the same code always gives the same openid.
        if (path.endsWith("/access_token")) return m("access_token", "at_" + p("code"), "openid", "wx_" + p("code"));
        U w = user(x -> x.openId, oid);
        String n = oid.replaceFirst("^wx_", "");
        // WeChat's userinfo answer also carries sex, province, city, country and privilege, and
        // WeChat rejects a bad access token; this stub checks no token and gives only these four
        // fields, taken from the bound user when the openid matches one.
        return m("openid", oid, "nickname", w != null ? w.nickName : "微信用户" + n, "headimgurl", w != null ? pic(w) : img("head_" + n),
                "unionid", w != null ? w.unionId : "un_" + n);
    }

    private List<G> find(String type, String cid, String kw, String coupon, String shop) {
        List<G> r = new ArrayList<>();
        for (G g : db.goods)
            if (typeOk(g, type) && (cid.matches("0?") || g.cid.equals(cid)) && (g.title + g.itemshorttitle + g.sellernick).contains(kw)
                    && (!coupon.equals("1") || d(g.couponMoney) > 0 && g.exp == 0) && (!shop.equals("1") || !g.shoptype.equals("1")))
                r.add(g);
        return r;
    }

    private List<G> sorted(List<G> l, String k) {
        Comparator<G> c = switch (k) {
            case "new" -> num(g -> g.gid).reversed();
            case "sales" -> num(g -> g.salesNum).reversed();
            case "price" -> num(this::after);
            case "coupon" -> num(g -> g.couponMoney).reversed();
            case "s2" -> num(g -> g.itemsale2).reversed();
            case "today" -> num(g -> g.todaysale).reversed();
            default -> null;
        };
        if (c != null) l.sort(c);
        return l;
    }

    private static Comparator<G> num(Function<G, String> f) {
        return Comparator.comparingDouble(g -> d(f.apply(g)));
    }

    private <T> List<T> page(List<T> l, int base, int def) {
        int lim = Math.max(1, i(p("limit"), def)), from = Math.max(0, i(p("page"), base) - base) * lim;
        return l.subList(Math.min(l.size(), from), Math.min(l.size(), from + lim));
    }

    private List<G> gather(String ids) {
        List<G> r = new ArrayList<>();
        for (String id : ids.split(",")) if (goods(id.trim()) != null) r.add(goods(id.trim()));
        return r;
    }

    private List<Object> list(List<G> l) {
        List<Object> r = new ArrayList<>();
        for (G g : l) r.add(goods(g));
        return r;
    }

    private Map<String, Object> goods(G g) {
        return m("gid", g.gid, "cid", g.cid, "title", g.title, "itemshorttitle", g.itemshorttitle, "desc", desc(g), "picUrl", pics(g).get(0),
                "price", g.price, "afterCouponMoney", after(g), "couponMoney", g.couponMoney, "salesNum", g.salesNum, "itemsale2", g.itemsale2,
                "todaysale", g.todaysale, "videoid", "", "shoptype", g.shoptype, "sellernick", g.sellernick, "tbCode", "", "couponUrl", couponBase(g),
                "sharemoney", share(g));
    }

    private G goods(String gid) {
        for (G g : db.goods) if (g.gid.equals(gid)) return g;
        return null;
    }

    private U user(Function<U, String> f, String v) {
        for (U u : db.users) if (!v.isEmpty() && v.equals(f.apply(u))) return u;
        return null;
    }

    private List<U> subs(String uid) {
        List<U> r = new ArrayList<>();
        for (U u : db.users) if (!uid.isEmpty() && uid.equals(u.parent)) r.add(u);
        return r;
    }

    /** The orders of uid placed within [r[0], r[1]) on platform type ("" or "0" = all), newest first. */
    private List<O> orders(String uid, long[] r, String type) {
        List<O> l = new ArrayList<>();
        for (O o : db.orders)
            if (o.uid.equals(uid) && o.t >= r[0] && o.t < r[1] && (type.matches("0?") || goods(o.gid).type.equals(type))) l.add(o);
        l.sort(Comparator.comparingLong((O o) -> o.t).reversed());
        return l;
    }

    private double comm(List<O> l) {
        double c = 0;
        for (O o : l) if (!o.st.equals("2000")) c += d(share(goods(o.gid)));
        return c;
    }

    private static long[] range(String date) {
        ZonedDateTime day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()), mon = day.withDayOfMonth(1);
        long t = day.toEpochSecond(), m = mon.toEpochSecond(), max = Long.MAX_VALUE;
        switch (date) {
            case "today": return new long[]{t, max};
            case "yesterday": return new long[]{day.minusDays(1).toEpochSecond(), t};
            case "month": return new long[]{m, max};
            case "upmonth": return new long[]{mon.minusMonths(1).toEpochSecond(), m};
            default: return new long[]{0, max};
        }
    }

    private static boolean typeOk(G g, String type) {
        return !type.matches("[12]") || g.type.equals(type);
    }

    private static boolean pwOk(U u, String pw) {
        return !pw.isEmpty() && (pw.equalsIgnoreCase(u.password) || md5(pw).equals(u.password));
    }

    private String after(G g) {
        return f2(d(g.price) - d(g.couponMoney));
    }

    private String share(G g) {
        return f2(d(after(g)) * 0.1);
    }

    private String desc(G g) {
        return g.itemshorttitle + (d(g.couponMoney) > 0 ? ",领" + g.couponMoney + "元券,券后仅" + after(g) + "元" : ",到手价" + g.price + "元");
    }

    private static String couponBase(G g) {
        return g.type.equals("2") ? "https://coupon.m.jd.com/coupons/show.action?key=" + g.gid : "https://uland.taobao.com/coupon/edetail?itemId=" + g.gid;
    }

    private static String code(G g, String pid, String inv) {
        // The code is a base-36 hash of gid, pid and invitation code made here, not one issued by
        // Taobao or JD, so the same inputs always give the same short link and ￥…￥ code.
        return Integer.toString((g.gid + pid + inv).hashCode() & 0x7fffffff, 36);
    }

    private static String tkl(G g, String pid, String inv) {
        return "￥" + code(g, pid, inv) + "￥";
    }

    private List<String> pics(G g) {
        return List.of(img("g" + g.gid + "_1"), img("g" + g.gid + "_2"), img("g" + g.gid + "_3"));
    }

    private String pic(U u) {
        return u.userPicture == null || u.userPicture.isEmpty() ? img("head_" + u.uid) : u.userPicture;
    }

    private String img(String name) {
        return origin + "/img/" + name + ".png";
    }

    private String domain() {
        return origin + "/page/share?pic={$1}&code={$2}&show=1&tkl={$3}";
    }

    private String p(String k) {
        return q.getOrDefault(k, "");
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static double d(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return -1;
        }
    }

    private static int i(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized byte[] png() throws IOException {
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage b = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = b.createGraphics();
            g.setColor(new Color(0xFF7A45));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(b, "png", o);
            png = o.toByteArray();
        }
        return png;
    }
}
