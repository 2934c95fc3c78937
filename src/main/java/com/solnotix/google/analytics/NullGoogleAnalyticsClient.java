package com.solnotix.google.analytics;

public class NullGoogleAnalyticsClient implements GoogleAnalyticsClient {

	public void dispatch() {
		//Pseudo implementation which does nothing.
	}

	public void startSession() {
		//Pseudo implementation which does nothing.
	}

	public void stopSession() {
		//Pseudo implementation which does nothing.
	}

	public void trackEvent(String category, String action, String label, long value) {
		//Pseudo implementation which does nothing.
	}

	public void trackException(String description, Throwable throwable, boolean fatal) {
		//Pseudo implementation which does nothing.
	}

	public void trackPageView(String pageURL) {
		//Pseudo implementation which does nothing.
	}

	public void trackTiming(String category, long time, String name, String label) {
		//Pseudo implementation which does nothing.
	}
}
