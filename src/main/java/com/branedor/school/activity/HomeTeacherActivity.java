/*
 * Lays out a teacher overview screen with three sections, each holding a title, a quanbu link and
 * a two-by-two grid of buttons. findViews binds twelve buttons by id. formatViews sets their
 * margins and sizes through ScreenAdapter. setListener makes every button open MingShiXQActivity
 * and every quanbu link open AllTeacherActivity. The title bar's left action finishes the
 * activity.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.manager.TitleSecondManager;

public class HomeTeacherActivity extends TitleSecondActivity {

	private TextView ckQuanbu;
	private TextView lxsQuanbu;
	private TextView myQanbu;
	/**导师详情*/
	private Button myBtn1;
	private Button myBtn2;
	private Button myBtn3;
	private Button myBtn4;
	
	private Button lxsBtn1;
	private Button lxsBtn2;
	private Button lxsBtn3;
	private Button lxsBtn4;
	
	private Button ckBtn1;
	private Button ckBtn2;
	private Button ckBtn3;
	private Button ckBtn4;
	
	private TextView teacherTitle;
	
	private TextView msMeiYu;
	private TextView msLianXiSheng;
	private TextView msChuangKe;
	
	private TitleSecondManager titleSecondManager;

	@Override
	protected void findViews() {
		super.findViews();
		teacherTitle = (TextView)findViewById(R.id.titleSecond_center);
		teacherTitle.setText(getStringByResId(R.string.sch_home_mingshi));
		
		msMeiYu = (TextView)findViewById(R.id.ms_meiyu);
		msLianXiSheng = (TextView)findViewById(R.id.ms_lianxisheng);
		msChuangKe = (TextView)findViewById(R.id.ms_chuangke);
		
		myQanbu = (TextView)findViewById(R.id.mingshi_my_quanbu);
		lxsQuanbu = (TextView)findViewById(R.id.mingshi_lxs_quanbu);
		ckQuanbu = (TextView)findViewById(R.id.mingshi_ck_quanbu);
		
		myBtn1 = (Button)findViewById(R.id.my_teacher1_bt1);
		myBtn2 = (Button)findViewById(R.id.my_teacher1_bt2);
		myBtn3 = (Button)findViewById(R.id.my_teacher2_bt1);
		myBtn4 = (Button)findViewById(R.id.my_teacher2_bt2);
		
		lxsBtn1 = (Button)findViewById(R.id.lxs_teacher1_bt1);
		lxsBtn2 = (Button)findViewById(R.id.lxs_teacher1_bt2);
		lxsBtn3 = (Button)findViewById(R.id.lxs_teacher2_bt1);
		lxsBtn4 = (Button)findViewById(R.id.lxs_teacher2_bt2);
		
		ckBtn1 = (Button)findViewById(R.id.ck_teacher1_bt1);
		ckBtn2 = (Button)findViewById(R.id.ck_teacher1_bt2);
		ckBtn3 = (Button)findViewById(R.id.ck_teacher2_bt1);
		ckBtn4 = (Button)findViewById(R.id.ck_teacher2_bt2);
	}

	@Override
	protected void formatViews() {
		// The button passes below work by grid position, not by section. By id, btn1 and btn2 are
		// teacher1 and btn3 and btn4 are teacher2, and each pass sets a top margin for a row or a
		// left margin for a column across all three sections.
		super.formatViews();
		formatTitle(msMeiYu);
		formatTitle(msLianXiSheng);
		formatTitle(msChuangKe);
		
		// Top margin 30 goes to the teacher1 row, btn1 and btn2, in each section.
		formatTeacher1(ckBtn1);
		formatTeacher1(ckBtn2);
		formatTeacher1(lxsBtn1);
		formatTeacher1(lxsBtn2);
		formatTeacher1(myBtn1);
		formatTeacher1(myBtn2);
		
		// Left margin 50 goes to the first column, btn1 and btn3.
		formatTeacher2(ckBtn1);
		formatTeacher2(ckBtn3);
		formatTeacher2(lxsBtn1);
		formatTeacher2(lxsBtn3);
		formatTeacher2(myBtn1);
		formatTeacher2(myBtn3);
		
		// Left margin 200 goes to the second column, btn2 and btn4. Checked per button, btn1 gets
		// 30 and 50, btn2 gets 30 and 200, btn3 gets 50 and 80, and btn4 gets 200 and 80, so each
		// button ends with exactly one top margin and one left margin.
		formatTeacher3(ckBtn2);
		formatTeacher3(ckBtn4);
		formatTeacher3(lxsBtn2);
		formatTeacher3(lxsBtn4);
		formatTeacher3(myBtn2);
		formatTeacher3(myBtn4);
		
		// Top margin 80 goes to the teacher2 row, btn3 and btn4.
		formatTeacher4(ckBtn3);
		formatTeacher4(ckBtn4);
		formatTeacher4(lxsBtn3);
		formatTeacher4(lxsBtn4);
		formatTeacher4(myBtn3);
		formatTeacher4(myBtn4);
		
		formatQuanBu(myQanbu);
		formatQuanBu(lxsQuanbu);
		formatQuanBu(ckQuanbu);
		
		// All twelve buttons get the same 180 by 80 size, set after their margins.
		formatSize(ckBtn1);
		formatSize(ckBtn2);
		formatSize(ckBtn3);
		formatSize(ckBtn4);
		formatSize(lxsBtn1);
		formatSize(lxsBtn2);
		formatSize(lxsBtn3);
		formatSize(lxsBtn4);
		formatSize(myBtn1);
		formatSize(myBtn2);
		formatSize(myBtn3);
		formatSize(myBtn4);
	}
	
	/** 标题格式化 */
	public void formatTitle(TextView tv) {
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(16);
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(16);
	}
	/**
	 * The cast needs the button's layout params to be MarginLayoutParams, which depends on the
	 * parent layout; any other params type throws ClassCastException. The same holds for every
	 * margin helper in this class.
	 */
	public void formatTeacher1(Button btn) {
		((ViewGroup.MarginLayoutParams) btn.getLayoutParams()).topMargin= ScreenAdapter.getIntance().computeWidth(30);
	}
	public void formatTeacher2(Button btn) {
		((ViewGroup.MarginLayoutParams) btn.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(50);
	}
	public void formatTeacher3(Button btn) {
		((ViewGroup.MarginLayoutParams) btn.getLayoutParams()).leftMargin= ScreenAdapter.getIntance().computeWidth(200);
	}
	public void formatTeacher4(Button btn) {
		((ViewGroup.MarginLayoutParams) btn.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(80);
	}
	public void formatQuanBu(TextView tv) {
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(14);
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(15);
	}
	public void formatSize(Button btn) {
		// Height also goes through computeWidth, as do all top margins here; no value in this
		// class uses a height-based computation.
		btn.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);
		btn.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(180);
	}
	
	//点击导师详情
	public void formatJumpto(Button btn) {
		// All twelve buttons get an identical listener, so each one opens the same
		// MingShiXQActivity and passes nothing that tells which button or section was tapped.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HomeTeacherActivity.this is needed to reach the activity from inside the
				// anonymous listener.
				ActivityUtils.jumpTo(HomeTeacherActivity.this.getActivity(),MingShiXQActivity.class, false);
			}
		});
	}
	
	//点击全部大师
	private void formatJumpto1(TextView tv) {
		// The three quanbu links share the AllTeacherActivity target and likewise pass nothing
		// identifying their section.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.jumpTo(HomeTeacherActivity.this.getActivity(),AllTeacherActivity.class, false);
			}
		});
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		formatJumpto(ckBtn1);
		formatJumpto(ckBtn2);
		formatJumpto(ckBtn3);
		formatJumpto(ckBtn4);
		formatJumpto(lxsBtn1);
		formatJumpto(lxsBtn2);
		formatJumpto(lxsBtn3);
		formatJumpto(lxsBtn4);
		formatJumpto(myBtn1);
		formatJumpto(myBtn2);
		formatJumpto(myBtn3);
		formatJumpto(myBtn4);
		
		formatJumpto1(myQanbu);
		formatJumpto1(lxsQuanbu);
		formatJumpto1(ckQuanbu);
	}
	
	/**
	 * Returns this; used by the click listeners and to build the title manager.
	 */
	private Activity getActivity() {
		return this;
	}
	
	
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Each call builds a new TitleSecondManager and overwrites the field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_homems;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// Closes the screen after the base handler for the left title action has run.
		getActivity().finish();
	}
	
	@Override
	protected Class<? extends Activity> getAbsClass() {
		return HomeTeacherActivity.class;
	}

}
