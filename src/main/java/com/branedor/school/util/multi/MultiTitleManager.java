/*
 * Binds and styles the title bar of a multi-image screen and forwards taps on its action text to a
 * registered listener. The constructor looks up the views by id in the given activity and applies
 * sizes and colours, so the activity's content view must already be set. Taps within 800 ms of the
 * last accepted one are ignored.
 */
package com.branedor.school.util.multi;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.school.R;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ScreenAdapterProxy;

public class MultiTitleManager {
	private TextView titleTv;
	private TextView cancelTv;
	private OnMultiTitleRightListener mOnMultiTitleRightListener;
	private RelativeLayout multi_title_bar;

	public MultiTitleManager(Activity activity) {
		init(activity);
	}

	/**
	 * Calling this again rebinds to the activity's views and installs a new click handler, which
	 * resets the tap timer.
	 */
	public void init(Activity activity) {
		titleTv = (TextView) activity.findViewById(R.id.multi_title);
		cancelTv = (TextView) activity.findViewById(R.id.multi_action);
		multi_title_bar = (RelativeLayout) activity
				.findViewById(R.id.multi_title_bar);
		formatViews(activity);
	}

	private void formatViews(Activity activity) {
		LayoutUtil.formatTitleContainer(multi_title_bar);
		titleTv.setTextColor(SchoolContext.appContext.getResources().getColor(
				R.color.common_black));
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapterProxy.getFontTitle());

		cancelTv.setTextColor(SchoolContext.appContext.getResources().getColor(
				R.color.common_red));
		cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapterProxy.getFontButton());
		cancelTv.setOnClickListener(new View.OnClickListener() {
			// Timestamp of the last accepted tap for this handler; the starting value of 0 lets
			// the first tap through.
			private long lastClick = 0;
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= 800) {
					lastClick = System.currentTimeMillis();
					// The listener is read at tap time, so it may be set after construction; with
					// none set, the tap is swallowed.
					if (mOnMultiTitleRightListener != null) {
						mOnMultiTitleRightListener.onRightListener();
					}
				}
			}
		});
	}

	public void setMultiTitle(String title) {
		if (titleTv != null) {
			// A null title is shown as an empty string.
			title = title == null ? "" : title;
			titleTv.setText(title);
		}
	}

	public void setMultiTitle(Context context, int id) {
		// The string is read even when titleTv is missing, and an unknown id throws
		// Resources.NotFoundException.
		String title = context.getResources().getString(id);
		if (titleTv != null) {
			title = title == null ? "" : title;
			titleTv.setText(title);
		}
	}

	public void setOnMultiTitleRightLister(OnMultiTitleRightListener lister) {
		mOnMultiTitleRightListener = lister;
	}
	
	
	/**
	 * 右侧点击事件回调
	 */
	public interface OnMultiTitleRightListener {
		public void onRightListener();
	}
}
