/*
 * Base class for the Robolectric tests. Before each test it starts StubServer, clears the recorded
 * requests, intents and activities, and initializes the SDK with the application. The helpers
 * drive a page through SDKWebView.send, find the SDKWebView placed as an activity's content, read
 * what reached the page from TAG logs, and click views or dialog buttons; each action is followed
 * by Host.run.
 */
package com.torritor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.stub.Host;
import com.torritor.stub.StubServer;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.web.SDKWebView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The host, the stub server, the page's and the person's parts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void host() throws Exception {
        StubServer.start();
        // StubServer and Host keep static lists, so each test clears them to see only its own
        // traffic.
        StubServer.REQUESTS.clear();
        Host.INTENTS.clear();
        Host.ACTIVITIES.clear();
        SyGlobalUtils.syUtil().init(RuntimeEnvironment.getApplication());
    }

    static void setting(String key, String value) {
        // Changes the application's meta-data, which the SDK reads for settings such as
        // WX_FULL_SCREEN. Call it before the code that reads the setting runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString(key, value);
    }

    static void page(SDKWebView webView, String handlerName, String data) {
        // data is spliced in raw, so pass JSON text or null. For example, page(w, "x", null) sends
        // {"handlerName":"x","data":null}, and the handler sees the text "null".
        webView.send("{\"handlerName\":\"" + handlerName + "\",\"data\":" + data + "}");
        Host.run(100);
    }

    static SDKWebView webOf(Activity activity) {
        return (SDKWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String sent() {
        return ShadowLog.getLogsForTag(SDKWebView.TAG).toString();
    }

    static void click(String text) {
        click(Host.top().getWindow().getDecorView(), text);
        Host.run(100);
    }

    private static void click(View view, String text) {
        // Buttons are TextViews too. The whole tree is searched depth-first, and every view with
        // matching text is clicked.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Host.run(100);
    }
}
