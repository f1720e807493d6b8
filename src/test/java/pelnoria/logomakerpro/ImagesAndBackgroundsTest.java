/*
 * Drives the canvas editor under Robolectric with native graphics and checks the image, sticker,
 * background, corner and overlay tools. Each check clicks tool labels and reads the drawing
 * space's background bitmap and its child views. Every test first calls start, which prepares
 * assets, opens a fresh canvas and caches its window and drawing space, and every helper reads
 * those fields. crop plays the user's part inside the cropper: it takes the intent the editor
 * launched and runs the cropper activity. It feeds the cropper a generated red PNG or a cancel,
 * hands the result back to the editor and idles the main looper so the editor applies it.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stickers.core.views.ImageSticker;

/** Images from the device, remote stickers, the background and overlay tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesAndBackgroundsTest {

    /**
     * Set by start and read by every helper below, so start must run first in each test.
     */
    private DrawActivity editor;
    private View screen;
    private ViewGroup space;

    private void start() {
        TestSupport.startAssets();
        editor = TestSupport.newCanvas();
        screen = editor.getWindow().getDecorView();
        // The drawing space holds the background drawable and the sticker views; it starts with
        // one child, so an added sticker lands at index 1.
        space = editor.findViewById(R.id.drawing_space);
    }

    private void click(View root, String label) {
        TestSupport.byText(root, label).performClick();
        // Idling the main looper runs the work the click posted, such as showing a dialog, before
        // the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap background() {
        // Casts without a check, so this throws ClassCastException if the background is anything
        // but a BitmapDrawable.
        return ((BitmapDrawable) space.getBackground()).getBitmap();
    }

    /** Picks red on the colour tab's wheel. */
    private void pickRed() {
        click(screen, "Colour");
        View wheel = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The wheel has no size until it is laid out; a 200 by 200 layout puts the touch at x 200,
        // y 100 on the right edge at mid height, the spot the later red pixel checks depend on.
        wheel.layout(0, 0, 200, 200);
        // Only an ACTION_UP is sent, so the wheel must take the pick from that single event.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    /** Clicks the first tile of a remote grid once it is bound. */
    private void pickFirst(RecyclerView grid) {
        // Remote tiles bind asynchronously, so clicking before any child exists would hit a null
        // child.
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.grid_item).performClick();
    }

    /**
     * Answers the cropper that the open tool started with a red width x height PNG (width 0: a
     * cancelled pick), hands its result back and gives the cropped file.
     */
    private Bitmap crop(int width, int height) throws Exception {
        // Pops the editor's next started-for-result intent, so each crop call must follow exactly
        // one click that launched the cropper.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        // The cropper starts its own content picker, and checking ACTION_GET_CONTENT confirms the
        // image comes from a device pick.
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent answer = null;
        // For width 0 no file is written and answer stays null, so the picker reports
        // RESULT_CANCELED with no data.
        if (width > 0) {
            File png = new File(editor.getCacheDir(), "picked.png");
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            answer = new Intent().setData(Uri.fromFile(png));
        }
        shadowOf(crop).receiveResult(pick, width > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        Intent result = shadowOf(crop).getResultIntent();
        // The cropper's own result code and intent go back to the editor unchanged, so a cancel
        // reaches the editor as whatever code the cropper set.
        shadowOf(editor).receiveResult(request, shadowOf(crop).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
        // Decodes the file the cropper wrote; crop(400, 300) gives back 400 by 300 unless the
        // request fixes a shape. A cancelled pick returns null without reading the result.
        return width > 0 ? BitmapFactory.decodeFile(CropImage.getActivityResult(result).getUri().getPath()) : null;
    }

    @Test
    public void imageFromDeviceAsBackgroundOrSticker() throws Exception {
        start();
        click(screen, "Image");
        // Kept so the test can show that a picked background is a new drawable instance rather
        // than a change to the old one.
        Object before = space.getBackground();
        click(screen, "As Background");
        Bitmap cropped = crop(400, 300);
        assertEquals(400, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(200, 150));
        Object after = space.getBackground();
        assertTrue(after instanceof BitmapDrawable && after != before);
        // The centre pixel of the background confirms that the cropped red image itself was
        // applied.
        assertEquals(Color.RED, background().getPixel(background().getWidth() / 2, background().getHeight() / 2));

        click(screen, "As Background");
        assertNull(crop(0, 0));
        // A cancelled pick must leave the very same drawable and add no child view.
        assertSame(after, space.getBackground());
        assertEquals(1, space.getChildCount());

        // As Sticker adds an ImageSticker as the second child and must leave the background
        // untouched.
        click(screen, "As Sticker");
        crop(40, 30);
        View sticker = ((ImageSticker) space.getChildAt(1)).getMainView();
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker).getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertSame(after, space.getBackground());
    }

    @Test
    public void stickerFromTheRemoteSet() {
        start();
        click(screen, "Sticker");
        View dialog = TestSupport.latestDialogView();
        // The sticker dialog's content root holds the remote grid as its first child.
        pickFirst((RecyclerView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        // The sticker image loads off the main thread, so the test waits for the child; the dialog
        // must also close once a tile is picked.
        TestSupport.waitFor(() -> space.getChildCount() == 2);
        assertTrue(space.getChildAt(1) instanceof ImageSticker);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backgroundTabs() throws Exception {
        start();
        click(screen, "Background");
        click(TestSupport.latestDialogView(), "Backgrounds");
        RecyclerView grid = editor.findViewById(R.id.background_grid);
        pickFirst(grid);
        // The Backgrounds tab lists 12 remote items, and its loading spinner is hidden once the
        // grid fills.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.fragment_loading_progress_bar).getVisibility());
        // Waits until the downloaded image, 96 pixels wide, replaces the earlier background.
        TestSupport.waitFor(() -> background().getWidth() == 96);

        // the colour fills the kept background, here the remote image
        pickRed();
        // 48, 48 is the centre of the 96 by 96 image.
        assertEquals(Color.RED, background().getPixel(48, 48));

        click(screen, "Gradient");
        RecyclerView gradients = editor.findViewById(R.id.background_grid);
        // The Gradient tab lists 80 items, and its first one renders at 1024 by 1024.
        assertEquals(80, gradients.getAdapter().getItemCount());
        pickFirst(gradients);
        TestSupport.waitFor(() -> background().getWidth() == 1024);
        assertEquals(1024, background().getHeight());

        editor.findViewById(R.id.background_image_btn).performClick();
        Bitmap cropped = crop(400, 300);
        // crop(400, 300) comes back 300 by 300 here, so this button asks the cropper for a square;
        // the background then stops being the 1024-wide gradient.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertTrue(background().getWidth() != 1024);
    }

    @Test
    public void cornerRadiiPerCornerAndForAll() {
        start();
        click(screen, "Background");
        click(TestSupport.latestDialogView(), "Corners");
        ((SeekBar) editor.findViewById(R.id.bottom_left)).setProgress(60);
        Bitmap shown = background();
        int last = shown.getWidth() - 1;
        assertEquals(0, Color.alpha(shown.getPixel(0, last)));
        assertEquals(255, Color.alpha(shown.getPixel(last, last)));
        assertEquals(255, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(255, Color.alpha(shown.getPixel(last, 0)));
        ((SeekBar) editor.findViewById(R.id.all_edges)).setProgress(60);
        shown = background();
        for (int[] corner : new int[][]{{0, 0}, {last, 0}, {0, last}, {last, last}}) {
            assertEquals(0, Color.alpha(shown.getPixel(corner[0], corner[1])));
        }
        // a colour picked after rounding keeps the corners
        pickRed();
        shown = background();
        // The centre turns red while the corner pixel stays at alpha 0.
        assertEquals(Color.RED, shown.getPixel(last / 2, last / 2));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void foregroundOverlayTransparencyAndRemove() {
        start();
        click(screen, "Foreground");
        View overlay = editor.findViewById(R.id.foreGround);
        pickFirst(editor.findViewById(R.id.b_f_grid));
        TestSupport.waitFor(() -> overlay.getBackground() != null);
        // A fresh overlay starts at alpha 0.3, and the bar maps progress to alpha as progress /
        // 100, so 80 gives 0.8.
        assertEquals(0.3f, overlay.getAlpha(), 0.001f);
        ((SeekBar) editor.findViewById(R.id.transparancy_bar)).setProgress(80);
        assertEquals(0.8f, overlay.getAlpha(), 0.001f);
        // Remove clears the overlay's background rather than hiding the view.
        click(screen, "Remove");
        assertNull(overlay.getBackground());
    }
}
