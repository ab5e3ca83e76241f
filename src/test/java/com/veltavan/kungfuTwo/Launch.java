package com.veltavan.kungfuTwo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elmefen.psj.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric: mvn -q test -Dtest=Launch [-Dgame=com.veltavan.PigFarmTwo.PigFarmActivity].
 * It starts the game activity, runs each service that the app starts, and prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		String game = System.getProperty("game", KungfuActivity.class.getName());
		Robolectric.buildActivity(Class.forName(game).asSubclass(Activity.class)).setup();
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			Sdk.startService(service);
		}
	}
}
