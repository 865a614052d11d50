/*
 * Lets a user set a new password after proving they own a phone number by SMS code. Tapping the
 * get-code button checks for an 11-character number, stores it in iPhone and asks SMSSDK to send a
 * code. SDK callbacks are relayed through handler, which starts the one-second countdown that
 * handlerText runs. Tapping confirm checks the 4-character code and the new password, then submits
 * the code. Only a successful verification reaches xiugai, which re-validates the input, sends the
 * new password to the server and opens the login screen on success. The flag field records whether
 * the latest action was a code request or a code submission.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserRegisterBean;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.StringTxtUtil;

public class XiuGaiActivity extends TitleSecondActivity {
	private TextView tvZhangHao;
	private TextView tvXinMiMa;
	private TextView tvYanZhengMa;
	private EditText edZhangHao;
	private EditText edXinMiMa;
	private EditText edYanzhengMa;
	private Button huoqu;
	private Button queding;
	private TextView title;// 标题布局
	private TitleSecondManager titleSecondManager;
	/**
	 * Set only by the get-code button; both the code submission and xiugai use this value, so
	 * editing the phone field afterwards does not change which number is verified.
	 */
	private String iPhone;// 账号
	private String iCord;// 验证码
	private RelativeLayout yanzhengmaRl;
	private LinearLayout yanzheng;
	private TextView xiugaiTishi;
	/**
	 * Counts down from 60; handlerText lowers it once per tick and puts it back to 60 whenever the
	 * countdown ends or is cleared.
	 */
	private int time = 60;// 倒计时秒数
	private LinearLayout phone;
	private LinearLayout mima;
	/**
	 * True after a code request and false after a code submission; handler shows the retry prompt
	 * for failed SDK results only while it is true, so a failed submission does not show it.
	 */
	private boolean flag = true;
	private UserRegisterBean mXiuGaiBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
		// 初始化短信SDK
		SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");

		// 设置通知
		EventHandler eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// The callback only packs event, result and data into a Message; the UI work
				// happens in handler.handleMessage, on the thread that created handler, which is
				// the thread that built this activity.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);

	}

	// 开始重发倒计时
	private void reminderText() {
		// The first tick is delayed one second, so the prompt text is filled in only then.
		xiugaiTishi.setVisibility(View.VISIBLE);
		handlerText.sendEmptyMessageDelayed(1, 1000);
	}

	// 每秒刷新倒计时
	@SuppressLint("HandlerLeak")
	Handler handlerText = new Handler() {
		public void handleMessage(Message msg) {
			// A what of 1 is a countdown tick; any other value (the code sends 2 after a
			// successful verification) clears the code field and resets the countdown at once.
			if (msg.what == 1) {
				// Each tick shows the remaining seconds and schedules the next one. Starting at
				// 60, the prompt shows 60, 59 … 1 over sixty ticks; on the tick where time is 0
				// the prompt hides and the get-code button comes back.
				if (time > 0) {
					xiugaiTishi
							.setText(getStringByResId(R.string.zhuce_yzn_yfasong)
									+ time
									+ getStringByResId(R.string.zhuce_yzm_miao));
					time--;
					handlerText.sendEmptyMessageDelayed(1, 1000);
				} else {
					xiugaiTishi
							.setText(getStringByResId(R.string.zhuce_yzm_tishi)); // 重新获取
					time = 60;
					xiugaiTishi.setVisibility(View.GONE);
					huoqu.setVisibility(View.VISIBLE);
				}
			} else {
				// 清空
				edYanzhengMa.setText("");
				xiugaiTishi.setText(getStringByResId(R.string.zhuce_yzm_tishi));
				time = 60;
				xiugaiTishi.setVisibility(View.GONE);
				huoqu.setVisibility(View.VISIBLE);
			}
		};
	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// Any result other than RESULT_COMPLETE falls to the else branch, whichever event it
			// belongs to.
			if (result == SMSSDK.RESULT_COMPLETE) {

				// 短信注回 验证 成功
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_chengong));
					// Resets the countdown and the code field before the password request is sent,
					// so a fresh code can be requested afterwards.
					handlerText.sendEmptyMessage(2); // 清空 并从新获取
					xiugai();
				}

				// 获取验证 吗 成功
				else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					reminderText();
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_fasong));
				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_guojia));
				}
			} else {
				if (flag) {
					huoqu.setVisibility(View.VISIBLE);
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_chongxin));
					// Focus goes back to the phone field so the number can be corrected before
					// tapping get-code again.
					edZhangHao.requestFocus();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the EventHandler registered in onCreate so SDK callbacks stop reaching handler
		// once the activity is gone.
		SMSSDK.unregisterAllEventHandler();

	}

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		title.setText("修改密码");
		tvZhangHao = (TextView) findViewById(R.id.set_pass_zhanghao);
		tvYanZhengMa = (TextView) findViewById(R.id.set_pass_yanzhengma);
		edZhangHao = (EditText) findViewById(R.id.set_pass_email);
		edXinMiMa = (EditText) findViewById(R.id.set_pass_xinmima);
		queding = (Button) findViewById(R.id.set_pas_btn);
		tvXinMiMa = (TextView) findViewById(R.id.set_pass_tvxinmima);
		huoqu = (Button) findViewById(R.id.xiugai_huoqu);
		edYanzhengMa = (EditText) findViewById(R.id.xiugai_yanzhengma);
		yanzhengmaRl = (RelativeLayout) findViewById(R.id.xiugai_yanzhengma_out);
		yanzheng = (LinearLayout) findViewById(R.id.xiugai_yanzhengma_rl);
		xiugaiTishi = (TextView) findViewById(R.id.xiugai_tishi);
		phone = (LinearLayout) findViewById(R.id.xiugai_phone_rl);
		mima = (LinearLayout) findViewById(R.id.xiugai_mima_rl);
	}

	@Override
	protected void formatViews() {
		// Every margin, width, height and text size below is passed through
		// ScreenAdapter.computeWidth rather than set as raw pixels.
		super.formatViews();
		formatTv(tvZhangHao);
		formatTv(tvYanZhengMa);
		formatTv(tvXinMiMa);
		formatRl(phone);
		formatRl(mima);
		formatEd(edXinMiMa);
		formatEd(edZhangHao);
		((ViewGroup.MarginLayoutParams) yanzhengmaRl.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(30);
		((ViewGroup.MarginLayoutParams) yanzhengmaRl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(20);
		yanzheng.getLayoutParams().width = ScreenAdapter.getIntance()
				.computeWidth(300);
		LayoutUtil.formatCommonBtn(huoqu);
		huoqu.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(60);
		// lp2 and the cast on the next line are the same LayoutParams object, so the top margin
		// and the 650 by 100 size all land on queding before setLayoutParams applies it again.
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) queding
				.getLayoutParams();
		((ViewGroup.MarginLayoutParams) queding.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(30);
		int wight = ScreenAdapter.getIntance().computeWidth(650);
		int height = ScreenAdapter.getIntance().computeWidth(100);
		lp2.width = wight;
		lp2.height = height;
		queding.setLayoutParams(lp2);

	}

	private void formatTv(TextView tv) {
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(30);
		((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(15);
		// COMPLEX_UNIT_PX makes the computed value a pixel size, so text scales the same way as
		// the margins.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(40));
	}

	private void formatRl(LinearLayout rl) {
		((ViewGroup.MarginLayoutParams) rl.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(15);
		((ViewGroup.MarginLayoutParams) rl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(15);
		((ViewGroup.MarginLayoutParams) rl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(15);
		int height = ScreenAdapter.getIntance().computeWidth(80);
		rl.getLayoutParams().height = height;
	}

	private void formatEd(EditText ed) {
		((ViewGroup.MarginLayoutParams) ed.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(20);
	}

	@Override
	protected void setListener() {
		super.setListener();
		queding.setOnClickListener(new View.OnClickListener() {
			long lastClick = 0;// 防暴击的时间

			@Override
			public void onClick(View v) {
				// Clicks that come sooner than Constant.jumpLongTime milliseconds after the last
				// accepted one are ignored; lastClick is updated before validation, so even a
				// rejected click starts a new window.
				if ((System.currentTimeMillis() - lastClick) >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					if (!TextUtils.isEmpty(edYanzhengMa.getText().toString()
							.trim())) {
						// Only exactly four trimmed characters pass; for example "12345" shows the
						// incomplete-code prompt.
						if (edYanzhengMa.getText().toString().trim().length() == 4) {
							// The new password is checked before the code is used up.
							if (StringTxtUtil.checkPwd(edXinMiMa.getText().toString())) {
								iCord = edYanzhengMa.getText().toString().trim();
								// Country code 86 is fixed, and the number is the one stored by
								// the get-code button, not the current text of the phone field.
								SMSSDK.submitVerificationCode("86", iPhone, iCord);
								// Cleared so that a failed verification result does not trigger
								// the retry prompt or bring back the get-code button.
								flag = false;
							}
						} else {
							PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_wanzheng));
							edYanzhengMa.requestFocus();
						}

					} else {
						PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_shuru));
						edYanzhengMa.requestFocus();
					}
				}

			}
		});
		// 获取短信
		huoqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(edZhangHao.getText().toString().trim())) {
					// Needs exactly 11 trimmed characters; a 10-character entry shows the
					// phone-format prompt.
					if (edZhangHao.getText().toString().trim().length() == 11) {
						iPhone = edZhangHao.getText().toString().trim();
						flag = true;
						SMSSDK.getVerificationCode("86", iPhone);
						edYanzhengMa.requestFocus();
						// The button stays hidden while a code is pending; it comes back when the
						// countdown ends or through the failure branch of handler.
						huoqu.setVisibility(View.GONE);
					} else {
						PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_phone_shuru));
						edZhangHao.requestFocus();
					}
				} else {
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_phone));
					edZhangHao.requestFocus();
				}
			}
		});

	}

	/**
	 * In this code it is called only from handler after a successful code submission; it
	 * re-validates with checkLogin before any request is sent.
	 */
	protected void xiugai() {
		String phone = iPhone;
		String newPwd = edXinMiMa.getText().toString();
		if (phone == null) {
			return;
		}
		// If either check fails, nothing is sent and no message appears.
		if (checkLogin(phone, newPwd)) {
			ServerProxy.userSetNewPwd(phone, newPwd,
					new Response.Listener<ResponseResult>() {

						@Override
						public void onResponse(ResponseResult response) {
							// On success the payload is parsed into UserRegisterBean; if parsing
							// gives null, nothing is shown and the screen stays open. Any other
							// result code shows the server's message.
							if (response.getResult() == Constant.OP_SUCCESS) {
								mXiuGaiBean = JSON.parseObject(response.getResponseResult(),
										UserRegisterBean.class);
								if (mXiuGaiBean != null) {
									PromptWindowUtil.toastContent(mXiuGaiBean.toString());
									ActivityUtils.jumpTo(getActivity(),
											UserLoginActivity.class, true);
								}
							} else {
								PromptWindowUtil.toastContent(response
										.getMessage());
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.i("netdata", "修改：异常");
						}
					});
		}
	}

	/**
	 * The phone is checked first, so a bad phone returns false without the password ever being
	 * checked.
	 */
	private boolean checkLogin(String phone, String pwd) {
		if (!StringTxtUtil.checkPhone(phone)) {
			return false;
		} else if (!StringTxtUtil.checkPwd(pwd)) {
			return false;
		}
		return true;
	}

	private Activity getActivity() {
		return this;
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_set_passworld;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return XiuGaiActivity.class;
	}
}
