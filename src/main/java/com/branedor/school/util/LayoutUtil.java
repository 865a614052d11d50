/*
 * Sizes and styles Android views (text labels, title bars, buttons, progress bars, home modules
 * and Volley NetworkImageViews) through static helpers that change the view passed in. Most sizes
 * come from ScreenAdapter.computeWidth or ScreenAdapterProxy and are applied as raw pixels.
 * Resources come from the static SchoolContext.appContext unless a Context is passed. The image
 * helpers show a placeholder background when the path is empty. Otherwise they load the path
 * through the application's shared ImageLoader, usually with a fixed query suffix appended. Many
 * helpers write into getLayoutParams() directly, so the view must already carry layout params, as
 * an inflated child does.
 */
package com.branedor.school.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.view.HoverPicView;
import com.branedor.school.view.LRRadioButton;
import com.branedor.school.view.ModuleView;

/**
 * Holds no fields; every method is static and works only on its arguments and the application-wide
 * singletons.
 */
public class LayoutUtil {

	/** 设置分享按钮. */
	public static void formatViewShareBtn(TextView txt) {
		// Both sides use the same computeWidth(35), so the share icon is square and sits left of
		// the text, 10 units away.
		int image_w = ScreenAdapter.getIntance().computeWidth(35);
		int image_h = ScreenAdapter.getIntance().computeWidth(35);
		int padding = ScreenAdapter.getIntance().computeWidth(10);
		// font
		int font_content = ScreenAdapter.getIntance().computeWidth(25);

		Drawable dra = SchoolContext.appContext.getResources().getDrawable(
				R.drawable.sch_sharebutton_selector);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon is laid out at zero size.
		dra.setBounds(0, 0, image_w, image_h);
		txt.setCompoundDrawables(dra, null, null, null);
		txt.setCompoundDrawablePadding(padding);
		// The size is already in pixels, so the unit is PX to stop the system scaling it again as
		// sp.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_content);
		// A color state list, not a single color, so the text color follows the view's state as
		// the selector defines.
		txt.setTextColor(SchoolContext.appContext.getResources()
				.getColorStateList(R.color.sch_color_sharebutton_selector));

	}
	
	
	/** 设置标题栏. */
	public static void formatTitleContainer(ViewGroup view) {
		view.setBackgroundColor(SchoolContext.appContext.getResources().getColor(R.color.common_title_bg));
		// Written into the existing params object, so a container without layout params throws
		// here.
		view.getLayoutParams().height = ScreenAdapterProxy.getTitleHeight();
		int padding = ScreenAdapterProxy.getAppDefaultMargin();
		// Only horizontal padding is set; vertical padding is zero so the whole title height is
		// left for the children.
		view.setPadding(padding, 0, padding, 0);
	}
	
