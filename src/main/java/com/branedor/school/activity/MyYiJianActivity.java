/*
 * Collects user feedback text and an optional email address, and sends them when the title bar's
 * right button is pressed. The form and label margins and heights are set from ScreenAdapter
 * values. onTitleSecondRightListener checks the text and email in a fixed order and only then
 * calls submitYiJian. submitYiJian posts the user id, deviceinfo and content through ServerProxy
 * behind a progress dialog; on success it shows a dialog titled with the server's text, whose
 * confirm button closes the screen.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.branedor.school.util.ServerProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 */
public class MyYiJianActivity extends TitleSecondActivity {

	private TextView yiJianTitle;
	private TitleSecondManager mTitleSecondManager;
	private EditText edYiJian;// 意见框
	private EditText edEmail;// 邮箱
	private TextView tvYiJian;
	private TextView tvEmail;

	private LinearLayout shuruRl;
	private LinearLayout youxiangRl;// 邮箱

	private String content;

	/**
	 * Stays "" until formatViews copies SchoolContext.userId into it; the submit sends whatever
	 * value it holds at that moment.
	 */
	private String userid = "";
	private String deviceinfo;// This Device Info;机器信息

	@Override
	@SuppressLint("ResourceAsColor")
	protected void findViews() {
		// 头部
		super.findViews();
		yiJianTitle = (TextView) findViewById(R.id.titleSecond_center);
		// Needs getTitleStoreManager to have run first, otherwise mTitleSecondManager is still
		// null here.
		mTitleSecondManager.refreshRight(getStringByResId(R.string.sch_my_tijiao));
		edYiJian = (EditText) findViewById(R.id.sch_my_yijian_ed1);
		edEmail = (EditText) findViewById(R.id.sch_my_yijian_ed2);
		tvYiJian = (TextView) findViewById(R.id.sch_my_yijian_tv1);
		tvEmail = (TextView) findViewById(R.id.sch_my_yijian_tv2);
		String name = getIntent().getStringExtra("title");
		yiJianTitle.setText(name);

		shuruRl = (LinearLayout) findViewById(R.id.yijian_shuru);
		youxiangRl = (LinearLayout) findViewById(R.id.yijian_youxiang);

	}

	@Override
	protected void formatViews() {
		super.formatViews();

		formatRl(shuruRl);
		shuruRl.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(500);
		((ViewGroup.MarginLayoutParams) edYiJian.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(20);
		((ViewGroup.MarginLayoutParams) edYiJian.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(20);

		formatRl(youxiangRl);
		youxiangRl.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(200);
		((ViewGroup.MarginLayoutParams) edEmail.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(20);
		((ViewGroup.MarginLayoutParams) edEmail.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(20);

		tv(tvYiJian);
		tv(tvEmail);
		// The user id is captured once at layout time, not again when submitting.
		userid = String.valueOf(SchoolContext.userId);

	}

	/**
	 * 设置布局边距
	 * 
	 * @param rl
	 */
	private void formatRl(LinearLayout rl) {
		((ViewGroup.MarginLayoutParams) rl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(10);
		((ViewGroup.MarginLayoutParams) rl.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(8);
		((ViewGroup.MarginLayoutParams) rl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(10);
	}

	/**
	 * 设置tv左边距和上边距
	 * 
	 * @param tv
	 */
	private void tv(TextView tv) {
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(10);
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(22);

	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	/**
	 * 提交按钮事件
	 */
	@Override
	protected void onTitleSecondRightListener() {
		super.onTitleSecondRightListener();
		// The blank check uses trimmed text, but both length limits count the untrimmed text, so "
		// ab  " (6 characters) passes while "abcd" fails the minimum.
		if (edYiJian.getText().toString().trim().isEmpty()) {
			PromptWindowUtil.toastContent("意见不能为空！");
		} else if (edYiJian.getText().toString().length() > 200) {
			PromptWindowUtil.toastContent("字数在200字以内");
		} else if (edYiJian.getText().toString().length() < 5) {
			PromptWindowUtil.toastContent("字数大于5");
		} else if (!youxiang(edEmail.getText().toString().trim())) {
			PromptWindowUtil.toastContent("请填写正确邮箱");
		} else {
			submitYiJian();// 该用户提交问题
		}
	}

	/**
	 * 邮箱是否输入正确（未填写时视为正确）
	 * 
	 * @param youxiang
	 * @return
	 */
	private boolean youxiang(String youxiang) {
		// An empty address counts as valid, which makes the email field optional; the caller
		// passes the trimmed text.
		boolean flag = false;
		if (youxiang.isEmpty()) {
			flag = true;
		} else {
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(youxiang);
			// matches() must cover the whole string, not just a substring.
			flag = matcher.matches();
		}
		return flag;
	}

	/**
	 * 提交意见
	 */
	private void submitYiJian() {
		// Content is sent untrimmed, exactly as typed.
		content = edYiJian.getText().toString();
		// The progress dialog is dismissed in both the success and the error callback.
		showProgressDialog();
		ServerProxy.userAddFeedBack(userid, deviceinfo, content,
				new Response.Listener<ResponseResult>() {
					@Override
					public void onResponse(ResponseResult response) {
						dimissDialog();
						if (response.getResult() == Constant.OP_SUCCESS) {
							Logger.i("netdata", "意见反馈：" + response.toString());
							// Only this dialog's confirm button finishes the activity; a failure
							// leaves the form open for another try.
							new AlertDialog.Builder(getActivity())
									.setTitle(response.getResponseResult())
									.setIcon(android.R.drawable.ic_dialog_email)
									.setPositiveButton(
											getStringByResId(R.string.set_queding),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													getActivity().finish();
												}
											}).show();
						} else {
							showToast(response.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only logs and closes the progress dialog; the user sees
						// no message.
						dimissDialog();
						Logger.i("netdata", "意见反馈：异常");
					}
				});
	}

	private Activity getActivity() {
		return this;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// Finishes without setting a result code.
		getActivity().finish();
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_my_yijian;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return MyYiJianActivity.class;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// Also stores the manager that findViews uses to set the right title button's text.
		mTitleSecondManager = new TitleSecondManager(getActivity());
		return mTitleSecondManager;
	}

}
