/*
 * Shows the signed-in user's activity sign-ups as a paged pull-to-refresh list. populateData asks
 * ServerProxy for one page, using SchoolContext.userId and the page field. The response callback
 * parses the JSON array, merges it into userActivityBean and hands that list to the adapter.
 * Pull-down resets to page 1 and pull-up advances the page, and both call populateData again.
 * showListViewType switches between the spinner, the list and the retry button, using isFristLoad
 * to tell whether any page has been shown yet.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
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
import com.branedor.school.adapter.MyApplyAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserActivityBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:我的报名
 */
public class MyApplyActivity extends TitleSecondActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	/**
	 * Stays true until a page arrives. While true, loading hides the list and a failure shows the
	 * retry button; once false, every state keeps the list visible.
	 */
	private boolean isFristLoad = true;
	private MyApplyAdapter myApplyAdapter;
	private int page=1;
	/**
	 * Rows gathered across pages. The parsed list of a response can replace it outright when it is
	 * empty.
	 */
	private List<UserActivityBean> userActivityBean = new ArrayList<UserActivityBean>();

	@Override
	protected void findViews() {
		super.findViews();
		refreshBtn = (Button) findViewById(R.id.applyList_refresh);
		loading = (ProgressBar) findViewById(R.id.applyList_loading);
		mRefreshList = (PullToRefreshListView) findViewById(R.id.applyList_PullToRefreshListViewEpair);

	}

	@Override
	protected void formatViews() {
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);

		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		myApplyAdapter = new MyApplyAdapter(this);
		mRefreshList.setAdapter(myApplyAdapter);
	}

	@Override
	protected String setTitle() {
		return getStringByResId(R.string.sch_course);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			// Kept per listener instance, so taps closer together than Constant.jumpLongTime
			// milliseconds are dropped.
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// 防点击延时
				if ((System.currentTimeMillis() - lastClick) < Constant.jumpLongTime) {
					return;
				}
				lastClick = System.currentTimeMillis();

				// Forcing the first-load state makes the reload hide the list and show the
				// spinner, as on opening the screen.
				isFristLoad = true;
				populateData();

			}
		});
	}

	@Override
	protected void populateData() {
		// Runs before the request is built, and the request reads SchoolContext.userId at that
		// moment.
		getUserIdToLogin(this);
		populateActList();
	}

	private void populateActList() {
		// The (null, progress) pair is the loading state.
		showListViewType(null, loading);

		ServerProxy.getUserActivityList(String.valueOf(SchoolContext.userId), String.valueOf(page),
				new Response.Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							List<UserActivityBean> datas = JSON.parseArray(response.getResponseResult(), UserActivityBean.class);
							// A success with no list in it is an empty page.
							if (datas == null) {
								datas = new ArrayList<UserActivityBean>();
							}
							showListViewType(mRefreshList, null);
							// When rows are held, a page is appended and an empty page changes
							// nothing; otherwise the parsed list becomes the data. E.g. after
							// pull-down, page 1's 10 rows replace the empty list, then page 2's 5
							// rows make 15.
							if (userActivityBean.size() > 0) {
								if (datas.size() > 0) {
									userActivityBean.addAll(datas);
								}
							} else {
								userActivityBean = datas;
							}
							myApplyAdapter.refreshData(userActivityBean);
						} else {
							// An unsuccessful result takes the same failure path as a network
							// error.
							showListViewType(null, null);
							showToast(response.getMessage());
						}
						// Ends the pull gesture's refreshing state on every outcome, so the next
						// pull can start.
						refreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						Log.e("onErrorResponse", "失败");
					}
				});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Clearing makes the response take the replace branch rather than append to the old rows.
		userActivityBean.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page advances before the request and is rolled back when the request fails.
		page++;
		populateData();
	}

	/**
	 * 刷新停止
	 */
	private void refreshComplete() {
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	/**
	 * The argument pair selects the state: (list, null) means data arrived, (null, spinner) means
	 * loading, and (null, null) means the request failed.
	 */
	private void showListViewType(PullToRefreshListView mList, ProgressBar mProgressBar) {
		if (mList != null) {
			isFristLoad = false;
		}
		// Both null: the request failed, so a pull-up asks for the same page again.
		if (mList == null && mProgressBar == null && page > 1) {
			page--;
		}
		// E.g. page 1 shows 10 rows and a pull-up moves to page 2, which fails. page drops back to
		// 1 and the 10 rows stay visible.
		if (!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else {
			if (mList != null) {
				loading.setVisibility(View.INVISIBLE);
				mList.setVisibility(View.VISIBLE);
			} else {
				if (mList == null && mProgressBar != null) {
					if (mRefreshList.getVisibility() == View.VISIBLE) {
						mRefreshList.setVisibility(View.INVISIBLE);
					}
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				} else {
					if (mRefreshList.getVisibility() == View.VISIBLE) {
						mRefreshList.setVisibility(View.INVISIBLE);
					}
					if (loading.getVisibility() == View.VISIBLE) {
						loading.setVisibility(View.INVISIBLE);
					}
					if (refreshBtn.getVisibility() != View.VISIBLE) {
						refreshBtn.setVisibility(View.VISIBLE);
						isFristLoad = true;
					}
				}
			}
		}
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// The title back button and the hardware back key both report RESULT_OK to the caller
		// before closing.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 返回事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_my_apply;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return MyApplyActivity.class;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		return new TitleSecondManager(MyApplyActivity.this);
	}

}
