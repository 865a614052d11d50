/*
 * Backs the album list: each row shows a bucket's first image as a cover, its name and image
 * count, and a tap opens MultiImageChooseActivity for that bucket. Rows are recycled through a
 * ViewHolder kept in the view tag, which styles its views once when a row is inflated. The
 * activity passed in both hosts the rows and receives the grid's result, because the launch goes
 * through its startActivityForResult with openBundleMultiImageChooseActivity.
 */
package com.branedor.school.util.multi;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;

import java.io.Serializable;
import java.util.List;

public class MultiImageChooseAdapter extends BaseAdapter {
	private Activity mContext;

	/**
	 * Remaining picks allowed, handed unchanged to each album's grid.
	 */
	private int availableSize = -1;

	private List<MultiImageBucket> mDataList;

	public MultiImageChooseAdapter(Activity context,
			List<MultiImageBucket> dataList, int availableSize) {
		mContext = context;
		mDataList = dataList;
		this.availableSize = availableSize;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh listener on each call binds the row's current position, so a recycled row opens
		// the bucket it now shows.
		OnItemClickListener onClickListener = new OnItemClickListener(
				position);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.multi_item_bucket_list,
					null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		MultiImageBucket item = mDataList.get(position);
		// A null or empty image list clears the icon, so a recycled row does not keep the previous
		// bucket's cover.
		if (item.imageList != null && item.imageList.size() > 0) {
			String thumbPath = item.imageList.get(0).thumbnailPath;
			String sourcePath = item.imageList.get(0).sourcePath;

			MultiImageDisplayer.getInstance(mContext).displayBmp(
					mHolder.iconPhotoImg, thumbPath, sourcePath);
		} else {
			mHolder.iconPhotoImg.setImageBitmap(null);
		}
		mHolder.titlePhoto.setText(item.bucketName);
		// Shows the stored count field, not the list size; a count of 12 reads "12张".
		mHolder.numberTxt.setText(item.count + "张");
		onClickListener.setData(item);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}

	private final class OnItemClickListener implements View.OnClickListener {

		private MultiImageBucket bean;
		private int position = -1;

		public OnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,
					MultiImageChooseActivity.class);
			// The cast requires the bucket's list to be Serializable; any other list makes this
			// line throw ClassCastException.
			intent.putExtra(MultiConstants.EXTRA_IMAGE_LIST,
					(Serializable) mDataList.get(position).imageList);
			intent.putExtra(MultiConstants.EXTRA_BUCKET_NAME,
					mDataList.get(position).bucketName);
			intent.putExtra(MultiConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
					availableSize);
			mContext.startActivityForResult(intent, MultiConstants.openBundleMultiImageChooseActivity);
		}

		public void setData(MultiImageBucket bucket) {
			bean = bucket;
		}
	}

	/**
	 * Views are looked up and styled once per inflated row; getView only rebinds data.
	 */
	class ViewHolder {

		private ImageView iconPhotoImg;
		private TextView titlePhoto;
		private TextView numberTxt;
		private RelativeLayout bucketItemContainer;

		public ViewHolder(View viewContainer) {
			findViews(viewContainer);
			format();
		}

		private void findViews(View convertView) {
			iconPhotoImg = (ImageView) convertView
					.findViewById(R.id.multi_icon);
			titlePhoto = (TextView) convertView
					.findViewById(R.id.multi_item_title);
			numberTxt = (TextView) convertView.findViewById(R.id.multi_count);
			bucketItemContainer = (RelativeLayout) convertView
					.findViewById(R.id.multi_bucketItemContainer);
		}

		private void format() {
			// The 120 icon size, 20 padding and 30 and 25 text sizes all pass through
			// ScreenAdapter.computeWidth, and the text sizes are applied as pixels.
			iconPhotoImg.getLayoutParams().width = ScreenAdapter.getIntance()
					.computeWidth(120);
			iconPhotoImg.getLayoutParams().height = ScreenAdapter.getIntance()
					.computeWidth(120);

			int padding = ScreenAdapter.getIntance().computeWidth(20);
			bucketItemContainer.setPadding(padding, padding, padding, padding);

			titlePhoto.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenAdapter.getIntance().computeWidth(30));
			titlePhoto.setPadding(padding, 0, 0, 0);
			titlePhoto.setTextColor(mContext.getResources().getColor(
					R.color.common_black));

			numberTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter
					.getIntance().computeWidth(25));
			numberTxt.setPadding(padding, 0, 0, 0);
			numberTxt.setTextColor(mContext.getResources().getColor(
					R.color.common_black));
		}
	}
}
