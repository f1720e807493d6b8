/*
 * Runs the logo editor screen: a canvas view (drawing_space) holds a background bitmap, an overlay
 * image view (foreGround) and stacked text and image stickers, and each sticker is mirrored by an
 * entry in two parallel layer lists shown in a draggable list. Tool fragments and dialogs call
 * back through EditorListener, and the activity sends each call either to the selected sticker or
 * to the shared canvas state. The background and overlay keep unmasked bitmaps, and every change
 * re-applies the stored corner flags and radius through applyCornerMask. canvasBitmap is first set
 * by createCanvas or by the clear-all menu item, and the background, corner-radius and overlay
 * methods read it. Saving runs SaveImageTask, optionally followed by a crop in the cropper
 * activity whose result is saved again.
 */
package pelnoria.logomakerpro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import pelnoria.logomakerpro.background.BackgroundChooserFragment;
import pelnoria.logomakerpro.background.BackgroundCornerRadiusFragment;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import pelnoria.logomakerpro.imageselect.ImageSelectorFragment;
import pelnoria.logomakerpro.editing.panels.ColorPickerFragment;
import pelnoria.logomakerpro.editing.panels.TransformFragment;
import pelnoria.logomakerpro.textedit.FontSelectorFragment;
import pelnoria.logomakerpro.textedit.TextShadowFragment;
import pelnoria.logomakerpro.item.ItemTouchListener;
import pelnoria.logomakerpro.pro.BaseActivity;

import stickers.core.views.ImageSticker;
import stickers.core.views.TextSticker;
import stickers.core.views.base.StickerListener;
import stickers.core.views.base.StickerView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import galnovan.AppConstants;
import galnovan.BackgroundDialog;
import galnovan.BitmapUtils;
import galnovan.CanvasDialog;
import galnovan.CanvasPresets;
import galnovan.CanvasSize;
import galnovan.LayerListAdapter;
import galnovan.SaveOptionsFragment;
import galnovan.StartDialog;
import galnovan.StickerDialog;
import galnovan.TextDialog;

public class DrawActivity extends BaseActivity implements EditorListener, ItemTouchListener.ItemActionListener, View.OnClickListener, StickerListener, MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {


    private  LayerListAdapter layersAdapter;
    /**
     * Corner flags from the last setCornerRadius call; they are reused whenever the background or
     * overlay is re-masked, so new images keep the chosen rounding.
     */
    boolean cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight, roundAllCorners;
    /**
     * Parallel to layerViews: the entry at index i describes the view at index i, and index 0 is
     * the topmost layer because new layers are inserted at the front.
     */
    private ArrayList<Pair<Long, String>> layerItems;
    /**
     * Sticker views in layer order, index 0 on top; swapLayers rebuilds the drawing_space children
     * from this list, so it must stay in step with layerItems.
     */
    private ArrayList<View> layerViews;
    private PopupMenu menuPopup;
    MoPubInterstitial interstitial;
    /**
     * previousSticker holds the sticker that was selected before a switch, so selectSticker can
     * tell whether the tool must change between text and image.
     */
    private StickerView selectedSticker = null, previousSticker;
    /**
     * Only the background dialog is stored here, so only that dialog is closed by dismissEditors.
     */
    private Dialog currentDialog;
    /**
     * Fragment now in fragment_container; syncToolWithSelection and dismissEditors act on it.
     */
    private TransformationFragment currentTool;
    /**
     * Unmasked canvas image; rounded copies are drawn from it, so changing the corners never
     * compounds an earlier mask.
     */
    private Bitmap canvasBitmap = null;
    private int cornerRadius = 0;
    /**
     * Unmasked copy of the fitted overlay image; null means no overlay, which also makes
     * setOverlayAlpha do nothing.
     */
    private Bitmap foregroundBitmap = null;
    private int allCornersRadius = 0;
    private Typeface currentTypeface = null;
    /**
     * Eight radii in x,y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects; indices 0, 2, 4 and 6 hold each corner's x radius.
     */
    private float[] cornerRadii = new float[8];
    /**
     * Set by the "Save and Exit" choice; onSaveFinished reads it to close the activity once the
     * image is written.
     */
    private boolean finishAfterSave = false;
    private int selectedLayerIndex = 0;
    /**
     * Becomes true when a save finishes and false on background reset; onBackPressed uses it to
     * choose between a plain exit prompt and a save prompt.
     */
    private boolean saved = false;
    private int pendingIndex = -1;
    /**
     * Tracks whether the canvas touch listener is detached, so the lock menu item can toggle it
     * and set its title.
     */
    private boolean canvasLocked = false;
    private CanvasSize canvasSize;
    /**
     * Pushes the newly selected sticker's values into the open tool so its controls match the
     * sticker; requires selectedSticker to be non-null. Alpha is turned into a percentage, e.g.
     * 0.45 becomes 45 after the int cast.
     */
    private void syncToolWithSelection() {
        Log.e("IMAGE ALPHA", selectedSticker.getAlpha() + "");
        if (currentTool instanceof TransformFragment) {
            float alpha = selectedSticker.getAlpha() * 100;
            Log.e("IMAGE ALPHA", alpha + "");
            if (selectedSticker instanceof ImageSticker) {
                ImageSticker s = (ImageSticker) selectedSticker;
                // Image stickers report their view width as the size value, while text stickers
                // below report their text size in pixels.
                currentTool.restore3dParameters(s.getXRotate(), s.getYRotate(), s.getZrotate(), s.getWidth(), (int) alpha);
            } else if (selectedSticker instanceof TextSticker) {
                TextSticker s = (TextSticker) selectedSticker;
                currentTool.restore3dParameters(s.getXRotate(), s.getYRotate(), s.getZrotate(), s.getMainView().getTextSize(), (int) alpha);


            }
        } else if (currentTool instanceof TextShadowFragment && selectedSticker instanceof TextSticker) {
            TextSticker dt = (TextSticker) selectedSticker;
            currentTool.setShadowParameters(dt.getShadowDx(), dt.getShadowDy(), dt.getShadowRadius(), dt.getShadowColor());
        }
    }

