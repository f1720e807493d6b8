/*
 * Lists logo templates in a RecyclerView. Each cell shows a webp thumbnail from ThumbnailLoader
 * with the default company name and description drawn beneath it. When a thumbnail arrives, the
 * first colours that are neither white nor black, found from its left and right edges, colour the
 * two texts, and the next font from a rotating pool styles them. Tapping a loaded cell loads the
 * full bitmap, recomputes the edge colours and reports the bitmap, texts, font and colours to the
 * TemplateSelectListener, which must be set first.
 */
package galnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pelnoria.logomakerpro.R;
import pelnoria.logomakerpro.editor.EditorListener;

import com.victor.loading.rotate.RotateLoading;

import java.util.Random;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private ThumbnailLoader loader;
    private Context context;
    private int count=0;
    /**
     * Only thumbHeight has an initialiser here; the constructor assigns both.
     */
    private int thumbWidth, thumbHeight =0;
    private EditorListener listener;
    private Typeface[] fonts;
    private String name;
    private String description;
    public TemplateAdapter(Context context, String directory, String firstSeq, String suffix, int total, String defName, String defDescription) {

        this.description = defDescription;
        this.name = defName;
        this.count = total;
        this.context = context;
        this.loader = ThumbnailLoader.getInstance(context);
        loader.setNameSequence(firstSeq).setExtension(".webp").setSuffix(suffix).setDirectory(directory).setTotal(total);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        thumbWidth = metrics.widthPixels/2;
        thumbHeight = metrics.widthPixels/2;

        // Fills the pool with random picks from AppConstants.FONTS, so a font may appear several
        // times or not at all. The pool length equals the FONTS length.
        Random random = new Random();
        fonts=new Typeface[AppConstants.FONTS.length];
        for (int c = 0; c < AppConstants.FONTS.length; c++)
        {
            fonts[c] = Typeface.createFromAsset(this.context.getResources().getAssets(), AppConstants.FONTS[random.nextInt(AppConstants.FONTS.length)]);
        }
    }


    // First colour that is neither white nor black, scanning from the left edge and from the right edge
    private int[] getEdgeColors(Bitmap bitmap)
    {
        boolean foundLeft = false;
        int leftColor = 0;

        int colors[] = new int[2];
        // The left scan goes column by column from x=0, top to bottom within each column. It stops
        // at the first pixel whose RGB, with alpha dropped, is not pure white or pure black.
        for (int i = 0; i < bitmap.getWidth() && !foundLeft; i++)
        {
            for(int j = 0; j < bitmap.getHeight(); j++)
            {
                int pixel = bitmap.getPixel(i, j);
                int color = Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
                if(color != Color.WHITE && color != Color.BLACK)
                {
                    foundLeft = true;
                    leftColor = color;
                    break;
                }
            }

        }

        // If no such pixel exists, the entry stays 0.
        if(foundLeft)
        {
            colors[0] = leftColor;
        }
        boolean foundRight = false;
        int rightColor = 0;

        // The right scan runs from the last column leftward and checks rows from the bottom up to
        // y=1. It ends at the first match or when x reaches 0. In a 100 px wide bitmap it checks
        // columns 99 down to 1.
        int x = bitmap.getWidth() -1;

        do
        {
            if(x<=0 || foundRight) {
                if(foundRight)
                {
                    colors[1] = rightColor;
                }
                return colors;
            }
            for(int y = bitmap.getHeight() - 1; y > 0; y--)
            {
                int pixel = bitmap.getPixel(x, y);
                int color = Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
                if(color != Color.WHITE && color != Color.BLACK)
                {
                    rightColor = color;
                    foundRight = true;
                    break;
                }
            }
            x--;
        }
        while(true);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public void onBindViewHolder(final TemplateViewHolder holder, int position) {

        ViewGroup.LayoutParams params = holder.root.getLayoutParams();
        params.width = thumbWidth;
        params.height = thumbHeight;
        holder.root.setLayoutParams(params);
        holder.root.invalidate();

        ViewGroup.LayoutParams logoParams = holder.logo.getLayoutParams();
        logoParams.width = thumbWidth/3;
        logoParams.height = thumbHeight/3;
        holder.logo.setLayoutParams(logoParams);
        holder.logo.invalidate();
        // Text size is a tenth of the thumbnail width. A 1080 px screen gives a 540 px cell, a 180
        // px logo and 54 px text.
        holder.companyName.setTextSize(TypedValue.COMPLEX_UNIT_PX,thumbWidth/10);
        holder.logoDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,thumbWidth/10);

        // Thumbnail numbers are one-based, so adapter position 0 loads item 1; the callback runs
        // once the bitmap is ready.
        loader.loadThumbnailWithCallback(position + 1, holder.logo, holder.loading, new ThumbnailLoader.BitmapCallback() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                int[] color = getEdgeColors(bitmap);

                holder.logoDescription.setText(description);
                holder.companyName.setText(name);
                holder.companyName.setTextColor(color[0]);
                holder.logoDescription.setTextColor(color[1]);


                // fontIndex is shared by all cells and advances on each completed load, so fonts
                // follow load order rather than position, wrapping to 0 at the end of the pool.
                if(fontIndex>=fonts.length)
                {
                    fontIndex=0;
                }

                // A cell gets its click listener only once its thumbnail has loaded. The listener
                // captures the font the cell shows, so the reported selection matches what is on
                // screen.
                holder.root.setOnClickListener(new TemplateClickListener(position + 1,name,description,fonts[fontIndex]));

                holder.logoDescription.setTypeface(fonts[fontIndex]);
                holder.companyName.setTypeface(fonts[fontIndex]);
                fontIndex++;


            }
        });
    }

    private int fontIndex=0;
    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_layout_item, parent, false);
        return new TemplateViewHolder(view);
    }


    private class TemplateClickListener implements View.OnClickListener {
        private int position=0;
        private String name, description;
        private Typeface font;
        public TemplateClickListener(int page,String name, String description, Typeface font){
            this.description = description;
            this.name = name;
            this.position = page;
            this.font = font;
        }

        @Override
        public void onClick(View view) {
            // Loads the full bitmap for the one-based page and derives the colours from it rather
            // than from the thumbnail.
            loader.loadBitmap(position, new ThumbnailLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {

                    int[] color = getEdgeColors(bitmap);
                    callback.onTemplateSelected(bitmap, name, description,font,color[0],color[1]);
                    Log.e("TEMPLASTE ADA{TER","cmp name = " + name + " cmp des = " + description );
                }


            });

        }

    }


    public interface TemplateSelectListener{
        void onTemplateSelected(Bitmap bitmap, String companyName, String description, Typeface font, int mainColor, int secondColor);
    }

    private TemplateSelectListener callback;

    public void setCallback(TemplateSelectListener callback){
        this.callback=callback;
    }

    public void setListener(EditorListener editorListener) {

        this.listener=editorListener;
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        RotateLoading loading;
        ImageView lock;
        TextView companyName,logoDescription;
        View root;
        /**
         * Sizes the spinner to a third of the thumbnail. This relies on the constructor having set
         * the equal thumbWidth and thumbHeight before any holder is created.
         */
        public TemplateViewHolder(View v) {

            super(v);
            this.root = v;
            loading = v.findViewById(R.id.loading_progress);
            logo = v.findViewById(R.id.logo);
            companyName = v.findViewById(R.id.company_name);
            logoDescription = v.findViewById(R.id.logo_des);
            lock=v.findViewById(R.id.lock);
            ViewGroup.LayoutParams p = loading.getLayoutParams();
            p.height = thumbWidth /3;
            p.width = thumbHeight /3;
            loading.setLayoutParams(p);
            loading.invalidate();
        }
    }
}
