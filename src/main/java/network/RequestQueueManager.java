/*
 * Creates one Volley RequestQueue on the first getInstance call and shares it for every request
 * added afterwards.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, on the application context.
 */
public class RequestQueueManager {
    private static RequestQueueManager instance;
    private final RequestQueue requestQueue;

    private RequestQueueManager(Context context) {
        // Uses the application context so that the long-lived queue does not hold on to the
        // activity that made the first call.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads calling first cannot build two queues. After the first
     * call, the context argument is ignored.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
