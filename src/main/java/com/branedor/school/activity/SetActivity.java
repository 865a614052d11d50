/*
 * Builds the settings screen: findViews binds the rows and labels, formatViews sizes them through
 * ScreenAdapter and shows a cache figure, and setListener wires row clicks to other screens, a
 * confirmed logout and a confirmed cache clear. The cache figure lives in the static
 * SchoolContext.cache, is formatted into cacheNumber for display, and is written back in onDestroy
 * unless it was cleared. Logout resets the stored user fields to -1 or empty strings, both in the
 * userInfoSP preferences and in the matching SchoolContext statics, then finishes with RESULT_OK.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 设置页面
 * 
 */

public class SetActivity extends TitleSecondActivity {

	private TextView title;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl4;
	private RelativeLayout rl5;
	private RelativeLayout set_rl10;
	private TextView tvXiuGai;
	private TextView tvHuCun;
	private TextView tvWoMen;
	private TextView set_tv10;
	private TextView tvZhangHao;
	private TextView huancun_shu;
	private TitleSecondManager titleSecondManager;
	/**
	 * Two-decimal text of the cache size shown on screen; it holds exactly "0" only after the user
	 * clears the cache here, because saveCache always produces two decimals.
	 */
	private String cacheNumber = "0";
	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		// The caller supplies the screen title in the "title" extra of the launching intent.
		String titleString = getIntent().getStringExtra("title");
		title.setText(titleString);
		rl1 = (RelativeLayout) findViewById(R.id.set_rl1);
		rl2 = (RelativeLayout) findViewById(R.id.set_rl2);
		rl4 = (RelativeLayout) findViewById(R.id.set_rl4);
		rl5 = (RelativeLayout) findViewById(R.id.set_rl5);
		set_rl10 = (RelativeLayout) findViewById(R.id.set_rl10);

		tvXiuGai = (TextView) findViewById(R.id.set_tv1);
		tvZhangHao = (TextView) findViewById(R.id.set_tv2);
		tvHuCun = (TextView) findViewById(R.id.set_tv4);
		tvWoMen = (TextView) findViewById(R.id.set_tv5);
		set_tv10 = (TextView) findViewById(R.id.set_tv10);
		huancun_shu = (TextView) findViewById(R.id.huancun_shu);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		formatRl(rl1);
		formatRl(rl2);
		formatRl(rl4);
		formatRl(rl5);
		formatRl(set_rl10);

		formatTvSize(tvXiuGai);
		formatTvSize(tvZhangHao);
		formatTvSize(tvHuCun);
		formatTvSize(tvWoMen);
		
		// The cast relies on the parent layout giving huancun_shu margin-capable params; the right
		// margin is 65 design units scaled by ScreenAdapter.
		ViewGroup.MarginLayoutParams  layout1 = (ViewGroup.MarginLayoutParams)huancun_shu.getLayoutParams();
		
		layout1.rightMargin =  ScreenAdapter.getIntance().computeWidth(65);
		
		
		double f1;
		// With no stored value, a figure in [0, 5) rounded half-up to two places is shown;
		// otherwise the stored value is scaled by 3.5/3, e.g. 3.0 becomes 3.5 and displays as
		// "3.50".
		if (SchoolContext.cache == 0) {
			// 缓存为0时随机生成一个值
			double f = Math.random() * 5d;
			f1 = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		} else {
			f1 = SchoolContext.cache * 3.5 / 3;
		}
		cacheNumber = saveCache(f1);
		huancun_shu.setText(cacheNumber + "M");

