/*
 * Wraps one server reply. The fragments compare its result code with Constant.OP_SUCCESS, parse
 * responseResult with JSON.parseArray, show message on failure, and can also read a PageInfo.
 */
package com.branedor.school.bean;

public class ResponseResult {
	private PageInfo mPageInfo;
	/**
	 * Defaults to -1 rather than 0, so a reply that never sets result keeps -1 when compared.
	 */
	private int result = -1;
	private String responseResult;
	private String message;

	public ResponseResult() {
	}

	public PageInfo getmPageInfo() {
		return mPageInfo;
	}

	public void setmPageInfo(PageInfo mPageInfo) {
		this.mPageInfo = mPageInfo;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(String responseResult) {
		this.responseResult = responseResult;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "ResponseResult [result=" + result + ", responseResult="
				+ responseResult + ", message=" + message + "]";
	}
}
