/*
 * Each builder collects a method, URL, tag, headers, path parameters and an optional JSON body.
 * build copies these into a request, and getAsJSONObject turns it into an OkHttp call on one
 * shared client. A successful body is parsed into a JSONObject, and either that object or an
 * ANError is posted to the listener on the main looper.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Fast Android Networking's ANRequest and its request builders
 * (com.amitshekhar.android:android-networking is not served by Maven Central). Requests are real
 * HTTP calls on OkHttp: the call runs on OkHttp's own threads and the listener is called on the
 * main thread.
 */
public class ANRequest {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final String CONNECTION_ERROR = "connectionError";
    private static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    private static final String PARSE_ERROR = "parseError";

    /**
     * Shared by every request. Its dispatcher threads are daemons, so an idle client does not keep
     * the process alive.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), runnable -> {
                        Thread thread = new Thread(runnable, "ANRequest Dispatcher");
                        thread.setDaemon(true);
                        return thread;
                    })))
            .build();

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final Map<String, String> pathParameters;
    private final String jsonBody;

    private ANRequest(RequestBuilder<?> builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.tag = builder.tag;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.pathParameters = new LinkedHashMap<>(builder.pathParameters);
        this.jsonBody = builder.jsonBody;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            // an unusable URL: no request can go out
            deliverError(listener, new ANError(CONNECTION_ERROR, null, null, e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(CONNECTION_ERROR, null, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    deliverError(listener, new ANError(CONNECTION_ERROR, null, null, e));
                    return;
                }
                if (!response.isSuccessful()) {
                    deliverError(listener, new ANError(RESPONSE_FROM_SERVER_ERROR, response, body, null));
                    return;
                }
                final JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    deliverError(listener, new ANError(PARSE_ERROR, response, body, e));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(json));
            }
        });
    }

    /**
     * {key} in the URL is replaced by each path parameter. A header whose value is null (or not
     * allowed in a header) is left out rather than failing the request.
     */
    private Request buildRequest() {
        String fullUrl = url;
        for (Map.Entry<String, String> parameter : pathParameters.entrySet()) {
            fullUrl = fullUrl.replace("{" + parameter.getKey() + "}", String.valueOf(parameter.getValue()));
        }
        Request.Builder builder = new Request.Builder().url(fullUrl).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() == null || header.getValue() == null) {
                continue;
            }
            try {
                builder.addHeader(header.getKey(), header.getValue());
            } catch (IllegalArgumentException e) {
                // skipped, as with a null value
            }
        }
        RequestBody body = jsonBody != null
                ? RequestBody.create(JSON_MEDIA_TYPE, jsonBody)
                : RequestBody.create(null, new byte[0]);
        switch (method) {
            case "POST":
                builder.post(body);
                break;
            case "PUT":
                builder.put(body);
                break;
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    private static void deliverError(final JSONObjectRequestListener listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    /**
     * What the three builders share; each setter returns the builder itself.
     */
    public abstract static class RequestBuilder<T extends RequestBuilder<T>> {
        private final String method;
        private final String url;
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> pathParameters = new LinkedHashMap<>();
        String jsonBody;

        RequestBuilder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return self();
        }

        /**
         * The priority is stored but never read in this stub, so it does not change the order in
         * which requests run. In the library, a request's priority decides its place in the
         * executor's queue.
         */
        public T setPriority(Priority priority) {
            this.priority = priority;
            return self();
        }

        /**
         * A second value for the same key replaces the first.
         */
        public T addHeaders(String key, String value) {
            headers.put(key, value);
            return self();
        }

        public T addPathParameter(String key, String value) {
            pathParameters.put(key, value);
            return self();
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends RequestBuilder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super("GET", url);
        }
    }

    public static class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super("POST", url);
        }

        PostRequestBuilder(String method, String url) {
            super(method, url);
        }

        /**
         * Sent as the request body with content type application/json.
         */
        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            this.jsonBody = jsonObject != null ? jsonObject.toString() : null;
            return this;
        }
    }

    public static class PutRequestBuilder extends PostRequestBuilder {
        public PutRequestBuilder(String url) {
            super("PUT", url);
        }
    }
}
