package com.solnotix.google.analytics;

/**
 * Simple class that allows you to register and use the Google Analytics.
 * <p>
 * NOTE: Don't forget to invoke {@link #setClient(GoogleAnalyticsClient)} with new version of {@link GoogleAnalyticsClient} object.
 */
public final class GoogleAnalyticsHandler {
	private static GoogleAnalyticsClient googleAnalyticsClient;
	
	static {
		googleAnalyticsClient = new NullGoogleAnalyticsClient();
	}
	
	private GoogleAnalyticsHandler(){
	}
	
	/**
	 * Disposes the current Google Analytics client and replaces it with pseudo implementation which drops everything.
	 */
	public static void disposeClient(){
		setClient(new NullGoogleAnalyticsClient());
	}
	
	/**
	 * @return Returns {@link GoogleAnalyticsClient} currently bound to tracker singleton instance.
	 */
	public static GoogleAnalyticsClient getClient(){
		return googleAnalyticsClient;
	}
	
	/**
	 * Sets the {@link GoogleAnalyticsClient} instance to tracker singleton instance.
	 * <p>
	 * Note that if current instance of {@link GoogleAnalyticsClient} is set then it is <i>disposed</i> before assigning new one.
	 */
	public static void setClient(GoogleAnalyticsClient client){
		//Commit all old analytics data.
		GoogleAnalyticsHandler.getClient().dispatch();
		//End the session.
		GoogleAnalyticsHandler.getClient().stopSession();
		
		if(client==null){
			googleAnalyticsClient = new NullGoogleAnalyticsClient();
		}else{
			googleAnalyticsClient = client;
		}
		
		GoogleAnalyticsHandler.getClient().startSession();
	}
}
