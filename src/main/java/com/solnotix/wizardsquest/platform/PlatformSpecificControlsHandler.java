/*
 * Holds the single process-wide PlatformSpecificControls that game code reaches through getClient.
 * It starts with the desktop implementation, and setClient falls back to a new desktop instance
 * when given null, so getClient never returns null.
 */
package com.solnotix.wizardsquest.platform;

public final class PlatformSpecificControlsHandler {

	private static PlatformSpecificControls googleAnalyticsClient = new WindowsPlatformSpecificControls(); 

	/**
	 * Private so the class is used only through its static methods.
	 */
	private PlatformSpecificControlsHandler() {}
	
	/**
	 * Replace the current client with a default desktop client.
	 */
	public static void disposeClient() {
		setClient(new WindowsPlatformSpecificControls());
	}
	
	public static PlatformSpecificControls getClient() {
		return googleAnalyticsClient;
	}
	
	/**
	 * A null argument installs a fresh desktop instance instead of storing null.
	 */
	public static void setClient(PlatformSpecificControls googleAnalyticsClient) {
		if (googleAnalyticsClient == null) {
			PlatformSpecificControlsHandler.googleAnalyticsClient = new WindowsPlatformSpecificControls();
		} else {
			PlatformSpecificControlsHandler.googleAnalyticsClient = googleAnalyticsClient;
		}
	}
	
}
