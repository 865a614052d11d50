/*
 * Runs the login screen, both for phone-and-password login and for third-party sign-in through the
 * Umeng social SDK for QQ, WeChat and Sina Weibo. The overridden hooks findViews, formatViews and
 * setListener bind the views, register the SSO handlers, scale sizes from design widths and wire
 * the clicks. A third-party login goes through doOauthVerify, then onCompleteThird, which reads
 * the openid and fetches the platform profile, then loginThirdGetUserInfo, which asks the server
 * for an account and falls back to loginThirdTemRegister. Each successful path stores the user
 * through saveUserInfo, sets RESULT_OK and finishes, so callers learn of a login from the result
 * code.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.smile.screenadapter.AbstractActivity;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.branedor.school.BaseActivity;
import com.branedor.school.R;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserLoginBean;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.StringTxtUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity {

	private ImageView logoinLogo;
	private ImageView ivZhangHao, ivZHXian, ivMima, ivMMXian, ivQQ, ivWeiXin,
			ivXinLang;
	private EditText edZhangHao, edMiMa;
	private Button logoin;
	private LinearLayout zhanghaoLl, mimaLl, disanfangLl;
	private RelativeLayout logo_tv, logo_kuaisu;
	private TextView wangji, zhuce;
	/**
	 * Hold the raw text read by userLogoin on each tap, before any validation, so they can be
	 * invalid.
	 */
	private String phone, pwd;
	/**
	 * One social service instance under the descriptor "com.umeng.login". Sina handler
	 * registration, the SSO lookup in onActivityResult and every OAuth and profile request go
	 * through this same instance.
	 */
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	// 用户信息
	private UserLoginBean userLoginBean = null;

	@Override
	protected void findViews() {
		super.findViews();
		logoinLogo = (ImageView) findViewById(R.id.logo_img);
		ivZhangHao = (ImageView) findViewById(R.id.zhanghao_touxiang);
		ivZHXian = (ImageView) findViewById(R.id.zhanghao_xian);
		ivMima = (ImageView) findViewById(R.id.mima_touxiang);
		ivMMXian = (ImageView) findViewById(R.id.mima_xian);
		ivQQ = (ImageView) findViewById(R.id.iv_qq);
		ivWeiXin = (ImageView) findViewById(R.id.iv_weixin);
		ivXinLang = (ImageView) findViewById(R.id.iv_xinlang);
		edZhangHao = (EditText) findViewById(R.id.ed_zhanghao);
		edMiMa = (EditText) findViewById(R.id.ed_mima);
		logoin = (Button) findViewById(R.id.logo_btn);
		zhanghaoLl = (LinearLayout) findViewById(R.id.logo_zhanghao_ll);
		mimaLl = (LinearLayout) findViewById(R.id.logo_mima_ll);
		disanfangLl = (LinearLayout) findViewById(R.id.logo_disanfang);
		logo_tv = (RelativeLayout) findViewById(R.id.logo_tv_rl);
		logo_kuaisu = (RelativeLayout) findViewById(R.id.logo_kuaisudenglu);
		wangji = (TextView) findViewById(R.id.tv_wangji);
		zhuce = (TextView) findViewById(R.id.tv_zhuce);

		// 设置QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 设置微信
		UMWXHandler wxHandler = new UMWXHandler(getActivity(),
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// The WeChat handler is added the same way, and refresh-token use is then switched off for
		// it.
		wxHandler.addToSocialSDK();
		wxHandler.setRefreshTokenAvailable(false);

		// 设置新浪微博
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO flows report back through this callback. The handler registered for this request
		// code receives the result so it can finish the authorization. A null lookup means the
		// result came from somewhere else, such as the registration screen.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// 注册页面成功返回后直接结束登录页
		if (resultCode == RESULT_OK && requestCode == Constant.RequestCode.register_resquestcode) {
			setResult(RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	protected void formatViews() {
		super.formatViews();

		// All margins and sizes below come from ScreenAdapter.computeWidth applied to design
		// values, so they scale with screen width rather than using fixed pixels.
		LayoutUtil.formatCommonBtn(logoin);

		((MarginLayoutParams) logoinLogo.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(100);

		((MarginLayoutParams) zhanghaoLl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) zhanghaoLl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(50);

		((MarginLayoutParams) zhanghaoLl.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(80);

		((MarginLayoutParams) ivZhangHao.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) ivZHXian.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(38);
		((MarginLayoutParams) edZhangHao.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(45);
		// The account and password rows share the design height 123. Change both together to keep
		// the fields aligned.
		edZhangHao.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(123);

		((MarginLayoutParams) mimaLl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) mimaLl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) mimaLl.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(25);
		((MarginLayoutParams) ivMima.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) ivMMXian.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(38);
		((MarginLayoutParams) edMiMa.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(45);
		edMiMa.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(123);

		((MarginLayoutParams) logoin.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) logoin.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) logoin.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(40);
		logoin.getLayoutParams().height = ScreenAdapter.getIntance()
				.computeWidth(100);

		((MarginLayoutParams) logo_tv.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) logo_tv.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) logo_tv.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(25);

		((MarginLayoutParams) logo_kuaisu.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(100);
		((MarginLayoutParams) disanfangLl.getLayoutParams()).topMargin = ScreenAdapter
				.getIntance().computeWidth(50);
		((MarginLayoutParams) disanfangLl.getLayoutParams()).leftMargin = ScreenAdapter
				.getIntance().computeWidth(112);
		((MarginLayoutParams) disanfangLl.getLayoutParams()).rightMargin = ScreenAdapter
				.getIntance().computeWidth(112);

		int size = ScreenAdapter.getIntance().computeWidth(36);
		// COMPLEX_UNIT_PX makes the computed width count as raw pixels, with no further density
		// scaling of the text.
		wangji.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		int size1 = ScreenAdapter.getIntance().computeWidth(32);
		zhuce.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1);

		int size2 = ScreenAdapter.getIntance().computeWidth(50);
		logoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);

		formatIv(ivQQ);
		formatIv(ivWeiXin);
		formatIv(ivXinLang);
	}

	/**
	 * Sets only the height of a third-party icon; its width is left to the layout.
	 */
	public void formatIv(ImageView iv) {
		iv.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(
				102);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Throttles login taps. laskClick belongs to this listener instance and starts at 0, so
		// the first tap always passes. A later tap is dropped unless Constant.jumpLongTime
		// milliseconds have passed since the last accepted one.
		logoin.setOnClickListener(new OnClickListener() {
			long laskClick = 0;
			@Override
			public void onClick(View v) {
				if(System.currentTimeMillis() - laskClick >= Constant.jumpLongTime){
					// The time is stamped only on accepted taps, so a burst of dropped taps does
					// not extend the wait. For example, a tap 300 ms after an accepted one is
					// ignored whenever jumpLongTime exceeds 300.
					laskClick = System.currentTimeMillis();
					userLogoin();
				}
			}
		});

		zhuce.setOnClickListener(new OnClickListener() {
			long lastClick = 0;
			@Override
			public void onClick(View view) {
				if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
					lastClick = System.currentTimeMillis();
					// Opens registration for a result with register_resquestcode, which
					// onActivityResult matches to close this screen on success.
					ActivityUtils.jumpToForResult(UserLoginActivity.this,
							UserRegisterActivity.class, false,
							Constant.RequestCode.register_resquestcode);
				}
			}
		});
		wangji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forgot-password is opened with jumpTo rather than for a result, so nothing from
				// it reaches onActivityResult.
				ActivityUtils.jumpTo(getActivity(), XiuGaiActivity.class, true);
			}
		});

		// The three third-party icons have no tap throttling, unlike the login and register
		// buttons.
		ivQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginQQ();
			}
		});
		ivWeiXin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginWeiXin();
			}
		});
		ivXinLang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				longXinLang();
			}
		});
	}

	/**
	 * Starts WeChat OAuth and reports start, error and cancel with plain Toasts. On success the
	 * bundle goes on with the tag "wechat", which onCompleteThird matches and also sends to the
	 * server as the login type.
	 */
	private void loginWeiXin() {
		mController.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(getActivity(), "授权开始", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(getActivity(), "授权错误",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						onCompleteThird(value, "wechat");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Works the same way for QQ under the tag "QQ", except that start and error messages go
	 * through PromptWindowUtil.
	 */
	private void loginQQ() {
		mController.doOauthVerify(getActivity(), SHARE_MEDIA.QQ,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						PromptWindowUtil.toastContent("授权开始");
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						PromptWindowUtil.toastContent("授权错误");
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						onCompleteThird(value, "QQ");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * An empty profile string stops here, before any request is made. The progress dialog shown
	 * below is closed early on success. On a non-success result it stays open and is closed later
	 * by loginThirdTemRegister.
	 */
	private void loginThirdGetUserInfo(String openid, String type, String json) {
		if (TextUtils.isEmpty(json)) {
			PromptWindowUtil.toastContent("获取平台数据失败");
		} else {
			showProgressDialog();
			ServerProxy.loginThirdGetUserInfo(openid, type,
					new Listener<ResponseResult>() {

						@Override
						public void onResponse(ResponseResult response) {
							if (response.getResult() == Constant.OP_SUCCESS) {
								dimissDialog();
								// If parsing yields null, the dialog is already closed but the
								// screen stays open with no message.
								userLoginBean = JSON.parseObject(
										response.getResponseResult(),
										UserLoginBean.class);
								if (userLoginBean != null) {
									saveUserInfo(userLoginBean);
									setResult(RESULT_OK);
									getActivity().finish();
								}
							} else {
								// A non-success result is taken to mean the openid has no account
								// yet. The same openid, type and profile JSON are then sent for
								// registration.
								loginThirdTemRegister(openid, type, json);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// On a network error the dialog closes and the failure is only logged,
							// with no message shown to the user.
							dimissDialog();
							Logger.i("netdata", "第三方登录：异常");
						}
					});
		}
	}
	
	/**
	 * Registers a third-party user on the server from the profile JSON. It relies on the dialog
	 * that loginThirdGetUserInfo opened and closes it on every outcome.
	 */
	private void loginThirdTemRegister(String openid, String type, String json) {
		ServerProxy.loginThirdTemRegister(openid, type, json, new Listener<ResponseResult>() {

			@Override
			public void onResponse(ResponseResult response) {
				if (response.getResult() == Constant.OP_SUCCESS) {
					userLoginBean = JSON.parseObject(
							response.getResponseResult(),
							UserLoginBean.class);
					if (userLoginBean != null) {
						saveUserInfo(userLoginBean);
						setResult(RESULT_OK);
						getActivity().finish();
					}
				}else {
					PromptWindowUtil.toastContent("登录时获取信息失败");
				}
				// Runs after either branch, so the dialog closes even when the success branch has
				// already called finish.
				dimissDialog();
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dimissDialog();
				Logger.i("netdata", "第三方登录：异常");
			}
		});
	}

	/**
	 * Reads both fields fresh on every accepted tap. When checkLogin rejects them no request is
	 * sent, and this method shows nothing itself.
	 */
	private void userLogoin() {
		phone = edZhangHao.getText().toString();
		pwd = edMiMa.getText().toString();
		if (checkLogin(phone, pwd)) {
			showProgressDialog();
			ServerProxy.userLogin(phone, pwd, new Listener<ResponseResult>() {

				@Override
				public void onResponse(ResponseResult response) {
					if (response.getResult() == Constant.OP_SUCCESS) {
						userLoginBean = JSON.parseObject(
								response.getResponseResult(),
								UserLoginBean.class);
						if (userLoginBean != null) {
							saveUserInfo(userLoginBean);
							setResult(RESULT_OK);
							getActivity().finish();
						}
					} else {
						// On a non-success result the server's own message is shown to the user.
						showToast(response.getMessage());
					}
					dimissDialog();
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dimissDialog();
					showToast("登录：异常");
					Logger.i("netdata", "登录：异常");
				}
			});
		}

	}

	/**
	 * Writes the same fourteen fields in two places: the userInfoSP preferences, which persist
	 * across launches, and the static SchoolContext fields, which are used in memory. Any code
	 * reading these preference keys must use exactly these names and types. For example, viewcount
	 * is stored as a long and all the counts as ints.
	 */
	private void saveUserInfo(UserLoginBean userLoginBean) {
		Editor editor = SchoolApplication.getInstance().userInfoSP.edit();
		editor.putInt("userId", userLoginBean.getId());
		editor.putString("avatar", userLoginBean.getAvatar());
		editor.putInt("coin", userLoginBean.getCoin());
		editor.putInt("followcount", userLoginBean.getFollowcount());
		editor.putLong("viewcount", userLoginBean.getViewcount());
		editor.putInt("isTodyCheckin", userLoginBean.getIsTodyCheckin());
		editor.putString("nickname", userLoginBean.getNickname());
		editor.putInt("score", userLoginBean.getScore());
		editor.putString("phone", userLoginBean.getPhone());
		editor.putString("pwd", userLoginBean.getPwd());
		editor.putString("userprofile", userLoginBean.getUserprofile());
		editor.putString("qq", userLoginBean.getQq());
		editor.putString("weibo", userLoginBean.getWeibo());
		editor.putString("wechart", userLoginBean.getWechart());
		// commit writes the preferences synchronously before the statics are updated. Volley
		// listeners run on the main thread, so this disk write happens on the UI thread.
		editor.commit();
		
		SchoolContext.userId = userLoginBean.getId();
		SchoolContext.userAvatar = userLoginBean.getAvatar();
		SchoolContext.userCoin = userLoginBean.getCoin();
		SchoolContext.userFollowcount = userLoginBean.getFollowcount();
		SchoolContext.userViewcount = userLoginBean.getViewcount();
		SchoolContext.userIsTodyCheckin = userLoginBean.getIsTodyCheckin();
		SchoolContext.userNickName = userLoginBean.getNickname();
		SchoolContext.userScore = userLoginBean.getScore();
		SchoolContext.userPhone = userLoginBean.getPhone();
		SchoolContext.userPwd = userLoginBean.getPwd();
		SchoolContext.userprofile = userLoginBean.getUserprofile();
		SchoolContext.qq = userLoginBean.getQq();
		SchoolContext.weibo = userLoginBean.getWeibo();
		SchoolContext.wechart = userLoginBean.getWechart();
	}

	/**
	 * Returns true only when both StringTxtUtil checks pass; it is equivalent to returning their
	 * conjunction.
	 */
	private boolean checkLogin(String phone, String pwd) {
		if (StringTxtUtil.checkPhone(phone) && StringTxtUtil.checkPwd(pwd)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_userlogin;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return UserLoginActivity.class;
	}

	/**
	 * Returns this activity typed as AbstractActivity for the SDK calls and the navigation
	 * helpers.
	 */
	private AbstractActivity getActivity() {
		return this;
	}

	/**
	 * Starts Weibo OAuth. Only onComplete does anything, so start, error and cancel give the user
	 * no feedback.
	 */
	private void longXinLang() {
		mController.doOauthVerify(getActivity(), SHARE_MEDIA.SINA,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {

					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Passes the tag "weibo", which the profile step maps to SHARE_MEDIA.SINA.
						onCompleteThird(value, "weibo");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {

					}
				});

	}

	private void onCompleteThird(Bundle value, final String type) {
		// Reads the openid from the OAuth result bundle. A missing or empty value ends the flow
		// with a toast.
		String openid = (String) value.get("openid");
		if (TextUtils.isEmpty(openid)) {
			PromptWindowUtil.toastContent("授权失败");
		} else {
			SHARE_MEDIA platform = null;
			// The tag is matched against the same literals that the three auth callbacks pass in,
			// so one of the three branches applies.
			if (type == "QQ") {
				platform = SHARE_MEDIA.QQ;
			} else if (type == "wechat") {
				platform = SHARE_MEDIA.WEIXIN;
			} else if (type == "weibo") {
				platform = SHARE_MEDIA.SINA;
			}
			mController.getPlatformInfo(getActivity(), platform,
					new UMDataListener() {
						@Override
						public void onStart() {
							PromptWindowUtil.toastContent("获取平台数据开始...");
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// A profile is built only when the status is 200 and the map is
							// non-null. Any other status is logged under "TestData".
							if (status == 200 && info != null) {
								// 头像
								String headUrl = null;
								// 昵称
								String nickname = null;
								// 性别：1男，0其他
								String gender = null;
								if (type == "QQ") {
									headUrl = (String) info.get("profile_image_url");
									nickname = (String) info.get("screen_name");
									// A QQ gender of "男" maps to "1" and any other value maps to
									// "0", following the convention in the comment above.
									if(((String) info.get("gender")).equals("男")){
										gender = String.valueOf("1");
									}else{
										gender = String.valueOf("0");
									}
								}else if (type == "wechat") {
									headUrl = (String) info.get("headimgurl");
									nickname = (String) info.get("nickname");
									// A WeChat sex of 2 maps to "0", and every other value maps to
									// "1". For example, sex 1 gives "1" and sex 2 gives "0".
									if((Integer) info.get("sex") == 2){
										gender = String.valueOf("0");
									}else{
										gender = String.valueOf("1");
									}
								}
								// For the weibo tag neither branch fills the fields.
								// JSONObject.put with a null value stores nothing, so the string
								// sent is {}. That string is not empty, so loginThirdGetUserInfo
								// still goes ahead with it.
								JSONObject json = new JSONObject();
								try {
									json.put("username", nickname);
									json.put("pictureSmall", headUrl);
									json.put("gender", gender);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The openid captured from the enclosing call is reused here. It
								// is sent again to loginThirdTemRegister if the server has no
								// account for it.
								loginThirdGetUserInfo(openid, type, json.toString());
							} else {
								PromptWindowUtil.toastContent("获取平台数据失败");
								Log.d("TestData", "发生错误：" + status);
							}
						}
					});
		}
	}

}
