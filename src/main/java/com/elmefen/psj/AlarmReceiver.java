package com.elmefen.psj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The push alarm, and the package and battery broadcasts that AlarmServicej registers it for, start a push cycle. */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, AlarmServicej.class).putExtra("readyPush", true));
	}
}
