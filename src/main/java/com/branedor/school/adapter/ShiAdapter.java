/*
 * Shows a list of ShiBean entries as plain text rows, each displaying the bean's city value in
 * black at a size of computeWidth(35) pixels. Data arrives only through refreshData, so the list
 * stays empty until then.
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
import com.branedor.school.bean.ShiBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShiAdapter extends BaseAdapter {

	private Activity activity;
	private List<ShiBean> beans = new ArrayList<ShiBean>();

	public ShiAdapter(Activity activity) {
		this.activity = activity;
	}

	

	/**
	 * 刷新数据
	 * 
	 * @param beans
	 */
	public void refreshData(List<ShiBean> beans) {
		// Null or empty input is only logged, so the previous rows stay visible.
		if (beans != null && beans.size() > 0) {
			this.beans = beans == null ? new ArrayList<ShiBean>()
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
		TextView sh = new TextView(activity);
		sh.setText(beans.get(position).getCity());
		sh.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance()
				.computeWidth(35));
		sh.setTextColor(activity.getResources()
				.getColor(R.color.common_black));
		return sh;
	}
}
