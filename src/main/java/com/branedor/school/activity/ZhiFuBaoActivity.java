/*
 * Holds one shared helper that builds, signs and launches Alipay payments through the SDK's
 * PayTask. getPayInfo fills the static merchant fields from the server response. pay refuses to
 * run until PARTNER, RSA_PRIVATE and SELLER are non-empty, so getPayInfo must have completed
 * first. pay builds the quoted key=value order string, signs it with RSA_PRIVATE via SignUtils and
 * runs PayTask on a new thread; mHandler wraps the returned string in PayResult and hands it to
 * the listener set by the latest pay call. check works the same way but only shows whether an
 * account exists in a toast.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.ZhiFuKeyBean;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PayResult;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * ZhiFuBaoActivity
 *
 * <p>支付宝支付的相关操作类</p>
 */
public class ZhiFuBaoActivity {
    /**
     * Created by the first getInstance call and kept for the life of the process, together with
     * the Activity passed at that time.
     */
    private static ZhiFuBaoActivity instance ;
    // 商户PID
    public static String PARTNER;
    // 商户收款账号
    public static String SELLER;
    // 商户私钥，pkcs8格式
    public static String RSA_PRIVATE;
    // 支付宝公钥
    public static String RSA_PUBLIC;
    //异步通知地址
    private static String NOTIFY_URL;

    /**
     * Message.what codes that tell handleMessage whether msg.obj is a payment result string or an
     * account-check Boolean.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
    /**
     * Only one listener is held and each pay call replaces it, so a result that arrives for an
     * earlier call goes to the latest listener.
     */
    private OnPayCompleteListener mOnPayCompleteListener;
    private Activity mActivity;
    //私有构造方法
    private ZhiFuBaoActivity(Activity activity){
        mActivity = activity;
    }

    /**
     * 提供支付宝对象的get方法
     * @param activity
     * @return
     */
    public static ZhiFuBaoActivity getInstance(Activity activity) {

        // Later calls return the same object and ignore their activity argument.
        if (null == instance) {
            instance = new ZhiFuBaoActivity(activity);
        }
        return instance;
    }
		
    /**
     * 从服务器获取支付宝的相关配置信息
     */
    public void getPayInfo() {
        ServerProxy.getZhiFuBao(new Response.Listener<ResponseResult>() {

            @Override
            public void onResponse(ResponseResult response) {
                // Copies the server config into static fields shared by every instance, which pay
                // reads afterwards. The error listener below does nothing, so after a failure the
                // fields keep their previous values, or null if never set.
                ZhiFuKeyBean bean = JSON.parseObject(response.getResponseResult(), ZhiFuKeyBean.class);
                Logger.d("tag", "pay info received");
                PARTNER = bean.getPaterner();
                SELLER = bean.getSeller();
                RSA_PRIVATE = bean.getRsa_private();
                RSA_PUBLIC = bean.getRsa_public();
                NOTIFY_URL = bean.getNotify_url();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers to the Looper of the thread
     * that constructs the instance. The worker threads in pay and check post here, so the listener
     * and the toast run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult;
            switch (msg.what) {

                case SDK_PAY_FLAG:
                    // msg.obj is the raw string returned by PayTask.pay, and PayResult parses it
                    // before the listener sees it.
                    payResult = new PayResult((String) msg.obj);
                    if (mOnPayCompleteListener != null) {
                        mOnPayCompleteListener.onComplete(payResult);
                    }
                    break;
                case SDK_CHECK_FLAG:
                    PromptWindowUtil.toastContent("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    public void setOnPayCompleteListener(OnPayCompleteListener mListener) {
        mOnPayCompleteListener = mListener;
    }
    /**
     * 支付
     * @param subject    商品名称
     * @param body       商品详情
     * @param price      商品金额
     * @param orderNo    商户订单号
     */
    public void pay(String subject,String body,String price,String orderNo,OnPayCompleteListener mListener) {
        // Only these three fields are checked; RSA_PUBLIC and NOTIFY_URL may still be unset when
        // the order is built.
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE)
                || TextUtils.isEmpty(SELLER)) {
            PromptWindowUtil.toastContent("需要配置PARTNER | RSA_PRIVATE| SELLER");
            return;
        }
        setOnPayCompleteListener(mListener);

        String orderInfo = getOrderInfo(subject,body,price, orderNo);

        // The signature is computed over the unencoded orderInfo, and only the signature is
        // URL-encoded afterwards. If encoding throws, the raw signature is used.
        String sign = sign(orderInfo);
        try {
            /**
             * 仅需对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // payInfo ends up as orderInfo&sign="<encoded>"&sign_type="RSA". PayTask.pay hands back
        // its result string directly, so it runs on a new thread and the string is posted to
        // mHandler with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 检查是否存在支付宝账户
     * 
     * @param v
     */
    public void check(View v) {
        // Same pattern as pay: the account check runs on a new thread and its Boolean is posted
        // with SDK_CHECK_FLAG, then shown as a toast such as 检查结果为：true.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(mActivity);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * 获取SDK版本号
     * 
     */
    public void getSDKVersion() {
        // Runs on the calling thread and shows the version as a toast, so it needs a thread with a
        // Looper, such as the UI thread.
        PayTask payTask = new PayTask(mActivity);
        String version = payTask.getVersion();
        Toast.makeText(mActivity, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
     * 
     */
    public String getOrderInfo(String subject, String body, String price, String orderNo) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + NOTIFY_URL
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间为30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is wrapped in double quotes and joined with &, without escaping. For example,
        // subject Math and price 0.01 give ...&subject="Math"&body=...&total_fee="0.01"...,
        // followed by the fixed service, payment type, charset, timeout and return_url parameters.
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号：当前时间加随机数，取前15位
     * 
     */
    public String getOutTradeNo() {
        // Builds the number from a ten-character month-day-hour-minute-second stamp followed by
        // the text of a random int, then keeps the first 15 characters. For example, 0314093015
        // followed by 123456789 gives 031409301512345.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();

        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
        // Uses the private key loaded by getPayInfo; pay URL-encodes the returned signature.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式(固定值)
     * 
     */
    public String getSignType() {
        // Appended last in pay, after the sign parameter.
        return "sign_type=\"RSA\"";
    }
    
    /**
     * Called on mHandler's thread with the parsed result of the most recent pay call.
     */
    public interface OnPayCompleteListener {
        void onComplete(PayResult payResult);
    }
}
