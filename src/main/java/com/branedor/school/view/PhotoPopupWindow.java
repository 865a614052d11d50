package com.branedor.school.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.branedor.school.R;
import com.branedor.school.util.multi.MultiConstants;
import com.branedor.school.util.multi.MultiImageBucketChooseActivity;

import java.io.File;

/**
 * Bottom popup that picks images for the activity that opened it: the gallery answers request
 * 1 with the extra "image_list", the camera answers request 185 and its picture is at
 * getCameraPath().
 */
public class PhotoPopupWindow extends PopupWindow {

	private Activity mActivity;
	/** How many more images the caller can take; sent to the gallery. */
	private int surplusSize = MultiConstants.MAX_IMAGE_SIZE;
	private String cameraPath;

	/** Builds the popup and shows it at the bottom of the window that holds parent. */
	public PhotoPopupWindow(Activity activity, View parent) {
		// Focusable (the last argument), so the back key reaches the popup.
		super(View.inflate(activity, R.layout.multi_item_popupwindow, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mActivity = activity;
		// A background lets a touch outside the popup or the back key close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);

		View view = getContentView();
		view.findViewById(R.id.multi_popup_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dismiss();
			}
		});
		view.findViewById(R.id.multi_popup_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, MultiImageBucketChooseActivity.class);
				// MAX_IMAGE_SIZE unless setSurplusSize was called before this tap.
				intent.putExtra(MultiConstants.EXTRA_CAN_ADD_IMAGE_SIZE, surplusSize);
				// The result goes to the opening activity's onActivityResult, not to this popup.
				mActivity.startActivityForResult(intent, MultiConstants.openBundleMultiImageBucketChooseActivity);
				dismiss();
			}
		});
		view.findViewById(R.id.multi_popup_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Shown from the constructor; setSurplusSize still counts if called before the gallery
		// button is tapped.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void takePhoto() {
		File dir = new File(Environment.getExternalStorageDirectory(), MultiConstants.APPLICATION_NAME);
		// Returns false when the folder already exists, which is fine here.
		dir.mkdirs();
		// Named by the current time in milliseconds, so each shot gets a new file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		// Stored before the camera starts so getCameraPath answers when the result comes back;
		// another shot replaces it.
		cameraPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The output uri also goes in as ClipData with a write grant for the camera app; an intent
		// that has ClipData is not rewritten by the platform, which would otherwise send this file
		// uri through MediaStore.scanFile.
		intent.setClipData(ClipData.newRawUri("", uri));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		mActivity.startActivityForResult(intent, MultiConstants.openBundleMultiTakePhoto);
	}

	public void setSurplusSize(int surplusSize) {
		this.surplusSize = surplusSize;
	}

	/** Path of the file the camera was asked to write; null until the camera was chosen. */
	public String getCameraPath() {
		return cameraPath;
	}
}
