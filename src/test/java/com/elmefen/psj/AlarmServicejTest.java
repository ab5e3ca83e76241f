/*
 * Robolectric tests of the push cycle against the stub ad server that Sdk starts once per class.
 * Before each test the cached holder is dropped, and restarted() builds a new one, so PushConfig
 * and NotificationHelper, which compare holders by identity, read only what was saved, as a new
 * process would. The tests fetch the config, run a push through the service, and check the
 * notifications, their intents, the saved settings and the next alarm.
 */
package com.elmefen.psj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elmefen.base.AppHolder;
import com.elmefen.psj.config.PushConfig;
import com.elmefen.psj.notify.NotificationHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmServicejTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A shadow of the notification manager, so tests can look up posted notifications by id.
	 */
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@BeforeClass
	public static void startAdServer() throws Exception {
		Sdk.startAdServer();
	}

	@AfterClass
	public static void stopAdServer() throws Exception {
		Sdk.stopAdServer();
	}

	@Before
	public void newProcess() {
		// Each test starts without a holder, so the first AppCache.init builds a new one and the
		// helpers make new instances.
		AppCache.getInstance().setAppHolder(null);
	}

	/** The holder of a new process, which reads only what was saved. */
	private AppHolder restarted() {
		AppCache.getInstance().setAppHolder(null);
		// init makes a new AppImpl, and each helper that compares holders by identity then rereads
		// its preferences.
		AppCache.getInstance().init(app);
		return AppCache.getInstance().getAppHolder();
	}

	private void assertNextAlarmIn(int minutes) {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// Allows 5000 ms of slack between scheduling and this check; for example, 30 minutes must
		// land 1,800,000 ms ahead, give or take 5 s.
		assertEquals(minutes * 60000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
		// The alarm must go to AlarmReceiver, which starts the service again with readyPush.
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void getCfgSavesThePushSettingsAndKeepsTheAds() throws Exception {
		Sdk.fetch();
		AppHolder holder = restarted();
		PushConfig config = PushConfig.getInstance(holder);
		assertTrue(config.isEnabled());
		assertTrue(config.isPending());
		// 30 is the interval from the stub server's config, replacing the default.
		assertEquals(30, config.getIntervalMinutes());
		assertEquals("Star Farm", NotificationHelper.getInstance(holder).create(101).appName);
		// Ad 102 has no logos in the stub data, so create fills in the text null.
		assertEquals("null", NotificationHelper.getInstance(holder).create(102).logos);
	}

	@Test
	public void aFailedFetchChangesNothing() throws Exception {
		Sdk.stopAdServer();
		try {
			Sdk.fetch();
		} finally {
			// Restarted in finally, so later tests have a server even if fetch throws.
			Sdk.startAdServer();
		}
		AppHolder holder = restarted();
		assertFalse(PushConfig.getInstance(holder).isEnabled());
		// Nothing was saved, so the interval falls back to the elmefen_config value of 60.
		assertEquals(60, PushConfig.getInstance(holder).getIntervalMinutes());
		assertNull(NotificationHelper.getInstance(holder).create(101));
	}

	@Test
	public void theAlarmWithASimPushesEachAdAndSwitchesPushOff() throws Exception {
		Sdk.fetch();
		Sdk.push(app);
		// The fetch queued two ads, and each is posted under its own ad id.
		assertEquals(2, notifications.size());
		Intent detail = shadowOf(notifications.getNotification(101).contentIntent).getSavedIntent();
		assertEquals(Detail_Page.class.getName(), detail.getComponent().getClassName());
		assertEquals("12.5", detail.getStringExtra("size"));
		// A field the server leaves out reaches the intent as the text null.
		assertEquals("null", shadowOf(notifications.getNotification(102).contentIntent).getSavedIntent().getStringExtra("tag"));
		assertEquals(101, detail.getIntExtra("pushId", 0));
		assertEquals(Detail_Page.FROM_PUSH, detail.getIntExtra("from", 0));
		// After the push, the saved switch is off, and the next alarm follows the fetched
		// 30-minute interval.
		assertFalse(PushConfig.getInstance(AppCache.getInstance().getAppHolder()).isEnabled());
		assertNextAlarmIn(30);
	}

	@Test
	public void readyPushWithoutASimPushesNothingAndDropsThePendingPush() throws Exception {
		Sdk.fetch();
		// Starting the service directly instead of through Sdk.push means there is no SIM, so the
		// pending push is dropped: nothing is shown and push is off.
		Sdk.startService(new Intent().putExtra("readyPush", true));
		assertEquals(0, notifications.size());
		assertFalse(PushConfig.getInstance(AppCache.getInstance().getAppHolder()).isEnabled());
		assertNextAlarmIn(30);
	}

	@Test
	public void aBatteryChangeStartsAPushCycle() {
		// Creating the service registers the receiver for battery changes, and the broadcast then
		// starts the service with readyPush.
		Robolectric.buildService(AlarmServicej.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		Sdk.await();
		assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("readyPush", false));
	}

	@Test
	public void removingAPushedAdCancelsItsNotification() throws Exception {
		Sdk.fetch();
		Sdk.push(app);
		// Starting the service with ad 101's delete intent acts as if the user swiped that
		// notification away.
		Sdk.startService(shadowOf(notifications.getNotification(101).deleteIntent).getSavedIntent());
		assertNull(notifications.getNotification(101));
		// Only the removed ad is affected; ad 102's notification stays.
		assertNotNull(notifications.getNotification(102));
		assertNull(SuggestManager.getNotification(101));
		// The stored ad is gone too, so a later queue cannot rebuild it.
		assertFalse(NotificationHelper.getInstance(AppCache.getInstance().getAppHolder()).exists(101));
	}
}
