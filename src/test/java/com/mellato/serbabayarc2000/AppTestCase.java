package com.mellato.serbabayarc2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.security.Permission;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandInRunner;
import standin.StandInServer;

/** What every screen test shares: a fresh GlobalDataStore, and the phone's part in moving on. */
@RunWith(StandInRunner.class)
public abstract class AppTestCase {

	/** The exit status SplashActivity's thread asked for, or null; that exit is refused. */
	static volatile Integer exitStatus;

	static {
		// Installed once for the whole JVM. Every other check goes through the empty
		// checkPermission, so only checkExit can refuse.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Refuses only exits with SplashActivity code on the stack, so the test runner can
				// still exit; the status is kept for tests to check.
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().startsWith(SplashActivity.class.getName())) {
						exitStatus = status;
						throw new SecurityException("exit refused in tests");
					}
				}
			}
		});
	}

	@Before
	public void resetStore() {
		// GlobalDataStore is static and outlives each test, so every field the screens read is
		// reset here.
		GlobalDataStore.running = false;
		GlobalDataStore.dataJenisProduk.clear();
		GlobalDataStore.dataProviderProduk.clear();
		GlobalDataStore.dataProduk.clear();
		GlobalDataStore.dataBank.clear();
		// "kosong" keeps LogTransaksiActivity from searching on open.
		GlobalDataStore.nomorLog = "kosong";
		exitStatus = null;
		StandInServer.plainHttp = true;
		StandInServer.failing = null;
	}

	/** Opens a screen as the host does, its window focused as on the phone. */
	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get();
	}

	/** The screen that `from` started, opened from its Intent as the phone would. */
	static Activity next(Activity from) {
		// getNextStartedActivity removes the Intent it returns, so each call gets the following
		// one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return start(intent);
	}

	static Activity start(Intent intent) {
		try {
			// Needs an explicit Intent; getComponent() is null for an implicit one.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().windowFocusChanged(true).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until `done` holds (background tasks post their results to it). */
	static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 50 ms, about 20 s; it returns even if done never holds, so callers
		// assert afterwards.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs whatever was posted after the last check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen to start another one, and opens it. */
	static Activity nextAfterTask(final Activity from) throws InterruptedException {
		// peek leaves the Intent in place for next() to take.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A number typed key by key, as a buyer types it. */
	static void keys(Activity screen, int id, String text) {
		// Appended one character at a time, so text watchers see every keystroke.
		for (char c : text.toCharArray()) {
			((EditText) screen.findViewById(id)).append(String.valueOf(c));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pick(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One of Checkout's tabs, started from its Intent. */
	static Activity tab(Activity checkout, String tag) {
		return start(shadowOf(shadowOf(((TabActivity) checkout).getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	static void assertShown(Activity screen, int id) {
		assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
	}
}
