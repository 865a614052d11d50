/*
 * Robolectric tests of the trainee, maker and teacher screens opened from the home tab, along with
 * static helpers that ScheduleTest also calls. list unwraps the pull-to-refresh view, rows unwraps
 * the header adapter, count and texts read the adapter's data, filled waits for server rows, and
 * tap and pull feed touches in the way a user would. Tests reach each screen through fromHome,
 * check the server's order and text in the rows, and use StubServer.down to make single endpoints
 * fail.
 */
package com.branedor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.school.activity.AllTeacherActivity;
import com.branedor.school.activity.HomeCKActivity;
import com.branedor.school.activity.HomeLXSActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.MingShiXQActivity;
import com.branedor.school.activity.StoreXiangQingActivity;
import com.branedor.school.activity.TopTeacherAcitivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 5-7: trainees, makers with their projects, teachers, all reached from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeachersTraineesMakersTest {

	@Rule
	public final TestRule app = AppStart.fresh();

	/** The list a screen shows: the app's own adapter behind the pull-to-refresh wrapper. */
	static AbsListView list(View screen, int id) {
		View v = screen.findViewById(id);
		// A PullToRefreshListView holds the real list, which getRefreshableView returns; any other
		// view is cast as it is, so an id that is not a list throws ClassCastException.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AbsListView) v;
	}

	static Adapter rows(AbsListView list) {
		Adapter adapter = list.getAdapter();
		// A ListView that has headers wraps its adapter in HeaderViewListAdapter; unwrapping it
		// keeps header rows out of counts and positions.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static int count(AbsListView list) {
		// Before the screen sets an adapter the count is 0, which keeps filled waiting.
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/** The texts of view id in each row, as the adapter binds them. */
	static List<String> texts(AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			// getView with a null convertView builds a fresh row for each position, so this covers
			// every data row, including those off screen, and not only the laid-out ones.
			out.add(((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The list once it shows rows from the server. */
	static AbsListView filled(View screen, int id) throws InterruptedException {
		// Checks that the view exists first, because tab content can be added later; it returns
		// once at least one row is there.
		AppStart.idleUntil(() -> screen.findViewById(id) != null && count(list(screen, id)) > 0);
		return list(screen, id);
	}

	static AbsListView filled(Activity a, int id) throws InterruptedException {
		// The decor view is the root of the whole window, so every view in the activity can be
		// found from it.
		return filled(a.getWindow().getDecorView(), id);
	}

	/** Clicks row i as a user taps it on the screen. */
	static void tap(AbsListView list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// Same position arithmetic as ScheduleTest.inRow: skip the headers and subtract the first
		// visible position; the row must be on screen.
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		list.getChildAt(header + i - list.getFirstVisiblePosition()).performClick();
	}

	static <T extends Activity> T fromHome(int entry, Class<T> type) throws InterruptedException {
		MainActivity main = AppStart.start();
		// Waits for the home tab to fill before clicking, so the entry views are bound to their
		// data.
		AppStart.idleUntil(() -> AppStart.homeFilled(main));
		main.findViewById(entry).performClick();
		return AppStart.next(main, type);
	}

	@Test
	public void traineesListTheirCoursesAndTheRankingInTheServersOrder() throws Exception {
		HomeLXSActivity lxs = fromHome(R.id.home_lianxisheng, HomeLXSActivity.class);
		AbsListView courses = filled(lxs, R.id.lxsCourse_PullToRefreshListViewEpair);
		// Only the first rows are checked, in the order the server returns them.
		assertEquals(List.of("练习生舞蹈基础", "练习生声乐训练"), texts(courses, R.id.itemCourseList_name).subList(0, 2));

		lxs.findViewById(R.id.lrRG_right).performClick();
		AbsListView ranking = filled(lxs, R.id.lxsRanking_PullToRefreshListViewEpair);
		assertEquals(List.of("小星", "阿杰", "朵朵"), texts(ranking, R.id.lxs_name).subList(0, 3));
		assertEquals(List.of("第一名", "第二名", "第三名"), texts(ranking, R.id.lxs_mingci).subList(0, 3));
		// The row's text is built around the count from the server, here 1520.
		assertEquals("阅读视频1520个", texts(ranking, R.id.lxs_yuedu).get(0));
	}

	@Test
	public void makersListTheirCategorysCoursesAndAProjectOpensItsPage() throws Exception {
		HomeCKActivity ck = fromHome(R.id.home_chuangke, HomeCKActivity.class);
		AbsListView courses = filled(ck, R.id.courceList_PullToRefreshListViewEpair);
		assertEquals(List.of("3D打印创意课", "Arduino小车制作"), texts(courses, R.id.itemCourseList_name));

		ck.findViewById(R.id.lrRG_right).performClick();
		// The projects tab is added as a second child of the fragment container, using the same
		// list id as the first tab.
		ViewGroup tabs = (ViewGroup) ck.findViewById(R.id.chuangke_fragmentContainer);
		AppStart.idleUntil(() -> tabs.getChildCount() == 2);
		AbsListView projects = filled(tabs.getChildAt(1), R.id.courceList_PullToRefreshListViewEpair);
		assertEquals(List.of("智能小车套件", "3D打印笔"), texts(projects, R.id.chuangke_name));

		tap(projects, 1);
		StoreXiangQingActivity page = AppStart.next(ck, StoreXiangQingActivity.class);
		assertEquals("项目详情", ((TextView) page.findViewById(R.id.titleSecond_center)).getText().toString());
		// The second project opens the server's product page with id=2 in the WebView.
		assertEquals(StubServer.start() + "/h5/product?id=2", shadowOf((WebView) page.findViewById(R.id.store_web)).getLastLoadedUrl());
		assertTrue("the page's scripts run", ((WebView) page.findViewById(R.id.store_web)).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void teachersByCategoryAllOfACategoryAndATeachersDetail() throws Exception {
		TopTeacherAcitivity top = fromHome(R.id.home_mingshi, TopTeacherAcitivity.class);
		AbsListView categories = filled(top, R.id.topTeacher_lv);
		assertEquals(List.of("美术名师", "音乐名师", "科技名师"), texts(categories, R.id.topTeacher_tv_name));
		// Lays out the category rows so the second one, the music row, can be read as a child
		// view.
		shadowOf(Looper.getMainLooper()).idle();
		View music = categories.getChildAt(1);
		// Each category row holds its own grid of teachers, found inside that row.
		AbsListView grid = list(music, R.id.topTeacher_nsg_content);
		assertEquals(List.of("刘老师", "赵老师"), texts(grid, R.id.topTeacher_gv_name));

		tap(grid, 0);
		MingShiXQActivity liu = AppStart.next(top, MingShiXQActivity.class);
		filled(liu, R.id.xiangqing_lv);
		assertEquals("刘老师", ((TextView) liu.findViewById(R.id.titleSecond_center)).getText().toString());

		// The "more" button inside the music row opens the full list for that category.
		music.findViewById(R.id.topTeacher_tv_more).performClick();
		AllTeacherActivity all = AppStart.next(top, AllTeacherActivity.class);
		AbsListView teachers = filled(all, R.id.allTeacher_gv_content);
		assertEquals(List.of("刘老师", "赵老师"), texts(teachers, R.id.allTeacher_gv_name));
		assertEquals(List.of("钢琴启蒙", "练习生舞蹈基础"), texts(teachers, R.id.topTeacher_gv_classify));

		tap(teachers, 1);
		MingShiXQActivity zhao = AppStart.next(all, MingShiXQActivity.class);
		AbsListView courses = filled(zhao, R.id.xiangqing_lv);
		assertEquals("赵老师", ((TextView) zhao.findViewById(R.id.XQTeacher_gv_name)).getText().toString());
		assertEquals("昵称：赵老师", ((TextView) zhao.findViewById(R.id.xiangqing_name)).getText().toString());
		assertEquals("年龄：28", ((TextView) zhao.findViewById(R.id.xiangqing_age)).getText().toString());
		assertEquals("微信：zhao_dance", ((TextView) zhao.findViewById(R.id.xiangqing_weixin)).getText().toString());
		assertEquals("简介：舞蹈与声乐教练，带过多期练习生。", ((TextView) zhao.findViewById(R.id.xiangqing_neirong)).getText().toString());
		assertEquals(2, count(courses));
		// Rows in the detail's course list are TextViews themselves, so getView's result is cast
		// directly.
		assertEquals("练习生声乐训练", ((TextView) rows(courses).getView(1, null, courses)).getText().toString());
	}

	@Test
	public void aTeacherDetailOrTeacherListThatFailsStopsItsSpinnerAndSaysSo() throws Exception {
		// Only the detail endpoint fails, so the category list and grid still load.
		StubServer.down("/api/teacher/detail");
		TopTeacherAcitivity top = fromHome(R.id.home_mingshi, TopTeacherAcitivity.class);
		AbsListView categories = filled(top, R.id.topTeacher_lv);
		shadowOf(Looper.getMainLooper()).idle();
		tap(list(categories.getChildAt(1), R.id.topTeacher_nsg_content), 0);
		MingShiXQActivity liu = AppStart.next(top, MingShiXQActivity.class);
		AppStart.idleUntil(() -> liu.findViewById(R.id.mingShiXQ_loading).getVisibility() != View.VISIBLE);
		assertEquals("名师详情：异常", ShadowToast.getTextOfLatestToast());

		StubServer.down("/api/teacher/category");
		// Each activity is finished before AppStart.back, which hands back the activity under it.
		liu.finish();
		AppStart.back(liu);
		top.finish();
		MainActivity main = AppStart.back(top);
		main.findViewById(R.id.home_mingshi).performClick();
		TopTeacherAcitivity again = AppStart.next(main, TopTeacherAcitivity.class);
		AppStart.idleUntil(() -> again.findViewById(R.id.topTeacher_loading).getVisibility() != View.VISIBLE);
		assertEquals("名师：异常", ShadowToast.getTextOfLatestToast());
		// After the failed load the category list stays empty.
		assertEquals(0, count(list(again.getWindow().getDecorView(), R.id.topTeacher_lv)));
	}

	@Test
	public void aCategoryWithNoCourseShowsAnEmptyList() throws Exception {
		// The intent is built by hand with the extras HomeCKActivity reads, naming a category that
		// has no courses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeCKActivity.class);
		intent.putExtra("courceListName", "书法");
		intent.putExtra("storeListName", "书法");
		intent.putExtra("isName", true);
		HomeCKActivity ck = Robolectric.buildActivity(HomeCKActivity.class, intent).setup().visible().get();
		AppStart.idleUntil(() -> ck.findViewById(R.id.courceList_loading).getVisibility() != View.VISIBLE);
		assertEquals(0, count(list(ck.getWindow().getDecorView(), R.id.courceList_PullToRefreshListViewEpair)));
		// An empty result still shows the list, and the retry button stays hidden, so it is not
		// treated as a failure.
		assertEquals(View.VISIBLE, ck.findViewById(R.id.courceList_PullToRefreshListViewEpair).getVisibility());
		assertEquals(View.INVISIBLE, ck.findViewById(R.id.courceList_refresh).getVisibility());
	}

	/** Drags the pull-to-refresh view by dy pixels and lets go, as a finger does. */
	static void pull(View ptr, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts from the centre of the view; event times come from the uptime clock the framework
		// uses.
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 10; k++) {
			// Ten moves, each a tenth of dy and 10 ms apart; dy = -600 moves to y-60, y-120, …,
			// y-600. Negative values drag up, positive ones drag down.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x, y + dy * k / 10f, 0));
		}
		// The finger is lifted at the full offset at 110 ms, which ends the gesture.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void pullingUpAddsTheRankingsNextPageAndPullingDownStartsAgain() throws Exception {
		HomeLXSActivity lxs = fromHome(R.id.home_lianxisheng, HomeLXSActivity.class);
		lxs.findViewById(R.id.lrRG_right).performClick();
		AbsListView ranking = filled(lxs, R.id.lxsRanking_PullToRefreshListViewEpair);
		View ptr = lxs.findViewById(R.id.lxsRanking_PullToRefreshListViewEpair);
		// The ranking's first page holds ten rows.
		assertEquals(10, count(ranking));

		// This first long drag only scrolls to the end; the short idle lets the scroll settle
		// before the drag that loads.
		pull(ptr, -1000); // scrolls to the last row
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(ptr, -600);
		AppStart.idleUntil(() -> count(ranking) != 10);
		// Twelve rows: the ten first-page rows plus two from the next page.
		assertEquals(12, count(ranking));
		assertEquals(List.of("明明", "亮亮", "乐天"), texts(ranking, R.id.lxs_name).subList(9, 12));
		assertEquals(List.of("第十名", "第十一名", "第十二名"), texts(ranking, R.id.lxs_mingci).subList(9, 12));

		// A long downward drag scrolls back to the top; the next one reloads from the first page.
		pull(ptr, 2000); // back to the first row
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(ptr, 600);
		AppStart.idleUntil(() -> count(ranking) != 12);
		// The reload replaces the list with the first page of ten.
		assertEquals(10, count(ranking));
		assertEquals("小星", texts(ranking, R.id.lxs_name).get(0));
	}

	@Test
	public void pullingUpAddsTheTraineeCoursesNextPageAfterTheFirst() throws Exception {
		HomeLXSActivity lxs = fromHome(R.id.home_lianxisheng, HomeLXSActivity.class);
		AbsListView courses = filled(lxs, R.id.lxsCourse_PullToRefreshListViewEpair);
		View ptr = lxs.findViewById(R.id.lxsCourse_PullToRefreshListViewEpair);
		assertEquals(10, count(courses));

		// Scrolls to the end of the list so that the upward drag loads the next page.
		courses.setSelection(count(courses)); // the last row
		shadowOf(Looper.getMainLooper()).idle();
		pull(ptr, -600);
		AppStart.idleUntil(() -> count(courses) != 10);
		assertEquals(12, count(courses));
		List<String> names = texts(courses, R.id.itemCourseList_name);
		assertEquals("练习生舞蹈基础", names.get(0));
		// The two courses from the next page follow the first ten.
		assertEquals(List.of("练习生编舞创作", "练习生团队舞台"), names.subList(10, 12));
	}
}
