package host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import app.core.SecurityUtils;
import app.otp.ViewUtils;

/**
 * Stand-in for the OTP server, which can't be had here: a small HTTP server on 127.0.0.1. It issues
 * QR texts, binds accounts (POST: type 1, PUT: type 3), unbinds them when the code is right
 * (DELETE on the scanned address for type 2, DELETE on the account's bindUrl from the row menu),
 * answers status checks on bindUrl, gives its clock on timeUrl, serves the avatar image and the
 * update file. Codes are checked with the app's own generateOtp.
 */
public final class OtpServer {

    /** Where runs and tests send the update address that the version threads name. */
    public static final String UPDATE_HOST = "updates.example";
    public static final String ROUTE_PROPERTY = "otp.updates.base";

    public final HttpServer http;
    public final String base;
    /** userKey to the equipmentSn it is bound to. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Issued, not yet used QR tokens: type 1 to "", type 2 and 3 to their userKey. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Type 3 tokens to the verification code in their QR. */
    public final Map<String, String> vcodes = new ConcurrentHashMap<>();
    public final SecureRandom random = new SecureRandom();
    public final Gson gson = new Gson();
    /** The update file's version code and name. */
    public volatile int versionCode = 1;
    public volatile String versionName = "1.0.0";

    public OtpServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/bind", this::bind);
        http.createContext("/account", this::account);
        http.createContext("/time", exchange -> reply(exchange, result(0, "ok", System.currentTimeMillis())));
        http.createContext("/avatar.png", this::avatar);
        http.createContext("/version.json", this::version);
        http.start();
        routeUpdates(base);
    }

    public void stop() {
        http.stop(0);
    }

    /** A type 1 QR text: bind a new account. */
    public String bindQr() {
        String token = newId();
        tokens.put(token, "");
        return SecurityUtils.encrypt("1|" + base + "/bind|" + token);
    }

    /** A type 2 QR text: unbind userKey, with the app's code for it. */
    public String unbindQr(String userKey) {
        String token = newId();
        tokens.put(token, userKey);
        return SecurityUtils.encrypt("2|" + base + "/bind|" + token + "|" + userKey);
    }

    /** A type 3 QR text: bind userKey, with a verification code; its token reads "userKey|name". */
    public String newBindQr(String userKey) {
        String token = SecurityUtils.encrypt(userKey + "|" + "user-" + userKey);
        String vcode = String.format("%06d", random.nextInt(1000000));
        tokens.put(token, userKey);
        vcodes.put(token, vcode);
        return SecurityUtils.encrypt("3|" + base + "/bind|" + token + "|" + vcode);
    }

    public String newId() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    public void bind(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        String token = text(body, "token");
        String method = exchange.getRequestMethod();
        String userKey = token == null ? null : tokens.get(token);
        if (userKey == null) {
            reply(exchange, result(1, "未知的二维码", null));
        } else if ("POST".equals(method) && userKey.isEmpty()) {
            tokens.remove(token);
            replyBound(exchange, newId(), text(body, "equipmentSn"));
        } else if ("PUT".equals(method) && vcodes.containsKey(token) && vcodes.get(token).equals(text(body, "vcode"))) {
            tokens.remove(token);
            vcodes.remove(token);
            replyBound(exchange, userKey, text(body, "equipmentSn"));
        } else if ("DELETE".equals(method) && !userKey.isEmpty() && unbind(userKey, text(body, "vcode"))) {
            tokens.remove(token);
            reply(exchange, result(0, "解绑成功", null));
        } else {
            reply(exchange, result(1, "验证失败", null));
        }
    }

    /** POST: {"token": [...]} gives each token's binding state; DELETE: {"token", "vcode"} unbinds. */
    public void account(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, Boolean> states = new HashMap<>();
            for (Object token : gson.fromJson(body.get("token"), List.class)) {
                states.put((String) token, boundKey((String) token) != null);
            }
            reply(exchange, result(0, "ok", states));
            return;
        }
        String userKey = boundKey(text(body, "token"));
        boolean removed = userKey != null && unbind(userKey, text(body, "vcode"));
        reply(exchange, removed ? result(0, "解绑成功", null) : result(1, "验证失败", null));
    }

    /** The userKey of an encrypted "userKey|equipmentSn" token that is bound now, or null. */
    public String boundKey(String token) {
        String[] parts = SecurityUtils.decrypt(token).split("\\|");
        return parts.length == 2 && parts[1].equals(accounts.get(parts[0])) ? parts[0] : null;
    }

    public boolean unbind(String userKey, String vcode) {
        String equipmentSn = accounts.get(userKey);
        if (equipmentSn == null || !ViewUtils.generateOtp(userKey, equipmentSn).equals(vcode)) {
            return false;
        }
        accounts.remove(userKey);
        return true;
    }

    public void replyBound(HttpExchange exchange, String userKey, String equipmentSn) throws IOException {
        accounts.put(userKey, String.valueOf(equipmentSn));
        Map<String, String> data = new HashMap<>();
        data.put("userKey", userKey);
        data.put("userNameTitle", "用户");
        data.put("userName", "user-" + userKey);
        data.put("orgNameTitle", "单位");
        data.put("orgName", "Cyvanix");
        data.put("timeUrl", base + "/time");
        data.put("bindUrl", base + "/account");
        data.put("userImage", base + "/avatar.png");
        reply(exchange, result(0, "绑定成功", data));
    }

    public void version(HttpExchange exchange) throws IOException {
        Map<String, Object> android = new HashMap<>();
        android.put("code", versionCode);
        android.put("version", versionName);
        android.put("url", base + "/otp.apk");
        reply(exchange, Map.of("android", android));
    }

    /** A solid blue square. */
    public void avatar(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, 0x1565C0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    public static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    public JsonObject body(HttpExchange exchange) {
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    public static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    public void reply(HttpExchange exchange, Object json) throws IOException {
        send(exchange, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Sends https://updates.example/... to this server: a JVM-wide URL handler, set once, that
     * reads the current server's address from a system property. Other https hosts can't be
     * reached here and fail.
     */
    public static void routeUpdates(String base) {
        System.setProperty(ROUTE_PROPERTY, base);
        if (System.getProperty("otp.updates.routed") != null) {
            return;
        }
        System.setProperty("otp.updates.routed", "true");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!UPDATE_HOST.equals(url.getHost())) {
                    throw new IOException("no route to " + url.getHost() + " here");
                }
                return new URL(System.getProperty(ROUTE_PROPERTY) + url.getFile()).openConnection();
            }
        });
    }
}
