/*
 * Robolectric tests that drive the app's account screens by clicks and read the results from the
 * views, toasts, dialogs and StubServer's users table. Helpers build the flows: loginScreen opens
 * login from the personal tab; register and reset go on from there; settings and logOut leave
 * through the settings screen. smsCode takes each one-time code from the SMSSDK log entry written
 * when a code is requested, and it clears the log first so only the newest code is read. Work that
 * finishes later is waited on with AppStart.idleUntil or by idling the main looper.
 */
package com.branedor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.SetActivity;
import com.branedor.school.activity.SheJiaoActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.activity.UserRegisterActivity;
import com.branedor.school.activity.XiuGaiActivity;
import com.branedor.school.util.Constant;
import com.branedor.school.view.ModuleView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 11: register by SMS code, log in and out, reset a password, third-party sign-in and binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The registration test expects the new account's display name to end in this number's last
	 * four digits, 7000.
	 */
	static final String PHONE = "13700137000";

	/**
	 * Each test starts from the state that AppStart.fresh builds.
	 */
	@Rule
	public final TestRule app = AppStart.fresh();

	static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String name(MainActivity main) {
		return ((TextView) main.findViewById(R.id.sch_my_fragment_name)).getText().toString();
	}

	static Bitmap picture(ImageView view) {
		// Null when the view has no drawable; any drawable other than a BitmapDrawable throws
		// ClassCastException here.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The personal tab's 学过 count. */
	static String watched(MainActivity main) {
		return ((ModuleView) main.findViewById(R.id.my_xueguo_shuzhi)).getModuleName().getText().toString();
	}

	static JSONObject user(String phone) {
		// Linear scan returning the first row whose phone field matches, or null. Calling equals
		// on the argument copes with rows that have no phone.
		for (JSONObject u : StubServer.table("users").toJavaList(JSONObject.class))
			if (phone.equals(u.getString("phone")))
				return u;
		return null;
	}

	/** Asks for the SMS code for phone on a screen and reads it where the SMS stand-in writes it. */
	static String smsCode(View screen, int phoneId, int askId, String phone) {
		type(screen, phoneId, phone);
		// Cleared so the loop below can only find the entry for this request.
		ShadowLog.clear();
		screen.findViewById(askId).performClick();
		// Runs the tasks the click posted, so the log entry exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK"))
			return item.msg.substring(item.msg.length() - 4);
		throw new AssertionError("no SMS code");
	}

	/** From the login screen opened on the personal tab: the register screen with phone, code and password. */
	static UserRegisterActivity register(UserLoginActivity login, String code) {
		login.findViewById(R.id.tv_zhuce).performClick();
		UserRegisterActivity reg = AppStart.next(login, UserRegisterActivity.class);
		View screen = reg.getWindow().getDecorView();
		String sent = smsCode(screen, R.id.zhuce_phone, R.id.yangzhengma_huoqu, PHONE);
		// A null code means the code just sent is used; any other value is typed instead, so a
		// test can enter a wrong code.
		type(screen, R.id.zhuce_yanzhengma, code == null ? sent : code);
		type(screen, R.id.zhuce_mima, "abc123");
		reg.findViewById(R.id.zhuce_xieyi_xuanze).performClick();
		reg.findViewById(R.id.zhuce_queding).performClick();
		return reg;
	}

	static UserLoginActivity loginScreen(MainActivity main) {
		main.findViewById(R.id.tab_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Asserts the logged-out caption, so this helper only works while nobody is logged in.
		assertEquals("请登录", name(main));
		main.findViewById(R.id.sch_my_fragment_name).performClick();
		return AppStart.next(main, UserLoginActivity.class);
	}

	static SetActivity settings(MainActivity main) {
		main.findViewById(R.id.sch_my_ll_rl6).performClick();
		return AppStart.next(main, SetActivity.class);
	}

	static void logOut(MainActivity main, SetActivity set) {
		set.findViewById(R.id.set_tv10).performClick();
		// Assumes the logout confirmation is the newest dialog and an AlertDialog; the positive
		// button confirms.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(set.isFinishing());
		// Returns from the closed settings screen to main, where the logged-out views are checked
		// next.
		AppStart.back(set);
	}

	@Test
	public void registerWithTheSmsCodeThenLogOutAndLogIn() throws Exception {
		MainActivity main = AppStart.start();
		UserLoginActivity login = loginScreen(main);
		UserRegisterActivity reg = register(login, null);
		// Registration replies later, so the test waits until the register screen closes before
		// reading the table.
		AppStart.idleUntil(reg::isFinishing);
		assertEquals("abc123", user(PHONE).getString("pwd"));
		AppStart.back(reg);
		assertTrue("a registration ends the login too", login.isFinishing());
		AppStart.back(login);
		assertEquals("用户7000", name(main));
		ImageView avatar = (ImageView) main.findViewById(R.id.sch_person_userheadImg);
		// Each poll advances the looper clock by 100 ms, until the avatar holds a bitmap.
		AppStart.idleUntil(() -> { // the image loader hands its pictures on 100 ms later
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return picture(avatar) != null;
		});
		assertTrue(picture(avatar) != null);
		// Logged in with nothing watched, the count reads "0"; after logout it becomes empty text.
		assertEquals("0", watched(main));

		logOut(main, settings(main));
		assertEquals("请登录", name(main));
		assertEquals("no picture over the default avatar", null, picture(avatar));
		assertEquals("", watched(main));

		AppStart.logIn(main, PHONE, "abc123");
		assertEquals("用户7000", name(main));
	}

	@Test
	public void aWrongSmsCodeOrOneSentToAnotherNumberRegistersNobody() throws Exception {
		// "0000" is typed in place of the code that was sent.
		UserRegisterActivity reg = register(loginScreen(AppStart.start()), "0000");
		shadowOf(Looper.getMainLooper()).idle();
		// The real sleep gives background work time to finish and post; the second idle then runs
		// what it posted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reg.isFinishing());
		assertEquals(null, user(PHONE));

		View screen = reg.getWindow().getDecorView();
		// The log was not cleared after smsCode, so entry 0 still holds the code sent to PHONE.
		String sent = ShadowLog.getLogsForTag("SMSSDK").get(0).msg;
		type(screen, R.id.zhuce_yanzhengma, sent.substring(sent.length() - 4));
		// The code stays valid, but the number changes, so the code no longer matches the phone it
		// was sent to.
		type(screen, R.id.zhuce_phone, "13700137001");
		Thread.sleep(Constant.jumpLongTime);
		reg.findViewById(R.id.zhuce_queding).performClick();
		// Waits for the newest dialog to close, which marks the end of the request.
		AppStart.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(reg.isFinishing());
		assertEquals(null, user("13700137001"));
	}

	@Test
	public void loginRulesShowTheirMessages() throws Exception {
		UserLoginActivity login = loginScreen(AppStart.start());
		// Both fields are empty here, so the first rule shows the phone prompt.
		login.findViewById(R.id.logo_btn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		type(login.getWindow().getDecorView(), R.id.ed_zhanghao, "13800138000");
		type(login.getWindow().getDecorView(), R.id.ed_mima, "wrong1");
		// Waits Constant.jumpLongTime between the two clicks on the same button.
		Thread.sleep(Constant.jumpLongTime);
		login.findViewById(R.id.logo_btn).performClick();
		AppStart.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	/** From the login screen's "forgot password": a new password for phone, sent with the SMS code. */
	static XiuGaiActivity reset(UserLoginActivity login, String phone) {
		// Resets with the password "newpw9", which passes the length rule.
		return reset(login, phone, "newpw9");
	}

	static XiuGaiActivity reset(UserLoginActivity login, String phone, String pwd) {
		login.findViewById(R.id.tv_wangji).performClick();
		XiuGaiActivity reset = AppStart.next(login, XiuGaiActivity.class);
		// Opening the forgot-password screen closes the login screen.
		assertTrue(login.isFinishing());
		View screen = reset.getWindow().getDecorView();
		String code = smsCode(screen, R.id.set_pass_email, R.id.xiugai_huoqu, phone);
		type(screen, R.id.set_pass_xinmima, pwd);
		type(screen, R.id.xiugai_yanzhengma, code);
		reset.findViewById(R.id.set_pas_btn).performClick();
		return reset;
	}

	@Test
	public void resetThePasswordBySmsThenLogInWithIt() throws Exception {
		// "new" is three characters, so the form rejects it with the 6-to-20 rule before anything
		// is stored.
		XiuGaiActivity reset = reset(loginScreen(AppStart.start()), "13800138000", "new");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码为6-20位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
		type(reset.getWindow().getDecorView(), R.id.set_pass_xinmima, "newpw9");
		Thread.sleep(Constant.jumpLongTime);
		reset.findViewById(R.id.set_pas_btn).performClick();
		// Only after a successful reset does the screen finish, and then the table holds the new
		// password.
		AppStart.idleUntil(reset::isFinishing);
		assertEquals("newpw9", user("13800138000").getString("pwd"));

		// The reset screen opens a new login screen, where the new password is tried.
		UserLoginActivity again = AppStart.next(reset, UserLoginActivity.class);
		type(again.getWindow().getDecorView(), R.id.ed_zhanghao, "13800138000");
		type(again.getWindow().getDecorView(), R.id.ed_mima, "newpw9");
		again.findViewById(R.id.logo_btn).performClick();
		AppStart.idleUntil(again::isFinishing);
		assertTrue(again.isFinishing());
	}

	@Test
	public void resettingAnUnknownPhoneShowsTheServersMessage() throws Exception {
		// No test registers PHONE in this fresh state, so the server answers that the number is
		// unknown.
		XiuGaiActivity reset = reset(loginScreen(AppStart.start()), PHONE);
		AppStart.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());
	}

	@Test
	public void signInWithWeChatThenBindQqAndWeiboAndLogOut() throws Exception {
		MainActivity main = AppStart.start();
		UserLoginActivity login = loginScreen(main);
		login.findViewById(R.id.iv_weixin).performClick();
		AppStart.idleUntil(login::isFinishing);
		AppStart.back(login);
		// Row index 2 is the account the third-party sign-in used; its nickname becomes the name
		// shown.
		JSONObject user = StubServer.table("users").getJSONObject(2);
		assertFalse(user.getString("wechart").isEmpty());
		assertEquals(user.getString("nickname"), name(main));

		SetActivity set = settings(main);
		set.findViewById(R.id.set_tv2).performClick();
		SheJiaoActivity accounts = AppStart.next(set, SheJiaoActivity.class);
		// Before binding, only the account used for sign-in shows its bound marker.
		assertEquals(View.VISIBLE, accounts.findViewById(R.id.bangding_wx_btn2).getVisibility());
		assertEquals(View.INVISIBLE, accounts.findViewById(R.id.bangding_qq_btn2).getVisibility());
		// Each pair is the bind button to click and the marker that must turn visible once the
		// bind succeeds.
		for (int[] ids : new int[][] { { R.id.bangding_qq_btn, R.id.bangding_qq_btn2 }, { R.id.bangding_wb_btn, R.id.bangding_wb_btn2 } }) {
			accounts.findViewById(ids[0]).performClick();
			AppStart.idleUntil(() -> accounts.findViewById(ids[1]).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, accounts.findViewById(ids[1]).getVisibility());
		}
		assertFalse(StubServer.table("users").getJSONObject(2).getString("qq").isEmpty());
		assertFalse(StubServer.table("users").getJSONObject(2).getString("weibo").isEmpty());

		// Closes and reopens the accounts screen, so the markers are rebuilt from fresh data
		// rather than from the earlier view state.
		accounts.finish();
		AppStart.back(accounts);
		set.findViewById(R.id.set_tv2).performClick();
		SheJiaoActivity again = AppStart.next(set, SheJiaoActivity.class);
		for (int bound : new int[] { R.id.bangding_qq_btn2, R.id.bangding_wx_btn2, R.id.bangding_wb_btn2 })
			assertEquals(View.VISIBLE, again.findViewById(bound).getVisibility());
		again.finish();
		AppStart.back(again);
		// The settings screen opened earlier is still on top, so logOut works from it directly.
		logOut(main, set);
		assertEquals("请登录", name(main));
	}
}
