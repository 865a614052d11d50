package com.branedor.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.SplashActivity;
import com.branedor.school.context.SchoolContext;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
		long end = System.currentTimeMillis() + 10000;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** SplashActivity as the launcher starts it, run until it hands over to MainActivity. */
	static MainActivity start() throws InterruptedException {
		System.out.println("server: " + StubServer.start());
		SchoolContext.serviceVersion = -1;
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
		idleUntil(() -> SchoolContext.serviceVersion >= 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
	}

	/** The screen that from started last, built the way the system would start it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	static int count(Activity a, int id) {
		GridView list = (GridView) a.findViewById(id);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static boolean homeFilled(Activity a) {
		return count(a, R.id.home_activityList) > 0 && count(a, R.id.home_newsList) > 0
				&& count(a, R.id.home_headlineList) > 0 && ((ViewGroup) a.findViewById(R.id.home_banner)).getChildCount() > 0;
	}

	static void print(View v, String indent) {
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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("MainActivity shows:");
		print(main.getWindow().getDecorView(), "  ");
		View root = main.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(png));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/app-start.png");
	}
}
