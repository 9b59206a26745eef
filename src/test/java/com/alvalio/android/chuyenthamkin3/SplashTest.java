package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashOpensOver18AfterTwoSeconds() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Thread.sleep(2500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Screen reached: " + next.getComponent().getShortClassName());
		assertEquals(Over18.class.getName(), next.getComponent().getClassName());
	}
}
