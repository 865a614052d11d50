/*
 * Feeds a publish-screen grid with the picked images, followed by one add-picture cell that is
 * dropped once the list reaches MultiConstants.MAX_IMAGE_SIZE. Each image cell gets a delete
 * button. The button removes its item from the shared list, refreshes the grid and passes the list
 * to the hosting ArticlePublishActivity through referash. Cells are inflated fresh on every call
 * rather than recycled.
 */
package com.branedor.school.util.multi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.activity.ArticlePublishActivity;
import com.branedor.school.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiImagePublishAdapter extends BaseAdapter {
	private Activity mContext;
	private List<MultiImageItem> mDataList = new ArrayList<>();
	private GridView mGridView;

	public MultiImagePublishAdapter(Activity context,
			List<MultiImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		// With 3 images below the maximum, the count is 4 and the last cell is the add button.
		// Once the list is full, the count equals the maximum and no add cell appears. A null list
		// shows only the add cell.
		return mDataList == null ? 1
				: (mDataList.size() == MultiConstants.MAX_IMAGE_SIZE ? MultiConstants.MAX_IMAGE_SIZE : mDataList.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		// The image at position, as getView shows it; the add cell after the images gives null.
		return mDataList != null && mDataList.size() == MultiConstants.MAX_IMAGE_SIZE ? mDataList
				.get(position)
				: (mDataList != null && position >= 0
						&& position < mDataList.size() ? mDataList
						.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and each call inflates a new cell, which is what the suppressed
		// lint check warns about.
		View view = View.inflate(mContext, R.layout.multi_item_publish, null);
		Button item_grid_image_delete = (Button) view
				.findViewById(R.id.item_grid_image_delete);
		ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
		int searchWidth = ScreenAdapter.getIntance().computeWidth(32);
		// Half of the scaled 32-unit delete-button size is used as the vertical margin and
		// horizontal padding of the image.
		int padding = ScreenAdapter.getIntance().computeWidth(32) / 2;
		imageIv.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(250);
		imageIv.getLayoutParams().width = ScreenAdapter.getIntance()
				.computeWidth(192);
		((ViewGroup.MarginLayoutParams) imageIv.getLayoutParams()).setMargins(0, padding,
				0, padding);
		imageIv.setPadding(padding, 0, padding, 0);

		item_grid_image_delete.getLayoutParams().height = searchWidth;
		item_grid_image_delete.getLayoutParams().width = searchWidth;

		// The add cell is the position just past the last image, so with a full list no position
		// matches and every cell is an image.
		if (isShowAddItem(position)) {
			item_grid_image_delete.setVisibility(View.GONE);
			imageIv.setImageResource(R.drawable.multi_btn_add_pic);
		} else {
			item_grid_image_delete.setVisibility(View.VISIBLE);
			final MultiImageItem item = mDataList.get(position);
			// Without a thumbnail, the full source image is decoded directly through BitmapUtil.
			// Otherwise MultiImageDisplayer is given both paths.
			if (TextUtils.isEmpty(item.thumbnailPath)) {
				Bitmap bm = BitmapUtil.decodeBitmap(item.sourcePath);
				imageIv.setImageBitmap(bm);
			} else {
				MultiImageDisplayer.getInstance(mContext).displayBmp(imageIv,
						item.thumbnailPath, item.sourcePath,true);
			}
			setDeleteListener(item_grid_image_delete, item);
		}
		return view;
	}

	private void setDeleteListener(Button item_grid_image_delete,
			final MultiImageItem item) {
		// The click handler casts mContext to ArticlePublishActivity, so any other host activity
		// throws ClassCastException on delete.
		item_grid_image_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// MultiImageItem does not override equals, so removal matches by identity and
				// needs the very object that was bound to this cell.
				mDataList.remove(item);
				notifyDataSetChanged();
				((ArticlePublishActivity) mContext).referash(mDataList);
			}
		});
	}

	public void setCurrentGridView(GridView gridview) {
		// A null grid leaves the previously stored one in place.
		if (gridview != null) {
			mGridView = gridview;
		}
	}

	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}

}
