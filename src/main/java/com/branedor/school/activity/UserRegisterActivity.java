/*
 * Runs a phone-number sign-up screen in two SMS steps and then a server call. The get-code button
 * checks for an 11-character number and asks SMSSDK to text a code to it under country code 86.
 * The SDK's callbacks are passed through afterEvent to handler, and a successful send starts a
 * 60-second countdown driven by handlerText. The debounced confirm button checks the number,
 * password, agreement box and a 4-character code, then submits the code. Once the code is
 * accepted, zhuce() posts the number and password to the server, saves the returned user to
 * SharedPreferences and SchoolContext, and closes with RESULT_OK.
 */
package com.branedor.school.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserRegisterBean;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.StringTxtUtil;

public class UserRegisterActivity extends TitleSecondActivity {
    private TitleSecondManager titleSecondManager;
    private UserRegisterBean mUserRegisterBean = null;
    private EditText zhucePhone, zhuceYanZhengMa, zhuceMiMa;
    private TextView zhuceTitle,zhuceTishi,tvXieYi;
    private RadioButton zhuceXieyiBtn;
    private Button  zhuceQueDing, zhuceHuoQu;
    private String iPhone;
    private String iCord;
    /**
     * Seconds left before the get-code button comes back; reset to 60 whenever the countdown ends
     * or is stopped.
     */
    private int time = 60;
    private LinearLayout zhucePhoneL, zhuceYZML, zhuceMiMaL, zhuceXieYiL;
    private RelativeLayout outRl;
    /**
     * True after a send request and false after a code submission, so handler's failure branch
     * shows the retry prompt only for failed sends.
     */
    private boolean flag = true;
    @SuppressLint("HandlerLeak")
    Handler handlerText = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is a countdown tick; any other what, which is 2 when the code is accepted,
            // stops the countdown and clears the code field. With time at 60 the tip shows 60 and
            // a tick is queued for one second later; after 1 is shown time is 0, and that next
            // tick restores the button.
            if (msg.what == 1) {
                if (time > 0) {
					zhuceTishi.setText(getStringByResId(R.string.zhuce_yzn_yfasong)
							+ (time) + getStringByResId(R.string.zhuce_yzm_miao));
                    time--;
                    // Each tick queues the next one, so a single chain keeps counting down one
                    // second at a time.
                    handlerText.sendEmptyMessageDelayed(1, 1000);
                } else {
					zhuceTishi.setText(getStringByResId(R.string.zhuce_yzm_tishi));
                    time = 60;
                    zhuceTishi.setVisibility(View.GONE);
                    zhuceHuoQu.setVisibility(View.VISIBLE);
                }
            } else {
                zhuceYanZhengMa.setText("");
                zhuceTishi.setText(getStringByResId(R.string.zhuce_yzm_tishi));
                time = 60;
                zhuceTishi.setVisibility(View.GONE);
                zhuceHuoQu.setVisibility(View.VISIBLE);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // handler is created on the main thread with the activity, so events relayed here can
        // update views directly.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            // Dismissed on every event, which closes the progress dialog opened by either the
            // get-code click or register().
            dimissDialog();
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_chengong));
                    // Stops the resend countdown now that the code is used.
                    handlerText.sendEmptyMessage(2);
                    // The server registration starts only after the SMS code has been verified.
                    zhuce();
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // Runs only after a successful send, hiding the get-code button while the
                    // countdown runs.
                    reminderText();
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_fasong));
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_guojia));
                }
            } else {
                // A failed submission (flag false) only closes the dialog; the user can correct
                // the code and confirm again.
                if (flag) {
                    zhuceHuoQu.setVisibility(View.VISIBLE);
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_chongxin));
                    zhucePhone.requestFocus();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        // The SDK is initialised before the event handler is registered and before any code
        // request can be made from the buttons.
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // Copies event, result and data into a Message so they are handled by handler on the main
        // thread rather than on the thread that calls afterEvent.
        EventHandler eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    private void reminderText() {
        zhuceHuoQu.setVisibility(View.GONE);
        zhuceTishi.setVisibility(View.VISIBLE);
        // The first tick is delayed one second, and the tip is already visible when it arrives.
        handlerText.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the SMS callbacks so no events reach this activity's handler after it is
        // destroyed.
        SMSSDK.unregisterAllEventHandler();
    }

    @Override
    protected void findViews() {
        super.findViews();
        zhuceTitle = (TextView) findViewById(R.id.titleSecond_center);
		zhuceTitle.setText(getStringByResId(R.string.sch_user_resgister));
        zhucePhone = (EditText) findViewById(R.id.zhuce_phone);
        zhuceYanZhengMa = (EditText) findViewById(R.id.zhuce_yanzhengma);
        zhuceMiMa = (EditText) findViewById(R.id.zhuce_mima);
        zhuceXieyiBtn = (RadioButton) findViewById(R.id.zhuce_xieyi_xuanze);
        zhuceQueDing = (Button) findViewById(R.id.zhuce_queding);
        zhuceXieYiL = (LinearLayout) findViewById(R.id.zhuce_xieyi_ll);
        zhucePhoneL = (LinearLayout) findViewById(R.id.zhuce_phone_rl);
        zhuceYZML = (LinearLayout) findViewById(R.id.zhuce_yanzhengma_rl);
        zhuceMiMaL = (LinearLayout) findViewById(R.id.zhuce_mima_rl);
        zhuceHuoQu = (Button) findViewById(R.id.yangzhengma_huoqu);
        zhuceTishi = (TextView) findViewById(R.id.yanzhengma_tishi);
        outRl = (RelativeLayout) findViewById(R.id.zhuce_yanzhengma_out);
        tvXieYi = (TextView)findViewById(R.id.zhuce_xieyi);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        ((ViewGroup.MarginLayoutParams) zhucePhoneL.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(40);
        ((ViewGroup.MarginLayoutParams) zhucePhoneL.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);
        ((ViewGroup.MarginLayoutParams) zhucePhoneL.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(20);
        ((ViewGroup.MarginLayoutParams) zhuceMiMaL.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(40);
        ((ViewGroup.MarginLayoutParams) zhuceMiMaL.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(40);
        ((ViewGroup.MarginLayoutParams) zhuceMiMaL.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(40);

        ((ViewGroup.MarginLayoutParams) outRl.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(40);
        ((ViewGroup.MarginLayoutParams) outRl.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);
        zhuceYZML.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(300);

        ((ViewGroup.MarginLayoutParams) zhucePhone.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);
        zhucePhone.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(70);
        ((ViewGroup.MarginLayoutParams) zhuceYanZhengMa.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);
        zhucePhone.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(70);
        ((ViewGroup.MarginLayoutParams) zhuceMiMa.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);

        int size = ScreenAdapter.getIntance().computeWidth(22);
        // The size is given in pixel units, so the computed value is used exactly as returned.
        zhuceMiMa.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        zhuceMiMa.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);

        ((ViewGroup.MarginLayoutParams) zhuceXieyiBtn.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(20);
        zhuceXieyiBtn.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(40);
        zhuceXieyiBtn.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(40);

        ((ViewGroup.MarginLayoutParams) zhuceXieYiL.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(39);
        ((ViewGroup.MarginLayoutParams) zhuceXieYiL.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);

        LayoutUtil.formatCommonBtn(zhuceQueDing);
        LayoutUtil.formatCommonBtn(zhuceHuoQu);
        // Set after formatCommonBtn, so this height is the one that remains for the get-code
        // button.
        zhuceHuoQu.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(60);

        ((ViewGroup.MarginLayoutParams) zhuceQueDing.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(34);
        zhuceQueDing.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(80);
    }

    @Override
    protected void setListener() {
        super.setListener();
        zhuceQueDing.setOnClickListener(new View.OnClickListener() {
            // Kept per listener: a tap counts only if at least Constant.jumpLongTime milliseconds
            // have passed since the last accepted tap. With a 1000 ms window, taps at 0 ms and 400
            // ms give one register() call.
            long lastClick = 0;
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime){
                    lastClick = System.currentTimeMillis();
                    register();
                }
            }
        });
        zhuceHuoQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness and a length of 11 after trimming are checked here; the content
                // is checked later by checkLogin in register().
                if (!TextUtils.isEmpty(zhucePhone.getText().toString().trim())) {
                    if (zhucePhone.getText().toString().trim().length() == 11) {
                        showProgressDialog();
                        // Marks this as a send, so a failed send shows the retry toast and the
                        // get-code button again.
                        flag = true;
                        iPhone = zhucePhone.getText().toString().trim();
                        // The result arrives asynchronously through afterEvent; the dialog stays
                        // open until handler receives it.
                        SMSSDK.getVerificationCode("86", iPhone);
                        zhuceYanZhengMa.requestFocus();
                    } else {
						PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_phone_shuru));
                        zhucePhone.requestFocus();
                    }
                } else {
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_phone));
                    zhucePhone.requestFocus();
                }
            }
        });
        // Opens the agreement text; the checkbox itself is read in register().
        tvXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpTo(getActivity(), XieYiActivity.class, false);
            }
        });
    }

    private void register() {
        // Unlike the get-code click, these values are not trimmed before checkLogin validates
        // them.
        String phone = zhucePhone.getText().toString();
        String pwd = zhuceMiMa.getText().toString();
        if (checkLogin(phone, pwd)) {
            // The agreement box must be checked before the code is even looked at.
            if (!zhuceXieyiBtn.isChecked()) {
				PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_yuedu));
            } else {
                if (!TextUtils.isEmpty(zhuceYanZhengMa.getText().toString().trim())) {
                    // The code must be exactly 4 characters after trimming; shorter or longer
                    // input gets its own prompt.
                    if (zhuceYanZhengMa.getText().toString().trim().length() == 4) {
                        iCord = zhuceYanZhengMa.getText().toString().trim();
                        // iPhone is replaced with the number now in the field, so both the code
                        // check and the later registration use this number.
                        iPhone = phone;
                        SMSSDK.submitVerificationCode("86", iPhone, iCord);
                        // Marks the pending request as a submission, so a failed verification
                        // shows no retry prompt.
                        flag = false;
                        showProgressDialog();
                    } else {
						PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_wanzheng));
                        zhuceYanZhengMa.requestFocus();
                    }
                } else {
					PromptWindowUtil.toastContent(getStringByResId(R.string.zhuce_yzm_shuru));
                    zhuceYanZhengMa.requestFocus();
                }
            }
        }
    }

    /** Registers the number whose SMS code has been accepted. */
    private void zhuce() {
        // handler has just dismissed the verification dialog, so a new one covers the network
        // request.
        showProgressDialog();
        ServerProxy.userRegister(iPhone, zhuceMiMa.getText().toString(), new Response.Listener<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult response) {
                    // Only a result equal to Constant.OP_SUCCESS is parsed; any other result shows
                    // the server's message and leaves the screen open for another try.
                    if (response.getResult() == Constant.OP_SUCCESS) {
                        mUserRegisterBean = JSON.parseObject(response.getResponseResult(), UserRegisterBean.class);
                        Logger.i("netdata", "注册：" + String.valueOf(mUserRegisterBean));
                        showToast(String.valueOf(mUserRegisterBean));
                        // If parsing gives null, the screen still closes but nothing is saved and
                        // no result is set, so the caller sees Android's default RESULT_CANCELED.
                        if (mUserRegisterBean != null) {
                            saveUserInfo(mUserRegisterBean);
                            setResult(RESULT_OK);
                        }

                        finish();
                    } else {
                        PromptWindowUtil.toastContent(response.getMessage());
                    }
                    dimissDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog and logs; the screen stays open with
                    // no message shown.
                    dimissDialog();
                    Logger.i("netdata", "注册：异常");
                }
            });
    }

    private void saveUserInfo(UserRegisterBean userRegisterBean) {
        // Writes ten fields to the userInfoSP preferences and then copies them, plus profile, qq,
        // weibo and wechart, into SchoolContext's static fields. Those last four are kept only in
        // memory.
        SharedPreferences.Editor userEditor = SchoolApplication.getInstance().userInfoSP.edit();
        userEditor.putInt("userId", userRegisterBean.getId());
        userEditor.putString("avatar", userRegisterBean.getAvatar());
        userEditor.putInt("coin", userRegisterBean.getCoin());
        userEditor.putInt("followcount", userRegisterBean.getFollowcount());
        userEditor.putLong("viewcount", userRegisterBean.getViewcount());
        userEditor.putInt("isTodyCheckin", userRegisterBean.getIsTodyCheckin());
        userEditor.putString("nickname", userRegisterBean.getNickname());
        userEditor.putInt("score", userRegisterBean.getScore());
        userEditor.putString("phone", userRegisterBean.getPhone());
        userEditor.putString("pwd", userRegisterBean.getPwd());

        // commit writes the preferences synchronously before the static fields are updated.
        userEditor.commit();
        SchoolContext.userId = userRegisterBean.getId();
        SchoolContext.userAvatar = userRegisterBean.getAvatar();
        SchoolContext.userCoin = userRegisterBean.getCoin();
        SchoolContext.userFollowcount = userRegisterBean.getFollowcount();
        SchoolContext.userViewcount = userRegisterBean.getViewcount();
        SchoolContext.userIsTodyCheckin = userRegisterBean.getIsTodyCheckin();
        SchoolContext.userNickName = userRegisterBean.getNickname();
        SchoolContext.userScore = userRegisterBean.getScore();
        SchoolContext.userPhone = userRegisterBean.getPhone();
        SchoolContext.userPwd = userRegisterBean.getPwd();
        SchoolContext.userprofile = userRegisterBean.getUserprofile();
        SchoolContext.qq = userRegisterBean.getQq();
        SchoolContext.weibo = userRegisterBean.getWeibo();
        SchoolContext.wechart = userRegisterBean.getWechart();
    }

    private boolean checkLogin(String phone, String pwd) {
        // Both checks must pass; because of &&, the password is not checked when the phone check
        // fails. register() shows no message of its own when this returns false.
        return StringTxtUtil.checkPhone(phone)
                && StringTxtUtil.checkPwd(pwd);
    }

    /**
     * Gives the anonymous listeners and the SDK call a way to refer to the activity, since this
     * inside them means the listener.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    protected TitleSecondManager getTitleStoreManager() {
        // A new manager is built on each call and the latest one is kept in titleSecondManager.
        titleSecondManager = new TitleSecondManager(this);
        return titleSecondManager;
    }

    /**
     * The title bar's left button closes the screen without setting a result.
     */
    protected void onTitleSecondLeftListener() {
        super.onTitleSecondLeftListener();
        getActivity().finish();
    }


    @Override
    protected int getLayoutView() {
        // Supplies the layout whose ids findViews looks up.
        return R.layout.sch_activity_userregister;
    }

    @Override
    protected Class<? extends Activity> getAbsClass() {
        return UserRegisterActivity.class;
    }


}
