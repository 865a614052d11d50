/*
 * Binds an activity's comment bar: a write-comment text, a comment button, a point button and a
 * share button, all found by id in the given activity. The constructor looks up the views, styles
 * them and then attaches click handlers, so the layout holding these ids must already be set on
 * the activity. Clicks on the write-comment text and the comment button both go to one
 * OnWriteCommentListener, and point clicks go to OnPointListener. Share clicks call ShareUtil with
 * the title, content and url stored by setShare.
 */
package com.branedor.school.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ShareUtil;
import com.branedor.school.view.CommentButton;
import com.branedor.school.view.PointButton;
import com.branedor.school.view.ShareButton;

public class NavCommentManager {
	private Activity mActivity;
	private TextView writeComment;
	private PointButton pointBtn;
	private ShareButton shareBtn;
	private CommentButton commentBtn;
	private RelativeLayout navCommentContainer;
	private String title;
	private String content;
	private String url;
	private OnWriteCommentListener mOnWriteCommentListener;
	private OnPointListener mOnPointListener;

	public NavCommentManager(Activity activity) {
		init(activity);
	}

	/**
	 * Each call replaces the stored views and attaches fresh handlers whose last-click times start
	 * at 0; listeners set earlier are kept.
	 */
	public void init(Activity activity) {
		mActivity = activity;
		writeComment = (TextView) activity.findViewById(R.id.navComment_writeComment);
		pointBtn = (PointButton) activity.findViewById(R.id.navComment_point);
		shareBtn = (ShareButton) activity.findViewById(R.id.navComment_share);
		commentBtn = (CommentButton) activity.findViewById(R.id.navComment_comment);
		navCommentContainer = (RelativeLayout) activity
				.findViewById(R.id.navCommentContainer);
		formatViews(activity);
		setListener();
	}

	private void formatViews(Activity activity) {
		writeComment.setText(activity.getResources().getString(R.string.sch_nav_writeComment));
		writeComment.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapterProxy.getFontContent());
		writeComment.setTextColor(activity.getResources().getColor(R.color.common_black));

		LayoutUtil.formatTitleContainer(navCommentContainer);

		// One scaled value is the top and side padding of all three buttons, with no bottom
		// padding, and also each margin set below, on only the sides listed.
		int commentMargin = ScreenAdapter.getIntance().computeWidth(11);
		commentBtn.setPadding(commentMargin, commentMargin, commentMargin, 0);
		pointBtn.setPadding(commentMargin, commentMargin, commentMargin, 0);
		shareBtn.setPadding(commentMargin, commentMargin, commentMargin, 0);

		((MarginLayoutParams) commentBtn.getLayoutParams()).rightMargin = commentMargin;

		((MarginLayoutParams) pointBtn.getLayoutParams()).leftMargin = commentMargin;
		((MarginLayoutParams) pointBtn.getLayoutParams()).rightMargin = commentMargin;

		((MarginLayoutParams) shareBtn.getLayoutParams()).leftMargin = commentMargin;
	}

	private void setListener() {
		writeComment.setOnClickListener(new OnClickListener() {
			// Each handler keeps its own last-click time, and starting at 0 lets the first click
			// pass. With the 500 ms interval, clicks at t and t+300 fire once, and a further click
			// at t+500 fires again.
			long lastClick = 0l;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpShortTime) {
					lastClick = System.currentTimeMillis();
					// The listener field is read at click time, so setOnWriteCommentListener may
					// come before or after init. With no listener set, the click is still recorded
					// and then dropped.
					if (mOnWriteCommentListener != null) {
						mOnWriteCommentListener.onWriteCommentListener();
					}
				}
			}
		});
		
		commentBtn.setOnClickListener(new OnClickListener() {
			long lastClick = 0l;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpShortTime) {
					lastClick = System.currentTimeMillis();
					if (mOnWriteCommentListener != null) {
						mOnWriteCommentListener.onWriteCommentListener();
					}
				}
			}
		});
		
		

		pointBtn.setOnClickListener(new OnClickListener() {
			long lastClick = 0l;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpShortTime) {
					lastClick = System.currentTimeMillis();
					if (mOnPointListener != null) {
						mOnPointListener.onPointListener();
					}
				}
			}
		});

		shareBtn.setOnClickListener(new OnClickListener() {
			long lastClick = 0l;

			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpShortTime) {
					lastClick = System.currentTimeMillis();
					// Uses whatever setShare last stored; before any accepted setShare, all three
					// values are null.
					ShareUtil.doShare(mActivity, title, content, url);
				}
			}
		});

	}

	/**
	 * Stores the share data only when all three strings are non-empty; otherwise the previous
	 * values stay.
	 */
	public void setShare(String title, String content, String url) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(content)) {
			this.title = title;
			this.url = url;
			this.content = content;
		}
	}

	public void performClickShare() {
		shareBtn.performClick();
	}

	public void performClickComment() {
		// Goes through the write-comment handler, so the same click interval and listener check
		// apply.
		writeComment.performClick();
	}

	public void setPointChecked(boolean isPoint) {
		pointBtn.setChecked(isPoint);
	}

	public void setCommentChecked(boolean isChecked) {
		commentBtn.setChecked(isChecked);
	}
	public void setCommentChecked(Context context,boolean isChecked) {
		commentBtn.setChecked(isChecked);
		// Also passes false to the comment button's setIsPoint along with the given context.
		commentBtn.setIsPoint(context, false);
	}
	public void setCommentCount(int commentCount) {
		// A negative count shows as 0, so -3 is displayed as "0".
		if (commentCount < 0) {
			commentCount = 0;
		}
		commentBtn.setTextComment(String.valueOf(commentCount));
	}

	public void setPointCount(int pointCount) {
		if (pointCount < 0) {
			pointCount = 0;
		}
		pointBtn.setTextPoint(String.valueOf(pointCount));
	}

	/**
	 * Returns the point button's current text, as last set by setPointCount or by the layout, and
	 * null when the view was not found.
	 */
	public String getPointCount() {
		if (pointBtn != null) {
			return pointBtn.getText().toString();
		}
		return null;
	}

	public void setOnWriteCommentListener(
			OnWriteCommentListener onWriteCommentListener) {
		mOnWriteCommentListener = onWriteCommentListener;
	}

	public void setOnPointListener(OnPointListener onPointListener) {
		mOnPointListener = onPointListener;
	}

	public interface OnWriteCommentListener {
		public void onWriteCommentListener();
	}

	public interface OnPointListener {
		public void onPointListener();
	}
}
