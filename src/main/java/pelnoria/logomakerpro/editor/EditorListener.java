/*
 * Callback contract through which the editor's panel fragments drive the editing surface. Each
 * panel receives an implementation via setEditorListener and forwards user actions to it as plain
 * calls: text style, typeface, shadow, background image, stickers and layer moves. Panels also ask
 * it to switch panels through openFragment and closeFragment, passing a TransformationFragment.
 * The only rules on argument values are those its callers follow.
 */
package pelnoria.logomakerpro.editor;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;

import pelnoria.logomakerpro.base.TransformationFragment;

public interface EditorListener {
    void setBackgroundImage(Bitmap bitmap);
    void moveUp();
    void createCanvas(int width, int height, String id);
    void setBackgroundColor(int color);
    /**
     * The font panel passes only Typeface.BOLD or Typeface.ITALIC here, one per button.
     */
    void setTextStyle(int style);
    void setTypeface(Typeface typeface);
    void setShadowColor(int color);
    /**
     * The shadow panel sends one axis per call. It computes that axis as seek-bar progress minus
     * 100 and passes -101 for the axis it is not changing.
     */
    void setShadowOffset(int x, int y);
    void setShadowDensity(int density);
    void setZRotation(int rotation);
    void lockLayer(int index);
    void setStickerOverlay(Bitmap overlay, int blendMode);
    void moveLeft();
    void centerVertically();
    void closeEditor();
    void setOverlayAlpha(float alpha);
    void setStickerAlpha(float alpha);
    void setYRotation(int rotation);
    void setStickerSize(int size);
    void showAddTextDialog();
    void editText();
    void setStickerText(String text);
    void addText(String text);
    void unlockLayer(int index);
    void setCornerRadius(float cornerRadius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, boolean allRound);
    void closeFragment(TransformationFragment fragment);
    void centerHorizontally();
    void addImageSticker(Bitmap bitmap);
    void setXRotation(int rotation);
    void saveImage(boolean png, boolean crop);
    void setOverlayImage(Bitmap bitmap);
    /**
     * Panels chain to the next panel by passing a freshly constructed fragment here.
     */
    void openFragment(TransformationFragment fragment);
    void setTextContent(String text);
    void setStickerColor(int color);
    void moveRight();
    void moveDown();
    void onSaveFinished();
    void loadTemplate(Bitmap template, String text1, String text2, Typeface typeface, int textColor1, int textColor2);
    void cropSavedImage(File file);
}
