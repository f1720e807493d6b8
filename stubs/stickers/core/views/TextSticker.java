// Stand-in for the sticker-view library (stickers.core.views), written for this project from its callers.
package stickers.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import stickers.core.views.base.StickerListener;
import stickers.core.views.base.StickerView;

/** A text sticker; the sticker wraps its text. */
public class TextSticker extends StickerView {

    public TextSticker(Context context) {
        super(context, new TextView(context), LayoutParams.WRAP_CONTENT);
    }

    @Override
    public TextView getMainView() {
        return (TextView) super.getMainView();
    }

    public void setText(String text) {
        getMainView().setText(text);
    }

    public String getText() {
        return getMainView().getText().toString();
    }

    public void setTextColor(int color) {
        getMainView().setTextColor(color);
    }

    /** Sets the text size in pixels. */
    public void setTextSize(float size) {
        getMainView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTypeface(Typeface typeface) {
        getMainView().setTypeface(typeface);
    }

    public void setSickerOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Paints the text with overlay, stretched over the text's box once it has been laid out. */
    public void applyOverlay(Bitmap overlay, int blendMode) {
        TextView text = getMainView();
        BitmapShader shader = new BitmapShader(overlay, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        if (text.getWidth() > 0 && text.getHeight() > 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(text.getWidth() / (float) overlay.getWidth(), text.getHeight() / (float) overlay.getHeight());
            shader.setLocalMatrix(matrix);
        }
        text.getPaint().setShader(shader);
        text.invalidate();
    }

    @Override
    public void clearFilter() {
        getMainView().getPaint().setShader(null);
        getMainView().invalidate();
    }
}
