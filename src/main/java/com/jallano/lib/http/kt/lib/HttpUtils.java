/*
 * Content provider that captures the application Context when the platform creates it and exposes
 * it statically.
 */
package com.jallano.lib.http.kt.lib;

import android.content.Context;

import androidx.core.content.FileProvider;

import java.util.Objects;

/**
 * Provider 在app 初始化之前初始化
 */
public final class HttpUtils extends FileProvider {

    private static Context mContext;

    @Override
    public boolean onCreate() {
        // context() returns null until this runs.
        mContext = Objects.requireNonNull(getContext()).getApplicationContext();
        return true;
    }

    public static Context context() {
        return mContext;
    }
}
