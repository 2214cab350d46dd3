/*
 * Checks RewardVideo's show flow against the ad stub.
 */
package com.obtazo.snmd;

import static com.obtazo.snmd.UnityPlayerActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Test
    public void showVideoRewardsClosesAndLoadsTheNextOrAnswersOneWhileLoading() {
        RewardVideo.init(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        ShadowLog.clear();
        // An ad is already loaded at this first call, so it is shown, answers 0 then 2 and loads
        // anew; the idle finishes that load for the second show. The third comes while loading, so
        // it answers 1 and asks for another load.
        RewardVideo.callShowVideo();
        shadowOf(Looper.getMainLooper()).idle();
        RewardVideo.callShowVideo();
        RewardVideo.callShowVideo();
        String m = "RewardVideo.RewardVideoCallBack(";
        assertEquals(List.of(m + "0)", m + "2)", m + "0)", m + "2)", m + "1)"), logs("UnitySendMessage"));
        String load = "loadAd ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        assertEquals(List.of("show", load, "show", load, load), logs("RewardedVideoAd"));
    }
}
