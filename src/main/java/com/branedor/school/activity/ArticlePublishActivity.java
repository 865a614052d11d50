/*
 * Lets the user write a post, attach images, and submit it. Images come from a multi-image picker
 * or from the camera through PhotoPopupWindow. Both return through onActivityResult, which appends
 * to mDataList and refreshes the grid adapter that shares that list. The image strip is collapsed
 * or expanded with the keyboard and the text field's focus. On submit, the images are uploaded
 * first when any exist, and the URL string from that reply is then sent with the text through
 * submitPublishData. Without images, the text is sent alone. A successful post returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.multi.MultiConstants;
import com.branedor.school.util.multi.MultiImageBucketChooseActivity;
import com.branedor.school.util.multi.MultiImageItem;
import com.branedor.school.util.multi.MultiImagePublishAdapter;
import com.branedor.school.view.PhotoPopupWindow;
import com.branedor.school.view.ResizeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePublishActivity extends TitleSecondActivity {

	private GridView gdPhoto;
	private LinearLayout publish_gdContainer;
	private MultiImagePublishAdapter mAdapter;
	private Button addPhotoBtn;
	private ResizeLayout reSizeContainer;
	private EditText inputcontentEdit;
	private PhotoPopupWindow mPhotoPopupWindow;
	/** The camera's file, kept for a screen made anew while the camera was open. */
	private String cameraPath;
	private Button title_tijia;
	/**
	 * Read once, when the activity object is created, from SchoolContext.userId.
	 */
	private long userid = SchoolContext.userId;
	private static final int TAKE_PICTURE = 0x000010;
	public List<MultiImageItem> mDataList;
	private boolean isScrollView = false;

	public void referash(List<MultiImageItem> mDataList) {
		this.mDataList = mDataList;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void findViews() {
		super.findViews();
		inputcontentEdit = (EditText) findViewById(R.id.publish_inputcontent);
		addPhotoBtn = (Button) findViewById(R.id.publish_addPHoto);
		reSizeContainer = (ResizeLayout) findViewById(R.id.publish_reSizeContainer);
		gdPhoto = (GridView) findViewById(R.id.publish_gdPhoto);
		publish_gdContainer = (LinearLayout) findViewById(R.id.publish_gdContainer);
		mDataList = new ArrayList<MultiImageItem>();
		// The adapter is given the same list instance that onActivityResult later appends to, so
		// notifyDataSetChanged alone makes new images appear.
		mAdapter = new MultiImagePublishAdapter(
				this, mDataList);
		gdPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gdPhoto.setAdapter(mAdapter);

		title_tijia = (Button) findViewById(R.id.titleSecond_right);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		int padding = ScreenAdapterProxy.getAppDefaultMargin();
		inputcontentEdit.setPadding(padding, padding, padding, padding);
		inputcontentEdit.setBackgroundColor(getResources().getColor(
				R.color.btn_common_shadow));

		addPhotoBtn.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(59);
		addPhotoBtn.getLayoutParams().width = ScreenAdapter.getIntance()
				.computeWidth(57);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) addPhotoBtn
				.getLayoutParams();
		// Margins are multiples of the app default margin: twice it on the left, three times on
		// the right, once above and below.
		params.setMargins(padding * 2, padding, padding*3, padding);

		// The strip starts collapsed; formatGridView then sets the column count to the current
		// image count, which is 0 here.
		setGridViewVisibility(false);
		gdPhoto.setNumColumns(9);
		formatGridView(mAdapter.getCount());

		title_tijia.setText("发布");
		title_tijia.setTextColor(getActivity().getResources().getColor(
				R.color.common_black));

		((ViewGroup.MarginLayoutParams) publish_gdContainer.getLayoutParams()).topMargin = ScreenAdapterProxy
				.getAppDefaultMargin();
		((ViewGroup.MarginLayoutParams) publish_gdContainer.getLayoutParams()).bottomMargin = ScreenAdapterProxy
				.getAppDefaultMargin();
		publish_gdContainer.setPadding(
				ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);

	}

	private void setGridViewVisibility(boolean isVisibility) {
		// Hiding collapses the grid to a height of computeWidth(0) with no margins instead of
		// changing its visibility. Showing restores a height of computeWidth(320) and recomputes
		// columns for the current image count.
		if (!isVisibility) {
			gdPhoto.getLayoutParams().height = ScreenAdapter.getIntance()
					.computeWidth(0);
			(((ViewGroup.MarginLayoutParams) gdPhoto.getLayoutParams())).setMargins(0, 0,
					0, 0);
		} else {
			gdPhoto.getLayoutParams().height = ScreenAdapter.getIntance()
					.computeWidth(320);
			formatGridView(mAdapter.getCount());
		}
	}

	@Override
	protected void setListener() {
		super.setListener();

		addPhotoBtn.setOnClickListener(new View.OnClickListener() {
			private long lastClick = 0;

			@Override
			public void onClick(View view) {
				// Clicks that come within Constant.jumpLongTime milliseconds of the last accepted
				// one are ignored. Because lastClick starts at 0, the first click always passes.
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					view.requestFocus();
					Intent mainIntent = new Intent(getActivity(),
							MultiImageBucketChooseActivity.class);
					// Passes how many more images may be added, so the picker can limit its
					// selection.
					mainIntent.putExtra("can_add_image_size", getSurplusSize());
					startActivityForResult(mainIntent, MultiConstants.openBundleMultiImageBucketChooseActivity);
				}
			}
		});

		// 添加图片
		gdPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a click on the position equal to the image count, one past the last image,
				// opens the photo popup; clicks on the images themselves do nothing.
				if (position == getDataSize()) {
					mPhotoPopupWindow = new PhotoPopupWindow(getActivity(),
							gdPhoto);
					mPhotoPopupWindow.setSurplusSize(getSurplusSize());
					gdPhoto.requestFocus();
				}
			}
		});

		// 键盘显示状态变化时调整图片栏
		reSizeContainer.setOnSizeChangedListener(new ResizeLayout.onSizeChangedListener() {

			@Override
			public void onChanged(boolean isShow) {
				// Keyboard-driven resizing only toggles the strip while isScrollView is false. The
				// focus listener below sets it to true whenever the text field loses focus.
				if (isScrollView == false) {
					setGridViewVisibility(isShow);
				}
			}
		});

		inputcontentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus shows the image strip and stops keyboard changes from hiding it;
				// gaining focus hides the strip and lets keyboard changes toggle it again.
				isScrollView = !hasFocus;
				if (hasFocus == false) {
					setGridViewVisibility(true);
				} else {
					setGridViewVisibility(false);
				}
			}
		});
	}

	/**
	 * 提交发布的数据
	 */
	private void submitPublishData(String imgUrl, final String inputcontent) {
		// Sends the user id, text and image URL string, with three further arguments left empty.
		// On success it sets RESULT_OK and finishes; on either result code it dismisses the dialog
		// that the caller showed.
		ServerProxy.getArticleAdd(String.valueOf(userid), inputcontent, "", "",
				"", imgUrl, new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult response) {
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", "发帖子：" + response.toString());
							PromptWindowUtil.toastContent(response
									.getResponseResult().toString());
							showToast("发帖成功Id：" + response.getResponseResult());
							setResult(RESULT_OK);
							getActivity().finish();
						} else {
							showToast(response.getMessage());
						}
						dimissDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dimissDialog();
						showToast("发帖子：异常");
						PromptWindowUtil.toastContent("发帖失败");
						Logger.i("netdata", "发帖子：异常");
					}
				});
	}

	/**
	 * 接收从多选页或拍照返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker's result is appended to any images already held, so repeated picks accumulate
		// rather than replace.
		if (resultCode == RESULT_OK && requestCode == MultiConstants.openBundleMultiImageBucketChooseActivity) {
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<MultiImageItem> mItemList = (List<MultiImageItem>) data
						.getSerializableExtra("image_list");
				mDataList.addAll(mItemList);
				if (mDataList != null && mDataList.size() > 0) {
					mAdapter.notifyDataSetChanged();
					setGridViewVisibility(true);
				}
			} else {
				Logger.i("netdata", "没有选择图片");
			}
		} else if (resultCode == RESULT_OK && requestCode == MultiConstants.openBundleMultiTakePhoto) {
			// Request 185 comes from the popup's camera; a screen made anew meanwhile has only the
			// path it saved.
			String path = mPhotoPopupWindow != null ? mPhotoPopupWindow.getCameraPath() : cameraPath;
			// A camera shot is added only while the list is below MultiConstants.MAX_IMAGE_SIZE
			// and a non-empty path is known.
			if (mDataList.size() < MultiConstants.MAX_IMAGE_SIZE && resultCode == RESULT_OK
					&& !TextUtils.isEmpty(path)) {
				MultiImageItem mImageItem = new MultiImageItem();
				mImageItem.sourcePath = path;
				mDataList.add(mImageItem);
				mAdapter.notifyDataSetChanged();
				setGridViewVisibility(true);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a camera path from a popup that was opened is saved; otherwise the key is absent
		// and onRestoreInstanceState reads null.
		if (mPhotoPopupWindow != null) {
			outState.putString("cameraPath", mPhotoPopupWindow.getCameraPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cameraPath = savedInstanceState.getString("cameraPath");
	}

	/**
	 * 格式化GridView
	 */
	private void formatGridView(int size) {
		ScreenAdapterProxy.getMarginSmall();
		// The grid is sized to fit exactly its items, with no stretching. For example, 3 images
		// give a width of 3 × (small margin + computeWidth(192)) and 3 columns.
		int columnWith = ScreenAdapter.getIntance().computeWidth(192);
		gdPhoto.setColumnWidth(columnWith);
		gdPhoto.setHorizontalSpacing(ScreenAdapterProxy.getMarginSmall());
		gdPhoto.setStretchMode(GridView.NO_STRETCH);
		gdPhoto.getLayoutParams().width = size
				* (ScreenAdapterProxy.getMarginSmall() + columnWith);
		gdPhoto.setNumColumns(size);
	}

	@Override
	public void onWindowAttributesChanged(
			WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	protected void onTitleSecondRightListener() {
		super.onTitleSecondRightListener();
		final String content = inputcontentEdit.getText().toString().trim();
		// Trimmed empty text stops submission with a prompt, and no request is sent.
		if (TextUtils.isEmpty(content)) {
			PromptWindowUtil.toastContent("请填写帖子内容");
		} else {
			if (mDataList != null && mDataList.size() > 0) {
				// Each image is uploaded from its local sourcePath. The progress dialog shown next
				// is dismissed by the upload's error path, by the JSON failure path, or by
				// submitPublishData's callbacks.
				List<File> files = new ArrayList<File>();
				for (MultiImageItem mMultiImageItem : mDataList) {
					File file = new File(mMultiImageItem.sourcePath);
					files.add(file);
				}
				showProgressDialog();
				ServerProxy.submitPhoto(files, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String urls = "";
						try {
							// The uploaded URLs come back in the "message" field; a reply without
							// them counts as a failed upload and the post is not sent.
							urls = new JSONObject(response).getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
							dimissDialog();
							showToast("上传图片失败");
							return;
						}
						submitPublishData(urls, content);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dimissDialog();
						showToast("上传图片失败");
					}
				});
			} else {
				showProgressDialog();
				// Without images the post is sent with an empty URL string.
				submitPublishData("", content);
			}

		}
	}

	private int getDataSize() {
		return mDataList == null ? 0 : mDataList.size();
	}

	private int getSurplusSize() {
		// Returns how many images may still be added. For example, an empty list gives
		// MAX_IMAGE_SIZE, 3 images give MAX_IMAGE_SIZE − 3, and a list at or above the maximum
		// gives 0.
		int size = 0;
		if (mDataList != null && mDataList.size() > 0) {
			if (mDataList.size() >= 0 && mDataList.size() < MultiConstants.MAX_IMAGE_SIZE) {
				size = MultiConstants.MAX_IMAGE_SIZE - mDataList.size();
			}
		} else {
			size = MultiConstants.MAX_IMAGE_SIZE;
		}
		return size;
	}

	@Override
	protected String setTitleRightTxt() {
		return getStringByResId(R.string.sch_com_submit);
	}

	@Override
	protected String setTitle() {
		return getStringByResId(R.string.sch_find_publish);
	}

	private ArticlePublishActivity getActivity() {
		return this;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// A new title manager is built on each call; unlike the teacher list screen, it is not
		// kept in a field.
		return new TitleSecondManager(getActivity());
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_publish;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return ArticlePublishActivity.class;
	}

}
