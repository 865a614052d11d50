package com.branedor.school.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.branedor.school.R;
import com.branedor.school.bean.CourceBannerBean;
import com.branedor.school.bean.HomeBannerBean;

import java.util.List;

/**
 * Banner that flips through pictures automatically.
 */
public class HoverPicView extends ViewFlipper implements OnGestureListener {
	/** Flip interval in milliseconds */
	private int time = 2000;
	private GestureDetector detector;
	private static String TAG = "HoverPicView";

	private Context mContext;
	private Intent mIntent = new Intent();

	/** Minimum horizontal distance of a fling */
	private int verticalMinDistance = 20;
	/** Minimum horizontal velocity of a fling */
	private int minVelocity = 0;
	/**
	 * When true, banner images are stretched to fill the flipper with FIT_XY; set it before any
	 * startPicAnimation call.
	 */
	private boolean scale=true;

	public HoverPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init(context);
	}

	public void init(Context context) {
		mContext = context;
		// dispatchTouchEvent passes every touch to it; onFling below is called only through it.
		detector = new GestureDetector(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch, also where a picture takes it, and the banner keeps the
		// rest of the gesture; a fling ends as a cancel there, so it turns the picture without
		// opening it.
		if (detector.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * Adds a network image per URL and starts flipping.
	 * 
	 * @param paths
	 *            picture URLs
	 */
	public void startPicAnimation(String[] paths, ImageLoader mImageLoader) {
		// A null array adds nothing but still starts flipping the children already present.
		if (paths != null) {
			for (int i = 0, size = paths.length; i < size; i++) {
				NetworkImageView netImageView = new NetworkImageView(mContext);
				netImageView.setImageUrl(paths[i], mImageLoader);
				addView(netImageView);
			}
		}
		// Each call adds views on top of existing children, so calling it twice repeats the
		// pictures.
		startAnim();
	}
	
	public void setScaleType(boolean scale){
		this.scale=scale;
	}

	/**
	 * Adds a network image per URL and starts flipping.
	 * 
	 * @param paths
	 *            picture URLs
	 */
	public void startPicAnimation(List<String> paths, ImageLoader mImageLoader) {
		// A null or empty list skips adding views, yet flipping still starts.
		if (paths != null && paths.size() > 0) {
			for (int i = 0, size = paths.size(); i < size; i++) {
				if(scale){
					NetworkImageView netImageView = new NetworkImageView(mContext);
					netImageView.setScaleType(ScaleType.FIT_XY);
					netImageView.setImageUrl(paths.get(i), mImageLoader);
					addView(netImageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				}else{
					NetworkImageView netImageView = new NetworkImageView(mContext);
					netImageView.setImageUrl(paths.get(i), mImageLoader);
					addView(netImageView);
				}
			}
		}
		startAnim();
	}

	/**
	 * Adds a clickable image per home banner and starts flipping.
	 * 
	 * @param mHomeBannerBeans
	 */
	public void startPicAnimationHome(List<HomeBannerBean> mHomeBannerBeans, ImageLoader mImageLoader) {
		if (mHomeBannerBeans != null && mHomeBannerBeans.size() > 0) {
			for (int i = 0, size = mHomeBannerBeans.size(); i < size; i++) {
				HomeBannerBean mHomeBannerBean = mHomeBannerBeans.get(i);

				// Null beans are skipped, so the flipper can hold fewer views than the list has
				// entries.
				if (mHomeBannerBean != null) {
					if (scale) {
						NetworkImageView netImageView = new NetworkImageView(mContext);
						netImageView.setScaleType(ScaleType.FIT_XY);
						netImageView.setImageUrl(mHomeBannerBean.getPicurl(), mImageLoader);
						setOnClickListener(netImageView, mHomeBannerBean);
						addView(netImageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					}else{
						NetworkImageView netImageView = new NetworkImageView(mContext);
						netImageView.setImageUrl(mHomeBannerBean.getPicurl(), mImageLoader);
						setOnClickListener(netImageView, mHomeBannerBean);
						addView(netImageView);
					}
				}
			}
		}
		startAnim();
	}

	/**
	 * Adds a clickable image per course banner and starts flipping.
	 * 
	 * @param mCourceBannerBeans
	 */
	public void startPicAnimationCourse(List<CourceBannerBean> mCourceBannerBeans, ImageLoader mImageLoader) {
		if (mCourceBannerBeans != null && mCourceBannerBeans.size() > 0) {
			for (int i = 0, size = mCourceBannerBeans.size(); i < size; i++) {
				CourceBannerBean mCourceBannerBean = mCourceBannerBeans.get(i);

				if (mCourceBannerBean != null) {
					if (scale) {
						NetworkImageView netImageView = new NetworkImageView(mContext);
						netImageView.setScaleType(ScaleType.FIT_XY);
						netImageView.setImageUrl(mCourceBannerBean.getPicurl(), mImageLoader);
						setOnClickListener(netImageView, mCourceBannerBean);
						addView(netImageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					}else{
						NetworkImageView netImageView = new NetworkImageView(mContext);
						netImageView.setImageUrl(mCourceBannerBean.getPicurl(), mImageLoader);
						setOnClickListener(netImageView, mCourceBannerBean);
						addView(netImageView);
					}
				}
			}
		}
		startAnim();
	}

	/**
	 * Forwards clicks on the image to the banner listener.
	 * 
	 * @param netImageView
	 * @param mCourceBannerBean
	 */
	private void setOnClickListener(final NetworkImageView netImageView, final CourceBannerBean mCourceBannerBean) {
		// The tag holds the banner id as an Integer; the id is an int, so boxing it cannot fail.
		netImageView.setTag(Integer.valueOf(mCourceBannerBean.getId()));
		netImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read on each click, so a listener set after the banners were
				// built still gets the clicks.
				if (mOnBannerListener != null) {
					mOnBannerListener.OnBannerListener(mCourceBannerBean);
				}
			}
		});
	}

	/**
	 * Forwards clicks on the image to the banner listener.
	 * 
	 * @param netImageView
	 * @param mHomeBannerBean
	 */
	private void setOnClickListener(final NetworkImageView netImageView, final HomeBannerBean mHomeBannerBean) {
		// The tag holds the banner id as an Integer, the same as for course banners.
		netImageView.setTag(Integer.valueOf(mHomeBannerBean.getId()));
		netImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnBannerListener != null) {
					mOnBannerListener.OnBannerListener(mHomeBannerBean);
				}
			}
		});
	}

	public void setOnBannerListener(OnBannerListener OnBannerListener) {
		mOnBannerListener = OnBannerListener;
	}

	private OnBannerListener mOnBannerListener;

	/**
	 * Both overloads must be implemented even when a screen shows only one kind of banner.
	 */
	public interface OnBannerListener {

		void OnBannerListener(HomeBannerBean homeBanner);

		void OnBannerListener(CourceBannerBean courceBanner);

	}

	/**
	 * Adds an image per drawable resource and starts flipping.
	 * 
	 * @param hoverPics
	 */
	public void startPicAnimation(Integer[] hoverPics) {
		if (hoverPics != null) {
			for (int i = 0, size = hoverPics.length; i < size; i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setImageResource(hoverPics[i]);
				imageView.setScaleType(ScaleType.FIT_XY);
				addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			}
		}
		startAnim();
	}

	private void startAnim() {
		// Flipping starts before the interval and animations are set, but they apply from the next
		// flip.
		startFlipping();
		setFlipInterval(time);
		setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
		setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown lets the detector keep following the gesture so that onFling
		// can fire.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Shows the next or previous picture depending on the fling direction.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Log.d(TAG, "onFling is coming");
		boolean isFlinging = false;

		// A fling counts when the finger moves more than 20 px; with minVelocity 0 any nonzero
		// horizontal speed qualifies.
		if ((e1.getX() - e2.getX()) > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
			// left
			setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
			setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));

			showNext();
			isFlinging = true;

		} else if ((e2.getX() - e1.getX()) > verticalMinDistance && Math.abs(velocityX) > minVelocity) {
			// right
			setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
			setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));

			showPrevious();

			isFlinging = true;
		}
		return isFlinging;
	}
}
