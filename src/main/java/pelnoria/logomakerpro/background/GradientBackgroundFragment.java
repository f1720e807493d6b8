/*
 * Shows a fixed set of gradient images in a four-column grid next to the shared background tabs.
 * Unlike the list screen, the grid is built at once in setupGradientGrid from a hard-coded folder,
 * name prefix, extension and count, so no metadata fetch or progress view is needed. A tapped
 * gradient is scaled to 1024 by 1024 before it goes to setBackgroundImage. The color, crop and tab
 * buttons work as on the other background screens, but onClick uses an else-if chain, so at most
 * one branch runs per click.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import galnovan.ImageGridAdapter;

public class GradientBackgroundFragment extends TransformationFragment implements View.OnClickListener, ImageGridAdapter.ImageSelectListener {

    View rootView;
    EditorListener controller;
    /**
     * Created in setupGradientGrid when the view is made.
     */
    ImageGridAdapter imageAdapter;

    private void setupGradientGrid() {
        RecyclerView grid = rootView.findViewById(R.id.background_grid);
        GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), 4);
        grid.setLayoutManager(layoutManager);
        // These fixed values replace the metadata fetch: 80 images under the Gradients folder,
        // with names starting with p and a .jpg extension.
        int imgCount = 80;
        String imagesBaseFolder = "Gradients";
        String imageNameStartChar = "p";
        imageAdapter = new ImageGridAdapter(rootView.getContext(),
                "http://images.example",
                imagesBaseFolder,
                imageNameStartChar,
                ".jpg",
                imgCount);
        // Selections are sent to this fragment's onImageSelected.
        imageAdapter.setSelectListener(this);
        // Highlights this tab as the current one.
        rootView.findViewById(R.id.gradiants_background_btn).setBackgroundResource(R.drawable.selected_button);
        grid.setAdapter(imageAdapter);
    }

    private void bindTabClicks() {
        rootView.findViewById(R.id.background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.gradiants_background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_curvs_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_color_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_image_btn).setOnClickListener(this);
    }

    @Override
    public void setEditorListener(EditorListener theController) {
        controller = theController;
    }

    @Override
    public void onImageSelected(Bitmap bitmap, int position) {
        int width = 1024;
        int height = 1024;
        // Scales to a fixed 1024 by 1024 square whatever the source shape, so a 512 by 256
        // gradient is stretched to 1024 by 1024. The true flag turns on filtering while scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        controller.setBackgroundImage(scaled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Bitmap bitmap = null;
            try {
                // Unlike grid picks, the cropped image is passed on without scaling.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                controller.setBackgroundImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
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
        } else if (v.getId() == R.id.background_image_btn) {
            // The crop is locked to the canvas aspect ratio, and the result comes back to this
            // fragment's onActivityResult.
            int requiredWidth = CanvasSize.getInstance().getWidth();
            int requiredHeight = CanvasSize.getInstance().getHeight();
            CropImage.activity().setAspectRatio(requiredWidth, requiredHeight)
                    .setFixAspectRatio(true)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(getContext(), this);
        } else if (v.getId() == R.id.background_btn) {
            BackgroundListFragment listFragment = new BackgroundListFragment();
            controller.openFragment(listFragment);
        } else if (v.getId() == R.id.background_curvs_btn) {
            BackgroundCornerRadiusFragment curvsFragment = new BackgroundCornerRadiusFragment();
            controller.openFragment(curvsFragment);
        } else if (v.getId() == R.id.gradiants_background_btn) {
            // Opens a new instance of this same gradient screen.
            GradientBackgroundFragment gradientBackgroundFragment = new GradientBackgroundFragment();
            controller.openFragment(gradientBackgroundFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.background_fragment_layout, container, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int root = container.getHeight();
        int toolbar = container.findViewById(R.id.container_buttons_holder).getHeight();
        float margin = rootView.getResources().getDimension(R.dimen._1sdp);
        // The height is the container height minus the button bar and one _1sdp margin, and the
        // root is bottom-centred in a FrameLayout.
        layoutParams.height = root - (toolbar + (int) margin);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        rootView.setLayoutParams(layoutParams);
        // Both steps look up views inside rootView, so they must run after inflation.
        bindTabClicks();
        setupGradientGrid();
        return rootView;
    }
}
