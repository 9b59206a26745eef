/*
 * Checks that confirming exit from Menu opens Exit, and that Exit finishes and kills the process
 * only after Exit.EXIT_DELAY milliseconds.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	@Test
	public void exitScreenEndsTheProcessAfterItsDelay() throws Exception {
		Menu menu = App.menu();
		menu.findViewById(R.id.bt_thoat).performClick();
		App.press(App.dialog(), DialogInterface.BUTTON_POSITIVE);
		Exit exit = (Exit) App.next(menu);
		// The process is still alive right after Exit opens, which shows the kill is delayed and
		// not done at once.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// A real sleep of EXIT_DELAY plus a 500 ms margin, after which both the finish and the
		// kill must have happened.
		Thread.sleep(Exit.EXIT_DELAY + 500);
		assertTrue(exit.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
