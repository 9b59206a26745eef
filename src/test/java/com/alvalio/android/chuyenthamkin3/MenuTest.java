/*
 * Checks Menu's buttons. Each of the four room buttons starts its own room screen, and Menu is
 * finishing after them. The about button shows the about string in a dialog, and the share button
 * starts a chooser that wraps an ACTION_SEND text.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void roomButtonsAboutAndShare() {
		Menu menu = App.menu();
		// buttons[i] must open rooms[i], so the two arrays are paired by index;
		// getNextStartedActivity consumes each intent, so every check sees only the latest click.
		int[] buttons = { R.id.bt_biquyet, R.id.bt_tuvan, R.id.bt_truyencuoi, R.id.bt_khampha };
		Class<?>[] rooms = { PhongThe.class, PhongTuVan.class, ListTruyenCuoi.class, KhamPhaBanThan.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(rooms[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(menu.isFinishing());

		menu.findViewById(R.id.bt_about).performClick();
		TextView about = App.dialog().findViewById(R.id.id_contact);
		assertEquals(menu.getString(R.string.about), about.getText().toString());

		menu.findViewById(R.id.bt_facebook).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Ứng dụng chuyện thầm kín 2"));
	}
}
