/*
 * Shows a paged, pull-to-refresh list of stores fetched from the server in one of three modes
 * chosen by the launching intent: hot recommendations, one category by id, or a keyword search.
 * getBundle reads the mode and its parameters, and the overridden base-class hooks build the views
 * and attach listeners. populateData sends one request per mode. Each success callback adds the
 * parsed page to a kept list and hands the whole list to the adapter. showListViewType decides
 * whether the list, the spinner or the retry button is visible, and pull-down and pull-up move the
 * shared page counter.
 */
package com.branedor.school.activity;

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
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.StoreListAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.StoreBean;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends TitleSecondActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView mRefreshList;
	private StoreListAdapter storeListAdapter;
	private ProgressBar loading;
	private Button refreshBtn;
	/**
	 * One-based page number sent with every request as a string; the pull handlers change it
	 * before calling populateData, so it already names the page being asked for.
	 */
	private int page = 1;
	private int pagesize = 20;
	/**
	 * True while nothing has been shown yet, so a failure shows the retry button instead of the
	 * list; it turns false once a page arrives and true again when the retry button appears or is
	 * clicked.
	 */
	private boolean isFristLoad = true;// 用于点击刷新，和第一次进入
	/**
	 * Category results; the hot and search modes share mStoreBeanHots instead. Either list may be
	 * replaced by the parsed page when it is empty, and it grows page by page until a pull-down
	 * clears it.
	 */
	private List<StoreBean> mStoreBeans = new ArrayList<StoreBean>();
	private List<StoreBean> mStoreBeanHots = new ArrayList<StoreBean>();
	private long categoryid;
	private TitleSecondManager mTitleSecondManager;
	private String storeName = "";
	private boolean isStoreName = false;
	/**
	 * Set only from the "storeListType" extra and used by populateData to pick the request; it
	 * does not change while the screen is open.
	 */
	private Enums.StoreType currentStoreType = null;
	// 搜索关键字
	private String keyWord = null;

	@Override
	protected void getBundle() {
		super.getBundle();
		// Without extras the screen closes; each key below is optional, so an absent key keeps its
		// default (categoryid 0, storeName "", keyWord null).
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			getActivity().finish();
		} else {
			if (bundle.containsKey("categoryid")) {
				categoryid = bundle.getLong("categoryid");
			}
			if (bundle.containsKey("storeListName")) {
				storeName = bundle.getString("storeListName");
			}
			if (bundle.containsKey("isName")) {
				isStoreName = bundle.getBoolean("isName");
			}
			if (bundle.containsKey("storeListType")) {
				currentStoreType = Enums.StoreType.parseCode(bundle
						.getInt("storeListType"));
			}
			if (bundle.containsKey("keyWord")) {
				keyWord = bundle.getString("keyWord");
			}
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		mRefreshList = (PullToRefreshListView) findViewById(R.id.storeList_PullToRefreshListViewEpair);
		loading = (ProgressBar) findViewById(R.id.storeList_loading);
		refreshBtn = (Button) findViewById(R.id.storeList_refresh);
		storeListAdapter = new StoreListAdapter(getActivity());
		mRefreshList.setAdapter(storeListAdapter);
		// Uses the manager kept by getTitleStoreManager and the name read in getBundle.
		mTitleSecondManager.refreshTitle(storeName);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set in setListener.
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// Clicks closer together than Constant.jumpLongTime milliseconds are ignored;
				// lastClick starts at 0, so the first click always passes. Setting isFristLoad
				// first makes the reload show the spinner and, on failure, the button again.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					isFristLoad = true;
					populateData();
				}
			}
		});
	}

	// 请求数据
	@Override
	protected void populateData() {
		super.populateData();
		switch (currentStoreType) {
		case HOTSTORE:
			populateDataHot();// 热门推荐
			break;
		case CATEGORYSTORE:
			populateDataById();// 栏目推荐。
			break;
		case SEARCHSHOT:
			populateDataSearch();// 关键字搜索
			break;

		default:
			Logger.w("netdata", "StoreListActivity.java中无效类型");
			break;
		}
	}

	// 热门推荐
	private void populateDataHot() {
		// Shows the spinner only while isFristLoad is true; on later pages the list stays visible
		// during the request.
		showListViewType(null, loading);
		ServerProxy.getProductListByHot(String.valueOf(page),
				new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult data) {
						if (data.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata",
									"列表中热门商品列表：" + data.toString());
							List<StoreBean> mStoreBeanHot = JSON.parseArray(
									data.getResponseResult(), StoreBean.class);
							// A success with no list in it is an empty page.
							if (mStoreBeanHot == null) {
								mStoreBeanHot = new ArrayList<StoreBean>();
							}
							showToast("列表中热门商品个数：" + mStoreBeanHot.size());
							showListViewType(mRefreshList, null);
							// The first page, or a page after a pull-down, becomes the kept list;
							// later pages are appended. Example: page 1 returns 20 stores, a
							// pull-up to page 2 returns 20 more, and the adapter receives all 40.
							if (mStoreBeanHots.size() > 0) {
								if (mStoreBeanHots.size() > 0) {
									mStoreBeanHots.addAll(mStoreBeanHot);
								}
							} else {
								mStoreBeanHots = mStoreBeanHot;
							}
							storeListAdapter.refreshData(mStoreBeanHots);
						} else {
							// Passing no views marks a failure: the page counter steps back and,
							// on first load, the retry button appears.
							showListViewType(null, null);
							showToast(data.getMessage());
						}
						// Called on both branches so the pull indicator stops whether the server
						// accepted or rejected the request.
						refreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						showToast("热门商品列表：异常");
						Logger.i("netdata", "热门商品列表：异常");
					}
				});
	}

	// 搜索关键字shot(store)
	private void populateDataSearch() {
		showListViewType(null, loading);
		// Same flow as the hot list but sends keyWord, and it stores pages in the same
		// mStoreBeanHots list.
		ServerProxy.getProductSearchByKeyWord(keyWord,
				String.valueOf(page), new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult data) {
						if (data.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata",
									"列表中热门商品列表：" + data.toString());
							List<StoreBean> mStoreBeanHot = JSON.parseArray(
									data.getResponseResult(), StoreBean.class);
							if (mStoreBeanHot == null) {
								mStoreBeanHot = new ArrayList<StoreBean>();
							}
							showToast("列表中热门商品个数：" + mStoreBeanHot.size());
							showListViewType(mRefreshList, null);
							if (mStoreBeanHots.size() > 0) {
								if (mStoreBeanHots.size() > 0) {
									mStoreBeanHots.addAll(mStoreBeanHot);
								}
							} else {
								mStoreBeanHots = mStoreBeanHot;
							}
							storeListAdapter.refreshData(mStoreBeanHots);
						} else {
							showListViewType(null, null);
							showToast(data.getMessage());
						}
						refreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						showToast("热门商品列表：异常");
						Logger.i("netdata", "热门商品列表：异常");
					}
				});
	}

	// 按栏目id加载店铺列表
	private void populateDataById() {
		showListViewType(null, loading);
		// categoryid is sent as a string and is 0 when the intent had no "categoryid" extra.
		ServerProxy.getStoreListByCategoryId(String.valueOf(categoryid),
				String.valueOf(page), new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult data) {
						if (data.getResult() == Constant.OP_SUCCESS) {
							List<StoreBean> mStoreBean = JSON.parseArray(
									data.getResponseResult(), StoreBean.class);
							if (mStoreBean == null) {
								mStoreBean = new ArrayList<StoreBean>();
							}
							showListViewType(mRefreshList, null);
							if (mStoreBeans.size() > 0) {
								if (mStoreBeans.size() > 0) {
									mStoreBeans.addAll(mStoreBean);
								}
							} else {
								mStoreBeans = mStoreBean;
							}
							storeListAdapter.refreshData(mStoreBeans);
						} else {
							showListViewType(null, null);
							showToast(data.getMessage());
						}
						refreshComplete();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Unlike the other two modes, a network error here shows no toast; only
						// the view state changes.
						refreshComplete();
						showListViewType(null, null);
					}
				});
	}

	// 区分显示RufreshList或者loading或者refreshBtn
	private void showListViewType(PullToRefreshListView mList,
			ProgressBar mProgressBar) {
		if (mList != null) {
			isFristLoad = false;
		}
		// Both null: the request failed, so a pull-up asks for the same page again.
		if (mList == null && mProgressBar == null && page > 1) {
			page--;
		}
		if (!isFristLoad) {
			// 不是第一次进入
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else {
			if (mList != null) {
				// 显示列表
				loading.setVisibility(View.INVISIBLE);
				mList.setVisibility(View.VISIBLE);
			} else if (mList == null && mProgressBar != null) {
				// 显示加载
				if (mRefreshList.getVisibility() == View.VISIBLE) {
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if (mProgressBar.getVisibility() != View.VISIBLE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			} else {
				// 显示刷新按钮
				if (mRefreshList.getVisibility() == View.VISIBLE) {
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if (loading.getVisibility() == View.VISIBLE) {
					loading.setVisibility(View.INVISIBLE);
				}
				// isFristLoad is set again only when the button newly appears, so the next
				// successful load goes back through the first-load path.
				if (refreshBtn.getVisibility() != View.VISIBLE) {
					refreshBtn.setVisibility(View.VISIBLE);
					isFristLoad = true;
				}
			}
		}
	}

	private void refreshComplete() {
		// Only a pull gesture puts the list into the refreshing state; loads from the first entry
		// or the retry button have nothing to complete.
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting the page and clearing both lists makes the next response replace the content
		// instead of being appended to it.
		page = 1;
		mStoreBeans.clear();
		mStoreBeanHots.clear();
		populateData();
	}

	// 上拉刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request; a failed request lowers it again
		// (showListViewType), so the next pull asks for the same page.
		page++;
		populateData();
	}

	@Override
	protected String setTitle() {
		return getResources().getString(R.string.sch_home_chuangke);
	}

	private StoreListActivity getActivity() {
		return this;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// The manager is kept in a field because findViews uses it to set the title to the store
		// name.
		mTitleSecondManager = new TitleSecondManager(getActivity());
		return mTitleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_storelist;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return StoreListActivity.class;
	}

}
