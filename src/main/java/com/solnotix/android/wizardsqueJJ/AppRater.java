/*
 * Decides when to ask the player for a store review and shows the prompt dialogs, keeping its
 * state in the "apprater" preferences: a launch counter, the first-launch time and a
 * "dontshowagain" flag. applicationLaunched counts launches and calls showRateDialog once enough
 * launches and days have passed. showRateDialogEndScreen asks at a game milestone without those
 * thresholds. Accepting or declining in either dialog sets the flag, which stops both paths from
 * then on; every button also reports the choice to analytics.
 */
package com.solnotix.android.wizardsqueJJ;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solnotix.google.analytics.GoogleAnalyticsClient;

public class AppRater 
{
    private final static String APP_TITLE = "Dungeon Madness 2: The Wizards Quest";
    private final static String APP_NAME = "com.solnotix.android.wizardsqueJJ";
     
    /**
     * Both thresholds must be met: a launch count of at least 3 and at least 3 days since the
     * first recorded launch.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
     
    public static void applicationLaunched(Context mContext, final GoogleAnalyticsClient analytics) 
    {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once the flag is set, the method returns before touching the counter, so nothing is
        // written on later launches.
        if (prefs.getBoolean("dontshowagain", false)) 
        { 
            return ; 
        }
         
        SharedPreferences.Editor editor = prefs.edit();
         
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
         
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so the current time becomes the start of the
        // waiting period.
        if (date_firstLaunch == 0) 
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
         
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) 
        {
        	System.currentTimeMillis();
            // 86400000 ms is one day, so with 3 days the prompt waits 259200000 ms; the product
            // still fits in an int before it is widened. Example: with a first launch at time T, a
            // third launch at T + 2 days passes the count check but fails this one, and a fourth
            // launch at T + 3 days shows the dialog.
            if (System.currentTimeMillis() >= date_firstLaunch + 
                    (86400000 * DAYS_UNTIL_PROMPT)) 
            {
                showRateDialog(mContext, editor, analytics);
            }
        }
         
        // show does not block, so this commit runs as soon as the dialog is built. It saves the
        // counter and the first-launch time whether or not the prompt appeared.
        editor.commit();
    }   
     
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor, final GoogleAnalyticsClient analytics) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so the player must pick one of the three buttons.
        builder.setCancelable(false);
        builder.setTitle("Rate " + APP_TITLE);
        builder.setMessage("Hey there! We can see that you like " + APP_TITLE + ". Would you mind giving us your feedback? Thank you!");
        builder.setPositiveButton("Yes, of course", new DialogInterface.OnClickListener() {           
            public void onClick(DialogInterface dialog, int which) {
            	// An IllegalStateException from analytics is swallowed, so the flag is still saved
            	// and the store still opens.
            	try {
            		analytics.trackEvent("App Rater", "Positive", "Popup Request", 1L);
            	} catch (IllegalStateException e) {
            		// ignore
            	}
                if (editor != null) 
                {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                // Opens the store listing for this package through the market scheme.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME)));
                
                dialog.dismiss();
            }
        });
        // "Later" leaves the flag unset, so the next launch that meets both thresholds shows the
        // prompt again; the counter keeps growing past the threshold.
        builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				try {
					analytics.trackEvent("App Rater", "Later", "Popup Request", 0L);
				} catch (IllegalStateException e) {
					// ignore
				}
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				try {
					analytics.trackEvent("App Rater", "Negative", "Popup Request", -1L);
				} catch (IllegalStateException e) {
					// ignore
				}
                if (editor != null) 
                {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        builder.show();      
    }
    
    public static void showRateDialogEndScreen(final Context context, final GoogleAnalyticsClient analytics) 
    {
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) 
        { 
            return ; 
        }
         
        // There is no counter or date check here. This prompt depends only on the flag, which it
        // shares with the launch prompt.
        final SharedPreferences.Editor editor = prefs.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Tell us what you think");
        builder.setMessage("Congratulations on finishing first part of the game. Before you continue, could you drop us a review?");
        builder.setPositiveButton("Yes, of course", new DialogInterface.OnClickListener() {           
            public void onClick(DialogInterface dialog, int which) {
            	try {
					analytics.trackEvent("App Rater", "Positive", "Won Game Request", 1L);
				} catch (IllegalStateException e) {
					// ignore
				}
                if (editor != null) 
                {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_NAME)));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
				try {
					analytics.trackEvent("App Rater", "Negative", "Won Game Request", -1L);
				} catch (IllegalStateException e) {
					// ignore
				}
                if (editor != null) 
                {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        builder.show();      
    } 
}
