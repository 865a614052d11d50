/*
 * Lists the signed-in user's courses as a paged pull-to-refresh list. populateData runs the base
 * class step, then requests one page for SchoolContext.userId and the page field. The callback
 * merges the parsed rows into mCourceBeans, refreshes the adapter and switches the views through
 * showListViewType. Pull-down resets to page 1 and pull-up advances the page, and both reload. The
 * title manager made in getTitleStoreManager is kept for formatViews. A RESULT_OK from the
 * course-adding request code closes this screen with RESULT_OK.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.branedor.school.adapter.MyCourceAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserCourceBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:我的
 * 
 */
public class MyCoureActivity extends TitleSecondActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Assigned only in getTitleStoreManager, and formatViews dereferences it, so that method must
	 * run before formatViews.
	 */
	private TitleSecondManager mTitleSecondManager;
	private PullToRefreshListView mRefreshList;
	private int page = 1;
	private MyCourceAdapter mCourceListAdapter;
	/**
	 * True until a page arrives. showListViewType uses it to hide the list while loading and to
	 * show the retry button on failure, and sets it again when that button appears.
	 */
	private boolean isFristLoad = true;
	private Button refreshBtn;
	private ProgressBar loading;

	private List<UserCourceBean> mCourceBeans = new ArrayList<UserCourceBean>();

	@Override
	protected void findViews() {
		super.findViews();

		mRefreshList = (PullToRefreshListView) findViewById(R.id.mycource_PullToRefreshListViewEpair);
		loading = (ProgressBar) findViewById(R.id.mycource_loading);
		refreshBtn = (Button) findViewById(R.id.mycource_refresh);

		// Attached before any data, so rows reach the screen only through refreshData in the
		// response callback.
		mCourceListAdapter = new MyCourceAdapter(getActivity());
		mRefreshList.setAdapter(mCourceListAdapter);

	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);

		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mTitleSecondManager.refreshTitle(getStringByResId(R.string.sch_mycourse_title));
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// 防点击延时
				if ((System.currentTimeMillis() - lastClick) < Constant.jumpLongTime) {
					return;
				}
				lastClick = System.currentTimeMillis();

				// Returning to the first-load state makes the reload show the spinner in place of
				// the list.
				isFristLoad = true;
				populateData();

			}
		});

	}

	@Override
	protected void populateData() {
		super.populateData();
		populateDataById();
	}

	private void populateDataById() {
		showListViewType(null, loading);

		ServerProxy.getUserCource(String.valueOf(SchoolContext.userId), String.valueOf(page), new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<UserCourceBean> datas = JSON.parseArray(response.getResponseResult(), UserCourceBean.class);
					// A success with no list in it is an empty page.
					if (datas == null) {
						datas = new ArrayList<UserCourceBean>();
					}
					// Page 1 replaces the list; a later page comes after the rows shown.
					if (page > 1) {
						// E.g. with 10 rows held and page 2 returning 5, the 10 are inserted at
						// index 0, giving 15. The parsed list object then becomes mCourceBeans.
						datas.addAll(0, mCourceBeans);
					}
					mCourceBeans = datas;
					// The adapter gets the new list before the views switch, so the list is
					// already filled when it becomes visible.
					mCourceListAdapter.refreshData(mCourceBeans);
					showListViewType(mRefreshList, null);

				} else {
					// The toast comes first, then the failure state, which lowers page after a
					// pull-up and shows the retry button on a first load.
					showToast(response.getMessage());
					showListViewType(null, null);
				}
				refreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error ends the pull state and takes the same failure path as an
				// unsuccessful result.
				refreshComplete();
				showListViewType(null, null);
			}
		});

	}

	/**
	 * The state is picked by which argument is non-null: a list means data arrived, a progress bar
	 * means loading, and neither means failure.
	 */
	private void showListViewType(PullToRefreshListView mList, ProgressBar mProgressBar) {
		if (mList != null) {
			isFristLoad = false;
		}
		// Both null: the request failed, so a pull-up asks for the same page again.
		if (mList == null && mProgressBar == null && page > 1) {
			page--;
		}
		// Once a page has been shown, loading and failure both leave the list visible and hide the
		// spinner and retry button, so earlier rows stay on screen.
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

	/**
	 * 刷新停止
	 */
	private void refreshComplete() {
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 1 makes the response skip the prepend step, so the reload shows only fresh rows.
		page = 1;
		mCourceBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page advances before the request and is rolled back when the request fails.
		page++;
		populateData();
	}

	@Override
	protected String setTitle() {
		return getResources().getString(R.string.sch_home_chuangke);
	}

	private MyCoureActivity getActivity() {
		return this;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_mycource;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return MyCoureActivity.class;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		mTitleSecondManager = new TitleSecondManager(getActivity());
		return mTitleSecondManager;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for Constant.RequestCode.Schedule_addCourse passes RESULT_OK on and
		// closes this screen. Any other result or request code leaves it open.
		if (resultCode == Activity.RESULT_OK && requestCode == Constant.RequestCode.Schedule_addCourse) {
			getActivity().setResult(RESULT_OK);
			getActivity().finish();
		}
	}

}
