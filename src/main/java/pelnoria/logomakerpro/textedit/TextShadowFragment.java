/*
 * Shadow editing panel for text, with seek bars for X offset, Y offset and density and a colour
 * wheel paired with a saturation/value bar. Every change is forwarded to the EditorListener.
 * setupControls seeds the controls from the fragment arguments when the view is created, and
 * setShadowParameters can later push new values into them. Seek-bar changes are ignored until the
 * user first touches a bar, so the initial setProgress calls made by setupControls do not reach
 * the editor.
 */
package pelnoria.logomakerpro.textedit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editing.panels.TransformFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import galnovan.AppConstants;

public class TextShadowFragment extends TransformationFragment
        implements SeekBar.OnSeekBarChangeListener, ColorPicker.OnColorChangedListener {

    View rootView;

    EditorListener listener;

    /**
     * Cleared only in setupControls and set on any bar's first touch. After a touch, later
     * setShadowParameters calls are forwarded to the editor as well.
     */
    boolean userTracking = false;

    /**
     * Requires the view to exist, since it works through rootView. The cast happens before the
     * +100 shift, which truncates toward zero: dx -12.7 becomes -12 and then progress 88.
     */
    @Override
    public void setShadowParameters(float shadowDx, float shadowDy, float density, int color){
        SeekBar shadowXOffsetDrop = (SeekBar) rootView.findViewById(R.id.seek_bar_x_drop);
        shadowXOffsetDrop.setProgress((int) shadowDx + 100);
        SeekBar shadowYOffsetDrop = (SeekBar) rootView.findViewById(R.id.seek_bar_y_drop);
        shadowYOffsetDrop.setProgress( (int) shadowDy + 100);
        SeekBar densityDrop = (SeekBar) rootView.findViewById(R.id.seek_bar_density_drop);
        densityDrop.setProgress( (int) density);
        ColorPicker shadowColorPicker = (ColorPicker) rootView.findViewById(R.id.shadow_color_picker);
        // A colour of 0 is treated as unset and shown as blue, matching setupControls.
        if(color == 0)
            color =  Color.BLUE;
        shadowColorPicker.setColor(color);
    }

    private void setupControls(){
        userTracking = false;
        // getArguments must be non-null, so the fragment has to be created with a Bundle. Missing
        // keys give offsets of 100 (shown at progress 200), density 0 and colour blue.
        int shadowXOffset = getArguments().getInt(AppConstants.KEY_SHADOW_DX, 100);
        int shadowYOffset = getArguments().getInt(AppConstants.KEY_SHADOW_DY, 100);
        int shadowDensity = getArguments().getInt(AppConstants.KEY_SHADOW_DENSITY, 0);
        int shadowColor = getArguments().getInt(AppConstants.KEY_SHADOW_COLOR, Color.BLUE);

        SeekBar densityDrop = (SeekBar) rootView.findViewById(R.id.seek_bar_density_drop);
        densityDrop.setOnSeekBarChangeListener(this);
        SeekBar shadowXOffsetDrop = (SeekBar) rootView.findViewById(R.id.seek_bar_x_drop);
        shadowXOffsetDrop.setOnSeekBarChangeListener(this);
        SeekBar shadowYOffsetDrop = (SeekBar) rootView.findViewById(R.id.seek_bar_y_drop);
        shadowYOffsetDrop.setOnSeekBarChangeListener(this);
        // offset seek bars are shifted by 100 so that negative offsets fit
        shadowXOffsetDrop.setProgress(shadowXOffset + 100);
        shadowYOffsetDrop.setProgress(shadowYOffset + 100);
        densityDrop.setProgress(shadowDensity);

         ColorPicker shadowColorPicker = (ColorPicker) rootView.findViewById(R.id.shadow_color_picker);
        SVBar svBar = (SVBar) rootView.findViewById(R.id.svbar);
        shadowColorPicker.addSVBar(svBar);
        // The listener is registered before setColor, so the initial colour goes through
        // onColorChanged if the picker reports it.
        shadowColorPicker.setOnColorChangedListener(this);
        if(shadowColor == 0) shadowColor =  Color.BLUE;
        shadowColorPicker.setColor(shadowColor);
        rootView.findViewById(R.id.back_shadow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by opening a new TransformFragment; this panel is not closed here.
                listener.openFragment(new TransformFragment());
            }
        });
        rootView.findViewById(R.id.move_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the font panel's move_next, this one closes the current panel instead of
                // opening another.
                listener.closeFragment(TextShadowFragment.this);
            }
        });
    }

    @Override
    public void setEditorListener(EditorListener fragmentParent) {
        this.listener = fragmentParent;
    }

    @Override
    public void onColorChanged(int color) {
        // Colour changes are forwarded without the userTracking gate.
        listener.setShadowColor(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(!userTracking)return;
        if(seekBar.getId() == R.id.seek_bar_density_drop){
            listener.setShadowDensity(progress);
        } else if(seekBar.getId() == R.id.seek_bar_x_drop){
            // Each offset bar sends only its own axis and fills the other with -101. The mapping
            // itself never produces -101 while progress is 0 or more: progress 0 gives -100, and
            // 150 gives 50.
            listener.setShadowOffset(progress - 100, -101);
        } else if(seekBar.getId() == R.id.seek_bar_y_drop){
            listener.setShadowOffset(-101,progress -100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Never reset on release, so it stays true for this view's lifetime once any bar is
        // touched.
        userTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.text_shadow_layout, container, false);
        // setupControls must run after inflation because it looks everything up through rootView.
        setupControls();
        return rootView;
    }
}
