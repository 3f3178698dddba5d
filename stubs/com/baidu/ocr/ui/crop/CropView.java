// Stand-in for com.baidu.ocr.ui.crop.CropView (Baidu OCR UI, which no registry serves): shows the picture of a file
// fitted to the view and crops the part under a frame given in view coordinates.
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CropView extends View {
    private Bitmap bitmap;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilePath(String path) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        // Decodes the file at full size and does not turn the picture by its EXIF orientation,
        // whereas the Baidu OCR UI view samples the file down to fit the view and rotates it
        // upright before showing it.
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        invalidate();
    }

    private RectF shown() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    public Bitmap crop(Rect frame) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return null;
        RectF shown = shown();
        float scale = bitmap.getWidth() / shown.width();
        int left = clamp((frame.left - shown.left) * scale, bitmap.getWidth());
        int top = clamp((frame.top - shown.top) * scale, bitmap.getHeight());
        int right = clamp((frame.right - shown.left) * scale, bitmap.getWidth());
        int bottom = clamp((frame.bottom - shown.top) * scale, bitmap.getHeight());
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private static int clamp(float v, int max) {
        return Math.max(0, Math.min(max, Math.round(v)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled() && getWidth() > 0) canvas.drawBitmap(bitmap, null, shown(), null);
    }
}
