/*
 * One dialog serves both adding and editing, and a null currentText selects add mode. On Done, a
 * blank or whitespace-only text shows a toast and keeps the dialog open. Any other text closes the
 * dialog and goes, untrimmed, to addText for a new text or to setStickerText for an edited one.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import pelnoria.logomakerpro.editor.EditorListener;

/**
 * Asks for a text. A new text reaches addText, an edited one (the constructor with the current
 * text) reaches setStickerText. An empty text is refused.
 */
public class TextDialog extends Dialog {
    private EditorListener listener;

    public TextDialog(Context context) {
        this(context, null);
    }

    public TextDialog(Context context, final String currentText) {
        super(context);
        // The mode depends on null only, not on emptiness. An empty currentText opens edit mode
        // with an empty field.
        setTitle(currentText == null ? "Add Text" : "Edit Text");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText field = new EditText(context);
        field.setHint("Text");
        if (currentText != null) {
            field.setText(currentText);
        }
        Button done = new Button(context);
        done.setText("Done");
        done.setOnClickListener(v -> {
            String text = field.getText().toString();
            // The text is trimmed only for this check. For example, "  a " passes and is sent with
            // its spaces kept.
            if (text.trim().isEmpty()) {
                Toast.makeText(context, "Enter Some Text", Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (currentText == null) {
                listener.addText(text);
            } else {
                listener.setStickerText(text);
            }
        });
        layout.addView(field);
        layout.addView(done);
        setContentView(layout);
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }
}
