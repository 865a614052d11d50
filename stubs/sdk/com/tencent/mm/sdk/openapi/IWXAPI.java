// Stand-in for the Tencent WeChat pay SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	void registerApp(String appId);

	void sendReq(PayReq req);
}