	/** 设置课程列表(课程风采) */
	public static void formatNetWorkCourseList(NetworkImageView network_img, String path, int resDrawableId) {
		// A 2:1 box: if computeWidth(360) gives 300 the image is 300 x 150, and an odd 301 gives
		// 150 by integer division.
		int w = ScreenAdapter.getIntance().computeWidth(360);
		formatNetworkImageView(network_img, path, resDrawableId, w, w / 2,true);
	}
	/** 设置NetworkImageView. */
	public static void formatNetworkImageView(NetworkImageView network_img, String path, int resDrawableId, int w, int h,boolean isScale) {
		try {
			// TextUtils.isEmpty is true for null and "" alike, so both show the placeholder as a
			// background instead of starting a download.
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				network_img.setImageUrl(path,SchoolApplication.getInstance().getImageLoader());
			}
		} catch (Exception e) {
		}
		// The sizing sits outside the try, so it runs even if loading threw, and a view without
		// layout params fails here instead of being swallowed.
		network_img.getLayoutParams().width = w;
		network_img.getLayoutParams().height = h;
		// FIT_XY stretches to the w x h box regardless of aspect; FIT_CENTER keeps the aspect and
		// fits inside it.
		if (isScale) {
			network_img.setScaleType(ImageView.ScaleType.FIT_XY);
		}else {
			network_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
	}
	/** 设置NetworkImageView. */
	public static void formatNetworkImageViewHome(NetworkImageView network_img, String path, int resDrawableId) {
		try {
			// The suffix is appended as is: a path "a.jpg" loads "a.jpg?imageView2/2/w/580".
			String imagaeOption = "?imageView2/2/w/580";
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				// Only this helper clears the background before loading, so a placeholder left by
				// an earlier empty call does not show behind the picture.
				network_img.setBackground(null);
				network_img.setImageUrl(path + imagaeOption,SchoolApplication.getInstance().getImageLoader());
			}
			// Only the height is fixed; the width stays as laid out and FIT_XY stretches the image
			// to that box. Being inside the try, a missing params object is ignored along with
			// load errors.
			network_img.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(151);
			network_img.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (Exception e) {
		}
	}
	/** 设置NetworkImageView. */
	public static void formatNetworkImageView(NetworkImageView network_img, String path, int resDrawableId) {
		// No suffix, size or scale type here, so the view keeps whatever its layout XML set.
		try {
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				network_img.setImageUrl(path,SchoolApplication.getInstance().getImageLoader());
			}
		} catch (Exception e) {
		}
	}

	/** 设置NetworkImageView. */
	public static void formatNetworkImageViewNewsList(NetworkImageView network_img, String path, int resDrawableId) {
		try {
			// Adds a width suffix only; size and scale type are left as the layout defines them.
			String imagaeOption ="?imageView2/2/w/480"; 
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				network_img.setImageUrl(path + imagaeOption,SchoolApplication.getInstance().getImageLoader());
			}
		} catch (Exception e) {
		}
	}
	
	/** 设置NetworkImageView. */
	public static void formatNetworkImageViewThumbStoreList(NetworkImageView network_img, String path, int resDrawableId) {
		try {
			// Suffix with both width and height, then FIT_XY so the result fills the view's own
			// bounds.
			String imagaeOption = "?imageView2/2/w/360/h/280";
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				network_img.setImageUrl(path + imagaeOption,SchoolApplication.getInstance().getImageLoader());
			}
			network_img.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (Exception e) {
		}
	}
	
	/** 设置NetworkImageView. */
	public static void formatNetworkImageViewThumbArticleList(NetworkImageView network_img, String path, int resDrawableId) {
		try {
			// Same scheme as the store thumbnail with a different suffix; the scale type is set
			// even when the placeholder is used.
			String imagaeOption = "?imageView2/2/w/400/h/200";
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				network_img.setImageUrl(path + imagaeOption,SchoolApplication.getInstance().getImageLoader());
			}
			network_img.setScaleType(ImageView.ScaleType.FIT_XY);
		} catch (Exception e) {
		}
	}

	/** 设置NetworkImageView. */
	public static void formatNetworkImageViewThumbHeadSmall(NetworkImageView network_img, String path, int resDrawableId) {
		try {
			// An empty path here only sets the background; unlike formatNetworkImageViewThumbHead
			// it does not reset the image URL, so a picture already in the view stays on top.
			String imagaeOption = "?imageView2/2/w/200/h/200";
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				network_img.setImageUrl(path + imagaeOption,SchoolApplication.getInstance().getImageLoader());
			}
		} catch (Exception e) {
		}
	}
	/** 设置NetworkImageView. */
	public static void formatNetworkImageViewThumbHead(NetworkImageView network_img, String path, int resDrawableId) {
		try {
			// Square suffix for the larger head picture.
			String imagaeOption = "?imageView2/2/w/220/h/220";
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
				// No address: the picture loaded before (a logged-out user's) goes, so the background shows.
				network_img.setImageUrl(null, SchoolApplication.getInstance().getImageLoader());
			} else {
				network_img.setImageUrl(path + imagaeOption,SchoolApplication.getInstance().getImageLoader());
			}
		} catch (Exception e) {
		}
	}
	public static void formatNetworkImageViewNewDetails(NetworkImageView network_img, String path, int resDrawableId) {
		try {
			// Same suffix as the home image, but without clearing the background or fixing the
			// height.
			String imagaeOption ="?imageView2/2/w/580"; 
			if (TextUtils.isEmpty(path)) {
				network_img.setBackground(SchoolContext.appContext.getResources().getDrawable(resDrawableId));
			} else {
				network_img.setImageUrl(path + imagaeOption,SchoolApplication.getInstance().getImageLoader());
			}
		} catch (Exception e) {
		}
	}
	/** 上下 padding 10, 左右 padding margin. */
	public static void formatCommonTxt(TextView txt) {
		// Top and bottom get computeWidth(10), left and right the app margin; the right arrow is
		// 21 x 38 with zero gap to the text.
		int padding_top = ScreenAdapter.getIntance().computeWidth(10);
		int padding_left = ScreenAdapterProxy.getAppDefaultMargin();

		int font_size = ScreenAdapterProxy.getFontButton();

		// Padding is set before the arrow is added, so the arrow sits inside the right padding.
		txt.setPadding(padding_left, padding_top, padding_left, padding_top);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_size);
		txt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_red));

		// compoundDrawables
		formatCompoundDrawablesRight(txt, R.drawable.sch_arrow_next,
				ScreenAdapter.getIntance().computeWidth(21),
				ScreenAdapter.getIntance().computeWidth(38),
				ScreenAdapter.getIntance().computeWidth(0));
	}
	
	/** 四周 padding margin. */
	public static void formatHomeCommonTxt(TextView txt) {
		// All four sides get the same app margin; font, color and arrow match formatCommonTxt.
		int padding_left = ScreenAdapterProxy.getAppDefaultMargin();

		int font_size = ScreenAdapterProxy.getFontButton();

		txt.setPadding(padding_left, padding_left, padding_left, padding_left);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_size);
		txt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_red));

		// compoundDrawables
		formatCompoundDrawablesRight(txt, R.drawable.sch_arrow_next,
				ScreenAdapter.getIntance().computeWidth(21),
				ScreenAdapter.getIntance().computeWidth(38),
				ScreenAdapter.getIntance().computeWidth(0));
	}
	/** 上下 padding margin, 左右 padding 2 * margin. */
	public static void formatSetCommonTxt(TextView txt) {
		int padding_top = ScreenAdapterProxy.getAppDefaultMargin();
		// Horizontal padding is twice the vertical: a margin of 20 gives 40 left and right, 20 top
		// and bottom.
		int padding_left = ScreenAdapterProxy.getAppDefaultMargin()*2;

		int font_size = ScreenAdapterProxy.getFontButton();

		txt.setPadding(padding_left, padding_top, padding_left, padding_top);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_size);
		txt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_red));

		// compoundDrawables
		formatCompoundDrawablesRight(txt, R.drawable.sch_arrow_next,
				ScreenAdapter.getIntance().computeWidth(21),
				ScreenAdapter.getIntance().computeWidth(38),
				ScreenAdapter.getIntance().computeWidth(0));
	}

	public static void formatTitleRadioButtonContainer(RelativeLayout view,
			ImageView titleBack, LRRadioButton lrRadioButton, Button titleRight) {
		// The shared title styling (background, height, side padding) is applied first, then the
		// children are sized.
		formatTitleContainer(view);

		int title_button_leftRight = ScreenAdapter.getIntance().computeWidth(
				30);

		// Each button is the icon size plus 30 units of padding on each side: if computeWidth
		// returned its input, the back button is 81 x 98, leaving 21 x 38 for the image.
		titleBack.getLayoutParams().width = ScreenAdapter.getIntance()
				.computeWidth(21) + 2 * title_button_leftRight;
		titleBack.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(38) + 2 * title_button_leftRight;
		titleBack.setPadding(title_button_leftRight, title_button_leftRight,
				title_button_leftRight, title_button_leftRight);

		// The right button is square, 21 plus twice 30 on each side (81 x 81 in the same example).
		titleRight.getLayoutParams().width = ScreenAdapter.getIntance()
				.computeWidth(21) + 2 * title_button_leftRight;
		titleRight.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(21) + 2 * title_button_leftRight;

		titleBack.setImageResource(R.drawable.sch_title_back_radiobutton);
		titleRight.setBackgroundResource(R.drawable.sch_title_back_radiobutton);
		// INVISIBLE rather than GONE, so the right button still takes its space in the layout.
		titleRight.setVisibility(View.INVISIBLE);

		((ViewGroup.MarginLayoutParams) lrRadioButton.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(80);
		((ViewGroup.MarginLayoutParams) lrRadioButton.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(80);
	}

	/** 首页模块: 宽度为屏幕的四分之一, 带图标和文字. */
	public static void formatHomeModuleView(ModuleView moduleView, int resDrawableId, int resStringId) {
		int screenW = ScreenAdapterProxy.getScreenWidth();
		// Four modules per row: a 1080 px screen gives 270 each, and 1081 also gives 270 with one
		// pixel left over.
		int width = screenW / 4;

		moduleView.getLayoutParams().width = width;
		// Only top padding, the app margin, so icon and label start below the module's top edge.
		moduleView.setPadding(0, ScreenAdapterProxy.getAppDefaultMargin(), 0, 0);

		ImageView imageView = moduleView.getModuleIcon();
		imageView.setImageResource(resDrawableId);
		imageView.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(110);
		imageView.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(107);

		TextView txt = moduleView.getModuleName();
		
		int font_content = ScreenAdapterProxy.getFontContent();
		txt.setPadding(0, ScreenAdapter.getIntance().computeWidth(17), 0, 0);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_content);
		// The label is resolved from the string resource id through ResFileUtil.
		txt.setText(ResFileUtil.getStringByResId(resStringId));
		txt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black_8));
	}
	public static void formatHomeModuleView(ModuleView moduleView, int resStringId) {
		// A fixed-width variant: width computeWidth(150), icon and padding left untouched, label
		// in common_black.
		moduleView.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(150);
		
		TextView txt = moduleView.getModuleName();
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapterProxy.getFontContent());
		txt.setText(ResFileUtil.getStringByResId(resStringId));
		txt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
	}
	public static void formatHomeModuleView1(ModuleView moduleView, String str) {
		// Same as the id overload above, but the label text is passed in directly.
		moduleView.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(150);
		
		TextView txt = moduleView.getModuleName();
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapterProxy.getFontContent());
		txt.setText(str);
		txt.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_black));
	}

	public static void formatHoverPicView(HoverPicView picView) {
		int h = ScreenAdapter.getIntance().computeWidth(249);
		// Full screen width with a fixed computeWidth(249) height.
		int w = ScreenAdapterProxy.getScreenWidth();

		picView.getLayoutParams().height = h;
		picView.getLayoutParams().width = w;
	}

	/** 无网络提示按钮. */
	public static void formatButtonNoNet(Button button) {
		// Background removed so only the text and the icon above it are drawn.
		button.setBackground(null);
		
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapterProxy.getFontSmall());
		
		button.setText(ResFileUtil.getStringByResId(R.string.sch_com_nonet));
		
		// One value for both sides, so the no-network icon is square; its gap to the text comes
		// from ScreenAdapterProxy.
		int compoundDrawableSize = ScreenAdapter.getIntance().computeWidth(189);
		
		formatCompoundDrawablesTop(button, R.drawable.sch_com_nonet, compoundDrawableSize, compoundDrawableSize,ScreenAdapterProxy.getCompoundDrawablesTopPadding());
	}

	/** 设置加载进度条. */
	public static void formatProgressBar(ProgressBar progressBar) {
		// Width and height both use w, so the spinner is square.
		int w = ScreenAdapter.getIntance().computeWidth(80);
		ScreenAdapter.getIntance().computeWidth(150);
		progressBar.getLayoutParams().width = w;
		progressBar.getLayoutParams().height = w;
		// Replaces the indeterminate animation drawable with the custom resource; the progress bar
		// must already have layout params.
		progressBar.setIndeterminateDrawable(SchoolContext.appContext
				.getResources().getDrawable(R.drawable.custom_progress_bar));
	}

	/** 通用的Button */
	public static void formatCommonBtn(Button button) {
		button.setBackgroundResource(R.drawable.sch_com_btn_selector);
		// Left and right margins of 50 units are set through a MarginLayoutParams cast, so the
		// parent must give that params type.
		int margin = ScreenAdapter.getIntance().computeWidth(50);
		int padding_vertical = ScreenAdapter.getIntance().computeWidth(1);
		int padding_horizontal = ScreenAdapter.getIntance().computeWidth(40);

		// font
		int font_content = ScreenAdapter.getIntance().computeWidth(40);

		button.setPadding(padding_horizontal, padding_vertical,
				padding_horizontal, padding_vertical);
		((ViewGroup.MarginLayoutParams) button.getLayoutParams()).leftMargin = margin;
		((ViewGroup.MarginLayoutParams) button.getLayoutParams()).rightMargin = margin;
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,font_content);
		button.setTextColor(SchoolContext.appContext.getResources()
				.getColorStateList(R.color.sch_color_com_btn_selector));
	}
	/** 设置课程购买按钮. */
	public static void formatCourseBuyBtn(Button button) {
		// Same background and text colors as formatCommonBtn, with 10 units of vertical padding,
		// the proxy button font and no margin change.
		button.setBackgroundResource(R.drawable.sch_com_btn_selector);
		ScreenAdapter.getIntance().computeWidth(50);
		int padding_vertical = ScreenAdapter.getIntance().computeWidth(10);
		int padding_horizontal = ScreenAdapter.getIntance().computeWidth(40);

		button.setPadding(padding_horizontal, padding_vertical,padding_horizontal, padding_vertical);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapterProxy.getFontButton());
		button.setTextColor(SchoolContext.appContext.getResources()
				.getColorStateList(R.color.sch_color_com_btn_selector));
	}

	/** Tab 的 ToggleButton, 图标在上. */
	public static void formatToggleButtonTab(ToggleButton toggle, int drawableRes) {
		// A 72-unit square icon above the text; the other three compound drawables are cleared and
		// the drawable padding is left as it was.
		int w = ScreenAdapter.getIntance().computeWidth(72);
		int h = ScreenAdapter.getIntance().computeWidth(72);

		Drawable dra = SchoolContext.appContext.getResources().getDrawable(drawableRes);
		dra.setBounds(0, 0, w, h);
		toggle.setCompoundDrawables(null, dra, null, null);
	}

	/** 设置左边图标. */
	public static void formatCompoundDrawablesLeft(TextView tv, int resId, int w, int h, int padding) {
		// Each call replaces all four compound drawables, so an icon set earlier on another side
		// is removed; bounds are set first so the w x h size is used.
		Drawable dra = SchoolContext.appContext.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(dra, null, null, null);
		tv.setCompoundDrawablePadding(padding);
	}

	/** 设置右边图标. */
	public static void formatCompoundDrawablesRight(TextView tv, int resId, int w, int h, int padding) {
		// Resolved through the static appContext; the overloads that take a Context below use that
		// context's resources instead.
		Drawable dra = SchoolContext.appContext.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(null, null, dra, null);
		tv.setCompoundDrawablePadding(padding);
	}

	/** 设置上边图标. */
	public static void formatCompoundDrawablesTop(TextView tv, int resId, int w, int h, int padding) {
		// Top icon; used by formatButtonNoNet with a square size.
		Drawable dra = SchoolContext.appContext.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(null, dra, null, null);
		tv.setCompoundDrawablePadding(padding);
	}

	/** 设置底部图标. */
	public static void formatCompoundDrawablesBottom(TextView tv, int resId, int w, int h, int padding) {
		// Bottom icon; the padding is the gap between text and icon.
		Drawable dra = SchoolContext.appContext.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(null, null, null, dra);
		tv.setCompoundDrawablePadding(padding);
	}
	/** 设置左边图标. */
	public static void formatCompoundDrawablesLeft(Context context, TextView tv, int resId, int w, int h, int padding) {
		// The Context overloads behave like the ones above but load the drawable through the
		// caller's context.
		Drawable dra = context.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(dra, null, null, null);
		tv.setCompoundDrawablePadding(padding);
	}

	/** 设置右边图标. */
	public static void formatCompoundDrawablesRight(Context context, TextView tv, int resId, int w, int h, int padding) {
		Drawable dra = context.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(null, null, dra, null);
		tv.setCompoundDrawablePadding(padding);
	}

	/** 设置上边图标. */
	public static void formatCompoundDrawablesTop(Context context, TextView tv, int resId, int w, int h, int padding) {
		Drawable dra = context.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(null, dra, null, null);
		tv.setCompoundDrawablePadding(padding);
	}

	/** 设置底部图标. */
	public static void formatCompoundDrawablesBottom(Context context, TextView tv, int resId, int w, int h, int padding) {
		Drawable dra = context.getResources().getDrawable(resId);
		dra.setBounds(0, 0, w, h);
		tv.setCompoundDrawables(null, null, null, dra);
		tv.setCompoundDrawablePadding(padding);
	}
}
