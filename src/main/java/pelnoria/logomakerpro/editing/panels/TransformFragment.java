/*
 * Drives the current sticker's rotation, size, alpha, position and overlay through the
 * EditorListener from setEditorListener, which every handler calls without a null check.
 * onCreateView inflates the layout, then initSeekBars attaches listeners and seeds the bars from
 * the arguments bundle. Bar changes go to onProgressChanged, taps to onClick, and arrow presses to
 * onTouch, which shares isTouching with a background repeat loop. Cropped images return through
 * onActivityResult and texture thumbnails through onThumbnailLoaded; both set the overlay with 2
 * as the second argument, and remove passes null with 0.
 */
package pelnoria.logomakerpro.editing.panels;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.base.TransformationFragment;
import pelnoria.logomakerpro.editor.EditorListener;
import pelnoria.logomakerpro.textedit.TextShadowFragment;
import galnovan.App;
import galnovan.ThumbnailLoader;

/**
 * Panel with five seek bars, four arrow buttons that repeat while held, texture thumbnails and a
 * cropped-image picker. isTextTransform changes the size range and where back and next lead.
 */
public class TransformFragment extends TransformationFragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ThumbnailLoader.Listener {

    private View rootView;
    private EditorListener editor;
    private SeekBar seekBarX;
    private SeekBar seekBarY;
    private SeekBar seekBarZ;
    private SeekBar seekBarSize;
    private SeekBar seekBarTransparency;
    /**
     * Written on the main thread by onTouch and read by the ArrowRepeatTask loop; true from
     * ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean isTouching = false;
    /**
     * Set from the I_T_S argument in initSeekBars; controls the size maximum and the back and next
     * routes.
     */
    private boolean isTextTransform = false;


    @Override
    public void restore3dParameters(int x, int y, int z, float size, int transparency) {
        // Leaves the seek bars untouched while getContext() is null. The size is truncated, so 12.9 becomes
        // 12.
        if (getContext()==null)
            return;
        // Each setProgress that changes a bar fires onProgressChanged, so restoring also sends
        // these values back to the editor.
        seekBarX.setProgress(x);
        seekBarY.setProgress(y);
        seekBarZ.setProgress(z);
        seekBarSize.setProgress((int) size);
        seekBarTransparency.setProgress(transparency);

    }

    /**
     * Needs an arguments bundle; a missing key reads as 0 for the ints and false for I_T_S.
     */
    private void initSeekBars() {
        seekBarX = rootView.findViewById(R.id.seek_bar_x);
        seekBarY= rootView.findViewById(R.id.seek_bar_y);
        seekBarZ = rootView.findViewById(R.id.seek_bar_z);
        seekBarTransparency = rootView.findViewById(R.id.transparancy_bar);
        seekBarSize = rootView.findViewById(R.id.seek_bar_size);

        seekBarX.setOnSeekBarChangeListener(this);
        seekBarZ.setOnSeekBarChangeListener(this);
        seekBarY.setOnSeekBarChangeListener(this);
        seekBarTransparency.setOnSeekBarChangeListener(this);
        seekBarSize.setOnSeekBarChangeListener(this);


        rootView.findViewById(R.id.center_horizontal).setOnClickListener(this);
        rootView.findViewById(R.id.add_ptrn).setOnClickListener(this);
        rootView.findViewById(R.id.center_vertical).setOnClickListener(this);

        rootView.findViewById(R.id.left_move).setOnTouchListener(this);
        rootView.findViewById(R.id.right_move).setOnTouchListener(this);
        rootView.findViewById(R.id.up_move).setOnTouchListener(this);
        rootView.findViewById(R.id.down_move).setOnTouchListener(this);

        rootView.findViewById(R.id.remove_ptrn).setOnClickListener(this);

        // Listeners are already attached here, so each seed that differs from the bar's current
        // progress is forwarded to the editor, with fromUser false.
        seekBarX.setProgress(getArguments().getInt("X ROTATION"));
        seekBarY.setProgress(getArguments().getInt("Y ROTATION"));
        seekBarZ.setProgress(getArguments().getInt("Z ROTATION"));
        seekBarSize.setProgress(getArguments().getInt("SIZE VALUE"));
        seekBarTransparency.setProgress(getArguments().getInt("ALPHA_VALUE"));


        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.back_transformation_layout).setOnClickListener(this);

        isTextTransform = getArguments().getBoolean("I_T_S");

