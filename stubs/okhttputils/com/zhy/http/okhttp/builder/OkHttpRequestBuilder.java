// Stand-in for okhttputils (OkHttpRequestBuilder), written for this app.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Common part of the request builders; T is the concrete builder so that chained calls keep it.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    /** Builds the okhttp3 request; throws IllegalArgumentException for a bad url. */
    public Request createRequest() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        fill(builder);
        return builder.build();
    }

    protected abstract void fill(Request.Builder builder);
}
