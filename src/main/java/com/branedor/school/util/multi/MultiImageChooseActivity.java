/*
 * Shows the images of one album in a grid, lets the user toggle up to a given number of them, and
 * returns the selection to the caller. onCreate reads the image list, album name and cap from the
 * Intent. findViews then builds the title, button and adapter, and setListener wires the grid
 * taps, the finish button and the close button. Selection lives both in each item's isSelected
 * flag and in selectedImgs, and the tap handler updates the two together.
 */
package com.branedor.school.util.multi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.branedor.school.R;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiImageChooseActivity extends Activity {

	private GridView mGridView;
	private List<MultiImageItem> mDataList = new ArrayList<MultiImageItem>();
	/**
	 * Keyed by imageId, so two items sharing an id count once. Its size drives both the cap check
	 * and the button label.
	 */
	private HashMap<String, MultiImageItem> selectedImgs = new HashMap<String, MultiImageItem>();
	private MultiImageGridAdapter mAdapter;
	private String mBucketName;
	private MultiTitleManager mMultiTitleManager;

	private Button mFinishBtn;
	private int availableSize ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_act_image_choose);
		
		mDataList = (List<MultiImageItem>) getIntent().getSerializableExtra(
				MultiConstants.EXTRA_IMAGE_LIST);

		// A missing list becomes empty, so the adapter and tap handler never see null.
		if (mDataList == null) {
			mDataList = new ArrayList<MultiImageItem>();
		}
		mBucketName = getIntent().getStringExtra(
				MultiConstants.EXTRA_BUCKET_NAME);
		if (TextUtils.isEmpty(mBucketName)) {
			mBucketName = "请选择";
		}

		availableSize = getIntent().getIntExtra(
				MultiConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
				MultiConstants.MAX_IMAGE_SIZE);

		findViews();
		formatViews();
		setListener();
	}

	private void formatViews() {
	}

	private void findViews() {
		mMultiTitleManager = new MultiTitleManager(getActivity());
		mGridView = (GridView) findViewById(R.id.multi_gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mFinishBtn = (Button) findViewById(R.id.multi_finish_btn);

		mMultiTitleManager.setMultiTitle(mBucketName);
		mFinishBtn.setBackgroundColor(SchoolContext.appContext.getResources()
				.getColor(R.color.common_title_bg));
		mFinishBtn.getLayoutParams().height = ScreenAdapterProxy
				.getTitleHeight();
		int padding = ScreenAdapterProxy.getAppDefaultMargin();
		mFinishBtn.setPadding(padding, 0, padding, 0);
		mFinishBtn.setTextColor(SchoolContext.appContext.getResources()
				.getColor(R.color.common_black));
		mFinishBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapterProxy.getFontTitle());
		// The label shows selected over cap; with no selection and no cap extra it reads
		// "完成(0/9)".
		mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize
				+ ")");

		mAdapter = new MultiImageGridAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void setListener() {
		mFinishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Returns the selected items as an ArrayList in the map's iteration order, which
				// need not match grid order.
				intent.putExtra(MultiConstants.EXTRA_IMAGE_LIST,
						new ArrayList(selectedImgs.values()));
				getActivity().setResult(RESULT_OK, intent);
				finish();
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MultiImageItem item = mDataList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);
				} else {
					// Adding is refused once the cap is reached. With a cap of 3 and three items
					// selected, a fourth tap shows the toast and returns before the label or grid
					// change. Unselecting is never blocked.
					if (selectedImgs.size() >= availableSize) {
						Toast.makeText(MultiImageChooseActivity.this,
								"最多选择" + availableSize + "张图片", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					item.isSelected = true;
					selectedImgs.put(item.imageId, item);
				}

				mFinishBtn.setText("完成(" + selectedImgs.size() + "/"
						+ availableSize + ")");
				// Redraws the grid so the toggled item's new state shows.
				mAdapter.notifyDataSetChanged();
			}
		});

		mMultiTitleManager
				.setOnMultiTitleRightLister(new MultiTitleManager.OnMultiTitleRightListener() {
					@Override
					public void onRightListener() {
						// Closing here sets no result, so the album list gets a cancel and stays
						// open.
						getActivity().finish();
					}
				});
	}

	private Activity getActivity() {
		return this;
	}
}
