/*
 * Static bridge that a Unity game calls to drive GDSDK: start, login, server check, role saving,
 * member and support centers, payments, sharing, logout and custom events. init must run first
 * with the hosting UnityPlayerActivity, because every method uses the stored activity. Results
 * arrive asynchronously through listeners and are forwarded with UnityPlayer.UnitySendMessage to
 * the "GameDreameSDK" game object, as JSON where there is more than one value. Two fields carry
 * state between calls: the user id from login, and the server code from the last server check,
 * which the support center reads.
 */
package com.obtazo.snmd;

import android.content.Context;
import android.widget.Toast;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallMethod {

    /**
     * Set by init and null until then, so any call made before init throws NullPointerException.
     */
    private static UnityPlayerActivity unityActivity = null;
    private static final String TAG = "GDSDK";
    /**
     * Written by the login listener.
     */
    private static String mUserId = null;
    /**
     * Written by callCheckServer and read by callCSCenter; null until a server check has run.
     */
    private static String mServerCode = null;

    public static void init(Context context) {
        // The cast throws ClassCastException unless the context is a UnityPlayerActivity.
        unityActivity = (UnityPlayerActivity) context;
    }

    public static void callDebug() {
        GDSDK.gamedreamerDebug(unityActivity);
    }

    /**
     * The start call is posted to the UI thread. On success Unity gets "0" on
     * InitGameDreamerSDKCallback and then GameStart; on exit it gets "1" and no GameStart.
     */
    public static void callStart() {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                GDSDK.gamedreamerStart(unityActivity, new GamedreamerStartListener() {
                    @Override
                    public void onSuccess() {
                        UnityPlayer.UnitySendMessage("GameDreameSDK",
                                "InitGameDreamerSDKCallback", "0");
                        UnityPlayer.UnitySendMessage("GameDreameSDK", "GameStart", "");
                    }

                    @Override
                    public void onExit() {
                        UnityPlayer.UnitySendMessage("GameDreameSDK",
                                "InitGameDreamerSDKCallback", "1");
                    }
                });
            }
        });
    }

    /**
     * Login is posted to the UI thread. The listener keeps the user id and sends a JSON object
     * with "sessionid" and "token" to LoginCallback.
     */
    public static void callLogin() {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDSDK.gamedreamerLogin(unityActivity, new GamedreamerLoginListener() {
                    @Override
                    public void onLogin(User user, Server server) {
                        mUserId = user.getUserId();
                        JSONObject j = new JSONObject();
                        try {
                            j.put("sessionid", user.getSessionId());
                            j.put("token", user.getToken());
                        } catch (JSONException e) {

                        }
                        // If a put throws, the exception is dropped and Unity still gets the
                        // object built so far.
                        UnityPlayer.UnitySendMessage("GameDreameSDK", "LoginCallback",
                                j.toString());
                    }
                });
            }
        });
    }

    public static void callCheckServer(String serverCode) {
        // Stored before the check runs, so the support center uses this code whether the check
        // succeeds or fails.
        mServerCode = serverCode;
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("serverCode", serverCode);
        GDSDK.gamedreamerCheckServer(unityActivity, hm,
                new GamedreamerCheckServerControlByGameListener() {

                    @Override
                    public void onCheckServerSuccess(Server server) {
                        UnityPlayer.UnitySendMessage("GameDreameSDK",
                                "CheckServerSuccessCallback", "");
                    }

                    @Override
                    public void onCheckServerFail(String message) {
                        // On failure the message is shown as a short toast and also passed
                        // unchanged to CheckServerFailCallback.
                        Toast.makeText(unityActivity, message, Toast.LENGTH_SHORT)
                                .show();
                        UnityPlayer.UnitySendMessage("GameDreameSDK", "CheckServerFailCallback",
                                message);
                    }
                });

    }

    public static void callNewRole(String serverCode, String roleName) {
        GDSDK.gamedreamerNewRoleName(unityActivity, serverCode, roleName);
    }

    /**
     * Saving a role also records the start-game event, so a separate callStartGameForEventRecorded
     * call is not needed after it.
     */
    public static void callSaveRole(String serverCode, String roleName, String level) {
        GDSDK.gamedreamerSaveRoleName(unityActivity, serverCode, roleName, level);
        callStartGameForEventRecorded();
    }

    public static void callStartGameForEventRecorded() {
        GDSDK.gamedreamerStartGameForEventRecorded(unityActivity);
    }

    /**
     * Logging out from the member center sends GameDreamerLogoutCallBack with an empty string, the
     * same message that callLogout sends.
     */
    public static void callMemberCenter() {
        GDSDK.gamedreamerMemberCenter(unityActivity, new GamedreamerMemberListener() {
            @Override
            public void onLogout() {
                UnityPlayer.UnitySendMessage("GameDreameSDK",
                        "GameDreamerLogoutCallBack", "");
            }
        });
    }

    /**
     * Opens the support screen on the UI thread with the server code from the last
     * callCheckServer, or null if none has run.
     */
    public static void callCSCenter() {

        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("serverCode", mServerCode);

                GDSDK.gamedreamerCs(unityActivity).setParams(params)
                        .show();
            }
        });

    }

    /**
     * The item id goes under the key "proItemid". The result goes to GameDreamerPayCallBack as
     * {"isSuccess":..., "point":errorCode}.
     */
    public static void callSinglePay(String proItemId) {
        HashMap<String,String> params= new HashMap<String, String>();
        params.put("proItemid", proItemId);
        GDSDK.gamedreamerSinglePay(unityActivity, params, new GamedreamerPayListener() {
            @Override
            public void onPayResult(boolean isSuccess, int errorCode) {
                JSONObject j = new JSONObject();
                try {
                    j.put("isSuccess", isSuccess);
                    j.put("point", errorCode);
                } catch (JSONException e) {

                }
                UnityPlayer.UnitySendMessage("GameDreameSDK", "GameDreamerPayCallBack",
                        j.toString());
            }
        });
    }

    /**
     * The player level goes under "level". The result has the same "isSuccess"/"point" shape as in
     * callSinglePay but goes to GameDreamerPayCenterCallBack.
     */
    public static void callPayCenter(String level) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("level", level);
        GDSDK.gamedreamerPay(unityActivity, hm, new GamedreamerPayListener() {

            @Override
            public void onPayResult(boolean isSuccess, int errorCode) {
                JSONObject j = new JSONObject();
                try {
                    j.put("isSuccess", isSuccess);
                    j.put("point", errorCode);
                } catch (JSONException e) {

                }
                UnityPlayer.UnitySendMessage("GameDreameSDK", "GameDreamerPayCenterCallBack",
                        j.toString());
            }
        });
    }

    public static void callFacebookShare(String shareLink) {

        GDShareFacebookContent content = new GDShareFacebookContent();
        content.setLinkUrl(shareLink);
        GDSDK.gamedreamerFacebookShare(unityActivity, content, new GamedreamerFacebookShareListener() {
            @Override
            public void onFacebookShare(int result) {
                // The int result is sent as its decimal text, so 0 becomes "0".
                UnityPlayer.UnitySendMessage("GameDreameSDK",
                        "GameDreamerFacebookShareCallBack", "" + result);
            }
        });
    }

    public static void callLineShare(String content) {
        GDSDK.gamedreamerLineShare(unityActivity, content);
    }

    /**
     * Unity is told of the logout as soon as the call returns, without waiting for any listener.
     */
    public static void callLogout() {
        GDSDK.gamedreamerLogout(unityActivity);
        UnityPlayer.UnitySendMessage("GameDreameSDK", "GameDreamerLogoutCallBack", "");
    }

    /**
     * A null plzId sends the event with no parameters; otherwise the value travels under the
     * single key "af_key".
     */
    public static void callGameEvent(String eventName, String plzId) {
        if (plzId == null) {
            GDSDK.gamedreamerEvent(unityActivity, eventName, null);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("af_key", plzId);
            GDSDK.gamedreamerEvent(unityActivity, eventName, map);
        }
    }

}
