/*
 * Lists image albums as the first step of a multi-image pick, and relays the chosen images back to
 * its own caller. onCreate loads the albums from MultiImageFetcher and reads how many images may
 * still be added. It hands both to MultiImageChooseAdapter, whose row taps open
 * MultiImageChooseActivity for a result.
 */
package com.branedor.school.util.multi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiImageBucketChooseActivity extends Activity {

	private MultiImageFetcher mHelper;
	private List<MultiImageBucket> mDataList = new ArrayList<MultiImageBucket>();
	private ListView mListView;
	private MultiImageChooseAdapter mAdapter;
	private MultiTitleManager mMultiTitleManager;

	private int availableSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_act_image_bucket_choose);
		
		mHelper = MultiImageFetcher.getInstance(getApplicationContext());
		// Must run before findViews, because the adapter is built from mDataList and availableSize
		// at that point.
		popuplateData();
		findViews();
		formatViews();
		setListener();
	}

	private void popuplateData() {
		mDataList = mHelper.getImagesBucketList(false);
		// Without the extra, the cap is MAX_IMAGE_SIZE, 9.
		availableSize = getIntent().getIntExtra(
				MultiConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
				MultiConstants.MAX_IMAGE_SIZE);
	}

	private void findViews() {
		mListView = (ListView) findViewById(R.id.multi_listview);

		mMultiTitleManager = new MultiTitleManager(getActivity());
		mAdapter = new MultiImageChooseAdapter(this, mDataList, availableSize);
		mListView.setAdapter(mAdapter);
	}

	private void formatViews() {
		mMultiTitleManager.setMultiTitle(getActivity(), R.string.multi_photo);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mListView
				.getLayoutParams();
		layoutParams.topMargin = ScreenAdapter.getIntance().computeWidth(15);
	}

	private void setListener() {
		mMultiTitleManager
				.setOnMultiTitleRightLister(new MultiTitleManager.OnMultiTitleRightListener() {
					@Override
					public void onRightListener() {
						// Closing from the title button sets no result, so the caller sees
						// RESULT_CANCELED.
						getActivity().finish();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful grid result under openBundleMultiImageChooseActivity is forwarded. The
		// Intent holding the selected list becomes this activity's result and the activity closes,
		// so both pickers leave together. A cancelled grid leaves the album list open.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == MultiConstants.openBundleMultiImageChooseActivity) {
				if (data != null) {
					setResult(resultCode, data);
					getActivity().finish();
				} else {
					Logger.i("netdata", "没有全责图片");
				}
			}
		}
	}

	public MultiImageBucketChooseActivity getActivity() {
		return this;
	}
}
