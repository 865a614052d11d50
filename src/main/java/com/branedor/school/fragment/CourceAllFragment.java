/*
 * Shows the current user's courses in a pull-to-refresh list that loads one server page at a time.
 * The base fragment's hooks find the views, size the list and attach listeners, and populateData
 * then asks the server for the page held in the page field. Pulling down resets to page 1 and
 * empties the list, and pulling up moves to the next page. Each successful reply is appended to,
 * or replaces, the held course list before the adapter is refreshed. showListViewType uses the
 * isFristLoad flag to choose between the list, the progress bar and the retry button.
 */
package com.branedor.school.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.branedor.school.activity.HomeMeiYuActivity;
import com.branedor.school.adapter.CourseTableAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserCourceBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class CourceAllFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView mRefreshList; //课程车车
	private ProgressBar loading;  //正在加载中。。。
	private Button refreshBtn;
	private CourseTableAdapter mCourseTableAdapter;
	private HomeMeiYuActivity mHomeMeiYuActivity;
	
	/**
	 * Page number sent with the next request; it starts at 1, rises on a pull-up and drops back
	 * when that request fails.
	 */
	private int page = 1;
	/**
	 * While true, a failed request hides the list and shows the retry button; once a page has
	 * loaded it is false, and a failure leaves the list on screen.
	 */
	private boolean isFristLoad = true;
	private List<UserCourceBean> userCourceBeans  = new ArrayList<UserCourceBean>();
	
	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_meiyu_cource;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		
		mRefreshList = (PullToRefreshListView) viewContainer.findViewById(R.id.CourseTable_PullToRefreshListViewEpair);
		refreshBtn = (Button) viewContainer.findViewById(R.id.CourseTableList_refresh);
		loading = (ProgressBar) viewContainer.findViewById(R.id.CourseTableList_loading);
		
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		
		mCourseTableAdapter = new CourseTableAdapter(getActivity());
		mRefreshList.setAdapter(mCourseTableAdapter);
		
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		LayoutParams lp = mRefreshList.getLayoutParams();
		// The list height is set to the main content height minus a screen-scaled 83 units,
		// written into the existing layout params.
		lp.height = ScreenAdapterProxy.getMainContentHeight() - ScreenAdapter.getIntance().computeWidth(83);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			// Time of the last accepted click, kept per listener; a tap less than
			// Constant.jumpLongTime after it is ignored, so rapid taps send one request.
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Setting the flag before the request means that, if this retry fails, the
					// retry button is shown again instead of the list.
					isFristLoad = true;
					populateData();
				}
			}
		});
	}

	@Override
	protected void populateData() {
		super.populateData();
		
		// User id and page are sent as strings; both callbacks end by stopping the pull-to-refresh
		// animation.
		ServerProxy.getUserCource(SchoolContext.userId + "", page + "", new Response.Listener<ResponseResult>() {
				
				@Override
				public void onResponse(ResponseResult responseResult) {
					if(responseResult.getResult() == Constant.OP_SUCCESS){
						List<UserCourceBean> pageBeans  = JSON.parseArray(responseResult.getResponseResult(), UserCourceBean.class);
						showListViewType(mRefreshList, null);
						
						// append further pages, replace on first page
						if(userCourceBeans.size() > 0){
							if(pageBeans.size() >0){
								userCourceBeans.addAll(pageBeans);
							}
						}else {
							// The held list is empty on the first load or after a pull-down, so
							// the parsed page is taken over as the held list object itself.
							userCourceBeans = pageBeans;
						}
						
						mCourseTableAdapter.refreshData(userCourceBeans);
					}else{
						showListViewType(null, null);
						showToast(responseResult.getMessage());
						page = Math.max(1, page - 1); // a failed page is asked for again
					}
					refreshComplete();
				}
			}, 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showListViewType(null, null);
					refreshComplete();
					// Same rollback as a failed reply: if a pull-up from page 2 to 3 fails, page
					// returns to 2; a failure on page 1 keeps it at 1.
					page = Math.max(1, page - 1);
				}
			});
	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
		
		// A ClassCastException is thrown here if the host activity is not a HomeMeiYuActivity.
		mHomeMeiYuActivity = (HomeMeiYuActivity) activity;
	}
	
	
	/**
	 * 自定义菊花转视图Type
	 * @param lv 显示的如ListView
	 * @param pb 正在加载中 或未联网点击重新加载中
	 */
	private void showListViewType(PullToRefreshListView lv , ProgressBar pb) {
		// A non-null list means data arrived, so the flag is cleared and the branch below shows
		// the list and hides the other two views.
		if (lv != null) {
			isFristLoad = false;
		}
		
		if (!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
			
			return;
		}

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
			// Reached with both arguments null while the flag is set: only the retry button stays
			// visible, and the flag stays set so the next failure does the same.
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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Back to page 1 with an empty list, so the reply replaces the old rows instead of being
		// appended.
		page = 1;
		userCourceBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page's rows are appended, because the held list already has items.
		page ++;
		populateData();
		
	}
	
	private void refreshComplete(){
		// The animation is stopped only if a pull is in progress; a load started by the retry
		// button has none to stop.
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete(); //更新数据后执行此代码
		}
	}
}
