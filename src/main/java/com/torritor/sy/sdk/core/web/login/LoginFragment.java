/*
 * Hosts the login web page inside a WebFragment and connects it to native code. webUrl picks the
 * page from the launch arguments, and loadBefore wires up the JS bridge, the app-market plugins,
 * touch tracking and an optional direct third-party login. The methods annotated with SyHandler
 * are callbacks that the page invokes by name. The LoginActivityBean read from getArguments is the
 * shared state: every exit path takes it, attaches a message or user info, hands it to setResult
 * with a LoginRegisterActivity code, and then calls finish. loginApi is created in loadBefore and
 * must exist before any third-party success callback uses it.
 */
package com.torritor.sy.sdk.core.web.login;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.auth.LoginType;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.SyThirdLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.SyWebInit;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.io.Serializable;

public class LoginFragment extends WebFragment {
    public static final String TAG = "sy-login-web";
    /**
     * LOGIN_CACHE names the SharedPreferences file used by both loginSuccess and
     * registBackToAuthPage. Under SP_LOGIN_TYPE it stores BOX_LOGIN, WX_LOGIN, or the literal text
     * "null" written when the user returns to the auth page.
     */
    public static final String LOGIN_CACHE = "sy-login-cache";
    public static final String SP_LOGIN_TYPE = "login_type";
    public static final String BOX_LOGIN = "boxLogin";
    public static final String WX_LOGIN = "wxLogin";

    private LoginFragment loginFragment;
    private SignUpPromptFragment signUpPromptFragment;

    @Override
    protected String webUrl() {

        // A new LoginActivityBean is passed as the default value for the argument lookup, so the
        // flag checks below run on an object either way.
        LoginActivityBean loginActivityBean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean());

