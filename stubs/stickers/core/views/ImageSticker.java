// Stand-in for the sticker-view library (stickers.core.views), written for this project from its callers.
package stickers.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;

import stickers.core.views.base.StickerListener;
import stickers.core.views.base.StickerView;

/** An image sticker; the image fills the sticker, so resizing the sticker resizes the image. */
public class ImageSticker extends StickerView {
    private Bitmap original;

    public ImageSticker(Context context) {
        super(context, new ImageView(context), LayoutParams.MATCH_PARENT);
    }

    @Override
    public ImageView getMainView() {
        return (ImageView) super.getMainView();
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        getMainView().setImageBitmap(bitmap);
    }

    public void setStickerOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Tints the image's opaque pixels with color. */
    public void setColorFilter(int color) {
        getMainView().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Shows a copy of the image with overlay drawn over its opaque pixels: stretched to the image
     * when scaled is true, tiled at its own size otherwise. The original image is kept.
     */
    public void applyOverlay(Bitmap overlay, int blendMode, boolean scaled) {
        if (original == null) {
            return;
        }
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        BitmapShader shader = new BitmapShader(overlay, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        if (scaled) {
            Matrix matrix = new Matrix();
            matrix.setScale(result.getWidth() / (float) overlay.getWidth(), result.getHeight() / (float) overlay.getHeight());
            shader.setLocalMatrix(matrix);
        }
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        getMainView().setImageBitmap(result);
    }

    @Override
    public void clearFilter() {
        getMainView().clearColorFilter();
        getMainView().setImageBitmap(original);
    }
}
