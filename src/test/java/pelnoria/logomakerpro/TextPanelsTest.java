/*
 * Exercises the editor's text stickers on a new canvas. It covers adding and editing text, the
 * font list and style toggles, the colour, transform and shadow panels, patterns including one's
 * own cropped image, and the Back and Next order between panels for text and image stickers. The
 * helpers drive the screen by visible label, by the text dialog's form and by raw touch events.
 * Each helper idles the main looper afterwards so that work posted by the handlers has run before
 * anything is asserted. panel reports whichever fragment fills the fragment container, and walk
 * uses it to follow the flow. Tests that need remote pattern tiles or stickers start the asset
 * server first.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import galnovan.SaveOptionsFragment;
import pelnoria.logomakerpro.editing.panels.ColorPickerFragment;
import pelnoria.logomakerpro.editing.panels.TransformFragment;
import pelnoria.logomakerpro.textedit.FontSelectorFragment;
import pelnoria.logomakerpro.textedit.TextShadowFragment;
import stickers.core.views.ImageSticker;
import stickers.core.views.TextSticker;

/** Text stickers and their panels: font, colour, transform and shadow, reached from a new canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPanelsTest {

    /**
     * Set at the start of each test, through newCanvas or addAcme; screen and panel read it.
     */
    private DrawActivity editor;

    private View screen() {
        return editor.getWindow().getDecorView();
    }

    /**
     * Idling after the click runs whatever the click handler posted, such as fragment
     * transactions.
     */
    private void click(String label) {
        TestSupport.byText(screen(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null when nothing is in the container; walk compares that null directly.
     */
    private Fragment panel() {
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Types into the text dialog and taps Done. */
    private void enter(String text) {
        // The text field is taken as the first child of the Done button's parent.
        View done = TestSupport.byText(TestSupport.latestDialogView(), "Done");
        ((EditText) ((ViewGroup) done.getParent()).getChildAt(0)).setText(text);
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new canvas holding the text "ACME", its font panel open. */
    private TextSticker addAcme() {
        // newCanvas picks the 500 x 500 "Logo" preset in the size dialog.
        editor = TestSupport.newCanvas();
        click("Text");
        enter("ACME");
        ViewGroup space = editor.findViewById(R.id.drawing_space);
        // A newly added sticker is the last child of the drawing space.
        return (TextSticker) space.getChildAt(space.getChildCount() - 1);
    }

    /** A finger put down and lifted on a bar at this fraction of its track. */
    private void slide(int bar, float fraction) {
        View view = screen().findViewById(bar);
        // Maps the fraction onto the track inside the padding. For example, width 300 with padding
        // 20 on each side and fraction 0.75 gives 20 + 0.75 × 260 = 215.
        float x = view.getPaddingLeft() + fraction * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
        // Down and up at the same x with no move between them, so the bar jumps straight to that
        // point.
        touch(view, MotionEvent.ACTION_DOWN, x, 5);
        touch(view, MotionEvent.ACTION_UP, x, 5);
    }

    /** Taps each label in turn, checking the panel it leads to (null: none). */
    private void walk(Object... steps) {
        // Steps come in pairs of a label to tap and the panel class expected after it.
        for (int i = 0; i < steps.length; i += 2) {
            click((String) steps[i]);
            assertEquals(steps[i + 1], panel() == null ? null : panel().getClass());
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and no meta keys are pressed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsRefusesEmptyAndEditsText() {
        editor = TestSupport.newCanvas();
        click("Text");
        // Empty text is refused with a toast, and the same dialog stays open for the next entry.
        enter("");
        assertEquals("Enter Some Text", ShadowToast.getTextOfLatestToast());
        ViewGroup space = editor.findViewById(R.id.drawing_space);
        // The single child is the one already on a new canvas, so no sticker was added.
        assertEquals(1, space.getChildCount());

        enter("ACME");
        TextSticker text = (TextSticker) space.getChildAt(1);
        assertEquals("ACME", text.getText());
        // The layer list holds the one sticker, not the space's first child.
        assertEquals(1, ((DragListView) editor.findViewById(R.id.layers_list)).getAdapter().getItemCount());
        // Adding text opens the font panel straight away.
        assertTrue(panel() instanceof FontSelectorFragment);

        // Edit reopens the text dialog for this sticker and changes its text in place.
        click("Edit");
        enter("ACME 2");
        assertEquals("ACME 2", text.getText());
    }

    @Test
    public void fontListAndStyleTogglesChangeTheTypeface() {
        TextView text = addAcme().getMainView();
        ListView fonts = screen().findViewById(R.id.font_list);
        // Picks the list's third font, which comes back in normal style.
        shadowOf(fonts).performItemClick(2);
        Typeface serif = text.getTypeface();
        assertNotNull(serif);
        assertEquals(Typeface.NORMAL, serif.getStyle());

        click("B");
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        click("I");
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        // Turning italic off restores the identical typeface object picked from the list, so the
        // bold set earlier is dropped as well.
        click("I");
        assertSame(serif, text.getTypeface());
        click("I");
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        click("I");
        assertSame(serif, text.getTypeface());
    }

    @Test
    public void colourPanelRecoloursOverlaysAndClears() {
        TestSupport.startAssets();
        TextSticker sticker = addAcme();
        click("Next");
        assertTrue(panel() instanceof ColorPickerFragment);
        View wheel = screen().findViewById(R.id.color_picker_view);
        // Only an UP event is sent. The wheel's right edge at mid height lies at hue 0, which
        // gives opaque red.
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        assertEquals(0xFFFF0000, sticker.getMainView().getCurrentTextColor());

        ViewGroup tiles = screen().findViewById(R.id.scrolViewLayout);
        // Pattern tiles arrive from the asset server, so the test waits until at least one exists.
        TestSupport.waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).performClick();
        // A pattern is applied as a shader on the text paint, and removing it clears the shader.
        assertNotNull(sticker.getMainView().getPaint().getShader());
        click("Remove Pattern");
        assertNull(sticker.getMainView().getPaint().getShader());
    }

    @Test
    public void transformPanelTurnsSizesFadesMovesCentresAndPatterns() throws Exception {
        TestSupport.startAssets();
        TextSticker sticker = addAcme();
        walk("Next", ColorPickerFragment.class, "Next", TransformFragment.class);
        int[] bars = {R.id.seek_bar_x, R.id.seek_bar_y, R.id.seek_bar_z, R.id.seek_bar_size, R.id.transparancy_bar};
        // Progress runs 30, 40, 50, 60 and 70 across the five bars. The transparency bar's 70
        // gives alpha 0.7, and the size bar's 60 gives text size 60.
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) screen().findViewById(bars[i])).setProgress(30 + i * 10);
        }
        View main = sticker.getMainView();
        assertEquals(30f, main.getRotationX(), 0);
        assertEquals(40f, main.getRotationY(), 0);
        assertEquals(50f, main.getRotation(), 0);
        assertEquals(60f, sticker.getMainView().getTextSize(), 0);
        assertEquals(0.7f, sticker.getAlpha(), 0.001);

        hold(sticker, R.id.right_move);
        hold(sticker, R.id.down_move);
        // The centre buttons reset both translations to 0, undoing the arrow moves.
        click("Centre H");
        click("Centre V");
        assertEquals(0f, sticker.getTranslationX(), 0);
        assertEquals(0f, sticker.getTranslationY(), 0);

        ViewGroup tiles = screen().findViewById(R.id.scrolViewLayout);
        // The third tile is clicked, so at least three tiles must be present.
        TestSupport.waitFor(() -> tiles.getChildCount() > 2);
        tiles.getChildAt(2).performClick();
        assertNotNull(sticker.getMainView().getPaint().getShader());
        click("Remove");
        assertNull(sticker.getMainView().getPaint().getShader());

        click("Own Pattern");
        // Own Pattern starts the cropper for a result, and the test builds that cropper from the
        // same intent.
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // A 20 x 20 PNG in the cache stands for the picked image.
        File png = new File(editor.getCacheDir(), "pattern.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the image pick the cropper started with the PNG's file URI.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Hands the cropper's result code and intent back to the editor as the answer to its crop
        // request.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertNotNull(sticker.getMainView().getPaint().getShader());
    }

    /** Holds an arrow until the sticker has taken several steps, then lets go: the steps stop. */
    private void hold(TextSticker sticker, int arrow) throws InterruptedException {
        View view = screen().findViewById(arrow);
        // Right moves raise X and down moves raise Y, so their sum grows with either arrow.
        float start = sticker.getTranslationX() + sticker.getTranslationY();
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        // A gain of more than 4 shows that several steps were taken while the arrow was held.
        TestSupport.waitFor(() -> sticker.getTranslationX() + sticker.getTranslationY() > start + 4);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
        // The repeating task runs on the serial executor, so this runs only once it has ended.
        CountDownLatch ended = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        assertTrue(ended.await(5, TimeUnit.SECONDS));
        // Runs anything the ended task posted to the main thread, so later checks see its last
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shadowPanelMovesBlursRecoloursAndClosesToSave() {
        TextView text = addAcme().getMainView();
        walk("Next", ColorPickerFragment.class, "Next", TransformFragment.class, "Next", TextShadowFragment.class);
        // After reopening, the bars read back 150 and 50. That fits a track of 200 centred at
        // offset 0: 0.75 × 200 = 150 − 100 = 50, and 0.25 gives −50.
        slide(R.id.seek_bar_x_drop, 0.75f);
        slide(R.id.seek_bar_y_drop, 0.25f);
        // The density bar maps progress straight to the blur radius: 0.4 gives 10.
        slide(R.id.seek_bar_density_drop, 0.4f);
        assertEquals(50f, text.getShadowDx(), 0);
        assertEquals(-50f, text.getShadowDy(), 0);
        assertEquals(10f, text.getShadowRadius(), 0);

        // The black shadow puts the pointer at hue 0, on the wheel's 124 dp radius right of centre.
        ColorPicker picker = screen().findViewById(R.id.shadow_color_picker);
        // The same value is used for x and y, which takes the picker to be square.
        float c = picker.getWidth() / 2f;
        touch(picker, MotionEvent.ACTION_DOWN, c + 124, c);
        // Dragging a quarter turn from hue 0 to below the centre moves the pointer to another hue,
        // changing the shadow away from black.
        touch(picker, MotionEvent.ACTION_MOVE, c, c + 124);
        touch(picker, MotionEvent.ACTION_UP, c, c + 124);
        assertNotEquals(Color.BLACK, text.getShadowColor());
        assertEquals(picker.getColor(), text.getShadowColor());

        // Reopened, the panel shows the sticker's values.
        walk("Back", TransformFragment.class, "Next", TextShadowFragment.class);
        assertEquals(150, ((SeekBar) screen().findViewById(R.id.seek_bar_x_drop)).getProgress());
        assertEquals(50, ((SeekBar) screen().findViewById(R.id.seek_bar_y_drop)).getProgress());
        assertEquals(10, ((SeekBar) screen().findViewById(R.id.seek_bar_density_drop)).getProgress());
        click("Next");
        // Next from the shadow panel, the last text panel, opens the save options.
        assertTrue(panel() instanceof SaveOptionsFragment);
    }

    @Test
    public void backAndNextLeadWhereTheCodeSaysForTextAndImage() {
        TestSupport.startAssets();
        addAcme();
        // For text, the order is font, colour, transform, and Back retraces it.
        walk("Next", ColorPickerFragment.class, "Back", FontSelectorFragment.class,
                "Next", ColorPickerFragment.class, "Next", TransformFragment.class,
                "Back", ColorPickerFragment.class);

        click("Sticker");
        View grid = TestSupport.latestDialogView();
        // The sticker dialog fills its grid from the asset server, so the test waits for the first
        // item.
        TestSupport.waitFor(() -> grid.findViewById(R.id.grid_item) != null);
        grid.findViewById(R.id.grid_item).performClick();
        // Picking a sticker adds an image sticker and opens its transform panel directly.
        TestSupport.waitFor(() -> panel() instanceof TransformFragment);
        // Back from an image's transform panel leaves the container empty.
        walk("Back", null);
        ViewGroup space = editor.findViewById(R.id.drawing_space);
        ImageSticker image = (ImageSticker) space.getChildAt(space.getChildCount() - 1);
        // Tapping the image sticker opens its transform panel again.
        touch(image, MotionEvent.ACTION_DOWN, 5, 5);
        touch(image, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(panel() instanceof TransformFragment);
        // For an image, the order is transform, colour, save options, with Back from colour
        // leading to transform.
        walk("Next", ColorPickerFragment.class, "Back", TransformFragment.class,
                "Next", ColorPickerFragment.class, "Next", SaveOptionsFragment.class);
    }
}
