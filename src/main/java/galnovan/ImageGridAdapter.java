/*
 * Feeds a RecyclerView grid of numbered thumbnails served by ThumbnailLoader, which the
 * constructor configures with a directory, name sequence, suffix, extension and total. Each bound
 * cell is sized to a sixth of the screen width minus 2 dp and asks the loader for item position+1,
 * so loader numbering starts at 1. Tapping a cell loads the full bitmap for that same number and
 * passes it to the ImageSelectListener. That listener must be set before any tap.
 */
package galnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.editor.EditorListener;

import com.victor.loading.rotate.RotateLoading;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private boolean enabled=true;
    int thumbWidth=0;
    int thumbHeight=0;
    EditorListener mainListener;

    @Override
    public void onBindViewHolder(final ImageGridAdapter.ImageViewHolder holder, final int position) {

        // Clears the previous image first, so a recycled cell does not show an earlier thumbnail
        // while the new one loads.
        holder.image.setImageDrawable(null);
        RelativeLayout.LayoutParams imgParams=(RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        imgParams.height=thumbHeight;
        imgParams.width=thumbWidth;

        // Example: on a 1080 px screen the base is 180 px, and 2 dp, converted to pixels for the
        // current density, is taken off each side.
        imgParams.height=imgParams.height- BitmapUtils.dpToPx(2,context);
        imgParams.width=imgParams.width- BitmapUtils.dpToPx(2,context);
        holder.image.setLayoutParams(imgParams);
        holder.image.setBackgroundResource(R.drawable.card_layout_background);
        holder.image.setPadding(10,10,10,10);
        // Passes the progress view along with the image view for the loader to drive during the
        // load. Adapter position 0 requests item 1.
        loader.loadThumbnail(position+1,holder.image,holder.progress);
        holder.image.setOnClickListener(new ItemClickListener(position+1));




    }
    private LayoutInflater inflater;
    /**
     * total becomes both the adapter's item count and the loader's total. Width and height both
     * derive from the screen width, which gives square thumbnails.
     */
    public ImageGridAdapter(Context context,String dir,String first,String suffix,String ext, int total) {

        this.context=context;
        inflater = LayoutInflater.from(context);

        itemCount = total;
        loader=ThumbnailLoader.getInstance(this.context);
        loader.setDirectory(dir).setTotal(total).setNameSequence(first).setExtension(ext).setSuffix(suffix);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        thumbWidth=metrics.widthPixels/6;


        thumbHeight=metrics.widthPixels/6;
        
    }

    public long getItemId(int position) {
        return 0;
    }





    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.img_grid_sample, parent, false);

        return new ImageViewHolder(view);
    }


    class ItemClickListener implements View.OnClickListener{
        int position;
        public ItemClickListener(int p)
        {
            position=p;
        }


        @Override
        public void onClick(View v) {
            // The bitmap arrives asynchronously. position is already one-based here, so the
            // listener receives the loader's number, not the adapter position.
            loader.loadBitmap(position, new ThumbnailLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {

                    selectListener.onImageSelected(bitmap,position);
                }
            });
        }
    }
    int selectedIndex=0;
    public void setSelectedIndex(int i)
    {
        selectedIndex=i;
    }

    public void setSelectListener(ImageGridAdapter.ImageSelectListener listener)
    {this.selectListener=listener;}
    public interface ImageSelectListener
    {public void onImageSelected(Bitmap bitmap, int index);}

    /**
     * Looks up the image, spinner and lock views once per inflated cell, so binds avoid repeated
     * findViewById calls.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView lock;
        RotateLoading progress;
        public ImageViewHolder(View v) {

            super(v);
            image=v.findViewById(R.id.grid_item);
            progress=v.findViewById(R.id.progress_bar);
            lock=v.findViewById(R.id.lock);
            
        }
    }
    private Context context;
    private ImageSelectListener selectListener;
    private int itemCount;
    private ThumbnailLoader loader;

    public int getItemCount() {
        return itemCount;
    }

    public void setMainListener(EditorListener mainEditorListener) {
        this.mainListener=mainEditorListener;
    }


}
