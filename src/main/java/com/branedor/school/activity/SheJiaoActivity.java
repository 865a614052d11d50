/*
 * Lets the signed-in user link QQ, WeChat and Sina Weibo accounts to their school account. Tapping
 * a platform's bind button starts the social SDK's OAuth flow. On success, onCompleteThird reads
 * the openid, fetches the profile and packs name, picture and gender into JSON, and bangding sends
 * that to the server with the user id. Binding state lives in static SchoolContext fields:
 * formatViews reads them to show the bound buttons, and bangding writes them after a successful
 * bind. formatViews and setListener both use the views looked up in findViews, so they depend on
 * it having run first.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交账号 设置
 */
public class SheJiaoActivity extends TitleSecondActivity {

	/**
	 * Assigned in getTitleStoreManager and kept for the life of the screen.
	 */
	private TitleSecondManager titleSecondManager;
	private TextView title;
	private RelativeLayout shejiaoQQ;
	private RelativeLayout shejiaoWX;
	private RelativeLayout shejiaoWB;
	private ImageView imgQQ;
	private ImageView imgWB;
	private ImageView imgWX;
	private TextView tvQQ;
	private TextView tvWB;
	private TextView tvWX;

	// 友盟
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	// 绑定按钮
	private Button qqweiBD;
	/**
	 * Each platform has two buttons: the "wei" button starts a bind and is the only one given a
	 * click listener, while the other marks the platform as bound.
	 */
	private Button wbweiBD;
	private Button wxweiBD;
	// 绑定成功按钮
	private Button qqBD;
	private Button wbBD;
	private Button wxBD;

