package com.zallevio.bhaskar.svara.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs a bitmap with RenderScript's intrinsic blur, which needs API 17.
 */
public class BlurImage {

    private static final float BLUR_RADIUS = 25f;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap image) {
        Bitmap input = image.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, input);
        Allocation out = Allocation.createFromBitmap(rs, output);
        blur.setRadius(BLUR_RADIUS);
        blur.setInput(in);
        blur.forEach(out);
        out.copyTo(output);
        in.destroy();
        out.destroy();
        blur.destroy();
        rs.destroy();
        return output;
    }
}
