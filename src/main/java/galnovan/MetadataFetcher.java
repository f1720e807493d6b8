package galnovan;

import android.content.Context;
import android.widget.Toast;

import c.b.a.t;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetadataFetcher {

    public interface MetadataCallback {
        void onMetadataLoaded(String logoDir, String nameSeq, int totalItems);
    }

    public static void fetchMetadata(Context context, String type, int index, MetadataCallback callback) {
        c.b.a.o.b_2<String> listener = new c.b.a.o.b_2<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("metadata");
                    JSONObject object = array.getJSONObject(index);

                    String logoDir = object.getString("LogoDirectory");
                    String nameSeq = object.getString("NameSeq");
                    int totalItems = Integer.parseInt(object.getString("TotalItems"));

                    callback.onMetadataLoaded(logoDir, nameSeq, totalItems);
                } catch (JSONException e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        c.b.a.o.a_2 errorListener = new c.b.a.o.a_2() {
            @Override
            public void a(t error) {
                Toast.makeText(context, "No Internet", Toast.LENGTH_LONG).show();
            }
        };

        c.b.a.w.m request = new c.b.a.w.m("http://metadata.example/mysqlhelper.php?TYPE=" + type, listener, errorListener);
        c.b.a.w.o.a(context).a(request);
    }
}
