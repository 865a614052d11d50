/*
 * Shows the detail page of one course. The course id and a display flag come from the launching
 * intent, and populateData fetches the course and its videos from the server. A successful reply
 * is parsed into courceDetailCource and datas, which the play, list and buy steps all read; until
 * then the play button only shows a prompt and the buy button does nothing for a logged-in user. A
 * toggle switches between a text introduction and the list of videos, and the header button plays
 * the first video. The bottom button adds a free course at once, while a paid course first turns
 * the page into a payment summary whose button then sends the purchase request.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.BaseActivity;
import com.branedor.school.R;
import com.branedor.school.adapter.CourseParticularsAdapter;
import com.branedor.school.bean.CourceDetailBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.CourseBuyManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;
import com.branedor.school.util.vedio.PlayActivity;
import com.branedor.school.view.LRRadioButton;
import com.branedor.school.view.ShareButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseActivity{
    /**
     * Stays -1 when the intent has no "courseId" extra, and that value is still sent as the course
     * id in both server requests.
     */
    private int couseId = -1;
    
    /**
     * Null until populateData gets a successful reply. The play and first buy handlers check it;
     * showZhiFu and the buy response read it directly, so they must only run after a load.
     */
    private CourceDetailBean.CourceDetailCource courceDetailCource;
    private List<CourceDetailBean.CourceDetailVedio> courceDetailVedio = new ArrayList<>();
    private int page = 1;
    /**
     * The whole parsed reply; showContent reads the course and the videos from it rather than from
     * the separate fields.
     */
    private CourceDetailBean mCourceDetailBean;
    /**
     * Given the video list and the course's free and added flags, but set on the ListView only
     * when the right side of the toggle is chosen.
     */
    private CourseParticularsAdapter mCourseParticularsAdapter;
    
    private ListView mRefreshList;
    private CourseBuyManager mCourseBuyManager;
    private LinearLayout courseDetail_ll;
    private TextView courseDetail_tv_content;
    private TextView courseDetail_tv_teacher;
    private TextView courseDetail_tv_school;
    private TextView courseDetail_tv_type;
    private TextView courseDetail_tv_title;
    private TextView courseDetail_tv_time;
    private TextView courseDetail_tv_price;
    /**
     * 顶部
     */
    private FrameLayout picContainer;
    private NetworkImageView picImg;
    private Button playBtn;
    /**
     * The left side shows the introduction block courseDetail_ll and the right side shows the
     * video list mRefreshList; each listener hides the other one.
     */
    private LRRadioButton lrRadioButton;
    /**
     * 是否是第一次加载网络
     */
    private boolean isFristLoad = true;
    private TextView coursebuy_share;
    private ShareButton coursebuy_left;
    private Button coursebuy_right;
    private ImageView titleXian;
    /**
     * 为1时默认显示课表并隐藏顶部导航
     */
    private int showleft = 0;
    private ImageView courceDetail_back;
    private RelativeLayout courceDetail_nav;
    
    @Override
    protected void getBundle() {
        super.getBundle();
        // Both extras are optional; a missing key keeps the defaults of -1 and 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("courseId")){
            couseId = bundle.getInt("courseId");
        }
        if(bundle!=null&&bundle.containsKey("showleft")){
            showleft = bundle.getInt("showleft");
        }
    }
    
    @Override
    protected void findViews() {
        super.findViews();
        lrRadioButton = (LRRadioButton) findViewById(R.id.courceDetail_lrradiobutton);
        lrRadioButton.setText(getStringByResId(R.string.sch_courseDetail_introduction), getStringByResId(R.string.sch_courseDetail_tableList));
        picContainer = (FrameLayout) findViewById(R.id.courceDetail_picContainer);
        picImg = (NetworkImageView) findViewById(R.id.courceDetail_img);
        playBtn = (Button) findViewById(R.id.courceDetail_playBtn);
        mRefreshList = (ListView) findViewById(R.id.courseDetail_lv_content);
        
        courseDetail_tv_content = (TextView) findViewById(R.id.courseDetail_tv_content);
        courseDetail_tv_teacher = (TextView) findViewById(R.id.courseDetail_tv_teacher);
        courseDetail_tv_school= (TextView) findViewById(R.id.courseDetail_tv_school);
        courseDetail_tv_type = (TextView) findViewById(R.id.courseDetail_tv_type);
        courseDetail_tv_title = (TextView) findViewById(R.id.courseDetail_tv_title);
        courseDetail_tv_time = (TextView) findViewById(R.id.courseDetail_tv_time);
        courseDetail_tv_price = (TextView) findViewById(R.id.courseDetail_tv_price);
        courseDetail_ll = (LinearLayout) findViewById(R.id.courseDetail_ll);
        coursebuy_right = (Button) findViewById(R.id.coursebuy_right);
        coursebuy_share = (TextView) findViewById(R.id.coursebuy_share);
        coursebuy_left = (ShareButton) findViewById(R.id.coursebuy_left);
        mCourseBuyManager = new CourseBuyManager(getActivity());
        mCourseBuyManager.setPointCount(20);
        titleXian = (ImageView) findViewById(R.id.title_xian);
        courceDetail_back = (ImageView) findViewById(R.id.courceDetail_back);
        courceDetail_nav = (RelativeLayout) findViewById(R.id.courceDetail_nav);
    }
    
    @Override
    protected void formatViews() {
        super.formatViews();
        ((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).rightMargin=ScreenAdapter.getIntance().computeWidth(80);
        ((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).leftMargin=ScreenAdapter.getIntance().computeWidth(80);
        ((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).topMargin=ScreenAdapter.getIntance().computeWidth(30);
        ((ViewGroup.MarginLayoutParams)lrRadioButton.getLayoutParams()).bottomMargin=ScreenAdapter.getIntance().computeWidth(30);
        
        // One third of the screen height, with integer division; for example, a 1920 px screen
        // gives a 640 px header.
        picContainer.getLayoutParams().height = ScreenAdapterProxy.getScreenHeight() * 1 / 3;
        // Starts with the default drawable; showContent replaces it with the first video's picture
        // once data arrives.
        LayoutUtil.formatNetworkImageView(picImg, null, R.drawable.sch_home_default);

        playBtn.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(120);
        playBtn.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(120);
        // Sizes from ScreenAdapter are passed as raw pixels (COMPLEX_UNIT_PX), so they are not
        // scaled again as sp.
        playBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
        playBtn.setTextColor(SchoolContext.appContext.getResources().getColor(R.color.common_red));
        playBtn.setBackgroundResource(R.drawable.sch_coursedetail_play);
        mCourseParticularsAdapter = new CourseParticularsAdapter(this);
        
        courseDetail_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(50));
        ((ViewGroup.MarginLayoutParams)courseDetail_tv_title.getLayoutParams()).leftMargin=ScreenAdapter.getIntance().computeWidth(15);
        ((ViewGroup.MarginLayoutParams)courseDetail_tv_title.getLayoutParams()).topMargin=ScreenAdapter.getIntance().computeWidth(20);
        courseDetail_tv_title.getPaint().setFakeBoldText(true);
        ((ViewGroup.MarginLayoutParams)titleXian.getLayoutParams()).topMargin=ScreenAdapter.getIntance().computeWidth(20);
        formatTvSize(courseDetail_tv_content);
        formatTvSize(courseDetail_tv_school);
        formatTvSize(courseDetail_tv_type);
        formatTvSize(courseDetail_tv_teacher);
        formatTvSize(courseDetail_tv_time);
        formatTvSize(courseDetail_tv_price);
        formatSize(coursebuy_share);
        
        // The back icon's box is the scaled icon size plus the padding on both sides, which
        // enlarges the touch area without enlarging the icon. For example, a padding of 20 px
        // makes the width computeWidth(21) + 40.
        int padding = ScreenAdapterProxy.getAppDefaultMargin();
        courceDetail_back.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(21) + (padding * 2);
        courceDetail_back.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(38) + (padding * 2);
        courceDetail_back.setPadding(padding, padding, padding, padding);
        
        
        // Left blank on purpose; showContent later sets the join or buy label according to the
        // price.
        coursebuy_right.setText("");
    }

    public void formatTvSize(TextView tv){
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.getIntance().computeWidth(40));
        ((ViewGroup.MarginLayoutParams)tv.getLayoutParams()).topMargin=ScreenAdapter.getIntance().computeWidth(20);
        ((ViewGroup.MarginLayoutParams)tv.getLayoutParams()).leftMargin=ScreenAdapter.getIntance().computeWidth(15);
    }
    /**
     * Sets only the text size, with no margins; it is used for the coin amount label that
     * showZhiFu fills in.
     */
    public void formatSize(TextView tv){
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenAdapter.getIntance().computeWidth(50));
    }
    
    
    @Override
    protected void setListener() {
        super.setListener();
        // Each tap on the left side calls populateData again, so returning to the introduction
        // fetches the course from the server once more.
        lrRadioButton.setOnLRRadioButtonLeftLister(new LRRadioButton.OnLRRadioButtonLeftListener() {
            @Override
            public void onLRRadioButtonLeftListener() {
                courseDetail_ll.setVisibility(View.VISIBLE);
                populateData();
                mRefreshList.setVisibility(View.GONE);
            }
        });
        lrRadioButton.setOnLRRadioButtonRightLister(new LRRadioButton.OnLRRadioButtonRightListener() {
            @Override
            public void onLRRadioButtonRightListener() {
                courseDetail_ll.setVisibility(View.GONE);
                // Before the first reply, datas is still null and is passed on as it is.
                mCourseParticularsAdapter.refreshData(datas);
                mRefreshList.setVisibility(View.VISIBLE);
                mRefreshList.setAdapter(mCourseParticularsAdapter);
            }
        });

        // With showleft equal to 1, the page opens on the video list and hides courceDetail_nav;
        // any other value opens on the introduction.
        if(showleft==1){
            lrRadioButton.setSelcted(LRRadioButton.LRRadioButtonStatue.LRRIGHT);
            courceDetail_nav.setVisibility(View.GONE);
        }else{
            lrRadioButton.setSelcted(LRRadioButton.LRRadioButtonStatue.LRLEFT);
            courceDetail_nav.setVisibility(View.VISIBLE);
        }
        // Each debounced listener keeps its own lastClick, which starts at 0. The first tap
        // therefore passes, and further taps within Constant.jumpLongTime milliseconds of the last
        // accepted one are ignored.
        playBtn.setOnClickListener(new View.OnClickListener() {
            long lastClick =0;
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
                    lastClick = System.currentTimeMillis();
                    // Plays only the first video, passing along its preview limit and the course's
                    // isAdded flag.
                    if(datas!=null&&datas.size()>0&&courceDetailCource!=null){
                        jumpToPlay(datas.get(0).getUrl(),datas.get(0).getName(),datas.get(0).getAllowpreviewTime(),courceDetailCource.getIsAdded());
                    }else{
                        PromptWindowUtil.toastContent("请稍后，正在加载视频");
                    }
                }
            }
        });
        courceDetail_back.setOnClickListener(new View.OnClickListener() {
            long lastClick =0;
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
                    lastClick = System.currentTimeMillis();
                    finish();
                }
            }
        });
        // This handler stays in place for free courses. For a paid course, showContent replaces it
        // with one that opens showZhiFu.
        coursebuy_right.setOnClickListener(new View.OnClickListener() {
            long lastClick =0;
            
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
                    lastClick = System.currentTimeMillis();
                    // An empty user id means the user is not logged in. The flag is set before
                    // jumping so the login screen can tell it was opened from here. A logged-in
                    // tap buys only once the course has loaded, as its answer depends on the price.
                    if (TextUtils.isEmpty(getUserId_2())) {
                        SchoolContext.isLogin = true;
                        ActivityUtils.jumpTo(CourseDetailActivity.this, UserLoginActivity.class, false);
                    } else if (courceDetailCource != null) {
                        buyCouse();
                    }
                }
            }
        });
    }
    
    /**
     * Reuses the detail block as a payment summary. It hides the toggle and the list, fills in and
     * shows the lesson count and price lines, shows the price as a coin label instead of the share
     * button, and relabels the buy button.
     */
    private void showZhiFu() {
        lrRadioButton.setVisibility(View.GONE);
        courseDetail_ll.setVisibility(View.GONE);
        mRefreshList.setVisibility(View.GONE);
        coursebuy_right.setText("支付");
        courseDetail_tv_title.setText(courceDetailCource.getName());
        courseDetail_tv_type.setText("类型："+courceDetailCource.getLabel());
        courseDetail_tv_school.setText("学校："+courceDetailCource.getSchool());
        courseDetail_tv_teacher.setText("讲师："+courceDetailCource.getTeachername());
        courseDetail_tv_content.setText(courceDetailCource.getDescription());
        courseDetail_tv_time.setText("课时："+courceDetailCource.getVideocount());
        courseDetail_tv_time.setVisibility(View.VISIBLE);
        courseDetail_tv_price.setText("价格："+courceDetailCource.getCoinCount());
        courseDetail_tv_price.setVisibility(View.VISIBLE);
        
        // Shown again after the hide above, so the summary is visible whichever side of the toggle
        // was active.
        courseDetail_ll.setVisibility(View.VISIBLE);
        
        coursebuy_share.setText(courceDetailCource.getCoinCount()+"金币");
        coursebuy_share.setVisibility(View.VISIBLE);
        coursebuy_left.setVisibility(View.GONE);
        
        // Replaces showContent's listener, so the next tap on the same button sends the purchase.
        // For example, a 30-coin course first shows "30金币" and "支付", and a second tap calls
        // buyCouse, whose reply goes to buyCost.
        coursebuy_right.setOnClickListener(new View.OnClickListener() {
            long lastClick =0;
            
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
                    lastClick = System.currentTimeMillis();
                    if (TextUtils.isEmpty(getUserId_2())) {
                        SchoolContext.isLogin = true;
                        ActivityUtils.jumpTo(CourseDetailActivity.this, UserLoginActivity.class, false);
                    } else {
                        buyCouse();
                    }
                }
            }
        });
        
    }
    
    /**
     * 购买课程
     */
    private void buyCouse() {
        // The progress dialog stays up until one of the two callbacks dismisses it; a failed
        // request shows nothing else.
        showProgressDialog();
        ServerProxy.getBuy(String.valueOf(SchoolContext.userId), String.valueOf(couseId), new Response.Listener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response) {
                dimissDialog();
                // The branch is decided by the course's coin count, not by the response, so
                // courceDetailCource must already be loaded; the buy button waits for it.
                if (courceDetailCource.getCoinCount() > 0) {
                    buyCost(response);
                } else {
                    buy0(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dimissDialog();
            }
        });
    }
    
    /**
     * Does nothing for an empty or null url. The single url is wrapped in an ArrayList because it
     * is put under "url" as a list.
     */
    private void jumpToPlay(String url, String vedioName, long allowpreviewTime,int isAdded) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(url);
            Intent intent = new Intent();
            intent.putExtra("name", vedioName);
            intent.putExtra("url", urls);
            intent.putExtra("allowpreviewTime", allowpreviewTime);
            intent.putExtra("isAdded", isAdded);
            intent.setClass(getActivity(), PlayActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Null until processData sets it from the reply's video list, which may itself be null; the
     * play and list handlers read it.
     */
    private List<CourceDetailBean.CourceDetailVedio> datas;
    
    @Override
    protected void populateData() {
        super.populateData();
        ServerProxy.getCourceDetail(String.valueOf(SchoolContext.userId), String.valueOf(couseId), new Response.Listener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response) {
                // Only a reply equal to Constant.OP_SUCCESS is parsed. Any other result shows the
                // server's message, and a network error shows a fixed toast and is logged.
                if (response.getResult() == Constant.OP_SUCCESS) {
                    // processData must run first, because showContent reads mCourceDetailBean,
                    // which processData sets.
                    processData(response.getResponseResult());
                    showContent();
                } else {
                    showToast(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("课程详情：异常");
                Logger.i("netdata", "课程详情：异常");
            }
        });
    }
    
    /**
     * Result 0 is reported as added, and every other code is reported as already added. Pressing
     * OK disables the button and greys it out, so the course cannot be added again from this page.
     */
    private void buy0(ResponseResult response) {
        String message = "";
        if (response.getResult() == 0) {
            message = "添加成功";
        } else {
            message = "您已添加该课程";
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(message)
                .setIcon(android.R.drawable.ic_dialog_email)
                .setPositiveButton(getStringByResId(R.string.set_queding),
                        new android.content.DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 已加入后按钮不可再点击并置灰
                                coursebuy_right.setClickable(false);
                                coursebuy_right.setBackgroundColor(getActivity().getResources().getColor(R.color.common_hui));
                            }
                        }).show();
    }

    /**
     * Result 0 shows a success title, and any other result shows the server's message as the
     * title.
     */
    private void buyCost(ResponseResult response) {
        String message;
        if (response.getResult() == 0) {
            message = "购买成功";
        } else {
            message = response.getMessage();
        }
        new AlertDialog.Builder(getActivity()).setTitle(message).setIcon(android.R.drawable.ic_dialog_email)
                .setPositiveButton(getStringByResId(R.string.set_queding), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Result code 2 opens KeChengZhiFuActivity with the price under "yue" and
                        // the course name. Every other result, success included, closes this page.
                        if (response.getResult() == 2) {
                            Bundle b = new Bundle();
                            b.putInt("yue", courceDetailCource.getCoinCount());
                            b.putString("name", courceDetailCource.getName());
                            ActivityUtils.jumpTo(getActivity(), KeChengZhiFuActivity.class, false, b);
                        } else {
                            finish();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }
    
    /**
     * Parses the JSON reply with fastjson. The text lines read courceDetailCource without a check,
     * so the reply must contain a course. The progress dialog is also dismissed here.
     */
    protected void processData(String responseResult) {
        mCourceDetailBean = JSON.parseObject(responseResult, CourceDetailBean.class);
        courceDetailCource = mCourceDetailBean.getCourse();
        datas = mCourceDetailBean.getVideos();
        courseDetail_tv_title.setText(courceDetailCource.getName());
        courseDetail_tv_type.setText("类型："+courceDetailCource.getLabel());
        courseDetail_tv_school.setText("学校："+courceDetailCource.getSchool());
        courseDetail_tv_teacher.setText("讲师："+courceDetailCource.getTeachername());
        // Concatenating with "" turns a null description into the text "null".
        courseDetail_tv_content.setText("" + courceDetailCource.getDescription());
        dimissDialog();
    }
    
    protected void showContent() {
        // The header picture comes only from the first video and is set only when the video list
        // is non-empty.
        if (mCourceDetailBean.getVideos() != null && mCourceDetailBean.getVideos().size() > 0) {
            LayoutUtil.formatNetworkImageView(picImg, mCourceDetailBean.getVideos().get(0).getPic(), R.drawable.sch_home_default);
        }
        if (mCourceDetailBean.getCourse() != null) {
            // A price of 0 marks the course as free, and it keeps the handler that adds it at
            // once. Any other price installs a handler without debounce that opens the payment
            // summary instead.
            if (mCourceDetailBean.getCourse().getCoinCount() == 0) {
                coursebuy_right.setText("加入课程");
                mCourseParticularsAdapter.setIsFree(true);
                 // 当免费
            } else {// 当收费
               mCourseParticularsAdapter.setIsFree(false);
                coursebuy_right.setText("购买课程");
                coursebuy_right.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        showZhiFu();
                    }
                });
            }
            // The added flag and the video list are passed on whatever the price.
            mCourseParticularsAdapter.setIsAdded(mCourceDetailBean.getCourse().getIsAdded());
            mCourseParticularsAdapter.refreshData(datas);
        }
    }
    
    
    
    /**
     * Gives the anonymous listeners and dialogs a direct reference to this activity.
     */
    public CourseDetailActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutView() {
        // The layout must contain every view id that findViews looks up.
        return R.layout.sch_activity_courcedetail;
    }

    @Override
    protected Class<? extends Activity> getAbsClass() {
        // Returns this activity's own class to the base class.
        return CourseDetailActivity.class;
    }
}