        // The maximum is raised only after SIZE VALUE was applied, and setProgress clamps to the
        // maximum in force, so if the layout maximum were 100 a stored text size of 250 would show
        // as 100.
        if (isTextTransform){
            // Text transforms allow sizes up to 300. Images keep the maximum set in the layout.
            seekBarSize.setMax(300);
        }

    }

    // Performs one step of the arrow action named by the given code
    private void performMove(String action) {
        // onTouch sends only UP, LT, RT and DN; any other code matches no case and does nothing.
        switch (action) {
            case "LT":
                editor.moveLeft();
                break;
            case "DN":
                editor.moveDown();
                break;
            case "RT":
                editor.moveRight();
                break;
            case "UP":
                editor.moveUp();
                break;
        }

    }

    @Override
    public void setEditorListener(EditorListener editor) {
        this.editor = editor;
    }

    @Override
    public void onThumbnailLoaded(final Bitmap bitmap) {
        // Same thumbnail size and margin as the color panel but without centered gravity; a tap
        // applies the texture with 2 as the second argument.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) rootView.getResources().getDimension(R.dimen._35sdp), (int) rootView.getResources().getDimension(R.dimen._35sdp));
        params.leftMargin = 20;
        ImageView imageView = new ImageView(rootView.getContext());
        imageView.setImageBitmap(bitmap);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.setStickerOverlay(bitmap, 2);
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.scrolViewLayout)).addView(imageView, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with the crop request code and RESULT_OK are applied. A cancelled crop changes
        // nothing, and a failed bitmap read is only logged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                // The crop activity returns a URI, which MediaStore decodes into a full bitmap
                // before it is applied.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                try {

                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());
                    editor.setStickerOverlay(bitmap, 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        // In the text flow, back opens ColorPickerFragment and next opens TextShadowFragment. In
        // the image flow, back closes this panel and next opens ColorPickerFragment.
        if (v.getId() == R.id.move_next) {
            if (isTextTransform){
                editor.openFragment(new TextShadowFragment());
            }else {
                editor.openFragment(new ColorPickerFragment());
            }
        }else if (v.getId()==R.id.back_transformation_layout){
            if (isTextTransform){
                editor.openFragment(new ColorPickerFragment());
            }else {
                editor.closeFragment(this);
            }
        }
        else if (v.getId() == R.id.add_ptrn) {

            // Passing this fragment to start makes the crop result come back to this fragment's
            // onActivityResult instead of the activity's.
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON).start(getContext(), this);
        }
        else if (v.getId() == R.id.up_move) {
            editor.moveUp();
        }
        else if (v.getId() == R.id.left_move) {
            editor.moveLeft();
        }
        else if (v.getId() == R.id.right_move) {
            editor.moveRight();
        }
        else if (v.getId() == R.id.down_move) {
            editor.moveDown();
        }
        else if (v.getId() == R.id.center_vertical) {
            editor.centerVertically();
        }
        else if (v.getId() == R.id.center_horizontal) {
            editor.centerHorizontally();
        } else if (v.getId() == R.id.remove_ptrn) {
            editor.setStickerOverlay(null, 0);

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // fromUser is not checked, so programmatic changes from seeding or restore3dParameters
        // reach the editor just as user drags do.
        if (seekBar.getId() == R.id.seek_bar_x) {
            editor.setXRotation(progress);

        }
        else if (seekBar.getId() == R.id.seek_bar_y) {
            editor.setYRotation(progress);

        }
        else if (seekBar.getId() == R.id.seek_bar_z) {
            editor.setZRotation(progress);

        }
        else if (seekBar.getId() == R.id.seek_bar_size) {
            editor.setStickerSize(progress);

        }
        else if (seekBar.getId() == R.id.transparancy_bar) {
            // Progress is scaled to a 0 to 1 alpha: 50 gives 0.5 and 100 gives 1.0.
            editor.setStickerAlpha(progress/100f);

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // Repeats the held arrow's action every 10 ms until the touch ends
    private class ArrowRepeatTask extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... action) {
            // Each pass sleeps 10 ms and then publishes, about 100 steps a second; the flag is
            // checked only between passes, so one more step can land after release.
            while (isTouching) {
                try {
                    Thread.sleep(10);
                    publishProgress(action);

                } catch (Exception ignored) {

                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... action) {
            // Runs on the main thread, so all editor moves happen there rather than in
            // doInBackground.
            performMove(action[0]);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The flag is set before the task starts so its first loop check sees true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            if (v.getId() == R.id.up_move) {
                new ArrowRepeatTask().execute("UP");
            } else if (v.getId() == R.id.left_move) {
                new ArrowRepeatTask().execute("LT");
            } else if (v.getId() == R.id.right_move) {
                new ArrowRepeatTask().execute("RT");
            } else if (v.getId() == R.id.down_move) {
                new ArrowRepeatTask().execute("DN");
            }

            // Returning true claims the gesture, so the matching ACTION_UP or ACTION_CANCEL is
            // delivered here and clears the flag.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.transformation_layout, container, false);
        initSeekBars();
        // A clickable root consumes taps on empty panel space so they don't reach views beneath
        // it.
        rootView.setClickable(true);
        ((App)((ContextWrapper) rootView.getContext()).getApplicationContext()).getComponent().inject();


        // Requests WebP textures from the Texture_O folder with prefix texture at quality 100,
        // delivered to onThumbnailLoaded.
        ThumbnailLoader.from(rootView.getContext())
                .setBaseUrl("http://assets-two.example")
                .setFolder("Texture_O")
                .setPrefix("texture")
                .setExtension(".webp")
                .setQuality(100).setListener(this).load();

        return rootView;
    }
}
