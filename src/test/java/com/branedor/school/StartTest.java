package com.branedor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branedor.school.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Job 1: from SplashActivity to MainActivity's home tab, the update offer, leaving by back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void resetServer() {
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void splashLeadsToTheHomeTabFilledFromTheServer() throws Exception {
		MainActivity main = AppStart.start();
		AppStart.idleUntil(() -> AppStart.homeFilled(main));
		assertTrue(AppStart.homeFilled(main));
		assertTrue(((ToggleButton) main.findViewById(R.id.tab_home)).isChecked());
		assertNull("no update offered when the versions match", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aNewerServerVersionOffersTheUpdate() throws Exception {
		StubServer.publishVersion(2);
		AppStart.start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本，是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aSecondBackWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = AppStart.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
