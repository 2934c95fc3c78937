package com.solnotix.wizardsquest.platform;

import com.solnotix.wizardsquest.engine.player.crafting.Recipe;

/**
 * Platform actions such as ads, purchases, rating and crafting, reached through
 * PlatformSpecificControlsHandler.
 */
public interface PlatformSpecificControls {
	void requestInterstitialAd();
	
	void resetReturnRewardNotification();
	
	boolean allowInAppPurchases();
	/* In-app shopping methods: */
	/** Request purchase of premium */
	void requestBuyPremium();
	/** Request purchase of a product */
	void requestBuySku(String sku);
	/** Get price string including currency */
	String getPriceForSku(String sku);
	/** Was purchase of premium successfull */
	boolean isPremium();
	/** Restore transactions */
	void restoreTransactions();
	
	void showRatingRequest();
	
	/**
	 * Start crafting the recipe.
	 */
	public void startCrafting(Recipe r);

	public void cancelCrafting();
	
	void requestShowFacebookFanPage();

	void showMoreInfoDialog();

	void showAds(boolean b, boolean c);
}
