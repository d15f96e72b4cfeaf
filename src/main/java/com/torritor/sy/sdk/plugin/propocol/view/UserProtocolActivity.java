/*
 * Shows the agreement screen with buttons for the user agreement and privacy policy, plus agree
 * and disagree. toSkip stores the listener and passes both urls as extras. The link buttons open a
 * url in ThirdApplicationContainerActivity. The choice buttons close the screen and report to the
 * listener.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

/**
 * 用户协议与隐私政策，同意或拒绝后关闭
 */
public class UserProtocolActivity extends AppCompatActivity {

    /**
     * Static, so it outlives the instance; it holds the listener from the latest toSkip call.
     */
    private static OnUserProtocolResponseListener listener;

    public static void toSkip(Context context, String userUrl, String privateUrl, OnUserProtocolResponseListener responseListener) {
        listener = responseListener;
        // The context must be an Activity, since FLAG_ACTIVITY_NEW_TASK is not added here.
        context.startActivity(new Intent(context, UserProtocolActivity.class)
                .putExtra("userUrl", userUrl).putExtra("privateUrl", privateUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("请阅读并同意以下协议后开始游戏");
        layout.addView(text);
        addButton(layout, "《用户协议》", v -> open("userUrl"));
        addButton(layout, "《隐私政策》", v -> open("privateUrl"));
        addButton(layout, "同意", v -> {
            // finish only requests the close, so whatever the listener starts appears on top, such
            // as ExitActivity after a disagree.
            finish();
            listener.agree();
        });
        addButton(layout, "不同意", v -> {
            finish();
            listener.unAgree();
        });
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        layout.addView(button);
    }

    /**
     * urlKey is the extra name set by toSkip, "userUrl" or "privateUrl".
     */
    private void open(String urlKey) {
        ThirdApplicationContainerActivity.load(this, new LoadConfig(getIntent().getStringExtra(urlKey)));
    }
}
