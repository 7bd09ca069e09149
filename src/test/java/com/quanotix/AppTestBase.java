package com.quanotix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: the server stand-in on 127.0.0.1 with DataHandler.DOMAIN pointed at it, a
 * wait that runs the paused main looper while Volley answers from its threads, and the resets of the static
 * state that outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected AppServer server;

	@Before
	public void startServer() {
		server = new AppServer();
		// DOMAIN is reassigned before every test, so requests go to this test's server.
		DataHandler.DOMAIN = server.start(0);
	}

	@After
	public void resetState() {
		server.stop();
		// Shown dialogs would otherwise stay open into the next test.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		// The current user and the ImageLoader are singletons that outlive a single test.
		BaseApplication.getInstance().clearUserInfo();
		// Destroyed so the next test can initialise the loader again.
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle runs the main-thread tasks, where Volley delivers its replies; the sleep gives
			// its worker threads time.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails the test once 10 s have passed without the condition holding.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets queued requests and their replies finish when nothing visible tells that they have. */
	protected static void settle() {
		// 30 rounds of at least 10 ms each, so roughly 300 ms or more.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() moves the activity through create, start, resume and makes it visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in the server's preset user 1 ("demo") the way LoginActivity stores a user. */
	protected static User login() {
		User u = new User();
		u.setId("1");
		u.setName("demo");
		u.setHeadImg("/images/head_1.png");
		BaseApplication.getInstance().setCurrentUser(u);
		return u;
	}

	/** The activity the given one started last, or null. */
	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Every shown text under the view, one a line. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}
}
