/*
 * Lets the user recolor the current sticker from a color wheel, apply gradient thumbnails as
 * overlays, or clear the overlay, and moves between editing panels. onCreateView inflates the
 * layout, sizes the picker, binds the buttons, reads the sticker flag, then starts thumbnail
 * loading, whose results arrive one by one in onThumbnailLoaded. Every callback calls editor
 * without a null check, so setEditorListener has to run before the user can interact.
 * isImageSticker picks the route: in the image flow back opens TransformFragment and next closes
 * this panel; otherwise back opens FontSelectorFragment and next opens TransformFragment.
 */
package pelnoria.logomakerpro.editing.panels;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import pelnoria.logomakerpro.textedit.FontSelectorFragment;
import galnovan.App;
import galnovan.ThumbnailLoader;

public class ColorPickerFragment extends TransformationFragment implements OnColorSelectedListener, View.OnClickListener, ThumbnailLoader.Listener {
    View rootView;
    EditorListener editor;
    boolean isImageSticker = false;

    /**
     * Registers this fragment so each wheel pick reaches onColorSelected, then resizes the wheel's
     * parent rather than the wheel itself.
     */
    private void setupColorPicker() {
        RelativeLayout map = rootView.findViewById(R.id.color_picker_view_parent);
        ColorPickerView mColorPickerView = rootView.findViewById(R.id.color_picker_view);
        mColorPickerView.addOnColorSelectedListener(this);
        ViewGroup.LayoutParams params = map.getLayoutParams();
        // Filled with the display size in pixels; on a display 1920 px tall the parent is set to
        // 384 px.
        Point pointerpoint = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(pointerpoint);
        // The picker takes a fifth of the screen height
        params.height = pointerpoint.y / 5;
        map.setLayoutParams(params);
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.back_color_picker).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.remove_ptrn).setOnClickListener(this);
    }

    /**
     * Without an arguments bundle, getArguments() returns null and the caught exception leaves the
     * flag false, as does a bundle lacking the key, so both cases follow the text-sticker route.
     */
    private void readImageStickerFlag() {
        try {
            isImageSticker = getArguments().getBoolean("IS_IMG_STICKER");
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void setEditorListener(EditorListener editor) {
        this.editor = editor;
    }

    @Override
    public void onColorSelected(int selectedColor) {
        // The int color from the wheel goes to the editor unchanged on every selection, with no
        // confirm step.
        editor.setStickerColor(selectedColor);

    }

    @Override
    public void onThumbnailLoaded(final Bitmap bitmap) {
        // Runs once per loaded gradient; each becomes a square _35sdp thumbnail with a 20 px left
        // margin, appended to scrolViewLayout in arrival order. A tap applies that bitmap with 1
        // as the second argument, while the textures in TransformFragment pass 2.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) rootView.getResources().getDimension(R.dimen._35sdp), (int) rootView.getResources().getDimension(R.dimen._35sdp));
        params.leftMargin = 20;
        params.gravity = Gravity.CENTER;
        ImageView imageView = new ImageView(rootView.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.setStickerOverlay(bitmap, 1);
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.scrolViewLayout)).addView(imageView, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_color_picker) {
            if (isImageSticker){
                editor.openFragment(new TransformFragment());
            }else {
                editor.openFragment(new FontSelectorFragment());
            }
        }else if (v.getId() == R.id.move_next) {

            if (isImageSticker){
                editor.closeFragment(this);
            }else {
                editor.openFragment(new TransformFragment());

            }

        }else if (v.getId() == R.id.remove_ptrn) {
            // A null bitmap with 0 clears the overlay, the same call TransformFragment makes for
            // its remove button.
            editor.setStickerOverlay(null,0);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView has to be assigned first, because each helper below and onThumbnailLoaded look
        // up their views in it.
        rootView = inflater.inflate(R.layout.color_layout, container, false);
        setupColorPicker();
        bindClickListeners();
        readImageStickerFlag();
        ((App)((ContextWrapper) rootView.getContext()).getApplicationContext()).getComponent().inject();


        // Requests JPEG gradients from the Gradients_O folder with prefix p at quality 80,
        // delivered to onThumbnailLoaded.
        ThumbnailLoader.from(rootView.getContext())
                .setBaseUrl("http://www.assets-one.example")
                .setFolder("Gradients_O")
                .setPrefix("p")
                .setExtension(".jpg")
                .setQuality(80)
                .setListener(this)
                .load();

        return rootView;
    }

}
