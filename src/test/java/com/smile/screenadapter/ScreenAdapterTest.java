/*
 * Checks ScreenAdapter's width scaling against the static rate that initDevice sets, and its
 * dip-pixel conversion under a fixed density.
 */
package com.smile.screenadapter;

import static org.junit.Assert.assertEquals;

import com.branedor.school.activity.GongNengActivity;
import com.smile.screenadapter.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenAdapterTest {

	@Test
	public void widthIsUnscaledBeforeInitDevice() {
		// widthRate is static, so the test sets the unset value itself rather than depend on test
		// order.
		AppContext.widthRate = -1;
		assertEquals(100, ScreenAdapter.getIntance().computeWidth(100));
	}

	@Test
	public void widthScalesByShorterSideOver720() {
		ScreenAdapter.initDevice(1080, 1920);
		// The rate is the shorter side over 720, so 1080 gives 100 * 1080 / 720 = 150 in either
		// orientation, and 720 gives a rate of 1.
		assertEquals(150, ScreenAdapter.getIntance().computeWidth(100));
		ScreenAdapter.initDevice(1920, 1080);
		assertEquals(150, ScreenAdapter.getIntance().computeWidth(100));
		ScreenAdapter.initDevice(720, 1280);
		assertEquals(96, ScreenAdapter.getIntance().computeWidth(96));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dipAndPxFollowTheDensityOfTheScreenShown() {
		Robolectric.buildActivity(GongNengActivity.class).setup();
		// xhdpi is density 2, so 10 dip is 20 px and 20 px is 10 dip.
		assertEquals(20, ScreenAdapter.getIntance().dip2px(10));
		assertEquals(10, ScreenAdapter.getIntance().px2dip(20));
	}
}
