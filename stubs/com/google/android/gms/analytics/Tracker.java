// Stand-in for Tracker of Google Play services analytics, an outside library that no registry
// here serves. It has only the calls AndroidAnalyticsClient makes. A sent hit is the builder's
// values plus the tracking id and the screen name, kept by GoogleAnalytics until dispatched.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final Map<String, String> values = new HashMap<String, String>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		values.put("&tid", trackingId);
	}

	public void enableExceptionReporting(boolean enable) {
		// Nothing is reported anywhere here.
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		// There is no advertising id here.
	}

	public void enableAutoActivityTracking(boolean enable) {
		// Only hits passed to send are kept.
	}

	public void setScreenName(String screenName) {
		values.put("&cd", screenName);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(values);
		hit.putAll(params);
		analytics.keep(hit);
	}
}
