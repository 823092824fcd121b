// Stand-in for Fast Android Networking's Rx2 requests (com.amitshekhar.android:rx2-android-networking,
// not served). Only the members the app calls; each request runs over OkHttp when subscribed and
// fails with an ANError carrying the status code and body when the answer is not a success.
package com.rx2androidnetworking;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Rx2ANRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final OkHttpClient client;
    private final RequestBody body;

    private Rx2ANRequest(String url, String method, Map<String, String> headers, OkHttpClient client, RequestBody body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.client = client;
        this.body = body;
    }

    public Single<String> getStringSingle() {
        return Single.fromCallable(() -> {
            Request.Builder builder = new Request.Builder().url(url).method(method, body);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            OkHttpClient okHttpClient = client != null ? client : AndroidNetworking.getClient();
            try (Response response = okHttpClient.newCall(builder.build()).execute()) {
                ResponseBody responseBody = response.body();
                String text = responseBody != null ? responseBody.string() : "";
                // Any answer outside 2xx fails here, and only code and body are set; the library
                // fails from 400 up and also marks the error as a response from the server.
                if (!response.isSuccessful()) {
                    ANError error = new ANError();
                    error.setErrorCode(response.code());
                    error.setErrorBody(text);
                    throw error;
                }
                return text;
            } catch (java.io.IOException e) {
                // The library also marks a failure like this as a connection error; here only the
                // cause is kept.
                throw new ANError(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        OkHttpClient client;

        Builder(String url) {
            this.url = url;
        }

        public T addHeaders(String key, String value) {
            headers.put(key, value);
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return (T) this;
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url) {
            super(url);
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(url, "GET", headers, client, null);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private JSONObject jsonBody;

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            jsonBody = jsonObject;
            return this;
        }

        public Rx2ANRequest build() {
            String text = jsonBody != null ? jsonBody.toString() : "";
            RequestBody body = RequestBody.create(text, MediaType.parse("application/json; charset=utf-8"));
            return new Rx2ANRequest(url, "POST", headers, client, body);
        }
    }
}
