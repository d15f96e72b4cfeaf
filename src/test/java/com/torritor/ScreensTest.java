/*
 * Robolectric tests for the register prompt, the third-party web container and its web view's
 * message bridge. Each test starts a screen through the app's static launcher, then calls Host.run
 * so the main looper idles and queued activity starts become created activities. It then inspects
 * Host.top(), Host.ACTIVITIES or the logs; the fixed indexes assume these hold only this test's
 * entries.
 */
package com.torritor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torritor.h5.core.web.register.RegisterPromptActivity;
import com.torritor.stub.Host;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.SyWebInit;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ScreensTest extends AppTest {

    @Test
    public void registerPromptShowsAndSavesTheAccountClosingItClosesTheScreen() {
        RegisterPromptActivity.skip(Host.app(), new RegisterPromptActivity.RegisterMessage("u1", "p1"));
        // Two 100 ms steps: the prompt's activity exists only after Host.run has opened the queued
        // start.
        Host.run(200);
        ViewGroup prompt = (ViewGroup) ((FragmentActivity) Host.top()).getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("账号：u1\n密码：p1", ((TextView) prompt.getChildAt(0)).getText().toString());
        // decodeFile gives null for a missing or unreadable file, so this fails unless the account
        // was saved as a real image named after it.
        assertTrue(BitmapFactory.decodeFile(Host.app().getExternalFilesDir("Pictures") + "/u1.png").getWidth() > 0);
        click("关闭");
        assertTrue(Host.top().isFinishing());

        // Without the expected extra, or with a String under ActUtil.EXTRA in place of a message,
        // the prompt finishes as soon as it is set up.
        Host.open(new Intent(Host.app(), RegisterPromptActivity.class));
        assertTrue(Host.top().isFinishing());
        Host.open(new Intent(Host.app(), RegisterPromptActivity.class).putExtra(ActUtil.EXTRA, "another type"));
        assertTrue(Host.top().isFinishing());
    }

    @Test
    public void webContainerOpensAnyUrlAtEitherSize() {
        ThirdApplicationContainerActivity.load(Host.app(), new LoadConfig("http://x/1"));
        // Expected order: x/1 first in Host.ACTIVITIES and x/2 on top. The default size fills the
        // display width, while MEDIUM_SMALL takes 80% of it, e.g. 480 px gives (int) (480 * 0.8f)
        // = 384.
        ThirdApplicationContainerActivity.load(Host.app(), new LoadConfig("http://x/2").setSizeType(LoadConfig.SizeType.MEDIUM_SMALL));
        Host.run(100);
        assertEquals("http://x/1", shadowOf(webOf(Host.ACTIVITIES.get(0))).getLastLoadedUrl());
        assertEquals("http://x/2", shadowOf(webOf(Host.top())).getLastLoadedUrl());
        int width = Host.app().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, Host.ACTIVITIES.get(0).getWindow().getAttributes().width);
        assertEquals((int) (width * 0.8f), Host.top().getWindow().getAttributes().width);
        assertSame(Host.top(), SyGlobalUtils.syUtil().getCurrentValidActivity());
    }

    @Test
    public void bridgeRunsReplyCallbacksAndLogsUnknownHandlers() {
        ThirdApplicationContainerActivity.load(Host.app(), new LoadConfig("http://x"));
        Host.run(100);
        StringBuilder reply = new StringBuilder();
        // invoke sends the page a message with callbackId 1 and keeps the callback that appends to
        // reply.
        webOf(Host.top()).create(WebViewLoginApi.class).init(SyWebInit.make(Host.top())).invoke(reply::append);
        assertTrue(sent().contains("\"callbackId\":\"1\""));
        page(webOf(Host.top()), "noSuchHandler", null);
        // responseId 1 matches that callbackId, so this data object is what the callback receives
        // once Host.run has idled the looper.
        webOf(Host.top()).send("{\"responseId\":\"1\",\"data\":{\"ok\":1}}");
        Host.run(100);
        assertEquals("{\"ok\":1}", reply.toString());
        // Index 1: one sy-bridge log line is expected before the unknown-handler one.
        assertEquals("no handler: noSuchHandler", ShadowLog.getLogsForTag("sy-bridge").get(1).msg);
    }
}
