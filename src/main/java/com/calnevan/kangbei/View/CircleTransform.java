/*
 * Glide transformation that crops the centre square of a bitmap and paints it as a circle. It
 * draws onto a bitmap from Glide's pool when one is free, or onto a new one otherwise. The result
 * is size by size, where size is the source's shorter side, whatever outWidth and outHeight ask
 * for.
 */
package com.calnevan.kangbei.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 将图片居中裁剪为圆形
 */
public class CircleTransform extends BitmapTransformation {
    
    
    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform , int outWidth,
            int outHeight) {
        return circleCrop(pool, toTransform);
    }
    
    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square; for example, a 300x200 source gives size 200, x 50 and y
        // 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // A circle of radius size/2 centred at (r, r) touches all four edges and leaves the
        // corners undrawn.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // The class name is the cache key, so every instance counts as the same transformation.
        return getClass().getName();
    }
}
