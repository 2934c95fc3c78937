/*
 * Adapts the shared analytics interface to the Google Analytics Android SDK. The constructor only
 * stores the activity and tracking id; startSession creates the analytics instance and the
 * tracker. startSession must therefore run before dispatch or any track call, because those
 * methods dereference the fields it sets.
 */
package com.solnotix.android.wizardsqueJJ;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solnotix.google.analytics.GoogleAnalyticsClient;

public class AndroidAnalyticsClient implements GoogleAnalyticsClient {
	private GoogleAnalytics googleAnalyticsInstance = null;
	private Tracker tracker = null;
	private Activity activity = null;
	private String id;
	
	public AndroidAnalyticsClient(Activity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void dispatch() {
		// Dispatch
		googleAnalyticsInstance.dispatchLocalHits();
	}

	@Override
	public void startSession() {
		// Sets a 30-second local dispatch period, so hits are batched and sent on that schedule;
		// dispatch pushes the queued hits out at once.
		googleAnalyticsInstance = GoogleAnalytics.getInstance(activity);
		googleAnalyticsInstance.setLocalDispatchPeriod(30);
		tracker = googleAnalyticsInstance.newTracker(id);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void trackEvent(String category, String action, String label, long value) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	@Override
	public void trackException(String description, Throwable throwable, boolean fatal) {
		tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(fatal).build());
	}

	@Override
	public void trackPageView(String screenName) {
        // The screen name stays set on the tracker, so it also tags later hits until another page
        // view replaces it.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void trackTiming(String category, long value, String variable, String label) {
		tracker.send(new HitBuilders.TimingBuilder().setCategory(category).setLabel(label).setValue(value).setVariable(variable).build());
	}

}