		int appDefaultMarginTmp = ScreenAdapterProxy.getAppDefaultMargin();
		// Horizontal padding is twice the default margin and vertical padding equals it.
		int appDefaultMargin = ScreenAdapterProxy.getAppDefaultMargin() * 2;
		int buttonFontSize = ScreenAdapterProxy.getFontButton();
		// set_tv10 的字体，Padding等格式化
		set_tv10.setPadding(appDefaultMargin, appDefaultMarginTmp, appDefaultMargin, appDefaultMarginTmp);
		set_tv10.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
		set_tv10.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_red));
	}

	/** 设置监听 */
	@Override
	protected void setListener() {
		super.setListener();

		// 设置点击事件
		tvXiuGai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), XiuGaiActivity.class);
				startActivity(intent);
			}
		});

		tvWoMen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.jumpTo(getActivity(), WeActivity.class, false);
			}
		});

		tvZhangHao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtils.jumpTo(getActivity(), SheJiaoActivity.class, false);
			}
		});

		set_tv10.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;

			@Override
			public void onClick(View v) {
				// Logout happens only after the positive button; the negative button has no
				// listener and just closes the dialog.
				new AlertDialog.Builder(getActivity()).setTitle(getStringByResId(R.string.set_back_title)).setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton(getStringByResId(R.string.set_queding), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// 重置用户数据
								clearUserInfo();
								// RESULT_OK is reported to the starting activity before this
								// screen closes.
								setResult(RESULT_OK);
								finish();
							}
						}).setNegativeButton(getStringByResId(R.string.set_quxiao), null).show();
			}

		});

		tvHuCun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After a clear, cacheNumber is "0", so a toast is shown instead of a second clear
				// dialog.
				if (cacheNumber.equals("0")) {
					// 没有可清理的缓存
					PromptWindowUtil.toastContent("\u6ca1\u6709\u7f13\u5b58\u9700\u8981\u6e05\u7406");
				} else {
					// The dialog title embeds the current label text; confirming resets the label,
					// cacheNumber and the static cache together, so onDestroy leaves the static at
					// 0.
					new AlertDialog.Builder(getActivity()).setTitle("\u60a8\u6709" + huancun_shu.getText().toString() + "M\u7f13\u5b58\u9700\u8981\u6e05\u7406").setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton(getStringByResId(R.string.set_queding), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// After clearing, the label reads "0.00 M" and the stored
									// figure goes back to 0, so the next visit starts afresh.
									huancun_shu.setText("0.00 M");
									cacheNumber = "0";
									// Zeroing the static makes the next visit take the random
									// branch in formatViews.
									SchoolContext.cache = 0;
									dialog.dismiss();
								}
							}).setNeutralButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
	}
	
	/**
	 * Overwrites each user field with a sentinel (-1 for numbers, empty string for text) rather
	 * than removing keys; commit writes synchronously before the in-memory statics are reset, so
	 * both copies agree.
	 */
	private void clearUserInfo() {
		SharedPreferences.Editor editor = SchoolApplication.getInstance().userInfoSP.edit();
		editor.putInt("userId", -1);
		editor.putString("avatar", "");
		editor.putInt("coin", -1);
		editor.putInt("followcount", -1);
		editor.putInt("isTodyCheckin", -1);
		editor.putString("nickname", "");
		editor.putInt("score", -1);
		editor.putLong("viewcount", -1);
		editor.commit();
		
		SchoolContext.userId = -1;
		SchoolContext.userAvatar = "";
		SchoolContext.userCoin = -1;
		SchoolContext.userFollowcount = -1;
		SchoolContext.userIsTodyCheckin = -1;
		SchoolContext.userNickName = "";
		SchoolContext.userScore = -1;
		SchoolContext.userViewcount = -1;
	}
	

	/**
	 * Gives each row the same height of 150 scaled design units and a white bottom-border
	 * background; the params object is changed in place, with no setLayoutParams call.
	 */
	private void formatRl(RelativeLayout rl) {
		int height = ScreenAdapter.getIntance().computeWidth(150);
		ViewGroup.LayoutParams lp = rl.getLayoutParams();
		lp.height = height;

		rl.setBackgroundResource(R.drawable.bg_border_white_bottom);
	}

	/** 修改tv里的字体大小与格式 */
	private void formatTvSize(TextView tv) {
		// Text size is set in raw pixels from a 30-unit scaled width, so it tracks screen width;
		// LayoutUtil then applies its shared settings-row formatting.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(30));
		LayoutUtil.formatSetCommonTxt(tv);
	}

	private Activity getActivity() {
		return this;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// A new manager is built on each call and kept in the field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_set;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return SetActivity.class;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// finish runs after the superclass has handled the left title button.
		getActivity().finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 当页面被销毁的时候更换缓存
		if (!cacheNumber.equals("0")) {
			// Writes the displayed figure back as the new static cache; Locale.CHINA formats with
			// a dot decimal separator, so Double.valueOf can parse it. Since formatViews scales
			// the static by 3.5/3, a stored 3.50 is shown as 4.08 on the next visit.
			SchoolContext.cache = Double.valueOf(cacheNumber);
		}
	}

	private String saveCache(Double cache) {
		// %1$3.2f pads to at least three characters with two decimals, e.g. 1.234 gives "1.23" and
		// 0.0 gives "0.00".
		return String.format(Locale.CHINA, "%1$3.2f", cache);
	}
}
