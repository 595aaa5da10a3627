/*
 * Turns forum actions into form-encoded POSTs and delivers the parsed answer to a
 * QfResultCallback. Each public method builds a form body and hands it to post. post enqueues the
 * call on OkHttp's background threads, reads the JSON into the callback's type and posts the
 * outcome back to the main looper. T only types the callback; the type actually parsed comes from
 * callback.getType().
 */
package com.raldenex.forum.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.raldenex.forum.common.AppUrls;
import com.raldenex.forum.common.QfResultCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Title: 论坛接口
 */
public class ForumApi<T> {

    /**
     * Shared by every ForumApi instance, so activities that create their own ForumApi still use
     * one client.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * 收藏帖子 (isCollect 1) 或取消收藏 (isCollect 0)
     */
    public void requestCollectThread(int tid, int isCollect, QfResultCallback<T> callback) {
        // Ints are sent as decimal text, e.g. tid 42 becomes "42".
        RequestBody body = new FormEncodingBuilder()
                .add("tid", "" + tid)
                .add("is_collect", "" + isCollect)
                .build();
        post(AppUrls.FORUM_COLLECT_THREAD, body, callback);
    }

    /**
     * 举报
     */
    public void requestReport(int userId, int belongType, int type, int belongId, String reason, QfResultCallback<T> callback) {
        RequestBody body = new FormEncodingBuilder()
                .add("user_id", "" + userId)
                .add("belong_type", "" + belongType)
                .add("type", "" + type)
                .add("belong_id", "" + belongId)
                .add("reason", reason)
                .build();
        post(AppUrls.REPORT_ADD, body, callback);
    }

    /**
     * Posts the form; the callback runs on the main thread: onBefore now, then onResponse with the
     * JSON parsed to T, or onError, then onAfter.
     */
    private void post(String url, RequestBody body, final QfResultCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Request request = new Request.Builder().url(url).post(body).build();
        // Runs synchronously on the calling thread, before the request is enqueued.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx reply, e.g. 500, becomes IOException "HTTP 500" and goes to
                    // onError instead of being parsed.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A body that does not parse as the callback's type throws here and is also
                    // routed to onError.
                    final T result = gson.fromJson(response.body().string(), callback.getType());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    deliverError(e);
                }
            }

            // Used both for connection failures and for the errors caught above. So every request
            // ends with onAfter, following exactly one of onResponse or onError.
            private void deliverError(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                        callback.onAfter();
                    }
                });
            }
        });
    }
}
