/*
 * assistActivity hooks the first child of the content view. On every global layout it measures the
 * visible window frame and sets the child's height to frame.bottom.
 */
package com.torritor.h5.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 全屏窗口不按 adjustResize 缩放：每次布局后把内容高度设为可见区域，软键盘不再遮挡输入框
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            child.getWindowVisibleDisplayFrame(frame);
            // Comparing first avoids requesting layout on every pass, because each requestLayout
            // causes another global layout callback.
            if (child.getLayoutParams().height != frame.bottom) {
                child.getLayoutParams().height = frame.bottom;
                child.requestLayout();
            }
        });
    }
}
