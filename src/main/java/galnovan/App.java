/*
 * Creates the application's single Volley request queue on demand and hands it out.
 * ThumbnailLoader calls getComponent().inject() before getRequestQueue(), because the queue stays
 * null until the first inject.
 */
package galnovan;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class App extends Application {

    private final Component component = new Component();
    private RequestQueue requestQueue;

    public Component getComponent() {
        return component;
    }

    RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** Prepares what ThumbnailLoader needs: the app's one Volley request queue. */
    public class Component {
        public void inject() {
            // The null check makes each later inject reuse the first queue instead of building
            // another one.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(App.this);
            }
        }
    }
}
