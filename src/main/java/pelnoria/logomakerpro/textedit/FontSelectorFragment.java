/*
 * Text-styling panel. A list shows one sample row per entry in AppConstants.FONTS, rendered in
 * that font, and tapping a row loads the font from assets and sends it to the editor. Buttons
 * apply bold or italic, start editing or adding text, close the panel, or open a
 * ColorPickerFragment as the next step. All of these go through the EditorListener set by
 * setEditorListener.
 */
package pelnoria.logomakerpro.textedit;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editing.panels.ColorPickerFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import galnovan.AppConstants;

public class FontSelectorFragment extends TransformationFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    View rootView;

    EditorListener listener;

    /**
     * Runs from onCreateView after inflation, because every lookup goes through rootView.
     */
    private void setupListeners(){
        rootView.findViewById(R.id.bold_text).setOnClickListener(this);
        rootView.findViewById(R.id.italic_text).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.close_font_layout).setOnClickListener(this);
        rootView.findViewById(R.id.edit_text).setOnClickListener(this);
        rootView.findViewById(R.id.add_text).setOnClickListener(this);
        ListView fontList = (ListView) rootView.findViewById(R.id.font_list);
        FontListAdapter adapter = new FontListAdapter(rootView.getContext());
        fontList.setAdapter(adapter);
        fontList.setOnItemClickListener(this);
    }

    @Override
    public void setEditorListener(EditorListener fragmentParent) {
        this.listener = fragmentParent;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bold_text){
            // The bold, italic, close and edit buttons do nothing when no listener is set.
            // move_next and add_text call the listener directly.
            if(listener == null)return;
            listener.setTextStyle(Typeface.BOLD);
        }else if(v.getId() == R.id.italic_text){
            if(listener == null)return;
            listener.setTextStyle(Typeface.ITALIC);
        } else if(v.getId() == R.id.move_next){
            // Moves on to the colour panel; this panel does not close itself here.
            listener.openFragment(new ColorPickerFragment());
        } else if(v.getId() == R.id.close_font_layout){
            if(listener != null)
                listener.closeFragment(this);
        } else if(v.getId() == R.id.edit_text){
            if(listener != null)
                listener.editText();
        }else if(v.getId() == R.id.add_text){
            // Only asks the editor to show its dialog; the entered text is handled outside this
            // panel.
            listener.showAddTextDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener != null){
            // The position indexes FONTS directly. This stays in range because the adapter's
            // count is FONTS.length. A new Typeface is loaded on every tap.
            listener.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(), AppConstants.FONTS[position]));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.font_layout, container, false);
        setupListeners();
        return rootView;
    }

    // Shows a sample line rendered in each bundled font
    private class FontListAdapter extends ArrayAdapter{

        /**
         * The adapter holds no items; the overridden getCount makes FONTS drive the number of
         * rows.
         */
        public FontListAdapter(Context context) {
            super(context, R.layout.font_list_sample);
        }

        @Override
        public int getCount() {
            return AppConstants.FONTS.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, but each bind still loads the row's font from assets
            // again.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the layout params on the row layout's root
                // are not applied.
                convertView = inflater.inflate(R.layout.font_list_sample, null, false);
            }
            // The sample text comes from the row layout; only the typeface changes per position.
            TextView item = (TextView) convertView.findViewById(R.id.font_sample);
            item.setTypeface(Typeface.createFromAsset(rootView.getContext().getAssets(), AppConstants.FONTS[position]));
            return convertView;
        }
    }


}
