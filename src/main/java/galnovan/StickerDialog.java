/*
 * Sets up a four-column grid and starts fetching sticker metadata as soon as the dialog is built.
 * When the data arrives, an ImageGridAdapter of ".png" items fills the grid. A picked bitmap
 * closes the dialog and is passed to the listener's addImageSticker.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pelnoria.logomakerpro.editor.EditorListener;

/**
 * The remote sticker grid. A picked sticker reaches addImageSticker and the dialog closes.
 */
public class StickerDialog extends Dialog {
    private EditorListener listener;

    public StickerDialog(final Context context) {
        super(context);
        setTitle("Stickers");
        final RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        setContentView(grid);
        // The fetch starts inside the constructor, before setListener can be called. The listener
        // is read only when a sticker is picked, so it must be set by then.
        MetadataFetcher.fetchMetadata(context, "Stickers_MetaData", 0, (logoDir, nameSeq, totalItems) -> {
            ImageGridAdapter adapter = new ImageGridAdapter(context, "http://images.example", logoDir, nameSeq, ".png", totalItems);
            adapter.setSelectListener((bitmap, index) -> {
                dismiss();
                listener.addImageSticker(bitmap);
            });
            grid.setAdapter(adapter);
        });
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }
}
