/*
 * Robolectric tests drive a DrawActivity made by TestSupport.newCanvas through its real views.
 * They cover canvas sizing from the new-canvas dialog, stickers added through the text dialog and
 * addImageSticker, dragging and selecting stickers, reordering and locking through the layers
 * list, the popup menu items, and the exit dialog shown on back. The helpers send raw MotionEvents
 * to the drawing space and drain the main looper after each step, so posted UI work has finished
 * before each assertion. Native graphics mode makes the real pixels of the background bitmap
 * readable.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import com.amulyakhare.textdrawable.TextDrawable;
import com.woxthebox.draglistview.DragListView;
import galnovan.CanvasSize;
import pelnoria.logomakerpro.background.BackgroundChooserFragment;
import pelnoria.logomakerpro.item.ItemTouchListener;
import stickers.core.views.base.StickerView;

/** The editor from the app's start: canvas sizes, stickers on it, layers, menu and leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasEditorTest {

    /**
     * Clicks and dialogs post work to the main looper. Running every queued task here makes their
     * effects visible before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The current tool panel is whatever fragment occupies R.id.fragment_container.
     */
    private static Fragment tool(DrawActivity editor) {
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Sends one touch to target at (x, y) in its own coordinates. */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and the meta state is 0. Going through
        // dispatchTouchEvent lets child stickers take the event before the target's own touch
        // listener sees it.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Taps, or drags by dx when dx is not 0, the point of the canvas at the centre of view. */
    private static void gesture(ViewGroup space, View view, float dx) {
        // The point is in the space's coordinates, found from the view's position plus half its
        // size; for example, a sticker 100 px wide at x 20 gives x = 70.
        float x = view.getX() + view.getWidth() / 2f, y = view.getY() + view.getHeight() / 2f;
        touch(space, MotionEvent.ACTION_DOWN, x, y);
        // A MOVE is always sent, even for a tap with dx 0, so every gesture is a down, a move and
        // an up.
        touch(space, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(space, MotionEvent.ACTION_UP, x + dx, y);
    }

    /** Adds a text through the "Text" button and its dialog, then an image sticker. */
    private static ViewGroup twoStickers(DrawActivity editor) {
        TestSupport.byText(editor.getWindow().getDecorView(), "Text").performClick();
        View done = TestSupport.byText(TestSupport.latestDialogView(), "Done");
        ((EditText) ((ViewGroup) done.getParent()).getChildAt(0)).setText("Hi");
        done.performClick();
        // The tests then read the text sticker at child index 1 of the space and the image sticker
        // at index 2.
        editor.addImageSticker(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        idle();
        return editor.findViewById(R.id.drawing_space);
    }

    private static void menu(DrawActivity editor, int id) {
        // The item is taken from the latest popup menu, so the menu button must have been clicked
        // at least once before this is called.
        editor.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id));
        idle();
    }

    @Test
    public void newCanvasIsSizedWhiteWithTheBackgroundChooser() {
        DrawActivity editor = TestSupport.newCanvas();
        View space = editor.findViewById(R.id.drawing_space);
        // 500 x 500 is larger than the 320 x 470 screen: halved once
        assertEquals(250, space.getLayoutParams().width);
        assertEquals(250, space.getLayoutParams().height);
        // The sample point (125, 125) is the centre of the 250 x 250 background bitmap.
        assertEquals(Color.WHITE, ((BitmapDrawable) space.getBackground()).getBitmap().getPixel(125, 125));
        assertTrue(tool(editor) instanceof BackgroundChooserFragment);

        editor.findViewById(R.id.menu_btn).performClick();
        menu(editor, R.id.create_new_canvas);
        View custom = TestSupport.byText(TestSupport.latestDialogView(), "Create Custom");
        ViewGroup fields = (ViewGroup) custom.getParent();
        // The fields are found by their position: width two children before "Create Custom" and
        // height one before, which is the order CanvasDialog adds them in.
        EditText width = (EditText) fields.getChildAt(fields.indexOfChild(custom) - 2);
        ((EditText) fields.getChildAt(fields.indexOfChild(custom) - 1)).setText("600");
        // Only the height is filled in, so the width parses to 0. The toast appears, the dialog
        // stays open, and the current size is still the 500-wide preset.
        custom.performClick();
        assertEquals("Enter Width And Height", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(500, CanvasSize.getInstance().getWidth());

        Fragment chooser = tool(editor);
        width.setText("800");
        custom.performClick();
        idle();
        // The custom 800 x 600 canvas is laid out at 400 x 300, while CanvasSize keeps the full
        // 600 height that was entered.
        assertEquals(400, space.getLayoutParams().width);
        assertEquals(300, space.getLayoutParams().height);
        assertEquals(600, CanvasSize.getInstance().getHeight());
        assertTrue(tool(editor) instanceof BackgroundChooserFragment);
        // Creating a canvas puts a new chooser fragment in the container instead of reusing the
        // old one.
        assertNotSame(chooser, tool(editor));

        // a size that fits the screen is kept as it is
        editor.createCanvas(300, 200, "Custom Editor Canvas");
        assertEquals(300, space.getLayoutParams().width);
        assertEquals(200, space.getLayoutParams().height);
    }

    @Test
    public void stickersAreDraggedSelectedAndDeleted() {
        DrawActivity editor = TestSupport.newCanvas();
        ViewGroup space = twoStickers(editor);
        // Of the two stickers, only the one added last shows its controls.
        StickerView text = (StickerView) space.getChildAt(1), image = (StickerView) space.getChildAt(2);
        assertTrue(image.isControlsVisible());
        assertFalse(text.isControlsVisible());

        // Dragging the image by 130 px moves its translationX by the same amount and leaves it
        // selected.
        gesture(space, image, 130);
        assertEquals(130f, image.getTranslationX(), 0.5f);
        assertTrue(image.isControlsVisible());

        // Tapping the text selects it and clears the image's controls, so only one sticker is
        // selected at a time.
        gesture(space, text, 0);
        assertTrue(text.isControlsVisible());
        assertFalse(image.isControlsVisible());

        ArrayList<View> delete = new ArrayList<>();
        // The delete control is found by its content description "delete".
        text.findViewsWithText(delete, "delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        idle();
        // Deleting the text leaves two children in the space and one row in the layers list.
        assertEquals(2, space.getChildCount());
        DragListView layers = editor.findViewById(R.id.layers_list);
        assertEquals(1, layers.getAdapter().getItemCount());

        gesture(space, image, 0);
        assertTrue(image.isControlsVisible());
        // This tap near the lower left corner of the 250 x 250 space is expected to miss every
        // sticker. It therefore reaches ItemTouchListener, which clears the selection and shows
        // the background chooser.
        touch(space, MotionEvent.ACTION_DOWN, 5, 245);
        touch(space, MotionEvent.ACTION_UP, 5, 245);
        assertFalse(image.isControlsVisible());
        assertTrue(tool(editor) instanceof BackgroundChooserFragment);
    }

    @Test
    public void layersReorderTheDrawingAndLockStickers() {
        DrawActivity editor = TestSupport.newCanvas();
        ViewGroup space = twoStickers(editor);
        View text = space.getChildAt(1), image = space.getChildAt(2);
        editor.findViewById(R.id.layers_button).performClick();
        idle();
        DragListView layers = editor.findViewById(R.id.layers_list);
        // The first row of the layers list stands for the sticker drawn on top, here the image, so
        // its icon is a BitmapDrawable.
        ViewGroup top = (ViewGroup) layers.getRecyclerView().getChildAt(0);
        assertTrue(((ImageView) top.getChildAt(1)).getDrawable() instanceof BitmapDrawable);

        // the real drag: the top row's grab handle moved below the second row
        float x = top.getChildAt(1).getLeft() + 5;
        touch(layers, MotionEvent.ACTION_DOWN, x, 5);
        // The handle moves down in ten steps of 10 px, from y 5 to y 105, which carries it past
        // the second row.
        for (int y = 10; y <= 100; y += 10) {
            touch(layers, MotionEvent.ACTION_MOVE, x, 5 + y);
        }
        touch(layers, MotionEvent.ACTION_UP, x, 105);
        // Running two seconds of looper time lets the delayed work started by the drop finish
        // before the order is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the drop the image sits below the text in the space, and the top row now shows the
        // text's TextDrawable.
        assertSame(image, space.getChildAt(1));
        assertSame(text, space.getChildAt(2));
        top = (ViewGroup) layers.getRecyclerView().getChildAt(0);
        assertTrue(((ImageView) top.getChildAt(1)).getDrawable() instanceof TextDrawable);

        // the image's row, now second, locks it: a tap reaches the canvas and a drag moves nothing
        View lock = ((ViewGroup) layers.getRecyclerView().getChildAt(1)).getChildAt(2);
        lock.performClick();
        idle();
        // The current chooser is kept so the test can tell when a canvas tap replaces it.
        Fragment chooser = tool(editor);
        gesture(space, image, 0);
        gesture(space, image, 40);
        // While locked, the image takes neither the tap nor the 40 px drag; instead the tap
        // reaches the canvas and a new chooser appears.
        assertFalse(((StickerView) image).isControlsVisible());
        assertEquals(0f, image.getTranslationX(), 0f);
        assertNotSame(chooser, tool(editor));

        // A second click on the lock unlocks the image and selects it again, after which a 40 px
        // drag moves it by 40 px.
        lock.performClick();
        idle();
        assertTrue(((StickerView) image).isControlsVisible());
        gesture(space, image, 40);
        assertEquals(40f, image.getTranslationX(), 0.5f);
    }

    @Test
    public void menuItemsDoWhatTheySay() {
        DrawActivity editor = TestSupport.newCanvas();
        ViewGroup space = twoStickers(editor);
        editor.findViewById(R.id.menu_btn).performClick();
        // The menu is kept so each toggled title can be read back after its click.
        Menu items = ShadowPopupMenu.getLatestPopupMenu().getMenu();

        menu(editor, R.id.clearall_menu_btn);
        // Clear all leaves only the first child of the space, empties the layers list and shows
        // the background chooser.
        assertEquals(1, space.getChildCount());
        assertEquals(0, ((DragListView) editor.findViewById(R.id.layers_list)).getAdapter().getItemCount());
        assertTrue(tool(editor) instanceof BackgroundChooserFragment);

        View grid = editor.findViewById(R.id.grid_back);
        // The snap item shows or hides the grid, and its title flips between "Activate Snap" and
        // "Deactivate Snap" to match.
        menu(editor, R.id.active_deactive_snap);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Deactivate Snap", items.findItem(R.id.active_deactive_snap).getTitle());
        menu(editor, R.id.active_deactive_snap);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Activate Snap", items.findItem(R.id.active_deactive_snap).getTitle());

        menu(editor, R.id.lock_canvas);
        // Locking the canvas removes the space's touch listener, and unlocking puts an
        // ItemTouchListener back.
        assertNull(shadowOf(space).getOnTouchListener());
        assertEquals("Unlock Canvas", items.findItem(R.id.lock_canvas).getTitle());
        menu(editor, R.id.lock_canvas);
        assertTrue(shadowOf(space).getOnTouchListener() instanceof ItemTouchListener);

        menu(editor, R.id.how_to);
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());

        // The purchase item opens a dialog that contains the premium_logo_buy view.
        menu(editor, R.id.pruchase_menu_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.premium_logo_buy));

        menu(editor, R.id.p_policy);
        // The privacy item starts an ACTION_VIEW intent whose data is the privacy_policy_link
        // string.
        Intent browser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(editor.getString(R.string.privacy_policy_link), browser.getDataString());
    }

    /**
     * Presses back, checks that the latest dialog contains the given message, and returns that
     * dialog for its buttons.
     */
    private static AlertDialog back(DrawActivity editor, String message) {
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.byText(dialog.getWindow().getDecorView(), message));
        return dialog;
    }

    @Test
    public void backShowsTheExitDialogSavedAndUnsaved() {
        DrawActivity editor = TestSupport.newCanvas();
        editor.findViewById(R.id.save).performClick();
        idle();
        editor.findViewById(R.id.savepng).performClick();
        // waitFor keeps polling until the save toast appears, because saving does not finish
        // synchronously.
        TestSupport.waitFor(() -> "Image Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // After a save, back asks "Exit Editor?", and its positive button finishes the activity.
        back(editor, "Exit Editor?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());

        editor = TestSupport.newCanvas();
        // Without a save, the dialog offers three buttons. The positive one saves and then
        // finishes, after which the LogoPro_SaveData folder holds two files.
        AlertDialog dialog = back(editor, "Unsaved Work Will  Lost");
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Exit Without Saving", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(editor::isFinishing);
        assertEquals(2, new File(editor.getExternalFilesDir(null), "LogoPro_SaveData").listFiles().length);

        editor = TestSupport.newCanvas();
        // The neutral button, "Exit Without Saving", finishes the activity straight away.
        back(editor, "Unsaved Work Will  Lost").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }
}
