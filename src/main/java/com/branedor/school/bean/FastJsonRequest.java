/*
 * Volley request that issues a GET or posts form fields, then turns the reply's JSON envelope into
 * a ResponseResult for the listener. Volley calls parseNetworkResponse on its worker thread. That
 * method decodes the bytes with the header charset, parses them with org.json, and lets
 * parseResonse copy the "result", "page" and "message" keys onto a ResponseResult, which Volley
 * then passes to deliverResponse. The params and headers maps are kept by reference.
 */
package com.branedor.school.bean;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener is typed on ResponseResult, so whatever class is passed as clazz, it always
 * receives a ResponseResult.
 */
public class FastJsonRequest<T> extends Request<ResponseResult> {
    private Class<T> mClass;

    private final Response.Listener<ResponseResult> mListener;
    /** POST parameters. */
    private final Map<String, String> mParams;
    /** Request headers. */
    private Map<String, String> mHeaders;

    public FastJsonRequest(int method,
                           String url,
                           Map<String, String> params,
                           Map<String, String> headers,
                           Class<T> clazz,
                           Response.Listener<ResponseResult> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        mHeaders = headers;
        mClass = clazz;
    }

    public FastJsonRequest(String url, Map<String, String> params, Map<String, String>headers
            ,Class<T> mClass, Response.Listener<ResponseResult> listener,
                            Response.ErrorListener errorListener){
        // The method is chosen from params alone: null gives GET, and any map, even an empty one,
        // gives POST.
        this(params == null ? Request.Method.GET : Request.Method.POST, url, params,headers, mClass,
                listener, errorListener);
    }

    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        // Volley encodes this map as the POST body; a null or empty map leaves the body empty.
        return mParams;
    };

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if(mHeaders == null){
            // Collections.emptyMap() is immutable and is cached in mHeaders, so later calls return
            // the same map and nothing can be added to it.
            mHeaders = Collections.emptyMap();
        }
        return mHeaders;
    }

    @Override
    protected void deliverResponse(ResponseResult response) {
        // The listener is called without a null check, so it must not be null. The response itself
        // is never null: a body that is not JSON goes to the error listener instead.
        mListener.onResponse(response);
    }


    @Override
    protected Response<ResponseResult> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            ResponseResult mResponseResult = null;
            try{
                JSONObject json=new JSONObject(jsonString);
                // A body that is not a JSON object goes to the error listener as a ParseError.
                mResponseResult = parseResonse(json);
            }catch(JSONException e){
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }
            return Response.success(mResponseResult,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	return Response.error(new ParseError(e));
        }
    }

    private ResponseResult parseResonse(JSONObject json) {
        ResponseResult mResponseResult = null;
        if(json ==null){
//获取网络数据错误
            Logger.w("netdata","解析出错");
        }else{
            mResponseResult = new ResponseResult();
            try{
                // A missing or JSON-null "result" skips all parsing, so the caller gets a fresh
                // ResponseResult with no setter called. A value that cannot be read as an int
                // throws JSONException and leaves that same empty state.
                if(!json.isNull("result")){
                    int result=json.getInt("result");
                    if(result == Constant.OP_SUCCESS){/*访问接口正确*/
                        mResponseResult.setResult(result);
                        // getString returns the JSON text of a nested object, which fastjson then
                        // maps onto PageInfo.
                        if(!json.isNull("page")&&(json.getString("page")!=null)){
                            mResponseResult.setmPageInfo(JSON.parseObject(json.getString("page"), com.branedor.school.bean.PageInfo.class));
                        }else{
                            mResponseResult.setmPageInfo(null);
                        }
                        if(!json.isNull("message")&&(json.getString("message")!=null)){
                            // When a message is present it goes through setResponseResult, while
                            // the fallback goes through setMessage, so which field gets filled
                            // depends on whether the server sent one.
                            mResponseResult.setResponseResult(json.getString("message"));
                        }else{
                            mResponseResult.setMessage("请查看网络数据");
                        }

                    }else if(result > 0){/*访问接口错误，有错误提示*/
                        mResponseResult.setmPageInfo(null);
                        mResponseResult.setResult(result);
                        if(!json.isNull("message")&&(json.getString("message")!=null)){
                            mResponseResult.setMessage(json.getString("message"));
                        }else{
                            mResponseResult.setMessage("请查看网络或者接口");
                        }
                    }else{/*接口返回数据有错*/
                        // Zero or negative codes other than OP_SUCCESS all become -1, and only a
                        // log warning marks the case.
                        mResponseResult.setResult(-1);
                        Logger.w("netdata","返回结果result值无效");
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return mResponseResult;
    }


}
