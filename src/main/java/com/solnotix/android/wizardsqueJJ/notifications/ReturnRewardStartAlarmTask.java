/*
 * Schedules a one-shot RTC alarm at the given calendar time that starts NotifyService and asks it
 * for the daily reward reminder.
 */
package com.solnotix.android.wizardsqueJJ.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ReturnRewardStartAlarmTask implements Runnable{
	private final Context context;
	private final AlarmManager am;
	private final Calendar date;
	
	public ReturnRewardStartAlarmTask(Context context, Calendar date) {
		this.context = context;
		am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		this.date = date;
	}

	@Override
	public void run() {
		Intent i = new Intent(context, NotifyService.class);

		i.putExtra(NotifyService.INTENT_NOTIFY, true);
		i.putExtra(NotifyService.INTENT_INDENTIFICATION_KEY, NotifyService.INTENT_IDENTIFICATION_RETURN_REWARD);
		// Request code 1 with FLAG_UPDATE_CURRENT reuses the single return-reward PendingIntent,
		// so a new call replaces any earlier alarm instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getService(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
	}

}
