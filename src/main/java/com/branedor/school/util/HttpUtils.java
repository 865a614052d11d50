/*
 * Sends the app's HTTP calls, mostly through one Volley RequestQueue held by a lazily created
 * singleton. Callers get the instance and call a request method with parameters and listeners;
 * each method only builds and queues a request, and Volley later delivers the result or error to
 * those listeners. The one static method instead posts a multipart form synchronously with Apache
 * HttpClient and returns the response body itself.
 */
package com.branedor.school.util;

import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.branedor.school.bean.FastJsonRequest;
import com.branedor.school.bean.MultipartRequest;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.SchResponse;
import com.branedor.school.context.SchoolContext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtils {

	private RequestQueue requestQueue;
	/**
	 * The queue is built from SchoolContext.appContext, so that context must be set before the
	 * first getInstance call.
	 */
	private HttpUtils() {
		requestQueue = Volley.newRequestQueue(SchoolContext.appContext);
	}

	private static HttpUtils htpcHttpUtils = null;
	/**
	 * Creates the instance on the first call and returns the same one afterwards, so every request
	 * shares one queue.
	 */
	public static HttpUtils getInstance(){
		if(htpcHttpUtils == null){
			htpcHttpUtils = new HttpUtils();
		}
		return htpcHttpUtils;
	}
	
	
	/**
	 * POSTs paramsMap as a form body and uses cookiesMap, when given, as the whole header map; the
	 * reply reaches the listener as a string.
	 */
	public void stringRequest(String url,final HashMap<String,String> paramsMap,final HashMap<String, String> cookiesMap,Response.Listener<String> listener,Response.ErrorListener error){
		
		StringRequest jr = new StringRequest(
				Request.Method.POST, url, listener,error) {
			 
			@Override
			protected Map<String, String> getParams() {
				return paramsMap;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers;
				if (cookiesMap != null) {
					headers = cookiesMap;
				} else
					headers = new HashMap<String, String>();
				return headers;

			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				Response<String> parsed;
				try {

					String sessionId = response.headers.get("Set-Cookie");
					// The body is always decoded as UTF-8, whatever charset the response headers
					// name.
					String json = new String(response.data, "UTF-8");
	               
					parsed = Response.success(json,
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					parsed = Response.error(new ParseError(e));
				}

				return parsed;
			}
			
			@Override
			public RetryPolicy getRetryPolicy() {
				// A 20-second timeout with zero retries, so a slow server fails once instead of
				// being asked again.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(
						20 * 1000, 0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
				return retryPolicy;
			}
		};
		requestQueue.add(jr);
	}
	
	/**
	 * A POST with no parameters or headers of its own, decoded as UTF-8 and using Volley's default
	 * retry policy.
	 */
	public void stringRequestByUrl(String url,Response.Listener<String> listener,Response.ErrorListener error){
        StringRequest jr = new StringRequest(
                Request.Method.POST, url, listener,
                error) {
            
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> parsed;
                try {
                    String json = new String(response.data, "UTF-8");
                    
                    parsed = Response.success(json,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsed = Response.error(new ParseError(e));
                }

                return parsed;
            }
        };
        requestQueue.add(jr);
    }
	
	
	public void jsonRequestWithGet(String url,final HashMap<String,String> paramsMap,Response.Listener<JSONObject> listener,Response.ErrorListener error){
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, error){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return paramsMap;
			}

		};
		requestQueue.add(request) ;
	}
	
	public void jsonRequestWithPost(String url,final HashMap<String,String> paramsMap,Response.Listener<JSONObject> listener,Response.ErrorListener error){
		// The body starts from the url's own query and then adds each map entry: a url ending in
		// "?a=1" with {b=2} gives the body "a=1&b=2", while the request still goes to the full
		// url.
		final String mRequestBody = appendParameter(url,paramsMap);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, listener, error){
			@Override
			public String getBodyContentType(){
				// Marks the body as form fields rather than JSON, while the response is still
				// parsed as a JSON object.
				return "application/x-www-form-urlencoded; charset=" + getParamsEncoding(); 
			}
			
			@Override
			public byte[] getBody() {
				try {
					return mRequestBody == null ? null : mRequestBody.getBytes("UTF-8");
				} catch (UnsupportedEncodingException uee) {
					VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
							mRequestBody, "UTF-8");
					return null;
				}
			}
		};
		requestQueue.add(jsonObjectRequest);
	}
	
	/**
	 * Uri.Builder percent-encodes each key and value; entries follow the map's iteration order,
	 * which for a HashMap is not fixed.
	 */
	private String appendParameter(String url , Map<String,String>params){
		Uri uri = Uri.parse(url);
		Uri.Builder builder = uri.buildUpon();
		for(Map.Entry<String, String> entry : params.entrySet()){
			builder.appendQueryParameter(entry.getKey(), entry.getValue());
		}
		// getEncodedQuery gives null for an empty map, and getBody then sends no body.
		return builder.build().getEncodedQuery();
	}
	
	public void fastJsonResquest(String url,final HashMap<String,String> paramsMap,Response.Listener<ResponseResult> listener,Response.ErrorListener error){
		// Delegates to FastJsonRequest with SchResponse.class as the target type; that class does
		// the parsing.
		FastJsonRequest fRequest =new  FastJsonRequest(url,paramsMap, null,SchResponse.class,listener,error);
		requestQueue.add(fRequest);
	}
	
	
	public void submitPhotoMultipartRequest(String url,List<File> files,HashMap<String, String> params,Response.Listener<String> listener,Response.ErrorListener error){
		// Passes "files" as the part name for the whole file list.
		MultipartRequest mMultipartRequest = new MultipartRequest(url, "files",files, params, listener, error);
		requestQueue.add(mMultipartRequest);
	}
	
	
	/**
	 * Blocks until the server answers, so it must run off the main thread. It returns the body
	 * decoded with charsetName on HTTP 200, and null on any other status or on an exception.
	 */
	public static String sendComplexContentByPostMethodRenXingPai(String path, String file, String width, String charsetName) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(path);
		Log.d("HttpUtils", "-----path = " + path);
		MultipartEntity entity = new MultipartEntity();
		// The image is sent as the string returned by PictureUtil.bitmapToString, not as a file
		// part.
		String encodedImage = PictureUtil.bitmapToString(file);
		try {
			Log.d("封装图片路径", "------------ string = " + file);
			entity.addPart("width", new StringBody(width));

			
			
			entity.addPart("file", new StringBody(encodedImage, Charset
					.forName(charsetName)));
			// The extension is whatever follows the last dot: "img/a.jpg" gives "jpg", and a path
			// with no dot sends the whole path, since lastIndexOf returns -1.
			entity.addPart("ext", new StringBody(file.substring(
					file.lastIndexOf(".") + 1, file.length()), Charset
					.forName(charsetName)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(entity);
		try {
			HttpResponse response = httpClient.execute(httpPost);
			Log.d("HttpUtils", "response code = " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), charsetName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call makes its own client, so shutting its connection manager here releases the
			// connection on every return and exception path.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
