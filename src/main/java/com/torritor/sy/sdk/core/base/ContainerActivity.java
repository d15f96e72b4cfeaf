/*
 * Activity that hosts one BaseFragment in its content view. replace commits immediately, and
 * remove also closes the Activity.
 */
package com.torritor.sy.sdk.core.base;

import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.torritor.sy.sdk.core.web.third.LoadConfig;

/**
 * 按大小显示一个 BaseFragment 的界面
 */
public class ContainerActivity extends AppCompatActivity {

    public void smallContainer(LoadConfig.SizeType sizeType) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales the window to a fraction of the screen and truncates to int. For example, a scale
        // of 0.8 on a 1080x1920 screen gives 864x1536.
        getWindow().setLayout((int) (metrics.widthPixels * sizeType.getScale()),
                (int) (metrics.heightPixels * sizeType.getScale()));
    }

    public void replace(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    public void remove(BaseFragment fragment) {
        // commitAllowingStateLoss avoids an exception when removal happens after the Activity has
        // saved its state.
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        finish();
    }
}
