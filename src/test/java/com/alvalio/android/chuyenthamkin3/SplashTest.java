/*
 * Checks that Splash starts nothing at once, starts Over18 no sooner than two seconds later, and
 * finishes itself. The test prints the class name and the texts of the screen it reaches.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the README's start command runs this and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashOpensOver18AfterTwoSeconds() {
		long start = System.currentTimeMillis();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// peekNextStartedActivity looks at the intent without consuming it, so App.next can still
		// take it later.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		App.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		Activity reached = App.next(splash);
		System.out.println("Screen reached: " + reached.getClass().getSimpleName() + " | "
				+ App.texts(reached.getWindow().getDecorView()));
		assertTrue(reached instanceof Over18);
		assertTrue(splash.isFinishing());
	}
}
