// Stand-in for the publisher SDK's sign-in, billing, share and customer-service service, which is
// not rebuilt here. Every call logs its name and arguments under the tag "GDSDK". Billing answers
// unpaid unless a test's own call to setPaid says otherwise.
package com.gd.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class GDSDK {
    private static final String TAG = "GDSDK";
    private static final int PAY_ERROR_UNPAID = 1;
    private static final int SHARE_FAILED = -1;
    private static boolean sPaid = false;

    private static void log(String name, Object... args) {
        Log.i(TAG, name + " " + Arrays.toString(args));
    }

    /** For tests only: makes the pay calls succeed. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public static void gamedreamerDebug(Activity activity) {
        log("gamedreamerDebug");
    }

    public static void gamedreamerStart(Activity activity, GamedreamerStartListener listener) {
        log("gamedreamerStart");
        listener.onSuccess();
    }

    public static void gamedreamerLogin(Activity activity, GamedreamerLoginListener listener) {
        log("gamedreamerLogin");
        // Each login here makes a new random user id, session id and token and passes no server,
        // so no id carries over from one login to the next.
        User user = new User(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                UUID.randomUUID().toString());
        listener.onLogin(user, null);
    }

    public static void gamedreamerCheckServer(Activity activity, Map<String, String> params,
            GamedreamerCheckServerControlByGameListener listener) {
        log("gamedreamerCheckServer", params);
        String serverCode = params.get("serverCode");
        if (serverCode == null || serverCode.isEmpty()) {
            listener.onCheckServerFail("No server code given");
        } else {
            listener.onCheckServerSuccess(new Server(serverCode));
        }
    }

    public static void gamedreamerNewRoleName(Activity activity, String serverCode, String roleName) {
        log("gamedreamerNewRoleName", serverCode, roleName);
    }

    public static void gamedreamerSaveRoleName(Activity activity, String serverCode, String roleName,
            String level) {
        log("gamedreamerSaveRoleName", serverCode, roleName, level);
    }

    public static void gamedreamerStartGameForEventRecorded(Activity activity) {
        log("gamedreamerStartGameForEventRecorded");
    }

    public static void gamedreamerMemberCenter(Activity activity, GamedreamerMemberListener listener) {
        log("gamedreamerMemberCenter");
        // No member screen is shown here; the listener is told of a logout at once.
        listener.onLogout();
    }

    public static CsCenter gamedreamerCs(Activity activity) {
        log("gamedreamerCs");
        return new CsCenter(activity);
    }

    public static void gamedreamerSinglePay(Activity activity, Map<String, String> params,
            GamedreamerPayListener listener) {
        log("gamedreamerSinglePay", params);
        pay(listener);
    }

    public static void gamedreamerPay(Activity activity, Map<String, String> params,
            GamedreamerPayListener listener) {
        log("gamedreamerPay", params);
        pay(listener);
    }

    private static void pay(GamedreamerPayListener listener) {
        // No purchase flow runs here: the listener answers at once from the flag set by setPaid,
        // with error code 0 when paid and 1 when not.
        listener.onPayResult(sPaid, sPaid ? 0 : PAY_ERROR_UNPAID);
    }

    public static void gamedreamerFacebookShare(Activity activity, GDShareFacebookContent content,
            GamedreamerFacebookShareListener listener) {
        String link = content.getLinkUrl();
        log("gamedreamerFacebookShare", link);
        listener.onFacebookShare(link == null || link.isEmpty() ? SHARE_FAILED : 0);
    }

    public static void gamedreamerLineShare(Activity activity, String content) {
        log("gamedreamerLineShare", content);
    }

    public static void gamedreamerLogout(Activity activity) {
        log("gamedreamerLogout");
    }

    public static void gamedreamerEvent(Activity activity, String eventName, Map<String, Object> params) {
        log("gamedreamerEvent", eventName, params);
    }

    public static boolean onBackPressed() {
        log("onBackPressed");
        return false;
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    /** The customer-service screen: a plain dialog that lists its params. */
    public static class CsCenter {
        private final Activity mActivity;
        private Map<String, String> mParams;

        CsCenter(Activity activity) {
            mActivity = activity;
        }

        public CsCenter setParams(Map<String, String> params) {
            mParams = params;
            return this;
        }

        public void show() {
            log("gamedreamerCs.show", mParams);
            new AlertDialog.Builder(mActivity).setTitle("Customer service")
                    .setMessage(String.valueOf(mParams)).show();
        }
    }
}
