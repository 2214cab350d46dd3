/*
 * Checks that UnityPlayerActivity hosts the Unity player and passes lifecycle, memory,
 * configuration, focus and input events on to it, and lifecycle events to the GDSDK stub, by
 * comparing the entries logged under the "UnityPlayer" and "GDSDK" tags.
 */
package com.obtazo.snmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Used by the other tests in this package: the messages logged under a tag, in the order they
     * were logged.
     */
    static List<String> logs(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void startsAsLauncherWithUnityPlayerFocusedAndAnAdLoaded() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.obtazo.snmd");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch)
                .setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        // Setup runs create, start and resume; start and resume are expected to reach both the
        // player and the SDK, and exactly one ad load to be requested.
        assertEquals(List.of("start", "resume"), logs("UnityPlayer"));
        assertEquals(List.of("onStart []", "onResume []"), logs("GDSDK"));
        assertEquals(1, logs("RewardedVideoAd").size());
        // The launcher intent must resolve to this activity, so the manifest has to declare it for
        // MAIN and LAUNCHER.
        assertEquals(UnityPlayerActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
    }

    @Test
    public void handsEventsOnToUnityPlayerAndSdk() {
        ActivityController<UnityPlayerActivity> controller =
                Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        ShadowLog.clear();

        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // Three memory calls are expected to give only two lowMemory entries, so one of them does
        // not reach the player.
        activity.onLowMemory();
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        assertEquals(List.of("lowMemory", "lowMemory", "configurationChanged", "windowFocusChanged"),
                logs("UnityPlayer"));

        ShadowLog.clear();
        // This constructor makes an ACTION_MULTIPLE event carrying characters; each of the three
        // input calls must report handled and log one player entry.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(3, logs("UnityPlayer").size());

        // The stub's onBackPressed returns false, and the activity is then expected to finish.
        activity.onBackPressed();
        assertEquals(List.of("onBackPressed []"), logs("GDSDK"));
        assertTrue(activity.isFinishing());

        ShadowLog.clear();
        controller.pause().stop().destroy();
        assertEquals(List.of("pause", "stop", "destroy"), logs("UnityPlayer"));
        assertEquals(List.of("onPause []", "onStop []", "onDestroy []"), logs("GDSDK"));
    }
}
