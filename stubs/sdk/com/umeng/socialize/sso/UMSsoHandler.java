// Stand-in for the Umeng social SDK (sign-in and share): a platform handler; nothing to register or hand back here.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
