/*
 * Checks every game activity in GAMES the same way, one after another in a single test: each must
 * register itself as UnityPlayer.currentActivity, start AlarmServicej with both getCfg and
 * readyPush set, leave LogUtils debug output on or off as its row says, and stay open after a back
 * press.
 */
package com.veltavan.kungfuTwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elmefen.base.utils.LogUtils;
import com.elmefen.psj.AlarmServicej;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	/** Each game activity and whether its file switches logging on. */
	private static final Object[][] GAMES = {
			{KungfuActivity.class, false},
			{com.veltavan.AnimalToyBrickTwo.AnimalToyBrickActivity.class, false},
			{com.veltavan.BalanceBallTwo.BalanceBallActivity.class, true},
			{com.veltavan.BalanceMazeTwo.BalanceMazeActivity.class, true},
			{com.veltavan.BlocksPlaygroundTwo.BlocksPlaygroundActivity.class, true},
			{com.veltavan.BlocksTowerTwo.BlocksTowerActivity.class, false},
			{com.veltavan.FlyingBirdsTwo.FlyingBirdsActivity.class, false},
			{com.veltavan.FruitDollTwo.FruitDollActivity.class, false},
			{com.veltavan.HappyBounce0402.HappyBounceActivity.class, false},
			{com.veltavan.InsectsCombatTwo.InsectsCombatActivity.class, false},
			{com.veltavan.InterstellarPinballTwo.InterstellarPinballActivity.class, false},
			{com.veltavan.MagicFlyingCardsTwo.MagicFlyingCardsActivity.class, false},
			{com.veltavan.NuggetsRabbitTwo.NuggetsRabbitActivity.class, false},
			{com.veltavan.PigFarmTwo.PigFarmActivity.class, true}};

	@Test
	public void eachGameStartsUnityAndTheSdkAndStaysOpenOnBack() {
		for (Object[] game : GAMES) {
			// setup drives create, start and resume, so the checks below see the activity as it is
			// once shown.
			Activity activity = Robolectric.buildActivity(((Class<?>) game[0]).asSubclass(Activity.class)).setup().get();
			assertSame(activity, UnityPlayer.currentActivity);

			// Each activity has its own shadow, so this is the first service that activity
			// started, not one left from an earlier row.
			Intent service = shadowOf(activity).getNextStartedService();
			assertEquals(AlarmServicej.class.getName(), service.getComponent().getClassName());
			assertTrue(service.getBooleanExtra("getCfg", false) && service.getBooleanExtra("readyPush", false));

			// Clears log lines from startup so only the probe below is counted.
			ShadowLog.reset();
			LogUtils.debug("logging", "on");
			// The probe line appearing under its tag is read as logging being on; the class in the
			// message names the failing row.
			assertEquals(game[0] + " logging", game[1], !ShadowLog.getLogsForTag("logging").isEmpty());

			activity.onBackPressed();
			// onBackPressed normally finishes an activity; here it must not.
			assertFalse(activity.isFinishing());
		}
	}
}
