/*
 * Analytics contract that GoogleAnalyticsHandler holds and swaps: session control, dispatch, and
 * tracking of page views, events, timings and exceptions.
 */
package com.solnotix.google.analytics;

public interface GoogleAnalyticsClient {
	void trackException(String message, Throwable t, boolean verboseReporting);
	void trackPageView(String pageName);
	void trackEvent(String category, String action, String label, long value);
	void startSession();
	void stopSession();
	void dispatch();
	void trackTiming(String category, long intervalInMilliseconds, String name, String label);
}
