package pelnoria.logomakerpro.editor;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;

import pelnoria.logomakerpro.base.TransformationFragment;

/**
 * Callbacks from the editing panels to the editor host. Panels receive it through
 * setEditorListener.
 */
public interface EditorListener {
    void setBackgroundImage(Bitmap bitmap);
    void clearSelection();
    void addText(int colorCode, int typeface, String text);
    void setTextColor2(int color);
    /**
     * FontSelectorFragment passes 1 for bold and 2 for italic, the values of Typeface.BOLD and
     * Typeface.ITALIC.
     */
    void setTextStyle(int style);
    void setTypeface2(Typeface typeface);
    void setShadowColor(int color);
    /**
     * TextShadowFragment changes one axis per call and passes -101 for the other.
     */
    void setShadowOffset(int x, int y);
    void setShadowDensity(int density);
    void setShadowBlur(int blur);
    void setOutlineColor(int color);
    void setImageWithAlpha(Bitmap bitmap, int alpha);
    void hideEditor();
    void showTextEditor();
    void removeSelected();
    void setScale(float scale);
    void setRotation(float rotation);
    void setLetterSpacing(int spacing);
    void setTextSize2(int size);
    void showAddTextDialog();
    void editText();
    void setText2(String text);
    void setFontPath(String path);
    void setAlpha2(int alpha);
    void setTransform(float scale, boolean y, boolean x, boolean y2, boolean x2, boolean locked);
    void closeFragment(TransformationFragment fragment);
    void resetAll();
    void setStickerImage(Bitmap bitmap);
    void setStrokeWidth(int width);
    void setFlipState(boolean y, boolean x);
    void setOverlayImage(Bitmap bitmap);
    void openFragment(TransformationFragment fragment);
    void setTextContent(String text);
    void setOpacity(int opacity);
    void moveRight();
    void undo();
    void redo();
    void loadTemplate(Bitmap bitmap, String text, String shadowType, Typeface typeface, int textColor, int backgroundColor);
    void saveToFile(File destinationFile);
}
