/*
 * Shows a paged, pull-to-refresh list of store products for one category name from the hosting
 * activity's intent. It uses the same view switching and page rollback as ChuangKeFragment. Each
 * successful reply is parsed into StoreBean objects with fastjson. Pages are appended to
 * mCourceBeans while it holds rows, and pulling down clears it first so that page 1 starts a fresh
 * list.
 */
package com.branedor.school.fragment;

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
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.adapter.ChuangKeXIangMuAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.StoreBean;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class ChuangKeXiangMuFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private boolean isFristLoad = true;
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	
	private ChuangKeXIangMuAdapter mCourceListAdapter;
	
	private String courceName = "";
	/**
	 * Next page to ask for. Pull down sets it to 1, pull up adds 1, and a failed request takes 1
	 * back but never below 1.
	 */
	private int page = 1;
	private boolean isCourceName = false;
	/**
	 * Rows shown so far. After the first non-empty page it can be the very list fastjson returned,
	 * and later pages grow that list in place.
	 */
	private List<StoreBean> mCourceBeans = new ArrayList<StoreBean>();
	
	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_ckxm;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mRefreshList = (PullToRefreshListView) viewContainer.findViewById(R.id.courceList_PullToRefreshListViewEpair);
		loading = (ProgressBar) viewContainer.findViewById(R.id.courceList_loading);
		refreshBtn = (Button) viewContainer.findViewById(R.id.courceList_refresh);
		mCourceListAdapter = new ChuangKeXIangMuAdapter(getActivity());
		mRefreshList.setAdapter(mCourceListAdapter);
	}
	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLayoutParams().height = ScreenAdapterProxy.getMainContentHeight();
	}
	
	@Override
	protected void getBundle() {
		super.getBundle();
		Bundle bundle = getActivity().getIntent().getExtras();
		// Without extras there is no category to load, so the hosting activity is closed. The keys
		// read are storeListName and isName.
		if(bundle == null) {
			getActivity().finish();
		} else {
			if(bundle.containsKey("storeListName")) {
				courceName = bundle.getString("storeListName");
			}
			
			if(bundle.containsKey("isName")) {
				isCourceName = bundle.getBoolean("isName");
			}
			
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;
			@Override
			public void onClick(View view) {
				// Taps within Constant.jumpLongTime milliseconds of the last accepted one are
				// ignored. An accepted tap resets isFristLoad so the spinner shows, while page and
				// rows stay as they were.
				if(System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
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
		// Loads only when isName was true and storeListName was non-empty.
		if(isCourceName && !courceName.equals("")) {
			populateDataByName();
		}
	}
	
	public void populateDataByName() {
		showListViewType(null, loading);

		ServerProxy.getProductListByCategoryName (courceName, String.valueOf(page), new Response.Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult result) {
						if (result.getResult() == Constant.OP_SUCCESS) {
							List<StoreBean> storeBeans = JSON.parseArray(result.getResponseResult(), StoreBean.class);
							showListViewType(mRefreshList, null);
							showToast("个数：" + storeBeans.size());
							// The merge depends on what is already shown, not on page. With 10
							// rows shown, a page of 6 makes 16; with no rows shown, the reply
							// becomes the list, even when it is empty.
							if(mCourceBeans.size() > 0) {
								if(storeBeans.size() > 0) {
									mCourceBeans.addAll(storeBeans);
								}
							} else {
								mCourceBeans = storeBeans;
							}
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
						// From page 4 a failure leaves page 3, so the next pull up asks for page 4
						// again.
						page = Math.max(1, page - 1);
						showListViewType(null, null);
						showToast("异常");
						Logger.i("netdata", "异常");
					}
				});

	}
	
	private void showListViewType(PullToRefreshListView lv, ProgressBar pb) {

		if(lv != null) {

			isFristLoad = false;
		}

		// After data has arrived isFristLoad is false, so later errors still leave the list
		// visible and hide the spinner and retry button.
		if(!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else {
			if(lv != null) {
				loading.setVisibility(View.INVISIBLE);
				lv.setVisibility(View.VISIBLE);
			} else if (lv == null && pb != null){
				if(mRefreshList.getVisibility() == View.VISIBLE) {
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if(pb.getVisibility() != View.VISIBLE) {
					pb.setVisibility(View.VISIBLE);
				}
			} else {
				// The first load failed, so the list and spinner give way to the retry button.
				// isFristLoad stays true, so the next attempt shows the spinner again.
				if(mRefreshList.getVisibility() == View.VISIBLE) {
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if(loading.getVisibility() == View.VISIBLE) {
					loading.setVisibility(View.INVISIBLE);
				}
				if(refreshBtn.getVisibility() != View.VISIBLE) {
					refreshBtn.setVisibility(View.VISIBLE);
					isFristLoad = true;
				}
				
			}
		}
	}

	
	private void refreshComplete() {
		if(mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Clearing before the request makes the success branch treat the reply as a fresh list
		// instead of appending it to old rows.
		mCourceBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		populateData();
	}
}
