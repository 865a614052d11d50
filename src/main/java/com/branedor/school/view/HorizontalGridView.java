/*
 * Shows a row of network thumbnails in a GridView inflated from a layout, one column per image
 * path. setData stores the paths and attaches a fresh adapter, which reads the same paths field on
 * every getCount and getView call. The String[] overload also sizes the grid, while the List
 * overload leaves sizing to a later setLayoutParams call. setLayoutParams turns the grid into one
 * unstretched row whose width fits all columns.
 */
package com.branedor.school.view;

import android.content.Context;
import android.util.AttributeSet;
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

public class HorizontalGridView extends LinearLayout {

	private GridView showGridView;
	private HorizontalGridViewAdapter mHorizontalGridViewAdapter;
	private List<String> paths = null;

	public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HorizontalGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalGridView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.com_gridview_horizontal, this);
		showGridView = (GridView) findViewById(R.id.gv_shi_pin_show);
	}

	/**
	 * Null or empty input is only logged, so the previous paths and adapter stay in place.
	 */
	public void setData(List<String> paths) {
		if (paths != null && paths.size() > 0) {
			this.paths = paths;
			mHorizontalGridViewAdapter = new HorizontalGridViewAdapter();
			showGridView.setAdapter(mHorizontalGridViewAdapter);
		} else {
			Logger.i("netdata", "图片为null");
		}
	}

	public void setData(String[] arrs) {
		List<String> paths = new ArrayList<String>();
		// The array is copied into a new list, which is never null here; an empty array takes the
		// logging branch.
		Collections.addAll(paths, arrs);
		if (paths != null && paths.size() > 0) {
			this.paths = paths;
			mHorizontalGridViewAdapter = new HorizontalGridViewAdapter();
			showGridView.setAdapter(mHorizontalGridViewAdapter);
			// Sizes the grid for the new paths with 70-wide columns and 5 of spacing.
			setLayoutParams(70, 5);
		} else {
			Logger.i("netdata", "图片为null");
		}
	}
	
	public void refreshData(List<String> paths) {
	}

	/**
	 * Lays all items out in a single row, one column per item.
	 */
	public void setLayoutParams(int columnWith, int hSpacing) {
		// Width is column plus spacing per item: 4 paths at 70 and 5 give 300 px and 4 columns,
		// one spacing more than the columns and gaps need; with no paths both width and column
		// count are 0.
		int dataSize = paths == null || paths.size() <= 0 ? 0 : paths.size();
		LayoutParams params = new LinearLayout.LayoutParams((columnWith + hSpacing) * dataSize, LayoutParams.WRAP_CONTENT);
		showGridView.setLayoutParams(params);
		showGridView.setColumnWidth(columnWith);
		showGridView.setHorizontalSpacing(hSpacing);
		showGridView.setStretchMode(GridView.NO_STRETCH);
		showGridView.setNumColumns(dataSize);
	}

	/**
	 * Same as the two-argument form, but the column count comes from the caller instead of from
	 * paths.
	 */
	public void setLayoutParams(int dataSize, int columnWith, int hSpacing) {
		LayoutParams params = new LinearLayout.LayoutParams((columnWith + hSpacing) * dataSize, LayoutParams.WRAP_CONTENT);
		showGridView.setLayoutParams(params);
		showGridView.setColumnWidth(columnWith);
		showGridView.setHorizontalSpacing(hSpacing);
		showGridView.setStretchMode(GridView.NO_STRETCH);
		showGridView.setNumColumns(dataSize);
	}

	/**
	 * Created only after paths holds a non-empty list, so getCount and getItem never read a null
	 * paths.
	 */
	private class HorizontalGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OnItemClickListener mOnItemClickListener = new OnItemClickListener();
			ViewHolder viewHolder;
			// Inflates an item only when there is no view to recycle, and keeps its ViewHolder in
			// the tag so reused views skip findViewById.
			if (convertView == null) {
				View view = View.inflate(getContext(), R.layout.com_gridview_horizontal_item, null);

				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
				convertView = view;

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			String path = paths.get(position);
			// Loads this position's thumbnail, passing the default drawable to LayoutUtil.
			LayoutUtil.formatNetworkImageViewThumbArticleList(viewHolder.horizontalGD_picImg, path, R.drawable.sch_course_flash_default);
			return convertView;
		}
	}

	class ViewHolder {
		private NetworkImageView horizontalGD_picImg;

		public ViewHolder(View convertView) {
			super();
			findViews(convertView);
		}

		private void findViews(View convertView) {
			horizontalGD_picImg = (NetworkImageView) convertView.findViewById(R.id.horizontalGD_picImg);
		}

		private void format() {
		}
	}

	private class OnItemClickListener implements OnClickListener {

		private ArticleBean bean;

		@Override
		public void onClick(View v) {
		}

		public void setData(ArticleBean articleBean) {
			this.bean = articleBean;
		}
	}
}
