/*
 * The launcher screen, with three buttons that each start an activity from a prebuilt intent. Two
 * buttons open DrawActivity and differ only in the boolean extra IS_T_S (false for "New Logo",
 * true for "From Template"); the third opens Gallery.
 */
package pelnoria.logomakerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher: a new canvas, a template, or the gallery.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addChoice(layout, "New Logo", new Intent(this, DrawActivity.class).putExtra("IS_T_S", false));
        addChoice(layout, "From Template", new Intent(this, DrawActivity.class).putExtra("IS_T_S", true));
        addChoice(layout, "Gallery", new Intent(this, Gallery.class));
        setContentView(layout);
    }

    /**
     * Each intent is built once in onCreate, and the same object is started on every press of its
     * button.
     */
    private void addChoice(LinearLayout layout, String label, final Intent intent) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> startActivity(intent));
        layout.addView(button);
    }
}
