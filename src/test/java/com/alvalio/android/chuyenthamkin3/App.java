package com.alvalio.android.chuyenthamkin3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalio.android.object.Var;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user would: from the launcher, through its own intents, dialogs and lists. */
final class App {
	private App() {
	}

	/** A new process: the app's static state as it is before Splash runs, once the last test's downloads have ended. */
	static Over18 launch() {
		// Waits for earlier tests' AsyncTasks to end, so none of them writes into the static state
		// reset below.
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		idle();
		// Resets the static state that the screens share, as a new process would have it.
		Var.storyList = new ArrayList<>();
		Var.tuvanList = new ArrayList<>();
		Var.funStoryID = 0;
		Var.room = 0;
		PhongThe.curPage = 0;
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Splash starts Over18 only after a delay, so the looper is run until it does.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return (Over18) next(splash);
	}

	/** Launch, confirm the age and get ready: the user's first way into Menu. */
	static Menu menu() {
		Over18 over18 = launch();
		over18.findViewById(R.id.bt_tren18).performClick();
		SanSang sanSang = (SanSang) next(over18);
		sanSang.findViewById(R.id.bt_sansang).performClick();
		return (Menu) next(sanSang);
	}

	/** Builds and shows the activity that a started last. */
	static Activity next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) {
		try {
			// The class comes from the intent's component, so the intent must name one explicitly.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(c, intent).setup().get();
			// Runs posted work so that the screen's first dialogs and list updates exist before
			// the caller looks.
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A call of the test's own to the stand-in server, such as marking a session paid. */
	static void stub(String path) throws Exception {
		// Opening and closing the stream is enough to send the request, and the response is not
		// read.
		new java.net.URL("http://app-server.example:8080/" + path).openStream().close();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void waitFor(BooleanSupplier condition) {
		// The 15 second cap makes a condition that never holds fail the test instead of hanging
		// it.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				// The sleep gives background threads time to deliver results between looper
				// passes.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** The texts of all the rows a list shows. */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Passing a null convertView inflates every row fresh, so all rows are read, not only
		// those on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		return sb.toString();
	}

	/** The texts of a view and all that it holds. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A view can be both a text view and a group: its own text comes first, then its children,
		// depth first.
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
