/*
 * A Volley GET request that hands back the response body bytes untouched. The constructor sets the
 * retry policy. parseNetworkResponse wraps the body with cache headers on Volley's worker thread,
 * and deliverResponse passes the result to the listener.
 */
package network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * GET request whose result is the raw response body. Whole videos come through it, so it waits
 * longer than Volley's default before giving up.
 */
public class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    public ByteArrayRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        // The first attempt waits 30000 ms, with Volley's default retry count and backoff
        // multiplier. Each retry multiplies the timeout by that multiplier.
        setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The whole body stays in memory as one array. The cache headers from HttpHeaderParser let
        // Volley's cache keep and reuse it as the server's headers allow.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }
}
