/*
 * Stand-in, not the real thing: the logistics company's driver API (/resources/...), as
 * DriverHttpEngine and its tasks call it. JSON bodies {"content": {...}, "accessToken": "..."};
 * every answer is the envelope that LogisticsBaseData reads, its HTTP status equal to its "code".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer.Driver;
import stubserver.StubServer.Task;

final class LogisticsApi {
    static long lastRequestId;

    static void handle(HttpExchange ex, String path) throws IOException {
        switch (path) {
            case "/resources/auth/token":
                authToken(ex);
                return;
            case "/resources/auth/code":
                authCode(ex);
                return;
            case "/resources/auth/password/forget":
                forgetPassword(ex);
                return;
            case "/resources/auth/logout":
                Driver out = StubServer.tokens.remove(StubServer.form(ex).get("acessToken"));
                reply(ex, out == null ? 401 : 200, null, out == null ? "登录已失效" : "已退出登录");
                return;
            default:
        }
        int at = path.indexOf('@');
        if (!path.startsWith("/resources/request/") || at < 0) {
            reply(ex, 404, null, "接口不存在");
            return;
        }
        JsonObject body = json(StubServer.body(ex));
        Driver d = body == null ? null : StubServer.tokens.get(string(body, "accessToken"));
        if (d == null) {
            reply(ex, 401, null, "登录已失效，请重新登录");
            return;
        }
        JsonObject c = body.has("content") && body.get("content").isJsonObject()
                ? body.getAsJsonObject("content") : new JsonObject();
        switch (path.substring(at + 1)) {
            case "getMemberInfo":
                ok(ex, member(d));
                break;
            case "todoReceiveOrderTaskList":
                page(ex, d, c, "new");
                break;
            case "toPickupReceiveOrderTaskList":
                page(ex, d, c, "accepted");
                break;
            case "pickupedReceiveOrderTaskList":
                page(ex, d, c, "pickuped", "failed");
                break;
            case "acceptReceiveOrderTask":
                move(ex, task(d, string(c, "taskId")), "new", "accepted", null);
                break;
            case "rejectReceiveOrderTask":
                move(ex, task(d, string(c, "taskId")), "new", "rejected", string(c, "reason"));
                break;
            case "failureReceiveOrderTask":
                move(ex, task(d, string(c, "taskId")), "accepted", "failed", string(c, "reason"));
                break;
            case "successReceiveOrderTask":
                receive(ex, d, c.has("receiveOrder") ? c.getAsJsonObject("receiveOrder") : new JsonObject());
                break;
            case "uploadPicture":
                byte[] picture = StubServer.base64(String.valueOf(string(c, "picture")));
                if (picture == null || picture.length == 0) {
                    reply(ex, 400, null, "图片数据无效");
                } else {
                    StubServer.pictures.put(++StubServer.lastPictureId, picture);
                    ok(ex, new JsonPrimitive(StubServer.lastPictureId));
                }
                break;
            case "updateTaskPicture":
                Task t = task(d, string(c, "taskId"));
                long pictureId = StubServer.id(String.valueOf(string(c, "pictureFileKey")));
                if (t == null || !StubServer.pictures.containsKey(pictureId)) {
                    reply(ex, 404, null, t == null ? "任务不存在" : "图片不存在");
                } else {
                    t.pictureIds.add(pictureId);
                    ok(ex, order(t));
                }
                break;
            case "updateDriverConfig":
                JsonObject config = c.has("driverConfig") ? c.getAsJsonObject("driverConfig") : new JsonObject();
                if (config.has("hasVoicePrompt")) {
                    d.hasVoicePrompt = config.get("hasVoicePrompt").getAsBoolean();
                }
                config.addProperty("hasVoicePrompt", d.hasVoicePrompt);
                ok(ex, config);
                break;
            case "changePassword":
                if (!d.password.equals(string(c, "oldPassword"))) {
                    reply(ex, 400, null, "原密码错误");
                } else if (string(c, "password") == null || string(c, "password").isEmpty()) {
                    reply(ex, 400, null, "新密码不能为空");
                } else {
                    d.password = string(c, "password");
                    ok(ex, null);
                }
                break;
            case "findNewerVersionApk":
                JsonObject v = StubServer.versions.get(c.has("category") ? c.get("category").getAsInt() : 1);
                if (v == null) {
                    reply(ex, 404, null, "没有可用的版本");
                } else {
                    JsonObject o = v.deepCopy();
                    o.addProperty("filePath", StubServer.baseUrl + "/apk/" + o.remove("file").getAsString());
                    ok(ex, o);
                }
                break;
            case "changeDeviceInfo":
                d.deviceType = c.has("deviceType") ? c.get("deviceType").getAsInt() : 0;
                d.pushUser = string(c, "username");
                d.deviceToken = string(c, "deviceToken");
                ok(ex, null);
                break;
            default:
                reply(ex, 404, null, "接口不存在");
        }
    }

    /** Basic auth with the job number and password gives a token pair. */
    static void authToken(HttpExchange ex) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        byte[] decoded = auth.startsWith("Basic ") ? StubServer.base64(auth.substring(6)) : null;
        String[] pair = decoded == null ? new String[0] : new String(decoded, StandardCharsets.UTF_8).split(":", 2);
        Driver d = pair.length == 2 ? StubServer.drivers.get(pair[0]) : null;
        if (d == null || !d.password.equals(pair[1])) {
            reply(ex, 401, null, "工号或密码错误");
            return;
        }
        String[] t = StubServer.issueTokens(d);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", t[0]);
        // Only announced: nothing in this stub checks the lifetime, so this access token works
        // until logout or a restart.
        o.addProperty("expiresIn", StubServer.EXPIRES_IN);
        o.addProperty("refreshToken", t[1]);
        ok(ex, o);
    }

    /**
     * A new six-digit code for a registered mobile number, kept until it resets the password. It
     * goes to the phone (StubServer.sentCode) and not back to the requester: the reply names the
     * mobile number only.
     */
    static void authCode(HttpExchange ex) throws IOException {
        String mobile = StubServer.form(ex).get("mobile");
        if (byMobile(mobile) == null) {
            reply(ex, 404, null, "该手机号未注册");
            return;
        }
        newAuthCode(mobile);
        ok(ex, new JsonPrimitive(mobile));
    }

    static String newAuthCode(String mobile) {
        String code = String.format("%06d", StubServer.RANDOM.nextInt(1000000));
        StubServer.authCodes.put(mobile, code);
        return code;
    }

    static void forgetPassword(HttpExchange ex) throws IOException {
        JsonObject c = json(StubServer.body(ex));
        String mobile = c == null ? null : string(c, "mobile");
        Driver d = byMobile(mobile);
        if (d == null || !StubServer.authCodes.getOrDefault(mobile, "").equals(string(c, "code"))) {
            reply(ex, 400, null, "验证码错误");
        } else if (string(c, "password") == null || string(c, "password").isEmpty()) {
            reply(ex, 400, null, "新密码不能为空");
        } else {
            StubServer.authCodes.remove(mobile);
            d.password = string(c, "password");
            ok(ex, null);
        }
    }

    static Driver byMobile(String mobile) {
        for (Driver d : StubServer.drivers.values()) {
            if (mobile != null && mobile.equals(d.mobile)) {
                return d;
            }
        }
        return null;
    }

    static JsonObject member(Driver d) {
        JsonObject o = d.profile.deepCopy();
        o.addProperty("deviceToken", d.deviceToken);
        return o;
    }

    /** One page (numbered from 0) of the driver's tasks in the given states, with totalPages. */
    static void page(HttpExchange ex, Driver d, JsonObject c, String... states) throws IOException {
        int page = c.has("page") ? c.get("page").getAsInt() : 0;
        int size = c.has("size") ? c.get("size").getAsInt() : 0;
        if (page < 0 || size <= 0) {
            reply(ex, 400, null, "分页参数错误");
            return;
        }
        List<Task> hits = new ArrayList<>();
        for (Task t : d.tasks) {
            if (Arrays.asList(states).contains(t.status)) {
                hits.add(t);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) {
            items.add(order(hits.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalPages", (hits.size() + size - 1) / size);
        o.add("content", items);
        ok(ex, o);
    }

    static void move(HttpExchange ex, Task t, String from, String to, String reason) throws IOException {
        if (t == null) {
            reply(ex, 404, null, "任务不存在");
        } else if (!t.status.equals(from)) {
            reply(ex, 400, null, "任务当前状态不能执行此操作");
        } else {
            t.status = to;
            if (reason != null) {
                t.reason = reason;
            }
            ok(ex, order(t));
        }
    }

    /** Picked up: the scanned waybill numbers and the uploaded pictures' ids. */
    static void receive(HttpExchange ex, Driver d, JsonObject r) throws IOException {
        Task t = task(d, string(r, "taskId"));
        List<Long> pictureIds = new ArrayList<>();
        for (JsonElement e : r.has("transportOrderImgList") ? r.getAsJsonArray("transportOrderImgList") : new JsonArray()) {
            if (!StubServer.pictures.containsKey(e.getAsLong())) {
                reply(ex, 404, null, "图片不存在");
                return;
            }
            pictureIds.add(e.getAsLong());
        }
        if (t != null && t.status.equals("accepted")) {
            for (JsonElement e : r.has("transportOrderIdList") ? r.getAsJsonArray("transportOrderIdList") : new JsonArray()) {
                t.transportOrderIds.add(e.getAsString());
            }
            t.pictureIds.addAll(pictureIds);
        }
        move(ex, t, "accepted", "pickuped", null);
    }

    static Task task(Driver d, String taskId) {
        for (Task t : d.tasks) {
            if (String.valueOf(t.id).equals(taskId)) {
                return t;
            }
        }
        return null;
    }

    static JsonObject order(Task t) {
        JsonObject o = t.details.deepCopy();
        o.addProperty("id", t.id);
        o.addProperty("status", t.status);
        o.addProperty("reason", t.reason);
        JsonArray numbers = new JsonArray();
        t.transportOrderIds.forEach(numbers::add);
        o.add("transportOrderIdList", numbers);
        JsonArray urls = new JsonArray();
        for (long id : t.pictureIds) {
            urls.add(StubServer.baseUrl + "/pictures/" + id);
        }
        o.add("transportOrderImgList", urls);
        return o;
    }

    static JsonObject json(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static void ok(HttpExchange ex, JsonElement content) throws IOException {
        reply(ex, 200, content, "OK");
    }

    /** The envelope; on failure the content is the message, which the app shows. */
    static void reply(HttpExchange ex, int code, JsonElement content, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("success", code == 200);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("requestId", String.valueOf(++lastRequestId));
        if (code != 200) {
            content = new JsonPrimitive(message);
        }
        if (content != null) {
            o.add("content", content);
        }
        StubServer.sendJson(ex, code, o);
    }
}
