/*
 * Volley request that delivers the whole reply body decoded by fastjson into the class given as
 * clazz. parseNetworkResponse decodes the bytes with the header charset and runs the same
 * "result"/"page"/"message" check as the other request classes. That check only writes log
 * warnings and stack traces, then the body is passed to JSON.parseObject and handed to the
 * listener through deliverResponse.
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
 * Typed on T end to end, so the listener gets an instance of mClass rather than a ResponseResult
 * envelope.
 */
public class FastJsonRequestYuan<T> extends Request<T> {
    private Class<T> mClass;

    private final Response.Listener<T> mListener;
    /** POST parameters. */
    private final Map<String, String> mParams;
    /** Request headers. */
    private Map<String, String> mHeaders;

    public FastJsonRequestYuan(int method,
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

    public FastJsonRequestYuan(String url, Map<String, String> params, Map<String, String>headers
            ,Class<T> mClass, Response.Listener<T> listener,
                           Response.ErrorListener errorListener){
        // A null params map gives GET; any other map, even an empty one, gives POST.
        this(params == null ? Request.Method.GET : Request.Method.POST, url, params,headers, mClass,
                listener, errorListener);
    }

    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        // Volley encodes this map as the POST body; a null or empty map sends none.
        return mParams;
    };

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if(mHeaders == null){
            // The cached empty map is immutable, so later calls return the same map and nothing
            // can be added to it.
            mHeaders = Collections.emptyMap();
        }
        return mHeaders;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            try{
                JSONObject json=new JSONObject(jsonString);
                // Its returned ResponseResult is not kept, so a failed status such as -1 changes
                // nothing about what the listener receives.
                parseResonse(json);
            }catch(JSONException e){
                // An org.json failure is only printed here and does not stop the fastjson decoding
                // below.
                e.printStackTrace();
            }

            // The full body, envelope keys included, is mapped onto mClass by property name, so
            // the target class must declare fields such as result and message to see them.
            return Response.success(JSON.parseObject(jsonString,mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	// Reached when the Content-Type names a charset the platform does not support.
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
                if(!json.isNull("result")){
                    int result=json.getInt("result");
                    if(result == Constant.OP_SUCCESS){/*访问接口正确*/
                        mResponseResult.setResult(result);
                        if(!json.isNull("page")&&(json.getString("page")!=null)){
                            mResponseResult.setmPageInfo(JSON.parseObject(json.getString("page"), com.branedor.school.bean.PageInfo.class));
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
                        // Any result that is neither OP_SUCCESS nor OP_FAIL only logs a warning
                        // here.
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
