/*
 * Stand-in, not the real thing: a small replacement for the logistics company's server
 * (DriverHttpEngine.URL_API_SERVER) and the library's account server (HttpEngine.URL_API), which
 * can't be had here. Plain JDK HttpServer on loopback; the state lives in memory and starts from
 * seed.json beside this file. The driver API is in LogisticsApi, the library's account and file
 * API in LibraryApi.
 */
package stubserver;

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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    public static final String SEED_FILE = "stubs/stubserver/seed.json";
    /**
     * Reported as the access token's lifetime in seconds, but no token in this stub ever expires:
     * a token stays valid until logout or the next start(). An OAuth2 server stops accepting an
     * access token once the expires_in it gave has run out.
     */
    static final int EXPIRES_IN = 7200;

    /** A driver account: the seed's profile and what the server keeps for it. */
    public static class Driver {
        public String username;
        public String password;
        public String mobile;
        public boolean hasVoicePrompt;
        public String deviceToken;
        public String pushUser;
        public int deviceType;
        public String bindId;
        public int bindDeviceType;
        public final List<Task> tasks = new ArrayList<>();
        JsonObject profile;
        JsonArray favoriteNames = new JsonArray();
    }

    /** A pickup task: new, accepted (to pick up), then pickuped, failed or rejected. */
    public static class Task {
        public long id;
        public String status;
        public String reason = "";
        public final List<String> transportOrderIds = new ArrayList<>();
        public final List<Long> pictureIds = new ArrayList<>();
        JsonObject details;
    }

    /** A library (mount): its members (username to member type) and its files and folders by path. */
    public static class Mount {
        public int id;
        public int version;
        public final Map<String, Integer> members = new LinkedHashMap<>();
        public final Map<String, Entry> files = new LinkedHashMap<>();
        JsonObject details;
    }

    /** A file or folder; a deleted one stays, so that compare can report it. */
    public static class Entry {
        public String fullpath;
        public boolean dir;
        public String filehash = "";
        public long filesize;
        public int version;
        public boolean deleted;
        String uuid;
        Driver creator;
        Driver lastMember;
        long created;
        long modified;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new Random();
    static final Map<String, Driver> drivers = new LinkedHashMap<>();
    static final Map<String, Driver> tokens = new HashMap<>();
    static final Map<String, Driver> refreshTokens = new HashMap<>();
    static final Map<String, String> authCodes = new HashMap<>();
    static final Map<Long, byte[]> pictures = new HashMap<>();
    static final Map<Integer, JsonObject> versions = new HashMap<>();
    static final Map<String, byte[]> apks = new HashMap<>();
    static final Map<Integer, Mount> mounts = new LinkedHashMap<>();
    static final Map<String, byte[]> blobs = new HashMap<>();
    static long lastPictureId;
    static HttpServer server;
    static String baseUrl;

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /** Loads the seed afresh and listens on 127.0.0.1 (port 0 picks a free one); returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        load(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized Driver driver(String username) {
        return drivers.get(username);
    }

    public static synchronized Mount mount(int id) {
        return mounts.get(id);
    }

    /** The code last sent by SMS to the mobile number, or null. */
    public static synchronized String sentCode(String mobile) {
        return authCodes.get(mobile);
    }

    public static synchronized Task task(long id) {
        for (Driver d : drivers.values()) {
            for (Task t : d.tasks) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        return null;
    }

    static void load(JsonObject seed) throws IOException {
        drivers.clear();
        tokens.clear();
        refreshTokens.clear();
        authCodes.clear();
        pictures.clear();
        versions.clear();
        apks.clear();
        mounts.clear();
        blobs.clear();
        LibraryApi.uploads.clear();
        lastPictureId = 0;
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            JsonObject o = e.getAsJsonObject();
            Driver d = new Driver();
            d.username = o.get("username").getAsString();
            d.password = o.remove("password").getAsString();
            d.mobile = o.get("mobile").getAsString();
            d.hasVoicePrompt = o.remove("hasVoicePrompt").getAsBoolean();
            d.favoriteNames = o.remove("favoriteNames").getAsJsonArray();
            for (JsonElement te : o.remove("tasks").getAsJsonArray()) {
                JsonObject to = te.getAsJsonObject();
                Task t = new Task();
                t.id = to.remove("id").getAsLong();
                t.status = to.remove("status").getAsString();
                if (to.has("transportOrderIdList")) {
                    for (JsonElement n : to.remove("transportOrderIdList").getAsJsonArray()) {
                        t.transportOrderIds.add(n.getAsString());
                    }
                }
                t.details = to;
                d.tasks.add(t);
            }
            d.profile = o;
            drivers.put(d.username, d);
        }
        for (JsonElement e : seed.getAsJsonArray("mounts")) {
            JsonObject o = e.getAsJsonObject();
            Mount m = new Mount();
            m.id = o.get("mount_id").getAsInt();
            for (Map.Entry<String, JsonElement> member : o.remove("members").getAsJsonObject().entrySet()) {
                m.members.put(member.getKey(), member.getValue().getAsInt());
            }
            Driver owner = drivers.get(m.members.keySet().iterator().next());
            for (Map.Entry<String, JsonElement> f : o.remove("files").getAsJsonObject().entrySet()) {
                byte[] data = f.getValue().getAsString().getBytes(StandardCharsets.UTF_8);
                blobs.put(LibraryApi.sha1(data), data);
                LibraryApi.put(m, f.getKey(), false, LibraryApi.sha1(data), data.length, owner, 0);
            }
            m.details = o;
            mounts.put(m.id, m);
        }
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            String name = "logistics-" + v.get("version").getAsString() + ".apk";
            byte[] apk = apk(v);
            v.addProperty("file", name);
            v.addProperty("fileSize", apk.length);
            apks.put(name, apk);
            versions.put(v.get("category").getAsInt(), v);
        }
    }

    /** The version's package: a zip holding its version and description. */
    static byte[] apk(JsonObject version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(GSON.toJson(version).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (StubServer.class) {
                String path = ex.getRequestURI().getPath();
                if (path.equals("/oauth2/token")) {
                    oauthToken(ex);
                } else if (path.startsWith("/resources/")) {
                    LogisticsApi.handle(ex, path);
                } else if (path.startsWith("/1/")) {
                    LibraryApi.handle(ex, path);
                } else if (path.equals("/upload")) {
                    LibraryApi.upload(ex);
                } else if (path.startsWith("/files/") && blobs.containsKey(path.substring(7))) {
                    send(ex, 200, "application/octet-stream", blobs.get(path.substring(7)));
                } else if (path.startsWith("/pictures/") && pictures.containsKey(id(path))) {
                    send(ex, 200, "image/jpeg", pictures.get(id(path)));
                } else if (path.startsWith("/apk/") && apks.containsKey(path.substring(5))) {
                    send(ex, 200, "application/vnd.android.package-archive", apks.get(path.substring(5)));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** OAuth2 password and refresh_token grants, with the same accounts as the driver API. */
    static void oauthToken(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex);
        String grant = String.valueOf(p.get("grant_type"));
        Driver d;
        if (grant.equals("password")) {
            d = drivers.get(p.get("username"));
            if (d != null && !d.password.equals(p.get("password"))) {
                d = null;
            }
        } else if (grant.equals("refresh_token")) {
            d = refreshTokens.remove(p.get("refresh_token"));
        } else {
            oauthError(ex, "unsupported_grant_type", "不支持的授权方式: " + grant);
            return;
        }
        if (d == null) {
            oauthError(ex, "invalid_grant", grant.equals("password") ? "用户名或密码错误" : "refresh_token 无效");
            return;
        }
        sendJson(ex, 200, oauth(d));
    }

    /** A new token pair for the driver, as the library's OauthData reads it. */
    static JsonObject oauth(Driver d) {
        String[] t = issueTokens(d);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t[0]);
        o.addProperty("expires_in", EXPIRES_IN);
        o.addProperty("refresh_token", t[1]);
        return o;
    }

    static void oauthError(HttpExchange ex, String error, String description) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        sendJson(ex, 400, o);
    }

    /** A new access token and refresh token for the driver. */
    static String[] issueTokens(Driver d) {
        String[] t = {key(), key()};
        tokens.put(t[0], d);
        refreshTokens.put(t[1], d);
        return t;
    }

    static String key() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static long id(String path) {
        try {
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Base64 as clients send it: line breaks and the URL-safe alphabet allowed; null if it isn't. */
    static byte[] base64(String s) {
        try {
            return Base64.getDecoder().decode(s.replaceAll("\\s", "").replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The query's parameters, then the form body's, in wire order; a body not labelled as a form is not read as one. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        return decode(decode(new LinkedHashMap<>(), ex.getRequestURI().getRawQuery()),
                type.startsWith("application/x-www-form-urlencoded") ? body(ex) : null);
    }

    static Map<String, String> decode(Map<String, String> params, String s) {
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
