// Stand-in for the Alipay SDK: there is no Alipay here, so every payment answers unpaid (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The raw result pay() returns. Only tests set it. */
	public static String answer = "resultStatus={6001};memo={cancelled};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * Returns the fixed answer whatever payInfo holds, unlike the real PayTask, which runs the
	 * Alipay payment and returns its outcome.
	 */
	public String pay(String payInfo) {
		return answer;
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