        String url;
        // Box one-key login takes priority over silent login, and the standard LOGIN URL is used
        // only when neither flag is set. For one-key login the URL comes from the arguments, not
        // the config map. The login-type label follows the box type reported by the event layer,
        // and any other box type leaves the label unchanged.
        if (loginActivityBean.getBoxOneKeyLogin()) {
            //一键登录
            SyGlobalUtils.config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN);
            url = loginActivityBean.getUrl();
            LoginType boxType = SyGlobalUtils.event().getBoxType();
            if (boxType == LoginType.WX_BOX) {
                //玩心盒子
                SyGlobalUtils.config().setLoginType("玩心盒子授权登录");
            } else if (boxType == LoginType.BT_BOX) {
                SyGlobalUtils.config().setLoginType("BT盒子授权登录");
            }
        } else if (loginActivityBean.isSilentLogin()) {
            url = SyGlobalUtils.config().webUrl().get(URLType.SILENT_LOGIN);
            SyGlobalUtils.config().setLoginType("玩心静默登录");
        } else {
            url = SyGlobalUtils.config().webUrl().get(URLType.LOGIN);
        }

        Log.w(TAG, "webUrl: --->" + url);
        return url;
    }

    private WebViewLoginApi loginApi;

    @Override
    protected void loadBefore(SDKWebView sdkWebView, CallApi callApi) {
        Log.e(TAG, "loadBefore: 111111" + getActivity().getClass().getName());
        // Creates the typed JS API through which getThirdLogin and amLoginCallback later tell the
        // page that a third-party login succeeded.
        loginApi = sdkWebView.create(WebViewLoginApi.class);
        SyWebInit webInit = SyWebInit.make(getActivity());
        Log.i(TAG, "initObj: " + SyGlobalUtils.syUtil().toJson(webInit));
        // Sends the snapshot built by SyWebInit.make to the page; the reply is only logged.
        loginApi.init(webInit)
                .invoke(resp -> Log.d(TAG, "invoke: web初始化成功"));
        //register 注册 webview 功能
        AppMarket.invokeRegisterWebView(sdkWebView);
         sdkWebView.register(
                 AppMarket.singleInstance().loginWebObserver(this,sdkWebView, loginApi));

        // Registers amLoginCallback as the pending market-login callback. onDestroy passes null to
        // the same method to undo this registration.
        AppMarket.singleInstance().preloadAppMarketLoginCallback(this::amLoginCallback);
        //安装更新apk管理器  模块注册webview
       SyGlobalUtils.event().apkUpdateModuleRegisterWebView(this, sdkWebView);

        //触摸传入webView
        sdkWebView.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    Log.e(TAG, "focusY: " + event.getY());
                    sdkWebView.setFocusY(event.getY());
                    break;
            }
            return false;
        });

        // The view starts GONE and is set VISIBLE by a UI-handler task 800 ms later.
        sdkWebView.setVisibility(View.GONE);
        SyHandler.getUi().postDelayed(() -> {
            sdkWebView.setVisibility(View.VISIBLE);
        }, 800);

        LoginActivityBean loginActivityBean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean());
        Log.w(TAG, "loadBefore: getArguments-->" + SyGlobalUtils.syUtil().toJson(loginActivityBean));
        // In no-container mode the page is not where login starts. The request bean must be an
        // AmLoginInfo, which triggers the third-party login at once. Any other type, including
        // null, since instanceof fails on null, shows a toast and finishes the screen.
        if (loginActivityBean.getLoginMode() == LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN) { //无容器模式登录
            Serializable requestBean = loginActivityBean.getRequestBean();
            if (requestBean instanceof AmLoginInfo) {
                AmLoginInfo info = (AmLoginInfo) requestBean;
                if (AppMarket.config().getPlatform() == AppMarketType.YYB) {
                    // INVISIBLE keeps the view's layout space, unlike GONE. The delayed task
                    // posted above still runs afterwards and sets the view VISIBLE again at 800
                    // ms.
                    sdkWebView.setVisibility(View.INVISIBLE);
                }
                //直接调用三方登录
                getThirdLogin(info, loginActivityBean);
            } else {
                Toast.makeText(getContext(), "序列化实体异常", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: 11111");
        AppMarket.singleInstance().preloadAppMarketLoginCallback(null);
    }

    private void getThirdLogin(AmLoginInfo info, LoginActivityBean loginActivityBean) {
        // On success the login message is forwarded to the page, which continues the flow. On
        // failure the screen ends with LOGIN_FAILURE and a fixed message set on the launch bean.
        AppMarket.thirdLogin(getContext(), info, new SyThirdLoginCallback() {
            @Override
            public void loginSuccess(SyWebThirdLoginMsg loginMsg) {
                loginApi.thirdPartyLogins(loginMsg)
                        .invoke(); //通知前端三方登录成功
            }

            @Override
            public void loginFailure(Throwable throwable) {
                Log.e(TAG, "手游 三方登录失败", throwable);
                setResult(LoginRegisterActivity.LOGIN_FAILURE, loginActivityBean.setMessage("三方登录异常"));
                finish();
            }
        });
    }

    /**
     * The page calls this under the name registScreenShotingFunction after registration. It stores
     * the new user id in config and reports the registration to Cps, together with the channel id
     * and IMEI from the base message factory.
     */
    @com.torritor.lib.jsbridge.SyHandler(value = "registScreenShotingFunction")
    private void registerSuccess(@ToJson RegisterSuccessEntity resp, @DataBody String json) {
        Log.d(TAG, "registerSuccess: ");
        Log.i(TAG, "registerSuccess: 截图保存账密");
        Integer userId = resp.getUserId();
        String phone = resp.getUserName();
        resp.getPassword();
        BaseMessageFactory baseMessageFactory = SyGlobalUtils.instance().getUtilFactory().base();
        SyGlobalUtils.config().setRegisterCacheUserId(userId);
        Cps.singleInstance().registerSuccess(new CpsRegisterSuccess(userId, phone, baseMessageFactory.channelId(), baseMessageFactory.imei()));
    }

    @com.torritor.lib.jsbridge.SyHandler(value = "registRegScreenshot")
    private void registRegScreenshot() {
        //截图并保存图片
        Bitmap bitmap = Utils.createBitmapByView(getSDKWebView());
        SyGlobalUtils.syUtil().downloadForPhoto(bitmap, System.currentTimeMillis() / 1000 + ".png");
    }

    /**
     * This is the page callback after login verification and the main success path. In order it:
     * persists the user, runs the anti check, reports to Cps and patches orders, stores URLs for
     * later screens, shows optional VIP pages, records the login type, sets the result, reports
     * the event and finishes.
     */
    @com.torritor.lib.jsbridge.SyHandler(value = "registLoginVerifySuccessFunction")
    public void loginSuccess(@ToJson LoginSuccessEntity loginSuccessEntity) {
        Log.d(TAG, "loginSuccess: " + loginSuccessEntity.getUserId());
        ConfigFactory config = SyGlobalUtils.config();
        BaseMessageFactory baseMessageFactory = SyGlobalUtils.syUtil().base();
        SyUserInfo syUserInfo = new SyUserInfo();
        //sessionId
        syUserInfo.setAuthorizeCode(loginSuccessEntity.getSessionId());
        syUserInfo.setAccessToken(loginSuccessEntity.getAccessToken());

        syUserInfo.setUserId(loginSuccessEntity.getUserId());
        syUserInfo.setUserName(loginSuccessEntity.getUserName());
        syUserInfo.setPassword(loginSuccessEntity.getPassword());
        // Saved while the password is still set. The password is nulled on this same object only
        // later, just before it is attached to the result bean.
        config.saveUserInfo(syUserInfo);
        SyGlobalUtils.event().checkAnti();
        String antiUrl = loginSuccessEntity.getAntRealUrl();
        if (!TextUtils.isEmpty(antiUrl)) {
            SyGlobalUtils.event().saveAntiUrl(antiUrl);
        }
        CpsLoginSuccess cpsLoginSuccess = new CpsLoginSuccess();
        cpsLoginSuccess.setUserId(loginSuccessEntity.getUserId());
        cpsLoginSuccess.setAccessToken(loginSuccessEntity.getAccessToken());
        cpsLoginSuccess.setSessionId(loginSuccessEntity.getSessionId());
        cpsLoginSuccess.setImei(baseMessageFactory.imei());
        cpsLoginSuccess.setOaid(baseMessageFactory.oaid());
        Cps.singleInstance().loginSuccess(cpsLoginSuccess);
        //上报订单
        Cps.singleInstance().patchOrder();
        Boolean selectAutoLogin = loginSuccessEntity.getSelectAutoLogin();
        // A null value means the page sent no choice, so the stored auto-login setting is left as
        // it was.
        if (selectAutoLogin != null) {
            config.setSelectAutoLogin(selectAutoLogin);
        }
        config.webUrl().put(URLType.VOUCHER, loginSuccessEntity.getVoucherUrl());
        config.webUrl().put(URLType.FLOAT_BALL_FUN_URL, loginSuccessEntity.getFloatUrl());
        LoginSuccessEntity.ActivityLinkBean activityLink = loginSuccessEntity.getActivityLink();
        config.webUrl().put(URLType.ACTIVE_LINK_SUMMARY, activityLink.getSummary());
        config.webUrl().put(URLType.ACTIVE_LINK_FLASH, activityLink.getFlash());
        loginSuccessEntity.getIsVip();
        String giftUrl = loginSuccessEntity.getUpdateGiftUrl();
        SyGlobalUtils.event().forceGiftSaveUrl(giftUrl);
        String vipPush = loginSuccessEntity.getVipPush();
        if (!TextUtils.isEmpty(vipPush)) {
            // vipPush opens immediately and on every login, unlike vipLink below, which is delayed
            // and shown only once.
            ThirdApplicationContainerActivity.load(requireContext(),
                    new LoadConfig(vipPush).setSizeType(LoadConfig.SizeType.MEDIUM_SMALL));
        }
        String vipLink = loginSuccessEntity.getVipLink();


        SharedPreferences sp = SyGlobalUtils.syUtil().activity().sp(LOGIN_CACHE);
        // The key is per user, so user 42 gives vip_link_look_42. The flag is written inside the
        // delayed task, after the page is opened, so if that task never runs the link is offered
        // again on the next login. The link also needs an http prefix; anything else is ignored.
        String vipLinkKey = "vip_link_look_" + loginSuccessEntity.getUserId();
        boolean open = sp.getBoolean(vipLinkKey, false);
        // VIP 链接每个用户只弹出一次
        if (!open && !TextUtils.isEmpty(vipLink) && vipLink.startsWith("http")) {
            SyHandler.getUi().postDelayed(() -> {
                LoadConfig loadConfig = new LoadConfig(vipLink).setSizeType(LoadConfig.SizeType.MEDIUM_SMALL);
                ThirdApplicationContainerActivity.load(getContext(), loadConfig);
                sp.edit().putBoolean(vipLinkKey, true).apply();
            }, 2000L);
        }

        // The null check comes first because unboxing a null Boolean would throw.
        if (loginSuccessEntity.getSilentLogin() != null && loginSuccessEntity.getSilentLogin()) {
            Log.d(TAG, "当前为静默登录");
            //显示静默登录提示
            SyGlobalUtils.event().showSilentTipPopupForUserName(loginSuccessEntity.getUserName());
            SyGlobalUtils.event().floatShowEnable(false);
        }

        // A value of 1 records box login, any other non-null value records wx login, and null
        // leaves the previous entry untouched.
        if (loginSuccessEntity.getBoxLogin() != null) {
            if (loginSuccessEntity.getBoxLogin() == 1) {
                sp.edit().putString(SP_LOGIN_TYPE, BOX_LOGIN).apply();
            } else {
                sp.edit().putString(SP_LOGIN_TYPE, WX_LOGIN).apply();
            }
        }
        syUserInfo.setPassword(null);
        // The launch bean is read again here so the result keeps the caller's original fields,
        // with the user info added.
        LoginActivityBean bean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean())
                .setSyUserInfo(syUserInfo);
        setResult(LoginRegisterActivity.LOGIN_SUCCESS, bean);
        SyGlobalUtils.event().clearRoleMessage();
        SyGlobalUtils.config().setIsFromBoxExitPage(false);

        // interval_time is the milliseconds elapsed since the config event time. For example, an
        // event time 1500 ms earlier reports 1500.
        SyGlobalUtils.event().gameEvent(
                getContext(),
                ReportEnum.LOGIN_SUCCESS,
                MapUtil.builder()
                        .put("user_name", loginSuccessEntity.getUserName())
                        .put("user_id", loginSuccessEntity.getUserId())
                        .put("tel", loginSuccessEntity.getTel())
                        .put("interval_time", System.currentTimeMillis() - SyGlobalUtils.config().getEventTime())
                        .put("auto_login", loginSuccessEntity.getAutoLogin())
                        .put("login_type", loginSuccessEntity.getLoginType())
                        .build()
        );
        Log.i(TAG, "loginSuccess: 1");
        if (signUpPromptFragment != null) {
            Log.i(TAG, "loginSuccess: 2");
            signUpPromptFragment.run(this::finish);
        } else {
            Log.i(TAG, "loginSuccess: 3");
            finish();
        }
    }

    @com.torritor.lib.jsbridge.SyHandler(value = "registBackToAuthPage")
    public void registBackToAuthPage() {
        Log.w(TAG, "registBackToAuthPage: 1111-->1");
        //返回登录界面
        SyGlobalUtils.syUtil().activity().getCurrentValidActivity().finish();
        SyGlobalUtils.instance().getUtilFactory().activity().sp(LOGIN_CACHE).edit().putString(LoginFragment.SP_LOGIN_TYPE, "null").apply();
        Log.w(TAG, "registBackToAuthPage: 1111-->2");
        SyGlobalUtils.config().setChangeAccount(true);
        SyGlobalUtils.event().boxCheckOneKeyLogin(getActivity(), new BoxOneKeyCheckResultListener() {
            @Override
            public void useWxLogin(boolean isUse) {
                Log.i(TAG, "useWxLogin: start 1");
                LoginActivityBean loginActivityBean = new LoginActivityBean();
                loginActivityBean.setBoxOneKeyLogin(isUse);
                SyGlobalUtils.event().privateLogin(loginActivityBean);
            }
        });
    }

    @com.torritor.lib.jsbridge.SyHandler(value = "registShowFloatFunction")
    public void isShowFloat(@ToJson SyShowFloatConfigWebResp resp) {
        Integer isShowFloat = resp.getIsShowFloat();
        Log.e(TAG, "111-->isShowFloat: " + isShowFloat);
        if (isShowFloat == 0) {
            SyGlobalUtils.event().setFloatShowStatus(false);
        }
    }

    /**
     * Market login result handler registered in loadBefore. A null info object is replaced by an
     * empty one so that getErrorMsg can be read on every branch.
     */
    public void amLoginCallback(LoginResult loginResult, AmLoginInfo amLoginInfo) {
        if (amLoginInfo == null) {
            amLoginInfo = new AmLoginInfo();
        }
        String errorMsg = amLoginInfo.getErrorMsg();
        switch (loginResult) {
            case SUCCESS: {
                // Runs the same third-party login as getThirdLogin, but with the activity as
                // context and "登录失败" as the failure message.
                AppMarket.thirdLogin(getActivity(), amLoginInfo, new SyThirdLoginCallback() {
                    @Override
                    public void loginSuccess(SyWebThirdLoginMsg loginMsg) {
                        // 三方SDK登录成功，通知前端
                        loginApi.thirdPartyLogins(loginMsg).invoke();
                        Log.d(TAG, "loginSuccess: 三方SDK登录成功，通知前端");
                    }

                    @Override
                    public void loginFailure(Throwable throwable) {
                        Log.e(TAG, "手游 三方登录失败", throwable);
                        setResult(LoginRegisterActivity.LOGIN_FAILURE,
                                ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage("登录失败"));
                        finish();
                    }
                });
                break;
            }
            case CANCEL: {
                Log.d(TAG, "amLoginCallback: cancel");
                // A cancel passes errorMsg through unchanged, even when it is null or empty.
                setResult(LoginRegisterActivity.LOGIN_CANCEL,
                        ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage(errorMsg));
                finish();
                break;
            }
            default: {
                // Every other result counts as a failure. An empty message becomes "登录异常", and the
                // log entry carries a SyException naming the result, for example "statue =
                // FAILED".
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "登录异常";
                }
                Log.e(TAG, "三方 AppMarket 登录失败 : " + errorMsg, new SyException(String.format("statue = %s", loginResult)));
                setResult(LoginRegisterActivity.LOGIN_FAILURE,
                        ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage(errorMsg));
                finish();
                break;
            }
        }
    }


}
