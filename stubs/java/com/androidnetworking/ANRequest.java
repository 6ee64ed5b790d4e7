package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the Fast Android Networking library: one request. A failed connection, an HTTP
 * error status or an answer that is not JSON (for getAsJSONObject) reaches onError.
 */
public class ANRequest {

    private interface Answer {
        void deliver(String body) throws JSONException;
    }

    private interface Failure {
        void deliver(ANError error);
    }

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsString(StringRequestListener listener) {
        send(listener::onResponse, listener::onError);
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        send(body -> listener.onResponse(new JSONObject(body)), listener::onError);
    }

    private void send(Answer answer, Failure failure) {
        Handler main = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> failure.deliver(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // An error status becomes an IOException naming the code and URL, with the
                    // body unread, while the library's ANError carries the status code and error
                    // body.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code() + " from " + request.url());
                    String text = body.string();
                    main.post(() -> {
                        try {
                            answer.deliver(text);
                        } catch (JSONException e) {
                            failure.deliver(new ANError(e));
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    public static class Builder {
        private final String url;
        private final FormBody.Builder form;

        Builder(String url, boolean post) {
            this.url = url;
            this.form = post ? new FormBody.Builder() : null;
        }

        /**
         * A null value is sent as empty text.
         */
        public Builder addBodyParameter(String key, String value) {
            form.add(key, value == null ? "" : value);
            return this;
        }

        public ANRequest build() {
            Request.Builder builder = new Request.Builder().url(url);
            if (form != null)
                builder.post(form.build());
            return new ANRequest(builder.build());
        }
    }
}
