/*
 * Base of all request callbacks; every hook does nothing by default except onError, which logs.
 */
package com.raldenex.forum.common;

import com.raldenex.forum.util.LogUtils;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Title: 网络请求回调。ForumApi 在主线程依次调用 onBefore、onResponse 或 onError、onAfter，
 * 响应的 JSON 解析为子类的 T。
 */
public abstract class QfResultCallback<T> {

    private final Type mType;

    public QfResultCallback() {
        // Reads T from the direct superclass of the runtime class, so a subclass must name T
        // concretely. For example, new QfResultCallback<ResultEntity>() { } yields ResultEntity.
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e) {
        LogUtils.e("QfResultCallback", request.urlString() + ": " + e);
    }

    public void onResponse(T response) {
    }

    public Type getType() {
        return mType;
    }
}
