/*
 * Requests a JSON metadata list for a given type over HTTP with Volley, then hands one entry's
 * directory, name sequence and item count to a callback. The callback runs only when the response
 * parses. A JSON problem shows its message in a toast, and any request failure shows a fixed
 * toast. Each call builds its own request queue.
 */
package galnovan;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetadataFetcher {

    public interface MetadataCallback {
        void onMetadataLoaded(String logoDir, String nameSeq, int totalItems);
    }

    public static void fetchMetadata(Context context, String type, int index, MetadataCallback callback) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("metadata");
                    // index selects an entry of the metadata array. An index past its end throws
                    // JSONException and lands in the toast branch.
                    JSONObject object = array.getJSONObject(index);

                    String logoDir = object.getString("LogoDirectory");
                    String nameSeq = object.getString("NameSeq");
                    // TotalItems is read as a string and parsed, so "24" becomes 24.
                    int totalItems = Integer.parseInt(object.getString("TotalItems"));

                    callback.onMetadataLoaded(logoDir, nameSeq, totalItems);
                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "No Internet", Toast.LENGTH_LONG).show();
            }
        };

        StringRequest request = new StringRequest("http://metadata.example/mysqlhelper.php?TYPE=" + type, listener, errorListener);
        // Volley delivers both listeners on the main thread, which is why they can show toasts and
        // call the callback directly.
        Volley.newRequestQueue(context).add(request);
    }
}