	@Override
	protected void findViews() {
		super.findViews();
		title = (TextView) findViewById(R.id.titleSecond_center);
		title.setText(getStringByResId(R.string.set2));
		shejiaoQQ = (RelativeLayout) findViewById(R.id.bangding_ll1);
		shejiaoWX = (RelativeLayout) findViewById(R.id.bangding_ll2);
		shejiaoWB = (RelativeLayout) findViewById(R.id.bangding_ll3);
		imgQQ = (ImageView) findViewById(R.id.bangding_qq_img);
		imgWB = (ImageView) findViewById(R.id.bangding_wb_img);
		imgWX = (ImageView) findViewById(R.id.bangding_wx_img);
		tvQQ = (TextView) findViewById(R.id.bangding_qq_tv);
		tvWX = (TextView) findViewById(R.id.bangding_wx_tv);
		tvWB = (TextView) findViewById(R.id.bangding_wb_tv);
		qqweiBD = (Button) findViewById(R.id.bangding_qq_btn);
		qqBD = (Button) findViewById(R.id.bangding_qq_btn2);
		wxweiBD = (Button) findViewById(R.id.bangding_wx_btn);
		wxBD = (Button) findViewById(R.id.bangding_wx_btn2);
		wbweiBD = (Button) findViewById(R.id.bangding_wb_btn);
		wbBD = (Button) findViewById(R.id.bangding_wb_btn2);

		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// The handlers are registered while the screen is set up, so they exist before any bind
		// button can start an authorization.
		qqSsoHandler.addToSocialSDK();// 将 QQ 平台添加到 SDK 支持列表

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(),
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();// 将微信平台添加到 SDK 支持列表

		// 设置新浪微博SSO
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	/**
	 * 处理SSO授权回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK finds the SSO handler by request code, and handing it the result finishes an
		// authorization started by loginQQ, loginWeiXin or loginWeibo; results from other screens
		// have no handler and skip this step.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Separate from SSO: when the registration screen returns OK, this screen also closes and
		// passes RESULT_OK on to its caller.
		if (resultCode == RESULT_OK && requestCode == Constant.RequestCode.register_resquestcode) {
			setResult(RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		// 已绑定的平台显示绑定状态
		if (!TextUtils.isEmpty(SchoolContext.qq)) {// 已绑定QQ
			qqBD.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(SchoolContext.weibo)) {// 已绑定微博
			wbBD.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(SchoolContext.wechart)) {// 已绑定微信
			wxBD.setVisibility(View.VISIBLE);
		}

		// All sizes are design values converted by ScreenAdapter from the screen width, so rows,
		// icons and buttons scale with the device.
		formatLL(shejiaoQQ);
		formatLL(shejiaoWX);
		formatLL(shejiaoWB);
		formatImg(imgQQ);
		formatImg(imgWX);
		formatImg(imgWB);
		formatBtn(qqweiBD);
		formatBtn(wxweiBD);
		formatBtn(wbweiBD);
		formatBtn(qqBD);
		formatBtn(wxBD);
		formatBtn(wbBD);
		formatTV(tvQQ);
		formatTV(tvWX);
		formatTV(tvWB);
	}

	public void formatLL(RelativeLayout ll) {
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		// Rows are 200 design units tall.
		params.height = ScreenAdapter.getIntance().computeWidth(200);
	}

	public void formatImg(ImageView iv) {
		// The cast needs the parent to supply margin-capable params, as RelativeLayout does.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
		lp.leftMargin = ScreenAdapter.getIntance().computeWidth(20);

		// This is the same params object as lp, so the margin and the 100 by 100 size both end up
		// on it.
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.height = ScreenAdapter.getIntance().computeWidth(100);
		params.width = ScreenAdapter.getIntance().computeWidth(100);
	}

	public void formatTV(TextView tv) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
		lp.leftMargin = ScreenAdapter.getIntance().computeWidth(15);
	}

	public void formatBtn(Button btn) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
		lp.rightMargin = ScreenAdapter.getIntance().computeWidth(20);

		ViewGroup.LayoutParams params = btn.getLayoutParams();
		params.height = ScreenAdapter.getIntance().computeWidth(80);
		params.width = ScreenAdapter.getIntance().computeWidth(180);
	}

	/**
	 * QQ授权。如果授权成功，则获取用户信息
	 */
	private void loginQQ() {
		// Starts QQ OAuth; only onComplete continues the flow, while start, error and cancel just
		// show a toast.
		mController.doOauthVerify(getActivity(), SHARE_MEDIA.QQ,
				new SocializeListeners.UMAuthListener() {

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
						// The "QQ" tag is used later both to pick the SDK platform and to choose
						// which profile fields to read.
						onCompleteThird(value, "QQ");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(getActivity(), "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void onCompleteThird(Bundle value, final String type) {
		// A missing or empty openid ends the flow here with a toast, and nothing is sent to the
		// server.
		final String openid = (String) value.get("openid");
		if (TextUtils.isEmpty(openid)) { // 获取openid失败
			PromptWindowUtil.toastContent("授权失败");
		} else {
			// Turns the type tag into the SDK platform whose profile is requested next.
			SHARE_MEDIA platform = null;
			if (type == "QQ") {
				platform = SHARE_MEDIA.QQ;
			} else if (type == "wechat") {
				platform = SHARE_MEDIA.WEIXIN;
			} else if (type == "weibo") {
				platform = SHARE_MEDIA.SINA;
			}
			// 获取相关授权信息
			mController.getPlatformInfo(getActivity(), platform,
					new SocializeListeners.UMDataListener() {

						@Override
						public void onStart() {
							PromptWindowUtil.toastContent("获取平台数据开始...");
						}

						@Override
						public void onComplete(int status,
								Map<String, Object> info) {
							// These stay null for any type the branches below do not match
							// (Weibo), and org.json's put drops a key whose value is null, so a
							// Weibo bind sends "{}".
							String userName = null;
							String iconUrl = null;
							String sex = null;
							// Only a 200 status with a non-null info map goes on to bind; anything
							// else shows a toast and logs the status.
							if (status == 200 && info != null) {
								if (type == "QQ") {
									iconUrl = (String) info
											.get("profile_image_url");
									userName = (String) info
											.get("screen_name");
									String gender = (String) info.get("gender"); // 获得用户的性别
									// For QQ the gender text "男" maps to "1" and any other value
									// to "0"; for WeChat a sex value of 2 maps to "0" and any
									// other value to "1".
									if (gender.equals("男")) {
										sex = String.valueOf("1");
									} else {
										sex = String.valueOf("0");
									}
								} else if (type == "wechat") {
									iconUrl = (String) info
											.get("headimgurl");
									userName = (String) info.get("nickname");
									Integer gender = ((Integer) info
											.get("sex")).intValue();
									if (gender == 2) {
										sex = String.valueOf("0");
									} else {
										sex = String.valueOf("1");
									}
								}
								// For example, QQ info with screen_name "Li", an image URL u and
								// gender "男" produces
								// {"username":"Li","pictureSmall":u,"gender":"1"}.
								JSONObject json = new JSONObject();
								try {
									json.put("username", userName);
									json.put("pictureSmall", iconUrl);
									json.put("gender", sex);

								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The openid from the auth bundle and the profile JSON go to the
								// server together.
								bangding(type, openid, json.toString());
							} else {
								PromptWindowUtil.toastContent("获取平台数据失败");
								Log.d("TestData", "发生错误：" + status);
							}
						}
					});
		}
	}

	private void bangding(final String type, final String openid, String meno) {
		// Arguments are the openid, the platform tag, the current user id as text, and the profile
		// JSON.
		ServerProxy.bangding(openid, type,
				String.valueOf(SchoolContext.userId), meno,
				new Response.Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						// A result of 0 means the bind succeeded. The unbound button is hidden
						// with INVISIBLE, so it keeps its layout space, and the bound button takes
						// its place; the openid is kept so that the screen shows the binding when
						// it opens again. Any other result shows the server message.
						if (response.getResult() == Constant.OP_SUCCESS) {
							if (type.equals("QQ")) {
								SchoolContext.qq = openid;
								qqweiBD.setVisibility(View.INVISIBLE);
								qqBD.setVisibility(View.VISIBLE);
								imgQQ.setSelected(true);
							} else if (type.equals("wechat")) {
								SchoolContext.wechart = openid;
								wxweiBD.setVisibility(View.INVISIBLE);
								wxBD.setVisibility(View.VISIBLE);
								imgWX.setSelected(true);
							} else if (type.equals("weibo")) {
								SchoolContext.weibo = openid;
								wbweiBD.setVisibility(View.INVISIBLE);
								wbBD.setVisibility(View.VISIBLE);
								imgWB.setSelected(true);
							}

						} else {
							// Nothing on screen changes when the server rejects the bind; only its
							// message is shown.
							PromptWindowUtil.toastContent(response.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures are only logged; the user sees no message and the
						// buttons stay as they were.
						Logger.i("netdata", "第三方登录：异常");
					}
				});
	}

	/**
	 * 微信授权。如果授权成功，则获取用户信息
	 */
	private void loginWeiXin() {
		// Same flow as loginQQ, with "wechat" as the tag, but the toasts are shown directly rather
		// than through PromptWindowUtil.
		mController.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN,
				new SocializeListeners.UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(getActivity(), "授权开始",
								Toast.LENGTH_SHORT).show();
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
						Toast.makeText(getActivity(), "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Only the unbound buttons get listeners, so tapping a bound button does nothing.
		qqweiBD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginQQ();
			}
		});
		wxweiBD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWeiXin();
			}
		});
		wbweiBD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWeibo();
			}
		});
	}

	/**
	 * 微博绑定
	 */
	private void loginWeibo() {
		// For Weibo, start, error and cancel are all ignored silently; only completion leads on to
		// onCompleteThird.
		mController.doOauthVerify(getActivity(), SHARE_MEDIA.SINA,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						onCompleteThird(value, "weibo");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}

	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		// The title's left button closes this screen.
		getActivity().finish();
	}

	@Override
	protected TitleSecondManager getTitleStoreManager() {
		// A new manager is built on every call, and the last one built is kept in the field.
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_set_shejiao;
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return SheJiaoActivity.class;
	}

	/**
	 * Lets the anonymous listeners reach the activity, since inside them "this" refers to the
	 * listener.
	 */
	private Activity getActivity() {
		return SheJiaoActivity.this;
	}

}
