// Stand-in for GoogleAnalytics of Google Play services analytics, an outside library that no
// registry here serves. It has only the calls AndroidAnalyticsClient makes. Hits are kept in
// memory until dispatchLocalHits(), which drops them: there is no service to send them to.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final List<Map<String, String>> localHits = new ArrayList<Map<String, String>>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		// No timer: hits wait for dispatchLocalHits().
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(this, trackingId);
	}

	public synchronized void dispatchLocalHits() {
		localHits.clear();
	}

	/** The hits sent since the last dispatch, oldest first. */
	public synchronized List<Map<String, String>> getLocalHits() {
		return new ArrayList<Map<String, String>>(localHits);
	}

	synchronized void keep(Map<String, String> hit) {
		localHits.add(hit);
	}
}
