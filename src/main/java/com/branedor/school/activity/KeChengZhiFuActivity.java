/*
 * Shows an order payment screen: it reads the order name and an integer amount from the launching
 * intent and displays them, with row heights and gaps scaled through ScreenAdapter. Tapping the
 * balance top-up row opens a profile-completion screen when SchoolContext.userprofile is empty and
 * a payment screen otherwise. The class also holds an order-creation request to ServerProxy and a
 * payment-result listener that maps status strings to a success hook or to toast messages.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.PayResult;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class KeChengZhiFuActivity extends TitleSecondActivity{

    private long userid = SchoolContext.userId;
    private TitleSecondManager titleSecondManager;
    private TextView title;
    private LinearLayout zhifuLL1;
    private TextView zhifuFangshi;
    private TextView tvYuE;
    /**
     * Matches non-negative amounts without leading zeros and with at most two decimals: "12.5",
     * "0.05" and "1." match, while "012" and "1.234" do not.
     */
    Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
    private TextView zhifuName;
    private TextView zhifuPrice;
    private RelativeLayout zhifuRl1;
    private RelativeLayout zhifuRl2;
    /**
     * Read from the int extra "yue"; it is shown and sent as a whole number, and Bundle.getInt
     * gives 0 when the key is absent.
     */
    private int price;
    @Override
    protected void findViews() {
        super.findViews();
        title = (TextView) findViewById(R.id.titleSecond_center);
        title.setText("支付订单");
        zhifuName = (TextView) findViewById(R.id.zhifu_xiangqing);
        zhifuPrice = (TextView) findViewById(R.id.zhifu_price);
        zhifuFangshi = (TextView) findViewById(R.id.zhifu_fangsh);
        zhifuRl1 = (RelativeLayout) findViewById(R.id.kecheng_zhifu_rl1);
        zhifuRl2 = (RelativeLayout) findViewById(R.id.kecheng_zhifu_rl2);
        zhifuLL1 = (LinearLayout) findViewById(R.id.kecheng_zhifu_rl3);
        tvYuE = (TextView) findViewById(R.id.zhifu_yue);
        // Requires the launching intent to carry extras; "name" and "yue" fill the detail and
        // amount texts.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        price = bundle.getInt("yue");
        zhifuName.setText("订单详情:" + name);
        zhifuPrice.setText("应付金额：" + String.valueOf((price)));
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // Both row heights and the third row's height use computeWidth(80), and the two top
        // margins use computeWidth(40), so the spacing follows the screen adapter's scaling.
        zhifuRl1.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);
        zhifuRl2.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);
        ((ViewGroup.MarginLayoutParams)zhifuLL1.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(40);
        LayoutUtil.formatCommonTxt(tvYuE);
        tvYuE.setText("余额充值");
        zhifuLL1.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);
        ((ViewGroup.MarginLayoutParams)zhifuFangshi.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(40);
    }

    @Override
    protected void setListener() {
        super.setListener();
        zhifuLL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty profile is normalized to "" so the equals check below cannot
                // meet null; the empty case goes to WanShanActivity and any other value to
                // ZhiFuActivity.
                if (TextUtils.isEmpty(SchoolContext.userprofile)){
                    SchoolContext.userprofile = "";
                }
                if ( SchoolContext.userprofile.equals("") ){
                    ActivityUtils.jumpTo(getActivity(), WanShanActivity.class, false);
                }else{
                    ActivityUtils.jumpTo(getActivity(), ZhiFuActivity.class, false);
                }
            }
        });
    }

    private void addMoney(){
        // Sends the price and user id as strings with the payment type "wxpay"; a non-zero
        // "result" shows the server's "message" as a long toast.
        ServerProxy.createOrder(String.valueOf(price),String.valueOf(userid), "wxpay", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optInt("result") == 0) {
                } else {
                    Toast.makeText(KeChengZhiFuActivity.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    private void addMoneyUpdate(){
        //充值成功
    }

    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);

    private final ZhiFuBaoActivity.OnPayCompleteListener mPayListener = new ZhiFuBaoActivity.OnPayCompleteListener() {
        @Override
        public void onComplete(PayResult result) {
            // The literal is compared first, so a null status falls to the failure toast; "9000"
            // calls addMoneyUpdate and "8000" shows a toast that the result is still being
            // confirmed.
            if ("9000".equals(result.getResultStatus())) {
                addMoneyUpdate();
            } else if ("8000".equals(result.getResultStatus())) {
                PromptWindowUtil.toastContent("支付结果确认中");
            } else {
                PromptWindowUtil.toastContent("支付失败");
            }
        }
    };


    @Override
    protected TitleSecondManager getTitleStoreManager() {
        // Creates a new manager on each call and also stores it in the field.
        titleSecondManager = new TitleSecondManager(getActivity());
        return titleSecondManager;
    }

    private Activity getActivity(){
        return this;
    }

    @Override
    protected void onTitleSecondLeftListener() {
        super.onTitleSecondLeftListener();
        // The left title button closes this screen after the base handling runs.
        getActivity().finish();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.sch_activity_kechengzhifu;
    }

    @Override
    protected Class<? extends Activity> getAbsClass() {
        return KeChengZhiFuActivity.class;
    }
}
