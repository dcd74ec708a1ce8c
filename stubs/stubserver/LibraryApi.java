/*
 * Stand-in, not the real thing: the library's account and file API (/1/...) and its upload
 * protocol, as HttpEngine, its tasks and UploadRunnable call them, with the driver API's accounts.
 * Form parameters, signed as HttpEngine.generateSignOrderByKey signs them; errors are
 * {"error_code", "error_msg"} with the same HTTP status. File hashes are SHA-1, in hex.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.velvovik.library.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Driver;
import stubserver.StubServer.Entry;
import stubserver.StubServer.Mount;

final class LibraryApi {
    /** Signs every request; a compile-time constant, so running alone needs no Android classes. */
    static final String CLIENT_SECRET = Config.CLIENT_SECRET;
    /** CompareMount.MemberType.BOOKER: members of this type or above may only read. */
    static final int BOOKER = 3;

    /** An upload session: the bytes held so far for one file of a mount. */
    static class Upload {
        Mount mount;
        Driver owner;
        String fullpath;
        String filehash;
        long filesize;
        long created;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    }

    static final Map<String, Upload> uploads = new HashMap<>();

    static void handle(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = StubServer.form(ex);
        if (!signed(p)) {
            error(ex, 400, "签名错误");
            return;
        }
        switch (path) {
            case "/1/account/check_oauth":
                Driver known = StubServer.tokens.get(p.get("key"));
                if (known == null) {
                    StubServer.oauthError(ex, "invalid_grant", "key 无效");
                } else {
                    StubServer.sendJson(ex, 200, StubServer.oauth(known));
                }
                return;
            case "/1/account/regist":
                regist(ex, p);
                return;
            case "/1/account/findpassword":
                Driver d = StubServer.drivers.get(p.get("username"));
                if (d == null) {
                    d = LogisticsApi.byMobile(p.get("username"));
                }
                if (d == null || d.mobile == null) {
                    error(ex, 404, "账号不存在");
                } else {
                    LogisticsApi.newAuthCode(d.mobile);
                    JsonObject o = new JsonObject();
                    o.addProperty("mobile", d.mobile);
                    StubServer.sendJson(ex, 200, o);
                }
                return;
            default:
        }
        Driver d = StubServer.tokens.get(p.get("token"));
        if (d == null) {
            error(ex, 401, "token 无效或已过期");
            return;
        }
        switch (path) {
            case "/1/account/info":
                JsonObject o = new JsonObject();
                o.add("member_id", d.profile.get("id"));
                o.add("member_email", d.profile.get("email"));
                o.addProperty("member_name", d.username);
                o.addProperty("member_phone", d.mobile);
                o.add("avatar", d.profile.get("headPic"));
                JsonObject favorites = new JsonObject();
                for (int i = 0; i < d.favoriteNames.size(); i++) {
                    favorites.add(String.valueOf(i + 1), d.favoriteNames.get(i));
                }
                o.add("favorite_names", favorites);
                JsonArray list = mounts(d);
                o.addProperty("yunku_count", list.size());
                StubServer.sendJson(ex, 200, o);
                return;
            case "/1/account/mount":
                JsonObject mounts = new JsonObject();
                mounts.add("list", mounts(d));
                StubServer.sendJson(ex, 200, mounts);
                return;
            case "/1/account/device":
                d.bindId = p.get("bind_id");
                d.bindDeviceType = Integer.parseInt(p.getOrDefault("device_type", "0"));
                StubServer.sendJson(ex, 200, new JsonObject());
                return;
            default:
        }
        Mount m = StubServer.mounts.get(Integer.valueOf(p.getOrDefault("mount_id", "0")));
        if (m == null || !m.members.containsKey(d.username)) {
            error(ex, 403, "没有该库的权限");
            return;
        }
        String fullpath = trim(p.getOrDefault("fullpath", ""));
        Entry e = m.files.get(fullpath);
        boolean live = e != null && !e.deleted;
        switch (path) {
            case "/1/file/info":
                if (!live) {
                    error(ex, 404, "文件不存在");
                } else {
                    JsonObject info = file(m, e);
                    JsonArray uris = new JsonArray();
                    if (!e.dir) {
                        uris.add(StubServer.baseUrl + "/files/" + e.filehash);
                    }
                    info.add("uris", uris);
                    StubServer.sendJson(ex, 200, info);
                }
                return;
            case "/1/file/get_url_by_filehash":
                JsonArray urls = new JsonArray();
                for (Entry f : m.files.values()) {
                    if (!f.deleted && !f.dir && f.filehash.equals(p.get("filehash")) && urls.size() == 0) {
                        urls.add(StubServer.baseUrl + "/files/" + f.filehash);
                    }
                }
                JsonObject found = new JsonObject();
                found.add("urls", urls);
                if (urls.size() == 0) {
                    error(ex, 404, "文件不存在");
                } else {
                    StubServer.sendJson(ex, 200, found);
                }
                return;
            case "/1/file/compare":
                compare(ex, m, fullpath, Integer.parseInt(p.getOrDefault("version", "0")),
                        Integer.parseInt(p.getOrDefault("size", "1000")));
                return;
            default:
        }
        if (m.members.get(d.username) >= BOOKER) {
            error(ex, 403, "没有写入该库的权限");
            return;
        }
        switch (path) {
            case "/1/file/del":
                if (!live) {
                    error(ex, 404, "文件不存在");
                    return;
                }
                for (Entry f : m.files.values()) {
                    if (!f.deleted && (f == e || f.fullpath.startsWith(fullpath + "/"))) {
                        f.deleted = true;
                        f.lastMember = d;
                        f.modified = System.currentTimeMillis() / 1000;
                        f.version = ++m.version;
                    }
                }
                StubServer.sendJson(ex, 200, file(m, e));
                return;
            case "/1/file/create_folder":
            case "/1/file/create_file":
                boolean dir = path.endsWith("folder");
                String hash = dir ? "" : p.getOrDefault("filehash", "");
                byte[] blob = StubServer.blobs.get(hash);
                if (fullpath.isEmpty() || !dir && (blob == null
                        || !String.valueOf(blob.length).equals(p.get("filesize")))) {
                    error(ex, fullpath.isEmpty() ? 400 : 404, fullpath.isEmpty() ? "路径不能为空" : "文件内容不存在，请先上传");
                } else {
                    StubServer.sendJson(ex, 200, file(m, put(m, fullpath, dir, hash, dir ? 0 : blob.length, d,
                            Long.parseLong(p.getOrDefault("create_dateline", "0")))));
                }
                return;
            case "/1/file/upload_session":
                Upload u = uploads.get(p.get("session"));
                String session = p.get("session");
                if (u == null || u.mount != m || !u.fullpath.equals(fullpath)
                        || !u.filehash.equals(p.get("filehash"))) {
                    u = new Upload();
                    u.mount = m;
                    u.owner = d;
                    u.fullpath = fullpath;
                    u.filehash = p.getOrDefault("filehash", "");
                    u.filesize = Long.parseLong(p.getOrDefault("filesize", "0"));
                    u.created = Long.parseLong(p.getOrDefault("create_dateline", "0"));
                    session = StubServer.key();
                    uploads.put(session, u);
                }
                JsonObject o = new JsonObject();
                o.addProperty("server", StubServer.baseUrl);
                o.addProperty("session", session);
                o.addProperty("offset", u.bytes.size());
                StubServer.sendJson(ex, 200, o);
                return;
            default:
                error(ex, 404, "接口不存在");
        }
    }

    /** POST /upload?session=&offset= with the next bytes; at filesize the file is checked and created. */
    static void upload(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.decode(new LinkedHashMap<>(), ex.getRequestURI().getRawQuery());
        Upload u = uploads.get(q.get("session"));
        byte[] chunk = ex.getRequestBody().readAllBytes();
        JsonObject o = new JsonObject();
        if (u == null) {
            error(ex, 404, "上传会话不存在");
            return;
        }
        if (!String.valueOf(u.bytes.size()).equals(q.get("offset")) || u.bytes.size() + chunk.length > u.filesize) {
            o.addProperty("offset", u.bytes.size());
            o.addProperty("error_code", 400);
            o.addProperty("error_msg", "偏移量或文件大小不符");
            StubServer.sendJson(ex, 400, o);
            return;
        }
        u.bytes.write(chunk);
        o.addProperty("offset", u.bytes.size());
        if (u.bytes.size() == u.filesize) {
            uploads.values().remove(u);
            byte[] data = u.bytes.toByteArray();
            if (!sha1(data).equalsIgnoreCase(u.filehash)) {
                error(ex, 400, "文件校验失败");
                return;
            }
            StubServer.blobs.put(sha1(data), data);
            put(u.mount, u.fullpath, false, sha1(data), data.length, u.owner, u.created);
            o.addProperty("complete", true);
        }
        StubServer.sendJson(ex, 200, o);
    }

    static void regist(HttpExchange ex, Map<String, String> p) throws IOException {
        String username = p.getOrDefault("username", "");
        if (username.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            error(ex, 400, "账号和密码不能为空");
        } else if (StubServer.drivers.containsKey(username) || LogisticsApi.byMobile(username) != null) {
            error(ex, 400, "账号已存在");
        } else {
            Driver d = new Driver();
            d.username = username;
            d.password = p.get("password");
            d.mobile = username.matches("1\\d{10}") ? username : null;
            d.profile = new JsonObject();
            d.profile.addProperty("id", 1 + StubServer.drivers.values().stream()
                    .mapToInt(x -> x.profile.get("id").getAsInt()).max().orElse(0));
            d.profile.addProperty("username", username);
            StubServer.drivers.put(username, d);
            JsonObject o = new JsonObject();
            o.add("member_id", d.profile.get("id"));
            StubServer.sendJson(ex, 200, o);
        }
    }

    /** Changes under the path after the version, oldest first: cmd 1 for a live entry, 0 for a deleted one. */
    static void compare(HttpExchange ex, Mount m, String root, int version, int size) throws IOException {
        List<Entry> changes = new ArrayList<>();
        for (Entry e : m.files.values()) {
            if (e.version > version && (root.isEmpty() || e.fullpath.startsWith(root + "/"))) {
                changes.add(e);
            }
        }
        changes.sort((a, b) -> Integer.compare(a.version, b.version));
        JsonArray list = new JsonArray();
        for (Entry e : changes.subList(0, Math.min(size, changes.size()))) {
            JsonObject o = file(m, e);
            o.addProperty("cmd", e.deleted ? 0 : 1);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", changes.size() > size ? changes.get(size - 1).version : m.version);
        o.addProperty("dateline", System.currentTimeMillis() / 1000);
        o.add("list", list);
        StubServer.sendJson(ex, 200, o);
    }

    /** Creates or replaces the entry, and the folders above it that are missing. */
    static Entry put(Mount m, String fullpath, boolean dir, String filehash, long filesize, Driver by, long created) {
        int slash = fullpath.lastIndexOf('/');
        if (slash > 0 && (m.files.get(fullpath.substring(0, slash)) == null
                || m.files.get(fullpath.substring(0, slash)).deleted)) {
            put(m, fullpath.substring(0, slash), true, "", 0, by, created);
        }
        Entry e = m.files.get(fullpath);
        long now = System.currentTimeMillis() / 1000;
        if (e == null || e.deleted) {
            e = new Entry();
            e.fullpath = fullpath;
            e.uuid = StubServer.key();
            e.creator = by;
            e.created = created != 0 ? created : now;
            m.files.put(fullpath, e);
        }
        e.dir = dir;
        e.filehash = filehash;
        e.filesize = filesize;
        e.deleted = false;
        e.lastMember = by;
        e.modified = now;
        e.version = ++m.version;
        return e;
    }

    static JsonObject file(Mount m, Entry e) {
        JsonObject o = new JsonObject();
        o.addProperty("mount_id", m.id);
        o.addProperty("fullpath", e.fullpath);
        o.addProperty("filename", e.fullpath.substring(e.fullpath.lastIndexOf('/') + 1));
        o.addProperty("dir", e.dir ? 1 : 0);
        o.addProperty("filehash", e.filehash);
        o.addProperty("filesize", e.filesize);
        o.addProperty("hash", e.uuid);
        o.addProperty("version", String.valueOf(e.version));
        o.addProperty("create_dateline", e.created);
        o.add("create_member_id", e.creator.profile.get("id"));
        o.addProperty("create_member_name", e.creator.username);
        o.addProperty("last_dateline", e.modified);
        o.add("last_member_id", e.lastMember.profile.get("id"));
        o.addProperty("last_member_name", e.lastMember.username);
        return o;
    }

    /** The driver's mounts, as CompareMount reads them. */
    static JsonArray mounts(Driver d) {
        JsonArray list = new JsonArray();
        for (Mount m : StubServer.mounts.values()) {
            if (m.members.containsKey(d.username)) {
                JsonObject o = m.details.deepCopy();
                o.addProperty("property", StubServer.GSON.toJson(o.get("property")));
                o.add("member_id", d.profile.get("id"));
                o.addProperty("member_name", d.username);
                o.add("member_email", d.profile.get("email"));
                o.addProperty("member_type", m.members.get(d.username));
                o.addProperty("member_count", m.members.size());
                long use = 0;
                for (Entry e : m.files.values()) {
                    use += e.deleted ? 0 : e.filesize;
                }
                o.addProperty("size_use", use);
                o.addProperty("size_org_use", use);
                o.add("size_org_total", o.get("size_total"));
                list.add(o);
            }
        }
        return list;
    }

    /**
     * The sign covers the parameters before "sign", sorted by name, their values joined with "\n",
     * HMAC-SHA1 with the client secret in Base64; the client URL-encodes it once more than the form does.
     */
    static boolean signed(Map<String, String> p) {
        List<Map.Entry<String, String>> signedParams = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("sign")) {
                break;
            }
            signedParams.add(e);
        }
        if (!p.containsKey("sign")) {
            return false;
        }
        signedParams.sort(Map.Entry.comparingByKey());
        List<String> values = new ArrayList<>();
        signedParams.forEach(e -> values.add(e.getValue()));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(CLIENT_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] expected = mac.doFinal(String.join("\n", values).getBytes(StandardCharsets.UTF_8));
            String sign = URLDecoder.decode(p.get("sign"), StandardCharsets.UTF_8).trim();
            return sign.equals(Base64.getEncoder().encodeToString(expected));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha1(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static String trim(String fullpath) {
        return fullpath.replaceAll("^/+|/+$", "");
    }

    static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", message);
        StubServer.sendJson(ex, code, o);
    }
}
