package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the app is opened for the first time, kept in the SharedPreferences file
 * "gd_first_open". It stays true until save() stores that the app was opened.
 */
public class GDFirstOpenSharedPreferences {
    private final SharedPreferences mSp;

    public GDFirstOpenSharedPreferences(Context context) {
        mSp = context.getSharedPreferences("gd_first_open", Context.MODE_PRIVATE);
    }

    public boolean getIsFirstOpen() {
        return mSp.getBoolean("isFirstOpen", true);
    }

    public void save() {
        mSp.edit().putBoolean("isFirstOpen", false).apply();
    }
}
