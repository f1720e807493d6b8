/*
 * Collects a company name and a slogan. On "Show Templates" it fetches template metadata and fills
 * a two-column grid with a TemplateAdapter built from the fetched folder, name sequence and item
 * count, plus the current text of both fields. A picked template closes the dialog, asks the
 * listener for a canvas the size of the "Logo" preset, and then passes the template's bitmap,
 * texts, font and colours to loadTemplate, in that order.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pelnoria.logomakerpro.editor.EditorListener;

/**
 * Asks for a company name and a slogan, then shows the remote templates drawn with them. A picked
 * template gets a "Logo" canvas and is loaded onto it.
 */
public class StartDialog extends Dialog {
    private EditorListener listener;

    public StartDialog(final Context context) {
        super(context);
        setTitle("Start From A Template");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(context);
        name.setHint("Company Name");
        final EditText slogan = new EditText(context);
        slogan.setHint("Slogan");
        final RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 2));
        Button show = new Button(context);
        show.setText("Show Templates");
        // Each press fetches again and swaps in a new adapter. The field texts are read when the
        // metadata arrives, so later edits show only after another press.
        show.setOnClickListener(v -> MetadataFetcher.fetchMetadata(context, "Templates_MetaData", 0, (logoDir, nameSeq, totalItems) -> {
            TemplateAdapter adapter = new TemplateAdapter(context, "http://images.example", logoDir, nameSeq, totalItems,
                    name.getText().toString(), slogan.getText().toString());
            adapter.setCallback((bitmap, companyName, description, font, mainColor, secondColor) -> {
                dismiss();
                // This depends on the "Logo" entry that CanvasPresets adds in its static block.
                // The canvas is created under the same id that is passed here.
                CanvasSize logo = CanvasPresets.presets.get("Logo");
                listener.createCanvas(logo.getWidth(), logo.getHeight(), "Logo");
                listener.loadTemplate(bitmap, companyName, description, font, mainColor, secondColor);
            });
            grid.setAdapter(adapter);
        }));
        layout.addView(name);
        layout.addView(slogan);
        layout.addView(show);
        layout.addView(grid);
        setContentView(layout);
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }
}
