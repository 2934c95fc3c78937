/*
 * Schedules a one-shot wall-clock alarm that starts NotifyService with extras asking for a
 * crafting-finished notification naming the recipe.
 */
package com.solnotix.android.wizardsqueJJ.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class CraftingStartAlarmTask implements Runnable{
	private final Context context;
	private final AlarmManager am;
	private final Calendar date;
	private final String recipeName;
		
	public CraftingStartAlarmTask(Context context, Calendar date, String recipeName) {
		this.context = context;
		am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		this.date = date;
		this.recipeName=recipeName;
	}

	@Override
	public void run() {
		Intent i = new Intent(context, NotifyService.class);

		i.putExtra(NotifyService.INTENT_NOTIFY, true);
		i.putExtra(NotifyService.INTENT_INDENTIFICATION_KEY, NotifyService.INTENT_IDENTIFICATION_CRAFTING);
		i.putExtra(NotifyService.INTENT_EXTRA_RECIPE_NAME, recipeName);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing crafting PendingIntent and
		// overwrites its recipe name. So only one crafting alarm exists, and
		// CraftingCancelAlarmTask can find it.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// RTC reads the calendar time as wall-clock millis and does not wake a sleeping device;
		// the alarm fires when it next wakes.
		am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
	}

}
