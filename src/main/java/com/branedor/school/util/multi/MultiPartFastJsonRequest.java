/*
 * A Volley request that carries files and string fields for an upload and turns the JSON reply
 * into a ResponseResult. Both maps come from the constructor and can be extended through the
 * MultiPartRequest add methods before the request is queued; this class stores them and exposes
 * them through the getters. Volley runs parseNetworkResponse off the main thread: it decodes the
 * body with the header charset and maps the result code through parseResonse. deliverResponse then
 * passes the object to the listener.
 */
package com.branedor.school.util.multi;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件并返回Model<ResponseResult>
 */
public class MultiPartFastJsonRequest extends Request<ResponseResult> implements
		MultiPartRequest {

	/** 返回对象的监听器 */
	private final Response.Listener<ResponseResult> mListener;

	/** 上传文件列表 */
	private Map<String, File> fileUploads = new HashMap<String, File>();

	/** 上传内容列表 */
	private Map<String, String> stringUploads = new HashMap<String, String>();

	public MultiPartFastJsonRequest(int method, String url,
			Map<String, File> files, Map<String, String> params,
			Response.Listener<ResponseResult> listener, Response.ErrorListener errorListener) {

		super(method, url, errorListener);
		this.mListener = listener;
		// The given maps are stored as they are, replacing the empty defaults. A null map makes
		// the matching add method throw, and additions also change the caller's map.
		this.fileUploads = files;
		this.stringUploads = params;
	}

	@Override
	public String getBodyContentType() {
		// Returns null instead of Volley's default form-encoded content type.
		return null;
	}

	@Override
	public void addFileUpload(String param, File file) {
		// A repeated parameter name replaces the earlier file, and likewise for string fields.
		fileUploads.put(param, file);
	}

	@Override
	public void addStringUpload(String param, String content) {
		stringUploads.put(param, content);
	}

	public Map<String, File> getFileUploads() {
		return fileUploads;
	}

	public Map<String, String> getStringUploads() {
		return stringUploads;
	}

	@Override
	protected Response<ResponseResult> parseNetworkResponse(
			NetworkResponse response) {
		// An unsupported charset and malformed JSON become a ParseError for the error listener.
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			ResponseResult mResponseResult = null;
			try {
				JSONObject json = new JSONObject(jsonString);
				mResponseResult = parseResonse(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return Response.error(new ParseError(e));
			}
			// For any parsed JSON object, parseResonse returns a non-null ResponseResult, so a
			// success always carries one. Cache headers from the reply set Volley's cache entry.
			return Response.success(mResponseResult,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}

	}

	@Override
	protected void deliverResponse(ResponseResult response) {
		// With no listener, the parsed result is dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/**
	 * 处理返回数据返回的关键码
	 */
	private ResponseResult parseResonse(JSONObject json) {
		// Builds the result from the top-level "result" and "message" fields only.
		ResponseResult mResponseResult = null;
		if (json == null) {
			Logger.w("netdata", "解析出错");
		} else {
			mResponseResult = new ResponseResult();
			// If "result" is absent or JSON null, the object comes back with nothing set. A
			// JSONException, such as a non-integer result, is only printed, and the partly filled
			// object is still returned.
			try {
				// 解析result 并根据Result 进行处理
				// "result":0 成功 result":1 为失败
				if (!json.isNull("result")) {
					int result = json.getInt("result");
					// On success, the message goes to setResponseResult, but the fallback text for
					// a missing message goes to setMessage.
					if (result == Constant.OP_SUCCESS) {
						mResponseResult.setResult(result);
						// 解析message 成功时message 应当有相应的成功理由 例如成功添加一个用户 这些
						if (!json.isNull("message") && json.getString("message") != null) {
							mResponseResult.setResponseResult(json
									.getString("message"));
						} else {
							mResponseResult.setMessage("请查看网络数据");
						}
					} else if (result == Constant.OP_FAIL) {
						// A failure clears the page info before storing the code and message.
						mResponseResult.setmPageInfo(null);
						mResponseResult.setResult(result);

						// 解析message 失败时message 应当有相应的失败理由 例如提示文本账号或密码不正确
						if (!json.isNull("message") && json.getString("message") != null) {
							mResponseResult.setMessage(json
									.getString("message"));
						} else {
							mResponseResult.setMessage("请查看网络或者接口");
						}

					} else {
						// Any code other than OP_SUCCESS or OP_FAIL is stored as -1.
						mResponseResult.setResult(-1);
						Logger.w("netdata", "返回结果result值无效");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mResponseResult;
	}
}
