/*
 * Holds the running Application in a static field so any class can reach it. It starts Fresco
 * before any view loads. It keeps the signed-in user name in a private preferences file, which
 * LoginActivity writes and the panels read.
 */
package com.raldenex.forum;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.raldenex.forum.util.StringUtils;

/**
 * Title: 应用入口，保存单例并初始化 Fresco
 */
public class MyApplication extends Application {

    private static final String PREF_USER = "user";
    private static final String KEY_USER_NAME = "user_name";

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs; getInstance returns null until this line has run.
        instance = this;
        // Every SimpleDraweeView needs Fresco before it is inflated.
        Fresco.initialize(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * True while a user is signed in. The name is kept in SharedPreferences, so it lasts across
     * restarts.
     */
    public boolean isLogin() {
        // A missing key and a stored empty name both read as signed out.
        return !StringUtils.isEmpty(getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).getString(KEY_USER_NAME, null));
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = getSharedPreferences(PREF_USER, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_USER_NAME, userName);
        editor.apply();
    }
}
