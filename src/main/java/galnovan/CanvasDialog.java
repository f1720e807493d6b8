/*
 * Shows one button for each entry of CanvasPresets.presets, in the map's insertion order, followed
 * by width and height fields for a custom size. Every path ends in create, which dismisses the
 * dialog and calls the listener's createCanvas with the chosen size and id. A custom size is first
 * stored under CanvasPresets.CUSTOM, replacing any earlier custom entry. The listener must be set
 * before any click.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Map;

import pelnoria.logomakerpro.editor.EditorListener;

/**
 * Offers the preset canvas sizes and a custom width and height. A choice reaches the listener's
 * createCanvas(width, height, id).
 */
public class CanvasDialog extends Dialog {
    private EditorListener listener;

    public CanvasDialog(Context context) {
        super(context);
        setTitle("New Canvas");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The preset buttons are built once, from the map as it is at construction. A custom size
        // stored here therefore appears as an extra button only in dialogs created afterwards.
        for (final Map.Entry<String, CanvasSize> preset : CanvasPresets.presets.entrySet()) {
            Button button = new Button(context);
            button.setText(preset.getKey() + " " + preset.getValue().getWidth() + " x " + preset.getValue().getHeight());
            button.setOnClickListener(v -> create(preset.getValue().getWidth(), preset.getValue().getHeight(), preset.getKey()));
            layout.addView(button);
        }
        final EditText width = sizeField(context, "Width");
        final EditText height = sizeField(context, "Height");
        layout.addView(width);
        layout.addView(height);
        Button custom = new Button(context);
        custom.setText("Create Custom");
        custom.setOnClickListener(v -> {
            // parse turns a blank or non-numeric field into 0. For example, a blank width with a
            // height of 600 gives w = 0, so the toast is shown, the dialog stays open and no
            // canvas is created.
            int w = parse(width), h = parse(height);
            if (w <= 0 || h <= 0) {
                Toast.makeText(context, "Enter Width And Height", Toast.LENGTH_SHORT).show();
                return;
            }
            // The custom size is stored before create runs, so the CUSTOM id passed to
            // createCanvas can be looked up in the presets.
            CanvasPresets.presets.put(CanvasPresets.CUSTOM, new CanvasSize(w, h));
            create(w, h, CanvasPresets.CUSTOM);
        });
        layout.addView(custom);
        setContentView(layout);
    }

    private static EditText sizeField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        return field;
    }

    private static int parse(EditText field) {
        try {
            // A number beyond the int range also throws NumberFormatException, so it is read as 0
            // and rejected like an empty field.
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void create(int width, int height, String id) {
        dismiss();
        listener.createCanvas(width, height, id);
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }
}
