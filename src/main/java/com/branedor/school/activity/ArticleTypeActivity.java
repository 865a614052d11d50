/*
 * Fetches the article types from the server, shows one tappable row per type, and lets the user
 * switch each row on or off before leaving the screen. There are two ways out: closing with an
 * exit animation, or jumping to the publish screen. findViews binds the widgets and formatViews
 * sizes them to the screen. setListener attaches click handlers that ignore repeated taps, and
 * populateData starts the request. showListViewType switches between the loading, list and retry
 * states using the shared isFristLoad flag, which the refresh button resets before reloading.
 * Selected type ids collect in types, and finishThis joins them before either exit.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.BaseActivity;
import com.branedor.school.R;
import com.branedor.school.bean.ArticleTypeBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypeActivity extends BaseActivity
{
	// 类型列表容器
	private LinearLayout mRefreshList;
	// 进度条
	private ProgressBar loading;
	// 刷新按钮
	private Button refreshBtn;
	// 标题
	private TextView titleTxt;
	// 发布
	private TextView publishTxt;
	// 添加类型按钮
	private RelativeLayout addArticleContainer;
	// 添加类型图标
	private ImageView addArticleImg;
	// 页面进入标志
	private boolean isFristLoad = true;
	// 临时类型容器
	private List<String> types = new ArrayList<String>();
	// 默认type
	private String defaultTypeId = "";

	@Override
	protected void findViews()
	{
		super.findViews();
		mRefreshList = (LinearLayout) findViewById(R.id.articletype_PullToRefreshListViewEpair);
		loading = (ProgressBar) findViewById(R.id.articletype_loading);
		refreshBtn = (Button) findViewById(R.id.articletype_refresh);
		titleTxt = (TextView) findViewById(R.id.articletype_title);
		publishTxt = (TextView) findViewById(R.id.articletype_publish);
		addArticleContainer = (RelativeLayout) findViewById(R.id.articletype_leftContainer);
		addArticleImg = (ImageView) findViewById(R.id.articletype_left);
	}

	@Override
	protected void formatViews()
	{
		super.formatViews();
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		titleTxt.getLayoutParams().height = ScreenAdapterProxy.getTitleHeight();
		titleTxt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());

		addArticleContainer.setBackgroundResource(R.drawable.sch_find_triangle_bottom);
		// Width and height both use computeWidth, so the add area stays square on any screen.
		addArticleContainer.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(129);
		addArticleContainer.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(129);
		addArticleImg.setImageResource(R.drawable.sch_find_plus);
		addArticleImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(70);
		addArticleImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(70);

		publishTxt.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(120);
		publishTxt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
		publishTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		((ViewGroup.MarginLayoutParams) publishTxt.getLayoutParams()).bottomMargin = ScreenAdapter.getIntance().computeWidth(30);
		((ViewGroup.MarginLayoutParams) publishTxt.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(30);
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		refreshBtn.setOnClickListener(new View.OnClickListener()
		{
			// Each listener keeps its own time of the last accepted tap; a tap sooner than
			// Constant.jumpLongTime after it is ignored, so a double tap cannot start two
			// requests.
			long lastClick = 0;

			@Override
			public void onClick(View v)
			{
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime)
				{
					lastClick = System.currentTimeMillis();
					// Resetting the flag makes the showListViewType call inside populateData show
					// the spinner instead of the list.
					isFristLoad = true;
					populateData();
				}
			}
		});
		addArticleContainer.setOnClickListener(new View.OnClickListener()
		{
			long lastClick = 0;

			@Override
			public void onClick(View v)
			{
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime)
				{
					lastClick = System.currentTimeMillis();
					// The selected ids are joined before the screen closes, and the exit animation
					// is applied right after finish.
					finishThis();
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.alpha_in_top, R.anim.tran_out_top); // 退出动画效果
				}
			}
		});

		publishTxt.setOnClickListener(new View.OnClickListener()
		{
			long lastClick = 0;

			@Override
			public void onClick(View v)
			{
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime)
				{
					lastClick = System.currentTimeMillis();
					finishThis();
					// The selected ids are joined first, then the publish screen is opened.
					ActivityUtils.jumpTo(getActivity(), ArticlePublishActivity.class, true);
				}
			}
		});
	}

	@Override
	protected void populateData()
	{
		super.populateData();
		// Passing only the progress bar shows the spinner and hides the list on a first load; once
		// a list has been shown, the same call keeps the list visible.
		showListViewType(null, loading);
		ServerProxy.getArticleTypeList(new Response.Listener<ResponseResult>()
		{

			@Override
			public void onResponse(com.branedor.school.bean.ResponseResult response)
			{
				// Only a success code leads to parsing; any other result leaves the loading state
				// and shows the server's message instead.
				if (response.getResult() == Constant.OP_SUCCESS)
				{
					final List<ArticleTypeBean> mArticleTypeBeans = JSON.parseArray(response.getResponseResult(),
							ArticleTypeBean.class);
					Logger.i("netdata", "发现子类型：" + mArticleTypeBeans.size());
					ArticleTypeActivity.this.showToast("发现子类型个数：" + mArticleTypeBeans.size());

					// Passing the list clears isFristLoad, so the list becomes visible and both
					// the spinner and the retry button are hidden.
					showListViewType(mRefreshList, null);
					// 默认类型
					int size = mArticleTypeBeans.size();
					if (size > 0)
					{
						// The last entry supplies the default: with three types, the id comes from
						// index 2.
						defaultTypeId = String.valueOf(mArticleTypeBeans.get((size - 1)).getId());
					}
					showArticleType(mArticleTypeBeans);

				} else
				{
					// With neither view passed, a first load falls into the retry branch; after an
					// earlier success the list stays shown.
					showListViewType(null, null);
					ArticleTypeActivity.this.showToast(response.getMessage());
				}
			}

		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				showListViewType(null, null);
				ArticleTypeActivity.this.showToast("发现子类型：异常");
				Logger.i("netdata", "发现子类型：异常");
			}
		});
	}

	/**
	 * 为每个类型添加一个可点选的文本项
	 * 
	 * @param mArticleTypeBeans
	 */
	private void showArticleType(List<ArticleTypeBean> mArticleTypeBeans)
	{
		if (mArticleTypeBeans.size() > 0)
		{
			// Each type gets its own bordered, padded TextView appended to mRefreshList, and the
			// view's tag serves as its Boolean checked flag.
			for (final ArticleTypeBean mArticleTypeBean : mArticleTypeBeans)
			{
				TextView tv = new TextView(getActivity());
				tv.setBackgroundResource(R.drawable.bg_border_white_bottom);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
				tv.setTextColor(getResources().getColor(R.color.common_black));
				int padding = ScreenAdapterProxy.getMarginMiddle();
				tv.setPadding(padding, padding, padding, padding);
				tv.setText(mArticleTypeBean.getName());
				mRefreshList.addView(tv);

				// The tag starts false, so the first tap marks the type as checked.
				tv.setTag(false);
				tv.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						TextView currentTv = (TextView) v;
						// A checked row turns black and drops its id from types, and an unchecked
						// one adds its id and turns red; tapping the row for type 5 twice leaves
						// "5" out of types.
						boolean isChecked = (boolean) v.getTag();
						if (isChecked)
						{
							currentTv.setTextColor(getResources().getColor(R.color.common_black));
							types.remove(String.valueOf(mArticleTypeBean.getId()));
						} else
						{
							types.add(String.valueOf(mArticleTypeBean.getId()));
							currentTv.setTextColor(getResources().getColor(R.color.common_red));
						}
						currentTv.setTag(!isChecked);
					}
				});
			}
		}

	}

	/**
	 * 将选中的类型拼接成逗号分隔的字符串
	 */
	private void finishThis()
	{
		// Appends every selected id followed by a comma, so ids 3 and 7 give "3,7,"; with nothing
		// selected nothing is built.
		if (types.size() != 0)
		{
			StringBuffer bf = new StringBuffer();
			for (String type : types)
			{
				bf.append(type + ",");
			}
			bf.toString();
		}
	}

	/**
	 * Picks one of three screen states from the arguments and isFristLoad: list, spinner, or retry
	 * button. A non-null list always clears the flag first, so passing a list always shows the
	 * list. The retry branch leaves the flag true, so the next load starts with the spinner.
	 */
	private void showListViewType(LinearLayout listView, ProgressBar progressBar)
	{
		if (listView != null)
		{
			isFristLoad = false;
		}
		if (!isFristLoad)
		{
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);

		} else if (listView != null)
		{
			loading.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);

		} else if (listView == null && progressBar != null)
		{
			// Only views whose visibility differs from the wanted state are changed.
			if (mRefreshList.getVisibility() == View.VISIBLE)
			{
				mRefreshList.setVisibility(View.INVISIBLE);
			}
			if (progressBar.getVisibility() != View.VISIBLE)
			{
				progressBar.setVisibility(View.VISIBLE);
			}

		} else
		{
			// 显示刷新按钮,取消所有显示，恢复初始状态
			if (mRefreshList.getVisibility() == View.VISIBLE)
			{
				mRefreshList.setVisibility(View.INVISIBLE);
			}
			if (loading.getVisibility() == View.VISIBLE)
			{
				loading.setVisibility(View.INVISIBLE);
			}
			if (refreshBtn.getVisibility() != View.VISIBLE)
			{
				refreshBtn.setVisibility(View.VISIBLE);
				isFristLoad = true;
			}
		}
	}

	/**
	 * Gives the anonymous listeners a reference to this screen.
	 */
	public ArticleTypeActivity getActivity()
	{
		return this;
	}

	@Override
	protected int getLayoutView()
	{
		return R.layout.sch_activity_articletype;
	}

	@Override
	protected Class<? extends Activity> getAbsClass()
	{
		return ArticleTypeActivity.class;
	}
}
