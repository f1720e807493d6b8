/*
 * Checks that a template picked at the editor's start builds a logo canvas from the typed name and
 * slogan. pick opens DrawActivity in template mode, fills the start dialog's form and shows the
 * template grid. It then clicks the first tile once that tile is ready, keeping the main looper
 * running while network answers arrive. pick stores the editor, the grid and the first tile's name
 * and slogan views in fields. The test then compares these with the stickers that appear on the
 * drawing space. A second pick replaces all of these fields with a new editor.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import galnovan.CanvasPresets;
import galnovan.CanvasSize;
import galnovan.StartDialog;
import stickers.core.views.ImageSticker;
import stickers.core.views.TextSticker;

/** Starting from a template, from the launcher's template choice. */
@RunWith(RobolectricTestRunner.class)
public class TemplateStartTest {

    /**
     * Set by each call of pick and read afterwards by the test's checks.
     */
    private DrawActivity editor;
    private TextView tileName, tileSlogan;
    private RecyclerView grid;

    /** Opens the template start, types the texts, shows the grid and picks its first loaded tile. */
    private void pick(String name, String slogan, String shownName, String shownSlogan) {
        // With the extra set true, the editor shows the template start dialog rather than the
        // canvas-size dialog.
        editor = Robolectric.buildActivity(DrawActivity.class, new Intent().putExtra("IS_T_S", true)).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StartDialog);
        View show = TestSupport.byText(TestSupport.latestDialogView(), "Show Templates");
        // The form's children are found by position: the name field at 0, the slogan field at 1
        // and the grid at 3.
        ViewGroup form = (ViewGroup) show.getParent();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(slogan);
        show.performClick();
        grid = (RecyclerView) form.getChildAt(3);
        // A tile gets its click listener only once it is loaded. waitFor idles the main looper and
        // retries for up to 20 seconds.
        TestSupport.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).hasOnClickListeners());
        // The grid offers six templates.
        assertEquals(6, grid.getAdapter().getItemCount());
        View tile = grid.getChildAt(0);
        tileName = tile.findViewById(R.id.company_name);
        tileSlogan = tile.findViewById(R.id.logo_des);
        assertEquals(shownName, tileName.getText().toString());
        assertEquals(shownSlogan, tileSlogan.getText().toString());
        tile.performClick();
        ViewGroup space = editor.findViewById(R.id.drawing_space);
        // Four children means the one child already on the drawing space plus an image sticker and
        // two text stickers.
        TestSupport.waitFor(() -> space.getChildCount() == 4);
    }

    @Test
    public void pickedTemplateMakesALogoCanvasWithTheTypedTexts() {
        TestSupport.startAssets();
        pick("ACME", "BEST LOGOS", "ACME", "BEST LOGOS");
        // Compared by identity: the canvas size singleton must be the very "Logo" preset object.
        assertSame(CanvasPresets.presets.get("Logo"), CanvasSize.getInstance());
        ViewGroup space = editor.findViewById(R.id.drawing_space);
        assertEquals(250, space.getLayoutParams().width);
        assertTrue(space.getChildAt(1) instanceof ImageSticker);
        TextSticker first = (TextSticker) space.getChildAt(2), second = (TextSticker) space.getChildAt(3);
        assertEquals("ACME", first.getText());
        assertEquals("BEST LOGOS", second.getText());
        // The text stickers take the tile's typeface object and the tile's text colours.
        assertSame(tileName.getTypeface(), first.getMainView().getTypeface());
        assertEquals(tileName.getCurrentTextColor(), first.getMainView().getCurrentTextColor());
        assertEquals(tileSlogan.getCurrentTextColor(), second.getMainView().getCurrentTextColor());
        // The layer list counts only the three stickers, not the space's first child.
        assertEquals(3, ((DragListView) editor.findViewById(R.id.layers_list)).getAdapter().getItemCount());
        TextView slogan = second.getMainView();
        assertTrue("the slogan shows on the canvas", second.getY() >= 0 && second.getHeight() >= slogan.getLineHeight()
                && second.getY() + second.getHeight() <= space.getHeight());

        // every tile opens its template, also those whose image loaded after the font index reached the font count
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Each position is created and bound through the adapter itself, so tiles the grid never
        // laid out on screen are reached too.
        RecyclerView.ViewHolder[] tiles = new RecyclerView.ViewHolder[adapter.getItemCount()];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(tiles[i], i);
        }
        for (RecyclerView.ViewHolder tile : tiles) {
            TestSupport.waitFor(tile.itemView::hasOnClickListeners);
            int before = space.getChildCount();
            tile.itemView.performClick();
            // The lambda needs an effectively final variable, and space is reassigned further
            // down.
            ViewGroup shown = space;
            // Each click adds three children (image, name and slogan) on top of those already
            // there, without replacing them.
            TestSupport.waitFor(() -> shown.getChildCount() == before + 3);
        }

        // Runs a fresh editor and dialog; with empty input, the tile shows empty texts.
        pick("", "", "", "");
        space = editor.findViewById(R.id.drawing_space);
        // On the canvas, an empty name and slogan are replaced by these default texts, unlike on
        // the tile.
        assertEquals("Temp Text", ((TextSticker) space.getChildAt(2)).getText());
        assertEquals("SLOGAN", ((TextSticker) space.getChildAt(3)).getText());
    }
}
