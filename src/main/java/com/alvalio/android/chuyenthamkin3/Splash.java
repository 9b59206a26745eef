/*
 * Shows the splash layout for about two seconds while filling the shared Var state (the CStore,
 * both qListPT lists and the analytics tracker with its first page view), then opens Over18 and
 * closes itself.
 */
package com.alvalio.android.chuyenthamkin3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvalio.android.object.Var;
import com.alvalio.android.utils.CStore;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

public class Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Var.store = new CStore(this);
		Var.qListPT[0] = new ArrayList<>();
		Var.qListPT[1] = new ArrayList<>();
		Var.tracker = GoogleAnalyticsTracker.getInstance();
		Var.tracker.startNewSession("UA-XXXXXXXX-X", getApplicationContext());
		Var.tracker.trackTransactions();
		Var.tracker.trackPageView("ChuyenThamKin2_Android");
		Var.tracker.dispatch();
		// The wait runs on its own thread so onCreate returns and the layout can draw. The finally
		// block starts Over18 and finishes Splash even when the sleep is interrupted, so an
		// interrupt does not leave the user here.
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					Splash.this.startActivity(new Intent(Splash.this, Over18.class));
					Splash.this.finish();
				}
			}
		};
		splashTread.start();
	}
}
