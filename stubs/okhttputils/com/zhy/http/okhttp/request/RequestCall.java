// Stand-in for okhttputils (RequestCall), written for this app.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Enqueues the request on OkHttpUtils' client. The body is parsed on the network thread; the
 * callback then runs on the main thread. A non-2xx status or a parse failure goes to onError.
 */
public class RequestCall {

    private final OkHttpRequestBuilder<?> builder;

    public RequestCall(OkHttpRequestBuilder<?> builder) {
        this.builder = builder;
    }

    public void execute(final Callback callback) {
        final int id = 0;
        final Handler main = new Handler(Looper.getMainLooper());
        Call call;
        try {
            call = OkHttpUtils.getOkHttpClient().newCall(builder.createRequest());
        } catch (final RuntimeException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(null, e, id);
                    }
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(main, callback, c, e, id);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(main, callback, c, new IOException("request failed, response code: " + response.code()), id);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    main.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(main, callback, c, e, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendError(Handler main, final Callback callback, final Call c, final Exception e, final int id) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e, id);
            }
        });
    }
}
