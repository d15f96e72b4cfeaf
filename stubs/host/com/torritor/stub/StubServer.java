package com.torritor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.hutool.crypto.digest.MD5;

/**
 * STAND-IN for the game's server on 127.0.0.1:18080 (WX_API_URL): for app key demo-key, the game
 * URL (signed with demo-secret), the SDK's web URLs and the event report get ret 1 with URLs built
 * from the request, else ret 0 and a message. A GET answers its path. Requests are printed and kept.
 */
public class StubServer {

    public static final String BASE = "http://127.0.0.1:18080";

    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject req = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), JsonObject.class);
        String answer = req == null ? path : answer(path, req).toString();
        REQUESTS.add(path + " " + req);
        System.out.println("[stub server] " + path + " " + req + " -> " + answer);
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static JsonObject answer(String path, JsonObject req) {
        JsonObject resp = new JsonObject();
        JsonObject urls = new JsonObject();
        String appKey = String.valueOf(req.get("appKey")).replace("\"", "");
        String query = "?appKey=" + appKey;
        if (!appKey.equals("demo-key")) {
            resp.addProperty("msg", "appKey 无效");
        } else if (path.equals("/game/clientUrl") && !MD5.create().digestHex("demo-secret" + appKey
                + req.get("sdkVersion").getAsString() + req.get("timeStamp").getAsLong()).equals(req.get("sign").getAsString())) {
            resp.addProperty("msg", "签名错误");
        } else if (path.equals("/game/clientUrl") && req.get("isNative").getAsInt() == 1) {
            urls.addProperty("loginUrl", BASE + "/game/index.html" + query + "&isNative=1");
            urls.addProperty("personalInformationProtection", BASE + "/game/personal.html" + query);
            urls.addProperty("logoutUrl", BASE + "/game/logout.html" + query);
            resp.add("content", urls);
        } else if (path.equals("/game/clientUrl")) {
            resp.addProperty("content", BASE + "/game/index.html" + query);
        } else if (path.equals("/sdk/webUrl")) {
            for (String type : new String[]{"LOGIN", "SILENT_LOGIN", "BOX_ONE_KEY_LOGIN"}) {
                urls.addProperty(type, BASE + "/sdk/" + type.toLowerCase() + ".html" + query);
            }
            resp.add("content", urls);
        } else {
            resp.addProperty("content", "ok");
        }
        resp.addProperty("ret", resp.has("msg") ? 0 : 1);
        return resp;
    }
}
