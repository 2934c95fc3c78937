// Stand-in for HitBuilders of Google Play services analytics, an outside library that no
// registry here serves. It has only the builders and setters AndroidAnalyticsClient uses; each
// hit is a map of the values given, under the measurement protocol's parameter names.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	protected static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> values = new HashMap<String, String>();

		HitBuilder(String hitType) {
			values.put("&t", hitType);
		}

		/**
		 * set is package-private in this stub, unlike the library's HitBuilder.set, which is
		 * public, so code outside this package can only use the named setters.
		 */
		@SuppressWarnings("unchecked")
		T set(String key, String value) {
			values.put(key, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(values);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}

	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
		public ExceptionBuilder() {
			super("exception");
		}

		public ExceptionBuilder setDescription(String description) {
			return set("&exd", description);
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			return set("&exf", fatal ? "1" : "0");
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			super("screenview");
		}
	}

	public static class TimingBuilder extends HitBuilder<TimingBuilder> {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			return set("&utc", category);
		}

		public TimingBuilder setLabel(String label) {
			return set("&utl", label);
		}

		public TimingBuilder setValue(long value) {
			return set("&utt", Long.toString(value));
		}

		public TimingBuilder setVariable(String variable) {
			return set("&utv", variable);
		}
	}
}
