/*
 * Implements the analytics contract by printing each call to the console instead of sending it
 * anywhere; nothing is queued, so dispatch only logs.
 */
package com.solnotix.google.analytics;

public class WindowsGoogleAnalyticsClient implements GoogleAnalyticsClient {

	@Override
	public void trackException(String message, Throwable t, boolean verboseReporting) {
		System.out.println("Exception catched: " + message);
		// The stack trace goes to standard error while the message goes to standard output, so the
		// two may interleave out of order. A null Throwable throws NullPointerException here, and
		// verboseReporting is not used.
		t.printStackTrace(System.err);
	}

	@Override
	public void trackPageView(String pageName) {
		System.out.println("Tracking pageview: " + pageName);
		
	}

	@Override
	public void startSession() {
		System.out.println("Start session.");
		
	}

	@Override
	public void stopSession() {
		System.out.println("Stop session.");
	}

	@Override
	public void dispatch() {
		System.out.println("Dispatching.");
	}

	@Override
	public void trackEvent(String category, String action, String label, long value) {
		System.out.println("Tracking event with category: " + category + " action: " + action + " label: " + label + " value: " + value);
	}

	@Override
	public void trackTiming(String category, long intervalInMilliseconds, String name, String label) {
		System.out.println("Tracking timing with category: " + category + " time: " + intervalInMilliseconds + " name: " + name + " label: " + label);
	}
}
