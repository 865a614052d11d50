/*
 * Lists SetCityBean entries by name and turns a tap on a name into the chosen city. The click
 * handler stores the name and a first-run flag in ACache, stores the city number in the user
 * preferences and in SchoolContext.cityId, then hands the name back to the calling screen and
 * finishes the hosting activity. Rows come from item_main and are recycled through a ViewHolder
 * kept in each row's tag.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.SetCityBean;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.ACache;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

public class SetCityAdapter extends BaseAdapter {

	private Activity activity;
	private List<SetCityBean> beans = new ArrayList<SetCityBean>();

	public SetCityAdapter(Activity activity) {
		this.activity = activity;
	}

	

	/**
	 * 刷新数据
	 * 
	 * @param beans
	 */
	public void refreshData(List<SetCityBean> beans) {
		// Null or empty input keeps the old list and only logs a warning.
		if (beans != null && beans.size() > 0) {
			this.beans = beans == null ? new ArrayList<SetCityBean>()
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
		// Returns null for every position and 0 as every id; row data reaches the click handler
		// through setData instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new listener is made on each bind and attached to nameTV below, replacing the one from
		// the row's earlier use, so a tap on a recycled row reports the city now shown.
		OnItemClickListener onItemClickListener = new OnItemClickListener();
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_main, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		SetCityBean city = beans.get(position);
		city.getInital();
		vh.nameTV.setText(city.getName());

		onItemClickListener.setData(city);
		vh.nameTV.setOnClickListener(onItemClickListener);
		return convertView;
	}
	
	
	private final class OnItemClickListener implements View.OnClickListener {
		private SetCityBean bean;

		@Override
		public void onClick(View v) {
			//将当前城市保存在sp中
			ACache mCache = ACache.get(activity);
			// All stores are updated before the result is set and the activity finishes.
			mCache.put("location", bean.getName());
			mCache.put("isFirst", "false");
			
			SharedPreferences.Editor editor = SchoolApplication.getInstance().userInfoSP.edit();
			editor.putInt("cityId", bean.getCityNo());
			// commit writes the preference synchronously before the code moves on.
			editor.commit();
			SchoolContext.cityId = bean.getCityNo();
			
			//将当前城市返回给城市选择页面
			String result = bean.getName();
			// 把返回数据存入Intent
			Intent intent = activity.getIntent();
			// The extra goes on the intent that started this activity, and that same intent is
			// returned with RESULT_OK, so the caller reads the name under the key RESULT.
			intent.putExtra("RESULT", result);
			// 设置返回数据
			activity.setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			activity.finish();
		}

		public void setData(SetCityBean bean) {
			this.bean = bean;
		}
	}
	class ViewHolder {
		public TextView nameTV;
		public LinearLayout tv_item_ll;

		public ViewHolder(View convertView) {
			findViews(convertView);
			format();
		}

		private void findViews(View convertView) {
			nameTV = (TextView) convertView.findViewById(R.id.tv_item_name);
			tv_item_ll = (LinearLayout) convertView
					.findViewById(R.id.tv_item_ll);
		}

		private void format() {
			ScreenAdapter.getIntance().computeWidth(60);
			// Padding comes from computeWidth: 70 on the left and 10 on the other sides, indenting
			// the name more than it is spaced vertically.
			tv_item_ll.setPadding(ScreenAdapter.getIntance().computeWidth(70),
					ScreenAdapter.getIntance().computeWidth(10),
					ScreenAdapter.getIntance().computeWidth(10),
					ScreenAdapter.getIntance().computeWidth(10));
			formatTxt(nameTV);
		}

		private void formatTxt(TextView txt) {
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
			txt.setTextColor(activity.getResources().getColor(R.color.common_black));
		}

	}
}
