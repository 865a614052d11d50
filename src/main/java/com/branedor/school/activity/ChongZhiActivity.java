/*
 * Shows the user's coin balance. On load it sends the user's fields through
 * ServerProxy.updateUserInfo and writes the coin value from the returned MyBean into the balance
 * text. The screen title comes from the "title" intent extra. Tapping the balance area opens
 * ZhiFuActivity with the balance label as that screen's title, and the title bar's left action
 * closes this screen.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.bean.MyBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ServerProxy;

/**
 * 钱包
 */
public class ChongZhiActivity extends TitleSecondActivity {

	private TextView title; // 标题
	private TextView tvYuE; // 余额
	private TextView tvZhangHu; // 账户
	private TextView tvShuZhi; // 余额的数值
	private RelativeLayout yuE; // 余额布局
	private ImageView yueInto; // 余额右上角的箭头
	private RelativeLayout shuoMing; // 说明的布局
	private TextView tvshuoming; // 说明的文字
	private TitleSecondManager titleSecondManager; // 标题
	/**
	 * Read once when the activity object is created, so a later change to SchoolContext.userId is
	 * not seen by this screen.
	 */
	private long userid = SchoolContext.userId;// 用户id
	private String nickname; // 用户名字
	/**
	 * None of these profile fields is assigned in this class; the request sends them as they
	 * stand, with gender and birthday turned into "0".
	 */
	private int gender;
	private long birthday;
	private String avatar;
	private String realname;
	private String idcard;
	private Button btn; // 点击充值的button
	
	@Override
	protected void findViews() {
		super.findViews();
		this.title = (TextView) findViewById(R.id.titleSecond_center);
		// The caller supplies the title through the "title" extra, the same way this screen passes
		// it on to ZhiFuActivity.
		String name = getIntent().getStringExtra("title");
		this.title.setText(name);
		this.yuE = (RelativeLayout) findViewById(R.id.sch_my_chongzhi_yue);
		this.yueInto = (ImageView) findViewById(R.id.yue_into1);
		this.tvZhangHu = (TextView) findViewById(R.id.sch_yue_zhanghu);
		this.tvShuZhi = (TextView) findViewById(R.id.sch_yue_shuzhi);
		this.tvYuE = (TextView) findViewById(R.id.sch_my_yue_yue);
		this.btn = (Button) findViewById(R.id.yue_bt);
		this.tvshuoming = (TextView) findViewById(R.id.shuoming_tv);
		this.shuoMing = (RelativeLayout) findViewById(R.id.chongzhi_shuoming);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		// All sizes here go through computeWidth, so the balance area, texts and margins scale
		// together.
		yuE.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(500);
		formatTvSize(tvYuE);
		formatIv(yueInto);
		tvZhangHu.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(32));
		((ViewGroup.MarginLayoutParams) tvZhangHu
				.getLayoutParams()).topMargin = ScreenAdapter.getIntance()
				.computeWidth(135);
		tvShuZhi.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(80));
		((ViewGroup.MarginLayoutParams) shuoMing
				.getLayoutParams()).topMargin = ScreenAdapter.getIntance()
				.computeWidth(250);
		((ViewGroup.MarginLayoutParams) shuoMing
				.getLayoutParams()).leftMargin = ScreenAdapter.getIntance()
				.computeWidth(100);
		((ViewGroup.MarginLayoutParams) shuoMing
				.getLayoutParams()).rightMargin = ScreenAdapter.getIntance()
				.computeWidth(100);
		shuoMing.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(89);
		tvshuoming.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenAdapter.getIntance().computeWidth(40));
	}

	/**
	 * 属性设置
	 * 
	 * @param tv
	 */
	private void formatTvSize(TextView tv) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance()
				.computeWidth(40));
		((ViewGroup.MarginLayoutParams) tv
				.getLayoutParams()).bottomMargin = ScreenAdapter.getIntance()
				.computeWidth(15);
		((ViewGroup.MarginLayoutParams) tv
				.getLayoutParams()).leftMargin = ScreenAdapter.getIntance()
				.computeWidth(15);
	}

	/**
	 * 属性设置
	 * 
	 * @param iv
	 */
	private void formatIv(ImageView iv) {
		((ViewGroup.MarginLayoutParams) iv
				.getLayoutParams()).bottomMargin = ScreenAdapter.getIntance()
				.computeWidth(15);
		((ViewGroup.MarginLayoutParams) iv
				.getLayoutParams()).rightMargin = ScreenAdapter.getIntance()
				.computeWidth(15);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// 余额点击事件
		yuE.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label's current text, not a fixed string, becomes the next screen's title.
				Intent intent = new Intent(getActivity(), ZhiFuActivity.class);
				intent.putExtra("title", tvYuE.getText());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void populateData() {
		super.populateData();
		// The balance is read from the response of the profile update call rather than from a
		// separate query.
		ServerProxy.updateUserInfo(String.valueOf(userid),
				nickname, avatar, realname, idcard, String.valueOf(gender),
				String.valueOf(birthday),
				new Response.Listener<ResponseResult>() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onResponse(
							com.branedor.school.bean.ResponseResult response) {
						Logger.d("json", response.getResponseResult());
						// The payload is parsed without checking a result code; when parsing
						// yields null, the balance text is left unchanged.
						MyBean bean = JSON.parseObject(
								response.getResponseResult(), MyBean.class);
						if (bean != null) {
							tvShuZhi.setText(String.valueOf(bean.getCoin()));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the balance text is left as it was and a message
						// says so.
						Logger.i("netdata", "异常");
						showToast("余额：异常");
					}
				});
	}

	private Activity getActivity() {
		return this;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// A new manager is created on each call and kept in titleSecondManager.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// The left title action closes this screen after the base handling runs.
		getActivity().finish();
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_chongzhi;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return ChongZhiActivity.class;
	}

}
