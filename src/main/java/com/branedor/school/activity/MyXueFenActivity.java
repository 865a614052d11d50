/*
 * Shows the user's credit score in a header and a pull-to-refresh, paged list of score log
 * entries, with a button that checks the user in for the day. populateData picks the header text
 * from the shared static SchoolContext fields, then populateDataXueFenList asks ServerProxy for
 * the current page, parses the JSON into MyXueFenBean rows, collects them in xueFenBeans and hands
 * them to QianDaoAdapter. A pull down resets to page 1 and a pull up moves to the next page, and a
 * failed request moves the page number back. A successful check-in reloads the list from page 1,
 * adds the awarded points to the score, and saves the new score and check-in flag both in
 * SchoolContext and in the userInfoSP preferences.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.QianDaoAdapter;
import com.branedor.school.bean.MyXueFenBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学分
 */
public class MyXueFenActivity extends
		TitleSecondActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView xueFenTitle;
	private TitleSecondManager titleSecondManager;

	private RelativeLayout rl1;
	private TextView xuefen;
	private Button xuefenBt;
	private TextView bigXueFen;

	private PullToRefreshListView mRefreshList;
	private QianDaoAdapter qianDaoAdapter;
	/**
	 * Holds every row loaded so far across pages; it is emptied on a pull down or after a
	 * check-in, and is either replaced or appended to when a page arrives.
	 */
	private List<MyXueFenBean> xueFenBeans = new ArrayList<MyXueFenBean>();

	/**
	 * One-based page number sent to the server; pull up increments it before the request, and a
	 * failed request decrements it so the next pull up asks for the same page.
	 */
	private int page = 1;

	@Override
	protected void findViews() {
		super.findViews();
		xueFenTitle = (TextView) findViewById(R.id.titleSecond_center);
		String name = getIntent().getStringExtra("title");
		xueFenTitle.setText(name);
		rl1 = (RelativeLayout) findViewById(R.id.sch_my_xuefen);
		xuefen = (TextView) findViewById(R.id.sch_my_xuefen_tv);
		xuefenBt = (Button) findViewById(R.id.xuefen_bt);
		bigXueFen = (TextView) findViewById(R.id.sch_xuefen_tv);
		mRefreshList = (PullToRefreshListView) findViewById(R.id.courceList_PullToRefreshListViewEpair);
		qianDaoAdapter = new QianDaoAdapter(getActivity());
		mRefreshList.setAdapter(qianDaoAdapter);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		int heght = ScreenAdapter.getIntance().computeWidth(400);

		// 设置顶部背景框高度
		rl1.getLayoutParams().height = heght;
		// 我的学分文字底部及左边距
		((ViewGroup.MarginLayoutParams) xuefen.getLayoutParams()).bottomMargin = ScreenAdapter
				.getIntance().computeWidth(9);
		((ViewGroup.MarginLayoutParams) xuefen.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(9);
		((ViewGroup.MarginLayoutParams) xuefenBt.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(9);
		// 签到背景按钮宽高
		int height = ScreenAdapter.getIntance().computeWidth(200);
		int wight = ScreenAdapter.getIntance().computeWidth(200);
		xuefenBt.getLayoutParams().width = wight;
		xuefenBt.getLayoutParams().height = height;

		tvSize(xuefen);
		tvSize(xuefen);

		int size = ScreenAdapter.getIntance().computeWidth(80);
		// COMPLEX_UNIT_PX makes the computed value count as raw pixels rather than scaled sp
		// units.
		bigXueFen.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		// 下拉刷新及上拉加载
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		// A flag of 0 shows the check-in prompt and 1 shows the score; any other value leaves the
		// header text unchanged.
		if (SchoolContext.userIsTodyCheckin == 0) {
			bigXueFen.setText(getStringByResId(R.string.qiandao));
		} else if (SchoolContext.userIsTodyCheckin == 1) {
			bigXueFen.setText(String.valueOf(SchoolContext.userScore));
		}

	}

	@Override
	protected void populateData() {
		super.populateData();

		// Runs at start and again on every pull in either direction, so the header is re-read from
		// SchoolContext before each list request.
		getUserIdToLogin(getActivity());
		// 判断学分
		if (SchoolContext.userIsTodyCheckin == 0) {
			bigXueFen.setText(getStringByResId(R.string.qiandao));
		} else if (SchoolContext.userIsTodyCheckin == 1) {
			bigXueFen.setText(String.valueOf(SchoolContext.userScore));
		}
		populateDataXueFenList();
	}

	/**
	 * 积分列表数据加载
	 */
	private void populateDataXueFenList() {
		// Requests the page held in page at call time, so callers must set page before calling.
		ServerProxy.getScoreloglist(String.valueOf(SchoolContext.userId),
				String.valueOf(page),
				new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.d("utls", response.getResponseResult());
							List<MyXueFenBean> beans = JSON.parseArray(
									response.getResponseResult(),
									MyXueFenBean.class);
							// A success with no list in it is an empty page.
							if (beans == null) {
								beans = new ArrayList<MyXueFenBean>();
							}
							// A non-empty list means a later page, so rows are appended, for
							// example 10 loaded plus 10 returned gives 20; an empty list means a
							// first load or a reset, so the parsed list itself becomes the backing
							// list.
							if (xueFenBeans.size() > 0) {
								xueFenBeans.addAll(beans);
							} else {
								xueFenBeans = beans;
							}

							// An empty result skips refreshData, so the adapter keeps showing the
							// rows it last received.
							if (xueFenBeans != null && xueFenBeans.size() > 0) {
								qianDaoAdapter.refreshData(xueFenBeans);
							}

						} else {
							// 失败
							if (page > 1) {
								// Page 1 is never decremented, so the number stays at or above 1.
								page--;
							}
							showToast(response.getMessage());
						}
						// Called on both success and failure so the pull indicator always stops.
						refreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (page > 1) {
							page--;
						}
						refreshComplete();
						Logger.i("netdata", "异常");
					}
				});
	}

	/**
	 * 签到
	 */
	public void populateDataByChekin() {
		ServerProxy.userCheckIn(String.valueOf(SchoolContext.userId),
				new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							PromptWindowUtil.toastContent("签到成功，+"+response.getResponseResult()+"积分");
							page = 1;
							xueFenBeans.clear();// 点击了后，先清除上次加载的数据
							populateDataXueFenList();// 加载积分列表数据
							// The response text is the number of awarded points; Integer.valueOf
							// throws NumberFormatException if it is not an integer. With a score
							// of 30 and a response of "5", both the saved and the shown score
							// become 35.
							int xuefen = Integer.valueOf(response
									.getResponseResult().toString());
							SharedPreferences.Editor editor = SchoolApplication.getInstance().userInfoSP
									.edit();
							// Both the stored score and SchoolContext.userScore are computed from
							// the old score, so the store is written before the static field
							// changes.
							editor.putInt("score", SchoolContext.userScore
									+ xuefen);
							editor.putInt("isTodyCheckin", 1);
							editor.commit();
							SchoolContext.userScore = SchoolContext.userScore
									+ xuefen;
							// Once the flag is 1, later populateData calls show the score instead
							// of the check-in prompt.
							SchoolContext.userIsTodyCheckin = 1;
							bigXueFen.setText(String
									.valueOf(SchoolContext.userScore));
						} else {
							showToast(response.getMessage());
							PromptWindowUtil.toastContent(response.getMessage());
						}
						refreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refreshComplete();
						showToast("签到：异常");
					}
				});
	}

	/**
	 * 刷新完成事件
	 */
	private void refreshComplete() {
		// Check-in responses also reach this method when no pull is in progress, so the refresh is
		// finished only while one is running.
		if (mRefreshList != null && mRefreshList.isRefreshing()) {
			mRefreshList.onRefreshComplete();
		}
	}

	/**
	 * 文字大小
	 * 
	 * @param tv
	 */
	private void tvSize(TextView tv) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(40));
	}

	/**
	 * 监听
	 */
	@Override
	protected void setListener() {
		super.setListener();
		mRefreshList.setOnRefreshListener(this);
		xuefenBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				populateDataByChekin();
			}
		});
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_my_xuefen;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return MyXueFenActivity.class;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset to the first page and drop old rows so the reloaded page replaces them.
		page = 1;
		xueFenBeans.clear();
		populateData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		populateData();
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Creates a new manager on each call and keeps the latest one in the field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	private Activity getActivity() {
		return this;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// Both the title's left button and the hardware back key return RESULT_OK to the caller
		// before finishing.
		setResult(RESULT_OK);
		getActivity().finish();
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default back handling does not also run; all
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			getActivity().finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
