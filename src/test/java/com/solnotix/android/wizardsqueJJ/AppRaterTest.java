/*
 * Checks the rating prompt's rules through real launches. launch_count and date_firstlaunch in the
 * apprater preferences are seeded so the next launch counts as the third. A first launch two days
 * ago is too soon, while four days is enough. Each of the prompt's three buttons is checked for
 * whether it saves dontshowagain. The end-screen request is checked to obey the same flag.
 */
package com.solnotix.android.wizardsqueJJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.solnotix.wizardsquest.platform.PlatformSpecificControls;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppRaterTest extends ActivityTestBase {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** Launches as the third launch, first launched the given days ago; returns the prompt shown, if any. */
	private AlertDialog thirdLaunch(SharedPreferences prefs, long daysAgo) {
		// Seeding 2 makes the coming launch the third, because a fresh launch leaves the count at
		// 1.
		prefs.edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
		ShadowAlertDialog.reset();
		launch();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void ratingPromptAfterThreeLaunchesAndThreeDaysSavesEachChoiceAndEndScreenAsksUntilAnswered() {
		SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
		launch();
		assertEquals(1, prefs.getLong("launch_count", 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(thirdLaunch(prefs, 2));

		int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
		// Neutral leaves the flag false, so the prompt may come back. Negative and positive both
		// save it as true. The loop clears the flag before each launch so every button gets its
		// own prompt.
		boolean[] neverAgain = {false, true, true};
		for (int i = 0; i < buttons.length; i++) {
			prefs.edit().putBoolean("dontshowagain", false).commit();
			AlertDialog prompt = thirdLaunch(prefs, 4);
			assertEquals("Rate Dungeon Madness 2: The Wizards Quest", shadowOf(prompt).getTitle().toString());
			prompt.getButton(buttons[i]).performClick();
			idle();
			assertEquals(neverAgain[i], prefs.getBoolean("dontshowagain", false));
		}
		// The positive click's store page is the first activity started since that launch, and the
		// test checks its data string.
		assertEquals("market://details?id=com.solnotix.android.wizardsqueJJ",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// With the flag saved, even a launch that is due shows no prompt.
		assertNull(thirdLaunch(prefs, 4));

		// The end screen asks only while no choice is saved.
		PlatformSpecificControls controls = PlatformSpecificControlsHandler.getClient();
		// The flag is still true from the positive click, so this call shows nothing.
		controls.showRatingRequest();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		prefs.edit().putBoolean("dontshowagain", false).commit();
		controls.showRatingRequest();
		AlertDialog endScreen = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tell us what you think", shadowOf(endScreen).getTitle().toString());
		// Negative on the end-screen dialog saves dontshowagain, just as the prompt's negative
		// does.
		endScreen.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}
}
