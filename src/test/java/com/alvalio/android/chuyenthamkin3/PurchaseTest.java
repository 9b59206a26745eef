/*
 * Tests buying views by SMS. Used-up views show a purchase dialog, sms5000 asks for confirmation,
 * and the positive button starts an SMS intent carrying the session id kept in Var.store. Each
 * resume checks the payment: the limit stays at 100 until the session is marked paid, then rises
 * by 500 once and the session is cleared.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvalio.android.object.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@Test
	public void usedUpViewsLeadToSmsPurchaseThatTheCheckCountsOnlyOncePaid() throws Exception {
		App.menu();
		// Setting visited to twice the maximum forces the used-up dialog when the new Menu is
		// created.
		Var.store.setVisited(2 * Var.store.getMaxVisit());
		ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
		Menu menu = controller.get();
		assertTrue(App.message(App.dialog()).startsWith("Bạn đã xem 100/100 lượt xem."));

		App.dialog().findViewById(R.id.sms5000).performClick();
		App.idle();
		assertEquals("Bạn có muốn mua thêm 500 lượt xem với 5000 VNĐ?", App.message(App.dialog()));
		App.press(App.dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent sms = shadowOf(menu).getNextStartedActivity();
		String session = Var.store.getSID();
		assertTrue(session.startsWith("5"));
		assertEquals("8500", sms.getStringExtra("address"));
		assertEquals("FMASV MASS 991 " + session, sms.getStringExtra("sms_body"));

		// Pausing and resuming triggers the payment check; with nothing paid the limit stays at
		// 100.
		controller.pause().resume();
		App.waitFor(() -> App.message(App.dialog()).startsWith("Chưa có thông tin thanh toán."));
		assertEquals(100, Var.store.getMaxVisit());

		App.stub("masspayment/payment/markpaid?sess=" + session);
		controller.pause().resume();
		// Once the session is marked paid, the next resume raises the limit from 100 to 600, then
		// clears the session id and resets the order to 0.
		App.waitFor(() -> Var.store.getMaxVisit() == 600);
		assertEquals("", Var.store.getSID());
		assertEquals(0, Var.store.getOrder());
	}
}
