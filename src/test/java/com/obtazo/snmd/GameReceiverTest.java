/*
 * Checks the session receiver: of two broadcasts sent to the application, only the session action
 * reaches Unity, as a login-expired callback with 0.
 */
package com.obtazo.snmd;

import static com.obtazo.snmd.UnityPlayerActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameReceiverTest {

    @Test
    public void sessionBroadcastSendsLoginExpiredAndOtherActionsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.gd.other.action"));
        context.sendBroadcast(new Intent("com.gd.session.action"));
        // Broadcasts are delivered on the main looper, so it is run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("GameDreameSDK.GameDreamerLoginExpiredCallBack(0)"), logs("UnitySendMessage"));
    }
}
