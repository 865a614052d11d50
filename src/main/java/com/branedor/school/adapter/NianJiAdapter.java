/*
 * Shows grade names as plain text rows: refreshData swaps in a list of NianJIBean and redraws.
 * getView builds a new black TextView per row with the bean's name, sized in raw pixels that
 * ScreenAdapter computes from 35.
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
import com.branedor.school.bean.NianJIBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级列表的Adapter
 */
public class NianJiAdapter extends BaseAdapter {

	private Activity activity;

	private List<NianJIBean> beans = new ArrayList<NianJIBean>();

	public NianJiAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新数据
	 * 
	 * @param datas
	 */
	public void refreshData(List<NianJIBean> datas) {
		// A null or empty list only logs a warning, and the current rows stay.
		if (datas == null || datas.size() <= 0) {

			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
			return;
		}

		// The caller's list is stored itself, not copied.
		this.beans = datas == null ? new ArrayList<NianJIBean>()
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
		// The item id is the position, so a given bean's id changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is built on each call instead of reusing convertView.
		TextView	textView = new TextView(activity);
		textView.setText(beans.get(position).getName());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.getIntance().computeWidth(35));
		textView.setTextColor(activity.getResources().getColor(R.color.common_black));
		return textView;
	}


}
