/*
 * Builds the multipart POST entity once, in the constructor, and serves it to Volley.
 * getBodyContentType and getBody both read that one entity, so the boundary in the header matches
 * the boundary in the bytes. The reply bytes are decoded as UTF-8 and handed to the listener.
 */
package com.branedor.school.bean;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Sends the files under one part name and the params as text parts in a multipart/form-data body.
 */
public class MultipartRequest extends Request<String> {
	private final Response.Listener<String> mListener;
	private final HttpEntity mEntity;

	public MultipartRequest(String url, String filePartName, List<File> files,
			HashMap<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (File file : files) {
			// Each file becomes an octet-stream part carrying the file's own name. The file is
			// read only when the entity is written in getBody, so it must still exist when Volley
			// sends the request. A null files or params list throws NullPointerException in these
			// loops.
			builder.addBinaryBody(filePartName, file);
		}
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		}
		mEntity = builder.build();
	}

	@Override
	public String getBodyContentType() {
		return mEntity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole body, files included, is buffered in memory on every call.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			mEntity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
