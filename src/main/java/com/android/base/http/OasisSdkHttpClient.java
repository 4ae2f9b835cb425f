/*
 * Both entry points build the same form-encoded POST through request(): one attempt, a 15 s
 * timeout and no caching. post puts it on a lazily started shared queue and forwards the body or
 * the error to the Callback. postSync puts it on a second queue and blocks on a RequestFuture for
 * up to 30 s, turning any failure into OasisSdkException.
 */
package com.android.base.http;

import com.lannorio.sdk.base.Exception.OasisSdkException;
import com.lannorio.sdk.base.utils.BaseUtils;
import com.mopub.volley.DefaultRetryPolicy;
import com.mopub.volley.ExecutorDelivery;
import com.mopub.volley.NoConnectionError;
import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.BasicNetwork;
import com.mopub.volley.toolbox.HurlStack;
import com.mopub.volley.toolbox.NoCache;
import com.mopub.volley.toolbox.RequestFuture;
import com.mopub.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The OAS SDK's HTTP client: form POSTs on Volley, answered on the main thread (post) or waited for (postSync,
 * never on the main thread). Nothing is sent while the device has no network.
 */
public class OasisSdkHttpClient {

    /**
     * Receives post's outcome: the response body as a string, or the Volley error, which is
     * NoConnectionError when the device is offline.
     */
    public interface Callback {
        void onSuccess(String json);

        void onFailure(VolleyError volleyError);
    }

    /**
     * Created on first use by queue(). Its results are delivered on the main looper, which is
     * Volley's default.
     */
    private static RequestQueue queue;

    private static RequestQueue syncQueue;

    /**
     * synchronized so two first callers cannot create and start two queues.
     */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /** postSync's queue answers on its network thread: the waiting caller needs no main looper. */
    private static synchronized RequestQueue syncQueue() {
        if (syncQueue == null) {
            // Two network dispatcher threads, with delivery run inline by this executor.
            syncQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 2, new ExecutorDelivery(new Executor() {
                public void execute(Runnable command) {
                    command.run();
                }
            }));
            syncQueue.start();
        }
        return syncQueue;
    }

    private static StringRequest request(String url, final Map<String, String> params,
                                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The anonymous subclass returns params as the form body. The map passed in is used as
        // given, not copied.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // A 15000 ms timeout and 0 retries, so each request is sent exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        return request;
    }

    public static void post(String url, Map<String, String> params, final Callback callback) {
        // When offline, the callback fails at once on the caller's thread and nothing is queued.
        if (!BaseUtils.isNetworkAvailable()) {
            callback.onFailure(new NoConnectionError());
            return;
        }
        queue().add(request(url, params, new Response.Listener<String>() {
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(error);
            }
        }));
    }

    public static String postSync(String url, Map<String, String> params) throws OasisSdkException {
        if (!BaseUtils.isNetworkAvailable()) {
            throw new OasisSdkException("network unavailable");
        }
        RequestFuture<String> future = RequestFuture.newFuture();
        // setRequest ties the future to the queued request, so cancelling the future also cancels
        // the request.
        future.setRequest(syncQueue().add(request(url, params, future, future)));
        try {
            // Waits at most 30 s, twice the request timeout. A timeout, an interruption and a
            // Volley error wrapped in ExecutionException all reach the catch.
            return future.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null".
            throw new OasisSdkException(String.valueOf(e.getMessage()));
        }
    }
}
