/*
 * Shows a teacher's courses as plain text rows: refreshData swaps in a list of CourseListEntity
 * and redraws, and getView builds a black TextView with the course name, sized in pixels from
 * ScreenAdapter.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.TeacherDetailsBean.CourseListEntity;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师详情的Adapter
 */
public class MingShiXQAdapter extends BaseAdapter {

	private Activity activity;

	private List<CourseListEntity> beans = new ArrayList<CourseListEntity>();

	public MingShiXQAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新数据
	 * 
	 * @param datas
	 */
	public void refreshData(List<CourseListEntity> datas) {
		// A null or empty list only logs a warning, and the current rows stay.
		if (datas == null || datas.size() <= 0) {

			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
			return;
		}

		// The caller's list is stored itself, not copied.
		this.beans = datas == null ? new ArrayList<CourseListEntity>()
				: datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.beans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on each call instead of reusing convertView.
		TextView	textView = new TextView(activity);
		textView.setText(beans.get(position).getCourseName());
		// Sizes are raw pixels from ScreenAdapter.computeWidth: 40 for text size and left padding,
		// 5 for top and bottom padding, 10 for right padding.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.getIntance().computeWidth(40));
		textView.setTextColor(activity.getResources().getColor(R.color.common_black));
		textView.setPadding(ScreenAdapter.getIntance().computeWidth(40), ScreenAdapter.getIntance().computeWidth(5), ScreenAdapter.getIntance().computeWidth(10), ScreenAdapter.getIntance().computeWidth(5));
		
		return textView;
	}


}
