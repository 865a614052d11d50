/*
 * Shows one page at a time of a course list fetched from the server, with pull-down to reload and
 * pull-up to load more. The extras passed to the screen pick the list kind (hot, category,
 * recommended or search) and its parameters. populateData sends the matching request, and each
 * response callback merges its page into mCourceBeans before handing the list to the adapter. The
 * shared page counter, the isFristLoad flag and showListViewType decide whether the list, the
 * progress bar or the retry button is visible.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.CourceListAdapter;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Enums.CourseType;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class CoureListActivity extends TitleSecondActivity implements
		OnRefreshListener2<ListView> {
	private TitleSecondManager mTitleSecondManager;
	private PullToRefreshListView mRefreshList;
	private ProgressBar loading;
	private Button refreshBtn;
	private CourceListAdapter mCourceListAdapter;

	/**
	 * One-based page number sent with every request; pull-down resets it to 1, pull-up raises it,
	 * and a failed request lowers it again.
	 */
	private int page = 1;
	/**
	 * True while no page has been shown yet; it makes showListViewType swap the list for the
	 * progress bar or the retry button instead of keeping the list on screen.
	 */
	private boolean isFristLoad = true;

	/**
	 * Rows collected across all loaded pages; a response either replaces this reference (when it
	 * is empty) or is appended to it.
	 */
	private List<CourceBean> mCourceBeans = new ArrayList<CourceBean>();

	/**
	 * -1 means no category id was passed, which rules out the by-id request.
	 */
	private int courceId = -1;
	private String courceName = "";
	/**
	 * When true and a name is present, a category list is requested by name instead of by id.
	 */
	private boolean isCourceName = false;
	/**
	 * Stays null unless the extras carry courceListType; populateData switches on it.
	 */
	private CourseType currentCourseType = null;
	private String keyWord = null;

	@Override
	protected void getBundle() {
		super.getBundle();
		// Missing extras close the screen; each key that is absent keeps its field default.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			getActivity().finish();
		} else {
			if (bundle.containsKey("courceListId")) {
				courceId = bundle.getInt("courceListId");
			}
			if (bundle.containsKey("courceListName")) {
				courceName = bundle.getString("courceListName");
			}
			if (bundle.containsKey("isName")) {
				isCourceName = bundle.getBoolean("isName");
			}
			if (bundle.containsKey("courceListType")) {
				currentCourseType = CourseType.parseCode(bundle
						.getInt("courceListType"));
			}
			if (bundle.containsKey("keyWord")) {
				keyWord = bundle.getString("keyWord");
			}
		}
	}

	@Override
	protected void findViews() {
		super.findViews();

		mRefreshList = (PullToRefreshListView) findViewById(R.id.courceList_PullToRefreshListViewEpair);
		loading = (ProgressBar) findViewById(R.id.courceList_loading);
		refreshBtn = (Button) findViewById(R.id.courceList_refresh);

		mCourceListAdapter = new CourceListAdapter(getActivity());
		mRefreshList.setAdapter(mCourceListAdapter);

		// Needs mTitleSecondManager, which is only created in getTitleStoreManager, so that method
		// must have run before this one.
		mTitleSecondManager.refreshTitle(courceName);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);

		// BOTH lets the list fire onPullDownToRefresh and onPullUpToRefresh.
		mRefreshList.setMode(Mode.BOTH);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);

		refreshBtn.setOnClickListener(new OnClickListener() {
			// Time of the last accepted click, kept per listener instance; it starts at 0, so the
			// first click always passes.
			long lastClick = 0l;

			@Override
			public void onClick(View v) {
				// Ignores clicks that come less than Constant.jumpLongTime milliseconds after the
				// last accepted one.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Setting the flag back makes showListViewType hide the list and show the
					// progress bar again while the retry runs; page and mCourceBeans stay as they
					// are.
					isFristLoad = true;
					populateData();
				}
			}
		});
	}

	@Override
	protected void populateData() {
		super.populateData();

		// Routes to one request method per list kind. For CATEGORYCOURSE the name wins over the
		// id, so a name of "Math" with id 5 and isName true loads by name.
		switch (currentCourseType) {
		case HOTCOURSE:
			populateDataHot();
			break;
		case CATEGORYCOURSE:
			if (isCourceName && !courceName.equals("")) {
				populateDataByName();
			} else if (courceId != -1) {
				populateDataById();
			} else {
				Logger.i("netdata",
						"CourceListActivity.java中获取数据参数不对");
			}
			break;
		case RECOMMENDCOURSE:
			populateDataRecommend();
			break;
		case SEARCHCOURSE:
			populateDataSearch();
			break;
		default:
			Logger.w("netdata", "CourceListActivity.java中无效类型");
			break;
		}

	}

	/**
	 * Requests the current page of the category given by courceId, and on success appends or
	 * installs the rows the same way the other request methods do.
	 */
	private void populateDataById() {
		// The (null, loading) pair marks a request in progress.
		showListViewType(null, loading);
		ServerProxy.getCourceListByCategoryId(String.valueOf(courceId),
				String.valueOf(page), new Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						// Any result other than OP_SUCCESS counts as a failure and shows the
						// server's message.
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", courceName + "类型的课程列表："
									+ response.toString());
							// Parses the response text as a JSON array of CourceBean.
							List<CourceBean> courceBeans = JSON.parseArray(
									response.getResponseResult(),
									CourceBean.class);
							// A success with no list in it is an empty page.
							if (courceBeans == null) {
								courceBeans = new ArrayList<CourceBean>();
							}
							showListViewType(mRefreshList, null);
							showToast(courceName + "类型的课程列表个数："
									+ courceBeans.size());
							// An empty buffer takes the parsed list as its own (as after a
							// pull-down clear), while a non-empty buffer gets the new rows
							// appended. For example, 10 rows plus a page of 10 gives 20, and an
							// empty page leaves the 10 as they are.
							if (mCourceBeans.size() > 0) {
								if (courceBeans.size() > 0) {
									mCourceBeans.addAll(courceBeans);
								}
							} else {
								mCourceBeans = courceBeans;
							}
							// Passes the whole accumulated list to the adapter, not just the new
							// page.
							mCourceListAdapter.refreshData(mCourceBeans);
						} else {
							// Both arguments null marks a failure, which also rolls page back when
							// it is above 1.
							showListViewType(null, null);
							showToast(response.getMessage());
						}
						// Runs on success and on failure alike, so the pull header is never left
						// spinning.
						refreshComplete();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						showToast(courceName + "类型的课程列表：异常");
						Logger.i("netdata", courceName + "类型的课程列表：异常");
					}
				});
	}

	/**
	 * Same flow as populateDataById, but it sends courceName instead of the numeric id.
	 */
	private void populateDataByName() {
		showListViewType(null, loading);
		ServerProxy.getCourceListByCategoryName(courceName,
				String.valueOf(page), new Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", courceName + "类型的课程列表："
									+ response.toString());
							List<CourceBean> courceBeans = JSON.parseArray(
									response.getResponseResult(),
									CourceBean.class);
							if (courceBeans == null) {
								courceBeans = new ArrayList<CourceBean>();
							}
							showListViewType(mRefreshList, null);
							showToast(courceName + "类型的课程列表个数："
									+ courceBeans.size());
							if (mCourceBeans.size() > 0) {
								if (courceBeans.size() > 0) {
									mCourceBeans.addAll(courceBeans);
								}
							} else {
								mCourceBeans = courceBeans;
							}

							mCourceListAdapter.refreshData(mCourceBeans);
						} else {
							showListViewType(null, null);
							showToast(response.getMessage());
						}
						refreshComplete();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						showToast(courceName + "类型的课程列表：异常");
						Logger.i("netdata", courceName + "类型的课程列表：异常");
					}
				});
	}

	/**
	 * Requests recommended courses for SchoolContext.userId; unlike the other methods it shows no
	 * count toast.
	 */
	private void populateDataRecommend() {
		showListViewType(null, loading);
		ServerProxy.getCourceRecommendList(String.valueOf(SchoolContext.userId),
				String.valueOf(page), new Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", "列表中视频推荐：" + response.toString());
							List<CourceBean> courceRecommends = JSON
									.parseArray(response.getResponseResult(),
											CourceBean.class);
							if (courceRecommends == null) {
								courceRecommends = new ArrayList<CourceBean>();
							}
							showListViewType(mRefreshList, null);
							if (mCourceBeans.size() > 0) {
								if (courceRecommends.size() > 0) {
									mCourceBeans.addAll(courceRecommends);
								}
							} else {
								mCourceBeans = courceRecommends;
							}

							mCourceListAdapter.refreshData(mCourceBeans);
						} else {
							showListViewType(null, null);
							showToast(response.getMessage());
						}
						refreshComplete();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						// This error path only logs and shows no toast.
						Logger.i("netdata", "视频推荐：异常");
					}
				});
	}

	/**
	 * Requests the hot course list, which takes only the page number.
	 */
	private void populateDataHot() {
		showListViewType(null, loading);
		ServerProxy.getCourceHotList(String.valueOf(page),
				new Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", "列表中热门课程列表："
									+ response.toString());
							List<CourceBean> courceHots = JSON.parseArray(
									response.getResponseResult(),
									CourceBean.class);
							if (courceHots == null) {
								courceHots = new ArrayList<CourceBean>();
							}
							showToast("列表中热门课程个数：" + courceHots.size());
							showListViewType(mRefreshList, null);
							if (mCourceBeans.size() > 0) {
								if (courceHots.size() > 0) {
									mCourceBeans.addAll(courceHots);
								}
							} else {
								mCourceBeans = courceHots;
							}
							mCourceListAdapter.refreshData(mCourceBeans);
						} else {
							showListViewType(null, null);
							showToast(response.getMessage());
						}
						refreshComplete();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						showToast("热门课程列表：异常");
						Logger.i("netdata", "热门课程列表：异常");
					}
				});
	}

	/**
	 * Requests courses that match keyWord for the current user; keyWord is null when the extras
	 * did not carry it.
	 */
	private void populateDataSearch() {
		showListViewType(null, loading);
		ServerProxy.getCourseSearchByKeyWord(String.valueOf(SchoolContext.userId), keyWord,
				String.valueOf(page), new Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", "视频搜索：" + response.toString());
							List<CourceBean> courceSearchs = JSON.parseArray(
									response.getResponseResult(),
									CourceBean.class);
							if (courceSearchs == null) {
								courceSearchs = new ArrayList<CourceBean>();
							}
							showToast("视频搜索个数：" + courceSearchs.size());
							showListViewType(mRefreshList, null);
							if (mCourceBeans.size() > 0) {
								if (courceSearchs.size() > 0) {
									mCourceBeans.addAll(courceSearchs);
								}
							} else {
								mCourceBeans = courceSearchs;
							}
							mCourceListAdapter.refreshData(mCourceBeans);
						} else {
							showListViewType(null, null);
							showToast(response.getMessage());
						}
						refreshComplete();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showListViewType(null, null);
						showToast("视频搜索：异常");
						Logger.i("netdata", "视频搜索：异常");
					}
				});
	}

	/**
	 * Switches between list, loading indicator and retry button:
	 * a list shows the data, only a progress bar means loading,
	 * neither means the request failed.
	 */
	private void showListViewType(final PullToRefreshListView prlv,
			final ProgressBar pb) {
		// The first time the list is passed in, first-load mode ends for good unless a first-load
		// failure or the retry button turns it back on.
		if (prlv != null) {
			isFristLoad = false;
		}
		// Both null: the request failed, so a pull-up asks for the same page again.
		if (prlv == null && pb == null && page > 1) {
			page--;
		}
		// Once data has been shown, loading and failure leave the list visible and hide the
		// spinner and the retry button, so an error on a later page keeps the rows already loaded.
		if (!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else if (prlv != null) {
			loading.setVisibility(View.INVISIBLE);
			prlv.setVisibility(View.VISIBLE);
		} else if (prlv == null && pb != null) {
			if (mRefreshList.getVisibility() == View.VISIBLE) {
				mRefreshList.setVisibility(View.INVISIBLE);
			}
			if (pb.getVisibility() != View.VISIBLE) {
				pb.setVisibility(View.VISIBLE);
			}
		} else {
			// First load failed: only the retry button stays visible.
			if (mRefreshList.getVisibility() == View.VISIBLE) {
				mRefreshList.setVisibility(View.INVISIBLE);
			}
			if (loading.getVisibility() == View.VISIBLE) {
				loading.setVisibility(View.INVISIBLE);
			}
			if (refreshBtn.getVisibility() != View.VISIBLE) {
				refreshBtn.setVisibility(View.VISIBLE);
				// Keeps first-load mode on, so the next attempt again shows the spinner in place
				// of the list.
				isFristLoad = true;
			}
		}
	}

	/**
	 * Stops the pull-to-refresh animation only when one is running; calls from requests that did
	 * not start with a pull do nothing.
	 */
	private void refreshComplete() {
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	@Override
	protected String setTitle() {
		return getResources().getString(R.string.sch_home_chuangke);
	}

	private CoureListActivity getActivity() {
		return this;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Keeps the manager in a field so findViews can set the title to courceName.
		mTitleSecondManager = new TitleSecondManager(getActivity());
		return mTitleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_courcelist;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return CoureListActivity.class;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing the list empties it, so the next response replaces it instead of being appended
		// to old rows.
		page = 1;
		mCourceBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter goes up before the request is made, so the request asks for the next page;
		// a failed request puts it back.
		page++;
		populateData();
	}
}
