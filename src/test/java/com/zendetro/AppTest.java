package com.zendetro;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendetro.util.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the tests share: the device's id, launching, waiting on the app's threads, the stand-in's state. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	/** Sets the device's ANDROID_ID, as the device would before the app starts. */
	static void device(String id) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
		Config.setID(id);
	}

	static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (the app's threads post to it), 20 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call())
					return;
			} catch (RuntimeException e) {
				// not there yet
			}
			Thread.sleep(100);
		}
		fail("timed out");
	}

	/** The texts of a view and all below it, joined by " | ". */
	static String text(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + " | ";
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(text(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	/** Row pos of a list, bound by the list's own adapter, once its text holds the marker. */
	static View row(final ListView list, final int pos, final String marker) throws Exception {
		final View[] row = new View[1];
		row[0] = list.getAdapter().getView(pos, null, list);
		waitFor(() -> text(row[0]).contains(marker));
		return row[0];
	}

	/** Lets the rows' loaders settle: a second of main-looper turns. */
	static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/**
	 * Binds a row view to position a and, while a's loader answer waits on the main looper, binds
	 * the same view to b, as a scrolling list recycles it: a's late answer leaves the row alone.
	 */
	static void recycleRow(final ListView list, int a, int b, String marker) throws Exception {
		String aText = text(row(list, a, marker)), bText = text(row(list, b, marker));
		settle();
		final View v = list.getAdapter().getView(a, null, list);
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(50);
		list.getAdapter().getView(b, v, list);
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertNotEquals(aText, text(v));
		waitFor(() -> text(v).equals(bText));
	}

	/** Presses a dialog's button; the dialog hands the click on through the main looper. */
	static void press(android.app.AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static StubServer stub() throws Exception {
		return StubServer.shared();
	}

	static Map<String, List<String>> item(String domain, String name) throws Exception {
		return stub().domains.get(domain).get(name);
	}

	static String value(String domain, String name, String attr) throws Exception {
		return StubServer.first(item(domain, name), attr);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
