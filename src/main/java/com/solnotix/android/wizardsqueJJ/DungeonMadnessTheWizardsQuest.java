package com.solnotix.android.wizardsqueJJ;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.solnotix.android.wizardsqueJJ.notifications.ScheduleClient;
import com.solnotix.google.analytics.GoogleAnalyticsClient;
import com.solnotix.stubs.ads.BannerView;
import com.solnotix.stubs.ads.Interstitial;
import com.solnotix.stubs.billing.Billing;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.player.Player;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The Android start. Runs the game with a banner below it, keeps ScheduleService bound while it
 * lives and takes purchases through the store. Premium means no ads.
 */
public class DungeonMadnessTheWizardsQuest extends AndroidApplication implements Billing.Listener {
	public enum AdsStatus {
		SHOW_ADS_GAME, SHOW_ADS_MENU, HIDE_ADS
	}

	public static final String SKU_PREMIUM = "premium_version";
	private static final String ANALYTICS_TRACKING_ID = "UA-00000000-1";

	/**
	 * Prices by sku as the store listed them. Read and written under its own lock.
	 */
	public static final Map<String, String> skuPrices = new HashMap<String, String>();

	public GoogleAnalyticsClient analytics;
	Billing billing;
	private MainApplicationListener listener;
	private ScheduleClient scheduleClient;
	private BannerView banner;
	private Interstitial interstitial;
	private volatile boolean premium = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = new AndroidAnalyticsClient(this, ANALYTICS_TRACKING_ID);
		AndroidPlatformSpecificControls controls = new AndroidPlatformSpecificControls(this);
		scheduleClient = new ScheduleClient(this);
		scheduleClient.doBindService();
		listener = new MainApplicationListener(controls, analytics);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		banner = new BannerView(this);
		banner.setVisibility(View.GONE);
		interstitial = new Interstitial(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(initializeForView(listener, config), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		// Replaces libGDX's handler, which initializeForView made; posted runnables still run.
		handler = new AdsHandler();

		billing = new Billing(this);
		billing.queryPrices(Arrays.asList(MainApplicationListener.SKU_CURRENCY_20000, MainApplicationListener.SKU_CURRENCY_50000,
				MainApplicationListener.SKU_CURRENCY_100000, MainApplicationListener.SKU_CURRENCY_250000,
				MainApplicationListener.SKU_CURRENCY_1000000));
		AppRater.applicationLaunched(this, analytics);
	}

	@Override
	protected void onDestroy() {
		scheduleClient.doUnbindService();
		super.onDestroy();
	}

	public ScheduleClient getScheduleClient() {
		return scheduleClient;
	}

	public boolean isPremium() {
		return premium;
	}

	public void requestAdsFreeVersionPayment() {
		billing.purchase(SKU_PREMIUM);
	}

	public void requestSKUPaymentFlow(String sku) {
		billing.purchase(sku);
	}

	@Override
	public void onPricesListed(Map<String, String> prices) {
		synchronized (skuPrices) {
			skuPrices.putAll(prices);
		}
	}

	@Override
	public void onPurchaseAnswered(String sku, boolean paid) {
		if (!paid) {
			return;
		}
		if (sku.equals(SKU_PREMIUM)) {
			premium = true;
			banner.setVisibility(View.GONE);
		} else {
			// Currency skus end in the amount they buy, e.g. premium_currency_20000.
			listener.addCoinsBought(Integer.parseInt(sku.substring(sku.lastIndexOf('_') + 1)));
		}
	}

	/**
	 * Called on the GL thread. The game pauses behind the ad until it closes or the player
	 * presses Resume.
	 */
	public void showInterstitialAd() {
		if (premium) {
			return;
		}
		Player.AD_IN_PROGRESS = true;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				interstitial.show(new Interstitial.Listener() {

					@Override
					public void onClosed() {
						Player.AD_IN_PROGRESS = false;
					}
				});
			}
		});
	}

	/**
	 * Gets AdsStatus messages by dispatchMessage on the GL thread, so the banner is changed on
	 * the UI thread.
	 */
	private class AdsHandler extends Handler {

		AdsHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			final boolean show = msg.obj != AdsStatus.HIDE_ADS;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					banner.setVisibility(show && !premium ? View.VISIBLE : View.GONE);
				}
			});
		}
	}
}
