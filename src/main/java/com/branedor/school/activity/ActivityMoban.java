/*
 * Shows a paged list of articles in a pull-to-refresh list, with a spinner while the first page
 * loads and a retry button when loading fails. Pull-down resets to page 1 and clears the list,
 * pull-up moves to the next page, and both call populateData, which requests that page and appends
 * what comes back. showListViewType decides which of list, spinner and retry button is visible,
 * using the isFristLoad flag that it and the retry button both change.
 */
package com.branedor.school.activity;

import android.app.Activity;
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
import com.branedor.school.adapter.ArticleListAdapter;
import com.branedor.school.bean.ArticleBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class ActivityMoban extends TitleSecondActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ArticleListAdapter mArticleListAdapter;
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	/**
	 * True until a response fills the list; while true, showListViewType shows the spinner or the
	 * retry button instead of the list.
	 */
	private boolean isFristLoad = true;
	/**
	 * Holds every page loaded so far; each successful non-empty page is appended, and pull-down
	 * clears it.
	 */
	private List<ArticleBean> mArticleBeans = new ArrayList<ArticleBean>();
	/**
	 * One-based page number sent with the request; it is stepped back when a request fails, e.g. a
	 * failed pull-up from 2 to 3 returns it to 2, so the next pull-up asks for 3 again.
	 */
	private int page = 1;

	@Override
	protected void findViews() {
		super.findViews();
		mRefreshList = (PullToRefreshListView) findViewById(R.id.sch_find_PullToRefreshListViewEpair);
		loading = (ProgressBar) findViewById(R.id.sch_find_loading);
		refreshBtn = (Button) findViewById(R.id.sch_find_refresh);
		mArticleListAdapter = new ArticleListAdapter(getActivity());
		mRefreshList.setAdapter(mArticleListAdapter);

	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			// Kept inside the anonymous listener, so the debounce belongs to this button alone;
			// taps within Constant.jumpLongTime of the last accepted tap are ignored.
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				long now = System.currentTimeMillis();
				if (now - lastClick < Constant.jumpLongTime)
					return;
				lastClick = now;
				// Forces the spinner branch of showListViewType, so a retry hides the list and
				// shows the spinner again.
				isFristLoad = true;
				populateData();
			}
		});

	}

	@Override
	protected void populateData() {
		super.populateData();
		showListViewType(null, loading);
		// The page number travels as text; the two leading arguments are the same on every call.
		ServerProxy.getArticleList("1", "1", String.valueOf(page),new Response.Listener<ResponseResult>() {

			@Override
			public void onResponse(ResponseResult response) {
				int resultCode = response.getResult();
				if (resultCode == Constant.OP_SUCCESS) {
					List<ArticleBean> newsBeans = JSON.parseArray(
							response.getResponseResult(), ArticleBean.class);
					// A success with no list in it is an empty page.
					if (newsBeans == null)
						newsBeans = new ArrayList<ArticleBean>();

					Logger.i("netdata", "帖子列表：" + newsBeans.size());
					ActivityMoban.this.showToast("个数：" + newsBeans.size());

					// Passing the list marks the first load as done, so from now on failures keep
					// the list on screen instead of showing the retry button.
					showListViewType(mRefreshList, null);
					// Non-empty pages are appended; an empty first page replaces the list with the
					// empty result, and an empty later page leaves what is shown unchanged, e.g.
					// page 3 returning nothing keeps pages 1 and 2.
					if (newsBeans.size() > 0) {
						if (newsBeans.size() > 0) {
							mArticleBeans.addAll(newsBeans);
						}
					} else if (page == 1)
						mArticleBeans = newsBeans;
					mArticleListAdapter.refreshData(mArticleBeans);
				} else {
					showListViewType(null, null);
					showToast(response.getMessage());
				}
				// Called on both result codes so the pull indicator stops either way; it does
				// nothing when no pull is in progress.
				refreshComplete();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Both arguments null counts as a failure, which steps page back before the
				// visibility is chosen.
				showListViewType(null, null);
				refreshComplete();
				ActivityMoban.this.showToast("帖子列表：异常");
				Logger.i("netdata", "帖子列表：异常");
			}
		});
	}

	/**
	 * @param mRefreshList2
	 *            列表
	 * @param activityLinearLoading
	 *            刷新view，菊花
	 */
	private void showListViewType(PullToRefreshListView mRefreshList2,
			ProgressBar activityLinearLoading) {
		// Branches in order: while isFristLoad is false the list stays shown; a list argument on
		// first load reveals it; a spinner argument on first load shows the spinner; otherwise the
		// retry button appears and the next request counts as a first load again.
		if (mRefreshList2 != null)
			isFristLoad = false;
		// Both null: the request failed, so a pull-up asks for the same page again.
		if (mRefreshList2 == null && activityLinearLoading == null && page > 1)
			page--;
		if (!isFristLoad) // 不是第一次请求数据了
		{
			mRefreshList.setVisibility(View.VISIBLE); // 显示ListView
			loading.setVisibility(View.INVISIBLE); // 隐藏菊花
			refreshBtn.setVisibility(View.INVISIBLE); // 隐藏refreshBtn
		} else if (mRefreshList2 != null) // 是否有返回ListView，第一次过来也有可以是第1页，或者是上拉加载或者是下拉刷新，需要显示ListView
		{
			loading.setVisibility(View.INVISIBLE); // 隐藏菊花
			mRefreshList2.setVisibility(View.VISIBLE); // 更新ListView并显示
		} else if (mRefreshList2 == null && activityLinearLoading != null) // 第一次过来，显示加载中
		{
			if (mRefreshList.getVisibility() == View.VISIBLE)
				mRefreshList.setVisibility(View.INVISIBLE);

			if (activityLinearLoading.getVisibility() != View.VISIBLE)
				activityLinearLoading.setVisibility(View.VISIBLE);
		} else {
			if (mRefreshList.getVisibility() == View.VISIBLE)
				mRefreshList.setVisibility(View.INVISIBLE);
			if (loading.getVisibility() == View.VISIBLE)
				loading.setVisibility(View.INVISIBLE);
			if (refreshBtn.getVisibility() != View.VISIBLE) {
				refreshBtn.setVisibility(View.VISIBLE);
				isFristLoad = true;
			}
		}

	}

	public ActivityMoban getActivity() {
		return this;
	}

	private void refreshComplete() {
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 and emptying the list makes the response replace the content instead
		// of adding to it.
		page = 1;
		mArticleBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request; showListViewType lowers it again if the request fails.
		page++;
		populateData();
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return ActivityMoban.class;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Returns a new manager on each call; this class keeps no reference to it.
		return new TitleSecondManager(getActivity());
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_articletype;
	}

}
