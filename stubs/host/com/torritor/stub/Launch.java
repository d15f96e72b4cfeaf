package com.torritor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torritor.h5.core.MainActivity;
import com.torritor.h5.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's host (README): the stub server, then MainActivity launched in Robolectric,
 * with what a person would see printed as it comes. The person agrees to the agreement, and the
 * page (no script runs here) reports its load finished.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private int intents;
    private int pageMessages;
    private String dialog;
    private String toast;
    private String gameUrl;

    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity main = Host.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        WebView game = main.findViewById(R.id.main_web_container);
        say("MainActivity started: splash on screen");
        watch(4500, game);
        if (Host.top() instanceof com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity) {
            ViewGroup agreement = (ViewGroup) ((ViewGroup) Host.top().findViewById(android.R.id.content)).getChildAt(0);
            say("the agreement: " + ((TextView) agreement.getChildAt(0)).getText() + " -> the person taps 同意");
            agreement.getChildAt(3).performClick();
        }
        watch(3000, game);
        say("the page reports its load finished");
        shadowOf(game).getWebChromeClient().onProgressChanged(game, 100);
        watch(500, game);
    }

    private void watch(long millis, WebView game) {
        for (long time = 0; time < millis; time += 500) {
            Host.run(500);
            for (; intents < Host.INTENTS.size(); intents++) {
                Intent intent = Host.INTENTS.get(intents);
                say((intent.getComponent() == null ? "outside app: " : "screen opened: " + intent.getComponent().getShortClassName() + " ")
                        + (intent.getExtras() == null ? intent.getDataString() : intent.getExtras()));
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            String shown = latest == null ? null : (latest instanceof AlertDialog ? shadowOf((AlertDialog) latest).getMessage() : latest)
                    + (latest.isShowing() ? "" : " (closed)");
            if (shown != null && !shown.equals(dialog)) {
                say("dialog: " + (dialog = shown));
            }
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                say("toast: " + (toast = ShadowToast.getTextOfLatestToast()));
            }
            for (; pageMessages < ShadowLog.getLogsForTag("sy-bridge").size(); pageMessages++) {
                say("page gets: " + ShadowLog.getLogsForTag("sy-bridge").get(pageMessages).msg);
            }
            String url = shadowOf(game).getLastLoadedUrl();
            if (url != null && !url.equals(gameUrl)) {
                say("game web view loads: " + (gameUrl = url));
            }
        }
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
    }
}
