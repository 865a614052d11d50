/*
 * Runs the store tab: a search box that opens StoreListActivity, a row of server categories, and a
 * paged, pull-to-refresh list of hot products. Category and first-page loading start in
 * populateData. Pulling down reloads page 1, and pulling up requests the next page and appends it.
 * isFristLoad and showListViewType decide between a spinner, a retry button and the list. Once any
 * page has loaded, the list stays visible, even on later errors.
 */
package com.branedor.school.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.activity.StoreListActivity;
import com.branedor.school.adapter.StoreHotAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.StoreBean;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城tab：商品分类和热门商品
 */
public class StoreFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private RelativeLayout titleContanier;
	private TextView centerTitle;
	private LinearLayout categoryContainer;
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	private EditText searchInto;
	private ImageView searchBtn;
	/**
	 * True until a hot-product page loads. While true, loading shows the spinner and failure shows
	 * refreshBtn instead of the list.
	 */
	private boolean isFristLoad = true;
	/**
	 * The page last requested. It is 1-based, reset on pull-down and incremented on pull-up.
	 */
	private int page = 1;
	private StoreHotAdapter mStoreHotAdapter;
	/**
	 * Holds every loaded page in order. It is replaced on page 1 and extended on later pages.
	 */
	private List<StoreBean> mStoreBeans = new ArrayList<StoreBean>();

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_tab_store;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		titleContanier = (RelativeLayout) viewContainer.findViewById(R.id.store_title);
		centerTitle = (TextView) viewContainer.findViewById(R.id.store_title_tv);
		categoryContainer = (LinearLayout) viewContainer.findViewById(R.id.store_categoryContainer);
		mRefreshList = (PullToRefreshListView) viewContainer.findViewById(R.id.store_PullToRefreshListViewEpair);
		loading = (ProgressBar) viewContainer.findViewById(R.id.store_loading);
		refreshBtn = (Button) viewContainer.findViewById(R.id.store_refresh);
		searchInto = (EditText) viewContainer.findViewById(R.id.sch_search_into);
		searchBtn = (ImageView) viewContainer.findViewById(R.id.sch_search_btn);
		// init
		mStoreHotAdapter = new StoreHotAdapter(getActivity());
		mRefreshList.setAdapter(mStoreHotAdapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatTitleContainer(titleContanier);
		centerTitle.setTextColor(getResources().getColor(R.color.common_black));
		centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		centerTitle.setText(getStringByResId(R.string.sch_tab_store));
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		// 设置下拉刷新模式
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		searchInto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, such as Done or Search, starts a search. Returning true
				// consumes the action.
				search();
				return true;
			}
		});
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Resetting the flag makes populateHotData show the spinner again instead of
					// the hidden list.
					isFristLoad = true;
					populateHotData();
				}
			}
		});
	}

	/** 按关键字搜索商品 */
	private void search() {
		String keyWord = searchInto.getText().toString().trim();
		// Whitespace-only input counts as empty and only shows a toast.
		if (keyWord.length() == 0) {
			showToast(R.string.shuru_guanjianzi);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("storeListName", getStringByResId(R.string.sch_store_edittext_hint));
		// SEARCHSHOT tells StoreListActivity that the list is a keyword search. The screen title
		// is the search hint text.
		bundle.putInt("storeListType", Enums.StoreType.SEARCHSHOT.getCode());
		bundle.putString("keyWord", keyWord);
		ActivityUtils.jumpTo(getActivity(), StoreListActivity.class, false, bundle);
	}

	@Override
	protected void populateData() {
		super.populateData();
		populateCategoryData();
		populateHotData();
	}

	private void populateCategoryData() {
		ServerProxy.getProductCategoryList(new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					JSONArray categorys = JSON.parseArray(response.getResponseResult());
					// One clickable TextView per category, in server order. The id and name are
					// copied into finals so each click listener opens its own category.
					for (int i = 0; i < categorys.size(); i++) {
						JSONObject category = categorys.getJSONObject(i);
						final long id = category.getLongValue("id");
						final String name = category.getString("name");
						TextView categoryTxt = new TextView(getActivity());
						int padding = ScreenAdapterProxy.getAppDefaultMargin();
						categoryTxt.setPadding(padding, padding, padding, padding);
						categoryTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
						categoryTxt.setTextColor(getResources().getColor(R.color.common_black));
						categoryTxt.setText(name);
						categoryTxt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putLong("categoryid", id);
								bundle.putString("storeListName", name);
								bundle.putInt("storeListType", Enums.StoreType.CATEGORYSTORE.getCode());
								ActivityUtils.jumpTo(getActivity(), StoreListActivity.class, false, bundle);
							}
						});
						// Appended after any children already in the container.
						categoryContainer.addView(categoryTxt);
					}
				} else {
					showToast(response.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.i("netdata", "商品分类：异常");
			}
		});
	}

	private void populateHotData() {
		// Before the first success this shows the spinner; after it, the call only keeps the list
		// visible.
		showListViewType(null, loading);
		ServerProxy.getProductListByHot(String.valueOf(page), new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<StoreBean> storeBeans = JSON.parseArray(response.getResponseResult(), StoreBean.class);
					showListViewType(mRefreshList, null);
					// 第一页替换，之后的页追加
					if (page > 1) {
						mStoreBeans.addAll(storeBeans);
					} else {
						mStoreBeans = storeBeans;
					}
					mStoreHotAdapter.refreshHotData(mStoreBeans);
				} else {
					showListViewType(null, null);
					showToast(response.getMessage());
					// Example: at page 2, a pull-up makes it 3. If that fails, page goes back to 2
					// and the next pull-up asks for page 3 again. Page never drops below 1.
					page = Math.max(1, page - 1); // a failed page is asked for again
				}
				refreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Ends the pull gesture before the page rollback and the state change, the same as
				// the server-failure path.
				refreshComplete();
				page = Math.max(1, page - 1);
				showListViewType(null, null);
				Logger.i("netdata", "热门商品：异常");
			}
		});
	}

	// 三种情况，成功，出错，加载中
	private void showListViewType(PullToRefreshListView lv, ProgressBar pb) {
		// The flag is cleared only by a success. After that, the first branch always wins,
		// whatever is passed.
		if (lv != null) {
			isFristLoad = false;
		}
		// Example: first success, then a pull-up fails. The call (null, null) still takes this
		// branch, so the loaded items stay visible.
		if (!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else if (pb != null) {
			mRefreshList.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.VISIBLE);
		} else {
			mRefreshList.setVisibility(View.INVISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.VISIBLE);
		}
	}

	private void refreshComplete() {
		// Called from both the success and error paths. The check skips onRefreshComplete when the
		// load came from populateData or refreshBtn rather than a pull.
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from the first page, which replaces the accumulated list.
		page = 1;
		populateHotData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request. The reply handlers roll it back if the page fails.
		page++;
		populateHotData();
	}
}
