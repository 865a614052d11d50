/*
 * Shows a list of SchoolBean entries as plain text rows, each displaying the bean's name in black
 * at a size of computeWidth(35) pixels. Data arrives only through refreshData, so the list stays
 * empty until then.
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
import com.branedor.school.bean.SchoolBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseAdapter {

	private Activity activity;
	private List<SchoolBean> beans = new ArrayList<SchoolBean>();

	public SchoolAdapter(Activity activity) {
		this.activity = activity;
	}

	

	/**
	 * 刷新数据
	 * 
	 * @param beans
	 */
	public void refreshData(List<SchoolBean> beans) {
		// Null or empty input is only logged, so the previous rows stay visible.
		if (beans != null && beans.size() > 0) {
			this.beans = beans == null ? new ArrayList<SchoolBean>()
					: beans;
			notifyDataSetChanged();
		} else {
			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every bind builds a new TextView; position must lie within
		// the current list.
		TextView sch = new TextView(activity);
		sch.setText(beans.get(position).getName());
		sch.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance()
				.computeWidth(35));
		sch.setTextColor(activity.getResources()
				.getColor(R.color.common_black));
		return sch;
	}
}
