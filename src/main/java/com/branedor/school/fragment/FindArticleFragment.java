/*
 * Shows a paged article list in a pull-to-refresh list, loaded through ServerProxy.getArticleList
 * with the second argument 0 and the current page. Every load goes through populateListData. It
 * shows the spinner, then either merges the parsed page into mArticleBeans or shows the retry
 * button. The page field and the list are shared by the pull handlers, the retry button and
 * populateResultData. Pull-down and populateResultData restart from page 1 with an empty list, and
 * pull-up moves to the next page.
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
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.adapter.ArticleListAdapter;
import com.branedor.school.bean.ArticleBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class FindArticleFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	/**
	 * True until the first successful reply. While it is true, a pending load hides the list and
	 * shows the spinner, and a failure shows the retry button. Once it is false, the list stays
	 * visible whatever the outcome.
	 */
	private boolean isFristLoad = true;
	private ArticleListAdapter mArticleListAdapter;
	private List<ArticleBean> mArticleBeans = new ArrayList<ArticleBean>();
	private int page = 1;

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_find_article;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mRefreshList = (PullToRefreshListView) viewContainer.findViewById(R.id.sch_find_PullToRefreshListViewEpair);
		loading = (ProgressBar) viewContainer.findViewById(R.id.sch_find_loading);
		refreshBtn = (Button) viewContainer.findViewById(R.id.sch_find_refresh);
		// init
		mArticleListAdapter = new ArticleListAdapter(getActivity());
		mRefreshList.setAdapter(mArticleListAdapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		// 设置下拉刷新模式
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLayoutParams().height = ScreenAdapterProxy.getMainContentHeight() - ScreenAdapter.getIntance().computeWidth(83);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			// Clicks closer to the last accepted one than Constant.jumpLongTime are dropped, so
			// one quick double tap cannot start two requests.
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Setting isFristLoad back to true lets showListViewType show the spinner
					// again; page is unchanged, so the last page tried is requested again.
					isFristLoad = true;
					populateData();
				}
			}
		});
	}

	@Override
	protected void populateData() {
		super.populateData();
		populateListData();
	}
	
	public void populateResultData(){
		// Starts again from page 1; the empty list makes the next success replace the data rather
		// than append, and the adapter, which shares that list, is told it is empty.
		page = 1;
		mArticleBeans.clear();
		mArticleListAdapter.notifyDataSetChanged();
		populateListData();
	}
	
	/**
	 * Requests the current page. Both callbacks end by stopping the pull indicator through
	 * refreshComplete.
	 */
	public void populateListData(){
		showListViewType(null, loading);
		ServerProxy.getArticleList("", String.valueOf(0), String.valueOf(page), new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<ArticleBean> articleBeans = JSON.parseArray(response.getResponseResult(), ArticleBean.class);
					Logger.i("netdata", "帖子列表："+articleBeans.size());
					showToast("个数："+articleBeans.size());
					showListViewType(mRefreshList, null);
					// An empty list (first load, pull-down or populateResultData) takes the parsed
					// list as is. Otherwise the page is appended: 10 rows plus a page of 10 gives
					// 20, while an empty page leaves the 10.
					if(mArticleBeans.size()>0){
						if(articleBeans.size()>0)
							mArticleBeans.addAll(articleBeans);
					}else{
						mArticleBeans = articleBeans;
					}
					mArticleListAdapter.refreshData(mArticleBeans);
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
				showListViewType(null, null);
				refreshComplete();
				// A network error steps page back like a failed result: a pull-up from page 2 to 3
				// that fails leaves page at 2, and page 1 stays 1.
				page = Math.max(1, page - 1);
				showToast("请检查网络环境");
				Logger.i("netdata", "帖子列表：异常");
			}
		});
	}
	
	/**
	 * A non-null lv means success, a non-null pb means loading, and both null means failure. After
	 * the first success all three calls keep the list shown and the spinner and button hidden.
	 */
	private void showListViewType(PullToRefreshListView lv, ProgressBar pb) {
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
	 * Ends the pull animation only if a pull started this load; after a retry-button load it does
	 * nothing.
	 */
	private void refreshComplete() {
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		mArticleBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If this page fails, the callbacks step page back, so the same page is requested on the
		// next pull-up.
		page += 1;
		populateData();
	}

}
