/*
 * Wraps a binding to ScheduleService for a caller's Context. doBindService starts the bind, the
 * connection callback stores the service once Android delivers it, and the alarm methods forward
 * to that stored service. Calls need the order bind, wait for the connection, schedule, then
 * unbind.
 */
package com.solnotix.android.wizardsqueJJ.notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

public class ScheduleClient {

    private Context mContext;
    private boolean mIsBound;
    /**
     * Null until onServiceConnected runs, and again after onServiceDisconnected. The setAlarm
     * methods dereference it, so calling them then throws NullPointerException.
     */
    private ScheduleService mBoundService;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBoundService = ((ScheduleService.ServiceBinder)iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBoundService = null;
        }
    };

    public ScheduleClient(Context context){
        mContext=context;
    }

    public void doBindService() {
        mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    public void doUnbindService() {
        // The flag makes every unbind after the first do nothing.
        if (mIsBound) {
            // Detach our existing connection.
            mContext.unbindService(mConnection);
            mIsBound = false;
        }
    }
    
    public void setAlarmForCraftingCancelled(){
    	mBoundService.setCraftingCancelAlarm();
    }
    
    public void setAlarmForCraftingStarted(Calendar date, String recipeName){
    	mBoundService.setCraftingStartedAlarm(date, recipeName);
    }
    
    public void setAlarmForReturnRewardCancelled(){
    	mBoundService.setReturnRewardCancelAlarm();
    }
    
    public void setAlarmForReturnRewardStarted(Calendar date){
    	mBoundService.setReturnRewardStartedAlarm(date);
    }
}
