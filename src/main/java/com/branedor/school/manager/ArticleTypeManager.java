/*
 * Inflates the article-type picker, requests the type list from the server at once and adds one
 * tappable row per type. Tapping a row toggles its id in or out of `types`. Tapping the publish
 * text or the add button turns the selection into `articleAddType`, a comma-joined id string, or
 * falls back to the last type the server sent. Only the publish text then opens
 * ArticlePublishActivity for a result with that string. `isFristLoad` and `showListViewType`
 * decide whether the spinner, the list or the retry button is visible while a request runs,
 * succeeds or fails.
 */
package com.branedor.school.manager;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.branedor.school.R;
import com.branedor.school.activity.ArticlePublishActivity;
import com.branedor.school.bean.ArticleTypeBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.fragment.FindFragment;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class ArticleTypeManager {
	private TextView titleTxt, publishTxt;
	private RelativeLayout addArticleContainer;// 发表文章
	private ImageView addArticleImg;
	
	private LinearLayout mRefreshList;

	private ProgressBar loading;/** 正在加载 */
	private Button refreshBtn;/** 重新刷新 */
	/**
	 * While true, showListViewType picks between spinner, list and retry button. Once the list has
	 * been shown it turns false, and every later call simply shows the list.
	 */
	private boolean isFristLoad = true;

	private Activity activity;
	private FindFragment findFragment;
	/**
	 * Ids of the rows toggled on, as strings, in the order they were tapped. A row's id is added
	 * on its first tap and removed on the next.
	 */
	private List<String> types=new ArrayList<String>();
	/**
	 * Id of the last entry the server returned, used as the publish type when nothing is selected.
	 * It stays empty if the list was empty or never arrived.
	 */
	private String defaultTypeId="";
	/**
	 * Holds, for example, "4,6" after finishThis. The publish click reads it as the "types" extra.
	 */
	public String articleAddType="";//添加文章时候的类型选择。
	
	/**
	 * Order matters: the layout is inflated before findViews binds into it, and formatting and
	 * listeners need those views. populateData starts the request at once, so the caller can
	 * attach getLayoutView before the answer arrives.
	 */
	public ArticleTypeManager(Activity activity,FindFragment findFragment) {
		this.findFragment=findFragment;
		this.activity = activity;
		viewContainer=View.inflate(activity, R.layout.sch_activity_articletype, null);
		findViews(viewContainer);
		formatViews();
		setListener();
		populateData();
	}
	/**
	 * Inflated with a null parent, so it is detached until the caller adds it to a container.
	 */
	private View viewContainer;
	public View getLayoutView(){
		return viewContainer;
	}

	private void findViews(View viewContainer) {
		mRefreshList = (LinearLayout) viewContainer.findViewById(R.id.articletype_PullToRefreshListViewEpair);
		loading = (ProgressBar) viewContainer.findViewById(R.id.articletype_loading);
		refreshBtn = (Button) viewContainer.findViewById(R.id.articletype_refresh);

		titleTxt = (TextView) viewContainer.findViewById(R.id.articletype_title);
		publishTxt = (TextView) viewContainer.findViewById(R.id.articletype_publish);

		addArticleContainer = (RelativeLayout) viewContainer.findViewById(R.id.articletype_leftContainer);
		addArticleImg = (ImageView) viewContainer.findViewById(R.id.articletype_left);
	}

	@SuppressWarnings("deprecation")
	private void formatViews() {
		LayoutUtil.formatProgressBar(loading);
		LayoutUtil.formatButtonNoNet(refreshBtn);
		// The proxy returns sizes in pixels, which is why the text size is set with
		// COMPLEX_UNIT_PX.
		titleTxt.getLayoutParams().height = ScreenAdapterProxy.getTitleHeight();
		titleTxt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());

		addArticleContainer.setBackgroundResource(R.drawable.sch_find_triangle_bottom);// 加按钮背景
		// The same scaled value, computeWidth(129), is used for width and height, so the button
		// stays square on every screen width.
		addArticleContainer.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(129);
		addArticleContainer.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(129);
		addArticleImg.setImageResource(R.drawable.sch_find_plus);// 加号
		addArticleImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(70);
		addArticleImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(70);
		publishTxt.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(120);
		publishTxt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
		publishTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		((ViewGroup.MarginLayoutParams) publishTxt.getLayoutParams()).bottomMargin=ScreenAdapter.getIntance().computeWidth(30);
		((ViewGroup.MarginLayoutParams) publishTxt.getLayoutParams()).leftMargin=ScreenAdapter.getIntance().computeWidth(30);
	}

	private void setListener() {
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {

				// A tap counts only if at least Constant.jumpLongTime ms have passed since the
				// last accepted one. Each listener keeps its own lastClick, so the three buttons
				// debounce independently.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {

					lastClick = System.currentTimeMillis();
					// Resetting the flag makes showListViewType show the spinner again instead of
					// jumping straight to the list.
					isFristLoad=true;
					populateData();
				}
			}
		});
		addArticleContainer.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Recomputes articleAddType from the current selection before the slide-out
					// animation is prepared.
					finishThis();
					Animation animOut = AnimationUtils.loadAnimation(activity, R.anim.tran_out_top);
					setAnimListener(animOut);
				}
			}
		});
		publishTxt.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Must run before the bundle is filled; otherwise the extra would carry the
					// selection from an earlier tap.
					finishThis();
					Bundle bundle = new Bundle();
					bundle.putString("types", articleAddType);
					// The request code identifies this launch when the result comes back.
					ActivityUtils.jumpToForResult(activity, ArticlePublishActivity.class, false, Constant.RequestCode.FindToArticlePublishActivity, bundle);
				}
			}
		});
	}

	protected void setAnimListener(Animation animOut) {
		animOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * 获取文章分类id
	 */
	private void populateData() {
		// Passing only the progress bar shows the spinner and hides the list, unless a load has
		// already succeeded.
		showListViewType(null, loading);

		ServerProxy.getArticleTypeList(new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult result) {
				// Only OP_SUCCESS is parsed. Any other code hides the spinner, shows the retry
				// button and toasts the server's message.
				if (result.getResult() == Constant.OP_SUCCESS) {
					List<ArticleTypeBean> mArticleTypeBeans = JSON.parseArray(result.getResponseResult(), ArticleTypeBean.class);
					Logger.i("netdata", "发现子类型：" + mArticleTypeBeans.size());
					PromptWindowUtil.toastContent("发现子类型个数：" + mArticleTypeBeans.size());
					// A non-null list argument flips isFristLoad to false, so from here on the
					// list stays visible.
					showListViewType(mRefreshList, null);
					int size=mArticleTypeBeans.size();
					if (size > 0) {
						// Example: ids 2, 5, 9 in that order give a default of "9".
						defaultTypeId=String.valueOf(mArticleTypeBeans.get(size-1).getId());
					}
					showArticleType(mArticleTypeBeans);
				} else {
					showListViewType(null, null);
					PromptWindowUtil.toastContent(result.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error takes the same path as a failed result code: spinner hidden,
				// retry button shown.
				showListViewType(null, null);
				PromptWindowUtil.toastContent("发现子类型：异常");
				Logger.i("netdata", "发现子类型：异常");
			}
		});

	}
	
	/**
	 * 展示文章分类选择
	 */
	private void showArticleType(List<ArticleTypeBean> mArticleTypeBeans){
		// Each bean becomes one TextView appended to mRefreshList. The Boolean tag on the view
		// records whether that row is selected.
		if (mArticleTypeBeans.size()>0) {
			for (final ArticleTypeBean mArticleTypeBean : mArticleTypeBeans) {
				final TextView tv=new TextView(getActivity());
				tv.setBackgroundResource(R.drawable.bg_border_white_bottom);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
				tv.setTextColor(activity.getResources().getColor(R.color.common_black));
				int padding=ScreenAdapterProxy.getMarginMiddle();
				tv.setPadding(padding, padding, padding, padding);
				tv.setText(mArticleTypeBean.getName());
				mRefreshList.addView(tv);
				// The tag is set before any click can arrive, so the cast in onClick never sees
				// null.
				tv.setTag(false);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TextView tv=(TextView) view;
						boolean isChecked=(Boolean) view.getTag();
						// Example: tapping type 4 then type 6 turns both red and gives types
						// ["4","6"]. Tapping 4 again turns it black and leaves ["6"].
						if (isChecked) {
							tv.setTextColor(activity.getResources().getColor(R.color.common_black));
							// List.remove(Object) drops the first equal string, which matches the
							// single add for this row.
							types.remove(String.valueOf(mArticleTypeBean.getId()));
						}else {
							types.add(String.valueOf(mArticleTypeBean.getId()));
							tv.setTextColor(activity.getResources().getColor(R.color.common_red));
						}
						tv.setTag(!isChecked);
					}
				});
			}
		}
	}
	
	private void finishThis(){
		// With no selection the default id is used. Otherwise the ids are joined: ["4","6"] builds
		// "4,6," and the substring cuts the trailing comma to give "4,6". The list is non-empty
		// here, so at least one character is always removed safely.
		if (types.size()==0) {
			articleAddType=defaultTypeId;
		}else {
			StringBuffer bf=new StringBuffer();
			for (String aa : types) {
				bf.append(aa+",");
			}
			String id=bf.toString();
			articleAddType=id.substring(0,id.length()-1);
		}
		PromptWindowUtil.toastContent("ids="+articleAddType);
	}
	

	/**
	 * 控制页面显示。
	 * 
	 * @param listView
	 * @param progressBar
	 */
	private void showListViewType(LinearLayout listView, ProgressBar progressBar) {

		// Any call with a list argument marks the first load as done.
		if (listView != null) {
			isFristLoad = false;
		}
		// Once the flag is false, every call shows the list and hides the spinner and retry
		// button, whatever the arguments.
		if (!isFristLoad) {
			mRefreshList.setVisibility(View.VISIBLE);
			loading.setVisibility(View.INVISIBLE);
			refreshBtn.setVisibility(View.INVISIBLE);
		} else {
			if (listView != null) {
				loading.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
			} else if (listView == null && progressBar != null) {
				if (mRefreshList.getVisibility() == View.VISIBLE) {
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if (progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
			} else {
				if (mRefreshList.getVisibility() == View.VISIBLE) {
					mRefreshList.setVisibility(View.INVISIBLE);
				}
				if (loading.getVisibility() == View.VISIBLE) {
					loading.setVisibility(View.INVISIBLE);
				}
				// The flag goes back to true only when the retry button was not already showing.
				if (refreshBtn.getVisibility() != View.VISIBLE) {
					refreshBtn.setVisibility(View.VISIBLE);
					isFristLoad = true;
				}
			}
		}
	}
	
	public Activity getActivity(){
		return this.activity;
	}
}
