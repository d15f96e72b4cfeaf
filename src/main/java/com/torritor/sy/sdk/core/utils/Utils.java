package com.torritor.sy.sdk.core.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

public class Utils {

    /**
     * 按 View 当前的大小绘制成图片
     */
    public static Bitmap createBitmapByView(View view) {
        return ImageUtils.view2Bitmap(view);
    }
}
