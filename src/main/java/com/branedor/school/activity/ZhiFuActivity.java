/*
 * Recharges the user's balance: the amount typed into edShuru becomes a server order, which is
 * then paid through WeChat or Alipay. The WeChat option checks the amount against pattern, creates
 * a "wxpay" order and turns the reply's extra field into a PayReq sent through msgApi. The Alipay
 * option creates an "alipay" order, takes the order number from the reply's message field and
 * passes it to ZhiFuBaoActivity. The result of that payment comes back to mPayListener, and only
 * the "9000" status reports the order to the server through getXiuGai. orderno is the state the
 * order callback and the pay listener share.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.WeiXinBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.PayResult;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class ZhiFuActivity extends TitleSecondActivity {
	private TextView title;
	private TitleSecondManager titleSecondManager;
	private LinearLayout zhifuRl;
	private EditText edShuru;
	private TextView tvXuanze;
	private LinearLayout zhifuRl3;
	private TextView tvWeixin;
	private TextView tvZhifubao;
	private LinearLayout weixinLL;
	private LinearLayout zhifubaoLL;
	private int tag;
	/**
	 * Created along with the activity instance, with this activity as context; registerApp is
	 * called later, once per order, with the app id the server returns.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Pattern pattern = Pattern
			.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); // 金额，最多两位小数
	private String orderno;
	private String sum;
	/**
	 * Copied from SchoolContext.userId when the activity object is created, so a later change
	 * there is not seen by this screen.
	 */
	private long userid = SchoolContext.userId;

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		// The title text comes from the launching intent's "title" extra.
		String name = getIntent().getStringExtra("title");
		title.setText(name);
		zhifuRl = (LinearLayout) findViewById(R.id.chongzhi_zhifu_rl);
		tvXuanze = (TextView) findViewById(R.id.zhifu_xuanze);
		edShuru = (EditText) findViewById(R.id.chongzhi_shuru);
		zhifuRl3 = (LinearLayout) findViewById(R.id.kecheng_zhifu_rl4);
		tvWeixin = (TextView) findViewById(R.id.zhifu_weixin);
		tvZhifubao = (TextView) findViewById(R.id.zhifu_zhifubao);
		weixinLL = (LinearLayout) findViewById(R.id.weixin_ll);
		zhifubaoLL = (LinearLayout) findViewById(R.id.zhifubao_ll);

	}

	@Override
	protected void formatViews() {
		super.formatViews();
		int h = ScreenAdapter.getIntance().computeWidth(600);
		zhifuRl.getLayoutParams().height = h;

		((ViewGroup.MarginLayoutParams) edShuru.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(175);
		((ViewGroup.MarginLayoutParams) edShuru.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(70);
		((ViewGroup.MarginLayoutParams) edShuru.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(70);
		edShuru.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(77);

		((ViewGroup.MarginLayoutParams) tvXuanze.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(262);
		tvXuanze.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(32));
		((ViewGroup.MarginLayoutParams) tvXuanze.getLayoutParams()).bottomMargin = ScreenAdapter
				.getIntance().computeWidth(40);
		((ViewGroup.MarginLayoutParams) zhifuRl3.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(40);
		LayoutUtil.formatCommonTxt(tvWeixin);
		tvWeixin.setText("微信支付");
		LayoutUtil.formatCommonTxt(tvZhifubao);
		tvZhifubao.setText("支付宝支付");
		((ViewGroup.MarginLayoutParams) weixinLL.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(20);
		((ViewGroup.MarginLayoutParams) zhifubaoLL.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(20);
		weixinLL.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(100);
		zhifubaoLL.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(100);

		((ViewGroup.MarginLayoutParams) tvWeixin.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(10);
		((ViewGroup.MarginLayoutParams) tvZhifubao.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(10);
	}

	/** 支付宝客户端支付 **/
	private void addMoney(final String paymethod) {
		sum = edShuru.getText().toString();
		ServerProxy.createOrder(String.valueOf(sum),
				String.valueOf(userid), paymethod,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						// A non-zero result means the order was refused, and the server's message
						// is shown; on zero, the same message field carries the order number.
						if (jsonObject.optInt("result") != 0) {
							Toast.makeText(ZhiFuActivity.this,
									jsonObject.optString("message"),
									Toast.LENGTH_LONG).show();
						} else {
							// Kept in a field so mPayListener can send it back to the server once
							// payment completes.
							orderno = jsonObject.optString("message");
							ZhiFuBaoActivity
									.getInstance(getActivity())
									.pay("余额充值",
											"余额充值",
											String.valueOf(edShuru.getText()
													.toString()),
											orderno, mPayListener);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

	}

	/**
	 * ZhiFuBaoActivity calls this with the payment result; the constant is compared first, so a
	 * null status falls through to the failure toast.
	 */
	private final ZhiFuBaoActivity.OnPayCompleteListener mPayListener = new ZhiFuBaoActivity.OnPayCompleteListener() {
		@Override
		public void onComplete(PayResult payResult) {
			if ("9000".equals(payResult.getResultStatus())) {
				// 支付成功
				addMoneyUpdate();
				// Reports the user id together with the order number that addMoney saved.
				ServerProxy.getXiuGai(String.valueOf(userid),
						orderno,
						new Response.Listener<ResponseResult>() {

							@Override
							public void onResponse(
									ResponseResult response) {
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
			} else if ("8000".equals(payResult.getResultStatus())) {
				// 支付结果确认中
				PromptWindowUtil.toastContent("支付结果确认中");
			} else {
				PromptWindowUtil.toastContent("支付失败");
			}
		};
	};

	private void addMoneyUpdate() {
	}

	@Override
	protected void setListener() {
		super.setListener();
		weixinLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Amounts such as "10.999" or "" fail here, show the invalid-amount toast and
				// create no order.
				if (!pattern.matcher(
						String.valueOf(edShuru.getText().toString()))
						.matches()) {
					Toast.makeText(ZhiFuActivity.this, "输入金额不合法",
							Toast.LENGTH_LONG).show();
					return;
				} else {

					ServerProxy.createOrder(String.valueOf(edShuru
							.getText().toString()), String
							.valueOf(userid),
							"wxpay",
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(
										JSONObject jsonObject) {
									if (jsonObject
											.optInt("result") != 0) {
										Toast.makeText(
												ZhiFuActivity.this,
												jsonObject
														.optString("message"),
												Toast.LENGTH_LONG).show();
									} else {
										// The reply's extra field is a JSON string whose fields
										// map one-to-one onto PayReq.
										WeiXinBean weiXinBean = JSON
												.parseObject(
														jsonObject
																.optString("extra"),
														WeiXinBean.class);
										PayReq req = new PayReq();
										req.appId = weiXinBean
												.getAppid();
										req.partnerId = weiXinBean
												.getPartnerid();
										req.prepayId = weiXinBean
												.getPrepayid();
										req.packageValue = weiXinBean
												.getPackageinfo();
										req.nonceStr = weiXinBean
												.getNoncestr();
										req.timeStamp = weiXinBean
												.getTimestamp();
										req.sign = weiXinBean.getSign();
										// The app id is also stored in Constant.WXAPPID, and
										// registerApp runs right before sendReq so the request
										// goes out under this order's app id.
										Constant.WXAPPID = weiXinBean
												.getAppid();
										msgApi.registerApp(weiXinBean
												.getAppid());

										msgApi.sendReq(req);

									}

								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(
										VolleyError error) {
								}
							});
				}

			}
		});
		zhifubaoLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the payment method string the server expects for Alipay orders; the
				// amount is read inside addMoney.
				addMoney("alipay");

			}
		});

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
		return R.layout.sch_activity_chongzhi_zhifu;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return ZhiFuActivity.class;
	}

}
