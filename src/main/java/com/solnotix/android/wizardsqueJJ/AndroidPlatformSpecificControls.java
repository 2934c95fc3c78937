/*
 * Connects the platform-neutral game interface to the Android activity it wraps, forwarding
 * purchases, ads, dialogs, notifications and price lookups. Calls that touch the UI are posted
 * with runOnUiThread so they run on the main thread whatever thread the game calls from.
 * Scheduling calls go through the activity's ScheduleClient and are skipped when it returns null.
 * The last ad state is cached here, so a repeated request with the same flags sends nothing.
 */
package com.solnotix.android.wizardsqueJJ;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.android.wizardsqueJJ.notifications.ScheduleClient;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;

import java.util.Calendar;

public class AndroidPlatformSpecificControls implements PlatformSpecificControls {
	private DungeonMadnessTheWizardsQuest main;
	/**
	 * Last ad state sent to the activity. With these starting values, a first call of
	 * showAds(false, true) sends nothing.
	 */
	private boolean adsShown = false;
	private boolean gameAdsShown = true;
	
	public AndroidPlatformSpecificControls(DungeonMadnessTheWizardsQuest main) {
		this.main = main;
	}

	@Override
	public boolean allowInAppPurchases() {
		return true;
	}

	@Override
	public void cancelCrafting() {
		ScheduleClient scheduleClient = main.getScheduleClient();
		if (scheduleClient != null) {
			scheduleClient.setAlarmForCraftingCancelled();
		}
        // Removes any crafting notification already posted under this id, even when no schedule
        // client exists.
        NotificationManager mNotificationManager =
                (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(100);
	}

	@Override
	public String getPriceForSku(String sku) {
		// Locks the shared price map, which is filled elsewhere; a SKU that has no price yet reads
		// as "--".
		synchronized (DungeonMadnessTheWizardsQuest.skuPrices) {
			return (DungeonMadnessTheWizardsQuest.skuPrices.containsKey(sku)) ? DungeonMadnessTheWizardsQuest.skuPrices.get(sku) : "--";
		}
	}

	@Override
	public boolean isPremium() {
		return main.isPremium();
	}

	@Override
	public void requestBuyPremium() {
		main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				main.requestAdsFreeVersionPayment();				
			}
			
		});

	}

	@Override
	public void requestBuySku(final String sku) {
		main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				main.requestSKUPaymentFlow(sku);
			}
		});
		
	}

	@Override
	public void requestInterstitialAd() {
		main.showInterstitialAd();	
	}

	@Override
	public void requestShowFacebookFanPage() {
		main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
		        try {
		            // getPackageInfo throws when the Facebook app is not installed, so the catch
		            // opens the fan page in a browser instead.
		            main.getPackageManager().getPackageInfo("com.facebook.katana", 0);
		            main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/1000000000000000")));
		        }
		        catch (Exception e) {
		        	main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-fan-page")));
		        }				
			}
			
		});


	}

	@Override
	public void resetReturnRewardNotification() {
		ScheduleClient scheduleClient = main.getScheduleClient();
		if (scheduleClient != null) {
			scheduleClient.setAlarmForReturnRewardCancelled();
			Calendar calendar = Calendar.getInstance();
			// Cancels the pending reminder and then sets one a random 2 to 5 days ahead, so only
			// one reminder stays scheduled. libGDX includes both ends of the range.
			calendar.add(Calendar.DAY_OF_MONTH, MathUtils.random(2, 5));
			scheduleClient.setAlarmForReturnRewardStarted(calendar);
		}
		
	}

	@Override
	public void restoreTransactions() {
	}

	@Override
	public void showAds(boolean show, boolean game) {
		// Only a change in either flag is forwarded. dispatchMessage runs the handler at once on
		// the calling thread instead of queueing the message.
		if (adsShown != show || gameAdsShown != game) {
			adsShown = show;
			gameAdsShown = game;
			Message msg = new Message();
			if (show) {
				msg.obj = (game) ? DungeonMadnessTheWizardsQuest.AdsStatus.SHOW_ADS_GAME : DungeonMadnessTheWizardsQuest.AdsStatus.SHOW_ADS_MENU;
			} else {
				msg.obj = DungeonMadnessTheWizardsQuest.AdsStatus.HIDE_ADS;
			}
			main.handler.dispatchMessage(msg);	
	
		}		
	}

	@Override
	public void showMoreInfoDialog() {
		main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The check sits inside the runnable because the activity may start finishing
				// between the time the runnable is posted and the time it runs.
				if (!main.isFinishing()) {
				    		AlertDialog.Builder builder = new AlertDialog.Builder(main);
				    		LayoutInflater inflater = LayoutInflater.from(main);
				    		builder.setView(inflater.inflate(R.layout.more_info_dialog, null));
				    		builder.show();
				}
			}
			
		});
	
	}

	@Override
	public void showRatingRequest() {
		main.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!main.isFinishing()) {
					AppRater.showRateDialogEndScreen(main, main.analytics);
				}
			}
			
		});

		
	}

	@Override
	public void startCrafting(Recipe recipe) {
		Calendar calendar = Calendar.getInstance();
		// The fire time is now plus the recipe's craft time. The offset is cast to int, so it must
		// fit within Integer.MAX_VALUE milliseconds, about 24.8 days.
		calendar.add(Calendar.MILLISECOND, (int)recipe.getCraftMillisTime());
		ScheduleClient scheduleClient = main.getScheduleClient();
		if (scheduleClient != null) {
			scheduleClient.setAlarmForCraftingStarted(calendar, recipe.getName());
		}
		
	}

}
