/*
 * Checks the alarms ScheduleService sets for the launched activity. fire reads the next scheduled
 * alarm, checks its type and due window, then runs the NotifyService start it carries and returns
 * the notification posted under the given id. A crafting alarm is due at the recipe's duration and
 * is removed together with its notification on cancel. The return-reward reminder stays a single
 * alarm however often it is reset.
 */
package com.solnotix.android.wizardsqueJJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.android.wizardsqueJJ.notifications.NotifyService;
import com.solnotix.wizardsquest.engine.player.crafting.ItemRecipe;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationsTest extends ActivityTestBase {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** Checks the next alarm is due within [from, to] ms from now, then runs its NotifyService start. */
	private Notification fire(ShadowAlarmManager alarms, long from, long to, int id) {
		long now = System.currentTimeMillis();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// One second of slack below the window covers the time between scheduling and this check.
		// For example, a 60000 ms alarm set a moment ago may be due 59990 ms from now.
		assertTrue(alarm.getTriggerAtMs() >= now + from - 1000 && alarm.getTriggerAtMs() <= now + to);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// Runs the service's start directly instead of waiting for the alarm to go off.
		Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
		return notifications().getNotification(id);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class));
	}

	@Test
	public void craftingFinishedNotificationIsScheduledAndCancelled() {
		PlatformSpecificControls controls = launch();
		// Alarms are read through the service's own AlarmManager, since ScheduleService is what
		// sets them.
		ShadowAlarmManager alarms = shadowOf(scheduleService.getSystemService(AlarmManager.class));
		// The recipe has no resources and a null reward. Its 60000 argument matches the 60000 ms
		// delay expected below.
		controls.startCrafting(new ItemRecipe(null, "Iron Sword", Color.WHITE, 60000, 0, () -> new Item[0], () -> null));
		Notification notification = fire(alarms, 60000, 60000, NotifyService.CRAFTING_NOTIFICATION_ID);
		assertEquals("Finished crafting Iron Sword", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		controls.cancelCrafting();
		assertNull(alarms.peekNextScheduledAlarm());
		assertNull(notifications().getNotification(NotifyService.CRAFTING_NOTIFICATION_ID));
	}

	@Test
	public void returnRewardReminderIsDueTwoToFiveDaysAhead() {
		PlatformSpecificControls controls = launch();
		ShadowAlarmManager alarms = shadowOf(scheduleService.getSystemService(AlarmManager.class));
		controls.resetReturnRewardNotification();
		// A second reset must replace the first alarm rather than add another one.
		controls.resetReturnRewardNotification();
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The due time is checked against a window rather than a fixed offset, so anything from 2
		// to 5 days ahead passes.
		Notification notification = fire(alarms, 2 * DAY, 5 * DAY, NotifyService.RETURN_REWARD_NOTIFICATION_ID);
		assertEquals("Don't forget to collect your daily rewards!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
