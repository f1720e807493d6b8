/*
 * Builds a dialog with one button per background tool. Each button closes the dialog and then runs
 * its action, which opens a fragment or a colour picker through the EditorListener given to
 * setListener. The actions read the listener only when a button is clicked, so setListener must be
 * called before any press.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import pelnoria.logomakerpro.background.BackgroundCornerRadiusFragment;
import pelnoria.logomakerpro.background.BackgroundListFragment;
import pelnoria.logomakerpro.background.GradientBackgroundFragment;
import pelnoria.logomakerpro.editor.EditorListener;

/**
 * Choices that open the background tools: the remote list, the gradients, the corners, or a plain
 * colour.
 */
public class BackgroundDialog extends Dialog {
    private EditorListener listener;

    public BackgroundDialog(final Context context) {
        super(context);
        setTitle("Background");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The lambdas read the listener field at click time, not at construction, so a listener
        // set after the constructor is still the one that gets called.
        addChoice(layout, "Backgrounds", () -> listener.openFragment(new BackgroundListFragment()));
        addChoice(layout, "Gradients", () -> listener.openFragment(new GradientBackgroundFragment()));
        addChoice(layout, "Corners", () -> listener.openFragment(new BackgroundCornerRadiusFragment()));
        // A new picker is built on every press, and the colour picked in it goes straight to
        // setBackgroundColor.
        addChoice(layout, "Colour", () -> ColorPickerDialogBuilder.with(context)
                .setTitle(context.getString(pelnoria.logomakerpro.R.string.c_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .setOnColorSelectedListener(color -> listener.setBackgroundColor(color)).build().show());
        setContentView(layout);
    }

    private void addChoice(LinearLayout layout, String label, final Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            // The dialog closes before the action runs, so the fragment or picker opened by the
            // action is not left behind this dialog.
            dismiss();
            action.run();
        });
        layout.addView(button);
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }
}
