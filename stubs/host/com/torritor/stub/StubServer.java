package com.torritor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.hutool.crypto.digest.MD5;

/**
 * STAND-IN for the game's server, which cannot be had here. On 127.0.0.1:18080 (the WX_API_URL
 * setting) it answers the game URL, the SDK's web URLs and the event report, each for the app key
 * demo-key only; the game URL also needs the sign, the lowercase MD5 hex of
 * secret + appKey + sdkVersion + timeStamp (secret demo-secret). A good request gets ret 1 with
 * URLs built from it, any other ret 0 and a message. Any other GET path answers its own name, as a
 * page resource. Each request is printed and kept in REQUESTS.
 */
public class StubServer {

    public static final int PORT = 18080;

    public static final String BASE = "http://127.0.0.1:" + PORT;

    public static final String APP_KEY = "demo-key";

    public static final String APP_SECRET = "demo-secret";

    /**
     * 每个请求：路径与请求体
     */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject req = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        REQUESTS.add(path + " " + req);
        System.out.println("[stub server] " + exchange.getRequestMethod() + " " + path + " " + req);
        byte[] body;
        if (req == null) {
            body = path.getBytes(StandardCharsets.UTF_8);
        } else {
            body = answer(path, req).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonObject answer(String path, JsonObject req) {
        JsonObject resp = new JsonObject();
        String appKey = req.has("appKey") ? req.get("appKey").getAsString() : null;
        String query = "?appKey=" + appKey;
        JsonObject urls = new JsonObject();
        if (!APP_KEY.equals(appKey)) {
            return fail(resp, "appKey 无效");
        } else if (path.equals("/game/clientUrl")) {
            String sign = MD5.create().digestHex(APP_SECRET + appKey + req.get("sdkVersion").getAsString() + req.get("timeStamp").getAsLong());
            if (!sign.equals(req.get("sign").getAsString())) {
                return fail(resp, "签名错误");
            } else if (req.get("isNative").getAsInt() == 1) {
                urls.addProperty("loginUrl", BASE + "/game/index.html" + query + "&isNative=1");
                urls.addProperty("personalInformationProtection", BASE + "/game/personal.html" + query);
                urls.addProperty("logoutUrl", BASE + "/game/logout.html" + query);
                resp.add("content", urls);
            } else {
                resp.addProperty("content", BASE + "/game/index.html" + query);
            }
        } else if (path.equals("/sdk/webUrl")) {
            for (String type : new String[]{"LOGIN", "SILENT_LOGIN", "BOX_ONE_KEY_LOGIN"}) {
                urls.addProperty(type, BASE + "/sdk/" + type.toLowerCase() + ".html" + query);
            }
            resp.add("content", urls);
        } else if (path.equals("/sdk/report")) {
            resp.addProperty("content", "ok");
        } else {
            return fail(resp, "未知接口");
        }
        resp.addProperty("ret", 1);
        return resp;
    }

    private static JsonObject fail(JsonObject resp, String msg) {
        resp.addProperty("ret", 0);
        resp.addProperty("msg", msg);
        return resp;
    }
}
