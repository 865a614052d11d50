/*
 * Drives the app's personal tab with Robolectric against StubServer, checking both the screens and
 * the users, orders, feedback and credit data the server keeps. The tests cover editing the
 * profile and avatar, topping up the wallet, completing the profile and checking in for credits.
 * Most tests log in a seeded user with xiaoMing or AppStart.logIn, then open a screen with
 * fromPersonalTab. Course purchases are reached through CoursesShopTest helpers and registration
 * through AccountTest. Each change is checked on the screen and again in the server's tables, and
 * waits use AppStart.idleUntil or settle.
 */
package com.branedor.school;

import static com.branedor.school.CoursesShopTest.buy;
import static com.branedor.school.CoursesShopTest.courseTab;
import static com.branedor.school.CoursesShopTest.detail;
import static com.branedor.school.CoursesShopTest.ok;
import static com.branedor.school.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.branedor.school.activity.ChongZhiActivity;
import com.branedor.school.activity.CourseDetailActivity;
import com.branedor.school.activity.KeChengZhiFuActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.MyListActivity;
import com.branedor.school.activity.MyXueFenActivity;
import com.branedor.school.activity.MyYiJianActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.activity.UserRegisterActivity;
import com.branedor.school.activity.WanShanActivity;
import com.branedor.school.activity.ZhiFuActivity;
import com.branedor.school.view.ModuleView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 12 and 13: profile and avatar, credits and check-in, feedback, balance and top-up, completing the profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonalWalletTest {

	/**
	 * The tests rely on fixed seed data from this rule: user 0 starts with 100 coins and 20
	 * credits, and user 1 starts with 5 coins.
	 */
	@Rule
	public final TestRule app = AppStart.fresh();

	/**
	 * Before login, the follow count is an empty string; after it, the count is 3. The profile
	 * screen's nickname is awaited because it comes from the server.
	 */
	@Test
	public void editTheNicknameAndTakeANewAvatar() throws Exception {
		MainActivity main = AppStart.start();
		main.findViewById(R.id.tab_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no counts before a login", "", count(main, R.id.my_guanzhu_shuzhi));
		AppStart.logIn(main, "13800138000", "123456");
		assertEquals("3", count(main, R.id.my_guanzhu_shuzhi));
		MyListActivity profile = fromPersonalTab(main, R.id.sch_person_userheadImg, MyListActivity.class);
		AppStart.idleUntil(() -> text(profile, R.id.sch_my_ed).equals("小明"));
		assertEquals("个人资料", text(profile, R.id.titleSecond_center));
		assertEquals("王小明", text(profile, R.id.sch_my_edName));

		((EditText) profile.findViewById(R.id.sch_my_ed)).setText("小明同学");
		profile.findViewById(R.id.sch_my_userheadImg).performClick();
		// The camera entry of the avatar popup starts an activity for a result, with the photo's
		// file given in EXTRA_OUTPUT.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.multi_popup_camera).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		String path = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// No camera app answers under Robolectric, so the test writes a 64x64 PNG to the requested
		// path itself before returning RESULT_OK.
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		assertFalse(profile.isFinishing());

		// Saving sends both the nickname and the photo; the screen finishes only after the server
		// answers.
		profile.findViewById(R.id.sch_my_save).performClick();
		AppStart.idleUntil(profile::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		AppStart.back(profile);
		assertEquals("小明同学", text(main, R.id.sch_my_fragment_name));
		String avatar = CoursesShopTest.user(0).getString("avatar");
		assertTrue(avatar, avatar.startsWith(StubServer.start() + "/upload/"));
		// The header image address must begin with the uploaded avatar's address, so anything
		// appended after it is allowed.
		assertTrue(((NetworkImageView) main.findViewById(R.id.sch_person_userheadImg)).getImageURL().startsWith(avatar));
		assertEquals("小明同学", CoursesShopTest.user(0).getString("nickname"));
		assertEquals("王小明", CoursesShopTest.user(0).getString("realname"));
	}

	/**
	 * The profile screen is recreated between starting the camera and getting its result, and the
	 * photo must still be uploaded on save.
	 */
	@Test
	public void aCameraAvatarComesToTheProfileMadeAnewWhileTheCameraWasOpen() throws Exception {
		MyListActivity profile = fromPersonalTab(xiaoMing(), R.id.sch_person_userheadImg, MyListActivity.class);
		profile.findViewById(R.id.sch_my_userheadImg).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.multi_popup_camera).performClick();
		IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The new instance reloads the profile, so its nickname is awaited before the old request
		// code's result is delivered to it.
		MyListActivity again = AppStart.recreate(profile);
		AppStart.idleUntil(() -> text(again, R.id.sch_my_ed).equals("小明"));
		shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		again.findViewById(R.id.sch_my_save).performClick();
		AppStart.idleUntil(again::isFinishing);
		String avatar = CoursesShopTest.user(0).getString("avatar");
		assertTrue(avatar, avatar.startsWith(StubServer.start() + "/upload/"));
	}

	/**
	 * An Alipay top-up that ends unpaid leaves status 0 on its order, and the wallet keeps its 100
	 * coins.
	 */
	@Test
	public void theBalanceStaysAfterAnUnpaidAlipayTopUp() throws Exception {
		MainActivity main = xiaoMing();
		ChongZhiActivity wallet = fromPersonalTab(main, R.id.sch_my_ll_rl3, ChongZhiActivity.class);
		AppStart.idleUntil(() -> text(wallet, R.id.sch_yue_shuzhi).equals("100"));
		assertEquals("100", text(wallet, R.id.sch_yue_shuzhi));
		// Reading the balance must leave the stored profile fields as they were, so the real name
		// and the birthday number are compared with their seeded values.
		assertEquals("reading the balance keeps the profile", "王小明", CoursesShopTest.user(0).getString("realname"));
		assertEquals(1262275200, CoursesShopTest.user(0).getLongValue("birthday"));

		wallet.findViewById(R.id.sch_my_chongzhi_yue).performClick();
		ZhiFuActivity topUp = AppStart.next(wallet, ZhiFuActivity.class);
		assertEquals("余额充值", text(topUp, R.id.titleSecond_center));
		((EditText) topUp.findViewById(R.id.chongzhi_shuru)).setText("50");
		topUp.findViewById(R.id.zhifubao_ll).performClick();
		// The payment step reports failure by toast; the order row is written before that, which
		// is why it can be read right after.
		AppStart.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject order = StubServer.table("orders").getJSONObject(0);
		assertEquals("alipay", order.getString("payMethod"));
		assertEquals(0, order.getIntValue("status"));

		// The title bar's back arrow finishes the top-up screen; the balance is then read again in
		// the wallet.
		topUp.findViewById(R.id.titleSecond_left).performClick();
		AppStart.back(topUp);
		assertEquals("100", text(wallet, R.id.sch_yue_shuzhi));
		assertEquals(100, CoursesShopTest.user(0).getIntValue("coin"));
	}

	/** From the course tab of a signed-in user: buying 水彩画基础 (30 coins) with too few coins opens the order payment. */
	static KeChengZhiFuActivity tooFewCoins(MainActivity main) throws InterruptedException {
		// Course row 2 costs 30 coins; confirming the refusal dialog leads to
		// KeChengZhiFuActivity.
		CourseDetailActivity paid = detail(main, courseTab(main), 2);
		AlertDialog answer = buy(paid);
		assertEquals("金币不足，请先充值", shadowOf(answer).getTitle().toString());
		ok(answer);
		return AppStart.next(paid, KeChengZhiFuActivity.class);
	}

	/**
	 * The top-up amount must be numeric, and a WeChat top-up for a course leaves an unpaid order
	 * and user 1's 5 coins unchanged.
	 */
	@Test
	public void aWeChatTopUpForACourseStaysUnpaid() throws Exception {
		MainActivity main = AppStart.start();
		AppStart.logIn(main, "13900139000", "654321");
		KeChengZhiFuActivity pay = tooFewCoins(main);
		pay.findViewById(R.id.kecheng_zhifu_rl3).performClick();
		ZhiFuActivity topUp = AppStart.next(pay, ZhiFuActivity.class);
		((EditText) topUp.findViewById(R.id.chongzhi_shuru)).setText("5元");
		topUp.findViewById(R.id.weixin_ll).performClick();
		assertEquals("输入金额不合法", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.table("orders").size());

		((EditText) topUp.findViewById(R.id.chongzhi_shuru)).setText("30");
		topUp.findViewById(R.id.weixin_ll).performClick();
		AppStart.idleUntil(() -> StubServer.table("orders").size() == 1);
		// After the order row appears, this lets the payment flow's pending answers run before the
		// order and the coins are read.
		settle();
		JSONObject order = StubServer.table("orders").getJSONObject(0);
		assertEquals("wxpay", order.getString("payMethod"));
		assertEquals(0, order.getIntValue("status"));
		assertEquals(5, CoursesShopTest.user(1).getIntValue("coin"));
	}

	/**
	 * A newly registered user has no profile, so the top-up entry opens WanShanActivity first;
	 * once the form is saved, it goes straight to the top-up.
	 */
	@Test
	public void completeTheProfileBeforeTheFirstTopUp() throws Exception {
		MainActivity main = AppStart.start();
		UserLoginActivity login = AccountTest.loginScreen(main);
		UserRegisterActivity reg = AccountTest.register(login, null);
		AppStart.idleUntil(reg::isFinishing);
		AppStart.back(reg);
		AppStart.back(login);
		KeChengZhiFuActivity pay = tooFewCoins(main);
		pay.findViewById(R.id.kecheng_zhifu_rl3).performClick();
		WanShanActivity form = AppStart.next(pay, WanShanActivity.class);
		Spinner province = (Spinner) form.findViewById(R.id.sheng_caidan), school = (Spinner) form.findViewById(R.id.school_caidan),
				grade = (Spinner) form.findViewById(R.id.nianji_caidan);
		// The grade list is loaded separately, so the form is ready once it shows 6 entries. The
		// province list holds 3.
		AppStart.idleUntil(() -> grade.getCount() == 6);
		assertEquals(3, province.getCount());
		form.findViewById(R.id.wanshan_tijiao).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		// Each selection reloads the next spinner. Province 2 gives 2 schools, and school 1 gives
		// 3 grades.
		province.setSelection(2);
		AppStart.idleUntil(() -> school.getCount() == 2);
		// Called before the school selection so the school spinner's first-selection request has
		// answered; otherwise the next grade request could be held back by Volley.
		settle();
		school.setSelection(1);
		AppStart.idleUntil(() -> grade.getCount() == 3);
		grade.setSelection(1);
		((EditText) form.findViewById(R.id.wanshan_name_ed)).setText("张小华");
		((EditText) form.findViewById(R.id.wanshan_gender_ed)).setText("女");
		((EditText) form.findViewById(R.id.wanshan_phone_ed)).setText(AccountTest.PHONE);
		form.findViewById(R.id.wanshan_tijiao).performClick();
		AppStart.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
		AppStart.next(form, ZhiFuActivity.class);
		// The saved profile joins province, city, district, school and grade with single spaces.
		assertEquals("广东省 广州市 天河区 天河实验中学 初二", AccountTest.user(AccountTest.PHONE).getString("userprofile"));

		pay.findViewById(R.id.kecheng_zhifu_rl3).performClick();
		assertEquals("a saved profile goes straight to the top-up", ZhiFuActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The first check-in adds 5 credits and one list row. A second check-in the same day is
	 * refused by toast and changes neither the screen nor the stored score.
	 */
	@Test
	public void checkInOnceADay() throws Exception {
		MainActivity main = xiaoMing();
		assertEquals("20学分", text(main, R.id.sch_person_list_xuefen));
		MyXueFenActivity credits = fromPersonalTab(main, R.id.sch_my_ll_rl4, MyXueFenActivity.class);
		// User 0's credit list holds 2 seeded rows before the check-in.
		AppStart.idleUntil(() -> rows(credits) == 2);
		assertEquals("签到", text(credits, R.id.sch_xuefen_tv));

		credits.findViewById(R.id.xuefen_bt).performClick();
		AppStart.idleUntil(() -> rows(credits) == 3);
		assertEquals("签到成功，+5积分", ShadowToast.getTextOfLatestToast());
		assertEquals("25", text(credits, R.id.sch_xuefen_tv));
		assertEquals(25, CoursesShopTest.user(0).getIntValue("score"));
		// Index getHeaderViewsCount() is the first data row: the new check-in is listed first.
		View row = list(credits).getAdapter().getView(list(credits).getHeaderViewsCount(), null, list(credits));
		assertEquals("每日签到", text(row, R.id.item_qiandao_qiandao));
		assertEquals("学分 +5", text(row, R.id.item_qiandao_addFen));

		credits.findViewById(R.id.xuefen_bt).performClick();
		AppStart.idleUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
		assertEquals("25", text(credits, R.id.sch_xuefen_tv));
		assertEquals(25, CoursesShopTest.user(0).getIntValue("score"));

		credits.findViewById(R.id.titleSecond_left).performClick();
		AppStart.back(credits);
		// Returning to the main screen shows the updated total, so the personal tab re-reads it.
		assertEquals("25学分", text(main, R.id.sch_person_list_xuefen));
	}

	/**
	 * User 1 has 11 credit rows: the first page shows 10 and a pull up adds the 11th.
	 */
	@Test
	public void aCheckInAfterAPullUpShowsTheFirstPageAgain() throws Exception {
		MainActivity main = AppStart.start();
		AppStart.logIn(main, "13900139000", "654321");
		MyXueFenActivity credits = fromPersonalTab(main, R.id.sch_my_ll_rl4, MyXueFenActivity.class);
		AppStart.idleUntil(() -> rows(credits) == 10);
		// The list must be at its last row for the pull to ask for the next page rather than
		// scroll.
		list(credits).setSelection(10); // the last row
		shadowOf(Looper.getMainLooper()).idle();
		TeachersTraineesMakersTest.pull(credits.findViewById(R.id.courceList_PullToRefreshListViewEpair), -600);
		AppStart.idleUntil(() -> rows(credits) == 11);

		credits.findViewById(R.id.xuefen_bt).performClick();
		// The list may be emptied while it reloads, so the wait ignores 0 and the old 11. Only the
		// first page, 10 rows with the new check-in first, is accepted.
		AppStart.idleUntil(() -> rows(credits) > 0 && rows(credits) != 11);
		assertEquals(10, rows(credits));
		View row = list(credits).getAdapter().getView(list(credits).getHeaderViewsCount(), null, list(credits));
		assertEquals("每日签到", text(row, R.id.item_qiandao_qiandao));
	}

	/**
	 * An empty submission is refused by toast, the filled one is stored under user id "1", and
	 * confirming the result dialog closes the screen.
	 */
	@Test
	public void sendFeedbackButNotAnEmptyOne() throws Exception {
		MainActivity main = xiaoMing();
		MyYiJianActivity feedback = fromPersonalTab(main, R.id.sch_my_ll_rl5, MyYiJianActivity.class);
		assertEquals("意见反馈", text(feedback, R.id.titleSecond_center));
		feedback.findViewById(R.id.titleSecond_right).performClick();
		assertEquals("意见不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.table("feedback").size());

		((EditText) feedback.findViewById(R.id.sch_my_yijian_ed1)).setText("希望多开几门美术课");
		((EditText) feedback.findViewById(R.id.sch_my_yijian_ed2)).setText("xiaoming@example.com");
		Thread.sleep(600); // the title bar takes one tap in 600 ms
		feedback.findViewById(R.id.titleSecond_right).performClick();
		// The wait passes over the progress dialog shown while the request runs and stops at the
		// answer's dialog.
		AppStart.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提交成功，感谢您的反馈", shadowOf(done).getTitle().toString());
		JSONObject sent = StubServer.table("feedback").getJSONObject(0);
		assertEquals("希望多开几门美术课", sent.getString("content"));
		assertEquals("1", sent.getString("userId"));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(feedback.isFinishing());
	}

	/**
	 * Lets answers already asked for arrive: a spinner asks for its next list on its first selection,
	 * and Volley holds back a request to an address whose last answer was never delivered.
	 */
	static void settle() throws InterruptedException {
		// The loop makes 30 rounds of idling plus a 10 ms sleep, about 300 ms in all, so replies
		// from background threads reach the main looper.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * The login is for the first seeded user, whose server row is CoursesShopTest.user(0).
	 */
	static MainActivity xiaoMing() throws InterruptedException {
		MainActivity main = AppStart.start();
		AppStart.logIn(main, "13800138000", "123456");
		return main;
	}

	/**
	 * Clicks a row of the personal tab and returns the screen it starts; the tab must already be
	 * showing the row.
	 */
	static <T extends Activity> T fromPersonalTab(MainActivity main, int rowId, Class<T> type) {
		main.findViewById(rowId).performClick();
		return AppStart.next(main, type);
	}

	/**
	 * The count is the text of the ModuleView's name view; it is an empty string before a login.
	 */
	static String count(Activity a, int id) {
		return ((ModuleView) a.findViewById(id)).getModuleName().getText().toString();
	}

	/**
	 * Returns the ListView inside the pull-to-refresh wrapper, which holds the adapter and the
	 * header and footer views.
	 */
	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.courceList_PullToRefreshListViewEpair)).getRefreshableView();
	}

	/**
	 * Counts data rows only. A null adapter means the list is not filled yet and gives 0; an
	 * adapter count of 12 with one header and one footer gives 10.
	 */
	static int rows(Activity a) {
		ListAdapter adapter = list(a).getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount();
	}
}
