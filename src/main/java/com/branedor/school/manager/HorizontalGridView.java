/*
 * Shows a list of image URLs as one horizontal row inside a GridView. setData stores the paths and
 * installs a fresh adapter, and each cell loads its URL into a NetworkImageView with a
 * placeholder. setLayoutParams makes the row horizontal by setting the column count to the item
 * count and the grid width to the total of all columns plus spacing. Call it after setData when
 * using the count-from-data variant.
 */
package com.branedor.school.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.branedor.school.R;
import com.branedor.school.bean.ArticleBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizontalGridView {
	private GridView showGridView;
	private Activity activity = null;
	/**
	 * Read directly by the adapter; setData replaces it as a whole.
	 */
	private List<String> paths = null;
	private HorizontalGridViewAdapter mHorizontalGridViewAdapter;

	public HorizontalGridView(Activity activity, View convertView) {
		this.activity = activity;
		init(convertView);
	}

	private void init(View convertView) {
		showGridView = (GridView) convertView.findViewById(R.id.gv_shi_pin_show);
	}

	/**
	 * For a null or empty list this only logs, and the previous paths and adapter stay in place.
	 */
	public void setData(List<String> paths) {
		if (paths != null && paths.size() > 0) {
			this.paths = paths;
			mHorizontalGridViewAdapter = new HorizontalGridViewAdapter();
			showGridView.setAdapter(mHorizontalGridViewAdapter);
		}else {
			Logger.i("netdata", "图片为null");
		}
	}
	public void setData(String[] arrs) {
		List<String> paths =new ArrayList<String>();
		// Copies the array into a new list, so later changes to the array do not reach the grid.
		Collections.addAll(paths, arrs);
		if (paths != null && paths.size() > 0) {
			this.paths = paths;
			mHorizontalGridViewAdapter = new HorizontalGridViewAdapter();
			showGridView.setAdapter(mHorizontalGridViewAdapter);
		}else {
			Logger.i("netdata", "图片为null");
		}
	}
	public void refreshData(List<String> paths) {
	}

	/**
	 * Counts items from paths, so setData must come first; with no data the grid gets zero width
	 * and zero columns.
	 */
	public void setLayoutParams(int columnWith,int hSpacing) {
		int dataSize=0;
		if (paths != null && paths.size() > 0) {
			dataSize=paths.size();
		}
		// Example: 3 items, 200 px columns and 10 px spacing give a 630 px wide single row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((columnWith + hSpacing)*dataSize,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		showGridView.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
		showGridView.setColumnWidth(columnWith);// 设置列表项宽
		showGridView.setHorizontalSpacing(hSpacing);// 设置列表项水平间距
		showGridView.setStretchMode(GridView.NO_STRETCH);
		showGridView.setNumColumns(dataSize);
	}
	
	/**
	 * Same as above, but with the column count supplied instead of taken from paths.
	 */
	public void setLayoutParams(int dataSize,int columnWith,int hSpacing) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((columnWith + hSpacing)*dataSize,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		showGridView.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
		showGridView.setColumnWidth(columnWith);// 设置列表项宽
		showGridView.setHorizontalSpacing(hSpacing);// 设置列表项水平间距
		showGridView.setStretchMode(GridView.NO_STRETCH);
		showGridView.setNumColumns(dataSize);// 设置列数量=列表集合数
	}

	private class HorizontalGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// paths is non-null here, because an adapter is only installed after setData stored a
			// non-empty list.
			return paths.size();
		}

		@Override
		public Object getItem(int i) {
			return paths.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			final OnItemClickListener listener = new OnItemClickListener();
			ViewHolder viewHolder;
			// Recycled views keep their ViewHolder in the tag, so only new views are inflated and
			// searched for the image.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.com_gridview_horizontal_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String path = paths.get(i);
			// Loads the URL at this position into the cell's image view, with the course
			// placeholder drawable as the default image.
			LayoutUtil.formatNetworkImageViewThumbArticleList(viewHolder.horizontalGD_picImg,path, R.drawable.sch_course_flash_default);

			return convertView;
		}

	}

	private class OnItemClickListener implements View.OnClickListener {
		private ArticleBean bean;

		@Override
		public void onClick(View v) {
		}

		public void setData(ArticleBean articleBean) {
			bean = articleBean;
		}
	}

	/**
	 * Caches the image view of one grid cell so recycled cells skip the findViewById lookup.
	 */
	class ViewHolder {
		private NetworkImageView horizontalGD_picImg;

		public ViewHolder(View convertView) {
			findViews(convertView);
		}

		private void findViews(View convertView) {
			horizontalGD_picImg = (NetworkImageView) convertView.findViewById(R.id.horizontalGD_picImg);
		}

		private void format() {

		}
	}
}
