/*
 * Fetches a URL as text through Volley and hands the outcome to an IAsyncCommunicationCallback.
 * execute builds a GET StringRequest, with fixed headers if given, and adds it to one process-wide
 * queue. The two listener fields then pass the body or the error to the callback. Each instance
 * tracks only the request it issued last, and cancel stops that one.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class AsyncHttpClient {

    private Context mContext;
    private IAsyncCommunicationCallback mCallback;
    /**
     * Last request built by execute; a second execute replaces it, so cancel then reaches only the
     * newer request.
     */
    private StringRequest mRequest;
    /**
     * The one queue of the app, made on the first execute; its dispatcher threads serve every call.
     */
    private static RequestQueue sQueue;

    private Response.Listener<String> successListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            try {
                // Takes each character's ISO-8859-1 byte and decodes the bytes as UTF-8, so a
                // UTF-8 body that was read as single-byte characters comes out as the right text.
                String result = new String(response.getBytes("ISO8859-1"), "UTF-8");
                mCallback.onLoad(result);
            } catch (UnsupportedEncodingException e) {
                // 文字コードを変換できなかった場合は元の文字列を返す
                e.printStackTrace();
                mCallback.onLoad(response);
            }

        }
    };
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Every Volley failure, such as a timeout, reaches the callback wrapped in a
            // NetworkErrorException with the Volley error as its cause.
            mCallback.onError(new NetworkErrorException(error));
        }
    };

    public AsyncHttpClient(Context context, IAsyncCommunicationCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void execute(String url) {
        execute(url, null);
    }

    public void execute(String url, final Map<String, String> header) {
        RequestQueue queue;
        synchronized (AsyncHttpClient.class) {
            // Built from the application context so the shared queue does not keep the caller's
            // Activity alive; the class lock keeps two first calls from making two queues.
            if (sQueue == null) sQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            queue = sQueue;
        }
        if (header == null) {
            mRequest = new StringRequest(url, successListener, errorListener);
        } else {
            mRequest = new StringRequest(url, successListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The given map is sent as the whole header set on each attempt of this
                    // request.
                    return header;
                }
            };
        }
        // 10-second timeout with one retry; a backoff multiplier of 1.0 adds the current timeout
        // once more for the retry, giving it 20 seconds.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        // Responses are neither read from nor stored in Volley's cache, so each call goes to the
        // network.
        mRequest.setShouldCache(false);
        queue.add(mRequest);
    }

    public void cancel() {
        if (mRequest != null) mRequest.cancel();
    }

}
