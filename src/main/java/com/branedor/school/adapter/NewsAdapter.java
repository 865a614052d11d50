/*
 * Lists news by title: refreshData swaps in a list of NewsBean and redraws, and getView fills a
 * recycled sch_item_homeactivity row with the bean's title. Each row also gets a click listener
 * that holds its bean. Item ids come from each bean's own id, not from the position.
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
import com.branedor.school.bean.NewsBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表的Adapter
 *
 */
public class NewsAdapter extends BaseAdapter {

	private Activity activity;

	private List<NewsBean> beans = new ArrayList<NewsBean>();

	public NewsAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新数据
	 *
	 * @param datas
	 */
	public void refreshData(List<NewsBean> datas) {
		// A null or empty list only logs a warning and returns, so the old rows stay visible.
		if (datas == null || datas.size() <= 0) {

			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
			return;
		}

		// The caller's list is kept as is, not copied.
		this.beans = datas == null ? new ArrayList<NewsBean>()
				: datas;
		notifyDataSetChanged();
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
		// The id is the bean's getId; a position outside the list makes get throw.
		return beans.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new listener per call is bound to the bean now at this position, so a recycled row
		// never keeps an earlier bean.
		OnItemClickListener onClickListener=new OnItemClickListener();
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sch_item_homeactivity,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NewsBean data = beans.get(position);

		viewHolder.content.setText(data.getTitle());

		onClickListener.setData(data);
		convertView.setOnClickListener(onClickListener);

		return convertView;
	}


	private final class OnItemClickListener implements android.view.View.OnClickListener{
		private NewsBean bean;

		@Override
		public void onClick(View v) {
		}

		public void setData(NewsBean data){
			bean=data;
		}

	}

	class ViewHolder {


		TextView content;

		public ViewHolder(View convertView) {
			// findViews runs first, because format uses the view it finds.
			findViews(convertView);
			format();
		}

		private void findViews(View convertView) {
			content = (TextView) convertView
					.findViewById(R.id.itemActivity_content);
		}

		/**
		 * 格式化控件
		 */
		private void format() {
			// Set once per inflated view, in raw pixels that ScreenAdapter computes from 50.
			int txtSize = ScreenAdapter.getIntance().computeWidth(50);
			content.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		}
	}

	private String setContent(int color1, String content) {
		String html="<font color=" + color1 + ">" + content + "</font>";
		return html;
	}

}
