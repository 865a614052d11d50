/*
 * Shows a city picker with a located city, the current city passed in by the caller, a grid of hot
 * cities and a full list driven by a letter index bar. City data first comes from JSON held in
 * ACache under "allCity", so the screen fills at once. populateData then fetches the list from the
 * server, caches the fresh JSON and runs processData again. processData splits the parsed list
 * into hot cities (isHot == 1) for the grid and all cities for the list. Tapping the located or
 * current city returns its text in the "RESULT" extra with RESULT_OK and closes the screen.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.SetCityAdapter;
import com.branedor.school.adapter.SetCityGVAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.SetCityBean;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.ACache;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.List;

public class SetCityAcitvity extends TitleSecondActivity {
	private TextView setCity_btn_location;// 定位的城市
	private TextView setCity_tv_location;// 定位标签
	private TextView setCity_btn_nowCity;// 当前的城市
	private TextView setCity_tv_nowCity;// 当前的城市
	private TextView setCity_tv_hot;// 热门

	private TitleSecondManager titleSecondManager;

	private GridView setCity_gv_hot;// 热门城市

	private QuickIndexBar qib_main; // 自定义控件： 字母控件
	private ListView lv_main; // 字母索引对应的首字母数据展示

	private SetCityAdapter adapter; // lv_main的填充adapter
	private SetCityGVAdapter setCityGVAdapter;
	private String nowCity;
	private ACache mCache;
	/**
	 * Full parsed city list; each processData call replaces it, and updateListView scans it, so
	 * the index bar always works on the latest data.
	 */
	private List<SetCityBean> setCityBean = new ArrayList<SetCityBean>();// 全部城市
	/**
	 * Hot-city subset, cleared before each rebuild so that processing cached and then server data
	 * does not duplicate entries.
	 */
	private List<SetCityBean> data = new ArrayList<SetCityBean>();// 热门城市
	private ProgressBar setCity_loading;

	@Override
	protected void getBundle() {
		super.getBundle();
		Intent intent = getIntent();
		// An absent or empty "nowCity" extra falls back to a placeholder string resource.
		if (intent.getStringExtra("nowCity") != null && !intent.getStringExtra("nowCity").isEmpty()) {
			nowCity = intent.getStringExtra("nowCity");
		} else {
			nowCity = getResources().getString(R.string.sch_SetCity_no);
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		mCache = ACache.get(this);
		setCity_gv_hot = (GridView) findViewById(R.id.setCity_gv_hot);
		setCity_btn_nowCity = (TextView) findViewById(R.id.setCity_btn_nowCity);
		setCity_btn_location = (TextView) findViewById(R.id.setCity_btn_location);
		setCity_tv_location = (TextView) findViewById(R.id.setCity_tv_location);
		setCity_tv_nowCity = (TextView) findViewById(R.id.setCity_tv_nowCity);
		setCity_tv_hot = (TextView) findViewById(R.id.setCity_tv_hot);
		setCity_loading = (ProgressBar) findViewById(R.id.setCity_loading);
		lv_main = (ListView) findViewById(R.id.lv_main);
		qib_main = (QuickIndexBar) findViewById(R.id.qib_main);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		// Location text read from the cache; when it is absent or empty, a fixed placeholder label
		// is shown instead.
		String Baidu_location = mCache.getAsString("Baidu_location");// 获取定位信息
		if (!TextUtils.isEmpty(Baidu_location)) {
			setCity_btn_location.setText(Baidu_location);
		} else {
			setCity_btn_location.setText("\u672a\u77e5");
		}
		formatTxt(setCity_tv_location);
		formatTxt(setCity_tv_nowCity);
		formatTxt(setCity_tv_hot);
		formatTxtRed(setCity_btn_location);
		formatTxtRed(setCity_btn_nowCity);
		// The grid height is fixed at 250 scaled units, whatever the number of hot cities.
		setCity_gv_hot.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(250);
		// Needs titleSecondManager, which is assigned only in getTitleStoreManager; that method
		// must run before formatViews or this line throws NullPointerException.
		titleSecondManager.refreshTitle(getResources().getString(R.string.sch_SetCity_title));
		setCity_btn_nowCity.setText(nowCity);
		setCityGVAdapter = new SetCityGVAdapter(this);
		adapter = new SetCityAdapter(this);
		// Cached JSON from an earlier successful fetch lets the lists appear before the network
		// call returns; with no cache, the spinner stays until processData or the error listener
		// hides it.
		String json = mCache.getAsString("allCity");
		if (!TextUtils.isEmpty(json)) {
			processData(json);
		}
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		qib_main.setOnIndexChangeListener(new QuickIndexBar.OnIndexChangeListener() {

			@Override
			public void onIndexChange(String word) {
				updateListView(word);
			}

		});
		//定位城市
		setCity_btn_location.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String result = setCity_btn_location.getText().toString();
				// The launching intent is reused as the result, so its original extras travel back
				// together with RESULT.
				Intent data = getIntent();
				data.putExtra("RESULT", result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		titleSecondManager.setOnTitleLeftLister(new TitleSecondManager.OnTitleLeftListener() {

			@Override
			public void onLeftListener() {
				finish();
			}
		});
		// 点击事件
		setCity_btn_nowCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//保存位置到缓存
				mCache.put("location",setCity_btn_nowCity.getText().toString());
				String result = setCity_btn_nowCity.getText().toString();
				Intent data = getIntent();
				data.putExtra("RESULT", result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void populateData() {
		ServerProxy.getCity(new Response.Listener<ResponseResult>() {

			@Override
			public void onResponse(ResponseResult response) {
				// On success, the raw JSON is cached before parsing, so the next visit can render
				// from it; other results only show the server message.
				if (response.getResult() == Constant.OP_SUCCESS) {
					// 保存城市数据
					mCache.put("allCity", response.getResponseResult());
					processData(response.getResponseResult());
				}else {
					showToast(response.getMessage());
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("onErrorResponse", "\u5931\u8d25");
				// On network failure the spinner is hidden, and the lists keep whatever cached
				// data was loaded.
				setCity_loading.setVisibility(View.GONE);
				showToast("城市列表：异常");
			}
		});

	}

	/** 处理数据 */
	protected void processData(String responseResult) {
		Logger.e("dddddddd", responseResult);
		// fastjson maps each element of the JSON array onto a SetCityBean.
		setCityBean = JSON.parseArray(responseResult,SetCityBean.class);
		int size = setCityBean.size();
		data.clear();
		for (int i = 0; i < size; i++) {
			if (setCityBean.get(i).getIsHot()==1) {
				data.add(setCityBean.get(i));
			}
		}
		// 热门城市
		setCityGVAdapter.refreshData(data);
		// Both adapters are reattached on every call, after their data is refreshed.
		setCity_gv_hot.setAdapter(setCityGVAdapter);
		// 全部城市
		adapter.refreshData(setCityBean);
		lv_main.setAdapter(adapter);
		setCity_loading.setVisibility(View.GONE);	
		//刷新UI
		setCity_gv_hot.postInvalidate();
	}

	/** 根据当前的字母切换ListView的位置 */
	private void updateListView(String word) {
		// Linear scan for the first city whose initial equals the tapped letter exactly
		// (case-sensitive); if none matches, the list stays where it is. For example, letter "B"
		// with initials A, A, B selects position 2.
		for (int i = 0; i < setCityBean.size(); i++) {
			String firstWord = setCityBean.get(i).getInital();
			if (word.equals(firstWord)) {
				lv_main.setSelection(i); // 跳转到当前条目位置
				break;
			}
		}
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// A new manager is built on each call and kept in the field for formatViews and
		// setListener.
		titleSecondManager = new TitleSecondManager(this);
		return titleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_setcity;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return SetCityAcitvity.class;
	}

	/* 标签文字格式化 */
	private void formatTxt(TextView txt) {
		// Labels use the button font size, equal default-margin padding on all four sides, and
		// black text.
		int txtSize = ScreenAdapterProxy.getFontButton();
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), ScreenAdapterProxy.getAppDefaultMargin(), ScreenAdapterProxy.getAppDefaultMargin(), ScreenAdapterProxy.getAppDefaultMargin());
		txt.setTextColor(getResources().getColor(R.color.common_black));
	}

	/* 定位城市、当前城市按钮排版 */
	private void formatTxtRed(TextView txt) {
		int txtSize = ScreenAdapterProxy.getFontButton();
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		txt.setTextColor(getResources().getColor(R.color.common_red));
		// Width 250 and height 80 design units are scaled by ScreenAdapter and written into the
		// existing params; the cast below relies on margin-capable params, and only a 20-unit left
		// margin is set.
		txt.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);
		txt.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(250);
		txt.setGravity(Gravity.CENTER);
		// 设置左边距
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) txt.getLayoutParams();
		params.setMargins(ScreenAdapter.getIntance().computeWidth(20), 0, 0, 0);

	}

}
