/*
 * Shows the images in the LogoPro_SaveData folder of the app's external files directory as a grid.
 * A tap opens SliderActivity at that position, and a long press enters a selection mode. In
 * selection mode a select-all checkbox replaces the title, and the popup menu shares or deletes
 * the selected files. The adapter is rebuilt from a fresh folder listing on create, after a
 * delete, when back leaves selection mode, and on each resume outside it. Unless BillingManager
 * reports ads removed at create time, an interstitial ad is loaded once. It is shown on leaving,
 * after a delete, and on returning from a share.
 */
package pelnoria.logomakerpro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.FileProvider;

import app.billing.BillingManager;

import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import galnovan.GalleryAdapter;

public class Gallery extends AppCompatActivity implements AdapterView.OnItemLongClickListener , AdapterView.OnItemClickListener  ,
        View.OnClickListener ,PopupMenu.OnMenuItemClickListener{

    /**
     * Stays null when ads were removed at create time; every show is guarded by a null check and a
     * loaded check.
     */
    InterstitialAd interstitialAd;
    private GridView gridView;
    private GalleryAdapter imageAdapter;
    /**
     * Set by a long press, and cleared by back or a confirmed delete. While it is set, onResume
     * keeps the current adapter, so the selection survives leaving and returning.
     */
    boolean selectionMode=false;
    /**
     * Set once the share chooser starts, so that the next onResume shows the ad and then clears
     * the flag.
     */
    boolean shareLaunched=false;

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_inter_id));
        interstitialAd.loadAd();
    }

    /**
     * listFiles returns null if the folder does not exist yet, for example before anything has
     * been saved. That null is handed to the adapter unchanged.
     */
    private void reloadImages() {

        File f = new File(getExternalFilesDir(null) + File.separator + "LogoPro_SaveData");

        File list_images[] = f.listFiles();

        imageAdapter = new GalleryAdapter(this, list_images);

        gridView.setAdapter(imageAdapter);
    }

    @Override
    public void onBackPressed() {

        // The first back only leaves selection mode and reloads the grid. Only a back outside
        // selection mode may show the ad, and it then finishes the activity.
        if(selectionMode){
            selectionMode=false;
            findViewById(R.id.bar_select_all).setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            reloadImages();
        }else {

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                interstitialAd.show();

            }

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.menu_button){
            // The popup is anchored to the menu button; its share and delete items are handled by
            // onMenuItemClick.
            PopupMenu popupMenu = new PopupMenu(getApplicationContext(),v);
            popupMenu.getMenuInflater().inflate(R.menu.activity_main_drawer,popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(this);

        } else if(v.getId()==R.id.bar_select_all){

            AppCompatCheckBox appCompatCheckBox=findViewById(R.id.bar_select_all);

            // The checkbox has already toggled when onClick runs, so its new state decides between
            // select all and clear.
            if(appCompatCheckBox.isChecked())
            {
                imageAdapter.selectAll();
            }else {
                imageAdapter.clearSelection();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView( R.layout.gallery_layout);

        gridView=findViewById(R.id.image_gallery_grid_view);

        File file = new File(getExternalFilesDir(null) + File.separator + "LogoPro_SaveData");

        File files[] = file.listFiles();

         imageAdapter = new GalleryAdapter(this,files);

         gridView.setAdapter(imageAdapter);

         gridView.setOnItemLongClickListener(this);

         gridView.setOnItemClickListener(this);
         findViewById(R.id.bar_select_all).setOnClickListener(this);

        findViewById(R.id.menu_button).setOnClickListener(this);

        // The flag is read only here, so the ad decision holds for the whole life of this activity
        // instance.
        if (!BillingManager.adsRemoved) {
            loadInterstitialAd();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Only the index is passed. SliderActivity lists the folder again itself, so the right
        // image opens only if both listings come back in the same order.
        Intent intent = new Intent(this,SliderActivity.class);

        intent.putExtra("position",i);

        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        imageAdapter.select(true,position);
         findViewById(R.id.bar_select_all).setVisibility(View.VISIBLE);
         findViewById(R.id.title).setVisibility(View.GONE);
        selectionMode=true;
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }



    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Read once before the id checks; the delete dialog's Yes handler works on this same list.
        final ArrayList<Uri>selectedUris=imageAdapter.getSelectedUris();

        if(item.getItemId()==R.id.bar_share){

            if(selectedUris.size()>0){

                final Intent shareIntent=new Intent(Intent.ACTION_SEND_MULTIPLE);

                shareIntent.setType("image/*");

                // From API 24 a file URI in an intent is rejected, so each path goes through the
                // FileProvider authority, which is the package name plus ".provider". This relies
                // on each selected URI's path being a file path. Older versions send the URIs
                // unchanged.
                if(Build.VERSION.SDK_INT>=24){
                    ArrayList<Uri> contentUris = new ArrayList<>();

                    for(Uri file:selectedUris){

                        Uri fileUri = FileProvider.getUriForFile(this,getPackageName()+".provider",new File(file.getPath()));

                        contentUris.add(fileUri);
                    }

                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,contentUris);
                }else{
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,selectedUris);
                }


                startActivity(Intent.createChooser(shareIntent,"Where Would you like to share?"));

                shareLaunched=true;
                return true;
            }else{
                // An empty selection only shows a toast and returns false.
                Toast.makeText(getApplicationContext(),"Select To Share",Toast.LENGTH_LONG).show();
                return false;
            }



        }else if(item.getItemId()==R.id.bar_delete){

            if(selectedUris.size()>0){
               AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle("Delete Select Files ?");

                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Files are deleted first and the grid is reloaded right after, so the
                        // grid reflects what remains. The ad and the exit from selection mode
                        // follow.
                        for(int i=0;i<selectedUris.size();i++){

                            new File(selectedUris.get(i).getPath()).delete();
                        }
                        reloadImages();

                        dialog.cancel();
                        if(interstitialAd!=null && interstitialAd.isAdLoaded()){

                            interstitialAd.show();

                        }
                        Toast.makeText(getApplicationContext(),"Files Deleted",Toast.LENGTH_LONG).show();
                        selectionMode=false;
                        findViewById(R.id.bar_select_all).setVisibility(View.GONE);
                        findViewById(R.id.title).setVisibility(View.VISIBLE);
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();



                return true;
            }
            else{
                Toast.makeText(getApplicationContext(),"Select To Delete",Toast.LENGTH_LONG).show();
                return false;
            }



        }



        return false;
    }

    @Override
    protected void onResume() {
// The ad is shown only on the first resume after a share, then the flag clears. Outside selection
// mode the grid is rebuilt, so files saved or deleted elsewhere, for example in SliderActivity,
// show up.
if(shareLaunched){
    if(interstitialAd!=null && interstitialAd.isAdLoaded()){
        interstitialAd.show();
    }
    shareLaunched=false;
}
          if(selectionMode){
              super.onResume();
          }else{
          File file = new File(getExternalFilesDir(null) + File.separator + "LogoPro_SaveData");

        File files[] = file.listFiles();

        imageAdapter = new GalleryAdapter(this,files);

        gridView.setAdapter(imageAdapter);

        super.onResume();}



    }
}
