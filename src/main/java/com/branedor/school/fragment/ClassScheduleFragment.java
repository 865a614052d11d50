/*
 * Shows one day's schedule list: populateData opens the current moment, and the left and right
 * buttons step 24 hours back or forward. popuplateScheduleData is the single entry point. It
 * records the day in the shared SchoolContext.addTime, updates the heading, and requests that
 * day's entries for SchoolContext.userId. On success it replaces the adapter's data; otherwise it
 * shows a toast.
 */
package com.branedor.school.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.adapter.ClassScheduleAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserSchduleBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 美育-课程表：一天的课程安排，左右按钮切换日期
 */
public class ClassScheduleFragment extends BaseFragment {

	/**
	 * Equals 86,400,000 ms, and the l suffix makes the last multiplication long. Stepping adds
	 * exactly this, so the time of day carries over: a day opened at 10:00 steps to 10:00 of the
	 * neighbouring day.
	 */
	private static final long ONEDAY = 24 * 60 * 60 * 1000l;

	private ImageView btnLeft, btnRight;
	private TextView tvMonth;
	private ListView lvSchedule;
	private ClassScheduleAdapter mClassScheduleAdapter;

	@Override
	protected int getLayoutView() {
		return R.layout.sch_fragment_class_schedule;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		btnLeft = (ImageView) viewContainer.findViewById(R.id.classSchedule_btn_left);
		tvMonth = (TextView) viewContainer.findViewById(R.id.classSchedule_tv_month);
		btnRight = (ImageView) viewContainer.findViewById(R.id.classSchedule_btn_right);
		lvSchedule = (ListView) viewContainer.findViewById(R.id.classSchedule_lv_schedule);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		mClassScheduleAdapter = new ClassScheduleAdapter(getActivity(), this);
		lvSchedule.setAdapter(mClassScheduleAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps from the last day passed to popuplateScheduleData, read back from
				// SchoolContext.addTime, so that field must already hold it; populateData sets it
				// first.
				popuplateScheduleData(SchoolContext.addTime - ONEDAY);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuplateScheduleData(SchoolContext.addTime + ONEDAY);
			}
		});
	}

	@Override
	protected void populateData() {
		super.populateData();
		popuplateScheduleData(System.currentTimeMillis());
	}

	/**
	 * 加载某一天的课程表
	 * @param time 当天的时间(毫秒)，添加课程时也用它作为日期
	 */
	public void popuplateScheduleData(long time) {
		// Stored before the request, so addTime tracks the shown day even when the request fails.
		SchoolContext.addTime = time;
		tvMonth.setText(new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date(time)));
		// The server gets whole seconds, because integer division drops the milliseconds: for
		// example, 1,234,567 ms becomes "1234".
		ServerProxy.getUserSchduleList(String.valueOf(SchoolContext.userId), String.valueOf(time / 1000l),
				new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult responseResult) {
						if (responseResult.getResult() == Constant.OP_SUCCESS) {
							mClassScheduleAdapter.refreshData(JSON.parseArray(responseResult.getResponseResult(), UserSchduleBean.class));
						} else {
							showToast(responseResult.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("请检查网络环境");
					}
				});
	}
}
