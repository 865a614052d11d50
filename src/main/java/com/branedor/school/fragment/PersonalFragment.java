/*
 * Fills the personal tab with the current user's avatar, nickname, score and follow/view counts,
 * all read from static fields on SchoolContext, and lays its views out with margins scaled by
 * ScreenAdapter. Each menu row either sends a logged-out user to UserLoginActivity or opens the
 * matching screen. SchoolContext.isLogin is set true before the login screen opens; onStart then
 * repopulates the header once and clears the flag, so the tab shows the new user on return.
 * Listeners use mainActivity, which onAttach sets, and several screens are started through it with
 * Personal_shuaxin so MainActivity receives their results.
 */
package com.branedor.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.activity.ChongZhiActivity;
import com.branedor.school.activity.HomeMeiYuActivity;
import com.branedor.school.activity.MainActivity;
import com.branedor.school.activity.MyApplyActivity;
import com.branedor.school.activity.MyListActivity;
import com.branedor.school.activity.MyXueFenActivity;
import com.branedor.school.activity.MyYiJianActivity;
import com.branedor.school.activity.SetActivity;
import com.branedor.school.activity.UserLoginActivity;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.view.ModuleView;
import com.branedor.school.view.RoundImageView;

/**
 * 首页我的Fragment页面
 */
public class PersonalFragment extends BaseFragment {
    private TextView name;
    private LinearLayout my, top;
    private String nickname;
    private String idcard;
    private RoundImageView userHeadImg;
    private Button xiangqu;
    private ModuleView xueguo, guanzhu, guShu, xgShu;
    private String realname;
    private int page;
    private ImageView into1, into2, into3, into4, into5, into6;
    private TextView tvKecheng, tvBaoming, tvShezhi, tvXuefen, tvYijian, tvZhongxin;
    private ImageView kcImg, bmImg, zxImg, xfImg, yjImg, seImg, shuxian, shuxian1;
    private RelativeLayout kecheng, baoming, zhongxin, xuefen, yijian, shezhi;
    private long birthday;
    private int gender;
    private String avatar;
    private ImageView baImageView;
    private TextView xuefen1;
    /**
     * Cast from the host in onAttach; a host that is not a MainActivity throws ClassCastException
     * there.
     */
    private MainActivity mainActivity;

    @Override
    protected int getLayoutView() {
        return R.layout.sch_fragment_tab_personal;
    }

