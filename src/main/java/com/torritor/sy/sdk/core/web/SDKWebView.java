/*
 * Runs a two-way JSON message bridge between native code and a web page. The page calls send
 * through the SyBridge interface. Each message moves to the main thread and either completes a
 * stored native callback, matched by responseId, or is dispatched by handlerName to an @SyHandler
 * method of a registered object. Native code calls the page through a proxy from create, which
 * evaluates SyWeb.receive; a callback, if given, is kept under a new numeric id until the page
 * replies.
 */
package com.torritor.sy.sdk.core.web;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.proxy.SyWeb;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Setter;

/**
 * SDK 的 WebView：页面经 SyBridge.send 调用 register 的方法，应用经 create 的接口调用页面的 SyWeb.receive
 */
public class SDKWebView extends WebView {

    public static final String TAG = "sy-bridge";

    private static final Gson GSON = new Gson();

    /**
     * Objects are scanned in registration order, and the first matching method found wins.
     */
    private final List<Object> handlers = new ArrayList<>();

    /**
     * Replies still pending, keyed by the callbackId sent to the page. Each entry is removed when
     * its answer arrives, so a repeated responseId finds nothing.
     */
    private final Map<String, SyWeb.Callback> callbacks = new HashMap<>();

    /**
     * Pre-incremented in call, so the first id is "1".
     */
    private int callbackId;

    @Setter
    private float focusY;

    public SDKWebView(Context context) {
        this(context, null);
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Only @JavascriptInterface methods of this object, here send, are reachable from page
        // scripts as SyBridge.send.
        addJavascriptInterface(this, "SyBridge");
    }

    @JavascriptInterface
    public void send(String message) {
        // JavaScript interface calls arrive on a WebView background thread. Posting to the main
        // looper keeps parsing, the callbacks map and every handler on the UI thread.
        com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> receive(GSON.fromJson(message, JsonObject.class)));
    }

    private void receive(JsonObject message) {
        // String.valueOf gives the element's JSON text. For example, {"a":1} arrives as that text,
        // while a missing or null data field arrives as the string "null".
        String data = String.valueOf(message.get("data"));
        if (message.has("responseId")) {
            // This is a reply to an earlier call: the callback is taken out and run once, and an
            // unknown id is dropped without a log.
            SyWeb.Callback callback = callbacks.remove(message.get("responseId").getAsString());
            if (callback != null) {
                callback.onResult(data);
            }
            return;
        }
        String name = message.get("handlerName").getAsString();
        for (Object handler : handlers) {
            // getDeclaredMethods includes private methods but not inherited ones, so an annotated
            // method must be declared on the registered object's own class.
            for (Method method : handler.getClass().getDeclaredMethods()) {
                SyHandler syHandler = method.getAnnotation(SyHandler.class);
                if (syHandler == null || !syHandler.value().equals(name)) {
                    continue;
                }
                Parameter[] parameters = method.getParameters();
                Object[] args = new Object[parameters.length];
                // Arguments are filled by parameter annotation. @DataBody gets the raw data text,
                // and @ToJson gets data converted by Gson to the parameter's type; any other
                // parameter stays null.
                for (int i = 0; i < args.length; i++) {
                    if (parameters[i].isAnnotationPresent(DataBody.class)) {
                        args[i] = data;
                    } else if (parameters[i].isAnnotationPresent(ToJson.class)) {
                        args[i] = GSON.fromJson(message.get("data"), parameters[i].getType());
                    }
                }
                try {
                    // Lets private handler methods be invoked.
                    method.setAccessible(true);
                    method.invoke(handler, args);
                } catch (Exception e) {
                    Log.e(TAG, "handler " + name, e);
                }
                // Only the first method with the name runs, even if several objects declare it.
                return;
            }
        }
        Log.w(TAG, "no handler: " + name);
    }

    public void register(Object handler) {
        handlers.add(handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class[]{api}, (proxy, method, args) -> {
            // Each interface method needs @SyCallHandler, whose value becomes the handlerName the
            // page receives.
            String name = method.getAnnotation(SyCallHandler.class).value();
            // Only the first argument is sent; a method without arguments sends no data field.
            Object data = args == null ? null : args[0];
            // Nothing reaches the page until this Call is invoked, and its callback is what call
            // stores for the reply.
            SyWeb.Call call = callback -> call(name, data, callback);
            // A void method sends at once; any other method returns the Call for the caller to
            // invoke.
            if (method.getReturnType() == void.class) {
                call.invoke();
                return null;
            }
            return call;
        });
    }

    private void call(String name, Object data, SyWeb.Callback callback) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", name);
        // A null data leaves the field out rather than sending JSON null.
        if (data != null) {
            message.add("data", GSON.toJsonTree(data));
        }
        if (callback != null) {
            // An id is attached only when a reply is wanted, and receive matches the page's
            // responseId against it.
            String id = String.valueOf(++callbackId);
            callbacks.put(id, callback);
            message.addProperty("callbackId", id);
        }
        // AppTest.sent reads these TAG log lines to see what reached the page.
        Log.d(TAG, "to page: " + message);
        // The JSON text is spliced in as a script object literal, such as
        // SyWeb.receive({"handlerName":"registJSInitial","data":{...}}), and the script's result
        // is ignored.
        evaluateJavascript("SyWeb.receive(" + message + ")", null);
    }
}
