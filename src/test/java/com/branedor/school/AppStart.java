package com.branedor.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.SplashActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.context.SchoolContext;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.StubServer;

/**
 * The host's part of a start, not a test (a plain test run skips it): starts the stand-in server,
 * launches SplashActivity, runs past the splash to MainActivity, lets the home tab load, prints
 * what the screen shows and writes target/app-start.png.
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/** Idles the main looper, where Volley answers, until ok holds (10 s at most). */
	static void idleUntil(BooleanSupplier ok) throws InterruptedException {
		// Returns quietly once the 10 s run out, so the assert after a wait is what reports a
		// timeout.
		long end = System.currentTimeMillis() + 10000;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The pause lets network threads finish and post their answers before the next idle.
			Thread.sleep(10);
		}
	}

	/** SplashActivity as the launcher starts it, run until it hands over to MainActivity. */
	static MainActivity start() throws InterruptedException {
		System.out.println("server: " + StubServer.start());
		// The field is static and outlives a test; -1 makes the wait below see this start's own
		// load, not a value left from an earlier run.
		SchoolContext.serviceVersion = -1;
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
		idleUntil(() -> SchoolContext.serviceVersion >= 0);
		// Moves the looper clock one second on, so tasks the splash posted with a delay run before
		// its started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
		opened.put(main.get(), new Object[] { main, splash, -1 });
		return main.get();
	}

	/** Each screen a run opened: its controller, the screen it came from and the request code (-1: none). */
	private static final Map<Activity, Object[]> opened = new HashMap<>();

	/** The screen that from started last, built the way the system would start it; from goes to the back. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		IntentForResult forResult = shadowOf(from).peekNextStartedActivityForResult();
		// The for-result queue is taken too only when its head is this same intent (filterEquals
		// ignores extras), so both queues stay in step; -1 marks a plain start.
		int requestCode = forResult != null && forResult.intent.filterEquals(intent)
				? shadowOf(from).getNextStartedActivityForResult().requestCode : -1;
		// A screen with no entry, such as the splash, is left as it is.
		if (opened.containsKey(from))
			((ActivityController<?>) opened.get(from)[0]).pause().stop();
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
		opened.put(screen.get(), new Object[] { screen, from, requestCode });
		return screen.get();
	}

	/** After the finished screen: the one under it gets its result if it asked for one, and comes back to the front. */
	static <T extends Activity> T back(Activity finished) {
		// finished must have come from start or next, or it has no entry.
		Object[] child = opened.get(finished);
		@SuppressWarnings("unchecked")
		T from = (T) child[1];
		ActivityController<?> under = (ActivityController<?>) opened.get(from)[0];
		// The system's order: the screen under restarts, gets the result, then resumes.
		under.restart();
		if ((int) child[2] >= 0)
			shadowOf(from).callOnActivityResult((int) child[2], shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		under.resume();
		return from;
	}

	/** The screen made anew with the state it saved, as the system does after dropping it while another app was open. */
	static <T extends Activity> T recreate(T screen) {
		// Kept under the new instance's key with the same controller, parent and request code, so
		// back and next still find it.
		Object[] entry = opened.remove(screen);
		@SuppressWarnings("unchecked")
		T again = ((ActivityController<T>) entry[0]).recreate().get();
		opened.put(again, entry);
		return again;
	}

	/** For a job's tests: the stand-in server back at its seed before each, and the app closed after. */
	static TestRule fresh() {
		return new ExternalResource() {
			@Override
			protected void before() {
				StubServer.start();
				StubServer.reset();
			}

			@Override
			protected void after() {
				// Runs after every test, so no screen stays open into the next one.
				close();
			}
		};
	}

	/** Closes every screen a run opened, as leaving the app does. */
	static void close() {
		for (Object[] screen : opened.values())
			((ActivityController<?>) screen[0]).pause().stop().destroy();
		opened.clear();
	}

	/** Logs in from the personal tab's name as a user does; back on the tab, it shows the user. */
	static void logIn(MainActivity main, String phone, String pwd) throws InterruptedException {
		main.findViewById(R.id.tab_personal).performClick();
		// Lets the tab switch finish before the name is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.sch_my_fragment_name).performClick();
		UserLoginActivity login = next(main, UserLoginActivity.class);
		((EditText) login.findViewById(R.id.ed_zhanghao)).setText(phone);
		((EditText) login.findViewById(R.id.ed_mima)).setText(pwd);
		login.findViewById(R.id.logo_btn).performClick();
		// Waits for the server's answer, which finishes the login screen.
		idleUntil(login::isFinishing);
		back(login);
	}

	/** The text a view of a screen shows. */
	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static int count(Activity a, int id) {
		GridView list = (GridView) a.findViewById(id);
		// No adapter yet counts as empty, so homeFilled is false instead of throwing.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static boolean homeFilled(Activity a) {
		return count(a, R.id.home_activityList) > 0 && count(a, R.id.home_newsList) > 0
				&& count(a, R.id.home_headlineList) > 0 && ((ViewGroup) a.findViewById(R.id.home_banner)).getChildCount() > 0;
	}

	static void print(View v, String indent) {
		// Hidden or gone views are skipped with everything inside them; each level indents two
		// more spaces.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	@Test
	public void start_() throws Exception {
		MainActivity main = start();
		idleUntil(() -> homeFilled(main));
		// Half a second more of looper time, so short delayed posts run before the screen is
		// printed and drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("MainActivity shows:");
		print(main.getWindow().getDecorView(), "  ");
		View root = main.getWindow().getDecorView();
		// The size comes from the layout done by visible(); a zero width or height makes
		// createBitmap throw.
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/app-start.png");
	}
}
