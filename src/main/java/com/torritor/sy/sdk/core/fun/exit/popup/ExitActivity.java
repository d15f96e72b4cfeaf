/*
 * Shows a confirmation dialog that cannot be cancelled, in a separate Activity. The listener
 * arrives through the static EXIT_LISTENER set by H5SdkApi.exitAppForResult.
 */
package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.model.AppExit;

/**
 * 询问是否退出游戏
 */
public class ExitActivity extends AppCompatActivity {

    public static AppExit EXIT_LISTENER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is copied locally and the static is cleared, so it isn't held after this
        // screen; a null listener becomes a no-op.
        AppExit listener = EXIT_LISTENER != null ? EXIT_LISTENER : exitEvent -> {
        };
        EXIT_LISTENER = null;
        new AlertDialog.Builder(this)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> {
                    listener.onExit(AppExit.ExitEvent.EXIT);
                    // The listener is told first, and then every activity UtilFactory tracks is
                    // finished.
                    SyGlobalUtils.syUtil().exitApp(this);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    listener.onExit(AppExit.ExitEvent.CANCEL);
                    finish();
                })
                .show();
    }
}
