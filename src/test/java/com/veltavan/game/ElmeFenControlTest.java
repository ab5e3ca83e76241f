/*
 * Drives ElmeFenControl's singleton against a running KungfuActivity along two paths: the intro
 * movie through MoviePlayer back to the game, and a purchase through a confirm dialog to messages
 * for the game's scripts. Those messages are read back from the log under the Unity tag, where
 * UnityPlayer.UnitySendMessage writes them as object.method(message).
 */
package com.veltavan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.VideoView;

import com.example.stansdk.Desplay;
import com.veltavan.kungfuTwo.KungfuActivity;
import com.veltavan.kungfuTwo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ElmeFenControlTest {
	private KungfuActivity game;

	@Before
	public void startGame() {
		// setup runs create, start and resume, so the game activity is live before ElmeFenControl
		// is called.
		game = Robolectric.buildActivity(KungfuActivity.class).setup().get();
	}

	@After
	public void unpaid() {
		// Desplay's answer is static, so a paid code left by one test would change what every
		// later purchase in the run sees; -1 is neither 0 nor 1005.
		Desplay.answerForTest(-1);
	}

	@Test
	public void playMovieShowsTheIntroThenOpensTheGame() {
		ElmeFenControl.instance().PlayMovie();
		// Takes the intent PlayMovie started and runs it through a full MoviePlayer lifecycle.
		MoviePlayer player = Robolectric.buildActivity(MoviePlayer.class, shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
		assertEquals("android.resource://com.veltavan.kungfuTwo/2130968577", video.getVideoURIString());

		// Finishing the video hands control back to the game.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(KungfuActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		assertTrue(player.isFinishing());
	}

	/** Buys through the confirm dialog and returns what the game's scripts were sent. */
	private List<String> buy(int button) {
		// Clears earlier log lines so only this purchase's messages are returned.
		ShadowLog.reset();
		ElmeFenControl.instance().Buy("400");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Runs work the click posted to the main thread before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			sent.add(item.msg);
		}
		return sent;
	}

	@Test
	public void cancelTellsTheGameCancle() {
		assertEquals(Arrays.asList("GameStart.Listen(Cancle)"), buy(DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void confirmTellsTheGameJG0001OnlyWhenPaid() {
		// With the default answer of -1 the purchase counts as unpaid and nothing is sent; both 0
		// and 1005 count as paid.
		assertEquals(Collections.emptyList(), buy(DialogInterface.BUTTON_POSITIVE));
		for (int paid : new int[] {0, 1005}) {
			Desplay.answerForTest(paid);
			assertEquals(Arrays.asList("GameStart.Listen(JG0001)"), buy(DialogInterface.BUTTON_POSITIVE));
		}
	}
}
