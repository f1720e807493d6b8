package pelnoria.logomakerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import assetserver.AssetServer;

/** Shared steps of the tests: the asset server, waiting on network answers, finding views by text. */
public final class TestSupport {

    static void startAssets() {
        try {
            AssetServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; network answers come from other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view under root showing exactly this text. */
    static <T extends View> T byText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (T) v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static View latestDialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** An editor on a new "Logo" (500 x 500) canvas, reached from the launcher's first choice. */
    static DrawActivity newCanvas() {
        Intent intent = new Intent().putExtra("IS_T_S", false);
        DrawActivity editor = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        byText(latestDialogView(), "Logo 500 x 500").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Prints the texts shown under root, in order, one a line. */
    static void printTexts(View root) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            System.out.println("  " + ((TextView) root).getText());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                printTexts(((ViewGroup) root).getChildAt(i));
            }
        }
    }

    /** Draws root into target/NAME.png. */
    static void screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
