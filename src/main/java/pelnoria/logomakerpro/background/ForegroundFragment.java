/*
 * Lets the user choose an overlay image from a remote grid or from a cropped gallery image, set
 * its transparency, or remove it. onCreateView inflates the layout, sizes it and wires the
 * transparency slider, starts the metadata fetch that builds the four-column grid, and registers
 * click handling. Grid taps and crop results go to setOverlayImage, slider moves go to
 * setOverlayAlpha, and the remove button clears the overlay and closes this fragment.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import galnovan.ImageGridAdapter;
import galnovan.MetadataFetcher;

public class ForegroundFragment extends TransformationFragment implements ImageGridAdapter.ImageSelectListener, View.OnClickListener {


    View rootView;
    EditorListener controller;
    /**
     * Stays null until the metadata callback creates it.
     */
    private ImageGridAdapter imageAdapter;

    private void loadForegroundImages() {
        // The grid is built only inside the callback; there is no progress view, so the grid stays
        // empty until the callback runs.
        MetadataFetcher.fetchMetadata(rootView.getContext(),
                "Fore_ground_Metadata", 0,
                new MetadataFetcher.MetadataCallback() {
                    @Override
                    public void onMetadataLoaded(String baseAddress, String imageNamesBase, int imagesCount) {
                        RecyclerView grid = rootView.findViewById(R.id.b_f_grid);
                        GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), 4);
                        grid.setLayoutManager(layoutManager);
                        // Same adapter setup as the background list, but with a .webp extension.
                        imageAdapter = new ImageGridAdapter(rootView.getContext(),
                                "http://images.example",
                                baseAddress,
                                imageNamesBase,
                                ".webp",
                                imagesCount);
                        imageAdapter.setSelectListener(ForegroundFragment.this);
                        grid.setAdapter(imageAdapter);
                    }
                });
    }

    private void setupTransparencySlider(View container) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height leaves room for the container's bar plus a fixed 30 px. For example, a 1000
        // px container with a 200 px bar gives 770 px.
        params.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight() + 30);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        rootView.setLayoutParams(params);
        SeekBar transBar = rootView.findViewById(R.id.transparancy_bar);
        transBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 to get the alpha, so progress 30 becomes 0.3f.
                controller.setOverlayAlpha(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // This is set after the listener is attached, so when it changes the bar's value it sends
        // 0.3 to setOverlayAlpha each time the view is created.
        transBar.setProgress(30);
    }


    @Override
    public void setEditorListener(EditorListener theController) {
        controller = theController;
    }

    @Override
    public void onImageSelected(Bitmap bitmap, int position) {
        // Grid selections replace the overlay image directly.
        controller.setOverlayImage(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the result of the crop activity
        if (Activity.RESULT_OK == resultCode && CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                controller.setOverlayImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remove_fg) {
            // Passing null clears the overlay before this fragment closes itself.
            controller.setOverlayImage(null);
            controller.closeFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_layout, container, false);
        // Must run after inflation, because it sets layout params on rootView and looks up the
        // slider inside it.
        setupTransparencySlider(container);
        loadForegroundImages();
        // Giving the root a listener makes it clickable; onClick ignores every id except
        // remove_fg, so taps on the root do nothing else.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.remove_fg).setOnClickListener(this);
        return rootView;
    }


}
