/*
 * Shows a paged list of headline items from the server, with pull-down to reload from page 1 and
 * pull-up to fetch the next page. populateData sends pageHeanline, cityId and SchoolContext.userId
 * through ServerProxy.getHeadLineList. It parses the JSON result into HeadLineBean objects and
 * passes the accumulated list to the adapter. showListViewType switches among the list, the
 * progress bar and the refresh button depending on whether a page has been shown yet, and it also
 * steps the page number back on failure. The pull callbacks, the retry button and the network
 * callbacks all share pageHeanline, mHeadLineBeans and isFristLoad.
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
import com.branedor.school.bean.HeadLineBean;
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

public class HomeXXTTActivity extends TitleSecondActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	private TextView title;
	
	private TitleSecondManager titleSecondManager;
	
	/**
	 * While this is true, a load hides the list behind the progress bar and a failure shows the
	 * refresh button. Once a page has been shown it becomes false, and the list stays visible
	 * through later loads and failures.
	 */
	private boolean isFristLoad = true;
	private HomeActivityAdapter1 mHomeActivityAdapter;
	
	/**
	 * Page numbers are 1-based. Pull-down resets to 1 and pull-up adds one per request; a failed
	 * request puts the number back.
	 */
	private int pageHeanline = 1;
	/**
	 * The value is copied from SchoolContext.cityId when the activity object is created, so this
	 * screen does not see later changes to SchoolContext.cityId.
	 */
	private int cityId = SchoolContext.cityId;
	private List<HeadLineBean> mHeadLineBeans = new ArrayList<HeadLineBean>();
	
	@Override
	protected void findViews() {
		super.findViews();
		mRefreshList = (PullToRefreshListView)findViewById(R.id.courceList_PullToRefreshListViewEpair);
		loading = (ProgressBar)findViewById(R.id.courceList_loading);
		refreshBtn = (Button)findViewById(R.id.courceList_refresh);
		title = (TextView)findViewById(R.id.titleSecond_center);
		title.setText(getStringByResId(R.string.home_xxtt));
		
		mHomeActivityAdapter = new HomeActivityAdapter1(getActivity());
		mRefreshList.setAdapter(mHomeActivityAdapter);
	}
	
	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set in setListener.
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLayoutParams().height = ScreenAdapterProxy.getContentHeight();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;
			@Override
			public void onClick(View v) {
				// A tap counts only when at least Constant.jumpLongTime ms have passed since the
				// last accepted one.
				if(System.currentTimeMillis() - lastClick >= Constant.jumpLongTime){
					lastClick = System.currentTimeMillis();
					// Setting this back to true makes the next load take the first-load path with
					// the progress bar. The page number is not reset, so the retry asks for the
					// same page again.
					isFristLoad = true;
					populateData();
				}
			}
		});
	}
	@Override
	protected void populateData() {
		super.populateData();
		// After the first page, isFristLoad is false, so this call only keeps the list visible and
		// leaves progress to the pull indicator. Because pb is non-null, the page number is never
		// stepped back here.
		showListViewType(null, loading);
		//学习头条
		ServerProxy.getHeadLineList(String.valueOf(pageHeanline), String.valueOf(cityId), String.valueOf(SchoolContext.userId), new Response.Listener<ResponseResult>() {
			
			@Override
			public void onResponse(ResponseResult response) {
				// Any result code other than OP_SUCCESS takes the failure path below, with a toast
				// of the server message.
				if(response.getResult() == Constant.OP_SUCCESS){
					Logger.i("netdata", "学习头条："+response.getResponseResult());
					//解析
					List<HeadLineBean> headLineBeans = JSON.parseArray(response.getResponseResult(), HeadLineBean.class);
					// A success with no list in it is an empty page.
					if (headLineBeans == null) {
						headLineBeans = new ArrayList<HeadLineBean>();
					}
					showListViewType(mRefreshList, null);
					// A non-empty held list means a pull-up page, which is appended. An empty one,
					// on a first load or after pull-down cleared it, is replaced by the parsed
					// list object itself. For example, 10 held items plus a pull-up page of 10
					// gives the adapter 20.
					if(mHeadLineBeans.size() > 0){
						if(mHeadLineBeans.size() > 0){
							mHeadLineBeans.addAll(headLineBeans);
						}
					}else{
						mHeadLineBeans = headLineBeans;
					}
					mHomeActivityAdapter.refreshData(mHeadLineBeans, HomeActivityAdapter1.HomeType.HEADLINE);
					// The count is for this page only, not the accumulated total.
					showToast("学习头条个数："+headLineBeans.size());
				}else{
					showListViewType(null, null);
					showToast(response.getMessage());
				}
				// Stops the pull animation on both success and failure results.
				refreshComplete();
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				refreshComplete();
				showListViewType(null, null);
				showToast("学习头条：异常");
				Logger.i("netdata", "学习头条：异常");
			}
		});
	}
	
	/**
	 * The arguments encode the state. A list means data arrived, only a progress bar means a load
	 * started, and both null means the request failed. When lv is given, it is mRefreshList.
	 */
	private void showListViewType(PullToRefreshListView lv,ProgressBar pb){
		if(lv != null)
			isFristLoad = false;
		// Both null: the request failed, so a pull-up asks for the same page again.
		if(lv == null && pb == null && pageHeanline > 1)
			pageHeanline--;
		// The page step-back above runs before this early return. So after the list has been
		// shown, a failure still rolls the page back while the list and its items stay visible.
		if(!isFristLoad){
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
			return;
		}
		if(lv != null){
			loading.setVisibility(View.INVISIBLE);
			lv.setVisibility(View.VISIBLE);
		}else if(lv == null && pb != null){
			if(mRefreshList.getVisibility() == View.VISIBLE){
				mRefreshList.setVisibility(View.INVISIBLE);
			}
			if(pb.getVisibility() != View.VISIBLE){
				pb.setVisibility(View.VISIBLE);
			}
		}else{//断网
			if(mRefreshList.getVisibility() == View.VISIBLE){
				mRefreshList.setVisibility(View.INVISIBLE);
			}
			if(loading.getVisibility() == View.VISIBLE){
				loading.setVisibility(View.INVISIBLE);
			}
			// Showing the refresh button sets the screen back to not loaded, so the next load
			// starts from the progress bar instead of the list.
			if(refreshBtn.getVisibility() != View.VISIBLE){
				refreshBtn.setVisibility(View.VISIBLE);
				isFristLoad = true;
			}
		}
	}
	
	private void refreshComplete(){
		// onRefreshComplete is called only while a pull is in progress; loads started by the retry
		// button leave the widget untouched.
		if(mRefreshList != null && mRefreshList.isRefreshing())
				mRefreshList.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting the page and emptying the held list before the request makes the success path
		// replace items instead of appending them.
		pageHeanline  = 1;
		mHeadLineBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// An empty page still counts as success, so the number stays raised and the next pull-up
		// asks for the page after it.
		pageHeanline++;
		populateData();
	}
	
	
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Each call builds a new TitleSecondManager and overwrites the field.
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
		return HomeXXTTActivity.class;
	}
	
	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// Closes the screen after the base handler for the left title action has run.
		getActivity().finish();
	}

}
