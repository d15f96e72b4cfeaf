/*
 * Drives MainActivity end to end. It covers the agreement screen, the loading dialog, the game url
 * and its init data, the full-screen personal-information and logout pages, and wrong-signature or
 * unreachable-server starts. It also covers the flip sensor, payment urls, resource caching, back
 * handling, page handlers and lifecycle forwarding.
 */
package com.torritor;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.torritor.stub.StubServer.BASE;
import static com.torritor.stub.StubServer.REQUESTS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.torritor.h5.core.MainActivity;
import com.torritor.h5.core.R;
import com.torritor.h5.core.web.H5WebView;
import com.torritor.stub.Host;
import com.torritor.stub.StubServer;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.exit.popup.ExitActivity;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

public class MainActivityTest extends AppTest {

    /**
     * Game page url after agreeing; full-screen mode appends "&isNative=1".
     */
    private static final String GAME = BASE + "/game/index.html?appKey=demo-key";

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private H5WebView web;

    private void start() {
        // setup runs create, start and resume, so the activity is on screen before the checks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        web = main.findViewById(R.id.main_web_container);
        synchronized (StubServer.class) { // the server answers after the splash
            // Advances the main looper through 3000 ms of splash while the StubServer lock is
            // held.
            ShadowLooper.idleMainLooper(3000);
        }
        Host.run(2000);
    }

    /**
     * Starts the app, accepts the agreement and runs 1500 ms so the game url loads.
     */
    private void agree() {
        start();
        click("同意");
        Host.run(1500);
    }

