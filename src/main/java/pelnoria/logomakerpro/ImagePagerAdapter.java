/*
 * Shows one file per page by decoding it into a new ImageView when the page is created, and
 * removes that view when the page is destroyed. The view itself serves as the page key, so
 * isViewFromObject is an identity check.
 */
package pelnoria.logomakerpro;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

public class ImagePagerAdapter extends PagerAdapter {

    private File files[];
    private Context context;

    public ImagePagerAdapter(Context context,File files[]){

      this.context=context;
      this.files=files;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Needs a non-null array; an empty array gives zero pages.
        return files.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(context);

        imageView.setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath()));

        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
