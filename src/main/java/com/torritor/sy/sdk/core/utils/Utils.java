/*
 * createBitmapByView draws the view into an ARGB_8888 bitmap at its current size. An unlaid-out
 * view with zero width or height makes createBitmap throw.
 */
package com.torritor.sy.sdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Utils {

    public static Bitmap createBitmapByView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
