/*
 * Drives the find tab end to end against StubServer: each test starts the app through AppStart,
 * usually signs in from the personal tab, then reads the feed and VIP lists, likes, comments,
 * opens the photo viewer and publishes posts. Screen changes go through AppStart.next, back and
 * recreate, which keep the back stack in one shared map, so each next must follow the click that
 * started the screen and each back must come after that screen is done. The fresh rule resets the
 * server before each test and closes every opened screen after it, so counts and ids such as the
 * new post's id 5 follow from the seed. Photos answers MediaStore image queries with PNG files
 * fetched from the server's /img path and written under DCIM.
 */
package com.branedor.school;

import static com.branedor.school.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.school.activity.ArticlePublishActivity;
import com.branedor.school.activity.FindXiangQingActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.activity.UserRegisterActivity;
import com.branedor.school.util.imagescale.GalleryUrlActivity;
import com.branedor.school.util.multi.MultiImageBucketChooseActivity;
import com.branedor.school.util.multi.MultiImageChooseActivity;
import com.branedor.school.view.PointButton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 9: the find tab's posts, like, comment, the photo viewer and publishing a post with photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityTest {
	/** The seed's posts, oldest first; VIP: the last two. */
	static final String[] POSTS = { "今天画了第一幅素描，大家看看怎么样？", "钢琴练了一个月，终于能弹完整首《小星星》了。", "创客嘉年华的3D打印作品太酷了！",
			"分享一个背单词的小方法：每天睡前复习十个。" };

	/**
	 * JUnit runs this rule's before ahead of each test and its after once the test ends, so the
	 * server tables start from the seed and AppStart's map of opened screens is emptied; without
	 * it a like or post left by one test would change the counts another test asserts.
	 */
	@Rule
	public final TestRule app = AppStart.fresh();

	/** The device's photo store: one album of the image files written under DCIM. */
	public static class Photos extends ContentProvider {
		/**
		 * Set by a test before the provider is created; query reads it on every call, so it must
		 * be filled before any screen lists the albums.
		 */
		static File[] files;

		@Override
		public boolean onCreate() {
			// Returning true reports the provider ready; there is nothing to load, as all data
			// comes from files at query time.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs exactly as many values as the projection has columns, so each row's
			// four values fill a four-column projection in that order. With files a.png and b.png
			// the rows are (1, a's path, 7, Camera) and (2, b's path, 7, Camera).
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the external images Uri gets rows; any other Uri gets an empty cursor with the
			// caller's columns.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
				for (int i = 0; i < files.length; i++)
					cursor.addRow(new Object[] { i + 1, files[i].getPath(), 7, "Camera" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The store is read-only: insert gives null, and delete and update report that no rows
			// changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** An image file as a camera writes it (a PNG the stand-in server draws). */
	static File image(File file) throws Exception {
		// Creates DCIM/Camera, or a camera's output folder, when missing; mkdirs returns false
		// when the folder already exists, and that result is not checked.
		file.getParentFile().mkdirs();
		// The file's name is its path under /img, so a.png is fetched from the base URL that
		// StubServer.start() returns, plus /img/a.png.
		try (InputStream in = new URL(StubServer.start() + "/img/" + file.getName()).openStream()) {
			// Files.write creates the file or truncates it, so a second write to the same path
			// replaces the image.
			Files.write(file.toPath(), in.readAllBytes());
		}
		// Returns the same file so calls can sit inside an array initializer, as the album setup
		// does.
		return file;
	}

	/** Row i of a list as the screen shows it, scrolled into view. */
	static View row(AbsListView list, int i) {
		// A ListView's header views come before the data rows in adapter positions, so with one
		// header, data row 0 is position 1; a GridView has no headers.
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		list.setSelection(header + i);
		// Idling lets the scroll and layout that setSelection asked for run, so the row's view
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only the views laid out on screen, so the first visible position is
		// subtracted: header 1, row 3 and first visible 2 give child 2.
		return list.getChildAt(header + i - list.getFirstVisiblePosition());
	}

	/** The find tab, signed in as 小明. */
	static MainActivity findTab() throws Exception {
		MainActivity main = AppStart.start();
		// The seed's phone number and password for the user named 小明, entered through the login
		// screen as a user would.
		AppStart.logIn(main, "13800138000", "123456");
		main.findViewById(R.id.tab_find).performClick();
		// Idling lets the tab switch finish, so the find tab's lists can be looked up by id
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void aPostWithAnAlbumPhotoAndACameraPhotoComesFirstInTheFeedAndItsPhotosOpenFullScreen() throws Exception {
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		Photos.files = new File[] { image(new File(album, "a.png")), image(new File(album, "b.png")) };
		// Registering Photos under MediaStore.AUTHORITY sends media store queries to it; this has
		// to happen before the album screen is opened.
		Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
		MainActivity main = findTab();
		AbsListView feed = TeachersTraineesMakersTest.filled(main, R.id.sch_find_PullToRefreshListViewEpair);
		AbsListView vip = TeachersTraineesMakersTest.filled(main, R.id.sch_find_vip_PullToRefreshListViewEpair);
		// The feed shows posts newest first, so POSTS appears reversed, and the VIP list holds
		// only the last two seeded posts.
		assertEquals(List.of(POSTS[3], POSTS[2], POSTS[1], POSTS[0]), TeachersTraineesMakersTest.texts(feed, R.id.articleList_articleContent));
		assertEquals(List.of(POSTS[3], POSTS[2]), TeachersTraineesMakersTest.texts(vip, R.id.articleList_articleContent));

		main.findViewById(R.id.sch_find_right).performClick();
		ArticlePublishActivity publish = AppStart.next(main, ArticlePublishActivity.class);
		((EditText) publish.findViewById(R.id.publish_inputcontent)).setText("周末去写生，拍了两张照片");
		publish.findViewById(R.id.publish_addPHoto).performClick();
		MultiImageBucketChooseActivity albums = AppStart.next(publish, MultiImageBucketChooseActivity.class);
		View camera = row((ListView) albums.findViewById(R.id.multi_listview), 0);
		// Both provider rows carry the name Camera, so the first album row is Camera with a count
		// of 2.
		assertEquals("Camera 2张", text(camera, R.id.multi_item_title) + " " + text(camera, R.id.multi_count));
		camera.performClick();
		MultiImageChooseActivity choose = AppStart.next(albums, MultiImageChooseActivity.class);
		GridView images = (GridView) choose.findViewById(R.id.multi_gridview);
		// Position and id 1 pick the second image; the finish button then shows one picked out of
		// a limit of 9.
		images.performItemClick(row(images, 1), 1, 1);
		assertEquals("完成(1/9)", text(choose.getWindow().getDecorView(), R.id.multi_finish_btn));
		choose.findViewById(R.id.multi_finish_btn).performClick();
		// The order matters: back(choose) restarts the album list and hands it the chooser's
		// result, and only then can back(albums) bring the publish screen forward with the picked
		// photo.
		AppStart.back(choose);
		AppStart.back(albums);

		GridView photos = (GridView) publish.findViewById(R.id.publish_gdPhoto);
		assertEquals(2, photos.getAdapter().getCount()); // the photo and the add cell
		// With one photo the add cell sits at position 1; tapping it opens the popup that offers
		// the camera.
		photos.performItemClick(row(photos, 1), 1, 1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.multi_popup_camera).performClick();
		// The camera is never run: the test reads the output Uri that the app put in the capture
		// intent and writes a PNG there itself, as a camera app would, before answering RESULT_OK.
		Intent shot = shadowOf(publish).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		image(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(publish).receiveResult(shot, Activity.RESULT_OK, null);
		// Three cells: the album photo, the camera photo and the add cell.
		assertEquals(3, photos.getAdapter().getCount());

		publish.findViewById(R.id.titleSecond_right).performClick();
		AppStart.idleUntil(publish::isFinishing);
		// The seed holds four articles, so the new post gets id 5 and is stored at index 4.
		assertEquals("发帖成功Id：5", ShadowToast.getTextOfLatestToast());
		String[] urls = StubServer.table("articles").getJSONObject(4).getString("picurls").split(",");
		assertEquals(2, urls.length);
		// picurls is a comma-separated list; both entries must point at the server's /upload/ path
		// rather than the local files, which proves both photos were uploaded.
		assertTrue(urls[0] + urls[1], urls[0].startsWith(StubServer.start() + "/upload/") && urls[1].startsWith(StubServer.start() + "/upload/"));
		AppStart.back(publish);
		// Once the publish screen is gone, the feed reloads and must gain the new post as a fifth
		// row.
		AppStart.idleUntil(() -> TeachersTraineesMakersTest.count(feed) == 5);
		View post = row(feed, 0);
		assertEquals("周末去写生，拍了两张照片", text(post, R.id.articleList_articleContent));
		ViewGroup pics = (ViewGroup) post.findViewById(R.id.articleList_articlePicsContainer);
		assertEquals(2, pics.getChildCount());

		pics.getChildAt(0).performClick();
		// The feed lives in MainActivity, so the viewer is pulled from main's started activities.
		GalleryUrlActivity gallery = AppStart.next(main, GalleryUrlActivity.class);
		// The title reads current page, then total; after moving the pager to item 1 and idling it
		// reads 2 / 2.
		assertEquals("1 / 2", text(gallery.getWindow().getDecorView(), R.id.titlebar_title));
		((ViewPager) gallery.findViewById(R.id.viewer)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2 / 2", text(gallery.getWindow().getDecorView(), R.id.titlebar_title));
	}

	@Test
	public void aLikeFromARowRaisesItsCountOnceAndStaysWhenTheRowIsScrolledBack() throws Exception {
		MainActivity main = findTab();
		AbsListView feed = TeachersTraineesMakersTest.filled(main, R.id.sch_find_PullToRefreshListViewEpair);
		// Row 0 is the newest post, which has id 4 in the seed.
		TextView like = (TextView) row(feed, 0).findViewById(R.id.articleList_point);
		like.performClick();
		AppStart.idleUntil(() -> like.getText().toString().equals("1"));
		assertEquals("帖子点赞：点赞成功", ShadowToast.getTextOfLatestToast());
		// A second like of the same post is refused: the count stays at 1 and the likes table
		// keeps a single row whose objId is 4.
		like.performClick();
		AppStart.idleUntil(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", like.getText().toString());
		assertEquals(1, StubServer.table("likes").size());
		assertEquals(4, StubServer.table("likes").getJSONObject(0).getIntValue("objId"));

		// Scrolling to row 3 and back binds row 0's view again from the adapter, so the count of 1
		// and the checked state must come from the data rather than from the old view.
		row(feed, 3);
		PointButton shown = (PointButton) row(feed, 0).findViewById(R.id.articleList_point);
		assertEquals("1", shown.getText().toString());
		assertTrue(shown.isChecked());
	}

	@Test
	public void aCommentFromARowShowsInTheDetailsListAndCount() throws Exception {
		MainActivity main = findTab();
		AbsListView feed = TeachersTraineesMakersTest.filled(main, R.id.sch_find_PullToRefreshListViewEpair);
		// Row 3 is the oldest post, POSTS[0], which starts with two comments.
		row(feed, 3).findViewById(R.id.articleList_comment).performClick();
		FindXiangQingActivity detail = AppStart.next(main, FindXiangQingActivity.class);
		View screen = detail.getWindow().getDecorView();
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.newsDetail_commentContainer);
		AppStart.idleUntil(() -> comments.getChildCount() == 2);
		assertEquals(POSTS[0], text(screen, R.id.find_content));
		assertTrue(text(screen, R.id.find_time), text(screen, R.id.find_time).startsWith("2024-04-1"));
		assertEquals("2", text(screen, R.id.navComment_comment));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.find_inputContainer).getVisibility());

		// An empty input is refused on the device with a toast; input made only of spaces is sent
		// and refused by the server, whose answer must also close the progress dialog.
		detail.findViewById(R.id.find_send).performClick();
		assertEquals("亲，填写你想评论的哦", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.find_input)).setText("  ");
		detail.findViewById(R.id.find_send).performClick();
		AppStart.idleUntil(() -> "请填写评论内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("the server's refusal closes the progress dialog", ShadowDialog.getLatestDialog().isShowing());
		((EditText) detail.findViewById(R.id.find_input)).setText("构图很棒");
		detail.findViewById(R.id.find_send).performClick();
		AppStart.idleUntil(() -> comments.getChildCount() == 3);
		// The new comment is added at the top, as child 0, with the signed-in user's name, and the
		// count rises from 2 to 3.
		assertEquals("构图很棒", text(comments.getChildAt(0), R.id.newsDetail_connect));
		assertEquals("小明", text(comments.getChildAt(0), R.id.newsDetail_nickName));
		assertEquals("3", text(screen, R.id.navComment_comment));
		assertEquals("构图很棒", StubServer.table("articleComments").getJSONObject(2).getString("content"));

		detail.findViewById(R.id.titleSecond_left).performClick();
		// After the left title button, back brings the feed forward; its reload must show the
		// comment count of 3 on the oldest post's row.
		AppStart.back(detail);
		AppStart.idleUntil(() -> TeachersTraineesMakersTest.count(feed) == 4);
		assertEquals("3", text(row(feed, 3), R.id.articleList_comment));
	}

	@Test
	public void aCameraPhotoComesToThePublishScreenMadeAnewWhileTheCameraWasOpen() throws Exception {
		MainActivity main = findTab();
		main.findViewById(R.id.sch_find_right).performClick();
		ArticlePublishActivity publish = AppStart.next(main, ArticlePublishActivity.class);
		GridView photos = (GridView) publish.findViewById(R.id.publish_gdPhoto);
		// With no photos yet, the grid holds only the add cell, at position 0.
		photos.performItemClick(row(photos, 0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.multi_popup_camera).performClick();
		// get rather than peek takes the for-result entry, giving the request code that has to be
		// passed to the rebuilt screen.
		IntentForResult shot = shadowOf(publish).getNextStartedActivityForResult();
		image(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// recreate rebuilds the screen from its saved state, as when the system drops it while the
		// camera is open; the result then reaches the new instance, and two cells prove the
		// pending photo path survived.
		ArticlePublishActivity again = AppStart.recreate(publish);
		shadowOf(again).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
		assertEquals(2, ((GridView) again.findViewById(R.id.publish_gdPhoto)).getAdapter().getCount());
	}

	@Test
	public void leavingTheRegisterScreenOfALoginAskedForByAPostKeepsThePost() throws Exception {
		// No sign-in here: opening a post's detail as a guest leads the detail screen to start the
		// login screen, which is why login is pulled from detail.
		MainActivity main = AppStart.start();
		main.findViewById(R.id.tab_find).performClick();
		AbsListView feed = TeachersTraineesMakersTest.filled(main, R.id.sch_find_PullToRefreshListViewEpair);
		row(feed, 0).performClick();
		FindXiangQingActivity detail = AppStart.next(main, FindXiangQingActivity.class);
		UserLoginActivity login = AppStart.next(detail, UserLoginActivity.class);
		login.findViewById(R.id.tv_zhuce).performClick();
		UserRegisterActivity reg = AppStart.next(login, UserRegisterActivity.class);
		reg.findViewById(R.id.titleSecond_left).performClick();
		// Leaving the register screen must leave both the login screen and the post's detail open
		// beneath it.
		AppStart.back(reg);
		assertFalse(login.isFinishing());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void publishingEmptyTextShowsTheMessageAndSendsNothing() throws Exception {
		MainActivity main = findTab();
		main.findViewById(R.id.sch_find_right).performClick();
		ArticlePublishActivity publish = AppStart.next(main, ArticlePublishActivity.class);
		((EditText) publish.findViewById(R.id.publish_inputcontent)).setText("   ");
		publish.findViewById(R.id.titleSecond_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请填写帖子内容", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		assertEquals(4, StubServer.table("articles").size());
	}

	@Test
	public void afterAPullUpPastTheLastPageAPublishedPostReloadsTheFeedFromTheFirstPage() throws Exception {
		MainActivity main = findTab();
		AbsListView feed = TeachersTraineesMakersTest.filled(main, R.id.sch_find_PullToRefreshListViewEpair);
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.sch_find_PullToRefreshListViewEpair);
		feed.setSelection(4); // the last row
		shadowOf(Looper.getMainLooper()).idle();
		TeachersTraineesMakersTest.pull(ptr, -600); // page 2 has nothing
		// The failed page adds nothing, so the feed keeps four rows.
		AppStart.idleUntil(() -> !ptr.isRefreshing());
		assertEquals(4, TeachersTraineesMakersTest.count(feed));

		main.findViewById(R.id.sch_find_right).performClick();
		ArticlePublishActivity publish = AppStart.next(main, ArticlePublishActivity.class);
		((EditText) publish.findViewById(R.id.publish_inputcontent)).setText("今天练了一页字帖");
		publish.findViewById(R.id.titleSecond_right).performClick();
		AppStart.idleUntil(publish::isFinishing);
		AppStart.back(publish);
		// Even after the pull ran past the last page, the reload starts from page 1, so the new
		// post is row 0 of five.
		AppStart.idleUntil(() -> TeachersTraineesMakersTest.count(feed) == 5);
		assertEquals(5, TeachersTraineesMakersTest.count(feed));
		assertEquals("今天练了一页字帖", text(row(feed, 0), R.id.articleList_articleContent));
	}
}
