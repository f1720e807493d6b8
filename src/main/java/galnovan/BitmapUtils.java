package galnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;

public class BitmapUtils {

    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Stretches the bitmap to exactly width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the bitmap, keeping its ratio, until it covers width x height, then cuts the centred
     * width x height part.
     */
    public static Bitmap fit(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap scaled = scaleBitmap(bitmap, Math.max(width, Math.round(bitmap.getWidth() * scale)), Math.max(height, Math.round(bitmap.getHeight() * scale)));
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }
}
