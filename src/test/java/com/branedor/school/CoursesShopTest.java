/*
 * Drives the course and shop tabs through AppStart's back-stack helpers. courseTab waits for the
 * course tab's ten rows; courseList, listed and detail open a screen from a row and read it; buy
 * presses the buy bar and waits until the newest alert dialog is no longer a progress dialog; user
 * and courses read StubServer tables to check coins and owned courses. The fresh rule resets the
 * server before each test, so coin values (100 at the start, 70 after a 30-coin course) and course
 * ids follow from the seed. List reading, tapping and pulling come from
 * TeachersTraineesMakersTest.
 */
package com.branedor.school;

import static com.branedor.school.TeachersTraineesMakersTest.count;
import static com.branedor.school.TeachersTraineesMakersTest.filled;
import static com.branedor.school.TeachersTraineesMakersTest.pull;
import static com.branedor.school.TeachersTraineesMakersTest.tap;
import static com.branedor.school.TeachersTraineesMakersTest.texts;
import static com.branedor.school.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.branedor.school.activity.CoureListActivity;
import com.branedor.school.activity.CourseDetailActivity;
import com.branedor.school.activity.FenLeiStoreActivity;
import com.branedor.school.activity.GuangGaoActivity;
import com.branedor.school.activity.KeChengZhiFuActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.StoreListActivity;
import com.branedor.school.util.vedio.PlayActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 8 and 10: course lists, a course's detail, preview, add and buy; the shop's lists and a product's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoursesShopTest {

	/**
	 * Resets the server tables before each test and closes every opened screen after it, so each
	 * test starts from the seed's coins and owned courses.
	 */
	@Rule
	public final TestRule app = AppStart.fresh();

	/** The course tab of a started app, its hot and recommended list filled. */
	static AbsListView courseTab(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.tab_course).performClick();
		AbsListView hot = filled(main, R.id.course_hotList);
		// Tests rely on these ten rows: row 0 opens the hot list, row 5 opens the recommended
		// list, and rows 1 and 2 open a free course and a 30-coin course.
		AppStart.idleUntil(() -> count(hot) == 10);
		return hot;
	}

	/** The list screen that tapping row i of the course tab opens, with its rows' names. */
	static List<String> courseList(MainActivity main, AbsListView tab, int i) throws InterruptedException {
		// Scrolls row i into view before it is tapped, since row 5 can lie below the first screen.
		tab.setSelection(i);
		tap(tab, i);
		// next picks up the intent that the tap just started.
		return listed(AppStart.next(main, CoureListActivity.class));
	}

	static List<String> listed(CoureListActivity list) throws InterruptedException {
		List<String> names = texts(filled(list, R.id.courceList_PullToRefreshListViewEpair), R.id.itemCourseList_name);
		// The title goes first, so the result reads e.g. [热门课程, 少儿素描入门, …]; the screen is then
		// closed so the next tap starts from main.
		names.add(0, text(list, R.id.titleSecond_center));
		close(list);
		return names;
	}

	static void close(Activity screen) {
		// Finishing first and then calling back restarts the screen underneath; back reads the
		// finished screen's entry, so that entry must come from next.
		screen.finish();
		AppStart.back(screen);
	}

	/** The detail of the course in row i of the course tab, once loaded. */
	static CourseDetailActivity detail(MainActivity main, AbsListView tab, int i) throws InterruptedException {
		tap(tab, i);
		CourseDetailActivity detail = AppStart.next(main, CourseDetailActivity.class);
		// A non-empty title shows that the detail request has been answered, so the price and buy
		// bar are ready.
		AppStart.idleUntil(() -> text(detail, R.id.courseDetail_tv_title).length() > 0);
		return detail;
	}

	/** Taps the buy bar's button (twice for a paid course: the payment view, then pay) and reads the answer's dialog. */
	static AlertDialog buy(CourseDetailActivity detail) throws InterruptedException {
		// Clearing the recorded dialogs stops an earlier buy's answer from being taken as this
		// one.
		ShadowAlertDialog.reset();
		detail.findViewById(R.id.coursebuy_right).performClick();
		// A paid course's first tap turns the button into the pay button, and a second tap pays; a
		// free course needs one tap.
		if (text(detail, R.id.coursebuy_right).equals("支付")) {
			detail.findViewById(R.id.coursebuy_right).performClick();
		}
		// A ProgressDialog is an AlertDialog, so it is the latest dialog while the request runs;
		// the loop stops once a different dialog replaces it. A null latest dialog also ends the
		// wait, and null is returned.
		AppStart.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button's handler posted, such as closing the screen or starting
		// another.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject user(int row) {
		// The argument is the row index, not the user id: row 0 is the user who signs in with
		// 13800138000, and courses(1) looks up that same user's courses by id.
		return StubServer.table("users").getJSONObject(row);
	}

	/** The course ids the server holds for a user, oldest first. */
	static List<Integer> courses(int userId) {
		List<Integer> ids = new ArrayList<>();
		// Rows are read in table order, so the last id in the list is the most recent course
		// added.
		for (JSONObject c : StubServer.table("userCourses").toJavaList(JSONObject.class))
			if (c.getIntValue("userId") == userId)
				ids.add(c.getIntValue("courseId"));
		return ids;
	}

	@Test
	public void coursesListedByKindSearchedPreviewedAddedAndBought() throws Exception {
		MainActivity main = AppStart.start();
		AppStart.logIn(main, "13800138000", "123456");
		AbsListView tab = courseTab(main);
		assertEquals(List.of("热门课程", "少儿素描入门", "水彩画基础", "练习生舞蹈基础", "3D打印创意课"), courseList(main, tab, 0));
		assertEquals(List.of("推荐课程", "少儿素描入门", "钢琴启蒙", "3D打印创意课", "Scratch编程入门"), courseList(main, tab, 5));
		tab.setSelection(0);
		ViewGroup categories = (ViewGroup) main.findViewById(R.id.cource_categoryContainer);
		// Category 1 opens the list for 音乐, with two courses.
		categories.getChildAt(1).performClick();
		assertEquals(List.of("音乐", "钢琴启蒙", "合唱与发声"), listed(AppStart.next(main, CoureListActivity.class)));

		main.findViewById(R.id.hometitle_default_search).performClick();
		((EditText) main.findViewById(R.id.homeSearch_search_into)).setText("基础");
		main.findViewById(R.id.homeSearch_search_btn).performClick();
		CoureListActivity found = AppStart.next(main, CoureListActivity.class);
		AbsListView rows = filled(found, R.id.courceList_PullToRefreshListViewEpair);
		PullToRefreshListView ptr = (PullToRefreshListView) found.findViewById(R.id.courceList_PullToRefreshListViewEpair);
		pull(ptr, -600); // the next page has nothing more
		AppStart.idleUntil(() -> !ptr.isRefreshing());
		// Only the two courses whose names contain 基础 are listed, and the pull-up adds no more.
		assertEquals(List.of("水彩画基础", "练习生舞蹈基础"), texts(rows, R.id.itemCourseList_name));
		close(found);

		CourseDetailActivity free = detail(main, tab, 1);
		assertEquals("讲师：陈老师", text(free, R.id.courseDetail_tv_teacher));
		assertEquals("从线条和明暗开始，学会画简单的静物。", text(free, R.id.courseDetail_tv_content));
		// The right tab of the detail shows the lesson list; tapping a lesson opens the player
		// with that lesson's video path on the server.
		free.findViewById(R.id.lrRG_right).performClick();
		AbsListView lessons = filled(free, R.id.courseDetail_lv_content);
		assertEquals(List.of("认识线条", "明暗与体积"), texts(lessons, R.id.courseParticular_tv_title));
		tap(lessons, 0);
		PlayActivity play = AppStart.next(free, PlayActivity.class);
		assertEquals("认识线条", text(play, R.id.movie_name));
		assertEquals(StubServer.start() + "/media/11.mp4", shadowOf((VideoView) play.findViewById(R.id.vv)).getVideoPath());
		close(play);
		// The free course is added without payment, becomes the user's newest course, and
		// afterwards the buy button is no longer clickable.
		AlertDialog added = buy(free);
		assertEquals("添加成功", shadowOf(added).getTitle().toString());
		assertEquals(Integer.valueOf(1), courses(1).get(courses(1).size() - 1));
		ok(added);
		assertFalse(free.findViewById(R.id.coursebuy_right).isClickable());
		close(free);

		CourseDetailActivity paid = detail(main, tab, 2);
		AlertDialog bought = buy(paid);
		assertEquals("价格：30", text(paid, R.id.courseDetail_tv_price));
		assertEquals("购买成功", shadowOf(bought).getTitle().toString());
		// The seed gives this user 100 coins, so a 30-coin course leaves 70.
		assertEquals(70, user(0).getIntValue("coin"));
		assertEquals(Integer.valueOf(2), courses(1).get(courses(1).size() - 1));
		ok(bought);
		// Pressing OK after a purchase finishes the detail screen, and back then brings main
		// forward.
		assertTrue(paid.isFinishing());
		AppStart.back(paid);

		ViewGroup banner = (ViewGroup) main.findViewById(R.id.course_banner);
		// The first banner item opens the ad screen, whose web view loads that banner's image URL.
		banner.getChildAt(0).performClick();
		GuangGaoActivity ad = AppStart.next(main, GuangGaoActivity.class);
		assertEquals("课程", text(ad, R.id.titleSecond_center));
		assertEquals(StubServer.start() + "/img/course_banner1.png", shadowOf((WebView) ad.findViewById(R.id.guanggao_xiangqing)).getLastLoadedUrl());
	}

	@Test
	public void theShopListsHotAndCategoryProductsAndAProductOpensItsPage() throws Exception {
		MainActivity main = AppStart.start();
		main.findViewById(R.id.tab_store).performClick();
		AbsListView hot = filled(main, R.id.store_PullToRefreshListViewEpair);
		assertEquals(List.of("智能小车套件", "水彩颜料24色", "少儿百科全书"), texts(hot, R.id.chuangke_name));
		tap(hot, 0);
		StoreListActivity hotList = AppStart.next(main, StoreListActivity.class);
		AbsListView products = filled(hotList, R.id.storeList_PullToRefreshListViewEpair);
		assertEquals("热门", text(hotList, R.id.titleSecond_center));
		assertEquals(List.of("智能小车套件", "水彩颜料24色", "少儿百科全书"), texts(products, R.id.itemStoreHot_name));
		assertEquals(List.of("价格：￥199", "价格：￥45", "价格：￥68"), texts(products, R.id.itemStoreHot_price));
		// Row 1 of the hot list is 水彩颜料24色, whose page loads with id=3 in its URL.
		tap(products, 1);
		FenLeiStoreActivity page = AppStart.next(hotList, FenLeiStoreActivity.class);
		assertEquals("商品详情", text(page, R.id.titleSecond_center));
		assertEquals(StubServer.start() + "/h5/product?id=3", shadowOf((WebView) page.findViewById(R.id.store_wb)).getLastLoadedUrl());
		// The page is closed before the list it came from, since back restores the screen directly
		// beneath.
		close(page);
		close(hotList);

		ViewGroup categories = (ViewGroup) main.findViewById(R.id.store_categoryContainer);
		// The category row is filled by a separate request, so the test waits for its four items
		// before tapping one.
		AppStart.idleUntil(() -> categories.getChildCount() == 4);
		categories.getChildAt(1).performClick();
		StoreListActivity stationery = AppStart.next(main, StoreListActivity.class);
		assertEquals(List.of("水彩颜料24色", "素描铅笔套装"), texts(filled(stationery, R.id.storeList_PullToRefreshListViewEpair), R.id.itemStoreHot_name));
		assertEquals("文具", text(stationery, R.id.titleSecond_center));
		close(stationery);

		((EditText) main.findViewById(R.id.sch_search_into)).setText("套");
		main.findViewById(R.id.sch_search_btn).performClick();
		StoreListActivity found = AppStart.next(main, StoreListActivity.class);
		assertEquals("搜索商品", text(found, R.id.titleSecond_center));
		assertEquals(List.of("智能小车套件", "素描铅笔套装"), texts(filled(found, R.id.storeList_PullToRefreshListViewEpair), R.id.itemStoreHot_name));
	}

	@Test
	public void aPullUpThatFailsLoadsTheSameProductPageOnTheNextPull() throws Exception {
		MainActivity main = AppStart.start();
		main.findViewById(R.id.tab_store).performClick();
		filled(main, R.id.store_PullToRefreshListViewEpair);
		ViewGroup categories = (ViewGroup) main.findViewById(R.id.store_categoryContainer);
		AppStart.idleUntil(() -> categories.getChildCount() == 4);
		categories.getChildAt(2).performClick();
		StoreListActivity books = AppStart.next(main, StoreListActivity.class);
		AbsListView rows = filled(books, R.id.storeList_PullToRefreshListViewEpair);
		PullToRefreshListView ptr = (PullToRefreshListView) books.findViewById(R.id.storeList_PullToRefreshListViewEpair);
		assertEquals("图书", text(books, R.id.titleSecond_center));
		// Page 1 of the book category holds ten rows, so the pull-up asks for the next page.
		assertEquals(10, count(rows));

		StubServer.down("/api/product/list");
		rows.setSelection(count(rows)); // the last row
		shadowOf(Looper.getMainLooper()).idle();
		pull(ptr, -600);
		// The refresh starts at once on the pull, before the request fails.
		assertTrue(ptr.isRefreshing());
		AppStart.idleUntil(() -> !ptr.isRefreshing());
		// The failed request adds no rows.
		assertEquals(10, count(rows));
		StubServer.reset(); // the server answers again
		pull(ptr, -600);
		AppStart.idleUntil(() -> count(rows) != 10);
		// The next pull loads the page that failed, adding its one row as the eleventh, rather
		// than skipping to a later page.
		assertEquals(11, count(rows));
		assertEquals("英语启蒙绘本", texts(rows, R.id.itemStoreHot_name).get(10));
	}

	@Test
	public void tooFewCoinsLeadToThePaymentScreen() throws Exception {
		MainActivity main = AppStart.start();
		// The second seeded user has 5 coins, fewer than the course's price of 30.
		AppStart.logIn(main, "13900139000", "654321");
		CourseDetailActivity paid = detail(main, courseTab(main), 2);
		AlertDialog answer = buy(paid);
		assertEquals("金币不足，请先充值", shadowOf(answer).getTitle().toString());
		ok(answer);
		// OK on the refusal starts the payment screen, which shows the course name and the amount
		// due; the coins and the owned courses stay unchanged.
		KeChengZhiFuActivity pay = AppStart.next(paid, KeChengZhiFuActivity.class);
		assertEquals("订单详情:水彩画基础", text(pay, R.id.zhifu_xiangqing));
		assertEquals("应付金额：30", text(pay, R.id.zhifu_price));
		assertEquals(5, user(1).getIntValue("coin"));
		assertTrue(courses(2).isEmpty());
	}

	@Test
	public void buyingACourseWhoseDetailDidNotLoadBuysNothing() throws Exception {
		MainActivity main = AppStart.start();
		AppStart.logIn(main, "13800138000", "123456");
		AbsListView tab = courseTab(main);
		StubServer.down("/api/course/detail");
		// With the detail request refused, the buy button is pressed before any detail has loaded.
		tap(tab, 2);
		CourseDetailActivity paid = AppStart.next(main, CourseDetailActivity.class);
		paid.findViewById(R.id.coursebuy_right).performClick();
		AppStart.idleUntil(() -> "课程详情：异常".equals(ShadowToast.getTextOfLatestToast()));
		PersonalWalletTest.settle();
		// Neither the coins nor the owned courses change: 100 coins remain and course 2 is not
		// added.
		assertEquals(100, user(0).getIntValue("coin"));
		assertFalse(courses(1).contains(2));
	}

	@Test
	public void aCourseBoughtBeforeIsNotChargedAgain() throws Exception {
		MainActivity main = AppStart.start();
		AppStart.logIn(main, "13800138000", "123456");
		AbsListView tab = courseTab(main);
		CourseDetailActivity first = detail(main, tab, 2);
		ok(buy(first));
		AppStart.back(first);
		CourseDetailActivity again = detail(main, tab, 2);
		// A second purchase of course 2 is refused with its own message, leaving the coins at 70
		// and one ownership row.
		assertEquals("您已购买该课程", shadowOf(buy(again)).getTitle().toString());
		assertEquals(70, user(0).getIntValue("coin"));
		assertEquals(1, Collections.frequency(courses(1), 2));
	}

	@Test
	public void anEmptySearchAsksForAKeyword() throws Exception {
		MainActivity main = AppStart.start();
		courseTab(main);
		main.findViewById(R.id.hometitle_default_search).performClick();
		// Pressing search with no keyword shows a toast on the device and starts no screen.
		main.findViewById(R.id.homeSearch_search_btn).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
