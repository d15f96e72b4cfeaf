/*
 * Hosts the game page in a full-screen WebView and runs its startup: the screen is built in
 * onCreate, a splash view runs first, then a user-agreement step. Only after agreement does it
 * initialise the SDK, show a spinner, bind a flip sensor and load the game URL. The URL comes from
 * a signed network request sent one second after creation, so it may arrive before or after
 * agreement. whenGameUrl handles both cases: it runs an action at once or parks it in onGameUrl
 * until the response lands. Full-screen and non-full-screen configs differ in endpoint, agreement
 * screen and Back handling, and lifecycle, permission, result and intent callbacks are forwarded
 * to the SDK instance.
 */
package com.torritor.h5.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import cn.hutool.crypto.digest.MD5;

import com.blankj.utilcode.util.NetworkUtils;
import com.torritor.h5.core.bean.H5WebInit;
import com.torritor.h5.core.listener.PersonInformationListener;
import com.torritor.h5.core.util.AndroidBug5497Workaround;
import com.torritor.h5.core.web.H5WebChromeClient;
import com.torritor.h5.core.web.H5WebView;
import com.torritor.h5.core.web.H5WebViewClient;
import com.torritor.h5.core.web.H5WebViewLoginApi;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.fun.exit.popup.ExitActivity;
import com.torritor.sy.sdk.core.fun.floatball.sensor.SensorTurnListener;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ClientUrlGroup;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.SyAmProtocol;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.plugin.propocol.view.OnUserProtocolResponseListener;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.io.File;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/**
 * 框架的主要Activity，所有的核心调用都从此界面交互
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 打印消息的标签
     */
    public static final String TAG = "sy-h5-main";

    /**
     * 承载游戏页面的WebView
     */
    private H5WebView webView;

    /**
     * WebView的登录对象的适配层
     */
    private H5WebViewLoginApi h5LoginApi;

    /**
     * Null until a successful URL response; whenGameUrl uses null to decide whether to run an
     * action now or park it.
     */
    private String gameUrl;

    /**
     * 同意协议后保存进sp的标志
     */
    private static final String IS_ALREADY_AGREE = "isAlreadyAgree";

    /**
     * Filled only by the full-screen response; onBackPressed falls back to the plain exit screen
     * while it is null or empty.
     */
    private String logoutUrl;

    /**
     * Created only once the agreement is accepted, so webLoadFinish has to allow for null.
     */
    private ProgressDialog progressDialog;

    /**
     * Bound to the main looper so network callbacks and delayed tasks can reach the WebView on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 监听协议同意的接口
     */
    public static PersonInformationListener PERSON_INFORMATION_LISTENER;

    /**
     * H5 SDK实例
     */
    private H5SdkApi instance;
    /**
     * These sensor fields are set only by startShakeListener, which runs after agreement; until
     * then they and shakeListener are null.
     */
    private Sensor mSensor;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private SensorEventListener shakeListener;

    private Api api;

    /**
     * Set only by the full-screen response, in the same callback that sets gameUrl, so an action
     * parked by whenGameUrl sees it filled in.
     */
    private String personalInformationUrl;
    private WebMethodGroup methodGroup;

    /**
     * 游戏链接返回后要做的事
     */
    private Runnable onGameUrl = () -> {
    };

    /**
     * The WebView and its bridges are built before the splash is shown, so the later agreement
     * callback has a view to load into. The URL request runs 1000 ms later on its own. Whichever
     * comes last, agreement or URL response, triggers the page load through whenGameUrl.
     */
    @SyLifecycle(SyLifeType.initActivity)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = H5SDK.getInstance();
        instance.registerLifecycle(this);
        api = Api.create();
        hideStatusBar(this);
        setContentView(R.layout.sy_h5_activity_main);
        setWebView();
        //开启启动界面
        instance.showSplashView(this, () -> {
            // Runs once the splash finishes; on acceptance the spinner, flip sensor and SDK
            // startup happen in that order.
            protocol(new OnUserProtocolResponseListener() {
                @Override
                public void agree() {
                    //初始化进度条
                    progressDialog = new ProgressDialog(MainActivity.this, ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("努力加载中...");
                    progressDialog.show();
                    //绑定重力感应事件监听
                    startShakeListener();
                    //初始化&&加载信息
                    initAndLoad();
                }

                // protocol never forwards a refusal here: its full-screen path exits the app and
                // its other path shows the exit prompt itself.
                @Override
                public void unAgree() {
                    //do nothing
                }
            });
        });
        //延迟获取链接
        new Handler().postDelayed(new Runnable() {
            // Full-screen passes 1 and non-full-screen 2; the same number is sent as isNative and
            // picks which endpoint getGameUrl calls.
            @Override
            public void run() {
                //获取链接，全屏与非全屏使用不同的接口
                getGameUrl(SyGlobalUtils.config().isFullScreen() ? 1 : 2);
            }
        }, 1000);
    }

    /**
     * Both bridge objects come from the same H5WebView and feed one WebMethodGroup. That group is
     * set as the market login callback and is registered on the view only at the end, after
     * clients, settings and the cache interceptor are in place.
     */
    private void setWebView() {
        webView = findViewById(R.id.main_web_container);
        AndroidBug5497Workaround.assistActivity(this);
        //获取SDK已适配好的WebViewLoginApi
        WebViewLoginApi webLoginApi = webView.create(WebViewLoginApi.class);
        //通过webCreate的对象再现适配生成H5的适配层H5WebLoginApi适配对象
        h5LoginApi = webView.create(H5WebViewLoginApi.class);
        //实现H5对webView的所有适配接口
        methodGroup = new WebMethodGroup(this, webView, webLoginApi, h5LoginApi);
        //设置应用市场渠道侧登录回调
        AppMarket.singleInstance().preloadAppMarketLoginCallback(methodGroup::amLoginCallback);
        //将WebView注入云游相关的SDK层支持
        SyGlobalUtils.event().cloudAppRegisterWeb(webView, this);
        //页面onload完成的回调
        webView.setPageLoadFinish(this::webLoadFinish);
        //WebView加载chrome的方法实现层
        webView.setWebChromeClient(new H5WebChromeClient(webView, this));
        //设置页面如何加载的实现
        webView.setWebViewClient(new H5WebViewClient(webView, h5LoginApi));
        // Database and app-cache paths both point at files/web_cache, capped at 1024*1024*300 =
        // 314,572,800 bytes (300 MiB).
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置 Application Caches 缓存目录
        final String APP_CACHE_DIRNAME = "web_cache";
        //设置本地缓存路径
        File appCachePath = new File(getFilesDir(), APP_CACHE_DIRNAME);
        //设置路径存储至本地
        webSettings.setDatabasePath(appCachePath.getAbsolutePath());
        //设置缓存路径
        webSettings.setAppCachePath(appCachePath.getAbsolutePath());
        //设置缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 300);

        //资源强制缓存，html除外

        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        // Removing the html extension keeps pages out of the forced cache; other listed asset
        // types go under cache_path_name, up to 1024*1024*500 = 524,288,000 bytes.
        CacheExtensionConfig config = new CacheExtensionConfig();
        //去除html缓存
        config.removeExtension("html");
        File webViewCacheDir = new File(this.getCacheDir(), "cache_path_name");
        builder.setCachePath(webViewCacheDir)
                .setCacheSize(1024 * 1024 * 500)
                .setCacheType(CacheType.FORCE)
                .setCacheExtensionConfig(config);
        // 获取实例
        // The interceptor is a process-wide singleton, so this configuration applies to every
        // WebView that uses it.
        WebViewCacheInterceptorInst.getInstance().init(builder);

        // Registered last, once clients and settings exist.
        webView.register(methodGroup);
    }

    /**
     * 初始化和加载。
     */
    private void initAndLoad() {
        // Reached only after agreement. SDK init and active run before the init payload is built.
        // The logout callback reloads the page. loadGameUrl may park the load until the URL
        // arrives, while the bridge init call is sent at once and only logs on success.
        Log.w(TAG, "initAndLoad: webView--->" + webView);
        //初始化SDK
        instance.init(this);
        instance.active(this);

        //注销后刷新H5界面
        instance.setLogoutCallback(() -> {
            webView.reload();
        });

        //构建初始化传输对象
        H5WebInit webInit = H5WebInit.make(this, webView);
        Log.i(TAG, "initObj: " + SyGlobalUtils.syUtil().toJson(webInit));
        //加载链接
        loadGameUrl();

        //设置初始化实现
        h5LoginApi.init(webInit).invoke(result -> Log.d(TAG, "invoke: web初始化成功"));
    }

    /**
     * A saved true flag goes straight to agree(). Otherwise full-screen shows the
     * personal-information page from the URL response and waits on the static listener, and
     * non-full-screen opens the protocol screen with links from manifest metadata. A default
     * SyAmProtocol is used when the market supplies none.
     */
    private void protocol(final OnUserProtocolResponseListener listener) {
        // 1:获取协议
        SyAmProtocol protocol = AppMarket.singleInstance().getProtocol();
        //获取不到时使用默认协议
        if (protocol == null) {
            protocol = new SyAmProtocol();
        }
        //读取同意结果
        SharedPreferences sp = getSharedPreferences("AgreementResult-key-name", MODE_PRIVATE);
        //判断是否已同意
        if (sp.getBoolean(IS_ALREADY_AGREE, false)) {
            //调用同意协议相关的事件
            listener.agree();
        } else {
            if (SyGlobalUtils.config().isFullScreen()) {
                //全屏，直接加载地址进行填充。注册监听协议回掉
                whenGameUrl(() -> H5ThirdApplicationContainerActivity.load(this, new LoadConfig(personalInformationUrl).setSizeType(LoadConfig.SizeType.NORMAL)));
                // Published statically. On agreement it runs the startup, then saves the flag and
                // clears itself, so it fires at most once; refusal exits the app.
                PERSON_INFORMATION_LISTENER = new PersonInformationListener() {
                    @Override
                    public void agree() {
                        listener.agree();
                        //保存同意选项
                        sp.edit().putBoolean(IS_ALREADY_AGREE, true).apply();
                        PERSON_INFORMATION_LISTENER = null;
                    }

                    @Override
                    public void unAgree() {
                        Log.e(TAG, "unAgree: web界面，退出");
                        //游戏强制退出
                        SyGlobalUtils.syUtil().exitApp(MainActivity.this);
                    }
                };
            } else {
                //读取协议链接配置
                String privateKey = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_PRIVATE",
                        "http://protocol.example/game/info/private?appkey=" + SyGlobalUtils.syUtil().appKey());
                // The user link is replaced only when metadata gives a non-empty value; the
                // private link is always set, falling back to one built from the app key.
                String userKey = SyGlobalUtils.syUtil().getMetaData("WX_PROTOCOL_USER", null);
                if (!TextUtils.isEmpty(userKey)) {
                    protocol.setUserProtocol(userKey);
                }
                // 2: 设置隐私协议的链接
                protocol.setPrivateProtocol(privateKey);
                Log.w(TAG, "protocol: \n" + protocol.getPrivateProtocol());
                // 3:展示协议界面
                UserProtocolActivity.toSkip(this, protocol.getUserProtocol(), protocol.getPrivateProtocol(), new OnUserProtocolResponseListener() {
                    @Override
                    public void agree() {
                        // 同意后,保存到自己的永久存储中,走初始化SDK的流程
                        sp.edit().putBoolean(IS_ALREADY_AGREE, true).apply();
                        // Here the flag is saved before startup; the full-screen path does the
                        // same two steps in the opposite order.
                        listener.agree();
                    }

                    @Override
                    public void unAgree() {
                        // Refusal opens the exit prompt. On CANCEL, protocol runs again with the
                        // same listener and reopens the screen, so the user loops until agreeing
                        // or exiting.
                        H5SDK.getInstance().exitAppForResult(MainActivity.this, exitEvent -> {
                            if (exitEvent == AppExit.ExitEvent.CANCEL) {//取消
                                protocol(listener);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Registered as the page-load-finished callback; it only hides the spinner.
     */
    private void webLoadFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The load is posted to mainHandler so it runs on the UI thread whichever thread fires the
     * parked action.
     */
    public void loadGameUrl() {
        whenGameUrl(() -> mainHandler.post(() -> webView.loadUrl(gameUrl)));
    }

    /**
     * Only one parked action is kept: a second call before the URL arrives replaces the first.
     */
    private void whenGameUrl(Runnable action) {
        if (gameUrl != null) {
            action.run();
        } else {
            onGameUrl = action;
        }
    }

    //获取游戏界面链接
    private void getGameUrl(int isFull) {
        // The sign is the MD5 hex of secret, key, version and timestamp joined in that order. The
        // timestamp is whole seconds, e.g. a clock of 12345678 ms gives 12345. The secret itself
        // is not put in the request.
        String appKey = SyGlobalUtils.syUtil().appKey();
        String appSecret = SyGlobalUtils.syUtil().appSecret();
        String sdkVersion = SyGlobalUtils.syUtil().getSdkVersion();
        long timeStamp = System.currentTimeMillis() / 1000;
        String needToSign = appSecret + appKey + sdkVersion + timeStamp;
        String sign = MD5.create().digestHex(needToSign);
        //加载界面是，全屏、半屏进行不同的处理方式

        if (isFull == 1) {
            api.gameClientUrlWithNative1(new SyClientUrlConfigReq()
                            .setAppKey(appKey)
                            .setSdkVersion(sdkVersion)
                            .setTimeStamp(timeStamp)
                            .setIsNative(isFull)
                            .setSign(sign))
                    .enqueue(new EntityCallback<SyResp<ClientUrlGroup>>() {
                        @Override
                        public void onResponse(SyResp<ClientUrlGroup> body) throws Exception {
                            // Any ret other than 1 throws SyException from the callback; gameUrl
                            // then stays null and no parked action runs.
                            if (body.getRet() != 1) {
                                throw new SyException(body.getMsg());
                            }
                            // All three URLs are stored before the parked action runs, so it can
                            // read any of them.
                            gameUrl = body.getContent().getLoginUrl();
                            personalInformationUrl = body.getContent().getPersonalInformationProtection();
                            logoutUrl = body.getContent().getLogoutUrl();
                            onGameUrl.run();
                        }
                    });
        } else {
            api.gameClientUrl(new SyClientUrlConfigReq()
                            .setAppKey(appKey)
                            .setSdkVersion(sdkVersion)
                            .setTimeStamp(timeStamp)
                            .setIsNative(isFull)
                            .setSign(sign))
                    .enqueue(new EntityCallback<SyResp<String>>() {
                        @Override
                        public void onResponse(SyResp<String> body) throws Exception {
                            Log.i(TAG, "getGameUrl2 onResponse: " + body);
                            if (body.getRet() != 1) {
                                throw new SyException(body.getMsg());
                            }
                            Log.d(TAG, "加载链接: " + body.getContent());
                            // Only gameUrl is set in this mode, so personalInformationUrl and
                            // logoutUrl stay null.
                            gameUrl = body.getContent();
                            onGameUrl.run();
                        }
                    });
        }
    }


    /**
     * Registers an accelerometer listener at game rate. Each changeFloatBallVisit callback from
     * the SDK listener vibrates for 100 ms and then notifies the page through deviceFlip.
     */
    private void startShakeListener() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeListener = new SensorTurnListener() {
            @Override
            public void changeFloatBallVisit() {
                Log.w(TAG, "changeFloatBallVisit: ");
                Log.i(TAG, "设备翻转了");
                //震动一下
                vibrator.vibrate(100L);
                h5LoginApi.deviceFlip();
            }
        };
        sensorManager.registerListener(shakeListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //延迟关闭支付框
        mainHandler.postDelayed(() -> {
            // Checked because this runs 1000 ms after each resume, independent of setup.
            if (methodGroup != null) {
                methodGroup.closePayFrame();
            }
        }, 1000);
        hideSystemUi(this);
        hideStatusBar(this);
        // The flag is cleared after backGameFromAliPay so later resumes don't send it again.
        if (methodGroup != null && methodGroup.getIsSkip2Alipay()) {
            Log.i(TAG, "onResume: 从支付宝返回");
            h5LoginApi.backGameFromAliPay();
            methodGroup.setSkip2Alipay(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Looks the service up again rather than using sensorManager, which is still null if
        // agreement never happened.
        super.onDestroy();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each forwarder below passes the callback to the SDK after the framework's own handling.
        instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        instance.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        instance.onNewIntent(this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //隐藏导航栏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window's systemUiVisibility attribute to hide-navigation only; hideSystemUi
        // later replaces it with fuller flags.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(lp);
        hideStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        Log.w(TAG, "onBackPressed: ");
        // The logout page is shown only in full-screen mode, online, and when the response
        // supplied logoutUrl; otherwise Back goes straight to ExitActivity.
        if (SyGlobalUtils.config().isFullScreen() && NetworkUtils.isConnected() && !TextUtils.isEmpty(logoutUrl)) {
            H5ThirdApplicationContainerActivity.load(this, new LoadConfig(logoutUrl).setSizeType(LoadConfig.SizeType.NORMAL), result -> {
                //关闭，
                if (!result) {
                    // A false result finishes whichever activity the SDK reports as current, then
                    // opens the exit screen.
                    SyGlobalUtils.syUtil().activity().getCurrentValidActivity().finish();
                    //退出游戏
                    startActivity(new Intent(this, ExitActivity.class));
                }
            });
        } else {
            startActivity(new Intent(this, ExitActivity.class));
        }
    }

    /**
     * Decor-view flags hide both bars in sticky immersive mode. The window attribute is set
     * separately, and on P and later the content may also extend into display cutouts on short
     * edges.
     */
    public void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Reapplies immersive mode 3500 ms after every focus change, whether focus was gained or lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSystemUi(MainActivity.this);
            }
        }, 3500);
    }

    /**
     * 实现隐藏，沉浸式状态
     */
    public void hideStatusBar(Activity activity) {
        // On Lollipop and later: the full-screen flag plus a transparent status bar drawn by the
        // window. KitKat only gets the translucent flag, and older versions get nothing.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (sdk >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
