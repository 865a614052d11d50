/*
 * Lays out a function-switch screen with three rows, each holding a label and a three-option radio
 * group. formatViews gives the rows, labels, groups and buttons their sizes through
 * ScreenAdapter.computeWidth. The labels also get the common setting-text style from LayoutUtil.
 * Nothing in this class reads, stores or reacts to the chosen options, and setListener adds
 * nothing to the base class.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.LayoutUtil;

public class GongNengActivity extends TitleSecondActivity{
	private TextView title;

	private RelativeLayout rl6;
	private RelativeLayout rl7;
	private RelativeLayout rl8;
	
	private TextView tvLiuLiang;
	private TextView tvMriRi1;
	private TextView tvHuancun1;

	private RadioGroup xuanze1;
	private RadioGroup xuanze2;
	private RadioGroup xuanze3;
	private RadioButton xuanze1_guanbi;
	private RadioButton xuanze1_shu;
	private RadioButton xuanze1_kai;
	private RadioButton xuanze2_guanbi;
	private RadioButton xuanze2_shu;
	private RadioButton xuanze2_kai;
	private RadioButton xuanze3_guanbi;
	private RadioButton xuanze3_shu;
	private RadioButton xuanze3_kai;

	private TitleSecondManager titleSecondManager;

	@Override
	protected void findViews() {
		super.findViews();

		title = (TextView) findViewById(R.id.titleSecond_center);
		title.setText("功能开关");

		rl6 = (RelativeLayout) findViewById(R.id.set_rl6);
		rl7 = (RelativeLayout) findViewById(R.id.set_rl7);
		rl8 = (RelativeLayout) findViewById(R.id.set_rl8);

		tvLiuLiang = (TextView) findViewById(R.id.set_tvLiuLiang);
		tvMriRi1 = (TextView) findViewById(R.id.set_tvMeiRi);
		tvHuancun1 = (TextView) findViewById(R.id.set_tvHuanCun);

		xuanze1 = (RadioGroup) findViewById(R.id.set_gn_xuanze1);
		xuanze2 = (RadioGroup) findViewById(R.id.set_gn_xuanze2);
		xuanze3 = (RadioGroup) findViewById(R.id.set_gn_xuanze3);

		xuanze1_guanbi = (RadioButton) findViewById(R.id.xuanze1_gb);
		xuanze1_shu = (RadioButton) findViewById(R.id.xuanze1_shu);
		xuanze1_kai = (RadioButton) findViewById(R.id.xuanze1_dk);
		xuanze2_guanbi = (RadioButton) findViewById(R.id.xuanze2_gb);
		xuanze2_shu = (RadioButton) findViewById(R.id.xuanze2_shu);
		xuanze2_kai = (RadioButton) findViewById(R.id.xuanze2_dk);
		xuanze3_guanbi = (RadioButton) findViewById(R.id.xuanze3_gb);
		xuanze3_shu = (RadioButton) findViewById(R.id.xuanze3_shu);
		xuanze3_kai = (RadioButton) findViewById(R.id.xuanze3_dk);

	}

	@Override
	protected void formatViews() {
		super.formatViews();

		// Rows, labels, groups and buttons each go through one helper, so a size change in a
		// helper applies to all three rows at once.
		formatRl(rl6);
		formatRl(rl7);
		formatRl(rl8);

		formatTvSize(tvLiuLiang);
		formatTvSize(tvMriRi1);
		formatTvSize(tvHuancun1);

		formatRg(xuanze1);
		formatRg(xuanze2);
		formatRg(xuanze3);

		formatRbSize(xuanze1_guanbi);
		formatRbSize(xuanze1_shu);
		formatRbSize(xuanze1_kai);
		formatRbSize(xuanze2_guanbi);
		formatRbSize(xuanze2_shu);
		formatRbSize(xuanze2_kai);
		formatRbSize(xuanze3_guanbi);
		formatRbSize(xuanze3_shu);
		formatRbSize(xuanze3_kai);
	}

	/**
	 * Sets a fixed row height scaled by computeWidth and a white background with a bottom border.
	 */
	private void formatRl(RelativeLayout rl) {
		rl.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(250);
		rl.setBackgroundResource(R.drawable.bg_border_white_bottom);
	}

	/**
	 * The text size is set in pixels from the scaled value; COMPLEX_UNIT_PX keeps the system from
	 * scaling it a second time.
	 */
	private void formatTvSize(TextView tv) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(30));
		LayoutUtil.formatSetCommonTxt(tv);
	}

	// 设置Rg
	private void formatRg(RadioGroup rg) {
		((ViewGroup.MarginLayoutParams) rg.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(15);
	}

	// 设置RbSize
	private void formatRbSize(RadioButton rb) {
		// Uses the same scaled pixel size as the labels, so option text matches label text.
		rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(30));
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		titleSecondManager = new TitleSecondManager(this.getActivity());
		return titleSecondManager;
	}

	/**
	 * Returns the activity itself, which is where the title manager is built from.
	 */
	private Activity getActivity() {
		return this;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_set_gongnengt;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return GongNengActivity.class;
	}
	
	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// Back from the title bar closes the screen without setting any result.
		this.getActivity().finish();
	}
}
