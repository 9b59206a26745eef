/*
 * Tests the failure paths of the network. With no active network, a room shows a dialog: its
 * positive button opens the Wi-Fi picker, and its negative button finishes the room and kills the
 * process. TraLoiThacMac loads its list when the user comes back from the picker. An unreachable
 * server brings up a retry prompt that loads the list once the server answers. Connectivity is
 * switched through the ConnectivityManager shadow, and the server outage through App.stub.
 */
package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.alvalio.android.object.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	@Test
	public void offlineRoomAsksForANetworkAndRefusingEndsTheApp() {
		Menu menu = App.menu();
		// A null active network makes every later screen in this test see no connection.
		shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		menu.findViewById(R.id.bt_biquyet).performClick();
		PhongThe tips = (PhongThe) App.next(menu);
		AlertDialog offline = App.dialog();
		assertEquals("Không có kết nối mạng", String.valueOf(shadowOf(offline).getTitle()));
		App.press(offline, DialogInterface.BUTTON_POSITIVE);
		assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(tips).getNextStartedActivity().getAction());

		// The same Menu is tapped again; the second room's offline dialog is answered with the
		// negative button.
		menu.findViewById(R.id.bt_tuvan).performClick();
		PhongTuVan room = (PhongTuVan) App.next(menu);
		App.press(App.dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(room.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void answersOpenedOfflineLoadWhenTheUserComesBackFromThePicker() {
		Menu menu = App.menu();
		ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be restored before the picker's result comes
		// back.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		TraLoiThacMac answers = (TraLoiThacMac) App.open(new Intent(menu, TraLoiThacMac.class));
		App.press(App.dialog(), DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult picker = shadowOf(answers).getNextStartedActivityForResult();
		// Android calls back only a screen that asked for a result.
		assertTrue(picker.requestCode >= 0);
		shadowOf(cm).setActiveNetworkInfo(online);
		// The picker reports RESULT_CANCELED, so the reload must not depend on success; restoring
		// the network first lets that reload reach the server.
		shadowOf(answers).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		App.waitFor(() -> ((ListView) answers.findViewById(R.id.list_tuvan)).getCount() >= 3);
	}

	@Test
	public void unreachableServerOffersRetryThatLoadsTheList() throws Exception {
		Menu menu = App.menu();
		// With on=1 every server call fails until on=0 is sent; the finally block resets it even
		// if an assertion fails, so later tests still reach the server.
		App.stub("stub/down?on=1");
		try {
			menu.findViewById(R.id.bt_truyencuoi).performClick();
			ListTruyenCuoi stories = (ListTruyenCuoi) App.next(menu);
			App.waitFor(() -> App.message(App.dialog()).equals("Không kết nối được đến server. Bạn có muốn thử lại?"));
			// The failed load leaves Var.storyList empty; with the server back, the retry button
			// loads exactly 3 stories.
			assertEquals(0, Var.storyList.size());
			App.stub("stub/down?on=0");
			App.press(App.dialog(), DialogInterface.BUTTON_POSITIVE);
			App.waitFor(() -> ((ListView) stories.findViewById(R.id.list_truyencuoi)).getCount() == 3);
		} finally {
			App.stub("stub/down?on=0");
		}
	}
}
