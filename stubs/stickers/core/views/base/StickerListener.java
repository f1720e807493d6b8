// Stand-in for the sticker-view library (stickers.core.views), written for this project from its callers.
package stickers.core.views.base;

public interface StickerListener {
    void selectSticker(StickerView view);

    void onStickerRemoved(StickerView sticker);

    void onStickerStateChanged(StickerView sticker, int state);
}
