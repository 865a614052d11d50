/*
 * Robolectric tests for the course tabs and the seven-slot day schedule, opened after logging in
 * and tapping the personal tab's course entry. The helpers build on each other: myCourses starts
 * the app and logs in, schedule switches to the schedule tab and waits for its rows, slots reads
 * each slot's visible parts into a short string, and addVideo walks a slot's "+" through the
 * course and video lists and back. Each test checks both what the rows show and what StubServer's
 * schedules and userCourses tables hold. StubServer.down and StubServer.reset make endpoints fail
 * and then answer again partway through a test.
 */
package com.branedor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.branedor.school.activity.AddCourseActivity;
import com.branedor.school.activity.CourseDetailActivity;
import com.branedor.school.activity.HomeMeiYuActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.MyCoureActivity;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.vedio.PlayActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 14: my courses (all and bought) and the class schedule, from the personal tab's 我的课程. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScheduleTest {

	/**
	 * AppStart.fresh supplies the rule run around every test; TeachersTraineesMakersTest uses the
	 * same rule.
	 */
	@Rule
	public final TestRule app = AppStart.fresh();

	/** 小明 logged in, on the screen the personal tab's 我的课程 opens. */
	static HomeMeiYuActivity myCourses() throws InterruptedException {
		MainActivity main = AppStart.start();
		// Logs in with the seeded account before opening the course screen, since its lists are
		// per user.
		AppStart.logIn(main, "13800138000", "123456");
		// This row on the personal tab starts HomeMeiYuActivity, which AppStart.next hands back.
		main.findViewById(R.id.sch_my_ll_rl1).performClick();
		return AppStart.next(main, HomeMeiYuActivity.class);
	}

	/** The class schedule tab, once it shows the day's seven slots. */
	static ListView schedule(HomeMeiYuActivity meiyu) throws InterruptedException {
		// lrRG_right switches to the schedule tab; filled then waits until its adapter has rows
		// from the server.
		meiyu.findViewById(R.id.lrRG_right).performClick();
		ListView slots = (ListView) TeachersTraineesMakersTest.filled(meiyu, R.id.classSchedule_lv_schedule);
		// Idling lets the new rows be laid out, so inRow can find them with getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		return slots;
	}

	/** The view id of row i of a list as it is on the screen. */
	static View inRow(AbsListView list, int i, int id) {
		// Runs pending layout first, so the list's child views match its current adapter data.
		shadowOf(Looper.getMainLooper()).idle();
		// A ListView puts its header rows first among its children; other AbsListViews, such as
		// grids, have none here.
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// Children exist only for rows on screen, so the index is shifted by the first visible
		// position; with one header, i = 2 and first visible 0 give child 3. A row that is off
		// screen gives a null child and this call throws.
		return list.getChildAt(header + i - list.getFirstVisiblePosition()).findViewById(id);
	}

	/**
	 * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
	 */
	static boolean shown(ListView slots, int i, int id) {
		return inRow(slots, i, id).getVisibility() == View.VISIBLE;
	}

	/** What each slot shows: its video's name, "+" to add one, "x" to delete it. */
	static List<String> slots(ListView slots) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			// Builds one string per slot: the title and a space when the content part is visible,
			// then "+" and "x" for the visible buttons, so an empty slot reads "+" and a filled
			// one "切片与打印 x". All seven rows must fit on screen, which the class's screen-size
			// qualifiers allow for.
			out.add((shown(slots, i, R.id.classSchedule_ll) ? ((TextView) inRow(slots, i, R.id.classSchedule_tv_title)).getText() + " " : "")
					+ (shown(slots, i, R.id.classSchedule_iv_add) ? "+" : "") + (shown(slots, i, R.id.classSchedule_iv_delete) ? "x" : ""));
		}
		return out;
	}

	/** Slot's "+" -> 我的课程 -> the course's videos -> 添加 on one; back on the schedule once it reloaded. */
	static void addVideo(HomeMeiYuActivity meiyu, ListView slots, int slot, int course, int video) throws InterruptedException {
		// slot, course and video are row positions in the schedule, the course list and the video
		// list.
		inRow(slots, slot, R.id.classSchedule_iv_add).performClick();
		MyCoureActivity mine = AppStart.next(meiyu, MyCoureActivity.class);
		TeachersTraineesMakersTest.tap(TeachersTraineesMakersTest.filled(mine, R.id.mycource_PullToRefreshListViewEpair), course);
		AddCourseActivity add = AppStart.next(mine, AddCourseActivity.class);
		inRow(TeachersTraineesMakersTest.filled(add, R.id.addCourse_PullToRefreshListViewEpair), video, R.id.sch_item_addcourse_add).performClick();
		// AddCourseActivity finishes itself once the add has gone through; going back before that
		// would skip the request.
		AppStart.idleUntil(add::isFinishing);
		AppStart.back(add);
		AppStart.back(mine);
		// Counts the stored schedule entries once the add is saved.
		int shown = StubServer.table("schedules").size();
		// Waits until as many slots show a delete button as there are stored entries, which holds
		// once the schedule has reloaded; this assumes every stored entry belongs to the day on
		// screen.
		AppStart.idleUntil(() -> slots(slots).stream().filter(s -> s.endsWith("x")).count() == shown);
	}

	@Test
	public void aVideoAddedToAnEmptySlotShowsThereAndPlays() throws Exception {
		HomeMeiYuActivity meiyu = myCourses();
		ListView slots = schedule(meiyu);
		// A fresh start has no stored schedule, so all seven slots offer only "+".
		assertEquals(List.of("+", "+", "+", "+", "+", "+", "+"), slots(slots));

		inRow(slots, 2, R.id.classSchedule_iv_add).performClick();
		MyCoureActivity mine = AppStart.next(meiyu, MyCoureActivity.class);
		AbsListView courses = TeachersTraineesMakersTest.filled(mine, R.id.mycource_PullToRefreshListViewEpair);
		assertEquals(List.of("3D打印创意课", "练习生声乐训练", "Scratch编程入门"), TeachersTraineesMakersTest.texts(courses, R.id.itemCourseList_name));
		TeachersTraineesMakersTest.tap(courses, 0);
		AddCourseActivity add = AppStart.next(mine, AddCourseActivity.class);
		AbsListView videos = TeachersTraineesMakersTest.filled(add, R.id.addCourse_PullToRefreshListViewEpair);
		assertEquals(List.of("三维建模入门", "切片与打印"), TeachersTraineesMakersTest.texts(videos, R.id.sch_item_addcourse_title));
		// Adds the course's second video to the third slot.
		inRow(videos, 1, R.id.sch_item_addcourse_add).performClick();
		AppStart.idleUntil(add::isFinishing);
		AppStart.back(add);
		AppStart.back(mine);
		// Waits for the schedule to reload after returning from the add flow.
		AppStart.idleUntil(() -> !slots(slots).get(2).equals("+"));

		assertEquals(List.of("+", "+", "切片与打印 x", "+", "+", "+", "+"), slots(slots));
		JSONObject stored = StubServer.table("schedules").getJSONObject(0);
		// The stored videoId is the chosen video's id; the play path below is built from the same
		// number.
		assertEquals(72, stored.getIntValue("videoId"));
		// The third slot, at list position 2, is stored as index 3, so stored indexes are one
		// higher than row positions.
		assertEquals(3, stored.getIntValue("index"));
		// The stored day is the ISO date of SchoolContext.addTime in the default time zone.
		assertEquals(LocalDate.ofInstant(Instant.ofEpochMilli(SchoolContext.addTime), ZoneId.systemDefault()).toString(), stored.getString("day"));

		// Tapping the slot's content part plays its video: the player gets the video's title and a
		// path built from the server base and the id, here /media/72.mp4.
		inRow(slots, 2, R.id.classSchedule_ll).performClick();
		PlayActivity play = AppStart.next(meiyu, PlayActivity.class);
		assertEquals("切片与打印", ((TextView) play.findViewById(R.id.movie_name)).getText().toString());
		assertEquals(StubServer.start() + "/media/72.mp4", shadowOf((VideoView) play.findViewById(R.id.vv)).getVideoPath());
	}

	@Test
	public void theCourseTabsListAllAndBoughtCoursesAndARowOpensItsDetail() throws Exception {
		HomeMeiYuActivity meiyu = myCourses();
		ViewGroup tabs = (ViewGroup) meiyu.findViewById(R.id.container2);
		AbsListView all = TeachersTraineesMakersTest.filled(meiyu, R.id.CourseTable_PullToRefreshListViewEpair);
		assertEquals(List.of("创客", "练习生", "编程"), TeachersTraineesMakersTest.texts(all, R.id.itemCourseTableList_tv_content));
		// getNextStartedActivity returns the intent the row started, without running that
		// activity.
		inRow(all, 2, R.id.courseTable_ll).performClick();
		Intent detail = shadowOf(meiyu).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The third category row carries courseId 9 in its intent.
		assertEquals(9, detail.getIntExtra("courseId", 0));

		// The bought tab is added as a second child of container2, so the test waits for that
		// before reading it.
		meiyu.findViewById(R.id.lrlineRG_right).performClick();
		AppStart.idleUntil(() -> tabs.getChildCount() == 2);
		// Both tabs use the same view ids, so the bought list is looked up inside child 1; an
		// activity-wide findViewById would return the first tab's list.
		AbsListView bought = TeachersTraineesMakersTest.filled(tabs.getChildAt(1), R.id.CourseTable_PullToRefreshListViewEpair);
		assertEquals(List.of("创客", "练习生"), TeachersTraineesMakersTest.texts(bought, R.id.itemCourseTableList_tv_content));

		// 钢琴启蒙 bought meanwhile, as its detail screen does; pulling the list down shows it.
		ServerProxy.getBuy("1", "3", r -> {}, e -> {});
		AppStart.idleUntil(() -> StubServer.table("userCourses").size() == 4);
		// A positive dy drags down, which reloads the bought list from its first page.
		TeachersTraineesMakersTest.pull(tabs.getChildAt(1).findViewById(R.id.CourseTable_PullToRefreshListViewEpair), 600);
		AppStart.idleUntil(() -> TeachersTraineesMakersTest.count(bought) == 3);
		// The newly bought course comes first in the reloaded list.
		assertEquals(List.of("音乐", "创客", "练习生"), TeachersTraineesMakersTest.texts(bought, R.id.itemCourseTableList_tv_content));
	}

	/** Free courses added for 小明 one after another, as their detail screens do. */
	static void added(int... courseIds) throws InterruptedException {
		for (int id : courseIds) {
			// Takes the table size before each call, so each wait covers only its own purchase and
			// no two requests overlap.
			int before = StubServer.table("userCourses").size();
			ServerProxy.getBuy("1", String.valueOf(id), r -> {}, e -> {});
			AppStart.idleUntil(() -> StubServer.table("userCourses").size() > before);
		}
	}

	@Test
	public void myCoursesAddTheirNextPageOnceAFailedPullUpIsPulledAgain() throws Exception {
		HomeMeiYuActivity meiyu = myCourses();
		ListView slots = schedule(meiyu);
		// Eight extra courses give the user 11 in all, more than the ten on the first page.
		added(10, 11, 12, 13, 14, 15, 16, 17);
		inRow(slots, 0, R.id.classSchedule_iv_add).performClick();
		MyCoureActivity mine = AppStart.next(meiyu, MyCoureActivity.class);
		AbsListView courses = TeachersTraineesMakersTest.filled(mine, R.id.mycource_PullToRefreshListViewEpair);
		PullToRefreshListView ptr = (PullToRefreshListView) mine.findViewById(R.id.mycource_PullToRefreshListViewEpair);
		assertEquals(10, TeachersTraineesMakersTest.count(courses));

		StubServer.down("/api/user/center/mycourse");
		// Scrolls to the end of the list so that an upward drag asks for the next page.
		courses.setSelection(10); // the last row
		shadowOf(Looper.getMainLooper()).idle();
		// A negative dy drags up; with the endpoint down, this load fails.
		TeachersTraineesMakersTest.pull(ptr, -600);
		// The refreshing state begins as soon as the drag is released, before the request
		// completes.
		assertTrue(ptr.isRefreshing());
		AppStart.idleUntil(() -> !ptr.isRefreshing());
		// reset restores the seed data, which drops the eight added courses, so they are added
		// again below.
		StubServer.reset(); // the server answers again, from its seed
		added(10, 11, 12, 13, 14, 15, 16, 17);
		TeachersTraineesMakersTest.pull(ptr, -600);
		AppStart.idleUntil(() -> TeachersTraineesMakersTest.count(courses) != 10);
		List<String> names = TeachersTraineesMakersTest.texts(courses, R.id.itemCourseList_name);
		// Eleven rows: the first page of ten plus the single course on the next page.
		assertEquals(11, names.size());
		// The three seeded courses come last, after the eight added ones.
		assertEquals(List.of("3D打印创意课", "练习生声乐训练", "Scratch编程入门"), names.subList(8, 11));
	}

	@Test
	public void aVideoListThatFailedLoadsFromItsRefreshButton() throws Exception {
		HomeMeiYuActivity meiyu = myCourses();
		ListView slots = schedule(meiyu);
		inRow(slots, 0, R.id.classSchedule_iv_add).performClick();
		MyCoureActivity mine = AppStart.next(meiyu, MyCoureActivity.class);
		AbsListView courses = TeachersTraineesMakersTest.filled(mine, R.id.mycource_PullToRefreshListViewEpair);
		// Only the video-list endpoint fails, so the course list above still loaded.
		StubServer.down("/api/user/center/mycourse/video/list");
		TeachersTraineesMakersTest.tap(courses, 0);
		AddCourseActivity add = AppStart.next(mine, AddCourseActivity.class);
		// Waits for the loading indicator to go, then expects the refresh button in its place.
		AppStart.idleUntil(() -> add.findViewById(R.id.addCourse_loading).getVisibility() != View.VISIBLE);
		assertEquals(View.VISIBLE, add.findViewById(R.id.addCourse_refresh).getVisibility());

		StubServer.reset();
		add.findViewById(R.id.addCourse_refresh).performClick();
		AbsListView videos = TeachersTraineesMakersTest.filled(add, R.id.addCourse_PullToRefreshListViewEpair);
		assertEquals(List.of("三维建模入门", "切片与打印"), TeachersTraineesMakersTest.texts(videos, R.id.sch_item_addcourse_title));
	}

	@Test
	public void withTheServerDownBothCourseTabsShowARetryThatLoadsThemOnceItIsBack() throws Exception {
		// Taken down before the app starts, so the first load of both course tabs fails.
		StubServer.down("/api/user/center/mycourse");
		HomeMeiYuActivity meiyu = myCourses();
		ViewGroup tabs = (ViewGroup) meiyu.findViewById(R.id.container2);
		View allRetry = meiyu.findViewById(R.id.CourseTableList_refresh);
		AppStart.idleUntil(() -> allRetry.getVisibility() == View.VISIBLE);
		meiyu.findViewById(R.id.lrlineRG_right).performClick();
		AppStart.idleUntil(() -> tabs.getChildCount() == 2);
		// The bought tab's retry button has the same id as the all tab's one, so it is found
		// inside child 1.
		View boughtRetry = tabs.getChildAt(1).findViewById(R.id.CourseTableList_refresh);
		AppStart.idleUntil(() -> boughtRetry.getVisibility() == View.VISIBLE);

		StubServer.reset(); // the server is back
		boughtRetry.performClick();
		AbsListView bought = TeachersTraineesMakersTest.filled(tabs.getChildAt(1), R.id.CourseTable_PullToRefreshListViewEpair);
		assertEquals(List.of("创客", "练习生"), TeachersTraineesMakersTest.texts(bought, R.id.itemCourseTableList_tv_content));
		// A successful retry hides its button as INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, boughtRetry.getVisibility());

		// Switches back to the all tab before tapping its retry button.
		meiyu.findViewById(R.id.lrlineRG_left).performClick();
		allRetry.performClick();
		AbsListView all = TeachersTraineesMakersTest.filled(meiyu, R.id.CourseTable_PullToRefreshListViewEpair);
		assertEquals(List.of("创客", "练习生", "编程"), TeachersTraineesMakersTest.texts(all, R.id.itemCourseTableList_tv_content));
		assertEquals(View.INVISIBLE, allRetry.getVisibility());
	}

	@Test
	public void deletingASlotsVideoEmptiesThatSlotOnly() throws Exception {
		HomeMeiYuActivity meiyu = myCourses();
		ListView slots = schedule(meiyu);
		// Puts course 1's first video in slot 0, then course 0's first video in slot 1.
		addVideo(meiyu, slots, 0, 1, 0);
		addVideo(meiyu, slots, 1, 0, 0);
		assertEquals(List.of("音准练习 x", "三维建模入门 x", "+", "+", "+", "+", "+"), slots(slots));

		inRow(slots, 0, R.id.classSchedule_iv_delete).performClick();
		// Deleting empties only slot 0; the toast and the table confirm it.
		AppStart.idleUntil(() -> slots(slots).get(0).equals("+"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("+", "三维建模入门 x", "+", "+", "+", "+", "+"), slots(slots));
		assertEquals(1, StubServer.table("schedules").size());
		// The entry left is video 71, course 0's first video, which sits in slot 1.
		assertEquals(71, StubServer.table("schedules").getJSONObject(0).getIntValue("videoId"));
	}

	@Test
	public void theNextDayIsEmptyAndTheDayBeforeKeepsItsVideo() throws Exception {
		HomeMeiYuActivity meiyu = myCourses();
		ListView slots = schedule(meiyu);
		// Puts course 2's second video in slot 0 of today before switching days.
		addVideo(meiyu, slots, 0, 2, 1);
		TextView day = (TextView) meiyu.findViewById(R.id.classSchedule_tv_month);
		String today = day.getText().toString();

		// The right button moves to the next day; its slots are empty and its date label changes.
		meiyu.findViewById(R.id.classSchedule_btn_right).performClick();
		AppStart.idleUntil(() -> slots(slots).get(0).equals("+"));
		assertNotEquals(today, day.getText().toString());
		assertEquals(List.of("+", "+", "+", "+", "+", "+", "+"), slots(slots));

		// The left button returns to the first day, and slot 0 reloads with the video stored for
		// it.
		meiyu.findViewById(R.id.classSchedule_btn_left).performClick();
		AppStart.idleUntil(() -> !slots(slots).get(0).equals("+"));
		assertEquals(today, day.getText().toString());
		assertEquals(List.of("做一个小游戏 x", "+", "+", "+", "+", "+", "+"), slots(slots));
	}
}
