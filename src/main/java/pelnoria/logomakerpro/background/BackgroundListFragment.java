/*
 * Shows a grid of downloadable background images next to the shared background tabs and sends each
 * choice to the editor listener. onCreateView sizes the root above the button bar, binds the tab
 * buttons, then loadBackgroundImages shows a progress view and asks MetadataFetcher for the
 * folder, name prefix and image count. The four-column grid and its adapter are built only when
 * that callback arrives. A tapped grid image reaches onImageSelected and a cropped gallery image
 * reaches onActivityResult; both go to setBackgroundImage, while the color picker goes to
 * setBackgroundColor.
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
import galnovan.MetadataFetcher;

public class BackgroundListFragment extends TransformationFragment implements View.OnClickListener, ImageGridAdapter.ImageSelectListener {


    View rootView;
    EditorListener controller;
    /**
     * Stays null until the metadata callback creates it.
     */
    ImageGridAdapter imageAdapter;

    private void loadBackgroundImages() {
        View progress = rootView.findViewById(R.id.fragment_loading_progress_bar);
        progress.setVisibility(View.VISIBLE);
        // Highlights this tab as the current one.
        rootView.findViewById(R.id.background_btn).setBackgroundResource(R.drawable.selected_button);
        // Building the grid, creating the adapter and hiding the progress view all wait for this
        // callback. Until it runs, the progress view is visible and imageAdapter is null.
        MetadataFetcher.fetchMetadata(rootView.getContext(), "Backgrounds_MetaData", 0, new MetadataFetcher.MetadataCallback() {
            @Override
            public void onMetadataLoaded(String baseAddress, String imageNamesBase, int imagesCount) {
                RecyclerView grid = rootView.findViewById(R.id.background_grid);
                GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), 4);
                grid.setLayoutManager(layoutManager);
                // The adapter gets the image host, the folder and name prefix from the metadata, a
                // .jpg extension and the reported count.
                imageAdapter = new ImageGridAdapter(rootView.getContext(),
                        "http://images.example",
                        baseAddress,
                        imageNamesBase,
                        ".jpg",
                        imagesCount);
                // The qualified BackgroundListFragment.this is needed here, because a plain this
                // would refer to the anonymous callback.
                imageAdapter.setSelectListener(BackgroundListFragment.this);
                grid.setAdapter(imageAdapter);
                // INVISIBLE hides the spinner but still keeps its space in the layout.
                progress.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void bindTabClicks() {
        // background_btn gets this listener too, but onClick has no branch for it, so tapping the
        // current tab does nothing.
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
        // The bitmap from the grid is passed on unscaled.
        controller.setBackgroundImage(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Bitmap bitmap = null;
            try {
                // Reads the cropped file from its content URI; on an IOException the error is only
                // logged and the background is not changed.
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
        }
        if (v.getId() == R.id.background_image_btn) {
            int requiredWidth = CanvasSize.getInstance().getWidth();
            int requiredHeight = CanvasSize.getInstance().getHeight();
            // The crop is locked to the canvas aspect ratio, and the result comes back to this
            // fragment's onActivityResult.
            CropImage.activity().setAspectRatio(requiredWidth, requiredHeight)
                    .setFixAspectRatio(true)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(getContext(), this);
        }
        if (v.getId() == R.id.background_curvs_btn) {
            BackgroundCornerRadiusFragment curvsFragment = new BackgroundCornerRadiusFragment();
            controller.openFragment(curvsFragment);
        }
        if (v.getId() == R.id.gradiants_background_btn) {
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
        // Tabs are bound before the fetch starts, so they respond while the grid is still loading.
        bindTabClicks();
        loadBackgroundImages();
        return rootView;
    }
}
