/*
 * Checks StringTxtUtil's phone and password validators on boundary cases. Through Robolectric's
 * shadow toasts, it also checks which message the latest rejection showed.
 */
package com.branedor.school.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branedor.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StringTxtUtilTest {

	@Test
	public void phoneIsElevenDigitsStartingWithOne() {
		assertTrue(StringTxtUtil.checkPhone("13812345678"));
		assertTrue(StringTxtUtil.checkPhoneSplendid("13812345678"));
		// Ten digits, twelve digits, a first digit other than 1 and a trailing letter are each
		// refused by both checks.
		for (String bad : new String[] { "1381234567", "138123456789", "23812345678", "1381234567a" }) {
			assertFalse(bad, StringTxtUtil.checkPhone(bad));
			assertFalse(bad, StringTxtUtil.checkPhoneSplendid(bad));
		}
		// Only the latest toast can be read, so this checks the text of the last rejection in the
		// loop.
		assertEquals(ResFileUtil.getStringByResId(R.string.login_nameError), ShadowToast.getTextOfLatestToast());
		assertFalse(StringTxtUtil.checkPhone(""));
		assertEquals(ResFileUtil.getStringByResId(R.string.login_nameNULL), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordIsSixToTwentyLettersDigitsOrUnderscores() {
		assertTrue(StringTxtUtil.checkPwd("abc_12"));
		assertTrue(StringTxtUtil.checkPwd("Abcdefghij0123456789"));
		// Six and twenty characters pass, five and twenty-one fail, and a space or Chinese
		// characters are refused at any length.
		for (String bad : new String[] { "abc12", "Abcdefghij0123456789x", "abc 123", "密码密码密码" }) {
			assertFalse(bad, StringTxtUtil.checkPwd(bad));
		}
		assertEquals(ResFileUtil.getStringByResId(R.string.login_pwdError), ShadowToast.getTextOfLatestToast());
		assertFalse(StringTxtUtil.checkPwd(""));
		assertEquals(ResFileUtil.getStringByResId(R.string.login_pwdNULL), ShadowToast.getTextOfLatestToast());
	}
}
