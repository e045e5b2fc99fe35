/*
 * Scales a bitmap to the requested size and paints it into a new ARGB_8888 bitmap through a
 * BitmapShader. The paint fills a rounded rectangle, so the corners are cut off. A white rounded
 * border can then be stroked inside the edge. Null input returns null.
 */
package com.draratra.season2.suoni.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundRectImageView {

    /*把图片缩放到outWidth x outHeight，圆角半径radius，边框宽boarder*/
    public static Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius, int boarder) {
        if (bitmap == null) {
            return null;
        }
        // The scaled copy exactly matches the output size, so the image fills the rect; the aspect
        // ratio is not kept.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
        Bitmap out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only affects the edges, since the shader image already covers the whole output.
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, outWidth, outHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A boarder of 0 or less draws no border.
        if (boarder > 0) {
            Paint boarderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            boarderPaint.setColor(Color.WHITE);
            boarderPaint.setStyle(Paint.Style.STROKE);
            boarderPaint.setStrokeWidth(boarder);
            // A stroke is centred on its path, so the rect shrinks by half the width. Example:
            // boarder 4 insets by 2, which keeps the full 4-pixel border inside the bitmap.
            rect.inset(boarder / 2f, boarder / 2f);
            canvas.drawRoundRect(rect, radius, radius, boarderPaint);
        }
        return out;
    }
}
