/*
 * Hosts the Unity player as the content view and forwards lifecycle, focus, configuration, memory
 * and input events to it. Lifecycle calls also go to GDSDK and to a Mobile Ads rewarded video. The
 * ad is loaded at creation, and reloaded after it closes or after a show request finds none ready.
 * Ad outcomes reach Unity through RewardVideo.callVideoReward.
 */
package com.obtazo.snmd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.gd.sdk.GDSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements RewardedVideoAdListener {
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    private RewardedVideoAd mRewardedVideoAd;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The "unity" intent extra passes through the overridable hook and is written back, so a
        // subclass can change the arguments before the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The ad SDK is initialized before the rewarded-video instance is fetched and its listener
        // set, and the first load starts at once.
        MobileAds.initialize(this);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    /**
     * Shows the ad if one is loaded. Otherwise it reports code 1 to Unity immediately and starts a
     * new load, so a later call can succeed.
     */
    public void ShowVideo()
    {

        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        else
        {
            RewardVideo.callVideoReward(1);
            loadRewardedVideoAd();
        }
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override public void onBackPressed() {
        // GDSDK handles the back key first; the default behaviour runs only when it returns false.
        if (!GDSDK.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The Unity player is destroyed before the activity's own teardown, and GDSDK and the ad are
     * released after it.
     */
    @Override protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
        GDSDK.onDestroy(this);
        mRewardedVideoAd.destroy(this);
    }

    @Override protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        GDSDK.onPause(this);
        mRewardedVideoAd.pause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        GDSDK.onResume(this);
        mRewardedVideoAd.resume(this);
    }

    @Override protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
        GDSDK.onStart(this);
    }

    @Override protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        GDSDK.onStop(this);
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level counts as low memory; other trim levels go to the
        // superclass only.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. Other key events take the normal dispatch
        // path, which can reach onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * A reward sends code 0, and closing the ad sends 2 separately, so Unity may see both codes
     * for one viewing.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        // Reward the user.
        RewardVideo.callVideoReward(0);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Closing sends code 2 and starts loading the next ad, so one can be ready for the next
     * ShowVideo.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        RewardVideo.callVideoReward(2);
        loadRewardedVideoAd();
    }

    /**
     * Load failures are not reported here; ShowVideo then finds no ad loaded and reports code 1.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
