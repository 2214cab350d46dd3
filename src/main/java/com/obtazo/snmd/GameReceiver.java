/*
 * Forwards a broadcast whose action matches "com.gd.session.action", ignoring case, to Unity as
 * GameDreamerLoginExpiredCallBack with "0"; other actions are ignored.
 */
package com.obtazo.snmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class GameReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.gd.session.action"))
			UnityPlayer.UnitySendMessage("GameDreameSDK", "GameDreamerLoginExpiredCallBack", "0");
	}
}
