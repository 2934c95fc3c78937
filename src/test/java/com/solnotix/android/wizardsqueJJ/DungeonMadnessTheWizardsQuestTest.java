/*
 * Drives the Android activity through PlatformSpecificControls, as the game would, and checks what
 * reaches Android. That covers the view layout and service binding, dialogs, started intents,
 * analytics hits, billing answers and ad visibility. Store payments are answered by hand through
 * billing.answer. Ad state is read from the banner's visibility and from Player.AD_IN_PROGRESS.
 */
package com.solnotix.android.wizardsqueJJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.solnotix.google.analytics.GoogleAnalyticsClient;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.platform.PlatformSpecificControls;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class DungeonMadnessTheWizardsQuestTest extends ActivityTestBase {

	@Test
	public void launchRunsTheGameBesideAHiddenBannerWithScheduleServiceBoundUntilDestroyed() {
		PlatformSpecificControls controls = launch();
		// After launch, the libGDX global and both handlers are expected to point at this activity
		// and its objects.
		assertSame(activity, Gdx.app);
		assertTrue(controls instanceof AndroidPlatformSpecificControls);
		assertSame(activity.analytics, GoogleAnalyticsHandler.getClient());
		assertTrue(child(0) instanceof GLSurfaceView);
		assertEquals(View.GONE, child(1).getVisibility());
		// The one connection comes from doBindService in onCreate, and onDestroy's doUnbindService
		// moves it to the unbound list.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void moreInfoShowsADialogAboutTheGame() {
		launch().showMoreInfoDialog();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog's custom view holds the text as its first child.
		TextView text = (TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Dungeon Madness 2: The Wizards Quest"));
	}

	@Test
	public void facebookPageOpensInTheWebUnlessTheAppIsInstalled() {
		PlatformSpecificControls controls = launch();
		controls.requestShowFacebookFanPage();
		// Without the package com.facebook.katana installed, the page opens over https. Once that
		// package is installed, an fb scheme link is started.
		assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		controls.requestShowFacebookFanPage();
		assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void analyticsEventsReachTheTrackerUntilDispatched() {
		launch();
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
		// Clears any hits left from launch, so the four below are counted from index 0.
		analytics.dispatchLocalHits();
		GoogleAnalyticsClient client = GoogleAnalyticsHandler.getClient();
		client.trackPageView("MainMenu");
		client.trackEvent("Crafting", "Started", "Iron Sword", 1);
		client.trackTiming("Level", 5000, "part1-level-1.txt", "Finished");
		client.trackException("level load", new Exception(), false);
		List<Map<String, String>> hits = analytics.getLocalHits();
		assertEquals(4, hits.size());
		assertEquals("screenview", hits.get(0).get("&t"));
		// The screen name MainMenu is expected on the event hit that follows the page view, in its
		// &cd field.
		assertEquals("MainMenu", hits.get(1).get("&cd"));
		assertEquals("Crafting/Started/Iron Sword/1",
				hits.get(1).get("&ec") + "/" + hits.get(1).get("&ea") + "/" + hits.get(1).get("&el") + "/" + hits.get(1).get("&ev"));
		assertEquals("5000", hits.get(2).get("&utt"));
		assertEquals("level load", hits.get(3).get("&exd"));
		// dispatch sends the local hits, which leaves the list empty.
		client.dispatch();
		assertTrue(analytics.getLocalHits().isEmpty());
	}

	@Test
	public void purchasesAnswerUnpaidAndOnlyAPaidAnswerCreditsCoinsOrPremium() {
		PlatformSpecificControls controls = launch();
		// No price has been listed for this sku in this run, so the fallback "--" is returned.
		assertEquals("--", controls.getPriceForSku(MainApplicationListener.SKU_CURRENCY_20000));
		controls.requestBuyPremium();
		controls.requestBuySku(MainApplicationListener.SKU_CURRENCY_20000);
		idle();
		assertFalse(controls.isPremium());
		// Both requests are answered unpaid, so onPurchaseAnswered returns early and no runnable
		// is queued.
		assertEquals(0, activity.getRunnables().size);

		// What a store would answer after a real payment; nothing in the app answers paid.
		int bought = PersistentData.get().premiumCurrencyBought;
		activity.billing.answer(MainApplicationListener.SKU_CURRENCY_20000, true);
		// The coin credit is posted to the libGDX runnable queue, so the test pops it and runs it
		// itself before checking PersistentData.
		activity.getRunnables().pop().run();
		assertEquals(bought + 20000, PersistentData.get().premiumCurrencyBought);
		activity.billing.answer(DungeonMadnessTheWizardsQuest.SKU_PREMIUM, true);
		assertTrue(controls.isPremium());
		// Once premium is set, even a request for the menu banner leaves it gone, because the UI
		// runnable checks premium again.
		controls.showAds(true, false);
		assertEquals(View.GONE, child(1).getVisibility());
	}

	@Test
	public void menuBannerShowsAndHidesAndAnInterstitialPausesTheGameUntilClosed() {
		PlatformSpecificControls controls = launch();
		// Visibility is checked with no idle(), so the banner change is expected to take effect at
		// once on this thread.
		controls.showAds(true, false);
		assertEquals(View.VISIBLE, child(1).getVisibility());
		controls.showAds(false, false);
		assertEquals(View.GONE, child(1).getVisibility());

		// AD_IN_PROGRESS is set before the show is posted to the UI thread, so the game pauses
		// from the moment of the request.
		controls.requestInterstitialAd();
		assertTrue(Player.AD_IN_PROGRESS);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		idle();
		assertFalse(Player.AD_IN_PROGRESS);
	}
}
