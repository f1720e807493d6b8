/*
 * Edits the four corner radii of the background with sliders and also offers a color picker, a
 * cropped gallery image and tabs to the other background screens. onCreateView sizes the root
 * above the editor's button bar, then setupCornerSeekBars reads the starting radii and the maximum
 * from the fragment arguments, sets each slider and wires the tab buttons. Slider moves go through
 * onProgressChanged to controller.setCornerRadius. A chosen color goes to setBackgroundColor, and
 * a crop result is decoded from its URI and passed to setBackgroundImage. getArguments() is used
 * directly, so an arguments bundle must be supplied.
 */
package pelnoria.logomakerpro.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.OnColorSelectedListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import galnovan.CanvasSize;

public class BackgroundCornerRadiusFragment extends TransformationFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private View rootView;
    private EditorListener controller;

    private void setupCornerSeekBars() {
        ViewGroup barsHolder = (ViewGroup) rootView.findViewById(R.id.bar_layout);
        // Any missing key reads as 0, so without saved values every slider starts at 0 with a
        // maximum of 0.
        int maxBackgroundRadius = getArguments().getInt("MAX_BG_RADIUS", 0);
        int topLeftCornerRadius = getArguments().getInt("CRTL", 0);
        int topRightCornerRadius = getArguments().getInt("CRTR", 0);
        int bottomLeftCornerRadius = getArguments().getInt("CRBL", 0);
        int bottomRightCornerRadius = getArguments().getInt("CRBR", 0);
        int allCornersRadius = getArguments().getInt("CRA", 0);
        // Each child of the bar holder is taken to be a ViewGroup whose child at index 1 is the
        // SeekBar. The maximum is set before the progress values below, because setProgress clamps
        // to the current maximum. The listener is attached first as well, so each setProgress that
        // changes a bar's value is reported to onProgressChanged and sent to the controller.
        for (int c = 0; c < barsHolder.getChildCount(); c++) {
            SeekBar bar = (SeekBar) ((ViewGroup) barsHolder.getChildAt(c)).getChildAt(1);
            bar.setOnSeekBarChangeListener(this);
            bar.setMax(maxBackgroundRadius);
        }
        ((SeekBar) rootView.findViewById(R.id.top_right)).setProgress(topRightCornerRadius);
        ((SeekBar) rootView.findViewById(R.id.top_left)).setProgress(topLeftCornerRadius);
        ((SeekBar) rootView.findViewById(R.id.bottom_left)).setProgress(bottomLeftCornerRadius);
        ((SeekBar) rootView.findViewById(R.id.bottom_right)).setProgress(bottomRightCornerRadius);
        // The all-edges bar is set after the four corners because each corner callback resets it
        // to 0. It is skipped when the stored value is 0, so the single-corner radii are not
        // replaced by an all-corners radius of 0.
        if (allCornersRadius != 0)
            ((SeekBar) rootView.findViewById(R.id.all_edges)).setProgress(allCornersRadius);
        // Marks this tab as the selected one; the same button below also gets a click listener.
        rootView.findViewById(R.id.background_curvs_btn).setBackgroundResource(R.drawable.selected_button);
        rootView.findViewById(R.id.background_curvs_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.gradiants_background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_color_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_image_btn).setOnClickListener(this);
    }


    @Override
    public void setEditorListener(EditorListener theController) {
        controller = theController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Bitmap bitmap = null;
            try {
                // Reads the cropped image from its content URI; an IOException is only logged, so
                // the background stays as it was.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                controller.setBackgroundImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs on different ids, so only the branch for the clicked button
        // runs.
        if (v.getId() == R.id.background_color_btn) {
            ColorPickerDialogBuilder.with(getContext())
                    .setTitle(getResources().getString(R.string.c_color))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            controller.setBackgroundColor(selectedColor);
                        }
                    }).build().show();
        }
        if (v.getId() == R.id.background_image_btn) {
            // The crop frame is locked to the canvas aspect ratio, so a 1000 by 500 canvas gives a
            // 2:1 crop. Passing this to start sends the result to this fragment's
            // onActivityResult.
            int requiredWidth = CanvasSize.getInstance().getWidth();
            int requiredHeight = CanvasSize.getInstance().getHeight();
            CropImage.activity().setAspectRatio(requiredWidth, requiredHeight)
                    .setFixAspectRatio(true)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(getContext(), this);
        }
        if (v.getId() == R.id.background_btn) {
            BackgroundListFragment listFragment = new BackgroundListFragment();
            controller.openFragment(listFragment);
        }
        if (v.getId() == R.id.background_curvs_btn) {
            // Opens a new instance of this same screen with no arguments, so its sliders start
            // from the default of 0.
            BackgroundCornerRadiusFragment curvsFragment = new BackgroundCornerRadiusFragment();
            controller.openFragment(curvsFragment);
        }
        if (v.getId() == R.id.gradiants_background_btn) {
            GradientBackgroundFragment gradientBackgroundFragment = new GradientBackgroundFragment();
            controller.openFragment(gradientBackgroundFragment);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The five flags pick where the radius applies: top-left, top-right, bottom-left,
        // bottom-right, or all. Moving a single corner zeroes the all-edges bar. SeekBar reports
        // that change back through this method, so setCornerRadius also receives 0 with the all-edges
        // flag whenever that bar was not already 0.
        if (seekBar.getId() == R.id.top_left) {
            controller.setCornerRadius(progress, true, false, false, false, false);
            ((SeekBar) rootView.findViewById(R.id.all_edges)).setProgress(0);
        }
        if (seekBar.getId() == R.id.top_right) {
            controller.setCornerRadius(progress, false, true, false, false, false);
            ((SeekBar) rootView.findViewById(R.id.all_edges)).setProgress(0);
        }
        if (seekBar.getId() == R.id.bottom_left) {
            controller.setCornerRadius(progress, false, false, true, false, false);
            ((SeekBar) rootView.findViewById(R.id.all_edges)).setProgress(0);
        }
        if (seekBar.getId() == R.id.bottom_right) {
            controller.setCornerRadius(progress, false, false, false, true, false);
            ((SeekBar) rootView.findViewById(R.id.all_edges)).setProgress(0);
        }
        if (seekBar.getId() == R.id.all_edges) {
            // Only the all-edges bar sets the last flag; it does not touch the four single-corner
            // bars.
            controller.setCornerRadius(progress, false, false, false, false, true);
        }
    }

    /**
     * Only progress changes matter, so the touch start and stop callbacks do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.background_corner_radius_fragment, container, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root is sized the same way as the other background screens: container height minus
        // the bar height and one _1sdp margin, placed bottom-centred.
        int root = container.getHeight();
        int toolbar = container.findViewById(R.id.container_buttons_holder).getHeight();
        float margin = rootView.getResources().getDimension(R.dimen._1sdp);
        layoutParams.height = root - (toolbar + (int) margin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        rootView.setLayoutParams(layoutParams);
        // Runs after rootView is inflated because it looks up every slider and button inside it.
        setupCornerSeekBars();
        return rootView;
    }
}
