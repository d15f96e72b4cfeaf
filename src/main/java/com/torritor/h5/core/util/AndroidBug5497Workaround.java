package com.torritor.h5.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏窗口不按 adjustResize 缩放：每次布局后把内容高度设为可见区域，软键盘不再遮挡输入框
 */
public class AndroidBug5497Workaround {

    private final View child;

    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChild);
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private void resizeChild() {
        Rect frame = new Rect();
        child.getWindowVisibleDisplayFrame(frame);
        int usableHeight = frame.bottom;
        if (usableHeight != usableHeightPrevious) {
            child.getLayoutParams().height = usableHeight;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
