/*
 * Cancels the return-reward alarm by rebuilding the PendingIntent of ReturnRewardStartAlarmTask.
 * It is matched by the NotifyService target and request code 1 even though the extras differ.
 */
package com.solnotix.android.wizardsqueJJ.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ReturnRewardCancelAlarmTask implements Runnable{
	private final Context context;
	private final AlarmManager am;
	
	public ReturnRewardCancelAlarmTask(Context context) {
		this.context = context;
		am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	}

	@Override
	public void run() {
		Intent i = new Intent(context, NotifyService.class);

		i.putExtra(NotifyService.INTENT_NOTIFY, true);
		// Request code 1 keeps this apart from the crafting alarm under code 0, so cancelling one
		// leaves the other in place.
		PendingIntent pendingIntent = PendingIntent.getService(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		pendingIntent.cancel();
		am.cancel(pendingIntent);
	}

}
