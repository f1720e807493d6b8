/*
 * Builds an item URL from four settable parts and queues a Volley ImageRequest for it; each
 * decoded bitmap passes through withQuality before it reaches the caller.
 * loadThumbnailWithCallback shows a RotateLoading spinner until the request ends, whether it
 * succeeds or fails. loadBitmap hands the bitmap on without a view. load walks items 1, 2, 3 and
 * so on, queuing each request from the success of the previous one, so requests go out one at a
 * time and stop at the first failure or once past total. The setters fill fields that fetch reads,
 * so they must be called before any loading.
 */
package galnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.victor.loading.rotate.RotateLoading;

import java.io.ByteArrayOutputStream;

/**
 * Loads the numbered images of one remote folder through the app's Volley queue: item n is
 * directory/nameSequence/suffix + n + extension (base URL, folder and prefix in the from() shape).
 * Each getInstance() or from() call gives a loader of its own, so two grids keep their folders.
 */
public class ThumbnailLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public interface Listener {
        void onThumbnailLoaded(Bitmap bitmap);
    }

    private final RequestQueue queue;
    /**
     * fetch joins all four parts into the URL, so each must be set first. An unset part is written
     * into the URL as the text "null".
     */
    private String directory, nameSequence, suffix, extension;
    /**
     * The default of 0 means no upper bound, and fetch then asks for any item number.
     */
    private int total;
    /**
     * With the default of 100, withQuality returns each bitmap unchanged and nothing is
     * re-encoded.
     */
    private int quality = 100;
    private Listener listener;

    /**
     * The application object must be an App, or the cast throws ClassCastException. inject runs
     * before the queue is read so that the queue is never null here.
     */
    private ThumbnailLoader(Context context) {
        App app = (App) context.getApplicationContext();
        app.getComponent().inject();
        queue = app.getRequestQueue();
    }

    public static ThumbnailLoader getInstance(Context context) {
        return new ThumbnailLoader(context);
    }

    public static ThumbnailLoader from(Context context) {
        return new ThumbnailLoader(context);
    }

    public ThumbnailLoader setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public ThumbnailLoader setNameSequence(String nameSequence) {
        this.nameSequence = nameSequence;
        return this;
    }

    public ThumbnailLoader setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public ThumbnailLoader setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    /** Items past the total are not asked for; 0 leaves the folder open-ended. */
    public ThumbnailLoader setTotal(int total) {
        this.total = total;
        return this;
    }

    /**
     * setBaseUrl, setFolder and setPrefix only forward to setDirectory, setNameSequence and
     * setSuffix, so the two sets of names write the same fields.
     */
    public ThumbnailLoader setBaseUrl(String baseUrl) {
        return setDirectory(baseUrl);
    }

    public ThumbnailLoader setFolder(String folder) {
        return setNameSequence(folder);
    }

    public ThumbnailLoader setPrefix(String prefix) {
        return setSuffix(prefix);
    }

    /** JPEG quality (0-100) that each image is re-encoded at before it is handed on; 100 keeps it as sent. */
    public ThumbnailLoader setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ThumbnailLoader setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void loadThumbnail(int n, ImageView view, RotateLoading progress) {
        loadThumbnailWithCallback(n, view, progress, null);
    }

    public void loadThumbnailWithCallback(int n, final ImageView view, final RotateLoading progress, final BitmapCallback callback) {
        // The spinner is shown before the request is queued. Both the success path and the error
        // path hide it again.
        progress.setVisibility(View.VISIBLE);
        progress.start();
        fetch(n, bitmap -> {
            hide(progress);
            view.setImageBitmap(bitmap);
            if (callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
        }, error -> hide(progress));
    }

    public void loadBitmap(int n, final BitmapCallback callback) {
        // No error listener is passed, so on failure or past total the callback simply never runs.
        fetch(n, callback::onBitmapLoaded, null);
    }

    /** Hands the folder's images to the listener in order, from 1 until the first that fails. */
    public void load() {
        loadFrom(1);
    }

    /**
     * Each next item is queued from inside the previous item's response callback, not by a loop.
     * With total 3, items 1 to 3 reach the listener, and fetch(4) hits the bound with no error
     * listener, which ends the chain. The listener must be set before load is called.
     */
    private void loadFrom(final int n) {
        fetch(n, bitmap -> {
            listener.onThumbnailLoaded(bitmap);
            loadFrom(n + 1);
        }, null);
    }

    private static void hide(RotateLoading progress) {
        progress.stop();
        progress.setVisibility(View.GONE);
    }

    private void fetch(int n, final Response.Listener<Bitmap> onLoaded, Response.ErrorListener onError) {
        // The bound is checked before anything is queued. With total 10, item 11 is reported as
        // the error "No item 11 of 10" and no network request is made.
        if (total > 0 && n > total) {
            if (onError != null) {
                onError.onErrorResponse(new VolleyError("No item " + n + " of " + total));
            }
            return;
        }
        // For example, directory "base", nameSequence "Stickers", suffix "s", n 7 and extension
        // ".png" give "base/Stickers/s7.png".
        String url = directory + "/" + nameSequence + "/" + suffix + n + extension;
        // A maximum width and height of 0 ask Volley for the image at its full decoded size, in
        // ARGB_8888.
        queue.add(new ImageRequest(url, bitmap -> onLoaded.onResponse(withQuality(bitmap)),
                0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, onError));
    }

    private Bitmap withQuality(Bitmap bitmap) {
        // A quality below 100 compresses the bitmap to JPEG and decodes it again. JPEG has no
        // alpha channel, so transparent areas do not survive that round trip.
        if (quality >= 100) {
            return bitmap;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
