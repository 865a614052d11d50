/*
 * Builds the course tab. On populateData it fires three independent requests: one fills the
 * category strip with tappable text views, one starts the banner, and one loads hot courses, which
 * on success chains to the recommended list in the same adapter. Search and category taps open
 * CoureListActivity with a list-type code, and banner taps open GuangGaoActivity. The search icon
 * and cancel text toggle between the two title bars. showListViewType and isFristLoad decide
 * whether the hot list, the spinner or the refresh button is shown.
 */
package com.branedor.school.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.activity.CoureListActivity;
import com.branedor.school.activity.GuangGaoActivity;
import com.branedor.school.adapter.CourceHotAdapter;
import com.branedor.school.bean.CourceBannerBean;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.bean.HomeBannerBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.view.HoverPicView;

import java.util.List;

/**
 * 课程tab：分类、广告、热门和推荐课程，标题栏可切换为搜索
 */
public class CourseFragment extends BaseFragment {
	private RelativeLayout defaultTitle;
	private TextView centerTitle;
	private ImageView searchIcon;
	private LinearLayout searchTitle;
	private TextView cancleTxt;
	private ImageView searchBtn;
	private ImageView deleteBtn;
	private EditText searchInto;

	private LinearLayout categoryContainer;
	private HoverPicView banner;
	private ListView hotList;
	private ProgressBar loading;
	private Button refreshBtn;
	/**
	 * Stays true until the hot list has loaded once; while it is true, a failed load shows the
	 * refresh button instead of the list. The refresh button sets it back to true, so its retry
	 * shows the spinner again.
	 */
	private boolean isFristLoad = true;
	private CourceHotAdapter mCourceHotAdapter;

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_tab_course;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		defaultTitle = (RelativeLayout) viewContainer.findViewById(R.id.hometitle_defaultContanier);
		centerTitle = (TextView) viewContainer.findViewById(R.id.hometitle_default_center);
		searchIcon = (ImageView) viewContainer.findViewById(R.id.hometitle_default_search);
		searchTitle = (LinearLayout) viewContainer.findViewById(R.id.homeSearch_titleContanier);
		cancleTxt = (TextView) viewContainer.findViewById(R.id.homeSearch_cancle);
		searchBtn = (ImageView) viewContainer.findViewById(R.id.homeSearch_search_btn);
		deleteBtn = (ImageView) viewContainer.findViewById(R.id.homeSearch_search_delete_btn);
		searchInto = (EditText) viewContainer.findViewById(R.id.homeSearch_search_into);

		categoryContainer = (LinearLayout) viewContainer.findViewById(R.id.cource_categoryContainer);
		banner = (HoverPicView) viewContainer.findViewById(R.id.course_banner);
		hotList = (ListView) viewContainer.findViewById(R.id.course_hotList);
		loading = (ProgressBar) viewContainer.findViewById(R.id.course_loading);
		refreshBtn = (Button) viewContainer.findViewById(R.id.course_refresh);
		// init
		mCourceHotAdapter = new CourceHotAdapter(getActivity());
		hotList.setAdapter(mCourceHotAdapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		// Both title bars are formatted, because the search icon and cancel text switch which one
		// is visible.
		LayoutUtil.formatTitleContainer(defaultTitle);
		LayoutUtil.formatTitleContainer(searchTitle);
		centerTitle.setTextColor(getResources().getColor(R.color.common_black));
		centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		centerTitle.setText(getStringByResId(R.string.sch_tab_course));
		cancleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		searchInto.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
		LayoutUtil.formatHoverPicView(banner);
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
	}

