/*
 * Desktop implementation of the platform controls: most calls only print a line to the console or
 * do nothing. Purchases succeed at once. Buying premium sets an in-memory flag. Buying a known
 * currency SKU credits coins through the MainApplicationListener, which must be set first.
 */
package com.solnotix.wizardsquest.platform;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;

public class WindowsPlatformSpecificControls implements PlatformSpecificControls {
	
	/**
	 * Must be set through setMainApplicationListener before requestBuySku gets a known SKU,
	 * otherwise that call throws a NullPointerException.
	 */
	private MainApplicationListener main;

	/**
	 * Kept only in memory; a new instance starts without premium.
	 */
	boolean premium = false;
	
	public WindowsPlatformSpecificControls() {
	}
	
	public void setMainApplicationListener(MainApplicationListener main) {
		this.main = main;
	}
	
	@Override
	public void requestInterstitialAd() {
		System.out.println("requesting interstitial ad");
	}

	@Override
	public void resetReturnRewardNotification() {
	}

	@Override
	public boolean allowInAppPurchases() {
		return true;
	}

	@Override
	public void requestBuyPremium() {
		premium = true;
	}

	@Override
	public void requestBuySku(String sku) {
		// A null sku throws; unknown SKUs are ignored, with no coins added.
		if (sku.equals(MainApplicationListener.SKU_CURRENCY_20000)) {
			main.addCoinsBought(20000);
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_50000)) {
			main.addCoinsBought(50000);
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_100000)) {
			main.addCoinsBought(100000);
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_250000)) {
			main.addCoinsBought(250000);
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_1000000)) {
			main.addCoinsBought(1000000);
		}
	}

	@Override
	public String getPriceForSku(String sku) {
		// Prices are fixed strings without a currency symbol, and unknown SKUs return "--".
		if (sku.equals(MainApplicationListener.SKU_CURRENCY_20000)) {
			return "1.79";
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_50000)) {
			return "3.59";
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_100000)) {
			return "5.49";
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_250000)) {
			return "8.99";
		} else if (sku.equals(MainApplicationListener.SKU_CURRENCY_1000000)) {
			return "26.99";
		} else {
			return "--";
		}
	}

	@Override
	public boolean isPremium() {
		return premium;
	}

	@Override
	public void restoreTransactions() {
	}

	@Override
	public void showRatingRequest() {
		System.out.println("would you rate the game?");
	}

	@Override
	public void startCrafting(Recipe recipe) {
		// A null recipe throws a NullPointerException here.
		System.out.println("Start crafting: "+recipe.getName());
	}

	@Override
	public void cancelCrafting() {
		System.out.println("Stop crafting");
	}

	@Override
	public void requestShowFacebookFanPage() {
		System.out.println("requesting facebook fan page");
	}

	@Override
	public void showMoreInfoDialog() {
		System.out.println("show more settings info dialog");
	}

	/**
	 * Both flags are ignored.
	 */
	@Override
	public void showAds(boolean b, boolean c) {
		
	}
	
}
