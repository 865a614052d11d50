/*
 * Volley request that parses the reply's JSON envelope into a ResponseResult, like
 * FastJsonRequest, but hands it to a listener typed on T. parseNetworkResponse decodes and parses
 * the body, and parseResonse maps "result", "page" and "message" onto a ResponseResult. Here only
 * a result equal to OP_SUCCESS or OP_FAIL keeps its code; every other value becomes -1. A body
 * that is not a JSON object goes to the error listener.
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

public class FastJsonRequestSecond<T> extends Request<ResponseResult> {
    private Class<T> mClass;

    /**
     * Typed on T while Volley produces ResponseResult, so deliverResponse must cast between the
     * two.
     */
    private final Response.Listener<T> mListener;
    /** POST parameters. */
    private final Map<String, String> mParams;
    /** Request headers. */
    private Map<String, String> mHeaders;

    public FastJsonRequestSecond(int method,
                                 String url,Map<String, String> params,
                           Map<String, String> headers,
                                 Class<T> clazz,
                                 Response.Listener<T> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        mHeaders = headers;
        mClass = clazz;
    }

    public FastJsonRequestSecond(String url, Map<String, String> params, Map<String, String>headers
            , Class<T> mClass, Response.Listener<T> listener,
                           Response.ErrorListener errorListener){
        // params null gives GET; any non-null map, empty included, gives POST.
        this(params == null ? Request.Method.GET : Request.Method.POST, url, params,headers, mClass,
                listener, errorListener);
    }

    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        // Volley encodes this map into the POST body; a null or empty map sends none.
        return mParams;
    };

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if(mHeaders == null){
            // The immutable empty map is cached, so callers cannot add headers to the returned
            // map.
            mHeaders = Collections.emptyMap();
        }
        return mHeaders;
    }

    @Override
    protected void deliverResponse(ResponseResult response) {
        // The cast is unchecked because of erasure, so the listener only works when T is
        // ResponseResult or a supertype of it; any other T fails with ClassCastException inside
        // the listener.
        mListener.onResponse((T)response);
    }

    @Override
    protected Response<ResponseResult> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            // The charset comes from Content-Type, with Volley's default when none is named; an
            // unknown name goes to the UnsupportedEncodingException branch.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ResponseResult mResponseResult = null;
            try{
                JSONObject json=new JSONObject(jsonString);
                // Malformed JSON goes to the error listener as a ParseError.
                mResponseResult = parseResonse(json);
            }catch(JSONException e){
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }
            return Response.success(mResponseResult, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	return Response.error(new ParseError(e));
        }
    }

    private ResponseResult parseResonse(JSONObject json) {
        ResponseResult mResponseResult = null;
        if(json ==null){
//获取网络数据错误
            Logger.w("netdata", "解析出错");
        }else{
            mResponseResult = new ResponseResult();
            try{
                // When "result" is missing or JSON null, a ResponseResult with no setter called is
                // returned.
                if(!json.isNull("result")){
                    int result=json.getInt("result");
                    if(result == Constant.OP_SUCCESS){/*访问接口正确*/
                        mResponseResult.setResult(result);
                        if(!json.isNull("page")&&(json.getString("page")!=null)){
                            mResponseResult.setmPageInfo(JSON.parseObject(json.getString("page"), PageInfo.class));
                        }else{
                            mResponseResult.setmPageInfo(null);
                        }
                        if(!json.isNull("message")&&(json.getString("message")!=null)){
                            mResponseResult.setResponseResult(json.getString("message"));
                        }else{
                            mResponseResult.setMessage("请查看网络数据");
                        }

                    }else if(result == Constant.OP_FAIL){/*访问接口错误，有错误提示*/
                        mResponseResult.setmPageInfo(null);
                        mResponseResult.setResult(result);
                        if(!json.isNull("message")&&(json.getString("message")!=null)){
                            mResponseResult.setMessage(json.getString("message"));
                        }else{
                            mResponseResult.setMessage("请查看网络或者接口");
                        }
                    }else{/*接口返回数据有错*/
                        // For example, a code equal to neither OP_SUCCESS nor OP_FAIL is stored as
                        // -1, and the original value appears nowhere.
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
