/*
 * Shows a paged, pull-to-refresh list of courses for one category name read from the hosting
 * activity's intent. populateData asks ServerProxy for the current page, fastjson turns the reply
 * into CourceBean objects, and the adapter gets the merged list. Pulling down restarts at page 1,
 * pulling up moves on, and a failed request steps the page back. showListViewType switches between
 * spinner, list and retry button, and isFristLoad decides whether a failure may hide the list.
 */
package com.branedor.school.fragment;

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
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.activity.HomeCKActivity;
import com.branedor.school.adapter.CourceListAdapter;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class ChuangKeFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	private HomeCKActivity mHomeCKActivity;
	/**
	 * Next page to request, starting at 1. The pull gestures and failures change it, but the retry
	 * button leaves it as it is.
	 */
	private int page = 1;
	private String courceName = "";
	private CourceListAdapter mCourceListAdapter;
	private boolean isCourceName = false;
	/**
	 * Stays true until a successful response shows the list.
	 */
	private boolean isFristLoad = true;
	private List<CourceBean> mCourceBeans = new ArrayList<CourceBean>();

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_ck;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mRefreshList = (PullToRefreshListView) viewContainer
				.findViewById(R.id.courceList_PullToRefreshListViewEpair);
		loading = (ProgressBar) viewContainer
				.findViewById(R.id.courceList_loading);
		refreshBtn = (Button) viewContainer
				.findViewById(R.id.courceList_refresh);
		mCourceListAdapter = new CourceListAdapter(getActivity());
		mRefreshList.setAdapter(mCourceListAdapter);
	}

	@Override
	protected void getBundle() {
		super.getBundle();
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle == null) {
			getActivity().finish();
		} else {
			if (bundle.containsKey("courceListName")) {
				courceName = bundle.getString("courceListName");
			}

			if (bundle.containsKey("isName")) {
				isCourceName = bundle.getBoolean("isName");
			}

		}
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);

		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(1034);
		mRefreshList.getLayoutParams().height = ScreenAdapterProxy
				.getContentHeight();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View view) {
				// Taps that come within Constant.jumpLongTime milliseconds of the last accepted
				// tap are ignored. An accepted tap sets isFristLoad again, so the spinner shows
				// during the retry instead of the old list.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					isFristLoad = true;
					populateData();
				}
			}
		});
	}

	@Override
	protected void populateData() {
		super.populateData();
		// Without the isName flag, or with an empty name, nothing is requested and the views keep
		// whatever state they already have.
		if (isCourceName && !courceName.equals("")) {
			populateDataByName();
		}
	}

	private void populateDataByName() {
		showListViewType(null, loading);
		ServerProxy.getCourceListByCategoryName(courceName,
				String.valueOf(page), new Response.Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult result) {
						if (result.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", courceName + "类型的课程列表："
									+ result.toString());
							List<CourceBean> courceBeans = JSON.parseArray(
									result.getResponseResult(), CourceBean.class);
							showListViewType(mRefreshList, null);
							showToast(courceName + "类型的课程列表个数："
									+ courceBeans.size());
							// Page 1 replaces the shown list; a later page comes after the rows
							// shown.
							if (page > 1) {
								courceBeans.addAll(0, mCourceBeans);
							}
							// For example, with 10 rows shown and page 2 returning 8, the adapter
							// gets 18 rows with the old 10 first.
							mCourceBeans = courceBeans;
							mCourceListAdapter.refreshData(mCourceBeans);
						} else {
							showListViewType(null, null);
							showToast(result.getMessage());
							page = Math.max(1, page - 1); // a failed page is asked for again
						}
						refreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						// Rolls back the same way as a failed result. From page 3 a failure leaves
						// page 2, so the next pull up asks for page 3 again; page 1 stays 1.
						page = Math.max(1, page - 1);
						showListViewType(null, null);
						showToast(courceName + "类型的课程列表：异常");
						Logger.i("netdata", courceName + "类型的课程列表：异常");
					}
				});
	}

	/**
	 * Chooses the view by which argument is non-null. A list argument means data arrived, and it
	 * clears isFristLoad until the retry button sets it again. While it is clear, every call keeps
	 * the list visible and hides the spinner and retry button, even a call from an error.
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
				if (mRefreshList.getVisibility() == View.VISIBLE) {
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if (pb.getVisibility() != View.VISIBLE) {
					pb.setVisibility(View.VISIBLE);
				}
			} else {
				// No list and no spinner means the first load failed, so the list and spinner are
				// hidden and the retry button is offered.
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

	private void refreshComplete() {
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		populateData();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast requires the fragment to be attached to a HomeCKActivity; any other host
		// throws ClassCastException.
		mHomeCKActivity = (HomeCKActivity) activity;
	}

}
