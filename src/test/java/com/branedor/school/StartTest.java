/*
 * Robolectric tests of app start-up: SplashActivity leading to MainActivity's home tab, the update
 * dialog offered when the server's version is higher, and the back key. Each test starts
 * StubServer and resets its data first, then uses AppStart.start to get to MainActivity, except
 * the splash-only test.
 */
package com.branedor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Job 1: from SplashActivity to MainActivity's home tab, the update offer, leaving by back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void resetServer() {
		// The server is started before reset, which then restores its seed data for this test.
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void splashLeadsToTheHomeTabFilledFromTheServer() throws Exception {
		MainActivity main = AppStart.start();
		AppStart.idleUntil(() -> AppStart.homeFilled(main));
		assertTrue(AppStart.homeFilled(main));
		assertTrue(((ToggleButton) main.findViewById(R.id.tab_home)).isChecked());
		// getLatestAlertDialog is null only when no AlertDialog was shown during this test.
		assertNull("no update offered when the versions match", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aNewerServerVersionOffersTheUpdate() throws Exception {
		// A higher integer version than the app's makes start-up show the update question.
		StubServer.publishVersion(2);
		AppStart.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本，是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aVersionThatIsNotANumberOffersNoUpdate() throws Exception {
		// A version that does not parse as an integer is treated as no update, and the home tab
		// still fills.
		StubServer.publishVersion("2.0");
		MainActivity main = AppStart.start();
		AppStart.idleUntil(() -> AppStart.homeFilled(main));
		assertTrue(AppStart.homeFilled(main));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backOnTheSplashOpensNothingAfterIt() throws Exception {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Running two seconds of delayed tasks after destroy shows that nothing the splash had
		// scheduled starts another screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void aSecondBackWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = AppStart.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only arms the exit; the activity keeps running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		// The clock does not move between the two presses, so the second one falls inside the
		// two-second window and finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
