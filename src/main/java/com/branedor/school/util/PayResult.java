/*
 * Pulls the resultStatus value out of a payment result string whose fields are separated by
 * semicolons; other fields are ignored.
 */
package com.branedor.school.util;

/**
 * @Purpose 支付宝支付结果，原始格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				// Takes the text between "resultStatus={" and the last "}", so
				// "resultStatus={9000}" yields "9000". Null input, or no matching field, leaves
				// the status null.
				resultStatus = resultParam.substring("resultStatus={".length(),
						resultParam.lastIndexOf("}"));
			}
		}
	}

	/**
	 * @return "9000"表示支付成功，"8000"表示处理中
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
