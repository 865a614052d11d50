/*
 * Drives the app's home tab with Robolectric against StubServer and checks both the screens and
 * the server's tables. The tests cover choosing a city, the banner, event sign-up, the news and
 * headline comments and likes, and event list paging. Most tests go through home() or homeAs()
 * first, so the home lists are loaded before anything is tapped, and a login happens before any
 * step that needs one. Server answers are awaited through the latest dialog, the toast count or
 * AppStart.idleUntil. The static helpers are reused elsewhere, and forgetCity clears the static
 * city choice between tests.
 */
package com.branedor.school;

import static com.branedor.school.TeachersTraineesMakersTest.count;
import static com.branedor.school.TeachersTraineesMakersTest.filled;
import static com.branedor.school.TeachersTraineesMakersTest.pull;
import static com.branedor.school.TeachersTraineesMakersTest.tap;
import static com.branedor.school.TeachersTraineesMakersTest.texts;
import static com.branedor.school.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.branedor.school.activity.GuangGaoActivity;
import com.branedor.school.activity.HomeJCHDActivity;
import com.branedor.school.activity.HomeXXTTActivity;
import com.branedor.school.activity.HomeYCKXActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.MyApplyActivity;
import com.branedor.school.activity.NewDetailActivity;
import com.branedor.school.activity.SetCityAcitvity;
import com.branedor.school.activity.SplendidActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.context.SchoolContext;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 2-4: the home tab's city and banner, events with sign-up and my sign-ups, news and headlines with comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeEventsNewsTest {

	/**
	 * Every test runs inside this rule, and the tests rely on fixed starting data: for example,
	 * signups holds one row and a news item's comments two before any test writes.
	 */
	@Rule
	public final TestRule app = AppStart.fresh();

	/**
	 * Runs after each test, so a city picked in aChosenCity... does not filter the home lists of
	 * the test that follows.
	 */
	@After
	public void forgetCity() {
		SchoolContext.cityId = -1; // a static the next start would take for the saved city
	}

	/**
	 * Sets the whole text in one step; id must name an EditText or the cast throws.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks view id, waits for the dialog with the server's answer, confirms it and returns its title. */
	static String answer(Activity a, int id) throws InterruptedException {
		// The dialog is captured before the click so that the wait below can tell a new dialog
		// from one left by an earlier step.
		Dialog before = ShadowAlertDialog.getLatestDialog();
		a.findViewById(id).performClick();
		// ProgressDialog is an AlertDialog too, so the wait passes over the spinner shown while
		// the request runs and stops only at the answer's dialog.
		AppStart.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != before && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String title = shadowOf(dialog).getTitle().toString();
		// The positive button is pressed and the looper idled so that whatever the screen does on
		// confirm (a button label, a finish) has happened before the caller asserts.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return title;
	}

	/**
	 * Reads the title of each row the home grid currently holds, in row order.
	 */
	static List<String> homeTitles(MainActivity main, int gridId) {
		return texts((AbsListView) main.findViewById(gridId), R.id.itemHome_title);
	}

	/**
	 * Waits until the home lists have come back from the server, so callers can assert on them or
	 * tap them at once.
	 */
	static MainActivity home() throws InterruptedException {
		MainActivity main = AppStart.start();
		AppStart.idleUntil(() -> AppStart.homeFilled(main));
		return main;
	}

	/** Logs in on the personal tab and comes back to the home tab. */
	static MainActivity homeAs(String phone, String pwd) throws InterruptedException {
		// The login goes through the personal tab, so tab_home must be clicked and the looper
		// idled to put the home tab back in front.
		MainActivity main = home();
		AppStart.logIn(main, phone, pwd);
		main.findViewById(R.id.tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Shares from a detail (the share stand-in reports it done: the screen's result is OK), then goes back past its list. */
	static void shareAndLeave(Activity detail, int shareId, Activity list) {
		// The click is followed by an idle so the share's result is set before the result code is
		// read.
		detail.findViewById(shareId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The detail is closed before its list because it sits above it; after both, the main
		// screen is in front again.
		for (Activity screen : new Activity[] { detail, list }) {
			screen.finish();
			AppStart.back(screen);
		}
	}

	/**
	 * Rows keep the server's order, so the seeded rows come first and a row a test adds follows
	 * them.
	 */
	static List<JSONObject> rows(String table) {
		return StubServer.table(table).toJavaList(JSONObject.class);
	}

	/**
	 * The Shanghai choice must drop entries that only the unfiltered lists hold, and the banner
	 * must turn on a swipe and open its page on a click.
	 */
	@Test
	public void aChosenCityNarrowsTheHomeListsAndTheBannerOpensItsPage() throws Exception {
		MainActivity main = home();
		assertTrue(homeTitles(main, R.id.home_activityList).contains("春季少儿绘画比赛"));

		// The city list holds 8 rows and the hot grid holds 4. Row 5 of the full list is the city
		// the label then shows.
		main.findViewById(R.id.home_default_location).performClick();
		SetCityAcitvity city = AppStart.next(main, SetCityAcitvity.class);
		AbsListView all = filled(city, R.id.lv_main);
		assertEquals(List.of("北京", "广州", "上海", "深圳"), texts((AbsListView) city.findViewById(R.id.setCity_gv_hot), R.id.tv_item_name));
		assertEquals(8, count(all));
		tapName(all, 5);
		assertTrue(city.isFinishing());
		AppStart.back(city);

		assertEquals("上海", text(main, R.id.home_default_location));
		// The event and news lists reload separately, so the wait holds until both have lost an
		// unfiltered-only title; checking one list alone could assert on the other list before its
		// reload.
		AppStart.idleUntil(() -> !homeTitles(main, R.id.home_activityList).contains("春季少儿绘画比赛")
				&& !homeTitles(main, R.id.home_newsList).contains("暑期美育课程安排公布"));
		assertEquals(List.of("线上合唱节", "创客嘉年华", "亲子阅读会", "少儿书法展"), homeTitles(main, R.id.home_activityList));
		assertEquals(List.of("新学期图书推荐", "市青少年科技创新大赛开始报名"), homeTitles(main, R.id.home_newsList));

		ViewFlipper banner = (ViewFlipper) main.findViewById(R.id.home_banner);
		int shown = banner.getDisplayedChild(), pictures = banner.getChildCount();
		swipe(banner, -200);
		// The index wraps with the modulo; for example, with 3 pictures and picture 2 shown, the
		// next is 0.
		assertEquals("a swipe to the left turns to the next picture", (shown + 1) % pictures, banner.getDisplayedChild());
		assertNull("and opens none", shadowOf(main).peekNextStartedActivity());
		swipe(banner, 200);
		assertEquals(shown, banner.getDisplayedChild());
		// A click on a banner picture, unlike a swipe, opens GuangGaoActivity, whose web view
		// loads that picture's address from the stub server.
		banner.getChildAt(0).performClick();
		GuangGaoActivity page = AppStart.next(main, GuangGaoActivity.class);
		assertEquals("课程", text(page, R.id.titleSecond_center));
		assertEquals(StubServer.start() + "/img/home_banner1.png", shadowOf((WebView) page.findViewById(R.id.guanggao_xiangqing)).getLastLoadedUrl());
		assertTrue("the page's scripts run", ((WebView) page.findViewById(R.id.guanggao_xiangqing)).getSettings().getJavaScriptEnabled());
	}

	/** A finger's swipe of dx across the middle of a view, in 100 ms. */
	static void swipe(View view, int dx) {
		// The start point is offset by half of dx so the gesture is centred on the view. For a
		// view 720 px wide and dx -200, x goes 460, 360, 260.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f - dx / 2f, y = view.getHeight() / 2f;
		// All three events share the down time t and step 50 ms apart, so the view sees one
		// gesture lasting 100 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** Taps the city name of row i, where the list rows take the tap. */
	static void tapName(AbsListView list, int i) {
		// The idle lets the list lay out its rows; getChildAt takes an on-screen index, so row i
		// must be visible. With first visible position 2, row 5 is child 3.
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.tv_item_name).performClick();
	}

	/** The events list from the home tab's entry, with its first page. */
	static HomeJCHDActivity events(MainActivity main) throws InterruptedException {
		// The first page of the events list is 10 rows; the server has more, as the paging test
		// shows.
		main.findViewById(R.id.home_act).performClick();
		HomeJCHDActivity events = AppStart.next(main, HomeJCHDActivity.class);
		assertEquals(10, count(filled(events, R.id.courceList_PullToRefreshListViewEpair)));
		return events;
	}

	/** Pulls the list up until it asks for the next page (the first pulls scroll to the last row); waits for the answer's toast. */
	static void nextPage(Activity a, int id) throws InterruptedException {
		// The current toast count is recorded first; both the failure message and each page's
		// answer arrive as a toast, so a rising count means the request finished.
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
		int toasts = ShadowToast.shownToastCount();
		// This tries at most 10 pulls of 600 px upward. It stops as soon as a refresh has started
		// or a toast has appeared, and each try leaves 300 ms for the list to scroll or animate.
		for (int k = 0; k < 10 && !ptr.isRefreshing() && ShadowToast.shownToastCount() == toasts; k++) {
			pull(ptr, -600);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
		// If the loop ran out without a refresh, this wait is the one that fails.
		AppStart.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Event i of the list, on its sign-up tab (a logged-in user). */
	static SplendidActivity signUpTab(HomeJCHDActivity events, int i) throws InterruptedException {
		// The caller must already be logged in: without a login, the sign-up tab opens the login
		// screen instead (see signingUpForAnEventShowsItInMySignUps).
		tap(filled(events, R.id.courceList_PullToRefreshListViewEpair), i);
		SplendidActivity event = AppStart.next(events, SplendidActivity.class);
		event.findViewById(R.id.lrRG_right).performClick();
		return event;
	}

	/**
	 * The test signs up for event 1 while logged out: the login comes first, then the form, and
	 * the new row must appear on the server and in my sign-ups.
	 */
	@Test
	public void signingUpForAnEventShowsItInMySignUps() throws Exception {
		MainActivity main = home();
		HomeJCHDActivity events = events(main);
		tap(filled(events, R.id.courceList_PullToRefreshListViewEpair), 1);
		SplendidActivity event = AppStart.next(events, SplendidActivity.class);
		assertEquals("创客嘉年华", text(event, R.id.splendid_title));
		assertEquals("3D打印、机器人、无人机，现场体验和作品展示。", text(event, R.id.splendid_content));
		// The sign-up form is not shown yet; it appears only on the second click, made after the
		// login has returned.
		event.findViewById(R.id.lrRG_right).performClick(); // not logged in: the login screen first
		UserLoginActivity login = AppStart.next(event, UserLoginActivity.class);
		type(login, R.id.ed_zhanghao, "13800138000");
		type(login, R.id.ed_mima, "123456");
		login.findViewById(R.id.logo_btn).performClick();
		AppStart.idleUntil(login::isFinishing);
		AppStart.back(login);
		event.findViewById(R.id.lrRG_right).performClick();
		assertEquals(View.VISIBLE, event.findViewById(R.id.splendid_ll_information).getVisibility());
		type(event, R.id.splendid_et_name, "王小明");
		type(event, R.id.splendid_et_contact, "13812345678");
		type(event, R.id.splendid_et_address, "上海市徐汇区漕溪路2号");
		type(event, R.id.splendid_et_recommender, "李老师");
		// After a successful answer, the button changes label and the form is replaced by the
		// entered values.
		assertEquals("报名成功", answer(event, R.id.coursebuy_right));
		assertEquals("已报名", text(event, R.id.coursebuy_right));
		assertEquals("王小明", text(event, R.id.splendid_tv_name_content));
		// Index 1 because the seeded sign-up is row 0; row 1 of the events list is the event with
		// id 2.
		JSONObject signup = rows("signups").get(1);
		assertEquals(2, signup.getIntValue("activityid"));
		assertEquals("王小明", signup.getString("username"));
		assertEquals("上海市徐汇区漕溪路2号", signup.getString("appointAddress"));

		shareAndLeave(event, R.id.coursebuy_left, events);
		main.findViewById(R.id.tab_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.sch_my_ll_rl2).performClick();
		MyApplyActivity mine = AppStart.next(main, MyApplyActivity.class);
		AbsListView applied = filled(mine, R.id.applyList_PullToRefreshListViewEpair);
		// The new sign-up is listed before the seeded one.
		assertEquals(List.of("创客嘉年华", "线上合唱节"), texts(applied, R.id.itemApplyList_name));
		assertEquals(List.of("报名成功", "报名成功"), texts(applied, R.id.itemApplyList_status));

		// Reopening the event from my sign-ups shows the stored values read-only. A second press
		// of the button is refused with a toast, and the table stays at 2 rows.
		tap(applied, 0);
		SplendidActivity sent = AppStart.next(mine, SplendidActivity.class);
		assertEquals("创客嘉年华", text(sent, R.id.splendid_title));
		assertEquals("已报名", text(sent, R.id.coursebuy_right));
		sent.findViewById(R.id.lrRG_right).performClick();
		assertEquals(View.GONE, sent.findViewById(R.id.splendid_et_name).getVisibility());
		assertEquals("王小明", text(sent, R.id.splendid_tv_name_content));
		assertEquals("13812345678", text(sent, R.id.splendid_tv_contact_all));
		assertEquals("上海市徐汇区漕溪路2号", text(sent, R.id.splendid_tv_address_all));
		assertEquals("李老师", text(sent, R.id.splendid_tv_recommender_all));
		sent.findViewById(R.id.coursebuy_right).performClick();
		assertEquals("您已报过名了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows("signups").size());
	}

	/** On a news or headline detail: writes a comment and likes it; the server keeps both. */
	static void commentAndLike(NewDetailActivity detail, String comment, String typeName, int objId) throws InterruptedException {
		// Counts are taken first so the new comment is found at index comments and the like is
		// checked as one more row.
		int comments = rows("comments").size(), likes = rows("likes").size();
		detail.findViewById(R.id.navComment_writeComment).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.newsdetail_inputContainer).getVisibility());
		type(detail, R.id.newsdetail_input, comment);
		assertEquals("评论成功", answer(detail, R.id.newsdetail_send));
		ViewGroup list = (ViewGroup) detail.findViewById(R.id.newsDetail_commentContainer);
		// Expects the detail to hold one comment before, so two after, with the new one at index
		// 0. The same assumption makes the comment counter go from 1 to 2.
		AppStart.idleUntil(() -> list.getChildCount() == 2);
		assertEquals(comment, ((TextView) list.getChildAt(0).findViewById(R.id.newsDetail_connect)).getText().toString());
		assertEquals("小明", ((TextView) list.getChildAt(0).findViewById(R.id.newsDetail_nickName)).getText().toString());
		assertEquals("2", text(detail, R.id.navComment_comment));
		JSONObject stored = rows("comments").get(comments);
		// typeName and objId tell the server which kind of item and which item the comment belongs
		// to; the callers pass the news and headline values.
		assertEquals(List.of(typeName, objId, comment), List.of(stored.getString("typeName"), stored.getIntValue("objId"), stored.getString("content")));

		assertEquals("0", text(detail, R.id.navComment_point));
		detail.findViewById(R.id.navComment_point).performClick();
		// The like count is read from the button's own text, which starts at 0 and must become 1
		// once the server answers.
		AppStart.idleUntil(() -> text(detail, R.id.navComment_point).equals("1"));
		assertEquals("1", text(detail, R.id.navComment_point));
		assertEquals(likes + 1, rows("likes").size());
	}

	@Test
	public void aNewsItemAndAHeadlineTakeACommentAndALike() throws Exception {
		// The test logs in first so that commenting needs no detour to the login screen.
		MainActivity main = homeAs("13800138000", "123456");
		main.findViewById(R.id.home_news).performClick();
		HomeYCKXActivity news = AppStart.next(main, HomeYCKXActivity.class);
		AbsListView list = filled(news, R.id.courceList_PullToRefreshListViewEpair);
		assertEquals(List.of("新学期图书推荐", "暑期美育课程安排公布", "市青少年科技创新大赛开始报名"), texts(list, R.id.itemJCHD_title));
		tap(list, 2);
		NewDetailActivity detail = AppStart.next(news, NewDetailActivity.class);
		// The detail fills its fields after its request returns, so the wait is on the title text
		// becoming non-empty.
		AppStart.idleUntil(() -> text(detail, R.id.newsDetail_title).length() > 0);
		assertEquals("快讯", text(detail, R.id.titleSecond_center));
		assertEquals("市青少年科技创新大赛开始报名", text(detail, R.id.newsDetail_title));
		assertEquals("教育快讯", text(detail, R.id.newsDetail_nickName));
		assertEquals("1", text(detail, R.id.navComment_comment));
		commentAndLike(detail, "我们班也要参加", "快迅评论", 1);

		shareAndLeave(detail, R.id.navComment_share, news);
		main.findViewById(R.id.home_headline).performClick();
		HomeXXTTActivity headlines = AppStart.next(main, HomeXXTTActivity.class);
		AbsListView heads = filled(headlines, R.id.courceList_PullToRefreshListViewEpair);
		assertEquals("学习头条：如何培养孩子的阅读习惯", texts(heads, R.id.itemJCHD_title).get(2));
		tap(heads, 2);
		NewDetailActivity headline = AppStart.next(headlines, NewDetailActivity.class);
		AppStart.idleUntil(() -> text(headline, R.id.newsDetail_title).length() > 0);
		assertEquals("头条", text(headline, R.id.titleSecond_center));
		assertEquals("学习头条：如何培养孩子的阅读习惯", text(headline, R.id.newsDetail_title));
		commentAndLike(headline, "亲子共读很有用", "头条评论", 1);
	}

	/**
	 * The contact and address are filled but the name is left empty. The check happens before any
	 * request, so the seeded sign-up stays the only row and the button keeps its label.
	 */
	@Test
	public void anEmptyNameIsRefusedWithTheCodesMessage() throws Exception {
		SplendidActivity event = signUpTab(events(homeAs("13800138000", "123456")), 1);
		type(event, R.id.splendid_et_contact, "13812345678");
		type(event, R.id.splendid_et_address, "上海市徐汇区漕溪路2号");
		event.findViewById(R.id.coursebuy_right).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("signups").size());
		assertEquals("立即报名", text(event, R.id.coursebuy_right));
	}

	/**
	 * Event 0 is the one the seeded sign-up already holds, so the server refuses. The form stays
	 * open and the button keeps its label.
	 */
	@Test
	public void aSecondSignUpForTheSameEventKeepsTheForm() throws Exception {
		SplendidActivity event = signUpTab(events(homeAs("13800138000", "123456")), 0);
		assertEquals("线上合唱节", text(event, R.id.splendid_title));
		type(event, R.id.splendid_et_name, "小明");
		type(event, R.id.splendid_et_contact, "13800138000");
		type(event, R.id.splendid_et_address, "北京市海淀区学院路1号");
		assertEquals("您已经报名过了", answer(event, R.id.coursebuy_right));
		assertEquals("立即报名", text(event, R.id.coursebuy_right));
		assertEquals(View.VISIBLE, event.findViewById(R.id.splendid_et_name).getVisibility());
		assertEquals(1, rows("signups").size());
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		MainActivity main = homeAs("13800138000", "123456");
		main.findViewById(R.id.home_news).performClick();
		HomeYCKXActivity news = AppStart.next(main, HomeYCKXActivity.class);
		tap(filled(news, R.id.courceList_PullToRefreshListViewEpair), 0);
		NewDetailActivity detail = AppStart.next(news, NewDetailActivity.class);
		// The send press with an empty input is refused by a toast. The second of idling gives any
		// request time to run, and the comments table must still hold its 2 seeded rows.
		detail.findViewById(R.id.navComment_writeComment).performClick();
		detail.findViewById(R.id.newsdetail_send).performClick();
		assertEquals("亲，填写你想评论的哦", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, rows("comments").size());
	}

	/**
	 * The test checks paging after a failure and at the end of the list: 10 rows at first, then 12
	 * once the second page arrives, and no more after that.
	 */
	@Test
	public void theEventsPageOnAfterAFailedPullAndStopAtTheLastPage() throws Exception {
		HomeJCHDActivity events = events(home());
		AbsListView list = filled(events, R.id.courceList_PullToRefreshListViewEpair);
		// With the endpoint down, the pull ends in an error toast and the list keeps its 10 rows.
		StubServer.down("/api/activity/get");
		nextPage(events, R.id.courceList_PullToRefreshListViewEpair);
		assertEquals("精彩活动：异常", ShadowToast.getTextOfLatestToast());
		assertEquals(10, count(list));
		// After the reset, the next pull must fetch the same second page, adding its 2 rows at
		// indices 10 and 11.
		StubServer.reset(); // the server answers again: the same page is asked for
		nextPage(events, R.id.courceList_PullToRefreshListViewEpair);
		assertEquals(12, count(list));
		assertEquals(List.of("机器人编程体验课", "民乐小乐团招新"), texts(list, R.id.itemJCHD_title).subList(10, 12));
		// A pull past the last page adds nothing; the toast reports the total of 12.
		nextPage(events, R.id.courceList_PullToRefreshListViewEpair);
		assertEquals(12, count(list));
		assertEquals("精彩活动个数：12", ShadowToast.getTextOfLatestToast());
	}
}
