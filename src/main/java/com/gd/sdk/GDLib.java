package com.gd.sdk;

import android.content.Context;

import com.gd.sdk.sp.GDConfigSharedPreferences;

/**
 * The SDK's single entry to its shared state. getConfigSP reads the config preferences of the
 * given context.
 */
public class GDLib {
    private static final GDLib sInstance = new GDLib();

    public static GDLib getInstance() {
        return sInstance;
    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }
}