    @Override
    protected void findViews(View viewContainer) {
        super.findViews(viewContainer);
        baImageView = (ImageView) viewContainer.findViewById(R.id.sch_my_background);
        xueguo = (ModuleView) viewContainer.findViewById(R.id.my_xueguo);
        guanzhu = (ModuleView) viewContainer.findViewById(R.id.my_guanzhu);
        guShu = (ModuleView) viewContainer.findViewById(R.id.my_guanzhu_shuzhi);
        xgShu = (ModuleView) viewContainer.findViewById(R.id.my_xueguo_shuzhi);
        xiangqu = (Button) viewContainer.findViewById(R.id.sch_person_xingqu);
        into1 = (ImageView) viewContainer.findViewById(R.id.sch_person_into1);
        into2 = (ImageView) viewContainer.findViewById(R.id.sch_person_into);
        into3 = (ImageView) viewContainer.findViewById(R.id.sch_person_into3);
        into4 = (ImageView) viewContainer.findViewById(R.id.sch_person_into4);
        into5 = (ImageView) viewContainer.findViewById(R.id.sch_person_into5);
        into6 = (ImageView) viewContainer.findViewById(R.id.sch_person_into6);
        tvKecheng = (TextView) viewContainer.findViewById(R.id.sch_person_kecheng);
        tvBaoming = (TextView) viewContainer.findViewById(R.id.sch_person_baoming);
        tvXuefen = (TextView) viewContainer.findViewById(R.id.sch_person_xuefen);
        tvZhongxin = (TextView) viewContainer.findViewById(R.id.sch_person_zhongxin);
        tvYijian = (TextView) viewContainer.findViewById(R.id.sch_person_fankui);
        tvShezhi = (TextView) viewContainer.findViewById(R.id.sch_person_shezhi);
        kcImg = (ImageView) viewContainer.findViewById(R.id.sch_person_kecheng_img);
        bmImg = (ImageView) viewContainer.findViewById(R.id.sch_person_baoming_img);
        zxImg = (ImageView) viewContainer.findViewById(R.id.sch_person_zhongxin_img);
        xfImg = (ImageView) viewContainer.findViewById(R.id.sch_person_xuefen_img);
        yjImg = (ImageView) viewContainer.findViewById(R.id.sch_person_fankui_img);
        seImg = (ImageView) viewContainer.findViewById(R.id.sch_person_shezhi_img);
        userHeadImg = (RoundImageView) viewContainer.findViewById(R.id.sch_person_userheadImg);
        top = (LinearLayout) viewContainer.findViewById(R.id.sch_person_ll);
        my = (LinearLayout) viewContainer.findViewById(R.id.sch_my_ll);
        name = (TextView) viewContainer.findViewById(R.id.sch_my_fragment_name);
        kecheng = (RelativeLayout) viewContainer.findViewById(R.id.sch_my_ll_rl1);
        baoming = (RelativeLayout) viewContainer.findViewById(R.id.sch_my_ll_rl2);
        zhongxin = (RelativeLayout) viewContainer.findViewById(R.id.sch_my_ll_rl3);
        xuefen = (RelativeLayout) viewContainer.findViewById(R.id.sch_my_ll_rl4);
        yijian = (RelativeLayout) viewContainer.findViewById(R.id.sch_my_ll_rl5);
        shezhi = (RelativeLayout) viewContainer.findViewById(R.id.sch_my_ll_rl6);
        xuefen1 = (TextView) viewContainer.findViewById(R.id.sch_person_list_xuefen);
        shuxian = (ImageView) viewContainer.findViewById(R.id.shuxian);
        shuxian1 = (ImageView) viewContainer.findViewById(R.id.shuxian1);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        LayoutUtil.formatHomeModuleView(xueguo, R.string.sch_my_xueguo);
        LayoutUtil.formatHomeModuleView(guanzhu, R.string.sch_my_guanzhu);
        LayoutUtil.formatHomeModuleView(guanzhu, R.string.sch_my_guanzhu);
        // The counts are written here as raw numbers; populatePersonalInfo rewrites them and turns
        // negative values into an empty string.
        LayoutUtil.formatHomeModuleView1(guShu, String.valueOf(SchoolContext.userFollowcount));
        LayoutUtil.formatHomeModuleView1(xgShu, String.valueOf(SchoolContext.userViewcount));
        // lp1 is the same object the next casts modify, so setLayoutParams re-applies the edited
        // margins to the button.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) xiangqu.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) xiangqu.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(7);
        ((ViewGroup.MarginLayoutParams) xiangqu.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(6);
        xiangqu.setLayoutParams(lp1);
        int width = ScreenAdapter.getIntance().computeWidth(135);
        int heigth = ScreenAdapter.getIntance().computeWidth(70);
        // Button is a TextView, so these set its exact height and width in pixels from the scaled
        // design values 70 and 135.
        xiangqu.setHeight(heigth);
        xiangqu.setWidth(width);

        ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(165);
        ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(6);
        ((ViewGroup.MarginLayoutParams) top.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(135);

        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) my.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) my.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(50);
        my.setLayoutParams(lp3);

        into(into1);
        into(into2);
        into(into3);
        into(into4);
        into(into5);
        into(into6);
        setTextLeftMargin(tvKecheng);
        setTextLeftMargin(tvBaoming);
        setTextLeftMargin(tvShezhi);
        setTextLeftMargin(tvXuefen);
        setTextLeftMargin(tvYijian);
        setTextLeftMargin(tvZhongxin);

        // Each of these icons gets a left margin scaled from 8; yjImg is handled on its own below
        // with 21.
        img(kcImg);
        img(bmImg);
        img(zxImg);
        img(xfImg);
        img(seImg);
        ((ViewGroup.MarginLayoutParams) yjImg.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(21);
        ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(57);
        // COMPLEX_UNIT_PX makes the scaled value a raw pixel size rather than sp, so it tracks
        // screen width like the margins.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(50));
        RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) userHeadImg.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) userHeadImg.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(30);
        ((ViewGroup.MarginLayoutParams) userHeadImg.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(240);
        userHeadImg.setLayoutParams(lp8);
        int wight = ScreenAdapter.getIntance().computeWidth(180);
        int height = ScreenAdapter.getIntance().computeWidth(181);
        // lp8 is the object the view holds, so width and height set after setLayoutParams still
        // land on it.
        lp8.width = wight;
        lp8.height = height;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baImageView.getLayoutParams();
        int height1 = ScreenAdapter.getIntance().computeWidth(309);
        baImageView.setLayoutParams(lp);
        // Same as above: the height is written into the held LayoutParams after they were set back
        // on the view.
        lp.height = height1;

        RelativeLayout.LayoutParams lpx = (RelativeLayout.LayoutParams) xuefen1.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) xuefen1.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(10);
        xuefen1.setLayoutParams(lpx);

        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) shuxian.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) shuxian.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(115);
        ((ViewGroup.MarginLayoutParams) shuxian.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(480);
        shuxian.setLayoutParams(lps);

        RelativeLayout.LayoutParams lps1 = (RelativeLayout.LayoutParams) shuxian1.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) shuxian1.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(115);
        ((ViewGroup.MarginLayoutParams) shuxian1.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(300);
        shuxian1.setLayoutParams(lps1);
    }

    /**
     * Sets a left margin scaled from the design value 8 on an icon whose parent is a
     * RelativeLayout; the cast throws if it is not.
     */
    private void img(ImageView iv) {
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(8);
        iv.setLayoutParams(lp4);
    }

    /**
     * Sets a right margin scaled from 36 on one of the six arrow images.
     */
    private void into(ImageView iv) {
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(36);
        iv.setLayoutParams(lp5);
    }

    /**
     * Sets a left margin scaled from 80 so each menu label sits past its icon.
     */
    private void setTextLeftMargin(TextView tv) {
        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(80);
        tv.setLayoutParams(lp6);
    }

    @Override
    protected void populateData() {
        super.populateData();
        // 个人中心信息
        populatePersonalInfo();
    }

    /**
     * Reads every value from SchoolContext statics instead of making a request, so it can be
     * called again cheaply, as onStart does after a login.
     */
    public void populatePersonalInfo() {
        // 用户头像
        if (TextUtils.isEmpty(SchoolContext.userAvatar)) {
            LayoutUtil.formatNetworkImageViewThumbHead(userHeadImg, "", R.drawable.avatar_sample_147);
        } else {
            LayoutUtil.formatNetworkImageViewThumbHead(userHeadImg, SchoolContext.userAvatar, R.drawable.ic_launcher);
        }
        // 用户昵称
        if (TextUtils.isEmpty(SchoolContext.userNickName)) {
            name.setText("请登录");
            // This listener is attached only while no nickname is shown and is not removed in the
            // else branch; its own getUserId check stops it from opening login once a user id
            // exists.
            name.setOnClickListener(new View.OnClickListener() {
                private long lastClick = 0;

                @Override
                public void onClick(View view) {
                    // Taps closer together than Constant.jumpLongTime are dropped so the login
                    // screen is not opened twice.
                    if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
                        lastClick = System.currentTimeMillis();
                        if (TextUtils.isEmpty(getUserId())) {
                            // Marks the trip to login so onStart refreshes this header when the
                            // user comes back.
                            SchoolContext.isLogin = true;
                            ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                        }
                    }
                }
            });
        } else {
            name.setText(SchoolContext.userNickName);
        }
        // 用户的学分信息
        if (SchoolContext.userScore < 0) {
            xuefen1.setVisibility(View.INVISIBLE);
        } else {
            xuefen1.setVisibility(View.VISIBLE);
            xuefen1.setVisibility(View.VISIBLE);
            xuefen1.setText(SchoolContext.userScore + "学分");
        }

        // A negative count, such as -1, becomes an empty string; 5 becomes "5".
        LayoutUtil.formatHomeModuleView1(guShu, SchoolContext.userFollowcount < 0 ? "" : String.valueOf(SchoolContext.userFollowcount));
        LayoutUtil.formatHomeModuleView1(xgShu, SchoolContext.userViewcount < 0 ? "" : String.valueOf(SchoolContext.userViewcount));
    }

    @Override
    public void onStart() {
        super.onStart();
        // isLogin is set by each handler that opens the login screen, so returning from it
        // repopulates the header once; clearing it stops later starts from redrawing.
        if (SchoolContext.isLogin) {
            populatePersonalInfo();
            SchoolContext.isLogin = false;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only this handler and the nickname handler are throttled by jumpLongTime; the row
        // handlers below react to every tap.
        userHeadImg.setOnClickListener(new View.OnClickListener() {
            private long lastClick = 0;

            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
                    lastClick = System.currentTimeMillis();
                    // An empty user id string counts as logged out.
                    if (TextUtils.isEmpty(getUserId())) {
                        SchoolContext.isLogin = true;
                        ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                    } else {
                        Intent intent = new Intent(mainActivity, MyListActivity.class);
                        intent.putExtra("title", getStringByResId(R.string.sch_my_gerenziliao));
                        // Started through the activity, so the result for Personal_shuaxin goes to
                        // MainActivity's onActivityResult rather than this fragment's.
                        mainActivity.startActivityForResult(intent, Constant.RequestCode.Personal_shuaxin);
                    }
                }
            }
        });

        yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row treats a userId below zero as logged out, so zero passes through to the
                // feedback screen.
                if (SchoolContext.userId < 0) {
                    SchoolContext.isLogin = true;
                    ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                } else {
                    Intent intent = new Intent(mainActivity, MyYiJianActivity.class);
                    intent.putExtra("title", getStringByResId(R.string.sch_my_fankui));
                    startActivity(intent);
                }
            }
        });

        xuefen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out state is judged by the user id string here, as in the avatar handler.
                if (TextUtils.isEmpty(getUserId())) {
                    SchoolContext.isLogin = true;
                    ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                } else {
                    Intent intent = new Intent(mainActivity, MyXueFenActivity.class);
                    intent.putExtra("title", getStringByResId(R.string.sch_xuefen));
                    mainActivity.startActivityForResult(intent, Constant.RequestCode.Personal_shuaxin);
                }
            }
        });

        baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(getUserId())) {
                    SchoolContext.isLogin = true;
                    ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                } else {
                    // Opens the sign-up list through the activity with the same Personal_shuaxin
                    // request code as the profile and score screens.
                    ActivityUtils.jumpToForResult(mainActivity, MyApplyActivity.class, false, Constant.RequestCode.Personal_shuaxin);
                }
            }
        });

        kecheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the rows that test for a value below zero, a userId of zero also counts
                // as logged out here.
                if (SchoolContext.userId <= 0) {
                    SchoolContext.isLogin = true;
                    ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                } else {
                    // Opens the course list started from the personal tab; startActivity is called
                    // on the fragment, so no result comes back.
                    Intent intent = new Intent(mainActivity, HomeMeiYuActivity.class);
                    intent.putExtra("isPersonalFragment", "isPersonalFragment");
                    intent.putExtra("isPersonalFragment", true);
                    startActivity(intent);
                }
            }
        });

        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A userId below zero sends the user to login; any other value opens settings.
                if (SchoolContext.userId < 0) {
                    SchoolContext.isLogin = true;
                    ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                } else {
                    Intent intent = new Intent(mainActivity, SetActivity.class);
                    intent.putExtra("title", getStringByResId(R.string.sch_shezhi));
                    mainActivity.startActivityForResult(intent, Constant.RequestCode.Personal_shuaxin);
                }
            }
        });

        zhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SchoolContext.userId < 0) {
                    SchoolContext.isLogin = true;
                    ActivityUtils.jumpTo(mainActivity, UserLoginActivity.class, false);
                } else {
                    Intent intent = new Intent(mainActivity, ChongZhiActivity.class);
                    // The row's own label text becomes the screen title, instead of a string
                    // resource as in the other rows.
                    intent.putExtra("title", tvZhongxin.getText());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() here returns the same host passed in, so later listeners can use
        // MainActivity methods such as startActivityForResult.
        mainActivity = (MainActivity) getActivity();
    }
}