	@Override
	protected void setListener() {
		super.setListener();
		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultTitle.setVisibility(View.GONE);
				searchTitle.setVisibility(View.VISIBLE);
				searchInto.requestFocus();
			}
		});
		cancleTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first also fires the TextWatcher, which hides the delete button, so the
				// search bar reopens empty.
				searchInto.setText("");
				searchTitle.setVisibility(View.GONE);
				defaultTitle.setVisibility(View.VISIBLE);
			}
		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInto.setText("");
			}
		});
		searchInto.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE, so the hidden delete button keeps its layout space.
				deleteBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		searchInto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action runs a search and is consumed; other actions return
				// false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		banner.setOnBannerListener(new HoverPicView.OnBannerListener() {
			@Override
			public void OnBannerListener(HomeBannerBean homeBanner) {
			}

			@Override
			public void OnBannerListener(CourceBannerBean courceBanner) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				bundle.putString("path", courceBanner.getPicurl());
				ActivityUtils.jumpTo(getActivity(), GuangGaoActivity.class, false, bundle);
			}
		});
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			// Per-listener time of the last accepted click; starting at 0 lets the first click
			// through.
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// Taps closer together than Constant.jumpLongTime ms after the last accepted one
				// are ignored, so a burst of taps triggers a single reload.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Resetting the flag makes showListViewType treat the retry as a first load:
					// the spinner shows while waiting, and the refresh button returns on failure.
					isFristLoad = true;
					populateHotData();
				}
			}
		});
	}

	/** 按关键字搜索课程 */
	private void search() {
		String keyWord = searchInto.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty and shows a prompt
		// instead of opening the list.
		if (keyWord.length() == 0) {
			showToast(R.string.shuru_guanjianzi);
			return;
		}
		Bundle bundle = new Bundle();
		// These keys mirror the category taps below, which send courceListId in place of keyWord.
		bundle.putString("courceListName", Constant.SEARCHCOURCE);
		bundle.putInt("courceListType", Enums.CourseType.SEARCHCOURSE.getCode());
		bundle.putString("keyWord", keyWord);
		ActivityUtils.jumpTo(getActivity(), CoureListActivity.class, false, bundle);
	}

	@Override
	protected void populateData() {
		super.populateData();
		// The three requests run independently, so a failure in one does not stop the others.
		populateCategoryData();
		populateBannerData();
		populateHotData();
	}

	private void populateCategoryData() {
		ServerProxy.getCourceCategoryList(new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					JSONArray categorys = JSON.parseArray(response.getResponseResult());
					// Adds one TextView per category to categoryContainer, in the order the server
					// returns them.
					for (int i = 0; i < categorys.size(); i++) {
						JSONObject category = categorys.getJSONObject(i);
						// getIntValue yields 0 when id is missing. id and name are final so each
						// click listener captures its own category.
						final int id = category.getIntValue("id");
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
								bundle.putInt("courceListId", id);
								bundle.putString("courceListName", name);
								bundle.putInt("courceListType", Enums.CourseType.CATEGORYCOURSE.getCode());
								ActivityUtils.jumpTo(getActivity(), CoureListActivity.class, false, bundle);
							}
						});
						categoryContainer.addView(categoryTxt);
					}
				} else {
					showToast(response.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.i("netdata", "课程分类：异常");
			}
		});
	}

	private void populateBannerData() {
		ServerProxy.getCourceAdList(new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<CourceBannerBean> banners = JSON.parseArray(response.getResponseResult(), CourceBannerBean.class);
					// The parsed list goes to the banner together with the imageLoader inherited
					// from BaseFragment.
					banner.startPicAnimationCourse(banners, imageLoader);
				} else {
					showToast(response.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.i("netdata", "课程广告：异常");
			}
		});
	}

	/** 热门课程，成功后再取推荐课程 */
	private void populateHotData() {
		// Enters the loading state: on a first load this shows the spinner, and after a success
		// the list stays visible.
		showListViewType(null, loading);
		ServerProxy.getCourceHotList("1", new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					List<CourceBean> hots = JSON.parseArray(response.getResponseResult(), CourceBean.class);
					// Passing the list clears isFristLoad, so later calls keep the list shown.
					showListViewType(hotList, null);
					mCourceHotAdapter.refreshHotData(hots);
					// The recommended list is requested only after hot courses succeed, so a
					// failed hot load also skips it.
					populateRecommendData();
				} else {
					// Error state: the refresh button appears only while isFristLoad is true;
					// after an earlier success the old list stays.
					showListViewType(null, null);
					showToast(response.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showListViewType(null, null);
				Logger.i("netdata", "热门课程：异常");
			}
		});
	}

	private void populateRecommendData() {
		// Its results go into the same adapter through refreshRecommendData, next to the hot items
		// already set.
		ServerProxy.getCourceRecommendList(String.valueOf(SchoolContext.userId), "1", new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					mCourceHotAdapter.refreshRecommendData(JSON.parseArray(response.getResponseResult(), CourceBean.class));
				} else {
					showToast(response.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.i("netdata", "推荐课程：异常");
			}
		});
	}

	// 三种情况，成功，出错，加载中
	private void showListViewType(ListView lv, ProgressBar pb) {
		// A non-null lv marks success and clears isFristLoad until the refresh button sets it
		// again. Traced: (null, loading) on a first load shows the spinner, (hotList, null) shows
		// the list, and (null, null) on a first load shows the refresh button. Once isFristLoad is
		// false, every call shows the list.
		if (lv != null) {
			isFristLoad = false;
		}
		if (!isFristLoad) {
			hotList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else if (pb != null) {
			hotList.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.VISIBLE);
		} else {
			hotList.setVisibility(View.INVISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.VISIBLE);
		}
	}
}
