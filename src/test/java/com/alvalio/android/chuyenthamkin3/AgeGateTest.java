/*
 * Robolectric tests of the age gate from Splash onward. Confirming over 18 opens SanSang the first
 * time and Menu on a later confirmation in the same run. Choosing under 18 shows a message whose
 * negative button finishes Over18 and starts Exit. SanSang's two buttons lead to Menu and Exit.
 * Each test begins with App.launch, which resets the shared static state first.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgeGateTest {
	@Test
	public void overEighteenOpensSanSangFirstThenMenu() {
		Over18 over18 = App.launch();
		over18.findViewById(R.id.bt_tren18).performClick();
		assertTrue(App.next(over18) instanceof SanSang);
		// This second Over18 opens after a confirmation in the same process, so its tap skips
		// SanSang and goes straight to Menu.
		Over18 again = (Over18) App.open(new Intent(over18, Over18.class));
		again.findViewById(R.id.bt_tren18).performClick();
		assertTrue(App.next(again) instanceof Menu);
	}

	@Test
	public void underEighteenShowsMessageWhoseButtonOpensExit() {
		Over18 over18 = App.launch();
		over18.findViewById(R.id.bt_duoi18).performClick();
		assertTrue(App.message(App.dialog()).startsWith("Xin lỗi, nội dung của ứng dụng liên quan đến vấn đề người lớn"));
		App.press(App.dialog(), DialogInterface.BUTTON_NEGATIVE);
		// Pressing the dialog's negative button finishes Over18 itself, and the activity it starts
		// is Exit.
		assertTrue(over18.isFinishing());
		assertTrue(App.next(over18) instanceof Exit);
	}

	@Test
	public void sanSangReadyOpensMenuAndAnotherTimeOpensExit() {
		Over18 over18 = App.launch();
		over18.findViewById(R.id.bt_tren18).performClick();
		SanSang sanSang = (SanSang) App.next(over18);
		sanSang.findViewById(R.id.bt_sansang).performClick();
		// getNextStartedActivity consumes the intent, so this check sees only the activity started
		// by the bt_sansang click.
		assertEquals(Menu.class.getName(), shadowOf(sanSang).getNextStartedActivity().getComponent().getClassName());
		SanSang other = (SanSang) App.open(new Intent(sanSang, SanSang.class));
		other.findViewById(R.id.bt_dekhikhac).performClick();
		assertTrue(other.isFinishing());
		assertEquals(Exit.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}
}
