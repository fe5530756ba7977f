package com.easemob.xxdd.stub;

// Stands in for the app's backend (the aas, bss, rms, mbs, cds, report, svs, cs and uds services
// under one host): every endpoint the app posts to, with the envelopes and fields its callers
// read, doing the work on the in-memory tables of Db.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class Backend {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Logger LOG = Logger.getLogger("stub-backend");
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> online = new HashMap<>();
    private final Random random = new Random();
    public final Db db;
    private final File uploads;
    private HttpServer http;

    public Backend(Db db) throws IOException {
        this.db = db;
        this.uploads = Files.createTempDirectory("stub-uploads").toFile();
        for (JsonObject u : db.table("users")) {
            u.addProperty("globalId", u.get("id").getAsInt());
            if (!u.has("ticketId")) {
                u.addProperty("ticketId", UUID.randomUUID().toString());
            }
        }
        users();
        rooms();
        members();
        content();
        money();
        reports();
    }

    public void start(int port) throws IOException {
        uploads.mkdirs();   // again after a stop
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
        File[] stored = uploads.listFiles();
        for (File f : stored == null ? new File[0] : stored) {
            f.delete();
        }
        uploads.delete();
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int status = 200;
        try {
            Req r = new Req(ex);
            String[] seg = r.path.replaceAll("^/+", "").split("/", 3);
            Object res;
            if (seg.length == 3 && seg[1].equals("upload") || seg.length == 2 && seg[1].equals("upload")) {
                res = upload(r, seg.length == 3 ? seg[2] : null);
            } else {
                Handler h = seg.length == 3 && seg[1].equals("service") ? routes.get(seg[2]) : null;
                if (h == null) {
                    throw new IllegalArgumentException("no endpoint " + r.path);
                }
                synchronized (db) {
                    res = h.handle(r);
                }
            }
            if (res instanceof byte[]) {
                out = (byte[]) res;
                type = "application/octet-stream";
            } else {
                out = String.valueOf(res).getBytes(StandardCharsets.UTF_8);
                type = res instanceof String ? "text/plain;charset=UTF-8" : type;
            }
        } catch (IllegalArgumentException e) {
            status = 404;
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.warning("stub backend: " + ex.getRequestURI() + " " + e);
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** POST uds/upload stores part "file" and answers its stored name; GET uds/upload/name serves it. */
    private Object upload(Req r, String name) throws IOException {
        if (name != null) {
            File f = new File(uploads, new File(name).getName());
            if (!f.isFile()) {
                throw new IllegalArgumentException("no file " + name);
            }
            return Files.readAllBytes(f.toPath());
        }
        if (r.file == null) {
            return fail("没有文件");
        }
        String ext = r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : "";
        String stored = UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", "");
        Files.write(new File(uploads, stored).toPath(), r.file);
        return o("filename", stored);
    }

    /** The code the SMS to this phone would carry (the server logs it instead of texting it). */
    public String smsCode(String phone) {
        synchronized (db) {
            return smsCodes.get(phone);
        }
    }

    private void on(String key, Handler h) {
        routes.put(key, h);
    }

    // ---------------------------------------------------------------- envelopes and rows

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], json(kv[i + 1]));
        }
        return j;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject ok(Object body) {
        return o("code", 0, "msg", "成功", "body", body);
    }

    static JsonObject ok() {
        return o("code", 0, "msg", "成功");
    }

    static JsonObject fail(String msg) {
        return o("code", 1, "msg", msg);
    }

    static JsonObject done(boolean ok, String failMsg) {
        return ok ? ok() : fail(failMsg);
    }

    /** The rows asked for by page and rows (or pageNo and pageSize) as {pageNo,totalPages,totalCount,rows}. */
    static JsonObject page(List<JsonObject> all, Req r) {
        int rows = Math.max(1, r.num("rows", r.num("pageSize", 10)));
        int pageNo = Math.max(1, r.num("page", r.num("pageNo", 1)));
        int from = Math.min(all.size(), (pageNo - 1) * rows);
        return o("pageNo", pageNo, "totalPages", (all.size() + rows - 1) / rows, "totalCount", all.size(),
                "rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows))));
    }

    /** The page at the root of the answer, beside code and msg. */
    static JsonObject rootPage(List<JsonObject> all, Req r) {
        JsonObject p = page(all, r);
        p.addProperty("code", 0);
        p.addProperty("msg", "成功");
        return p;
    }

    /** A row of the named request parameters; ids are kept as numbers. */
    static JsonObject from(Req r, String... names) {
        JsonObject row = new JsonObject();
        for (String n : names) {
            String v = r.get(n);
            if (v != null) {
                row.add(n, value(n, v));
            }
        }
        return row;
    }

    static JsonElement value(String name, String v) {
        boolean id = name.equals("id") || name.endsWith("Id") || name.endsWith("_id");
        return id && v.matches("-?\\d{1,9}") ? new JsonPrimitive(Integer.parseInt(v)) : new JsonPrimitive(v);
    }

    static String s(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? null : row.get(field).getAsString();
    }

    static double d(JsonObject row, String field) {
        try {
            return Double.parseDouble(s(row, field));
        } catch (Exception e) {
            return 0;
        }
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    static String day(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    /** Month filter as the app sends it ("2018-5", leading zero dropped) against a createTime. */
    static boolean inMonth(JsonObject row, String month) {
        if (month == null) {
            return true;
        }
        String[] ym = month.split("-");
        String t = s(row, "createTime");
        return ym.length == 2 && t != null
                && t.startsWith(String.format("%s-%02d", ym[0], Integer.parseInt(ym[1])));
    }

    JsonObject user(Object globalId) {
        return globalId == null ? null : db.one("users", "id", globalId);
    }

    /** A user as other screens see them (no password or ticket). */
    JsonObject person(Object globalId) {
        JsonObject u = user(globalId);
        if (u == null) {
            return o("globalId", globalId);
        }
        JsonObject v = u.deepCopy();
        v.remove("userPwd");
        v.remove("ticketId");
        return v;
    }

    JsonObject loginAnswer(JsonObject u) {
        JsonObject a = ok(u.deepCopy());
        for (Map.Entry<String, JsonElement> e : db.seed.getAsJsonObject("servers").entrySet()) {
            if (e.getKey().equals("chat_server") || e.getKey().equals("file_server")) {
                a.add(e.getKey(), e.getValue());
            }
        }
        return a;
    }

    JsonObject room(Object roomId) {
        return roomId == null ? null : db.one("rooms", "id", roomId);
    }

    /** A room with what the lists read beside its stored fields: teacher, counts, plans, managers. */
    JsonObject roomView(JsonObject r) {
        JsonObject v = r.deepCopy();
        JsonObject t = person(s(r, "globalId"));
        int joined = db.where("joins", "roomId", s(r, "id")).size();
        List<JsonObject> plans = db.where("plans", "roomId", s(r, "id"));
        List<JsonObject> managers = new ArrayList<>();
        for (JsonObject m : db.where("manages", "roomId", s(r, "id"))) {
            managers.add(person(s(m, "globalId")));
        }
        v.add("roomId", r.get("id"));
        v.add("nickName", t.get("nickName"));
        v.add("teacherNickName", t.get("nickName"));
        v.add("user_imagePath", t.get("imagePath"));
        v.add("phone", t.get("phone"));
        v.addProperty("count", joined);
        v.addProperty("applyNumbers", joined);
        v.addProperty("usableNumbers", Math.max(0, (int) d(r, "allowUpperLimit") - joined));
        v.addProperty("userApplycount", db.where("appoints", "roomId", s(r, "id")).size());
        v.addProperty("coursePlanNumber", plans.size());
        v.add("coursePlan", Db.array(plans));
        v.add("roomManage", Db.array(managers));
        return v;
    }

    List<JsonObject> roomViews(List<JsonObject> rows, String roomIdField) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject r = room(s(row, roomIdField));
            if (r != null) {
                JsonObject v = roomView(r);
                if (!roomIdField.equals("id")) {
                    for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                        if (!e.getKey().equals("id") && !e.getKey().equals("globalId")) {
                            v.add(e.getKey(), e.getValue());
                        }
                    }
                }
                out.add(v);
            }
        }
        return out;
    }

    boolean isManager(String roomId, String globalId) {
        JsonObject r = room(roomId);
        return r != null && (String.valueOf(globalId).equals(s(r, "globalId"))
                || db.one("manages", "roomId", roomId, "globalId", globalId) != null);
    }

    /** Takes money from a balance field when it is enough; false leaves it as it was. */
    boolean pay(JsonObject u, String field, double amount) {
        if (u == null || d(u, field) < amount) {
            return false;
        }
        u.addProperty(field, d(u, field) - amount);
        return true;
    }

    void newTicket(JsonObject u) {
        db.insert("retiredTickets", o("ticketId", s(u, "ticketId")));
        u.addProperty("ticketId", UUID.randomUUID().toString());
    }

    // ---------------------------------------------------------------- aas: users and sign-in

    private void users() {
        on("user/login", r -> {
            if (r.get("userName") != null) {
                String name = r.get("userName");
                List<JsonObject> found = db.where("users",
                        u -> name.equals(s(u, "phone")) || name.equals(s(u, "nickName")));
                if (found.isEmpty()) {
                    return fail("用户不存在");
                }
                JsonObject u = found.get(0);
                return String.valueOf(r.get("userPwd")).equals(s(u, "userPwd")) ? loginAnswer(u) : fail("密码错误");
            }
            String ticket = r.get("ticketId");
            JsonObject u = ticket == null ? null : db.one("users", "ticketId", ticket);
            if (u != null) {
                return loginAnswer(u);
            }
            // An empty or unknown ticket is no session at all; only a replaced one has expired.
            return ticket != null && db.one("retiredTickets", "ticketId", ticket) != null
                    ? fail("登录已失效，请重新登录") : new JsonObject();
        });
        on("user/otherLogin", r -> {
            JsonObject u = db.one("users", "otherSource", r.get("source"), "otherId", r.get("otherId"));
            if (u == null) {
                u = register(o("nickName", r.get("nickName"), "otherSource", r.get("source"), "otherId", r.get("otherId")), "1");
            }
            return loginAnswer(u);
        });
        on("user/findUserInfoByPhone", r -> {
            JsonObject u = db.one("users", "phone", r.get("phone"));
            return u == null ? fail("该手机号未注册") : ok(person(s(u, "id")));
        });
        on("user/putCode", r -> {
            if (r.get("phone") == null) {
                return fail("请输入手机号");
            }
            // Four digits: the legacy screens take no other length (the new ones take 4 to 6).
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(r.get("phone"), code);
            LOG.info("SMS code for " + r.get("phone") + ": " + code);
            return o("code", 0, "msg", "验证码已发送");
        });
        on("user/checkCode", r -> {
            String code = smsCodes.get(r.get("phone"));
            if (code == null || !code.equals(r.get("code"))) {
                return fail("验证码错误");
            }
            // The code stays good until the next one sent to the phone: the phone change checks both
            // codes again after a wrong one, and uses the change as soon as both have passed.
            JsonObject a = o("code", 0, "msg", "验证成功");
            JsonObject u = db.one("users", "phone", r.get("phone"));
            if (u != null) {
                a.addProperty("ticketId", s(u, "ticketId"));
                a.addProperty("globalId", s(u, "id"));
            }
            return a;
        });
        on("user/newRegister", r -> {
            JsonObject p = JsonParser.parseString(r.get("param")).getAsJsonObject();
            if (s(p, "phone") == null || db.one("users", "phone", s(p, "phone")) != null) {
                return fail("该手机号已注册");
            }
            register(o("phone", s(p, "phone"), "nickName", s(p, "phone"), "userPwd", s(p, "password")), s(p, "type"));
            return o("code", 0, "msg", "注册成功");
        });
        on("user/registered", r -> {
            if (r.get("phone") == null || db.one("users", "phone", r.get("phone")) != null) {
                return fail("该手机号已注册");
            }
            register(from(r, "phone", "userPwd", "nickName", "city", "schoolName", "className", "grade"), "1");
            return o("code", 0, "msg", "注册成功");
        });
        on("user/updateUser", r -> {
            JsonObject u = user(r.get("globalId"));
            if (u == null || r.get("ticketId") != null && !r.get("ticketId").equals(s(u, "ticketId"))) {
                return fail("用户验证失败！");
            }
            if (r.get("phone") != null && !r.get("phone").equals(s(u, "phone")) && db.one("users", "phone", r.get("phone")) != null) {
                return fail("该手机号已注册");
            }
            boolean relogin = r.get("userPwd") != null && !r.get("userPwd").equals(s(u, "userPwd"))
                    || r.get("phone") != null && !r.get("phone").equals(s(u, "phone"));
            for (Map.Entry<String, JsonElement> e : from(r, "nickName", "userPwd", "phone", "imagePath", "email", "grade",
                    "scale", "city", "schoolName", "sex", "className", "subject").entrySet()) {
                u.add(e.getKey(), e.getValue());
            }
            if (relogin) {
                newTicket(u);
            }
            return ok(u.deepCopy());
        });
        on("user/findUserInfoByPid", r -> {
            JsonObject me = user(r.get("pid"));
            JsonObject other = db.one("users", "pid", r.get("pid"));
            if (other == null && me != null && s(me, "pid") != null) {
                other = user(s(me, "pid"));
            }
            if (other == null) {
                return fail("未绑定");
            }
            // The callers read the other's fields beside code, the password too (the parent edits it).
            JsonObject a = other.deepCopy();
            a.remove("ticketId");
            a.addProperty("code", 0);
            a.addProperty("msg", "成功");
            a.add("globalId", other.get("id"));
            return a;
        });
        on("user/editMyBoby", r -> {
            JsonObject child = r.get("id") == null ? null : user(r.get("id"));
            JsonObject fields = from(r, "nickName", "grade", "city", "schoolName", "className");
            if (r.get("pwd") != null) {
                fields.addProperty("userPwd", r.get("pwd"));
            }
            if (child == null) {
                fields.add("pid", value("pid", r.get("pId")));
                child = register(fields, "1");
            } else {
                for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                    child.add(e.getKey(), e.getValue());
                }
            }
            return ok(person(s(child, "id")));
        });
        on("user/getAgencyUser", r -> {
            List<JsonObject> agents = new ArrayList<>();
            for (JsonObject u : db.where("users", "roleId", "6")) {
                agents.add(person(s(u, "id")));
            }
            return o("code", 0, "msg", "成功", "list", agents);
        });
        on("user/queryUserBindStatus", r -> {
            String me = r.get("uId");
            List<JsonObject> mine = db.where("bindings",
                    b -> me != null && (me.equals(s(b, "uId")) || me.equals(s(b, "apply_user_id"))));
            if (mine.isEmpty()) {
                return ok(o("flag", 1));
            }
            JsonObject b = mine.get(mine.size() - 1);
            JsonObject other = person(s(b, "uId")), applicant = person(s(b, "apply_user_id"));
            return ok(o("flag", b.get("status"), "applyId", b.get("id"), "uId", b.get("uId"),
                    "nickNmae", s(b, "name") != null ? s(b, "name") : s(other, "nickName"),
                    "phone", s(b, "phone") != null ? s(b, "phone") : s(other, "phone"),
                    "applyUserId", b.get("apply_user_id"), "applyNickName", s(applicant, "nickName"),
                    "applyPhone", s(applicant, "phone")));
        });
        on("user/saveOrUpdateBinding", r -> {
            JsonObject fields = from(r, "apply_user_id", "uId", "name", "phone", "type", "status", "uType");
            // An answer (type 0: status 2 agrees, 3 refuses) and an unbinding (type 2, status 2)
            // are kept as the flags that queryUserBindStatus reports: 3 bound, 5 refused, 6 unbound.
            String type = r.get("type"), status = r.get("status");
            if ("0".equals(type) || "2".equals(type) && "2".equals(status)) {
                fields.addProperty("status", "0".equals(type) ? ("2".equals(status) ? "3" : "5") : "6");
            }
            JsonObject b = r.get("id") == null ? null : db.one("bindings", "id", r.get("id"));
            if (b == null) {
                JsonObject target = db.one("users", "phone", r.get("phone"));
                // An application names the other side by phone only (uId 0).
                if (target != null && (r.get("uId") == null || "0".equals(r.get("uId")))) {
                    fields.add("uId", target.get("id"));
                }
                b = db.insert("bindings", fields);
            } else {
                // An answer sends 0 and "" for the parties it does not change.
                for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                    if (!e.getValue().getAsString().matches("0?")) {
                        b.add(e.getKey(), e.getValue());
                    }
                }
            }
            // A binding once accepted (status 3) links the child to the parent; unbinding (6) undoes
            // it. uType 1: the applicant is the child.
            JsonObject child = user("1".equals(s(b, "uType")) ? s(b, "apply_user_id") : s(b, "uId"));
            JsonObject parent = user("1".equals(s(b, "uType")) ? s(b, "uId") : s(b, "apply_user_id"));
            if ("3".equals(s(b, "status")) && child != null && parent != null) {
                child.add("pid", parent.get("id"));
            } else if ("6".equals(s(b, "status")) && child != null) {
                child.remove("pid");
            }
            return ok(b);
        });
        on("user/saveScores", r -> ok(db.insert("scores", o("param", r.get("param")))));
        on("job/addJobRequest", r -> ok(db.insert("jobRequests", from(r, "teacherNickName", "realName", "globalId",
                "cardNo", "cardFront", "cardContrary", "filePath", "requestType", "agencyId", "level", "type", "roomName",
                "phone", "teacherPwd"))));
        on("listening/apply", r -> ok(db.insert("listenings", from(r, "courseId", "source", "isRegistered", "type",
                "name", "phone", "grade", "subject"))));
        on("listening/addUserApply", r -> {
            JsonObject coupon = r.get("ucId") == null ? null : db.one("coupons", "id", r.get("ucId"));
            if (r.get("ucId") != null && (coupon == null || !"2".equals(s(coupon, "status")))) {
                return fail("优惠券不可用");
            }
            // Paid from the balance: the price less the coupon (type 1 takes 50 off, type 2 200).
            JsonObject payer = user(r.get("globalId"));
            double pay = Math.max(0, Double.parseDouble(r.get("price")) - (coupon == null ? 0 : d(coupon, "type") == 1 ? 50 : 200));
            if (payer == null || d(payer, "money") < pay) {
                return fail("余额不足");
            }
            payer.addProperty("money", d(payer, "money") - pay);
            if (coupon != null) {
                coupon.addProperty("status", 3);
                coupon.addProperty("usedTime", Db.now());
            }
            return ok(db.insert("userApplies", from(r, "globalId", "source", "price", "type", "name", "phone", "grade",
                    "subject", "ucId")));
        });
        on("listening/findUserApplyCount", r ->
                ok(db.table("listenings").size() + db.table("userApplies").size()));
        on("system/querySettings", r -> {
            JsonElement s = db.seed.getAsJsonObject("settings").get(String.valueOf(r.get("type")));
            return ok(s == null ? new JsonArray() : s);
        });
        on("wxUser/findUserCouponsPage", r -> {
            JsonObject p = JsonParser.parseString(r.get("params")).getAsJsonObject();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : db.where("coupons", "uId", s(p, "uId"))) {
                if (s(c, "validate") != null && s(c, "validate").compareTo(today) < 0 && d(c, "status") < 3) {
                    c.addProperty("status", 4);
                }
                if ((s(p, "status") == null || s(p, "status").equals(s(c, "status")))
                        && (s(p, "scope") == null || s(p, "scope").equals(s(c, "scope")))) {
                    found.add(c);
                }
            }
            return ok(page(found, r));
        });
        on("wxUser/saveOrUpdateUserCoupons", r -> {
            JsonObject p = JsonParser.parseString(r.get("params")).getAsJsonObject();
            // The given coupon, or else every coupon of the user still waiting (status 1), takes status flag.
            List<JsonObject> found = s(p, "id") != null ? db.where("coupons", "id", s(p, "id"), "uId", s(p, "uId"))
                    : db.where("coupons", "uId", s(p, "uId"), "status", 1);
            for (JsonObject c : found) {
                c.add("status", value("status", r.get("flag")));
            }
            return ok(found.size());
        });
    }

    JsonObject register(JsonObject fields, String type) {
        JsonObject role = db.seed.getAsJsonObject("registerRoles").getAsJsonObject(type == null ? "1" : type);
        JsonObject u = o("money", 0.0, "agencyMoney", 0.0, "level", 1, "sex", 0, "imagePath", "",
                "ticketId", UUID.randomUUID().toString());
        for (Map.Entry<String, JsonElement> e : (role == null ? new JsonObject() : role).entrySet()) {
            u.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            u.add(e.getKey(), e.getValue());
        }
        db.insert("users", u);
        u.add("globalId", u.get("id"));
        return u;
    }

    // ---------------------------------------------------------------- bss/rms: rooms

    private void rooms() {
        on("room/findAllRoom", r -> rootPage(roomViews(db.table("rooms"), "id"), r));
        on("room/findRoomByGlobalId", r -> {
            if (r.get("roomId") == null) {
                List<JsonObject> mine = roomViews(db.where("rooms", "globalId", r.get("globalId")), "id");
                JsonObject a = ok(mine);
                // The legacy screens read the teacher's (first) room at the root.
                for (Map.Entry<String, JsonElement> e : mine.isEmpty() ? Collections.<Map.Entry<String, JsonElement>>emptySet() : mine.get(0).entrySet()) {
                    if (!a.has(e.getKey())) {
                        a.add(e.getKey(), e.getValue());
                    }
                }
                return a;
            }
            JsonObject room = room(r.get("roomId"));
            if (room == null) {
                return fail("课程不存在");
            }
            // Read both ways: the room's fields at the root, and body[0].
            JsonObject a = roomView(room);
            a.addProperty("code", 0);
            a.addProperty("msg", "成功");
            a.add("body", json(Collections.singletonList(roomView(room))));
            return a;
        });
        on("room/findMyJoinRoom", r -> {
            if (r.get("roomId") != null) {
                JsonObject j = db.one("joins", "roomId", r.get("roomId"), "globalId", r.get("globalId"));
                if (j == null) {
                    return fail("未加入该课程");
                }
                // Joined: no code, as RoomInfoActivity reads it, and the join's order at the root for 续费.
                JsonObject a = page(roomViews(Collections.singletonList(j), "roomId"), r);
                a.add("joinType", j.get("joinType"));
                a.add("orderId", j.get("orderId"));
                return a;
            }
            // Each row carries the member's own globalId, which the legacy my-classes rows hand on as the user's.
            List<JsonObject> rows = roomViews(newestFirst(db.where("joins", "globalId", r.get("globalId"))), "roomId");
            rows.forEach(v -> v.add("globalId", value("globalId", r.get("globalId"))));
            return rootPage(rows, r);
        });
        on("room/findMySchoolmateRoom", r -> {
            JsonObject me = user(r.get("globalId"));
            String school = s(me, "schoolName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : db.table("joins")) {
                JsonObject mate = user(s(j, "globalId"));
                boolean mine = db.one("joins", "roomId", s(j, "roomId"), "globalId", r.get("globalId")) != null;
                if (school != null && mate != null && school.equals(s(mate, "schoolName")) && !mine
                        && rows.stream().noneMatch(x -> s(x, "roomId").equals(s(j, "roomId")))) {
                    rows.add(j);
                }
            }
            // The legacy My classes page reads the page under body.
            return ok(page(roomViews(rows, "roomId"), r));
        });
        on("room/searchRoomInfo", r -> {
            String name = r.get("name", "searchName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : roomViews(db.table("rooms"), "id")) {
                if (name == null || String.valueOf(s(v, "roomName")).contains(name) || String.valueOf(s(v, "nickName")).contains(name)) {
                    rows.add(v);
                }
            }
            return o("code", 0, "msg", "成功", "rows", rows);
        });
        on("room/findRoomByLevel", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject room : db.table("rooms")) {
                if ((r.get("grade") == null || r.get("grade").equals(s(room, "grade")))
                        && (r.get("subject") == null || r.get("subject").equals(s(room, "subject")))
                        && (r.get("tag") == null || r.get("tag").equals(s(room, "tag")))
                        && (r.get("city") == null || r.get("city").equals(s(room, "city")))) {
                    rows.add(room);
                }
            }
            return rootPage(roomViews(rows, "id"), r);
        });
        on("room/updateRoom", r -> {
            JsonObject room = room(r.get("roomId"));
            if (room == null) {
                return fail("课程不存在");
            }
            for (Map.Entry<String, JsonElement> e : from(r, "roomName", "roomSynopsis", "announcement", "money",
                    "imagePath", "openStyle", "authCode", "startTime").entrySet()) {
                room.add(e.getKey(), e.getValue());
            }
            return ok(roomView(room));
        });
        on("room/checkAuthCode", r -> {
            JsonObject room = room(r.get("roomId"));
            return done(room != null && r.get("authCode") != null && r.get("authCode").equals(s(room, "authCode")), "授权码错误");
        });
        on("room/userJoinRoom", r -> {
            JsonObject room = room(r.get("roomId"));
            JsonObject u = user(r.get("globalId"));
            if (room == null) {
                return fail("课程不存在");
            }
            // a black of type 2 puts the user out of the class; one of type 1 only mutes them
            if (db.one("blacks", "roomId", r.get("roomId"), "globalId", r.get("globalId"), "type", "2") != null) {
                return fail("您已被移出该课程");
            }
            // sendFlag "false": the user may not speak here (muted, or not a member), as RoomJoinRunnable reads it
            boolean muted = db.one("blacks", "roomId", r.get("roomId"), "globalId", r.get("globalId"), "type", "1") != null;
            online.put(r.get("roomId") + "/" + r.get("globalId"), System.currentTimeMillis());
            JsonObject j = db.one("joins", "roomId", r.get("roomId"), "globalId", r.get("globalId"));
            JsonObject t = person(s(room, "globalId"));
            JsonObject a = o("code", 0, "msg", "成功",
                    "isAssistant", db.one("manages", "roomId", r.get("roomId"), "globalId", r.get("globalId")) != null,
                    "authCode", s(room, "authCode"), "joinType", j == null ? "1" : s(j, "joinType"),
                    "roleId", s(u, "roleId"), "openStyle", s(room, "openStyle"), "status", s(room, "status"),
                    "sendFlag", String.valueOf(!muted && (j != null || isManager(r.get("roomId"), r.get("globalId")))),
                    "globalId", s(room, "globalId"), "nickNameT", s(t, "nickName"), "phoneT", s(t, "phone"),
                    "roomName", s(room, "roomName"), "chatRoomId", s(room, "chatRoomId"), "money", d(room, "money"),
                    "announcement", s(room, "announcement"), "roomSynopsis", s(room, "roomSynopsis"),
                    "count", db.where("joins", "roomId", r.get("roomId")).size(),
                    "associatedTotal", db.where("follows", "roomId", r.get("roomId")).size());
            for (Map.Entry<String, JsonElement> e : db.seed.getAsJsonObject("servers").entrySet()) {
                a.add(e.getKey(), e.getValue());
            }
            return a;
        });
        on("room/heartbeat", r -> {
            String key = r.get("roomId") + "/" + r.get("globalId");
            if (!online.containsKey(key)) {
                return fail("不在课程中");
            }
            online.put(key, System.currentTimeMillis());
            return ok();
        });
        on("room/exitRoom", r -> done(online.remove(r.get("roomId") + "/" + r.get("globalId")) != null, "不在课程中"));
        on("room/openRoom", r -> setLive(r, true));
        on("room/stopRoom", r -> setLive(r, false));
        on("room/findRoomOnlineUser", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (String key : online.keySet()) {
                if (key.startsWith(r.get("roomId") + "/")) {
                    users.add(person(key.substring(key.indexOf('/') + 1)));
                }
            }
            return o("code", 0, "msg", "成功", "onlineUser", users);
        });
        on("room/findRoomUserTypeById", r -> {
            JsonObject room = room(r.get("roomId"));
            JsonObject v = person(r.get("globalId"));
            boolean assistant = db.one("manages", "roomId", r.get("roomId"), "globalId", r.get("globalId")) != null;
            boolean teacher = room != null && String.valueOf(r.get("globalId")).equals(s(room, "globalId"));
            StringBuilder medals = new StringBuilder();
            for (JsonObject m : db.where("userMedals", "roomId", r.get("roomId"), "globalId", r.get("globalId"))) {
                medals.append(medals.length() == 0 ? "" : "-").append(s(db.one("medals", "id", s(m, "medalId")), "name"));
            }
            v.addProperty("isAssistant", assistant);
            v.addProperty("role", teacher ? "老师" : s(v, "roleName"));
            v.addProperty("medals", medals.toString());
            // "true": muted (a black of type 1), as the member list reads it
            v.addProperty("sendFlag", db.one("blacks", "roomId", r.get("roomId"), "globalId", r.get("globalId"), "type", "1") != null);
            return ok(v.toString());
        });
        on("room/selectJoinRoomUserIdByRoomId", r -> {
            JsonArray ids = new JsonArray();
            for (JsonObject j : db.where("joins", "roomId", r.get("roomId"))) {
                ids.add(j.get("globalId"));
            }
            return ids;
        });
        on("room/selectJoinRoomByRoomId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : db.where("joins", "roomId", r.get("roomId"))) {
                JsonObject v = person(s(j, "globalId"));
                v.add("joinType", j.get("joinType"));
                v.add("roomId", j.get("roomId"));
                rows.add(v);
            }
            return rootPage(rows, r);
        });
        on("room/addRoomBlack", r -> ok(db.insert("blacks", from(r, "roomId", "globalId", "type", "optionUser"))));
        on("room/removeRoomBlack", r -> done(db.delete("blacks", "roomId", r.get("roomId"), "globalId", r.get("globalId")) > 0, "不在黑名单中"));
        on("room/getRoomRelativeInfo", r -> {
            JsonObject room = room(r.get("roomId"));
            return room == null ? fail("课程不存在") : ok(roomView(room));
        });
        on("room/selectMyCourseInfo", r -> {
            String me = r.get("id");
            return o("code", 0, "msg", "成功",
                    "courseNumber", db.where("joins", "globalId", me).size(),
                    "appointNumber", db.where("appoints", "globalId", me).size(),
                    "associatedNumber", db.where("follows", "globalId", me).size(),
                    "notificationNumber", db.where("notifications", "globalId", me, "status", r.get("status") == null ? "1" : r.get("status")).size());
        });
        on("recommend/recommend", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject room : db.table("rooms")) {
                if (!s(room, "id").equals(r.get("roomId")) && db.one("joins", "roomId", s(room, "id"), "globalId", r.get("userId")) == null) {
                    rows.add(room);
                }
            }
            return Db.array(roomViews(rows, "id"));
        });
        on("roomSharing/GetSharingInfoTop", r -> {
            List<JsonObject> rows = db.where("sharings", "roomId", r.get("roomId"));
            return ok(rows.isEmpty() ? new JsonObject() : rows.get(rows.size() - 1));
        });
        on("chatRecord/getChatRecord", r -> {
            List<JsonObject> rows = newestFirst(db.where("chatRecords", "channel", r.get("chatRoomId")));
            JsonObject p = page(new ArrayList<>(rows), r);
            List<JsonObject> payloads = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("rows")) {
                // Each record carries its own id, by which the room tells one history record from another.
                JsonObject message = e.getAsJsonObject().getAsJsonObject("message").deepCopy();
                if (!message.has("id")) {
                    message.add("id", e.getAsJsonObject().get("id"));
                }
                payloads.add(message);
            }
            int pageNo = p.get("pageNo").getAsInt();
            return o("code", 0, "msg", "成功", "nextPage", pageNo < p.get("totalPages").getAsInt() ? pageNo + 1 : pageNo,
                    "result", payloads);
        });
    }

    private JsonObject setLive(Req r, boolean live) {
        JsonObject room = room(r.get("roomId"));
        if (room == null || !isManager(r.get("roomId"), r.get("globalId"))) {
            return fail("没有权限");
        }
        room.addProperty("live", live);
        if (!live) {
            online.keySet().removeIf(k -> k.startsWith(r.get("roomId") + "/"));
        }
        return ok();
    }

    // ---------------------------------------------------------------- bss: follows, bookings, managers, medals

    private void members() {
        on("roomAssociated/addRoomAssociated", r -> {
            if (db.one("follows", "globalId", r.get("globalId"), "roomId", r.get("roomId")) != null) {
                return fail("已关注");
            }
            return ok(db.insert("follows", from(r, "globalId", "roomId")));
        });
        on("roomAssociated/deleteRoomAssociated", r -> done(db.delete("follows", "globalId", r.get("globalId"), "roomId", r.get("roomId")) > 0, "未关注"));
        on("roomAssociated/selectRoomAssociatedByIds", r -> done(db.one("follows", "globalId", r.get("globalId"), "roomId", r.get("roomId")) != null, "未关注"));
        on("roomAssociated/findRoomAssociatedById", r -> rootPage(roomViews(newestFirst(db.where("follows", "globalId", r.get("globalId"))), "roomId"), r));
        on("appoint/addAppointCourseInfo", r -> {
            if (room(r.get("roomId")) == null) {
                return fail("课程不存在");
            }
            if (db.one("appoints", "globalId", r.get("globalId"), "roomId", r.get("roomId")) != null) {
                return fail("已预约");
            }
            return ok(db.insert("appoints", from(r, "globalId", "roomId")));
        });
        on("appoint/deleteAppointCourseInfo", r -> done(db.delete("appoints", "globalId", r.get("globalId"), "roomId", r.get("roomId")) > 0, "未预约"));
        on("appoint/selectOneAppointCourseInfoById", r -> done(db.one("appoints", "globalId", r.get("globalId"), "roomId", r.get("roomId")) != null, "未预约"));
        on("appoint/selectAppointCourseInfoPageById", r -> {
            if (r.get("roomId") == null) {
                return ok(page(roomViews(newestFirst(db.where("appoints", "globalId", r.get("globalId"))), "roomId"), r));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : newestFirst(db.where("appoints", "roomId", r.get("roomId")))) {
                JsonObject v = person(s(a, "globalId"));
                v.add("createTime", a.get("createTime"));
                rows.add(v);
            }
            return ok(page(rows, r));
        });
        on("manage/addManage", r -> {
            if (db.one("manages", "roomId", r.get("roomId"), "globalId", r.get("globalId")) != null) {
                return fail("已是管理员");
            }
            return ok(db.insert("manages", from(r, "roomId", "globalId", "createGlobalId")));
        });
        on("manage/removeManagePC", r -> done(db.delete("manages", "roomId", r.get("roomId"), "globalId", r.get("globalId")) > 0, "不是管理员"));
        on("manage/findManageById", r -> Db.array(db.where("manages", "roomId", r.get("roomId"), "globalId", r.get("globalId"))));
        on("manage/findManageByRoomId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : db.where("manages", "roomId", r.get("roomId"))) {
                rows.add(person(s(m, "globalId")));
            }
            return ok(rows);
        });
        on("medal/findAll", r -> ok(db.table("medals")));
        on("gift/findAll", r -> ok(db.table("gifts")));
        on("userMedal/addUserMedal", r -> db.one("medals", "id", r.get("medalId")) == null ? fail("勋章不存在")
                : ok(db.insert("userMedals", from(r, "roomId", "globalId", "medalId"))));
        on("userMedal/findAllByRoomId", r -> ok(db.where("userMedals", "roomId", r.get("roomId"))));
        on("userMedal/findCounterByRoomId", r -> {
            Map<String, JsonObject> byUser = new java.util.LinkedHashMap<>();
            for (JsonObject m : db.where("userMedals", "roomId", r.get("roomId"))) {
                JsonObject u = person(s(m, "globalId"));
                JsonObject c = byUser.computeIfAbsent(s(m, "globalId"), k -> o("globalId", u.get("globalId"),
                        "nickName", u.get("nickName"), "phone", u.get("phone"), "count", 0));
                c.addProperty("count", c.get("count").getAsInt() + 1);
            }
            return ok(new ArrayList<>(byUser.values()));
        });
        on("bank/addBankInfo", r -> ok(db.insert("banks", from(r, "realName", "globalId", "cardNo", "bankNo",
                "createBank", "createBankInfo", "phone"))));
    }

    // ---------------------------------------------------------------- bss/rms/cds: announcements, topics, albums, courseware, notices

    private void content() {
        on("room/insertAnnouncement", r -> room(r.get("roomId")) == null ? fail("课程不存在")
                : ok(db.insert("announcements", o("roomId", value("roomId", r.get("roomId")), "title", r.get("title"),
                "announcementInfo", r.get("announcement")))));
        on("room/findRoomAnnouncementByRoomId", r -> Db.array(newestFirst(db.where("announcements", "roomId", r.get("roomId")))));
        on("room/findRoomAnnouncementByRoomIdTop", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject n : newestFirst(db.where("announcements", "roomId", r.get("roomId")))) {
                // the room's announcement reads it as content, the class introduction as bulletinInfo
                a.add(o("id", n.get("id"), "createTime", n.get("createTime"), "title", n.get("title"), "bulletinTitle", n.get("title"),
                        "bulletinInfo", n.get("announcementInfo"), "content", n.get("announcementInfo")));
            }
            return a;
        });
        on("room/deleteAnnouncement", r -> {
            db.delete("announcementReads", "announcementId", r.get("id"));
            return done(db.delete("announcements", "id", r.get("id")) > 0, "公告不存在");
        });
        on("room/putReadUser", r -> {
            if (db.one("announcementReads", "announcementId", r.get("id"), "globalId", r.get("globalId")) == null) {
                db.insert("announcementReads", o("announcementId", value("id", r.get("id")), "globalId", value("globalId", r.get("globalId"))));
            }
            return ok();
        });
        on("room/findReadUserById", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject read : db.where("announcementReads", "announcementId", r.get("id"))) {
                a.add(person(s(read, "globalId")));
            }
            return a;
        });

        on("forum/addForum", r -> {
            if (room(r.get("roomId")) == null) {
                return fail("课程不存在");
            }
            JsonObject f = from(r, "globalId", "message", "roomId", "title");
            f.addProperty("createTime", compactNow());
            f.addProperty("topFlag", 1);
            return ok(db.insert("forums", f));
        });
        on("forum/findForumByRoomId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : newestFirst(db.where("forums", "roomId", r.get("roomId")))) {
                JsonObject v = f.deepCopy();
                JsonObject u = person(s(f, "globalId"));
                v.addProperty("replyTotal", String.valueOf(db.where("replies", "forumId", s(f, "id")).size()));
                v.add("nickName", u.get("nickName"));
                v.add("userImg", u.get("imagePath"));
                rows.add(v);
            }
            rows.sort(Comparator.comparing(f -> !f.has("topTime")));
            boolean member = db.one("joins", "roomId", r.get("roomId"), "globalId", r.get("globalId")) != null;
            JsonObject a = o("code", 0, "msg", "成功", "sendFlag", member || isManager(r.get("roomId"), r.get("globalId")),
                    "topFlag", isManager(r.get("roomId"), r.get("globalId")));
            a.add("body", page(rows, r));
            return a;
        });
        on("forum/findForumById", r -> {
            JsonObject f = db.one("forums", "id", r.get("id"));
            if (f == null) {
                return fail("话题不存在");
            }
            JsonObject u = person(s(f, "globalId"));
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject re : db.where("replies", "forumId", r.get("id"))) {
                JsonObject ru = person(s(re, "globalId"));
                replies.add(o("id", re.get("id"), "globalId", re.get("globalId"), "replyMessage", re.get("message"),
                        "createTime", re.get("createTime"), "nickName", ru.get("nickName"), "userImg", ru.get("imagePath")));
            }
            return o("code", 0, "msg", "成功",
                    "roomForum", o("id", f.get("id"), "globalId", f.get("globalId"), "replyMessage", f.get("message"),
                            "createTime", f.get("createTime"), "nickName", u.get("nickName"), "userImg", u.get("imagePath"),
                            "title", f.get("title")),
                    "roomReplys", page(replies, r));
        });
        on("forum/addReply", r -> {
            if (db.one("forums", "id", r.get("id")) == null) {
                return fail("话题不存在");
            }
            JsonObject re = o("forumId", value("id", r.get("id")), "globalId", value("globalId", r.get("globalId")),
                    "message", r.get("message"), "createTime", compactNow());
            return ok(db.insert("replies", re));
        });
        on("forum/updateForumTop", r -> {
            JsonObject f = db.one("forums", "id", r.get("id"));
            if (f != null) {
                // Both topic lists pin with topFlag 0 and unpin with 1; the list tells a pinned topic by its topTime.
                f.add("topFlag", value("topFlag", r.get("topFlag")));
                if ("0".equals(r.get("topFlag"))) {
                    f.addProperty("topTime", compactNow());
                } else {
                    f.remove("topTime");
                }
            }
            return done(f != null, "话题不存在");
        });
        on("forum/deleteRoomForum", r -> {
            db.delete("replies", "forumId", r.get("id"));
            return done(db.delete("forums", "id", r.get("id")) > 0, "话题不存在");
        });
        on("forum/deleteRoomReply", r -> done(db.delete("replies", "id", r.get("id")) > 0, "回复不存在"));

        on("room/addPictures", r -> room(r.get("roomId")) == null ? fail("课程不存在")
                : ok(db.insert("albums", from(r, "roomId", "globalId", "title"))));
        on("room/addPicturesInfo", r -> db.one("albums", "id", r.get("picId")) == null ? fail("相册不存在")
                : ok(db.insert("pictures", from(r, "picId", "imagePath"))));
        on("room/findPicturesByRoomId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject al : newestFirst(db.where("albums", "roomId", r.get("roomId")))) {
                JsonObject v = al.deepCopy();
                // The pictures themselves come from findPicturesByPicId (the class album appends them).
                v.addProperty("totalCount", db.where("pictures", "picId", s(al, "id")).size());
                rows.add(v);
            }
            JsonObject a = ok(page(rows, r));
            a.addProperty("sendFlag", isManager(r.get("roomId"), r.get("globalId"))
                    || db.one("joins", "roomId", r.get("roomId"), "globalId", r.get("globalId")) != null);
            return a;
        });
        on("room/findPicturesByPicId", r -> ok(db.where("pictures", "picId", r.get("picId"))));
        on("room/updatePictures", r -> {
            JsonObject al = db.one("albums", "id", r.get("id"));
            if (al != null) {
                al.addProperty("title", r.get("title"));
            }
            return done(al != null, "相册不存在");
        });
        on("room/deletePictures", r -> {
            db.delete("pictures", "picId", r.get("picturesId"));
            return done(db.delete("albums", "id", r.get("picturesId")) > 0, "相册不存在");
        });
        on("room/deletePicturesInfo", r -> done(db.delete("pictures", "id", r.get("id", "picId")) > 0, "图片不存在"));

        on("courseware/findCoursewareByRoomId", r -> {
            String name = r.get("coursewareName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.table("coursewares")) {
                if ((r.get("roomId") == null || r.get("roomId").equals(s(c, "roomId")))
                        && (name == null || String.valueOf(s(c, "coursewareName")).contains(name))) {
                    rows.add(courseware(c, r.get("globalId")));
                }
            }
            return rootPage(rows, r);
        });
        on("courseware/findCoursewaresRecommend", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : db.table("coursewares")) {
                rows.add(courseware(c, r.get("globalId")));
            }
            rows.sort(Comparator.comparingDouble(c -> -d(c, "playCount")));
            return rootPage(rows, r);
        });
        on("courseware/addPlayCount", r -> {
            JsonObject c = db.one("coursewares", "id", r.get("id"));
            if (c != null) {
                c.addProperty("playCount", (int) d(c, "playCount") + 1);
            }
            return done(c != null, "课件不存在");
        });
        on("courseware/addCourseware", r -> ok(db.insert("coursewares", from(r, "roomId", "coursewareName", "filePath", "type"))));
        on("courseware/deleteCourseware", r -> done(db.delete("coursewares", "id", r.get("id")) > 0, "课件不存在"));

        on("notificationInfo/findNotificationInfoPage", r -> rootPage(newestFirst(db.where("notifications", "globalId", r.get("globalId"))), r));
        on("notificationInfo/deleteNotificationInfo", r -> done(db.delete("notifications", "id", r.get("id")) > 0, "通知不存在"));
        on("bulletinInfo/getBulletinInfoPage", r -> ok(newestFirst(db.table("bulletins"))));
        on("software/getSoftwareVersionsTop", r -> {
            List<JsonObject> v = db.where("versions", "type", r.get("type") == null ? "app" : r.get("type"));
            return v.isEmpty() ? fail("没有版本") : ok(v.get(v.size() - 1));
        });
    }

    JsonObject courseware(JsonObject c, String globalId) {
        JsonObject v = c.deepCopy();
        JsonObject room = room(s(c, "roomId"));
        // Bought as a recording, or with its class: a paid member (joinType 0) of the class has its recordings.
        boolean bought = db.one("coursewareOrders", "coursewareId", s(c, "id"), "globalId", globalId, "status", 1) != null
                || db.one("joins", "roomId", s(c, "roomId"), "globalId", globalId, "joinType", "0") != null;
        v.add("coursewareId", c.get("id"));
        v.addProperty("purchase", bought);
        v.addProperty("isPurchase", bought);
        v.addProperty("buyCount", db.where("coursewareOrders", "coursewareId", s(c, "id"), "status", 1).size());
        if (room != null) {
            v.add("roomImage", room.get("imagePath"));
            v.add("globalId", room.get("globalId"));
            v.add("nickName", person(s(room, "globalId")).get("nickName"));
        }
        return v;
    }

    static String compactNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
    }

    // ---------------------------------------------------------------- mbs: orders, recharge, consumption

    private void money() {
        on("recharge/addRecharge", r -> {
            JsonObject u = user(r.get("globalId"));
            if (u == null || r.get("money") == null) {
                return fail("充值信息不全");
            }
            JsonObject rc = from(r, "payType", "money", "globalId", "source");
            rc.addProperty("payWay", r.get("payType"));
            rc.addProperty("discountsMoney", discount(Double.parseDouble(r.get("money"))));
            rc.addProperty("status", 0);
            db.insert("recharges", rc);
            if ("alipay".equals(r.get("payType"))) {
                return ok(rc.get("id"));
            }
            return ok(o("orderId", "r_" + s(rc, "id"), "result", wxParams("r_" + s(rc, "id"))));
        });
        on("recharge/getRechargeInfo", r -> {
            JsonObject rc = db.one("recharges", "id", r.get("id"));
            return rc == null ? fail("充值记录不存在") : ok(rc);
        });
        on("recharge/upRechargeNotice", r -> {
            JsonObject rc = db.one("recharges", "id", String.valueOf(r.get("orderId")).replaceFirst("^r_", ""));
            if (rc == null) {
                return fail("充值记录不存在");
            }
            // Paid once: the balance grows by the amount and its tier's reduction.
            if ("1".equals(r.get("status")) && d(rc, "status") == 0) {
                rc.addProperty("status", 1);
                JsonObject u = user(s(rc, "globalId"));
                u.addProperty("money", d(u, "money") + d(rc, "money") + d(rc, "discountsMoney"));
            }
            return ok(rc);
        });
        on("recharge/findRechargeByUserId", r -> rootPage(newestFirst(db.where("recharges", rc ->
                String.valueOf(r.get("globalId")).equals(s(rc, "globalId"))
                        && (r.get("status") == null || r.get("status").equals(s(rc, "status")))
                        && inMonth(rc, r.get("date")))), r));
        on("consume/findConsumeByGlobalId", r -> {
            String field = r.get("globalId") != null ? "globalId" : "consumeGlobalId";
            return rootPage(newestFirst(db.where("consumes", c -> String.valueOf(r.get(field)).equals(s(c, field))
                    && inMonth(c, r.get("startDate")))), r);
        });
        on("consume/findMoneyTotalByGlobalId", r -> {
            // The month's income of the user (both bill screens show it as "当月总收入").
            double total = 0;
            for (JsonObject c : db.where("consumes", c -> String.valueOf(r.get("globalId")).equals(s(c, "consumeGlobalId")) && inMonth(c, r.get("date")))) {
                total += d(c, "money");
            }
            return ok(total);
        });
        on("consume/addConsume", r -> gift(r, r.get("giftId")));
        on("consumeHistory/addConsumeHistory", r -> gift(r, r.get("productId")));

        on("order/addOrderInfo", r -> {
            JsonObject room = room(r.get("roomId"));
            JsonObject u = user(r.get("globalId"));
            if (room == null || u == null) {
                return fail("订单信息不全");
            }
            int number = Math.max(1, r.num("number", 1));
            JsonObject t = person(s(room, "globalId"));
            JsonObject order = from(r, "globalId", "roomId", "payWay", "number", "source", "experience");
            order.add("roomName", room.get("roomName"));
            order.add("nickName", t.get("nickName"));
            order.add("phone", t.get("phone"));
            order.addProperty("price", d(room, "money") * number);
            order.addProperty("status", 0);
            db.insert("orders", order);
            order.addProperty("orderId", "o_" + s(order, "id"));
            return settle(order, u);
        });
        on("order/continueOrder", r -> {
            // The order list sends the order's id.
            JsonObject order = db.one("orders", "id", r.get("orderId"), "status", 0);
            if (order == null) {
                return fail("订单不存在或已支付");
            }
            // The prepared payment itself, without a code: the order list's WeChat path reads a code as an error.
            JsonObject a = o("id", order.get("id"), "orderId", order.get("orderId"));
            a.add("result", wxParams(s(order, "orderId")));
            return a;
        });
        on("order/findOrderByStatus", r -> rootPage(newestFirst(db.where("orders", "globalId", r.get("globalId"),
                "status", r.get("status") == null ? "1" : r.get("status"))), r));
        on("order/delOrderInfo", r -> done(db.delete("orders", "id", r.get("id")) > 0, "订单不存在"));
        on("order/delOrderInfos", r -> {
            int n = 0;
            for (String id : String.valueOf(r.get("id", "ids")).split(",")) {
                n += db.delete("orders", "id", id.trim());
            }
            return done(n > 0, "订单不存在");
        });
        on("order/findbyId", r -> {
            JsonObject order = db.one("orders", "orderId", r.get("orderId"));
            return order == null ? fail("订单不存在") : order;
        });
        on("order/payNotice", r -> {
            JsonObject order = db.one("orders", "orderId", r.get("orderId"));
            if (order == null) {
                return fail("订单不存在");
            }
            if ("1".equals(r.get("status")) && d(order, "status") == 0) {
                order.addProperty("status", 1);
                join(order);
            }
            return ok(order);
        });
        on("order/getWXPayInfo", r -> ok(wxParams(r.get("orderId"))));
        on("order/getAlipayOrder", r -> {
            // The order string handed to the Alipay SDK: the fields it signs, url-encoded.
            JsonObject biz = o("out_trade_no", r.get("out_trade_no"), "total_amount", r.get("total_amount"),
                    "subject", r.get("body"), "product_code", "QUICK_MSECURITY_PAY");
            // A real Alipay order string carries the merchant's issued app_id and an RSA2
            // signature over the other fields, which Alipay checks. This one has the fixed app_id
            // "stub" and sign "unsigned", so the Alipay SDK cannot complete a real payment with
            // it.
            return "app_id=stub&biz_content=" + java.net.URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + java.net.URLEncoder.encode(Db.now(), "UTF-8") + "&version=1.0&sign=unsigned";
        });
        on("coursewareOrder/addOrderInfo", r -> {
            JsonObject c = db.one("coursewares", "id", r.get("coursewareId", "roomId"));
            JsonObject u = user(r.get("globalId"));
            if (c == null || u == null) {
                return fail("订单信息不全");
            }
            if (db.one("coursewareOrders", "coursewareId", s(c, "id"), "globalId", r.get("globalId"), "status", 1) != null) {
                return fail("已购买");
            }
            JsonObject order = from(r, "globalId", "payWay", "source");
            order.add("coursewareId", c.get("id"));
            order.add("price", c.get("price"));
            order.addProperty("status", 0);
            db.insert("coursewareOrders", order);
            order.addProperty("orderId", "c_" + s(order, "id"));
            return settle(order, u);
        });
        on("coursewareOrder/findOrderByStatus", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : newestFirst(db.where("coursewareOrders", "globalId", r.get("globalId")))) {
                JsonObject c = db.one("coursewares", "id", s(order, "coursewareId"));
                JsonObject v = c == null ? new JsonObject() : courseware(c, r.get("globalId"));
                for (Map.Entry<String, JsonElement> e : order.entrySet()) {
                    v.add(e.getKey(), e.getValue());
                }
                rows.add(v);
            }
            return rootPage(rows, r);
        });
    }

    /** Balance ("1") and agency balance ("2") pay at once; other ways stay unpaid (status 0) for their SDK; paid is 1. */
    private JsonObject settle(JsonObject order, JsonObject u) {
        String way = s(order, "payWay");
        if ("1".equals(way) || "2".equals(way)) {
            if (!pay(u, "1".equals(way) ? "money" : "agencyMoney", d(order, "price"))) {
                db.delete(order.has("roomId") ? "orders" : "coursewareOrders", "id", s(order, "id"));
                return fail("余额不足");
            }
            order.addProperty("status", 1);
            if (order.has("roomId")) {
                join(order);
            }
            JsonObject room = room(s(order, "roomId"));
            db.insert("consumes", o("globalId", u.get("id"), "consumeGlobalId", room == null ? null : room.get("globalId"),
                    "money", d(order, "price"), "orderId", s(order, "orderId"),
                    "description", "购买" + (room == null ? "课件" : "课程 " + s(room, "roomName"))));
        }
        JsonObject a = o("code", 0, "msg", "1".equals(s(order, "status")) ? "支付成功" : "订单已生成",
                "orderId", order.get("orderId"), "id", order.get("id"));
        a.add("result", wxParams(s(order, "orderId")));
        return a;
    }

    /** A paid class order makes (or lengthens) the buyer's membership, 30 days a period. */
    private void join(JsonObject order) {
        int days = 30 * Math.max(1, (int) d(order, "number"));
        JsonObject j = db.one("joins", "roomId", s(order, "roomId"), "globalId", s(order, "globalId"));
        if (j == null) {
            db.insert("joins", o("roomId", order.get("roomId"), "globalId", order.get("globalId"), "joinType", "0",
                    "startDate", day(0), "endDate", day(days), "validTime", String.valueOf(days), "orderId", order.get("orderId")));
        } else {
            j.addProperty("joinType", "0");
            j.addProperty("endDate", day(days + Math.max(0, (int) d(j, "validTime"))));
            j.addProperty("validTime", String.valueOf(days + (int) d(j, "validTime")));
            j.add("orderId", order.get("orderId"));
        }
    }

    private JsonObject gift(Req r, String productId) {
        JsonObject u = user(r.get("globalId"));
        JsonObject to = user(r.get("consumeGlobalId"));
        double money = Double.parseDouble(r.get("money") == null ? "0" : r.get("money"));
        if (u == null || to == null) {
            return fail("用户不存在");
        }
        if (!pay(u, "money", money)) {
            return fail("余额不足");
        }
        to.addProperty("agencyMoney", d(to, "agencyMoney") + money);
        JsonObject g = db.one("gifts", "id", productId);
        db.insert("consumes", o("globalId", u.get("id"), "consumeGlobalId", to.get("id"), "money", money,
                "productId", productId, "count", r.get("count"),
                "description", "赠送" + (g == null ? "礼物" : s(g, "name")) + " x" + (r.get("count") == null ? "1" : r.get("count"))));
        return o("code", 0, "msg", "成功", "globalId", u.get("id"), "money", u.get("money"), "body", u.get("money"));
    }

    /** The reduction of the recharge tier (querySettings type 1) the amount reaches. */
    private double discount(double money) {
        double best = 0;
        JsonElement tiers = db.seed.getAsJsonObject("settings").get("1");
        for (JsonElement t : tiers == null ? new JsonArray() : tiers.getAsJsonArray()) {
            if (money >= d(t.getAsJsonObject(), "buyCount")) {
                best = Math.max(best, d(t.getAsJsonObject(), "discountNumber"));
            }
        }
        return best;
    }

    /** The fields the WeChat SDK is handed for a prepared payment. */
    private JsonObject wxParams(String orderId) {
        // WeChat Pay issues a real prepayid from its unified order, and the merchant key signs the
        // fields. Here appid, partnerid and sign are fixed strings and prepayid is built from the
        // order id, so the WeChat app cannot finish a payment with them. Paid status comes only
        // from the payNotice or upRechargeNotice call.
        return o("appid", "stub", "partnerid", "stub", "prepayid", "prepay_" + orderId,
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageV", "Sign=WXPay", "sign", "unsigned");
    }

    // ---------------------------------------------------------------- report: learning reports

    /** The length in seconds of a class from its start and end time ("19:00", "20:00"). */
    static int seconds(String[] startEnd) {
        if (startEnd.length < 2) {
            return 0;
        }
        String[] a = startEnd[0].trim().split(":"), b = startEnd[1].trim().split(":");
        return ((Integer.parseInt(b[0]) - Integer.parseInt(a[0])) * 60 + Integer.parseInt(b[1]) - Integer.parseInt(a[1])) * 60;
    }

    private void reports() {
        on("roomReport/addHistory", r -> ok(db.insert("history", o("type", r.get("type"), "roomId", value("roomId", r.get("roomId")),
                "globalId", value("globalId", r.get("globalId")), "count", r.num("count", 1),
                "date", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())))));
        on("roomReport/getRoomReport", r -> {
            Map<String, JsonObject> byDate = new java.util.TreeMap<>(Collections.reverseOrder());
            for (JsonObject h : db.where("history", "roomId", r.get("roomId"), "globalId", r.get("globalId"))) {
                JsonObject day = byDate.computeIfAbsent(s(h, "date"), k -> o("date", k, "classTime", 0,
                        "handsCount", 0, "chatCount", 0, "toolCount", 0, "tagCount", 0, "medalCount", 0, "giftCount", 0));
                String key = s(h, "type") + "Count";
                if (day.has(key)) {
                    day.addProperty(key, day.get(key).getAsInt() + (int) d(h, "count"));
                }
            }
            return rootPage(new ArrayList<>(byDate.values()), r);
        });
        on("roomReport/getRoomListByUserId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject room : db.table("rooms")) {
                if (s(room, "globalId").equals(r.get("globalId"))
                        || db.one("joins", "roomId", s(room, "id"), "globalId", r.get("globalId")) != null) {
                    rows.add(o("id", room.get("id"), "roomName", room.get("roomName")));
                }
            }
            return ok(rows);
        });
        on("roomReport/getUserListByRoomId", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : db.where("joins", "roomId", r.get("roomId"))) {
                rows.add(o("globalId", j.get("globalId"), "nickName", person(s(j, "globalId")).get("nickName")));
            }
            return ok(rows);
        });
        on("roomReport/queryListRoomReport", r -> {
            // One row per class (plan) and student: the parent's view names the student, the teacher's a date.
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> students = r.get("globalId") != null ? Collections.singletonList(o("globalId", r.get("globalId")))
                    : db.where("joins", "roomId", r.get("roomId"));
            for (JsonObject plan : db.where("plans", "roomId", r.get("roomId"))) {
                if (r.get("date") != null && !r.get("date").equals(s(plan, "planDate"))) {
                    continue;
                }
                for (JsonObject st : students) {
                    JsonObject u = person(s(st, "globalId"));
                    JsonObject score = db.one("reportScores", "roomId", r.get("roomId"), "planId", s(plan, "id"), "uId", s(st, "globalId"));
                    String[] time = String.valueOf(s(plan, "planTime")).split("-");
                    rows.add(o("id", plan.get("id"), "nick_name", u.get("nickName"), "image_path", u.get("imagePath"),
                            "room_plan_id", plan.get("id"), "plan_name", plan.get("planName"), "date", plan.get("planDate"),
                            "start_time", time[0], "end_time", time.length > 1 ? time[1] : "", "class_time", seconds(time),
                            "status", score == null ? "0" : "1", "global_id", u.get("globalId"), "room_id", plan.get("roomId"),
                            "scoreId", score == null ? null : score.get("id")));
                }
            }
            return rootPage(rows, r);
        });
        on("roomReport/queryList", r -> {
            JsonObject p = JsonParser.parseString(r.get("params")).getAsJsonObject();
            List<JsonObject> rows = db.where("reportScores", sc -> (s(p, "id") == null || s(p, "id").equals(s(sc, "planId")) || s(p, "id").equals(s(sc, "id")))
                    && String.valueOf(s(p, "roomId")).equals(s(sc, "roomId")) && String.valueOf(s(p, "uId")).equals(s(sc, "uId")));
            return o("code", 0, "msg", "成功", "rows", newestFirst(rows));
        });
        on("roomReport/saveOrUpdateClassScore", r -> {
            JsonObject p = JsonParser.parseString(r.get("params")).getAsJsonObject();
            JsonObject sc = s(p, "id") == null ? null : db.one("reportScores", "id", s(p, "id"));
            if (sc == null) {
                p.remove("id");
                p.addProperty("createUser", s(p, "createUser"));
                return ok(db.insert("reportScores", p));
            }
            for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                sc.add(e.getKey(), e.getValue());
            }
            return ok(sc);
        });
        on("roomReport/findDate", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject plan : db.where("plans", "roomId", r.get("roomId"))) {
                String date = String.valueOf(s(plan, "planDate"));
                if (r.get("date") == null || date.startsWith(r.get("date"))) {
                    String[] ymd = date.split("-");
                    rows.add(o("date", date, "year", ymd[0], "mouth", ymd.length > 1 ? ymd[1] : "", "day", ymd.length > 2 ? ymd[2] : ""));
                }
            }
            return ok(rows);
        });
    }
}