    /**
     * Hides the handles of the selected sticker and forgets both selection fields; with nothing
     * selected it leaves previousSticker as it is.
     */
    private void clearSelection() {
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
            selectedSticker = null;
            previousSticker = null;
        }
    }
/**
 * Fills the shared cornerRadii array and builds a rounded rectangle of the given size. Only
 * corners whose flag is true are written, so a corner left false keeps whatever radius an earlier
 * call stored until resetCanvasState replaces the array. Example: radius 40 with only topLeft true
 * sets cornerRadii[0] and [1] to 40.
 */
private Path buildCornerPath(float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft, int width, int height) {
    Path pathRound = new Path();
    if (topLeft) {
        cornerRadii[0] = cornerRadius;
        cornerRadii[1] = cornerRadius;
    }
    if (topRight) {
        cornerRadii[2] = cornerRadius;
        cornerRadii[3] = cornerRadius;
    }
    if (bottomRight) {
        cornerRadii[4] = cornerRadius;
        cornerRadii[5] = cornerRadius;
    }
    if (bottomLeft) {
        cornerRadii[6] = cornerRadius;
        cornerRadii[7] = cornerRadius;
    }
    RectF pathRoundRect = new RectF(0, 0, width, height);

    // CW direction only affects path winding; the rounded shape is the same either way.
    pathRound.addRoundRect(pathRoundRect, cornerRadii, Path.Direction.CW);

    return pathRound;

}
    /**
     * Creates and loads a full-screen ad using the id from resources; onBackPressed shows it on
     * "Exit Without Saving" only if isReady reports a loaded ad. The listener only logs load
     * failures.
     */
    private void loadInterstitial() {
        interstitial = new MoPubInterstitial(this,getResources().getString(R.string.mopub_inter_id));
        interstitial.load();
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                Log.e("Error =", " error ---" + moPubErrorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

            }
        });

    }
    /**
     * Closes the open dialog and the open tool.
     */
    private void dismissEditors() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        if (currentTool != null) {
            getSupportFragmentManager().beginTransaction().remove(currentTool).commit();
            currentTool = null;
        }
    }

    /**
     * The lists must exist before setupLayersList hands them to the adapter, which is why onCreate
     * calls this first.
     */
    private void initLayerLists() {
        layerItems = new ArrayList<>();
        layerViews = new ArrayList<>();
    }

    /**
     * Wires the draggable layer list. A drag selects the dragged sticker and then swaps views step
     * by step as the item passes other rows, keeping the canvas stacking in step with the list.
     */
    private void setupLayersList() {
        layersAdapter = new LayerListAdapter(layerItems, layerViews);
        layersAdapter.setListener(this);
        DragListView dlv = findViewById(R.id.layers_list);
        dlv.setLayoutManager(new LinearLayoutManager(this));
        dlv.setAdapter(layersAdapter, false);
        dlv.setCanDragHorizontally(false);
        dlv.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragging(int index, float x, float y) {
                // Each time the dragged row reaches a new position the two layers are swapped and
                // the index updated, so a drag from 0 to 3 performs the swaps 0-1, 1-2, 2-3 as the
                // row moves.
                if (index != selectedLayerIndex) {
                    swapLayers(findViewById(R.id.drawing_space), selectedLayerIndex, index);
                    selectedLayerIndex = index;
                }
            }

            @Override
            public void onItemDragStarted(int index) {
                // Selecting only when the handles are hidden avoids re-running selection for the
                // sticker already being edited.
                if (!((StickerView) layerViews.get(index)).isControlsVisible()) {
                    selectSticker((StickerView) layerViews.get(index));
                }
                selectedLayerIndex = index;
            }

            @Override
            public void onItemDragEnded(int i, int i1) {
            }
        });
    }

    private void bindClickListeners() {
        findViewById(R.id.addText).setOnClickListener(this);
        findViewById(R.id.addBackground).setOnClickListener(this);
        findViewById(R.id.addImage).setOnClickListener(this);
        findViewById(R.id.addSticker).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.forGround).setOnClickListener(this);
        findViewById(R.id.layers_button).setOnClickListener(this);
        findViewById(R.id.menu_btn).setOnClickListener(this);
    }

    private void setupMenu() {
        menuPopup = new PopupMenu(this, findViewById(R.id.menu_btn));
        menuPopup.getMenuInflater().inflate(R.menu.draw_activity_menu, menuPopup.getMenu());
        menuPopup.setOnMenuItemClickListener(this);
    }

    /**
     * Sizes the canvas frame to 60% of the screen height at full width; for a 2000 px tall display
     * this gives 1000 + 200 = 1200 px.
     */
    private void sizeCanvasFrame() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) findViewById(R.id.framewrapper).getLayoutParams();
        frameParams.height = 300;
        frameParams.height = point.y / 2 + point.y / 10;
        frameParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        findViewById(R.id.framewrapper).setLayoutParams(frameParams);
        findViewById(R.id.framewrapper).invalidate();
    }

    /**
     * With the IS_T_S extra set, a StartDialog opens first; otherwise the canvas size dialog opens
     * straight away. createCanvas checks the same extra to decide whether to open the background
     * chooser.
     */
    private void showStartDialog() {
        if (getIntent().getBooleanExtra("IS_T_S", false)) {
            StartDialog dialog = new StartDialog(this);
            dialog.setListener(this);
            dialog.show();
        } else {
            showCanvasDialog();
        }
    }

    /**
     * Type 1 opens the font tool for text stickers, type 2 the transform tool flagged for image
     * stickers; any other value opens nothing.
     */
    private void openStickerTool(int type) {
        TransformationFragment tool;
        if (type == 1) {
            tool = new FontSelectorFragment();
        } else if (type == 2) {
            tool = new TransformFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_IMG_STICKER", true);
            tool.setArguments(bundle);

        } else {
            return;
        }
        // openFragment reads selectedSticker to fill the transform tool's arguments, so callers
        // set the selection before calling this.
        openFragment(tool);
    }

    /**
     * A new array is created because buildCornerPath only writes flagged corners; this is the step
     * here that clears stale radii.
     */
    private void resetCanvasState() {
        findViewById(R.id.foreGround).setBackground(null);
        canvasBitmap = null;
        foregroundBitmap = null;
        cornerRadii = new float[8];
        cornerRadius = 0;
        allCornersRadius = 0;
        cornerBottomLeft = false;
        cornerBottomRight = false;
        cornerTopLeft = false;
        cornerTopRight = false;
    }
    /**
     * Rebuilds the canvas children: the overlay view is added first so it sits at the bottom, then
     * layers from the last index down to 0, so index 0 is drawn last and appears on top. Example:
     * [A,B,C] swapped 0 and 2 becomes [C,B,A], added as A, B, C with C on top.
     */
    private void swapLayers(ViewGroup parent, int firstLayer, int secondLayer) {
        View foreground = findViewById(R.id.foreGround);
        parent.removeAllViews();
        parent.addView(foreground);
        Collections.swap(layerViews, firstLayer, secondLayer);
        for (int i = layerViews.size() - 1; i >= 0; i--) {
            parent.addView(layerViews.get(i));
        }
    }

    /**
     * Clearing the translation first leaves the CENTER_HORIZONTAL rule as the only thing placing
     * the sticker; requestLayout applies the changed rule.
     */
    @Override
    public void centerHorizontally() {
        if (selectedSticker != null) {
            selectedSticker.setTranslationX(0f);
            ((RelativeLayout.LayoutParams) selectedSticker.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            selectedSticker.requestLayout();

        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * png true saves PNG and false saves JPG. The fourth argument is true when the canvas is not
     * square. crop switches on crop mode.
     */
    @Override
    public void saveImage(boolean png, boolean crop) {
        View drawingSpace = findViewById(R.id.drawing_space);
        // The square check decides the flag passed as the task's fourth argument; a 1080x1080
        // canvas gives false. Height is passed before width.
        boolean notSquare = canvasSize.getHeight() != canvasSize.getWidth();
        SaveImageTask task = new SaveImageTask(drawingSpace, canvasSize.getHeight(), canvasSize.getWidth(), notSquare);
        task.setCallback(this);
        task.setFormat(png ? "png" : "jpg");
        if (crop) {
            task.setCropMode(true);
        }
        task.execute();

    }

    @Override
    public void setStickerAlpha(float alpha) {
        selectedSticker.setAlpha(alpha);
    }

    /**
     * Makes view the selection and shows its handles. When switching between a text and an image
     * sticker the matching tool opens first (font tool for text, transform tool for image), then
     * the open tool is refreshed with the new sticker's values. Selecting the current sticker
     * again does nothing.
     */
    @Override
    public void selectSticker(StickerView view) {
        if (view == selectedSticker) {
            return;
        } else if (selectedSticker != null) {
            previousSticker = selectedSticker;
            selectedSticker.setControlsVisibility(false);
            // Set before openStickerTool because openFragment reads selectedSticker to build the
            // transform tool's arguments.
            selectedSticker = view;
            if (previousSticker instanceof ImageSticker && view instanceof TextSticker) {
                openStickerTool(1);
            } else if (previousSticker instanceof TextSticker && view instanceof ImageSticker) {
                openStickerTool(2);
            }
            selectedSticker = view;
            selectedSticker.setControlsVisibility(true);
            syncToolWithSelection();
        } else {
            selectedSticker = view;
            view.setControlsVisibility(true);
            if (selectedSticker instanceof ImageSticker) {
                openStickerTool(2);
            } else if (selectedSticker instanceof TextSticker) {
                openStickerTool(1);
            }
        }


    }

    /**
     * Re-enables listening on the layer at index, attaches this activity as its listener again,
     * and selects it. lockLayer does the reverse.
     */
    @Override
    public void unlockLayer(int index) {
        StickerView sticker1 = (StickerView) layerViews.get(index);
        sticker1.enableListening();
        if (sticker1 instanceof ImageSticker) {
            ((ImageSticker) sticker1).setStickerOperationListener(this);
        } else if (sticker1 instanceof TextSticker) {
            ((TextSticker) sticker1).setSickerOperationListener(this);
        }
        selectSticker(sticker1);
    }

    @Override
    public void setStickerText(String text) {
        if (selectedSticker instanceof TextSticker) {
            TextSticker ts = (TextSticker) selectedSticker;
            ts.getMainView().setText(text);
        }
    }

    /**
     * Closing the shadow or color tool swaps in the save options panel instead of leaving the area
     * empty; other tools are removed. Either way the selection is cleared and its handles hidden.
     */
    @Override
    public void closeFragment(TransformationFragment fragment) {
        if (fragment instanceof TextShadowFragment || fragment instanceof ColorPickerFragment) {
            SaveOptionsFragment sof = new SaveOptionsFragment();
            currentTool = sof;
            sof.setEditorListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, sof).commit();
        } else {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            currentTool = null;
        }
        if (selectedSticker != null) {
            selectedSticker.setControlsVisibility(false);
        }
        selectedSticker = null;
        previousSticker = null;
    }

    /**
     * Adds a black text sticker centred on the canvas, records it as the new top layer at index 0
     * of both lists and selects it, which opens the font tool.
     */
    @Override
    public void addText(String stickerText) {
        TextSticker text = new TextSticker(this);
        text.setSickerOperationListener(this);
        text.setText(stickerText);
        text.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams effectParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        effectParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout rl = findViewById(R.id.drawing_space);
        rl.addView(text, effectParams);
        text.setTranslationY(0);
        text.setTranslationX(0);
        text.requestLayout();
        // generateViewId provides a unique number used as the layer entry's id.
        final int index = View.generateViewId();
        layerItems.add(0, new Pair<Long, String>((long) index, "Item 1"));
        layersAdapter.notifyDataSetChanged();
        layerViews.add(0, text);
        selectSticker(text);
    }

    /**
     * Returns a copy of bitmap whose corners outside the rounded rectangle are transparent: the
     * rounded shape is painted white, then SRC_IN draws the bitmap only where that shape is
     * opaque. A null bitmap gives null. It also stores the radius in cornerRadius and, when
     * allRound is set, in allCornersRadius, which openFragment later passes to the corner tool.
     */
    public Bitmap applyCornerMask(Bitmap bitmap, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, boolean allRound, int cornerRadius) {
        if (bitmap == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Starting fully transparent is what leaves the cut-off corners clear in the ARGB_8888
        // output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        this.cornerRadius = cornerRadius;
        float cornerValue = this.cornerRadius;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        if (allRound) {
            allCornersRadius = cornerRadius;
            cornerValue = cornerRadius;
            // allRound overrides the four individual flags, so every corner gets the same radius.
            topLeft = topRight = bottomLeft = bottomRight = true;
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        } else {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        Path pathRound = buildCornerPath(cornerValue, topLeft, topRight, bottomRight, bottomLeft, imageWidth, imageHeight);

        canvas.drawPath(pathRound, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void setShadowOffset(int xOffset, int yOffset) {
        if (selectedSticker instanceof TextSticker) {
            // -101 leaves the offset unchanged
            if (yOffset != -101) {
                selectedSticker.setShadowDy(yOffset);
            }
            if (xOffset != -101) {
                selectedSticker.setShadowDx(xOffset);
            }
        }
    }

    /**
     * Opens a tool in fragment_container after filling its arguments from the current state:
     * shadow values for text, rotation, alpha and size for the transform tool, an image flag for
     * the color picker, and current radii for the corner tool. The transform branch requires a
     * non-null selection and the corner branch requires canvasBitmap.
     */
    @Override
    public void openFragment(TransformationFragment fragment) {
        if (fragment instanceof TextShadowFragment && selectedSticker instanceof TextSticker) {
            Bundle args = new Bundle();
            args.putInt(AppConstants.KEY_SHADOW_DX, selectedSticker.getShadowDx());
            args.putInt(AppConstants.KEY_SHADOW_DY, selectedSticker.getShadowDy());
            args.putInt(AppConstants.KEY_SHADOW_DENSITY, selectedSticker.getShadowRadius());
            args.putInt(AppConstants.KEY_SHADOW_COLOR, selectedSticker.getShadowColor());
            fragment.setArguments(args);
        } else if (fragment instanceof TransformFragment) {
            Bundle args = new Bundle();
            args.putInt("X ROTATION", selectedSticker.getXRotate());
            args.putInt("Y ROTATION", selectedSticker.getYRotate());
            args.putInt("Z ROTATION", selectedSticker.getZrotate());
            args.putInt("ALPHA_VALUE", (int) (selectedSticker.getAlpha() * 100));
            if (selectedSticker instanceof TextSticker) {
                args.putBoolean("I_T_S", true);
                args.putInt("SIZE VALUE", (int) ((TextSticker) selectedSticker).getMainView().getTextSize());
            } else {
                // An image sticker not yet laid out has width 0, so half the screen width is sent
                // instead, e.g. 540 on a 1080 px wide display.
                args.putInt("SIZE VALUE", selectedSticker.getMainView().getWidth() == 0 ? getResources().getDisplayMetrics().widthPixels / 2 : selectedSticker.getWidth());
                args.putBoolean("I_T_S", false);
            }
            fragment.setArguments(args);
        } else if (fragment instanceof ColorPickerFragment && selectedSticker instanceof ImageSticker) {
            Bundle b = new Bundle();
            b.putBoolean("IS_IMG_STICKER", true);
            fragment.setArguments(b);
        } else if (fragment instanceof BackgroundCornerRadiusFragment) {
            Bundle b = new Bundle();
            // The largest radius offered is half the canvas width, e.g. 300 for a 600 px wide
            // canvas, which is enough to round a full edge.
            b.putInt("MAX_BG_RADIUS", canvasBitmap.getWidth() / 2);
            b.putInt("CRTL", (int) cornerRadii[0]);
            b.putInt("CRTR", (int) cornerRadii[2]);
            b.putInt("CRBR", (int) cornerRadii[4]);
            b.putInt("CRBL", (int) cornerRadii[6]);
            b.putInt("CRA", allCornersRadius);
            fragment.setArguments(b);
        }
        // The tool reports back through this activity, and currentTool is recorded so later
        // selection changes and dismissEditors can reach it.
        fragment.setEditorListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        currentTool = fragment;

    }

    @Override
    public void setTypeface(Typeface type) {
        if (selectedSticker instanceof TextSticker) {
            ((TextSticker) selectedSticker).getMainView().setTypeface(type);
            // The typeface is remembered so setTextStyle can go back to it when it resets the
            // style to normal.
            currentTypeface = type;
        }
    }

    /**
     * Each arrow step nudges the selection by one pixel; the same holds for moveUp, moveLeft and
     * moveRight.
     */
    @Override
    public void moveDown() {
        if (selectedSticker != null) {
            selectedSticker.setY(selectedSticker.getY() + 1);

        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when SaveImageTask finishes: closes any tool or dialog, marks the work saved, and
     * finishes the activity when the save was started by "Save and Exit".
     */
    @Override
    public void onSaveFinished() {
        dismissEditors();
        saved = true;
        if (finishAfterSave) {
            finish();
        }
        findViewById(R.id.drawing_space).setDrawingCacheEnabled(false);
    }

    @Override
    public void setShadowColor(int color) {
        if (selectedSticker instanceof TextSticker) {
            selectedSticker.setShadowColor(color);
        }
    }

    @Override
    public void setZRotation(int rotation) {
        selectedSticker.setZRotate(rotation);
    }

    @Override
    public void moveRight() {
        if (selectedSticker != null) {
            selectedSticker.setX(selectedSticker.getX() + 1);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the canvas size dialog, which calls createCanvas with the chosen size and preset id.
     */
    public void showCanvasDialog() {
        CanvasDialog dialog = new CanvasDialog(this);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Resets the canvas state and sizes drawing_space for a new canvas. A canvas larger than the
     * screen in either direction is halved, e.g. 3000x3000 on a 1080x2340 display becomes
     * 1500x1500, and the view takes the bitmap's size. Then a white background is drawn and the
     * touch listener attached.
     */
    @Override
    public void createCanvas(int x, int y, String id) {
        dismissEditors();
        resetCanvasState();
        if (id.equals(CanvasPresets.CUSTOM)) {
            canvasSize = new CanvasSize(x, y);
        } else {
            // For a preset id the stored size comes from the preset table, while the bitmap below
            // is built from x and y.
            canvasSize = CanvasPresets.presets.get(id);
        }
        // RGB_565 has no alpha channel; corner transparency comes from applyCornerMask, which
        // always produces an ARGB_8888 copy.
        Bitmap canvasContent = Bitmap.createBitmap(x, y, Bitmap.Config.RGB_565);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.drawing_space).getLayoutParams();
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (y > getResources().getDisplayMetrics().heightPixels || x > screenWidth) {

            canvasContent = Bitmap.createScaledBitmap(canvasContent, x / 2, y / 2, true);
            findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), canvasContent));
            canvasBitmap = canvasContent;
            layoutParams.width = canvasBitmap.getWidth();
            layoutParams.height = canvasBitmap.getHeight();
        } else {
            layoutParams.width = x;
            layoutParams.height = y;
            canvasBitmap = canvasContent;
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The touch listener is attached here, so touches on the canvas work only after a canvas
        // exists; the lock menu item detaches and re-attaches it.
        findViewById(R.id.drawing_space).setOnTouchListener(new ItemTouchListener(this));
        // This must come after canvasBitmap is assigned, because setBackgroundColor draws straight into
        // canvasBitmap.
        setBackgroundColor(Color.WHITE);
        if (!getIntent().getBooleanExtra("IS_T_S", false)) {
            openFragment(new BackgroundChooserFragment());
        }
        // Records the preset id in CanvasPresets.
        CanvasPresets.select(id);
    }

    /**
     * Toggles bold or italic on the selected text. Asking for a style the text already has, or any
     * request while it is bold-italic, resets it to normal with the remembered typeface; asking
     * bold on italic text, or italic on bold text, combines them. Any exception, such as from a
     * null typeface, is swallowed and the text is left unchanged.
     */
    @Override
    public void setTextStyle(int style) {
        if (selectedSticker instanceof TextSticker) {
            try {
                TextView tv = ((TextSticker) selectedSticker).getMainView();
                Typeface tf = tv.getTypeface();
                if ((style == Typeface.BOLD && tf.getStyle() == Typeface.BOLD) || (style == Typeface.ITALIC && tf.getStyle() == Typeface.ITALIC) || tf.getStyle() == Typeface.BOLD_ITALIC) {
                    tv.setTypeface(currentTypeface, Typeface.NORMAL);
                } else if ((style == Typeface.BOLD && tf.getStyle() == Typeface.ITALIC) || (style == Typeface.ITALIC && tf.getStyle() == Typeface.BOLD)) {
                    tv.setTypeface(tf, Typeface.BOLD_ITALIC);
                } else if (tf.getStyle() == Typeface.BOLD_ITALIC && style == Typeface.BOLD) {
                    tv.setTypeface(tf, Typeface.ITALIC);
                } else if (tf.getStyle() == Typeface.BOLD_ITALIC && style == Typeface.ITALIC) {
                    tv.setTypeface(tf, Typeface.BOLD);
                } else {
                    tv.setTypeface(tf, style);
                }
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void centerVertically() {
        if (selectedSticker != null) {
            selectedSticker.setTranslationY(0f);
            ((RelativeLayout.LayoutParams) selectedSticker.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            selectedSticker.requestLayout();
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets or clears the overlay shown over the canvas. A non-null image is fitted to the canvas
     * bitmap's size, masked with the current corners and shown at 30% opacity.
     */
    @Override
    public void setOverlayImage(Bitmap image) {
        if (image == null) {
            findViewById(R.id.foreGround).setBackground(null);
            foregroundBitmap = null;
        } else {
            image = BitmapUtils.fit(image, canvasBitmap.getWidth(), canvasBitmap.getHeight());
            // The unmasked copy is kept so that later corner changes in setCornerRadius re-mask from
            // the original, not from an already rounded image.
            foregroundBitmap = Bitmap.createBitmap(image);
            image = applyCornerMask(image, cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight, roundAllCorners, cornerRadius);
            findViewById(R.id.foreGround).setBackground(new BitmapDrawable(getResources(), image));
            // setOverlayAlpha only acts while foregroundBitmap is non-null, which is why
            // foregroundBitmap is assigned earlier in this branch.
            setOverlayAlpha(0.3f);
        }
    }

    /**
     * Reopens the background chooser with nothing selected and marks the work unsaved so leaving
     * asks about saving again.
     */
    @Override
    public void onBackgroundReset() {
        openFragment(new BackgroundChooserFragment());
        clearSelection();
        saved = false;
    }

    /**
     * Text stickers take the size as pixel text size; image stickers become size by size square,
     * e.g. 300 gives a 300x300 view.
     */
    @Override
    public void setStickerSize(int size) {
        if (selectedSticker instanceof TextSticker) {
            ((TextSticker) selectedSticker).getMainView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        } else if (selectedSticker instanceof ImageSticker) {
            ViewGroup.LayoutParams layoutParams = selectedSticker.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            selectedSticker.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setStickerColor(int color) {
        if (selectedSticker instanceof TextSticker) {
            ((TextSticker) selectedSticker).setTextColor(color);
        } else if (selectedSticker instanceof ImageSticker) {
            ((ImageSticker) selectedSticker).setColorFilter(color);
        }
    }

    /**
     * A mutable ARGB_8888 copy is kept unmasked so setBackgroundColor can draw into it and
     * setCornerRadius can re-mask it; only a rounded copy is shown.
     */
    @Override
    public void setBackgroundImage(Bitmap image) {
        canvasBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        image = applyCornerMask(Bitmap.createBitmap(image), cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight, roundAllCorners, cornerRadius);
        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), image));
    }

    /**
     * Stores the corner choice for later masks and re-masks both the background and, if present,
     * the overlay from their unmasked bitmaps. The float radius is truncated, so 12.7 becomes 12.
     */
    @Override
    public void setCornerRadius(float cornerRadius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight, boolean allRound) {
        cornerTopLeft = topLeft;
        cornerTopRight = topRight;
        cornerBottomRight = bottomRight;
        cornerBottomLeft = bottomLeft;
        roundAllCorners = allRound;
        int i = (int) cornerRadius;
        Bitmap b = applyCornerMask(canvasBitmap, topLeft, topRight, bottomLeft, bottomRight, allRound, i);
        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), b));
        if (foregroundBitmap != null) {
            b = applyCornerMask(foregroundBitmap, topLeft, topRight, bottomLeft, bottomRight, allRound, i);
            findViewById(R.id.foreGround).setBackground(new BitmapDrawable(getResources(), b));
        }
    }

    @Override
    public void showAddTextDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.setListener(this);
        dialog.show();
        dialog.show();
    }

    @Override
    public void setYRotation(int rotation) {
    selectedSticker.setYRotate(rotation);


    }

    @Override
    public void moveLeft() {
        if (selectedSticker != null) {
            selectedSticker.setX(selectedSticker.getX() - 1);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds an image sticker on top of the canvas, inserts it as layer 0 and selects it, which
     * opens the transform tool. Its label is its child position in drawing_space, e.g. "3" when it
     * becomes the fourth child.
     */
    @Override
    public void addImageSticker(Bitmap image) {
        ImageSticker itemToAdd = new ImageSticker(this);
        itemToAdd.setStickerOperationListener(this);
        itemToAdd.setImageBitmap(image);
        ((ViewGroup) findViewById(R.id.drawing_space)).addView(itemToAdd);
        itemToAdd.requestLayout();
        final int index = View.generateViewId();
        int p = ((ViewGroup) findViewById(R.id.drawing_space)).getChildCount() - 1;
        layerItems.add(0, new Pair<Long, String>((long) index, String.valueOf(p)));
        layersAdapter.notifyDataSetChanged();
        layerViews.add(0, itemToAdd);
        selectSticker(itemToAdd);
    }

    /**
     * Opens the text dialog prefilled with the current text; the cast requires the selection to be
     * a text sticker.
     */
    @Override
    public void editText() {
        TextSticker dt = ((TextSticker) selectedSticker);
        String currentText = dt.getText();
        TextDialog dialog = new TextDialog(this, currentText);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void moveUp() {
        if (selectedSticker != null) {
            selectedSticker.setY(selectedSticker.getY() - 1);
        } else {
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a template from three layers: the image, sized to the "Logo" preset and centred at
     * the top, a main text below it, and a slogan below that. Each view gets a generated id so the
     * BELOW rules can refer to it, and each is inserted at index 0, so the slogan ends up as the
     * top layer. Empty texts are replaced by placeholder words.
     */
    @Override
    public void loadTemplate(Bitmap template, String text1, String text2, Typeface typeface, int textColor1, int textColor2) {
        dismissEditors();
        RelativeLayout parent = findViewById(R.id.drawing_space);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        currentTypeface = typeface;
        ImageSticker mainTemplate = new ImageSticker(this);
        mainTemplate.setImageBitmap(template);
        mainTemplate.setStickerOperationListener(this);
        mainTemplate.setControlsVisibility(false);
        mainTemplate.setId(View.generateViewId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.width = CanvasPresets.presets.get("Logo").getWidth();
        params.height = CanvasPresets.presets.get("Logo").getHeight();
        parent.addView(mainTemplate, params);
        final Long index = (long) View.generateViewId();
        layerItems.add(0, new Pair<>(index, "item"));
        layerViews.add(0, mainTemplate);
        // Selecting the image opens the transform tool for it; the two text layers are added
        // without being selected.
        selectSticker(mainTemplate);
        layersAdapter.notifyDataSetChanged();
        if (text1.length() == 0) {
            text1 = "Temp Text";
        }
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextSticker textTemplate = new TextSticker(this);
        textTemplate.setControlsVisibility(false);
        // Text size scales with screen width, e.g. 1080 / 12 = 90 for the main text and 1080 / 17
        // = 63 for the slogan.
        textTemplate.setTextSize(getResources().getDisplayMetrics().widthPixels / 12);
        textTemplate.setId(View.generateViewId());
        textTemplate.setTypeface(typeface);
        textTemplate.setTextColor(textColor1);
        textTemplate.setText(text1);
        textTemplate.setSickerOperationListener(this);
        params.addRule(RelativeLayout.BELOW, mainTemplate.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(textTemplate, params);
        // Moves the main text up by a twentieth of the screen height, e.g. -100 on a 2000 px
        // display; the slogan is moved up by a tenth.
        textTemplate.setY(-(getResources().getDisplayMetrics().heightPixels / 20));
        final Long index1 = (long) View.generateViewId();
        layerItems.add(0, new Pair<>(index1, "item"));
        layerViews.add(0, textTemplate);
        layersAdapter.notifyDataSetChanged();
        if (text2.length() == 0) {
            text2 = "SLOGAN";
        }
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextSticker subTextTemplate = new TextSticker(this);
        subTextTemplate.setControlsVisibility(false);
        subTextTemplate.setText(text2);
        subTextTemplate.setTextSize(getResources().getDisplayMetrics().widthPixels / 17);
        subTextTemplate.setSickerOperationListener(this);
        subTextTemplate.setTypeface(typeface);
        subTextTemplate.setTextColor(textColor2);
        params.addRule(RelativeLayout.BELOW, textTemplate.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(subTextTemplate, params);
        final Long index2 = (long) View.generateViewId();
        layerItems.add(0, new Pair<>(index2, "item"));
        layerViews.add(0, subTextTemplate);
        subTextTemplate.setY(-(getResources().getDisplayMetrics().heightPixels / 10));
        layersAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after a sticker deletes itself: clears the selection, closes the open tool and drops
     * the matching entry from both layer lists, found by identity. If the sticker is not in the
     * list, index stays 0 and the first entry is removed.
     */
    @Override
    public void onStickerRemoved(StickerView sticker) {
        previousSticker = null;
        selectedSticker = null;
        if (currentTool != null) {
            getSupportFragmentManager().beginTransaction().remove(currentTool).commit();
            currentTool = null;
        }
        int index = 0;
        for (int i = 0; i < layerViews.size(); i++) {
            if (sticker == layerViews.get(i)) {
                index = i;
                break;
            }
        }
        layerItems.remove(index);
        layerViews.remove(index);
        layersAdapter.notifyDataSetChanged();
    }

    @Override
    public void setXRotation(int rotation) {
        selectedSticker.setXRotate(rotation);
    }

    @Override
    public void closeEditor() {
        finish();
    }

    /**
     * Opens the cropper on a saved file; the result arrives in onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    @Override
    public void cropSavedImage(File file) {
        CropImage.activity(Uri.fromFile(file))
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    public void onStickerStateChanged(StickerView sticker, int state) {

    }


    /**
     * Handles the cropper result: on success the cropped image is loaded from its Uri and saved
     * again through SaveImageTask. A cancelled crop does nothing, a load failure is only printed,
     * and other request codes go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImageView.CropResult result = CropImage.getActivityResult(data);

            if (RESULT_OK == resultCode) {
                Uri resultUri = result.getUri();

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    SaveImageTask task = new SaveImageTask(bitmap, this);
                    task.setCallback(this);
                    task.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        } else super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * When saved is set, the dialog only confirms exit. Otherwise "Save and Exit" starts a PNG
     * save and sets finishAfterSave, which onSaveFinished() checks. "Exit Without Saving" shows the
     * interstitial if one is ready and then leaves.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Exit");
        if (saved) {
            dialog.setMessage("Exit Editor?");
            dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        } else {
            dialog.setMessage("Unsaved Work Will  Lost");
            dialog.setPositiveButton("Save and Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sets the flag that onSaveFinished checks, so the activity closes once the
                    // PNG is written.
                    saveImage(true, false);
                    finishAfterSave = true;
                    dismissEditors();
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            dialog.setNeutralButton("Exit Without Saving", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(interstitial.isReady()) {
                        interstitial.show();
                    }
                    // Calls the base implementation directly; calling onBackPressed here would
                    // just show this dialog again.
                    DrawActivity.super.onBackPressed();
                }
            });
        }
        dialog.show();
    }

    /**
     * Toggles the layer list, shows the menu, or opens the matching dialog or tool. The background
     * dialog returns early because it is stored in currentDialog; text and sticker dialogs are
     * shown at the end without being stored, and tools go through openFragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layers_button) {
            View list = findViewById(R.id.layers_list);
            final boolean isVisible = (list.getVisibility() == View.VISIBLE);
            list.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.menu_btn) {
            menuPopup.show();
        } else {
            Dialog dialog = null;
            if (v.getId() == R.id.addText) {
                dialog = new TextDialog(this);
                ((TextDialog) dialog).setListener(this);
            } else if (v.getId() == R.id.addBackground) {
                dialog = new BackgroundDialog(this);
                ((BackgroundDialog) dialog).setListener(this);
                dialog.show();
                currentDialog = dialog;
                return;
            } else if (v.getId() == R.id.addSticker) {
                dialog = new StickerDialog(this);
                ((StickerDialog) dialog).setListener(this);
            } else {
                TransformationFragment tool = null;
                if (v.getId() == R.id.addImage) {
                    tool = new ImageSelectorFragment();
                } else if (v.getId() == R.id.save) {
                    tool = new SaveOptionsFragment();
                } else if (v.getId() == R.id.forGround) {
                    tool = new BackgroundChooserFragment();
                } else {
                    return;
                }
                openFragment(tool);
                return;
            }
            dialog.show();
        }
    }

    /**
     * Order matters: the layout must be set before the steps that look up its views, the layer
     * lists must exist before the adapter is built from them, and the popup menu needs the menu
     * button from the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initPurchases(this);
        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.draw_layout);
        sizeCanvasFrame();

        bindClickListeners();
        initLayerLists();
        setupLayersList();
        showStartDialog();
        setupMenu();
        loadInterstitial();

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.create_new_canvas) {
            showCanvasDialog();

        } else if (item.getItemId() == R.id.clearall_menu_btn) {
            findViewById(R.id.foreGround).setBackground(null);
            View foreground = findViewById(R.id.foreGround);
            findViewById(R.id.drawing_space).setBackgroundColor(Color.WHITE);
            ((ViewGroup) findViewById(R.id.drawing_space)).removeAllViews();
            ((ViewGroup) findViewById(R.id.drawing_space)).addView(foreground);
            resetCanvasState();
            Bitmap bmp = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), bmp));
            canvasBitmap = Bitmap.createBitmap(bmp);
            layerViews.clear();
            layerItems.clear();
            layersAdapter.notifyDataSetChanged();
            openFragment(new BackgroundChooserFragment());
        } else if (item.getItemId() == R.id.active_deactive_snap) {
            View grid = findViewById(R.id.grid_back);
            // The grid is toggled between visible and gone and the title follows; an INVISIBLE
            // grid is left unchanged and false is returned.
            if (grid.getVisibility() == View.VISIBLE) {
                grid.setVisibility(View.GONE);
                item.setTitle("Activate Snap");
            } else if (grid.getVisibility() == View.GONE) {
                grid.setVisibility(View.VISIBLE);
                item.setTitle("Deactivate Snap");
            } else {
                return false;
            }
        } else if (item.getItemId() == R.id.lock_canvas) {
            // Removing the canvas touch listener stops ItemTouchListener from handling canvas
            // touches; unlocking attaches a new listener instance.
            if (!canvasLocked) {
                findViewById(R.id.drawing_space).setOnTouchListener(null);
                canvasLocked = true;
                item.setTitle("Unlock Canvas");
            } else {
                findViewById(R.id.drawing_space).setOnTouchListener(new ItemTouchListener(this));
                canvasLocked = false;
                item.setTitle("Lock Canvas");
            }
        } else if (item.getItemId() == R.id.how_to) {
            Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_LONG).show();
        }
        else if (item.getItemId()==R.id.pruchase_menu_btn)
        {
            showPurchaseDialog(" Purchase ALL");

        }
        else if (item.getItemId()==R.id.p_policy)
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_link)));
            startActivity(browserIntent);
        }

        return false;
    }

    /**
     * Stops the layer at index from reacting to touches and detaches this activity as its
     * listener, then reopens the background chooser and clears the selection so the locked layer
     * is no longer edited.
     */
    @Override
    public void lockLayer(int index) {
        StickerView s = (StickerView) layerViews.get(index);
        s.disableListening();
        if (s instanceof ImageSticker) {
            ((ImageSticker) s).setStickerOperationListener(null);
        } else if (s instanceof TextSticker) {
            ((TextSticker) s).setSickerOperationListener(null);
        }
        openFragment(new BackgroundChooserFragment());
        clearSelection();
    }

    /**
     * Paints the whole unmasked canvas bitmap with color, so it needs canvasBitmap to be set and
     * mutable, and shows a corner-masked copy; the bitmap drawable set last is what shows.
     */
    @Override
    public void setBackgroundColor(int color) {
        Canvas c = new Canvas(canvasBitmap);
        c.drawColor(color);
        Bitmap b=applyCornerMask(Bitmap.createBitmap(canvasBitmap),cornerTopLeft,cornerTopRight,cornerBottomLeft,cornerBottomRight,roundAllCorners,cornerRadius);
        findViewById(R.id.drawing_space).setBackgroundColor(color);
        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(),b));
    }

    /**
     * Only changes the overlay view's opacity while an overlay image is set.
     */
    @Override
    public void setOverlayAlpha(float alpha) {
        if (foregroundBitmap != null) {
            ImageView iv = findViewById(R.id.foreGround);
            iv.setAlpha(alpha);
        }
    }

    @Override
    public void setShadowDensity(int radius) {
        if (selectedSticker instanceof TextSticker)
            selectedSticker.setShadowRadius(radius);
    }

    /**
     * A null overlay clears the selected sticker's filter; otherwise text gets the overlay
     * directly, while image stickers have their color filter replaced first and pass true to
     * applyOverlay only for blend mode 1. Requires a selection.
     */
    @Override
    public void setStickerOverlay(Bitmap overlay, int blendMode) {
        if (overlay == null) {
            selectedSticker.clearFilter();
        } else {
            if (selectedSticker instanceof TextSticker) {
                ((TextSticker) selectedSticker).applyOverlay(overlay, blendMode);
                selectedSticker.invalidate();
            } else {
                ((ImageSticker) selectedSticker).setColorFilter(android.R.color.transparent);
                if (blendMode == 1) {
                    (((ImageSticker) selectedSticker)).applyOverlay(overlay, blendMode, true);
                } else {
                    (((ImageSticker) selectedSticker)).applyOverlay(overlay, blendMode, false);
                }
            }
        }
    }

    /**
     * Shows the purchase dialog with the given text as its label.
     */
    @Override
    public void setTextContent(String text) {

       showPurchaseDialog(text);
    }

}
