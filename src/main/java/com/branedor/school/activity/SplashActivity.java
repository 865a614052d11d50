/*
 * Shows the launch screen, then after a one-second delay opens the login or main screen and closes
 * itself. onCreate queues the delayed message, asks ZhiFuBaoActivity for pay info and requests the
 * latest app version, whose number and download URL go into SchoolContext. Each focus change
 * measures the screen into SchoolContext and initializes ScreenAdapter, which later screens use
 * for sizing. onDestroy drops the pending message.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.AbstractActivity;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.DeviceInfo;
import com.branedor.school.util.ServerProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动显示图
 * 
 */
public class SplashActivity extends AbstractActivity {

	/**
	 * Message code for the single delayed jump.
	 */
	private final int JumpToMain = 0x5D;
	private Handler mHandler;

	/**
	 * Picks the jump target: true opens UserLoginActivity, false opens MainActivity.
	 */
	private boolean isJumpLogin = false;

	public SplashActivity() {
		// The handler is created with the constructor's thread, which is the main thread for an
		// activity, so handleMessage runs on the UI thread where starting activities is allowed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg != null)
					switch (msg.what) {
					case JumpToMain:
						// Both branches use the same transition animation; only the target screen
						// differs.
						if (isJumpLogin) {
							jumpToUserLoginActivity();
							overridePendingTransition(R.anim.alpha_in_top,
									R.anim.tran_out_top);
						} else {
							jumpToMainActivity();
							overridePendingTransition(R.anim.alpha_in_top,
									R.anim.tran_out_top);
						}
						break;
					}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initView();
		ZhiFuBaoActivity.getInstance(this).getPayInfo();
		checkUpdateApk();
	}

	/**
	 * app版本校验
	 */
	private void checkUpdateApk() {
		ServerProxy.checkUpdateApk(new Response.Listener<ResponseResult>() {
			@Override
			public void onResponse(ResponseResult response) {
				// The version and download URL are stored only when the server reports success.
				if (response.getResult() == Constant.OP_SUCCESS) {
					String verson="";
					String downloadUrl="";
					try {
						JSONObject obj=new JSONObject(response.getResponseResult());
						verson=obj.getString("version");
						downloadUrl=obj.getString("downloadUrl");
						// A reply that does not parse, or a version that is not a number, leaves the
						// known version as it was, so no update is offered.
						SchoolContext.serviceVersion = Integer.valueOf(verson);
						SchoolContext.serviceDownloadUrl = downloadUrl;
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the delay ends opens nothing afterwards.
		mHandler.removeMessages(JumpToMain);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain and loss, so the screen is measured again each time before
		// ScreenAdapter is re-initialized.
		getDeviceInfo();
		ScreenAdapter.initDevice(SchoolContext.screenWidth,
				SchoolContext.screenHeight);
	}

	private void getDeviceInfo() {
		DeviceInfo mDeviceInfo = new DeviceInfo(this);
		SchoolContext.screenHeight = mDeviceInfo.getScreenHeight();
		SchoolContext.screenWidth = mDeviceInfo.getScreenWidth();
		SchoolContext.screenContentHeight = mDeviceInfo
				.getDeviceContentHeight(this);
	}

	private void jumpToMainActivity() {
		ActivityUtils.jumpTo(this, MainActivity.class, true);
	}

	private void jumpToUserLoginActivity() {
		ActivityUtils.jumpTo(this, UserLoginActivity.class, true);
	}

	protected void initView() {
		Message msg = mHandler.obtainMessage();
		msg.what = JumpToMain;
		// The jump fires 1000 ms after onCreate, whether or not the version check has answered by
		// then.
		mHandler.sendMessageDelayed(msg, 1000);
	}

	@Override
	protected Class<? extends Activity> getAbsClass() {
		return SplashActivity.class;
	}

}
