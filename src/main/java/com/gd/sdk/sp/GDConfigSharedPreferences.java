package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's config, kept in the app's SharedPreferences file "gd_config": the language
 * (null when none is stored) and the URL type (0 when none is stored).
 */
public class GDConfigSharedPreferences {
    private final SharedPreferences mSp;

    public GDConfigSharedPreferences(Context context) {
        mSp = context.getSharedPreferences("gd_config", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return mSp.getString("language", null);
    }

    public int getGDUrlType() {
        return mSp.getInt("gdUrlType", 0);
    }
}
