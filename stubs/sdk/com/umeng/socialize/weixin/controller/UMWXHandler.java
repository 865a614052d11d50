// Stand-in for the Umeng social SDK (sign-in and share): the WeChat handler.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Activity activity, String appId, String appSecret) {
	}

	public void setRefreshTokenAvailable(boolean available) {
	}
}
