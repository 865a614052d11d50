/*
 * Shows a paged course list in a pull-to-refresh list, loading each page through
 * ServerProxy.getLXSCourceList with only the page number. populateData is the only load path:
 * pull-down, pull-up and the retry button set page and call it. It shows the spinner, then either
 * rebuilds mCourceBeans and passes it to the adapter or shows the retry button. Failures step page
 * back by one, never below 1, so the same page is requested next time.
 */
package com.branedor.school.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.adapter.CourceListAdapter;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged course list for a fixed category. Page 1 replaces the list; a pull-up adds the next page
 * after the rows shown.
 */
public class LXSCourceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	private int page = 1;
	private long categoryid = 7L;
	/**
	 * True until a load succeeds. While it is true, loading hides the list behind the spinner and
	 * a failure shows the retry button; after a success, the list stays shown.
	 */
	private boolean isFristLoad = true;
	private CourceListAdapter mCourceListAdapter;
	private List<CourceBean> mCourceBeans = new ArrayList<CourceBean>();

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_lxs_cource;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mRefreshList = (PullToRefreshListView) viewContainer.findViewById(R.id.lxsCourse_PullToRefreshListViewEpair);
		loading = (ProgressBar) viewContainer.findViewById(R.id.lxsCourse_loading);
		refreshBtn = (Button) viewContainer.findViewById(R.id.lxsCourse_refresh);
		// init
		mCourceListAdapter = new CourceListAdapter(getActivity());
		mRefreshList.setAdapter(mCourceListAdapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		// 设置下拉刷新模式
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLayoutParams().height = ScreenAdapterProxy.getContentHeight();
	}

	@Override
	protected void populateData() {
		super.populateData();
		showListViewType(null, loading);
		ServerProxy.getLXSCourceList(String.valueOf(page), new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<CourceBean> beans = JSON.parseArray(response.getResponseResult(), CourceBean.class);
					showListViewType(mRefreshList, null); // 成功--只显示列表
					
					// Page 1 replaces the list; a later page comes after the rows shown.
					if (page > 1) {
						// Example: 10 rows are shown and page 2 returns 8, so the new list holds
						// the old 10 followed by the 8. The parsed list then becomes the field.
						beans.addAll(0, mCourceBeans);
					}
					mCourceBeans = beans;
					mCourceListAdapter.refreshData(mCourceBeans);
					// Shows the list view's current height, in pixels, as a toast.
					showToast("adapter 高度：" + mRefreshList.getHeight());
				} else {
					showListViewType(null, null);
					showToast(response.getMessage());
					page = Math.max(1, page - 1); // a failed page is asked for again
				}
				refreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				refreshComplete();
				// A pull-up from page 2 to 3 that fails leaves page at 2, and a failed page 1
				// stays 1.
				page = Math.max(1, page - 1);
				showListViewType(null, null);
				showToast("异常");
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// Clicks within Constant.jumpLongTime of the last accepted one are dropped, so one
				// double tap sends one request.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Restores the spinner-only view; page is unchanged, so the last page tried is
					// requested again.
					isFristLoad = true;
					populateData();
				}
			}
		});
	}

	// 三种情况，成功，出错，加载中
	private void showListViewType(PullToRefreshListView lv, ProgressBar pb) {
		// A non-null lv is the success case and also clears isFristLoad. From then on, every call,
		// loading and failure included, keeps the list visible and hides the spinner and button.
		if (lv != null) {
			isFristLoad = false;
		}
		if (!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else {
			if (lv != null) {
				loading.setVisibility(View.INVISIBLE);
				lv.setVisibility(View.VISIBLE);
			} else if (lv == null && pb != null) {
				if (mRefreshList.getVisibility() == View.VISIBLE)
					mRefreshList.setVisibility(View.INVISIBLE);
				if (pb.getVisibility() != View.VISIBLE)
					pb.setVisibility(View.VISIBLE);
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
	}

	/**
	 * Ends the pull animation only when a pull started the load; after a retry-button load it does
	 * nothing.
	 */
	private void refreshComplete() {
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No clearing is needed here, because a successful page 1 replaces mCourceBeans; if it
		// fails, the rows already shown stay.
		page = 1;
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page goes up by one here; nothing checks whether the server has more pages.
		page += 1;
		populateData();
	}

}
