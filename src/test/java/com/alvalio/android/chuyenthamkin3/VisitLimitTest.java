/*
 * Checks that reader screens opened from the consultation room count visits in the shared
 * Var.store and, at the limit, close themselves and start Menu instead.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvalio.android.object.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitLimitTest {
	@Test
	public void readersCountVisitsAndSendBackToMenuAtTheLimit() {
		PhongTuVan room = ConsultationTest.openRoom();
		// With a limit of 5 this sets 8, two below 2 × 5 = 10, so opening one reader must raise
		// the count to 9 and leave the screen running.
		Var.store.setVisited(2 * Var.store.getMaxVisit() - 2);
		Activity answer = App.open(new Intent(room, TraLoiTuVan.class));
		assertFalse(answer.isFinishing());
		assertEquals(2 * Var.store.getMaxVisit() - 1, Var.store.visited);

		// With the count already at the limit, each of the three readers must finish as soon as it
		// opens.
		Var.store.setVisited(2 * Var.store.getMaxVisit());
		for (Class<? extends Activity> reader : java.util.List.of(BiQuyet.class, TruyenCuoi.class, TraLoiTuVan.class)) {
			Activity shown = App.open(new Intent(room, reader));
			assertTrue(reader.getSimpleName(), shown.isFinishing());
			assertEquals(Menu.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
