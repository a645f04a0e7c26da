package com.calnevan.kangbei.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends every request of the app off the main thread (OkHttp's own threads) and hands each reply
 * to the HttpResponseHandler, which delivers it on the thread that made the handler. Every URL
 * passes through the server setting (NetWorkConstant.server).
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient();

    public static void postJson(String url, String json, HttpResponseHandler handler) {
        send(new Request.Builder().url(NetWorkConstant.server(url))
                .post(RequestBody.create(JSON, json)).build(), handler);
    }

    /**
     * The parameters go in the query string; a URL that already ends in "?" is fine.
     */
    public static void get(String url, Map<String, ?> params, HttpResponseHandler handler) {
        HttpUrl.Builder builder = HttpUrl.parse(NetWorkConstant.server(url).replaceFirst("\\?$", "")).newBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        send(new Request.Builder().url(builder.build()).build(), handler);
    }

    /**
     * The parameters go as a form body.
     */
    public static void post(String url, Map<String, String> params, HttpResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(NetWorkConstant.server(url)).post(body.build()).build(), handler);
    }

    private static void send(Request request, final HttpResponseHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendFailureMessage(call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                handler.sendSuccessMessage(response);
            }
        });
    }
}
