package com.torritor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torritor.h5.core.MainActivity;
import com.torritor.h5.core.R;
import com.torritor.sy.sdk.core.web.SDKWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the stub server, then MainActivity launched in Robolectric, printing
 * what a person would see. The person taps 同意; the page (no script runs here) reports its load
 * finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private int intents;
    private int messages;
    private String shown;

    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity main = Host.open(new Intent(Host.app(), MainActivity.class));
        WebView game = main.findViewById(R.id.main_web_container);
        watch(4500, main);
        System.out.println("[person] taps 同意");
        ((ViewGroup) ((ViewGroup) Host.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3).performClick();
        watch(2000, main);
        System.out.println("[page] load finished");
        // Robolectric's WebView loads no page and runs no script, so the finished load is handed
        // to the chrome client by hand as progress 100.
        shadowOf(game).getWebChromeClient().onProgressChanged(game, 100);
        watch(500, main);
    }

    private void watch(long millis, MainActivity main) {
        WebView game = main.findViewById(R.id.main_web_container);
        for (long time = 0; time < millis; time += 500) {
            Host.run(500);
            while (intents < Host.INTENTS.size()) {
                System.out.println("[app] opens " + Host.INTENTS.get(intents++).toUri(0));
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            String now = "[app] splash: " + (((ViewGroup) main.findViewById(android.R.id.content)).getChildCount() > 1) + "; dialog: " + (dialog == null ? null : shadowOf(dialog).getMessage() + ", showing " + dialog.isShowing())
                    + "; toast: " + ShadowToast.getTextOfLatestToast() + "; game web view: " + shadowOf(game).getLastLoadedUrl();
            if (!now.equals(shown)) {
                System.out.println(shown = now);
            }
            while (messages < ShadowLog.getLogsForTag(SDKWebView.TAG).size()) {
                System.out.println("[app] " + ShadowLog.getLogsForTag(SDKWebView.TAG).get(messages++).msg);
            }
        }
    }
}
