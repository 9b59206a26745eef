/*
 * Stand-in for the analytics service's client library (GoogleAnalyticsTracker), which no package
 * registry serves. It has only the members that the app calls, and sends nothing anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, Context context) {
	}

	public void trackTransactions() {
	}

	public void trackPageView(String page) {
	}

	public void trackEvent(String category, String action, String label, int value) {
	}

	/**
	 * Sends nothing here, unlike the real tracker.
	 */
	public void dispatch() {
	}
}
