/*
 * Writes a bitmap to app storage in the background while a progress dialog shows. In normal mode
 * it saves a new timestamped file in LogoPro_SaveData, shows the result in a toast, sends a
 * media-scan broadcast and calls onSaveFinished. In crop mode it overwrites tmp.png and hands that
 * file to cropSavedImage. setFormat, setCropMode and setCallback must be called before execute,
 * because onPreExecute, doInBackground and onPostExecute read them.
 */
package pelnoria.logomakerpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import pelnoria.logomakerpro.editor.EditorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import galnovan.BitmapUtils;

public class SaveImageTask extends AsyncTask<Boolean,Void,String>{

    private ProgressDialog progressDialog;
    private EditorListener callback;
    private String format = "";
   private   View view;
  private Context context;
  private Bitmap bitmap;
    private File savedFile;
    private boolean enabled = true;
    private boolean cropMode=false;

    /**
     * Uses the given bitmap as is; view stays null with this constructor.
     */
    public SaveImageTask(Bitmap bitmap,Context context){
        this.context=context;
        this.bitmap=bitmap;

    }

    /**
     * The bitmap is taken from the view's drawing cache at construction time. The constructor
     * takes height before width, while scaleBitmap is given width first.
     */
    public SaveImageTask(View view, int focusedHeight, int focusedWidth,final boolean scaleToCanvas) {
        this.view = view;
        this.context=view.getContext();

        // The drawing cache is turned off again after the save: in onPostExecute or onSaveFinished.
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = view.getDrawingCache();

       if(scaleToCanvas){

           this.bitmap = BitmapUtils.scaleBitmap(viewBitmap,focusedWidth,focusedHeight);
       }else{
           this.bitmap=Bitmap.createBitmap(viewBitmap);
       }
    }

    @Override
    protected String doInBackground(Boolean... booleans) {
        if(!cropMode){
        // getExternalFilesDir creates the base directory, so mkdir only has to add the
        // LogoPro_SaveData level.
        File file = new File(context.getExternalFilesDir(null) + File.separator + "LogoPro_SaveData");
        if (!file.exists()) {
            file.mkdir();
        }
         // Timestamped names keep saves distinct. Only "jpg" gives a .jpeg name, and any other
         // format gets .png, matching the encoding below.
         savedFile=format.equals("jpg") ?  new File(file, System.currentTimeMillis() + ".jpeg") :new File(file, System.currentTimeMillis() + ".png");

        try (FileOutputStream fileOutputStream = new FileOutputStream(savedFile)) {
            if(format.equals("jpg")){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }else{

            // Quality 100 applies to both formats; PNG compression ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);}
            fileOutputStream.flush();
            fileOutputStream.close();
            return "Image Saved Successfully";

        } catch (IOException e1) {
            // The exception message becomes the result, so onPostExecute shows it in the toast and
            // still sends the scan broadcast for savedFile.
            return e1.getMessage();
        }
    }else{
            // Crop mode always reuses tmp.png, deleting any old copy first. It returns the marker
            // string that onPostExecute checks for.
            File savedFile  =new File(context.getExternalFilesDir(null) + File.separator + "tmp.png");
            if(savedFile.exists()){

                savedFile.delete();
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(savedFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                return "IMAGE_CROP";
            } catch (IOException e) {

                return e.getMessage();
            }

        }
    }


    @Override
    protected void onPostExecute(String s) {

        progressDialog.dismiss();

        // Any other string, including an error message, takes the normal save path.
        if(s.equals("IMAGE_CROP")){
            File inputFile  =new File(context.getExternalFilesDir(null) + File.separator + "tmp.png");

            callback.cropSavedImage(inputFile);
            progressDialog.dismiss();
            view.setDrawingCacheEnabled(false);
        }else{
        Toast.makeText(context,s,Toast.LENGTH_LONG).show();
        // The scan broadcast makes the new file known to the media store, so other apps can find
        // it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile)));
        callback.onSaveFinished();}
    }

    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
    }


    public void setFormat(String format) {
        this.format = format;
    }

    public void setCallback(EditorListener callback) {
        this.callback = callback;
    }


    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(cropMode ? "Wait......" : "Saving......");
        progressDialog.show();
    }
}
