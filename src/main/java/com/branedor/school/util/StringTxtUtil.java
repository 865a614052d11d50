/*
 * Checks text for null and validates phone numbers and passwords; the check methods raise a toast
 * through PromptWindowUtil on failure, so they need SchoolContext.appContext set.
 */
package com.branedor.school.util;

import android.text.TextUtils;

import com.branedor.school.R;

/**
 * @Purpose 字符串工具
 *          ①为空判断
 */
public class StringTxtUtil {
	
	/**
	 * @Description 检查参数是否为空
	 * @return
	 */
	public static boolean isNULL(String txt) {
		// An empty string is not flagged; only null or the exact text null is.
		if (txt == null || "null".equals(txt)) {
			return true;
		}
		return false;
	}
	
	public static boolean checkPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			PromptWindowUtil.toastContent(ResFileUtil.getStringByResId(R.string.login_nameNULL));
			return false;
		} else if(!phone.matches("^1\\d{10}$")) {
			PromptWindowUtil.toastContent(ResFileUtil.getStringByResId(R.string.login_nameError));
			return false;
		}
		return true;
	}
	
	public static boolean checkPhoneSplendid(String phone) {
		if (TextUtils.isEmpty(phone)) {
			PromptWindowUtil.toastContent(ResFileUtil.getStringByResId(R.string.login_nameNULL));
			return false;
		} else if(phone.matches("^1\\d{10}$")) {
			return true;
		}
		return false;
	}
	
	public static boolean checkPwd(String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			PromptWindowUtil.toastContent(ResFileUtil.getStringByResId(R.string.login_pwdNULL));
			return false;
		} else if(!pwd.matches("^[0-9a-zA-Z_]{6,20}$")) {
			PromptWindowUtil.toastContent(ResFileUtil.getStringByResId(R.string.login_pwdError));
			return false;
		}
		return true;
	}
}
