/*
 * Lists the videos of one course, chosen by the courseId extra, in a pull-to-refresh list with a
 * spinner for the first load and a retry button on failure. getBundle reads the extras,
 * getTitleStoreManager creates the title manager that findViews, formatViews and setListener then
 * use, and populateData requests the course's videos and hands the JSON to processData.
 * showListViewType follows the same visibility rules as the article list screen but never changes
 * page.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.AddCourseAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserAddVedioBean;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class AddCourseActivity extends TitleSecondActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Read from the extras and sent with every request; stays 0 if the extra is missing.
	 */
	private int courseId;
	private String courseName;
	private ProgressBar loading;
	private PullToRefreshListView mListView;
	private Button applyList_refresh;
	/**
	 * Replaced by the parsed list while empty and appended to otherwise; pull-down clears it.
	 */
	private List<UserAddVedioBean> userCourceBean = new ArrayList<UserAddVedioBean>();
	private AddCourseAdapter mAddCourseAdapter;
	/**
	 * Assigned only in getTitleStoreManager, so that call must come before findViews, formatViews
	 * and setListener, or they fail on a null manager.
	 */
	private TitleSecondManager titleSecondManager;
	/**
	 * Changed by pulls but not passed to the request, which sends only the course id.
	 */
	private int page = 1;

	private boolean isFristLoad = true;

	@Override
	protected void getBundle() {
		super.getBundle();
		Bundle extra = getIntent().getExtras();
		// Without extras there is no course to show, so the screen closes.
		if (extra == null) {
			getActivity().finish();
		} else {
			if (extra != null && extra.containsKey("courseId")) {
				this.courseId = extra.getInt("courseId");
			}
			if (extra != null && extra.containsKey("courseId")) {
				this.courseName = extra.getString("courseName");
			}
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		loading = (ProgressBar) findViewById(R.id.addCourse_loading);
		mListView = (PullToRefreshListView) findViewById(R.id.addCourse_PullToRefreshListViewEpair);
		applyList_refresh = (Button) findViewById(R.id.addCourse_refresh);
		// If formatViews runs after this, its fixed title replaces the course name set here.
		titleSecondManager.refreshTitle(courseName);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter is created here but attached to the list only in processData, after a
		// successful response.
		mAddCourseAdapter = new AddCourseAdapter(this);
		titleSecondManager.refreshTitle("其他课程");
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleSecondManager
				.setOnTitleLeftLister(new TitleSecondManager.OnTitleLeftListener() {

					@Override
					public void onLeftListener() {
						finish();
					}
				});
		applyList_refresh.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// Taps within Constant.jumpLongTime of the last accepted tap are ignored, so a
				// burst of taps starts one request.
				if (System.currentTimeMillis() - lastClick < Constant.jumpLongTime)
					return;
				lastClick = System.currentTimeMillis();
				// Set so showListViewType takes the spinner branch again for the retry.
				isFristLoad = true;
				populateData();
			}
		});
	}

	@Override
	protected void populateData() {
		// There is no super call, so nothing from the parent's populateData runs here.
		showListViewType(null, loading);
		ServerProxy.getVedioListByCourseId(String.valueOf(courseId),
				new Response.Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						int resultCode = response.getResult();
						if (resultCode == Constant.OP_SUCCESS) {
							// The raw result string goes to processData, which parses, merges and
							// displays it.
							processData(response.getResponseResult());

						} else {
							showListViewType(null, null);
							showToast(response.getMessage());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Both null shows the retry button on a first load, or keeps the list
						// visible once a load has succeeded.
						showListViewType(null, null);
						refreshComplete();
					}
				});

	}

	private void processData(String responseResult) {
		// The list is shown whatever this parse yields, including no items.
		List<UserAddVedioBean> courceBeans = JSON.parseArray(responseResult,
				UserAddVedioBean.class);
		showListViewType(mListView, null);
		// With an empty current list the parsed list is adopted as it is, so after a pull-down,
		// which clears it, the response replaces the content; with items present, a non-empty
		// response is appended, e.g. 5 shown plus 5 received gives 10.
		if (userCourceBean.size() > 0) {
			if (courceBeans.size() > 0) {
				userCourceBean.addAll(courceBeans);
			}
		} else
			userCourceBean = courceBeans;
		mAddCourseAdapter.refreshData(userCourceBean);
		// Attaching the adapter on every response makes the list show the refreshed data,
		// including the first load, when no adapter was set yet.
		mListView.setAdapter(mAddCourseAdapter);
		refreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Emptying the list makes processData take its replace branch for the next response.
		userCourceBean.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		populateData();

	}

	private void refreshComplete() {
		if (mListView != null && mListView.isRefreshing()) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Same four branches as the article list: the list stays shown once a load succeeded, is
	 * revealed when passed on first load, the spinner shows when passed on first load, and
	 * otherwise the retry button appears with the first-load flag set again.
	 */
	private void showListViewType(PullToRefreshListView mRefreshList2,
			ProgressBar activityLinearLoading) {
		if (mRefreshList2 != null)
			isFristLoad = false;
		if (!isFristLoad) // 不是第一次请求数据了
		{
			mListView.setVisibility(View.VISIBLE); // 显示ListView
			loading.setVisibility(View.INVISIBLE); // 隐藏菊花
			applyList_refresh.setVisibility(View.INVISIBLE); // 隐藏refreshBtn
		} else if (mRefreshList2 != null) // 是否有返回ListView，第一次过来也有可以是第1页，或者是上拉加载或者是下拉刷新，需要显示ListView
		{
			loading.setVisibility(View.INVISIBLE); // 隐藏菊花
			mRefreshList2.setVisibility(View.VISIBLE); // 更新ListView并显示
		} else if (mRefreshList2 == null && activityLinearLoading != null) // 第一次过来，显示加载中
		{
			if (mListView.getVisibility() == View.VISIBLE)
				mListView.setVisibility(View.INVISIBLE);

			if (activityLinearLoading.getVisibility() != View.VISIBLE)
				activityLinearLoading.setVisibility(View.VISIBLE);
		} else {
			if (mListView.getVisibility() == View.VISIBLE)
				mListView.setVisibility(View.INVISIBLE);
			if (loading.getVisibility() == View.VISIBLE)
				loading.setVisibility(View.INVISIBLE);
			if (applyList_refresh.getVisibility() != View.VISIBLE) {
				applyList_refresh.setVisibility(View.VISIBLE);
				isFristLoad = true;
			}
		}

	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Stores the manager as well as returning it, so the other lifecycle methods can reach it
		// through the field.
		titleSecondManager = new TitleSecondManager(this);
		return titleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_add_course;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return AddCourseActivity.class;
	}

	private Activity getActivity() {
		return this;
	}

}
