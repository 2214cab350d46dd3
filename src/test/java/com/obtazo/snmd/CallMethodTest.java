/*
 * Drives each CallMethod call against the GDSDK stub and compares what reached Unity, logged under
 * "UnitySendMessage", with what the SDK was asked, logged under "GDSDK". tearDown resets the
 * stub's static paid flag so one test's setPaid cannot leak into the next.
 */
package com.obtazo.snmd;

import static com.obtazo.snmd.UnityPlayerActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gd.sdk.GDSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallMethodTest {

    @Before
    public void setUp() {
        // Setting up the activity already logs onStart and onResume under GDSDK; the clear that
        // follows keeps them out of every test's expected lists.
        CallMethod.init(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        GDSDK.setPaid(false);
    }

    private static List<String> unity() {
        return logs("UnitySendMessage");
    }

    @Test
    public void startSendsInitThenGameStart() {
        CallMethod.callStart();
        assertEquals(List.of("GameDreameSDK.InitGameDreamerSDKCallback(0)", "GameDreameSDK.GameStart()"),
                unity());
    }

    @Test
    public void loginSendsSessionIdAndToken() throws Exception {
        CallMethod.callLogin();
        // The stub signs in with random UUIDs, so only the two keys and their being non-empty can
        // be checked; the user id is not expected in the message.
        String message = unity().get(0);
        assertTrue(message.startsWith("GameDreameSDK.LoginCallback("));
        JSONObject json = messageJson(message);
        assertEquals(2, json.length());
        assertFalse(json.getString("sessionid").isEmpty());
        assertFalse(json.getString("token").isEmpty());
    }

    @Test
    public void checkServerReportsBothOutcomesAndCsCenterUsesTheLastCode() {
        CallMethod.callCheckServer("s1");
        // An empty server code makes the stub fail, and the toast and the fail callback are
        // expected to carry the same text.
        CallMethod.callCheckServer("");
        String toast = ShadowToast.getTextOfLatestToast();
        assertEquals(List.of("GameDreameSDK.CheckServerSuccessCallback()",
                "GameDreameSDK.CheckServerFailCallback(" + toast + ")"), unity());
        assertFalse(toast.isEmpty());

        CallMethod.callCSCenter();
        // The customer-service params are expected to use the last code given to callCheckServer,
        // here the empty one.
        assertTrue(logs("GDSDK").contains("gamedreamerCs.show [{serverCode=}]"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roleEventAndShareCallsReachTheSdkWithTheirValues() {
        CallMethod.callNewRole("s1", "Hero");
        CallMethod.callSaveRole("s1", "Hero", "7");
        CallMethod.callStartGameForEventRecorded();
        CallMethod.callGameEvent("level_up", "p9");
        CallMethod.callGameEvent("tutorial", null);
        CallMethod.callLineShare("hello");
        CallMethod.callDebug();
        // The record-start entry is expected twice, right after the saved role; "p9" arrives as
        // the map {af_key=p9}, while a null value gives a null map.
        assertEquals(List.of("gamedreamerNewRoleName [s1, Hero]", "gamedreamerSaveRoleName [s1, Hero, 7]",
                "gamedreamerStartGameForEventRecorded []", "gamedreamerStartGameForEventRecorded []",
                "gamedreamerEvent [level_up, {af_key=p9}]", "gamedreamerEvent [tutorial, null]",
                "gamedreamerLineShare [hello]", "gamedreamerDebug []"), logs("GDSDK"));

        // Called after the GDSDK list was checked, so its own log entry is not in it; a non-empty
        // link makes the stub answer 0.
        CallMethod.callFacebookShare("https://example.org/a");
        assertEquals(List.of("GameDreameSDK.GameDreamerFacebookShareCallBack(0)"), unity());
    }

    @Test
    public void payCallsAnswerUnpaidUnlessSetToPay() throws Exception {
        CallMethod.callSinglePay("item1");
        CallMethod.callPayCenter("3");
        GDSDK.setPaid(true);
        CallMethod.callSinglePay("item1");
        List<String> messages = unity();
        assertTrue(messages.get(0).startsWith("GameDreameSDK.GameDreamerPayCallBack("));
        assertTrue(messages.get(1).startsWith("GameDreameSDK.GameDreamerPayCenterCallBack("));
        for (int i = 0; i < 3; i++) {
            JSONObject json = messageJson(messages.get(i));
            // getInt throws when "point" is missing or not a number, so this line checks that it
            // is present.
            json.getInt("point");
            assertEquals(i == 2, json.getBoolean("isSuccess"));
        }
        assertTrue(logs("GDSDK").containsAll(List.of("gamedreamerSinglePay [{proItemid=item1}]",
                "gamedreamerPay [{level=3}]")));
    }

    private static JSONObject messageJson(String message) throws Exception {
        // Takes the text between the first '(' and the last character, which must be the closing
        // ')'.
        return new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
    }

    @Test
    public void memberCenterAndLogoutSendTheLogoutCallback() {
        CallMethod.callMemberCenter();
        CallMethod.callLogout();
        assertEquals(List.of("GameDreameSDK.GameDreamerLogoutCallBack()",
                "GameDreameSDK.GameDreamerLogoutCallBack()"), unity());
        // Index 0 is the member-center call, whose stub answers with onLogout.
        assertEquals("gamedreamerLogout []", logs("GDSDK").get(1));
    }
}
