/*
 * Runs the save panel from end to end, then the gallery and slider screens, against real files in
 * LogoPro_SaveData under the app's external files folder. The first test builds an 800 by 600
 * custom canvas with text and checks each save button's file, format and toast. The second test
 * seeds three 8 by 8 PNGs and drives grid clicks, long presses, the popup menu and confirm
 * dialogs. It checks the content URIs that get shared and that each delete removes its file and
 * shrinks the adapters. Helpers such as fill, menu and confirm idle the main looper so dialogs and
 * posted work finish before the assertions run.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveGalleryTest {

    /**
     * Assumes the text fields sit just before the button in the same parent; with two texts they
     * are the children at at - 2 and at - 1.
     */
    private static void fill(String button, String... texts) {
        View done = TestSupport.byText(TestSupport.latestDialogView(), button);
        ViewGroup form = (ViewGroup) done.getParent();
        int at = form.indexOfChild(done);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) form.getChildAt(at - texts.length + i)).setText(texts[i]);
        }
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void savePanel(DrawActivity editor, String button) {
        editor.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.byText(editor.getWindow().getDecorView(), button).performClick();
    }

    /**
     * The toast count, not the appearance of a file, marks a save as finished, and the newest file
     * is taken as the last one by sorted path, so names must sort in save order.
     */
    private static File saved(File dir, int toasts) {
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts);
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        File[] files = dir.listFiles();
        Arrays.sort(files);
        return files[files.length - 1];
    }

    @Test
    public void savePanelWritesPngJpegAndCrop() throws Exception {
        TestSupport.startAssets();
        // With IS_T_S false, the editor opens the form with the Create Custom button, which gets
        // 800 and 600 here.
        DrawActivity editor = Robolectric.buildActivity(DrawActivity.class, new Intent().putExtra("IS_T_S", false)).setup().get();
        fill("Create Custom", "800", "600");
        editor.findViewById(R.id.addText).performClick();
        fill("Done", "Hello");
        File dir = new File(editor.getExternalFilesDir(null), "LogoPro_SaveData");
        // Counting up from the current toast total keeps earlier toasts from satisfying saved's
        // wait.
        int toasts = ShadowToast.shownToastCount();

        savePanel(editor, "PNG");
        File png = saved(dir, ++toasts);
        Bitmap image = BitmapFactory.decodeFile(png.getPath());
        assertTrue(png.getName().endsWith(".png"));
        assertEquals(800, image.getWidth());
        assertEquals(600, image.getHeight());
        int[] pixels = new int[800 * 600];
        image.getPixels(pixels, 0, 800, 0, 0, 800, 600);
        // A pixel whose lowest byte, the blue channel, is below 0x80 shows that dark text was
        // drawn.
        assertTrue("the text is drawn", Arrays.stream(pixels).anyMatch(p -> (p & 0xFF) < 0x80));

        savePanel(editor, "JPEG");
        File jpeg = saved(dir, ++toasts);
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        assertTrue(jpeg.getName().endsWith(".jpeg"));
        // A JPEG file starts with the bytes FF D8.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);

        savePanel(editor, "Crop And Save");
        ShadowActivity shadow = shadowOf(editor);
        // The cropper intent may be started after the click returns, so the test waits for it.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The cropper sets RESULT_OK during setup, so its result intent is passed straight back to
        // the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadow.receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        File cropped = saved(dir, ++toasts);
        Bitmap croppedImage = BitmapFactory.decodeFile(cropped.getPath());
        pixels = new int[croppedImage.getWidth() * croppedImage.getHeight()];
        croppedImage.getPixels(pixels, 0, croppedImage.getWidth(), 0, 0, croppedImage.getWidth(), croppedImage.getHeight());
        assertTrue("the canvas and its text are saved", Arrays.stream(pixels).anyMatch(p -> Color.alpha(p) == 255 && (p & 0xFF) < 0x80));
        // PNG, JPEG and the cropped save make three files; a fourth would mean some save wrote
        // twice.
        assertEquals(3, dir.list().length);

        savePanel(editor, "Draft");
        // Draft only shows a toast, and Rate starts an ACTION_VIEW intent for the app's store
        // page.
        assertEquals("Comming Soon", ShadowToast.getTextOfLatestToast());
        savePanel(editor, "Rate");
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=pelnoria.logomakerpro", rate.getDataString());
    }

    private static File png(File dir, String name, int color) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            image.eraseColor(color);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void menu(View menuButton, int item) {
        menuButton.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A cell click must start the slider with the clicked position as an int extra; the -1 default
     * makes a missing extra fail.
     */
    private static Intent open(Gallery gallery, GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(position, open.getIntExtra("position", -1));
        return open;
    }

    private static void longPress(GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The share menu wraps an ACTION_SEND_MULTIPLE intent in a chooser, and the URIs come back in
     * their order so whole lists can be compared.
     */
    private static List<String> share(Gallery gallery) {
        menu(gallery.findViewById(R.id.menu_button), R.id.bar_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> uris = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            uris.add(uri.toString());
        }
        return uris;
    }

    /**
     * The content URI a saved file is expected to be shared under.
     */
    private static String content(File file) {
        return "content://pelnoria.logomakerpro.provider/saved/LogoPro_SaveData/" + file.getName();
    }

    /** Gallery and slider share files through one FileProvider, whose roots are cached per JVM. */
    @Test
    public void galleryAndSliderShowShareAndDelete() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        File dir = new File(start.getExternalFilesDir(null), "LogoPro_SaveData");
        dir.mkdirs();
        png(dir, "1.png", Color.RED);
        png(dir, "2.png", Color.GREEN);
        png(dir, "3.png", Color.BLUE);
        // The grid positions are matched against the order of this listing, for example listed[1]
        // against position 1.
        File[] listed = dir.listFiles();
        TestSupport.byText(start.getWindow().getDecorView(), "Gallery").performClick();
        Gallery gallery = Robolectric.buildActivity(Gallery.class, shadowOf(start).getNextStartedActivity()).setup().get();
        GridView grid = gallery.findViewById(R.id.image_gallery_grid_view);
        assertEquals(3, grid.getAdapter().getCount());
        // a cell reused for the second file while the first still loads keeps the second's picture
        for (int i = 0; i < 3; i++) {
            ImageView shown = grid.getChildAt(i).findViewById(R.id.grid_item);
            TestSupport.waitFor(() -> shown.getDrawable() != null);
        }
        // With the memory cache cleared, the getView calls below must load from disk again, so the
        // loads stay pending while the cell is rebound.
        ImageLoader.getInstance().clearMemoryCache();
        ImageView second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.grid_item);
        TestSupport.waitFor(() -> second.getDrawable() != null);
        View cell = grid.getAdapter().getView(0, null, grid);
        // The cell built for position 0 is at once rebound to position 1, so two loads aim at the
        // same view.
        grid.getAdapter().getView(1, cell, grid);
        // Polls for up to 20 seconds until work is queued on the main looper, meaning a load has
        // delivered, and then runs that work.
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ImageView reused = cell.findViewById(R.id.grid_item);
        // Pixel 0, 0 of the reused cell must match the second file rather than the first.
        assertEquals(BitmapFactory.decodeFile(listed[1].getPath()).getPixel(0, 0), ((BitmapDrawable) reused.getDrawable()).getBitmap().getPixel(0, 0));
        View menuButton = gallery.findViewById(R.id.menu_button);
        menu(menuButton, R.id.bar_share);
        // With nothing selected, share and delete only show toasts.
        assertEquals("Select To Share", ShadowToast.getTextOfLatestToast());
        menu(menuButton, R.id.bar_delete);
        assertEquals("Select To Delete", ShadowToast.getTextOfLatestToast());

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, open(gallery, grid, 1)).setup().get();
        // The slider opens on the file that was clicked.
        assertEquals(listed[1], slider.files[slider.viewPager.getCurrentItem()]);
        slider.findViewById(R.id.share).performClick();
        Intent send = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(content(listed[1]), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        slider.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=pelnoria.logomakerpro", shadowOf(slider).getNextStartedActivity().getDataString());

        // The long press starts selection with cell 0 and tapping cell 2 adds it, so share sends
        // files 0 and 2 in grid order.
        longPress(grid, 0);
        grid.getChildAt(2).findViewById(R.id.grid_item).performClick();
        assertEquals(Arrays.asList(content(listed[0]), content(listed[2])), share(gallery));
        View selectAll = gallery.findViewById(R.id.bar_select_all);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        // Back first leaves selection mode, hiding select all, and does not finish the gallery.
        gallery.onBackPressed();
        assertEquals(View.GONE, selectAll.getVisibility());
        assertFalse(gallery.isFinishing());

        longPress(grid, 1);
        menu(menuButton, R.id.bar_delete);
        // Delete waits for confirmation: the file stays until the positive button is pressed, and
        // afterwards the grid shows two items.
        assertTrue(listed[1].exists());
        confirm();
        assertFalse(listed[1].exists());
        assertEquals(2, grid.getAdapter().getCount());

        longPress(grid, 0);
        // Select all, after the long press, selects both remaining files.
        selectAll.performClick();
        assertEquals(Arrays.asList(content(listed[0]), content(listed[2])), share(gallery));

        slider = Robolectric.buildActivity(SliderActivity.class, open(gallery, grid, 0)).setup().get();
        slider.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The slider's delete also waits for confirmation, and afterwards the pager holds one
        // page.
        assertTrue(listed[0].exists());
        confirm();
        assertFalse(listed[0].exists());
        assertEquals(1, slider.viewPager.getAdapter().getCount());
        slider.findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(0, slider.viewPager.getAdapter().getCount());
        slider.findViewById(R.id.share).performClick();
        // With no pages left, share starts nothing, and a further delete leaves the count at zero.
        assertNull(shadowOf(slider).getNextStartedActivity());
        slider.findViewById(R.id.delete).performClick();
        confirm();
        assertEquals(0, slider.viewPager.getAdapter().getCount());
    }
}
