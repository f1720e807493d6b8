/*
 * Checks that metadata from the test asset server drives the background grid, the gradient tab and
 * the colour and texture tile rows of the text editor. It also checks that MetadataFetcher hands
 * its callback a directory, a sequence and a total, or shows a toast for a missing entry. find
 * does a depth-first search for the first view of a type, starting with the root itself. waitLong
 * repeats TestSupport.waitFor up to three times, and hue reads a tile's centre pixel so the order
 * of tiles can be checked by colour.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import galnovan.MetadataFetcher;
import stickers.core.views.TextSticker;

/** Metadata from the asset server, and the remote grids and tile rows that show its images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteAssetsTest {

    @Before
    public void assets() {
        TestSupport.startAssets();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop condition fails at once for a view that is not a ViewGroup, so a leaf of the
        // wrong type returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each tile of a row waits on the one before; on a busy machine a row takes longer than one wait. */
    private static void waitLong(BooleanSupplier condition) {
        // Allows up to three waits, and the third failure is rethrown so the test still reports
        // the timeout.
        for (int tries = 1; ; tries++) {
            try {
                TestSupport.waitFor(condition);
                return;
            } catch (AssertionError slow) {
                if (tries == 3) {
                    throw slow;
                }
            }
        }
    }

    /** The hue of the tile's centre pixel, which tells the item number it shows. */
    private static float hue(View tile) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) tile).getDrawable()).getBitmap();
        float[] hsv = new float[3];
        // colorToHSV puts the hue in degrees, from 0 to below 360, into hsv[0].
        Color.colorToHSV(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), hsv);
        return hsv[0];
    }

    @Test
    public void metadataFillsBackgroundListAndGradientTab() {
        DrawActivity editor = TestSupport.newCanvas();
        View screen = editor.getWindow().getDecorView();
        editor.findViewById(R.id.background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View spinner = editor.findViewById(R.id.fragment_loading_progress_bar);
        RecyclerView grid = editor.findViewById(R.id.background_grid);
        // The adapter is set only after the metadata arrives, so its presence marks the end of the
        // load.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.INVISIBLE, spinner.getVisibility());
        assertEquals(12, grid.getAdapter().getItemCount());

        Object[] got = new Object[3];
        // Calling the fetcher directly shows the values the grid was built from: directory
        // Backgrounds, sequence b and total 12.
        MetadataFetcher.fetchMetadata(editor, "Backgrounds_MetaData", 0, (dir, seq, total) -> {
            got[0] = dir;
            got[1] = seq;
            got[2] = total;
        });
        TestSupport.waitFor(() -> got[2] != null);
        assertEquals("Backgrounds b 12", got[0] + " " + got[1] + " " + got[2]);

        MetadataFetcher.fetchMetadata(editor, "No_Such_MetaData", 0, (dir, seq, total) -> got[2] = -1);
        TestSupport.waitFor(() -> "No Internet".equals(ShadowToast.getTextOfLatestToast()));
        // A missing name must toast No Internet and never run the callback, so got[2] keeps the 12
        // from the call above.
        assertNotEquals(-1, got[2]);

        TestSupport.byText(screen, "Gradient").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gradients = editor.findViewById(R.id.background_grid);
        assertEquals(80, gradients.getAdapter().getItemCount());
        ImageView tile = editor.findViewById(R.id.grid_item);
        View tileSpinner = editor.findViewById(R.id.progress_bar);
        TestSupport.waitFor(() -> tile.getDrawable() != null);
        // Each tile's own spinner goes GONE once its image is set.
        assertEquals(View.GONE, tileSpinner.getVisibility());
    }

    @Test
    public void colourAndTransformPanelsShowTheirTilesInOrder() {
        DrawActivity editor = TestSupport.newCanvas();
        View screen = editor.getWindow().getDecorView();
        TestSupport.byText(screen, "Text").performClick();
        View dialog = TestSupport.latestDialogView();
        find(dialog, EditText.class).setText("Logo");
        TestSupport.byText(dialog, "Done").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.byText(screen, "Next").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup gradients = editor.findViewById(R.id.scrolViewLayout);
        // The row fills one tile at a time, so waitLong allows up to three timeouts.
        waitLong(() -> gradients.getChildCount() == 10);
        for (int n = 1; n <= 10; n++) {
            // Tile n should have a hue of (n x 0.618034 mod 1) x 360, within 6 degrees; for
            // example, n = 1 gives about 222.5 and n = 2 about 85.0.
            assertEquals((n * 0.618034f) % 1f * 360f, hue(gradients.getChildAt(n - 1)), 6f);
        }
        TextView text = find(screen, TextSticker.class).getMainView();
        assertNull(text.getPaint().getShader());
        gradients.getChildAt(3).performClick();
        // The sticker text has no shader until a gradient tile is clicked, and the click sets one
        // on its paint.
        assertNotNull(text.getPaint().getShader());

        TestSupport.byText(screen, "Next").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup textures = editor.findViewById(R.id.scrolViewLayout);
                // After the next Next, the texture row must also fill to ten tiles.
                waitLong(() -> textures.getChildCount() == 10);
    }
}
