/*
 * Walks the launcher through its "New Logo", "From Template" and "Gallery" choices. For each, it
 * checks which activity the choice starts and what that activity first shows. choose builds a new
 * launcher for every call, prints and screenshots it, clicks the label and returns the intent the
 * click started. show then builds the activity from that intent and captures either its latest
 * dialog or its own window. The asset server is started before the first choice, and native
 * graphics mode lets the screenshots render real pixels.
 */
package pelnoria.logomakerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import galnovan.CanvasDialog;
import galnovan.StartDialog;

/**
 * The app's start: the launcher and the screen each of its choices opens. It prints what each
 * screen shows and draws it into target/ (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    /**
     * Returns the next intent the launcher started; this is null if the click started nothing.
     */
    private Intent choose(String label) throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        View screen = start.getWindow().getDecorView();
        System.out.println("Launcher:");
        TestSupport.printTexts(screen);
        TestSupport.screenshot(screen, "start");
        // byText fails with an AssertionError unless some text view shows exactly this label.
        TestSupport.byText(screen, label).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    private View show(String title, Class<? extends Activity> type, Intent intent, boolean dialog) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The editor opens a dialog as it is set up, so for it the dialog's window is captured
        // instead of the activity's.
        View screen = dialog ? TestSupport.latestDialogView() : activity.getWindow().getDecorView();
        System.out.println(title + ":");
        TestSupport.printTexts(screen);
        // Spaces become underscores in the file name, so "New canvas" is written to
        // target/New_canvas.png.
        TestSupport.screenshot(screen, title.replace(' ', '_'));
        return screen;
    }

    @Test
    public void eachChoiceOpensItsScreen() throws Exception {
        TestSupport.startAssets();
        Intent blank = choose("New Logo");
        assertEquals(DrawActivity.class.getName(), blank.getComponent().getClassName());
        show("New canvas", DrawActivity.class, blank, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CanvasDialog);

        Intent template = choose("From Template");
        // Both editor choices open DrawActivity, and only this extra being true sets the template
        // choice apart.
        assertTrue(template.getBooleanExtra("IS_T_S", false));
        show("Template", DrawActivity.class, template, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof StartDialog);

        Intent gallery = choose("Gallery");
        View screen = show("Gallery", Gallery.class, gallery, false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_gallery_grid_view).getVisibility());
    }
}
