/*
 * Panel that lets the user crop an image and hands the resulting bitmap to the editor, either as
 * the new background or as a sticker. onCreateView sizes the panel to the space the host container
 * leaves beside its button bar, then lays out two equal buttons. A button tap records the chosen
 * mode in replaceBackground and launches the cropper. onActivityResult reads that flag when the
 * crop returns.
 */
package pelnoria.logomakerpro.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import galnovan.BitmapUtils;

public class ImageSelectorFragment extends TransformationFragment
        implements View.OnClickListener {

    // true: the cropped image becomes the background, false: it is added as a sticker
    private boolean replaceBackground = true;
    /**
     * Must be set through setEditorListener before a crop result arrives, because onActivityResult
     * calls it without a null check.
     */
    EditorListener listener;
    View rootView;
    /**
     * The host ViewGroup from onCreateView; layoutButtons measures it and looks up the button bar
     * inside it.
     */
    ViewGroup container;

    /**
     * Splits the container's spare height and width between two side-by-side buttons. For example,
     * take a 1080x900 px container, a 200 px button bar and 25 dp = 50 px at density 2. Each
     * button is then (900-200-50)/2 = 325 px tall and 1080/2-40 = 500 px wide.
     */
    private void layoutButtons() {
        View background = rootView.findViewById(R.id.set_as_background);
        View sticker = rootView.findViewById(R.id.set_as_sticker);
        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) background.getLayoutParams();
        View buttonContainer = container.findViewById(R.id.container_buttons_holder);
        int remainingHeight = container.getHeight() - buttonContainer.getHeight() - BitmapUtils.dpToPx(25.0F, getContext());
        int buttonHeight = remainingHeight/2;
        int parentWidth = container.getWidth();
        backgroundParams.width = (parentWidth/2) - 40;
        backgroundParams.height = buttonHeight;
        // Only the background button gets the 20 px left margin; the sticker button keeps the
        // margins from its layout.
        backgroundParams.setMargins(20,0,0,0);
        background.setLayoutParams(backgroundParams);
        RelativeLayout.LayoutParams stickerParams = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        stickerParams.width = (parentWidth/2) - 40;
        stickerParams.height = buttonHeight;
        sticker.setLayoutParams(stickerParams);
        // Both buttons share onClick, which tells them apart by view id.
        background.setOnClickListener(this);
        sticker.setOnClickListener(this);
    }

    @Override
    public void setEditorListener(EditorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled crops skip the callback and only reach super.
        if (resultCode == Activity.RESULT_OK) {
            CropImage.ActivityResult activityResult = CropImage.getActivityResult(result);
            Uri resultUri = activityResult.getUri();
            try {
                // If decoding the cropped Uri throws IOException, the error is only printed and no
                // callback is made.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), resultUri);
                if(replaceBackground){
                    listener.setBackgroundImage(bitmap);
                }else {
                    listener.addImageSticker(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.set_as_background){
            replaceBackground = true;
            // Both branches open the same cropper with guidelines on. Passing this fragment routes
            // the result back to its onActivityResult.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(getContext(), this);
        } else if (view.getId() == R.id.set_as_sticker){
            replaceBackground = false;
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(getContext(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.image_selector_fragment_layout, viewGroup, false);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View buttonContainer = viewGroup.findViewById(R.id.container_buttons_holder);
        // Panel height is the container height minus the button bar and a fixed 30 px, anchored at
        // the bottom centre. For example, 900 - 200 - 30 = 670 px.
        int remainingHeight = viewGroup.getHeight() - buttonContainer.getHeight() - 30;
        rootParams.height = remainingHeight;
        rootParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        rootView.setLayoutParams(rootParams);
        // Must be stored before layoutButtons runs, since that method reads container.
        this.container = viewGroup;
        layoutButtons();
        return rootView;
    }
}
