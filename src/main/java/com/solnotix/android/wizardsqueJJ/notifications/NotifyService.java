package com.solnotix.android.wizardsqueJJ.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.solnotix.android.wizardsqueJJ.DungeonMadnessTheWizardsQuest;
import com.solnotix.android.wizardsqueJJ.R;

public class NotifyService extends Service {
	public static final int CRAFTING_NOTIFICATION_ID = 100;
	public static final int RETURN_REWARD_NOTIFICATION_ID = 200;
	
	/**
	 * Key which signals to the service that you want a notification to be shown.
	 */
    public static final String INTENT_NOTIFY = "com.solnotix.android.service.INTENT_NOTIFY";
    
    /**
     * Key which identify the type of notification - craft or return reward.
     */
    public static final String INTENT_INDENTIFICATION_KEY = "notificationType";
    public static final String INTENT_IDENTIFICATION_CRAFTING = "notificationCraft";
    public static final String INTENT_IDENTIFICATION_RETURN_REWARD = "notificationReturnReward";
    
    /**
     * Recipe Name for the notification, used when reporting recipe completion.
     */
    public static final String INTENT_EXTRA_RECIPE_NAME = "recipeName";
    
    private NotificationManager mNM;

    /**
     * Class for clients to access.
     */
    public class ServiceBinder extends Binder {
        NotifyService getService() {
            return NotifyService.this;
        }
    }

    @Override
    public void onCreate() {
        Log.i("NotifyService", "onCreate()");
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        if( intent.getBooleanExtra(INTENT_NOTIFY, false) ){
        	String notificationType = intent.getStringExtra(INTENT_INDENTIFICATION_KEY);
        	if(notificationType.equals(INTENT_IDENTIFICATION_CRAFTING)){
        		showCraftNotification(intent.getStringExtra(INTENT_EXTRA_RECIPE_NAME));
        	}else if(notificationType.equals(INTENT_IDENTIFICATION_RETURN_REWARD)){
        		showReturnRewardNotification();
        	}
        }
        
        return START_NOT_STICKY;
    }
    
    private void showCraftNotification(String _recipeName){
    	CharSequence text = "Finished crafting " + _recipeName;

        // Set the icon, scrolling text and timestamp
        Notification notification = new Notification(R.drawable.ic_launcher, text,
                System.currentTimeMillis());

        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, DungeonMadnessTheWizardsQuest.class), 0);

        // Set the info for the views that show in the notification panel.
        notification.setLatestEventInfo(this, "Dungeon Madness 2" ,
                       text, contentIntent);
        
        notification.flags|=Notification.FLAG_AUTO_CANCEL;
        
        mNM.notify(CRAFTING_NOTIFICATION_ID, notification);
        
        stopSelf();
    }
    
    private void showReturnRewardNotification(){
    	CharSequence text = "Don't forget to collect your daily rewards!";

        // Set the icon, scrolling text and timestamp
        Notification notification = new Notification(R.drawable.ic_launcher, text,
                System.currentTimeMillis());

        // The PendingIntent to launch our activity if the user selects this notification
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, DungeonMadnessTheWizardsQuest.class), 0);

        // Set the info for the views that show in the notification panel.
        notification.setLatestEventInfo(this, "Dungeon Madness 2" ,
        							text, contentIntent);
        
        notification.flags|=Notification.FLAG_AUTO_CANCEL;
        
        mNM.notify(RETURN_REWARD_NOTIFICATION_ID, notification);
        
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    private final IBinder mBinder = new ServiceBinder();
}
