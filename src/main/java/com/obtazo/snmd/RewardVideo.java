/*
 * Static bridge for the activity's rewarded video. callShowVideo asks the activity to show an ad,
 * and callVideoReward reports a status code to the "RewardVideo" game object, both on the UI
 * thread. init must run first.
 */
package com.obtazo.snmd;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class RewardVideo {
    private static UnityPlayerActivity unityActivity = null;
    private final static String TAG = "ADRV";

    public static void init(Context context) {
        unityActivity = (UnityPlayerActivity) context;
    }

    public static void callShowVideo() {
        Log.i(TAG, "callShowVideo");
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                unityActivity.ShowVideo();
            }
        });
    }

    /**
     * The activity passes 0 when a reward is earned, 1 when no ad was ready and 2 when the ad
     * closes.
     */
    public static void callVideoReward(final int showReward) {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("RewardVideo", "RewardVideoCallBack", "" + showReward);
            }
        });
    }

}
