/*
 * Shows a paged list of activities for the user's city in a pull-to-refresh list, loaded from the
 * server through ServerProxy.getActivityList. pageAct, mOtherActivityBeans and isFristLoad are
 * shared between the request callbacks, the pull listeners and showListViewType. Pulling down
 * resets to page 1 and clears the list, pulling up moves to the next page and appends its results,
 * and a failed request moves the page back. showListViewType decides whether the list, a
 * full-screen progress bar or a retry button is visible, with isFristLoad separating a screen that
 * has shown nothing yet from one that already has its list.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.HomeActivityAdapter1;
import com.branedor.school.bean.OtherActivityBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class HomeJCHDActivity extends TitleSecondActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private TitleSecondManager titleSecondManager;
	
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	private TextView title;
	
	/**
	 * True until a successful response has made the list visible; while it is true, loading and
	 * failure replace the list with the progress bar or the retry button.
	 */
	private boolean isFristLoad = true; // 是否第一次加载调结果
	private HomeActivityAdapter1 mHomeActivityAdapter;
	/**
	 * Page number sent with the next request, starting at 1.
	 */
	private int pageAct = 1;
	/**
	 * Copied once when the activity is created, so a later change to SchoolContext.cityId is not
	 * picked up by this screen.
	 */
	private int cityId = SchoolContext.cityId; // 用户选择城市ID
	private List<OtherActivityBean> mOtherActivityBeans = new ArrayList<OtherActivityBean>();
	
	@Override
	protected void findViews() {
		super.findViews();
		
		mRefreshList = (PullToRefreshListView)findViewById(R.id.courceList_PullToRefreshListViewEpair);
		loading = (ProgressBar)findViewById(R.id.courceList_loading);
		refreshBtn = (Button)findViewById(R.id.courceList_refresh);
		title = (TextView)findViewById(R.id.titleSecond_center);
		
		title.setText(getStringByResId(R.string.home_jchd));
		
		mHomeActivityAdapter = new HomeActivityAdapter1(getActivity());
		mRefreshList.setAdapter(mHomeActivityAdapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLayoutParams().height = ScreenAdapterProxy.getContentHeight();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			private long lastClick = 0;
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Forces the full-screen loading state, so the progress bar replaces the retry
					// button while the retry runs.
					isFristLoad = true;
					populateData();
				}
			}
		});
	}
	
	@Override
	protected void populateData() {
		super.populateData();
		// With isFristLoad false this leaves the list as it is, so a pull refresh keeps the rows
		// on screen while the request runs.
		showListViewType(null, loading);
		ServerProxy.getActivityList(String.valueOf(pageAct), String.valueOf(cityId), new Response.Listener<ResponseResult>() {
			
			@Override
			public void onResponse(ResponseResult response) {
				if(response.getResult() == Constant.OP_SUCCESS){
					Logger.i("netdata", "精彩活动："+response.toString());
					List<OtherActivityBean> otherActivityBeans = JSON.parseArray(response.getResponseResult(),OtherActivityBean.class);
					// A success with no list in it is an empty page.
					if (otherActivityBeans == null) {
						otherActivityBeans = new ArrayList<OtherActivityBean>();
					}
					showListViewType(mRefreshList, null);
					// The first page becomes the list itself and later pages are appended.
					// Example: page 1 returns 10 items, a pull-up fetches page 2 with 10 more, and
					// the adapter then holds 20.
					if(mOtherActivityBeans.size() > 0){
						if(mOtherActivityBeans.size() > 0){
							mOtherActivityBeans.addAll(otherActivityBeans);
						}
					} else {
						mOtherActivityBeans = otherActivityBeans;
					}
					mHomeActivityAdapter.refreshData(mOtherActivityBeans,HomeActivityAdapter1.HomeType.ACTIVITY);
					showToast("精彩活动个数："+mOtherActivityBeans.size());
				} else {
					// A non-success result is handled like a network error, including stepping
					// pageAct back.
					showListViewType(null, null);
					showToast(response.getMessage());
				}
				refreshComplete();
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				refreshComplete();
				showListViewType(null, null);
				showToast("精彩活动："+"异常");
				Logger.i("netdata", "精彩活动："+"异常");
			}
		});
	}
	
	/**
	 * 根据数据加载情况，显示ListView，或者监视器，或者重新努力加载按钮
	 * 
	 * @param mRefresh
	 * @param mLoading
	 */
	private void showListViewType(PullToRefreshListView mRefresh, ProgressBar mLoading) {
		if (mRefresh != null) {
			isFristLoad = false;
		}
		// Both null: the request failed, so a pull-up asks for the same page again.
		if (mRefresh == null && mLoading == null && pageAct > 1) {
			pageAct--;
		}
		if (!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else {
			if (mRefresh != null) {
				loading.setVisibility(View.INVISIBLE);
				mRefresh.setVisibility(View.VISIBLE);
			} else if(mRefresh == null && mLoading != null){
				if(mRefreshList.getVisibility() == View.VISIBLE){
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if(mLoading.getVisibility() != View.VISIBLE){
					mLoading.setVisibility(View.VISIBLE);
				}
			} else {
				if(mRefreshList.getVisibility() == View.VISIBLE){
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if(loading.getVisibility() == View.VISIBLE){
					loading.setVisibility(View.INVISIBLE);
				}
				if(refreshBtn.getVisibility() != View.VISIBLE){
					refreshBtn.setVisibility(View.VISIBLE);
					isFristLoad = true;
				}
			}
		}
	}
	
	/**
	 * 结束列表的刷新状态
	 */
	private void refreshComplete(){
		// Only a running pull gesture needs ending; loads started by the retry button do not start
		// one.
		if(mRefreshList != null){
			if(mRefreshList.isRefreshing()){
				mRefreshList.onRefreshComplete();
			}
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starts over from page 1, and the list is emptied first so the response replaces the rows
		// instead of being appended to them.
		pageAct = 1;
		mOtherActivityBeans.clear();
		populateData();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the next page; the counter goes up before the request and back down if
		// it fails.
		pageAct++;
		populateData();
	}
	
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}
	
	private Activity getActivity(){
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_homejchd;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return HomeJCHDActivity.class;
	}
	

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}
}
