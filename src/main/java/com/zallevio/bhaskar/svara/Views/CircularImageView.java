/*
 * Renders its drawable into an off-screen bitmap the size of the view, then paints a centred
 * circle with that bitmap as the shader. The result shows only the part of the image inside the
 * circle.
 */
package com.zallevio.bhaskar.svara.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its drawable clipped to a circle filling the smaller side of the view.
 */
public class CircularImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.onDraw is never called, so ImageView's own rectangular drawing does not appear; only
     * the circle is painted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn before layout or
        // when there is no image.
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        // Render the drawable at the view's size, keeping the bounds ImageView gave it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);

        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: for a 200 by 120 view the circle is centred at (100, 60) with radius 60, so the
        // 40 pixels at each side are cut away.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