    @Test
    public void agreementThenLoadingInitAndTheGameNextStartSkipsIt() {
        start();
        // The window keeps the screen on while the game runs.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(UserProtocolActivity.class, Host.top().getClass());
        // toSkip carried both protocol urls as extras; the private one includes the app key.
        assertEquals("Bundle[{privateUrl=http://protocol.example/game/info/private?appkey=demo-key, "
                + "userUrl=http://protocol.example/game/info/user}]", Host.top().getIntent().getExtras().toString());
        click("同意");
        Host.run(1500);
        // After agreeing, a loading dialog shows, the game loads, the page gets registJSInitial
        // with fullScreen false, ACTIVE is reported and the login url is set.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
        assertTrue(sent().contains("{\"handlerName\":\"registJSInitial\",\"data\":{\"fullScreen\":false,\"appKey\":\"demo-key\""));
        assertTrue(REQUESTS.toString().contains("/sdk/report {\"appKey\":\"demo-key\",\"event\":\"ACTIVE\"}"));
        assertEquals(BASE + "/sdk/login.html?appKey=demo-key", SyGlobalUtils.config().webUrl().get(URLType.LOGIN));
        // Progress 100 hides the loading dialog.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A second start fires no intents: the agreement is remembered and the game loads
        // directly.
        Host.INTENTS.clear();
        start();
        assertTrue(Host.INTENTS.isEmpty());
        assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void disagreeThenCancelShowsTheAgreementAgainExitCloses() {
        start();
        // Disagreeing opens ExitActivity. Its negative button returns to the agreement, and its
        // positive button finishes MainActivity.
        click("不同意");
        assertEquals(ExitActivity.class, Host.top().getClass());
        dialogButton(BUTTON_NEGATIVE);
        assertEquals(UserProtocolActivity.class, Host.top().getClass());
        click("不同意");
        dialogButton(BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void fullScreenPersonalInformationDisagreeExitsAgreeLoadsTheGame() {
        // In full screen a personal-information page replaces the native agreement.
        // registUnAgreeFunction finishes the app, and registAgreeFunction loads the game with
        // &isNative=1 and fullScreen true.
        setting("WX_FULL_SCREEN", "true");
        start();
        assertEquals(BASE + "/game/personal.html?appKey=demo-key", shadowOf(webOf(Host.top())).getLastLoadedUrl());
        page(webOf(Host.top()), "registUnAgreeFunction", null);
        assertTrue(main.isFinishing());

        start();
        page(webOf(Host.top()), "registAgreeFunction", null);
        Host.run(1500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(GAME + "&isNative=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(sent().contains("\"fullScreen\":true"));
    }

    @Test
    public void gameUrlWithAWrongSignOrNoServerChangesNothing() {
        // A wrong WX_APP_SECRET fails the signature check, so no game url loads and sy-http logs
        // the signature error.
        setting("WX_APP_SECRET", "wrong");
        agree();
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogsForTag("sy-http").stream().anyMatch(log -> String.valueOf(log.throwable).endsWith("签名错误")));

        // With an unreachable WX_API_URL the request fails and sy-http logs onFailure.
        setting("WX_API_URL", "http://127.0.0.1:1/");
        start();
        assertTrue(ShadowLog.getLogsForTag("sy-http").stream().anyMatch(log -> log.msg.startsWith("onFailure")));
    }

    @Test
    public void deviceFlipVibratesAndTellsThePage() {
        SensorManager sensors = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        agree();
        // z goes 9.8, then 1, then -9.8, a face-up to face-down turn. This vibrates for 100 ms and
        // sends deviceFlip2H5.
        for (float z : new float[]{9.8f, 1f, -9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
        }
        assertEquals(100, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(sent().contains("deviceFlip2H5"));
        // Destroying the activity unregisters its sensor listener.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void paymentsOpenOutsideAppsAndTheAlipayReturnIsToldOnce() {
        agree();
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowLog.clear();
        // A pay-scheme url is taken over: the page gets closeOrderFrame and the url leaves as an
        // intent. An .apk resource goes to the browser.
        assertTrue(client.shouldOverrideUrlLoading(web, request("weixin://wap/pay?order=1")));
        assertTrue(sent().contains("closeOrderFrame"));
        client.onLoadResource(web, BASE + "/game/update.apk");
        Host.run(100);
        assertEquals("weixin://wap/pay?order=1", Host.INTENTS.get(1).getDataString());
        assertEquals("com.android.browser", Host.INTENTS.get(2).getComponent().getPackageName());
        // checkActivities(true) makes intents with no receiving app fail, so the second scheme is
        // not taken over and a toast reports the missing app.
        shadowOf(Host.app()).checkActivities(true);
        assertFalse(client.shouldOverrideUrlLoading(web, request("mqqapi://pay")));
        assertEquals("未安装QQ，请检查", ShadowToast.getTextOfLatestToast());
        client.onLoadResource(web, BASE + "/game/update.apk");

        // After registSkipAlipay, repeated resumes send backGameFromliPa and closeOrderFrame to
        // the page.
        page(web, "registSkipAlipay", null);
        ShadowLog.clear();
        controller.pause().resume().pause().resume();
        Host.run(1000);
        // Splitting on the name gives 2 parts exactly when it occurs once, so the return is
        // reported a single time.
        assertEquals(2, sent().split("backGameFromliPa").length);
        assertTrue(sent().contains("closeOrderFrame"));
    }

    @Test
    public void otherHostsResourcesAreFetchedOnceThenCachedCloudSourceFirst() throws Exception {
        agree();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String image = BASE + "/res/a.png";
        // StubServer echoes the path as the body. The image is fetched once and then served from
        // cache through both shouldInterceptRequest overloads.
        assertEquals("/res/a.png", new String(client.shouldInterceptRequest(web, image).getData().readAllBytes()));
        assertEquals("/res/a.png", new String(client.shouldInterceptRequest(web, request(image)).getData().readAllBytes()));
        assertEquals(1, REQUESTS.stream().filter(path -> path.startsWith("/res/a.png")).count());
        // html pages are not intercepted.
        assertNull(client.shouldInterceptRequest(web, BASE + "/res/page.html"));

        // A file with the same path under files/cloud_game takes priority over the cache.
        File cloud = new File(main.getFilesDir(), "cloud_game/res/a.png");
        cloud.getParentFile().mkdirs();
        Files.write(cloud.toPath(), "cloud".getBytes());
        assertEquals("cloud", new String(client.shouldInterceptRequest(web, request(image)).getData().readAllBytes()));

        // H5_WEB_VIEW_CACHE false turns interception off.
        setting("H5_WEB_VIEW_CACHE", "false");
        assertNull(client.shouldInterceptRequest(web, BASE + "/res/b.png"));
    }

    /**
     * Every method of this proxy returns the Uri, so only getUrl may be called on it; other
     * methods would fail their cast.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void backOpensExitOrInFullScreenTheLogoutPage() {
        agree();
        // Back opens ExitActivity, and its negative button closes the app.
        main.onBackPressed();
        Host.run(100);
        assertEquals(ExitActivity.class, Host.top().getClass());
        dialogButton(BUTTON_NEGATIVE);
        assertTrue(Host.top().isFinishing());

        // In full screen, back loads the logout page instead, and registCloseFunction with false
        // then opens ExitActivity.
        setting("WX_FULL_SCREEN", "true");
        start();
        main.onBackPressed();
        Host.run(100);
        assertEquals(BASE + "/game/logout.html?appKey=demo-key", shadowOf(webOf(Host.top())).getLastLoadedUrl());
        page(webOf(Host.top()), "registCloseFunction", "false");
        assertEquals(ExitActivity.class, Host.top().getClass());
    }

    @Test
    public void gamePageLogoutReloadsRegistrationOpensThePromptChannelLoginReachesIt() {
        agree();
        // registLogoutFunction reloads the page once, and registScreenShotingFunction opens
        // RegisterPromptActivity.
        page(web, "registLogoutFunction", null);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        page(web, "registScreenShotingFunction", "{\"userName\":\"u1\",\"password\":\"p1\"}");
        assertEquals("com.torritor.h5.core.web.register.RegisterPromptActivity", Host.top().getClass().getName());
        // App-market answers reach the game page too: a success sends thirdPartyLogins, and a
        // cancel without info shows the exception toast.
        AppMarket.singleInstance().answer(LoginResult.SUCCESS, new AmLoginInfo().setOpenId("o3"));
        assertTrue(sent().contains("{\"handlerName\":\"thirdPartyLogins\",\"data\":{\"platform\":\"NONE\",\"openId\":\"o3\"}}"));
        AppMarket.singleInstance().answer(LoginResult.CANCEL, null);
        assertEquals("登录异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleReachesTheChannelAndImmersiveModeIsApplied() {
        start();
        // The activity result, permission result, configuration change and new intent each reach
        // the channel, giving 4 log lines under AppMarket.TAG, and immersive mode stays applied.
        shadowOf(main).callOnActivityResult(7, -1, null);
        main.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned).newIntent(main.getIntent());
        assertEquals(4, ShadowLog.getLogsForTag(AppMarket.TAG).size());
        assertTrue((main.getWindow().getAttributes().systemUiVisibility & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
    }
}
