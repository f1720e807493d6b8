/*
 * Backs a grid of image files, showing each as a square thumbnail sized to a quarter of the screen
 * width and tracking which files the user has picked. Selection lives in two parallel lists,
 * positions and file Uris; select, selectAll, clearSelection and the per-cell click listener each
 * update both. getSelectedUris hands out the live Uri list. The multi-select flag changes only
 * through select, and getView reads it on every bind to decide whether a cell gets a click
 * listener and a selection background. Thumbnails load asynchronously through the Universal Image
 * Loader singleton, which the constructor initialises.
 */
package galnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pelnoria.logomakerpro.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private boolean multiSelect = false;
    private ArrayList<Uri> selectedUris;
    private ArrayList<Integer> selectedPositions;
    private ImageLoader imageLoader;
    /**
     * May be null; getCount then reports 0 and selectAll returns without touching the selection.
     */
    private File[] files;
    private DisplayImageOptions displayOptions;

    public GalleryAdapter(Context context, File[] files){
        this.context = context;
        this.files = files;
        //Stores all selected file Uri's
        this.selectedUris = new ArrayList<>();
        //Stores all selected positions
        this.selectedPositions = new ArrayList<>();

        //Init imageLoader Configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        // The loader is a process-wide singleton, so it is initialised here from a default
        // configuration before any getView call asks it to load.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // Thumbnails are cached in memory and on disk and rotated per EXIF data. They are decoded
        // as RGB_565, which uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * contains compares the boxed position by value, so any Integer with the same number matches.
     */
    private boolean isSelected(Integer position){
        //Check if an item is selected by position
        if(selectedPositions.contains(position)){
            return true;
        }
        return false;
    }

    public void clearSelection(){
        this.selectedPositions.clear();
        this.selectedUris.clear();
        this.notifyDataSetChanged();
    }

    public ArrayList<Uri> getSelectedUris(){
        return selectedUris;
    }

    /**
     * Appends the tapped position and its file Uri to the two lists, then redraws so getView
     * applies the new mode and background to every visible cell.
     */
    public void select(boolean multiSelect, int position){
        this.multiSelect = multiSelect;
        this.selectedPositions.add(position);
        this.selectedUris.add(Uri.fromFile(files[position]));
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(files != null){
            return files.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            root = inflater.inflate(R.layout.img_grid_sample, parent, false);
        }
        final ImageView imageView;
        imageView = root.findViewById(R.id.grid_item);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // Both sides come from the screen width, so cells are square. On a 1080 px wide screen
        // each cell is 270 by 270 px, and the loader is asked to decode at that size.
        int width = this.context.getResources().getDisplayMetrics().widthPixels;
        int height = this.context.getResources().getDisplayMetrics().widthPixels;
        params.width=width/4;
        params.height=height/4;
        ImageSize imageSize=new ImageSize(width/4,height/4);
        imageView.setLayoutParams(params);
        imageView.invalidate();

        //Select if Multi-select is enabled
        if(multiSelect == true){
            //Manage Selections
            imageView.setTag(files[position].getAbsolutePath());
            //Setup clickListener
            SelectClickListener clickListener = new SelectClickListener(position);
            // The click listener rebuilds the file Uri from the absolute path stored as the plain
            // tag. The keyed tag set below holds the Uri string used to match finished loads.
            imageView.setOnClickListener(clickListener);

            boolean isSelected = isSelected(position);
            if(isSelected == true){
                imageView.setBackgroundResource(R.drawable.gallery_selection);
            }else{
                imageView.setBackground(null);
            }

        }else{
            // Outside multi-select, cells never show the selection background and no new click
            // listener is attached.
            imageView.setBackground(null);
            selectedUris.clear();
        }
        // A reused cell records the file it now shows, so a late load of its earlier file is dropped.
        imageView.setTag(R.id.grid_item, Uri.fromFile(files[position]).toString());
        // Decodes at the cell size rather than the full image size, then delivers the result on
        // the listener.
        imageLoader.loadImage(Uri.fromFile(files[position]).toString(), imageSize, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageUri.equals(imageView.getTag(R.id.grid_item))) imageView.setImageBitmap(loadedImage);
            }
        });

        return root;
    }

    /**
     * Rebuilds both lists from scratch, so each position appears exactly once and in index order,
     * matching the files array.
     */
    public void selectAll(){
        if(files == null){
            return;
        }
        selectedUris.clear();
        selectedPositions.clear();
        for (int i=0;i<files.length;i++){
            selectedPositions.add(i);
            selectedUris.add(Uri.fromFile(files[i]));
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one cell's selection and restyles that view directly, without notifyDataSetChanged.
     */
    private class SelectClickListener implements View.OnClickListener{

        /**
         * Kept as Integer so that selectedPositions.remove(position) removes the matching value
         * rather than the element at that index.
         */
        Integer position;

        public SelectClickListener(Integer position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            File file = new File(view.getTag().toString());
            Uri uri = Uri.fromFile(file);

            boolean isSelected = isSelected(position);

            if(isSelected == false){
                //Select if it is not already selected
                selectedUris.add(uri);
                selectedPositions.add(position);
                //Update our view to reflect selected
                int paddingPixel = 15;
                // The 15 px padding insets the image, so the selection background shows as a frame
                // around it.
                view.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                view.setBackgroundResource(R.drawable.gallery_selection);
            }else{
                //Deselect
                selectedPositions.remove(position);
                // Android Uri equality compares string forms, so a Uri rebuilt from the same path
                // matches the stored one.
                selectedUris.remove(uri);
                //Update our view to reflect deselected
                view.setBackground(null);
            }
        }
    }

}
