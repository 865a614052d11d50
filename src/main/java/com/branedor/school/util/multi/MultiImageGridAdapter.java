/*
 * Backs an image-picking grid in which each cell shows one MultiImageItem's thumbnail through
 * MultiImageDisplayer. A tag icon and a highlighted background mark the cell when the item's
 * isSelected flag is set. Cell views are recycled through a ViewHolder stored as the view's tag,
 * so the sizing in format runs once per inflated cell, while the image and the selection state are
 * rebound on every getView call. The adapter keeps the caller's list reference, so edits to that
 * list appear after notifyDataSetChanged.
 */
package com.branedor.school.util.multi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;

import java.util.List;

public class MultiImageGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<MultiImageItem> mDataList;

	public MultiImageGridAdapter(Context context,
			List<MultiImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid never asks getView for a position.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the cell's place in the list and not the
		// item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.multi_item_image_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			// A recycled cell reuses its holder, which skips findViewById and the scaling in
			// format.
			mHolder = (ViewHolder) convertView.getTag();
		}
		MultiImageItem item = mDataList.get(position);
		MultiImageDisplayer.getInstance(mContext).displayBmp(mHolder.imageIv,
				item.thumbnailPath, item.sourcePath);

		// Both branches set the tag image, its visibility and the background, because a recycled
		// cell may still show the state of an item bound earlier.
		if (item.isSelected) {
			mHolder.selectedIv.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.multi_tag_selected));
			mHolder.selectedIv.setVisibility(View.VISIBLE);
			mHolder.selectedBgTv
					.setBackgroundResource(R.drawable.multi_image_selected);
		} else {
			mHolder.selectedIv.setImageDrawable(null);
			mHolder.selectedIv.setVisibility(View.GONE);
			mHolder.selectedBgTv
					.setBackgroundResource(R.color.multi_light_gray);
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one inflated cell and scales them once, when the cell is
	 * first created.
	 */
	class ViewHolder {
		private ImageView imageIv;
		private ImageView selectedIv;
		private TextView selectedBgTv;

		public ViewHolder(View viewContainer) {
			findViews(viewContainer);
			format();
		}

		private void findViews(View convertView) {
			imageIv = (ImageView) convertView.findViewById(R.id.multi_image);
			selectedIv = (ImageView) convertView
					.findViewById(R.id.multi_selected_tag);
			selectedBgTv = (TextView) convertView
					.findViewById(R.id.multi_image_selected_bg);
		}

		private void format() {
			// Sizes are design units scaled by ScreenAdapter, and the image and the selection
			// background share the same 208 by 180 box.
			imageIv.getLayoutParams().width = ScreenAdapter.getIntance()
					.computeWidth(208);
			imageIv.getLayoutParams().height = ScreenAdapter.getIntance()
					.computeWidth(180);

			selectedBgTv.getLayoutParams().width = ScreenAdapter.getIntance()
					.computeWidth(208);
			selectedBgTv.getLayoutParams().height = ScreenAdapter.getIntance()
					.computeWidth(180);

			// The casts need margin-capable layout params from the cell's parent layout; otherwise
			// they throw ClassCastException.
			int padding = ScreenAdapter.getIntance().computeWidth(1);
			((ViewGroup.MarginLayoutParams) imageIv.getLayoutParams()).setMargins(padding,
					padding, padding, padding);
			int paddingTag = ScreenAdapter.getIntance().computeWidth(3);
			((ViewGroup.MarginLayoutParams) selectedIv.getLayoutParams()).setMargins(
					paddingTag, paddingTag, paddingTag, paddingTag);

			selectedIv.getLayoutParams().width = ScreenAdapter.getIntance()
					.computeWidth(56);
			selectedIv.getLayoutParams().height = ScreenAdapter.getIntance()
					.computeWidth(56);

		}
	}

}
