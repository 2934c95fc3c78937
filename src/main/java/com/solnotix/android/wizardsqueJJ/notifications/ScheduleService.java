/*
 * Bound service that turns client requests into alarm changes. Each public method builds the
 * matching task with this service as Context and runs it at once on the caller's thread. Its
 * binder hands in-process clients this instance directly.
 */
package com.solnotix.android.wizardsqueJJ.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class ScheduleService extends Service {

    /**
     * Class for clients to access.
     */
    public class ServiceBinder extends Binder{
        ScheduleService getService() {
            // Returning the outer instance works only for clients in the same process, since
            // ScheduleClient casts the binder to this class.
            return ScheduleService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ScheduleService", "Received start id " + startId + ": " + intent);

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    private final IBinder mBinder = new ServiceBinder();
    
    public void setCraftingCancelAlarm(){
    	CraftingCancelAlarmTask task = new CraftingCancelAlarmTask(this);
    	// run() is called directly rather than on another thread, so the alarm is set or cancelled
    	// before this method returns.
    	task.run();
    }
    
    public void setCraftingStartedAlarm(Calendar date, String recipeName){
    	CraftingStartAlarmTask task = new CraftingStartAlarmTask(this, date, recipeName);
    	task.run();
    }
    
    public void setReturnRewardCancelAlarm(){
    	ReturnRewardCancelAlarmTask task = new ReturnRewardCancelAlarmTask(this);
    	task.run();
    }
    
    public void setReturnRewardStartedAlarm(Calendar date){
    	ReturnRewardStartAlarmTask task = new ReturnRewardStartAlarmTask(this, date);
    	task.run();
    }
}
