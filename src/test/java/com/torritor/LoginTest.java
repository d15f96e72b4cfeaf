/*
 * Drives the login flow through privateLogin and the login page's handler names. It checks the
 * loaded url, the result code and bean, toasts, saved preferences, reports to StubServer and the
 * screens opened afterwards.
 */
package com.torritor;

import static com.torritor.sy.sdk.core.SyGlobalUtils.config;
import static com.torritor.sy.sdk.core.web.login.LoginRegisterActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;

import com.torritor.stub.Host;
import com.torritor.stub.StubServer;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Login-success data as the page sends it. The password must not appear in the result or the
     * logs, and vipLink makes the SDK open a container later.
     */
    private static final String SUCCESS = "{\"userId\":7,\"userName\":\"u7\",\"password\":\"pw-7\",\"voucherUrl\":\"http://v\","
            + "\"activityLink\":{},\"vipLink\":\"http://vip\",\"silentLogin\":true}";

    private static void open(LoginActivityBean bean) {
        // Both login urls are set before each open, since the bean's flags choose between them.
        config().webUrl().put(URLType.LOGIN, "http://sdk/login");
        config().webUrl().put(URLType.SILENT_LOGIN, "http://sdk/silent");
        SyGlobalUtils.event().privateLogin(bean);
        Host.run(1000);
    }

    private static SDKWebView login(LoginActivityBean bean) {
        open(bean);
        // The top activity's first fragment is the LoginFragment whose view holds the SDKWebView.
        return ((LoginFragment) ((FragmentActivity) Host.top()).getSupportFragmentManager().getFragments().get(0)).getSDKWebView();
    }

    private static LoginActivityBean result(int code) {
        Activity activity = Host.top();
        // A result is read only after the activity has finished, taking its code and the
        // LoginActivityBean stored under ActUtil.EXTRA.
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        return ActUtil.getSerializable(LoginActivityBean.class, shadowOf(activity).getResultIntent());
    }

    @Test
    public void loginPageLoadsTheChosenUrlAndInitsThePage() {
        assertEquals("http://sdk/login", shadowOf(login(new LoginActivityBean())).getLastLoadedUrl());
        // The first call to the page is registJSInitial with SyWebInit's fields, appKey first.
        assertTrue(sent().contains("{\"handlerName\":\"registJSInitial\",\"data\":{\"appKey\":\"demo-key\""));
        // silentLogin picks the silent url and sets the login type; boxOneKeyLogin loads the
        // bean's own url instead.
        assertEquals("http://sdk/silent", shadowOf(login(new LoginActivityBean().setSilentLogin(true))).getLastLoadedUrl());
        assertEquals("玩心静默登录", config().getLoginType());
        assertEquals("http://box", shadowOf(login(new LoginActivityBean().setBoxOneKeyLogin(true).setUrl("http://box"))).getLastLoadedUrl());
    }

    @Test
    public void noContainerLoginLogsInAtOnceOrClosesOnAnotherEntity() {
        LoginActivityBean bean = new LoginActivityBean().setLoginMode(LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN);
        // A NO_CONTAINER_LOGIN bean carrying an AmLoginInfo sends thirdPartyLogins at once with
        // platform NONE.
        open(bean.setRequestBean(new AmLoginInfo().setOpenId("o1")));
        assertTrue(sent().contains("{\"handlerName\":\"thirdPartyLogins\",\"data\":{\"platform\":\"NONE\",\"openId\":\"o1\"}}"));
        // A request bean of another type shows the serialization toast and closes the screen.
        open(bean.setRequestBean("x"));
        assertEquals("序列化实体异常", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top().isFinishing());
    }

    @Test
    public void loginSuccessSavesReportsOpensTheVipLinkOncePerUserAndCloses() {
        // On success the user is kept, a welcome toast shows, the voucher url is saved and the
        // user is stored under "sy-user".
        page(login(new LoginActivityBean()), "registLoginVerifySuccessFunction", SUCCESS);
        LoginActivityBean bean = result(LOGIN_SUCCESS);
        assertEquals("u7", bean.getSyUserInfo().getUserName());
        // The password is taken out of the result and never reaches the logs.
        assertNull(bean.getSyUserInfo().getPassword());
        assertFalse(ShadowLog.getLogs().toString().contains("pw-7"));
        assertEquals("u7，欢迎回来", ShadowToast.getTextOfLatestToast());
        assertEquals("http://v", config().webUrl().get(URLType.VOUCHER));
        assertTrue(SyGlobalUtils.syUtil().sp("sy-user").getString("user", "").contains("\"userName\":\"u7\""));
        // Runs long enough for the vip link to open in ThirdApplicationContainerActivity and for
        // LOGIN_SUCCESS to be reported.
        Host.run(2100);
        assertEquals(ThirdApplicationContainerActivity.class, Host.top().getClass());
        assertTrue(StubServer.REQUESTS.toString().contains("\"event\":\"LOGIN_SUCCESS\""));

        // Logging in again as the same user does not open the vip link a second time.
        page(login(new LoginActivityBean()), "registLoginVerifySuccessFunction", SUCCESS);
        Host.run(2100);
        assertNotEquals(ThirdApplicationContainerActivity.class, Host.top().getClass());
    }

    @Test
    public void registrationKeepsTheUserAndSavesAPictureOfThePage() {
        SDKWebView web = login(new LoginActivityBean());
        // registScreenShotingFunction keeps the registered user id for later.
        page(web, "registScreenShotingFunction", "{\"userId\":9,\"userName\":\"u9\",\"password\":\"p\"}");
        assertEquals(Integer.valueOf(9), config().getRegisterCacheUserId());
        web.setRight(80); // Robolectric's WebView measures 0: the host sizes it
        web.setBottom(60);
        // registRegScreenshot saves a picture of the page as a .png under the external Pictures
        // files directory.
        page(web, "registRegScreenshot", null);
        assertTrue(Host.app().getExternalFilesDir("Pictures").listFiles()[0].getName().endsWith(".png"));
    }

    @Test
    public void backToSignInReopensTheLoginPageBoxOneKeyWhenABoxIsInstalled() {
        // Going back to sign-in closes the first activity, stores "null" as the login type, marks
        // an account change and reopens login without box one-key.
        page(login(new LoginActivityBean()), "registBackToAuthPage", null);
        assertTrue(Host.ACTIVITIES.get(0).isFinishing());
        assertEquals("null", SyGlobalUtils.syUtil().sp(LoginFragment.LOGIN_CACHE).getString(LoginFragment.SP_LOGIN_TYPE, ""));
        assertTrue(config().isChangeAccount());
        Host.run(1000);
        assertFalse(ActUtil.getSerializable(LoginActivityBean.class, Host.top().getIntent()).getBoxOneKeyLogin());

        // With the box package installed, the reopened login switches to box one-key.
        PackageInfo box = new PackageInfo();
        box.packageName = "com.torritor.box.wx";
        shadowOf(Host.app().getPackageManager()).installPackage(box);
        page(webOf(Host.top()), "registBackToAuthPage", null);
        assertTrue(ActUtil.getSerializable(LoginActivityBean.class, Host.top().getIntent()).getBoxOneKeyLogin());
    }

    @Test
    public void floatSwitchZeroTurnsTheFloatBallOff() {
        // isShowFloat 0 turns the float ball off.
        page(login(new LoginActivityBean()), "registShowFloatFunction", "{\"isShowFloat\":0}");
        assertFalse(SyGlobalUtils.event().isFloatShowStatus());
    }

    @Test
    public void appMarketAnswersReachTheLoginPage() {
        login(new LoginActivityBean());
        // A success with info reaches the page as thirdPartyLogins.
        AppMarket.singleInstance().answer(LoginResult.SUCCESS, new AmLoginInfo().setOpenId("o2"));
        assertTrue(sent().contains("\"openId\":\"o2\""));
        // A success without info ends with LOGIN_FAILURE; a cancel returns the info's error
        // message; a failure without info gives the exception message.
        AppMarket.singleInstance().answer(LoginResult.SUCCESS, null);
        assertEquals("登录失败", result(LOGIN_FAILURE).getMessage());
        login(new LoginActivityBean());
        AppMarket.singleInstance().answer(LoginResult.CANCEL, new AmLoginInfo().setErrorMsg("c"));
        assertEquals("c", result(LOGIN_CANCEL).getMessage());
        login(new LoginActivityBean());
        AppMarket.singleInstance().answer(LoginResult.FAILURE, null);
        assertEquals("登录异常", result(LOGIN_FAILURE).getMessage());
    }
}
