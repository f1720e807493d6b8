/*
 * A full-screen pager over the images in LogoPro_SaveData, opened at the position Gallery passes
 * in. Its buttons delete the current image after confirmation, share it with a send intent, or
 * open the app's store page. After each delete the folder is listed again and a new adapter is
 * set, so files and the pager stay in step.
 */
package pelnoria.logomakerpro;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

public class  SliderActivity extends AppCompatActivity implements View.OnClickListener {


    ViewPager viewPager;
    /**
     * The pager's current index is used directly as an index into this array, so both must come
     * from the same listing.
     */
    File[] files;
    ImagePagerAdapter pagerAdapter;

    @Override
    public void onClick(final View v) {

        if(v.getId()==R.id.delete){

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle("Delete Image?");

            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // Read before the folder is listed again, so it still names the image that was
                    // on screen.
                    int pos = viewPager.getCurrentItem();

                    // The folder is empty once its last image is deleted; then there is nothing to delete.
                    if (pos < files.length) files[pos].delete();

                    // After the delete this holds the remaining files; once the last one is gone
                    // it is an empty array.
                    files = new File(getExternalFilesDir(null) + File.separator + "LogoPro_SaveData").listFiles();
                    pagerAdapter = new ImagePagerAdapter(SliderActivity.this, files);

                    viewPager.setAdapter(pagerAdapter);

                    // Steps back one page after a delete. For example, deleting index 3 of 5 lands
                    // on index 2 of the new 4. Deleting index 0 requests -1, and the catch sets 0
                    // if that call throws.
                    try{
                        viewPager.setCurrentItem(pos - 1);
                    }catch (Exception e){
                        viewPager.setCurrentItem(0);
                    }


                    dialog.cancel();
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            alertDialog.show();
        }


            if(v.getId()==R.id.share){
                    // files is null when the folder could not be listed, and empty once all are deleted.
                    if(files!=null && files.length>0){
                        File file = files[viewPager.getCurrentItem()];

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        Uri contentUri;
                        // From API 24 a FileProvider content URI is used, because file URIs in
                        // intents are rejected there. The read grant flag lets the receiving app
                        // open it, and older versions get a plain file URI.
                        if(Build.VERSION.SDK_INT>=24){
                            contentUri = FileProvider.getUriForFile(getApplicationContext(),this.getPackageName()+".provider",file);
                        }else{
                            contentUri=Uri.fromFile(file);
                        }

                        intent.putExtra(Intent.EXTRA_STREAM,contentUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
            }

            if(v.getId()==R.id.rate){

                final String appPackageName = getPackageName();

                // Tries the store app's market scheme first. If no activity handles it, the web
                // page for the same package opens instead.
                try{

                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+appPackageName)));

                }catch (ActivityNotFoundException anfe){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));

                }



            }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.view_pager_layout);

        // Falls back to the first image when the intent carries no position.
        int pos = getIntent().getIntExtra("position",0);

        viewPager=findViewById(R.id.viewPager);

        files = new File(getExternalFilesDir(null)+ File.separator + "LogoPro_SaveData").listFiles();
        pagerAdapter=new ImagePagerAdapter(this,files);
        viewPager.setAdapter(pagerAdapter);
        // Must come after setAdapter: the pager ignores a requested page while it has no adapter
        // to count pages from.
        viewPager.setCurrentItem(pos);


        findViewById(R.id.share).setOnClickListener(this);

        findViewById(R.id.delete).setOnClickListener(this);

        findViewById(R.id.rate).setOnClickListener(this);

    }
}
