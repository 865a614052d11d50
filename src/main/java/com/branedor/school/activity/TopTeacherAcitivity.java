/*
 * Loads the top-teacher list from the server once and shows it in a plain ListView, with a spinner
 * until the answer arrives. formatViews creates the adapter and sets the title through the manager
 * returned by getTitleStoreManager. setListener makes the title's left action close the screen,
 * and populateData requests the data and fills the adapter.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.TopTeacherAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.TopTeacherBean;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.ServerProxy;

import java.util.List;

public class TopTeacherAcitivity extends TitleSecondActivity {

	private ListView topTeacher_lv;
	private TopTeacherAdapter topTeacherAdapter;
	private TitleSecondManager titleSecondManager;
	private ProgressBar topTeacher_loading;

	@Override
	protected void findViews() {
		super.findViews();
		topTeacher_lv = (ListView) findViewById(R.id.topTeacher_lv);
		topTeacher_loading = (ProgressBar) findViewById(R.id.topTeacher_loading);

	}

	@Override
	protected void formatViews() {
		// The adapter is only attached to the ListView after the first successful response.
		topTeacherAdapter = new TopTeacherAdapter(this);
		titleSecondManager.refreshTitle(getStringByResId(R.string.sch_home_mingshi));
	}
	
	@Override
	protected void setListener() {
		// The title's left action closes the screen through this listener.
		titleSecondManager.setOnTitleLeftLister(new TitleSecondManager.OnTitleLeftListener() {
			
			@Override
			public void onLeftListener() {
				finish();
			}
		});
	}
	
	private TopTeacherAcitivity getActivity() {
		return this;
	}

	@Override
	protected void populateData() {
		ServerProxy.getTopTeacher(new Response.Listener<ResponseResult>() {

			@Override
			public void onResponse(ResponseResult data) {
				// The spinner is hidden on every answer; a server error or network error shows a
				// message, and nothing offers a retry.
				if (data.getResult() == Constant.OP_SUCCESS) {
					// The parsed list is handed to the adapter, and the adapter is then set on the
					// ListView, so rows appear only when data exists.
					List<TopTeacherBean> teachers = JSON.parseArray(
							data.getResponseResult(), TopTeacherBean.class);
					topTeacherAdapter.refreshData(teachers);
					topTeacher_lv.setAdapter(topTeacherAdapter);
					topTeacher_loading.setVisibility(View.GONE);
				} else {
					topTeacher_loading.setVisibility(View.GONE);
					showToast(data.getMessage());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("onErrorResponse", "失败");
				topTeacher_loading.setVisibility(View.GONE);
				showToast("名师：异常");
			}
		});

	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Stored in a field because formatViews and setListener both call into this manager.
		titleSecondManager = new TitleSecondManager(this);
		return titleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_top_teacher;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return TopTeacherAcitivity.class;
	}

}
