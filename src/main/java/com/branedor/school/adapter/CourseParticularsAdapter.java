/*
 * Adapter for a course's video catalogue. Each row shows a video name and, for paid courses, a
 * label marking videos that can be previewed. The caller sets two flags before refreshing: isfree
 * decides whether the preview label can appear, and isAdd is passed unchanged to the player. A row
 * click is ignored if it comes within one second of the previous click on that row. Otherwise,
 * only videos with preview == 1 and a non-empty url and name open PlayActivity; any other preview
 * value shows a prompt to buy first.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.CourceDetailBean;
import com.branedor.school.util.Constant;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.vedio.PlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情界面 课程目录Adapter
 */
public class CourseParticularsAdapter extends BaseAdapter {

    /**
     * Starts empty; refreshData() replaces it only with a non-empty list.
     */
    private List<CourceDetailBean.CourceDetailVedio> beans;

    private Activity activity;
    /**
     * 是否免费，默认免费
     */
    private boolean isfree = true;
    /**
     * 默认未添加
     */
    private int isAdd = 0;

    public CourseParticularsAdapter(Activity context) {
        this.beans = new ArrayList<CourceDetailBean.CourceDetailVedio>();
        this.activity = context;
    }

    /**
     * Affects only rows bound after the call. Rows already on screen change only when getView()
     * runs again, for example after refreshData() calls notifyDataSetChanged().
     */
    public void setIsFree(boolean isfree) {
        this.isfree = isfree;
    }

    /**
     * Not used in the row display; it is sent to the player as the "isAdded" extra.
     */
    public void setIsAdded(int isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * A null or empty list is only logged, so the earlier catalogue stays; otherwise the caller's
     * list is kept and the view is notified.
     */
    public void refreshData(List<CourceDetailBean.CourceDetailVedio> datas) {
        if (datas != null && datas.size() > 0) {
            this.beans = datas == null ? new ArrayList<CourceDetailBean.CourceDetailVedio>() : datas;
            notifyDataSetChanged();
        } else {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not video ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OnItemClickListener onClickListener = new OnItemClickListener(position);
        ViewHolder viewHolder = null;
        // 内存优化
        if (convertView != null) {
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            // 布局
            convertView = View.inflate(activity, R.layout.item_course_particular, null);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        }

        final CourceDetailBean.CourceDetailVedio userActivityBean = beans.get(position);
        // 塞值
        viewHolder.courseParticular_tv_title.setText(userActivityBean.getName());
        // The label shows only for a course that is not free and a video whose preview value is
        // non-zero. A free course hides it on every row. INVISIBLE keeps the label's space, so
        // titles stay aligned.
        if (!isfree && userActivityBean.getPreview() != 0) {
            viewHolder.courseParticular_tv_audition.setVisibility(View.VISIBLE);
        } else {
            viewHolder.courseParticular_tv_audition.setVisibility(View.INVISIBLE);
        }

        onClickListener.setData(userActivityBean);
        final CourceDetailBean.CourceDetailVedio bean = userActivityBean;
        // A new listener is attached at each bind, each with its own lastClick that starts at 0,
        // so the first click always passes. Clicks at t and t+400 ms run once; a third click at
        // t+1200 ms runs again.
        convertView.setOnClickListener(new View.OnClickListener() {
            long lastClick = 0;

            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - lastClick >= 1000) {
                    lastClick = System.currentTimeMillis();
                    click(bean);
                } else {
                    return;
                }
            }
        });

        return convertView;
    }

    /**
     * Only preview == 1 can play. An empty url or name shows a toast and does not navigate; every
     * other preview value gives the prompt to buy.
     */
    private void click(CourceDetailBean.CourceDetailVedio bean) {
        if (bean.getPreview() == 1) {
            if (bean != null && bean != null) {
                if (TextUtils.isEmpty(bean.getUrl())) {
                    PromptWindowUtil.toastContent("链接地址为空");
                } else if (TextUtils.isEmpty(bean.getName())) {
                    PromptWindowUtil.toastContent("视频名称为空");
                } else {
                    jumpToPlay(bean.getUrl(), bean.getName(), bean.getAllowpreviewTime(), isAdd);
                }
            }
        } else {
            PromptWindowUtil.toastContent("请购买后观看");
        }
    }

    /**
     * Caches the row's root, icon, title and preview label. Its constructor finds the views before
     * format() changes their layout params.
     */
    class ViewHolder {
        private RelativeLayout courseParticular_rl;
        /**
         * 左侧图标
         */
        private ImageView courseParticular_iv_icon;

        /**
         * 标题
         */
        private TextView courseParticular_tv_title;
        /**
         * 试听
         */

        private TextView courseParticular_tv_audition;

        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }

        /**
         * 与控件绑定
         * 
         * @param convertView
         */
        private void findViews(View convertView) {
            // 根布局
            courseParticular_rl = (RelativeLayout) convertView.findViewById(R.id.courseParticular_rl);
            // 左侧图标
            courseParticular_iv_icon = (ImageView) convertView.findViewById(R.id.courseParticular_iv_icon);
            // 标题
            courseParticular_tv_title = (TextView) convertView.findViewById(R.id.courseParticular_tv_title);
            // 试听
            courseParticular_tv_audition = (TextView) convertView.findViewById(R.id.courseParticular_tv_audition);

        }

        /**
         * 美化控件，并调整为手机适应大小
         */
        private void format() {
            // 根布局
            courseParticular_rl.setPadding(ScreenAdapter.getIntance().computeWidth(20), 0,
                    ScreenAdapter.getIntance().computeWidth(18), 0);

            // 试听
            ((ViewGroup.MarginLayoutParams) courseParticular_tv_audition.getLayoutParams()).rightMargin = ScreenAdapter
                    .getIntance().computeWidth(23);
            
            //标题
            ((ViewGroup.MarginLayoutParams) courseParticular_tv_title.getLayoutParams()).leftMargin = ScreenAdapter
                    .getIntance().computeWidth(15);

            // Both text fields get a bottom margin of 18 width-scaled units.
            formatBottom(courseParticular_tv_audition);
            formatBottom(courseParticular_tv_title);

            // The app's default margin, used below as the title's top and bottom margin.
            int paddingDefault = ScreenAdapterProxy.getAppDefaultMargin();
            courseParticular_tv_audition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontSmall());
            courseParticular_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
            // The icon is a square with both sides set to the same 37-unit width scaling.
            courseParticular_iv_icon.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(37);
            courseParticular_iv_icon.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(37);

            ((ViewGroup.MarginLayoutParams) courseParticular_tv_title.getLayoutParams()).bottomMargin = paddingDefault;
            ((ViewGroup.MarginLayoutParams) courseParticular_tv_title.getLayoutParams()).topMargin = paddingDefault;

        }

        /**
         * Sets a 18-unit width-scaled bottom margin; the view's layout params must be
         * MarginLayoutParams or the cast fails.
         */
        public void formatBottom(TextView tv) {
            ((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).bottomMargin = ScreenAdapter.getIntance()
                    .computeWidth(18);
        }

    }

    private final class OnItemClickListener implements View.OnClickListener {
        private CourceDetailBean.CourceDetailVedio bean;
        private int position = -1;
        long lastClick = 0;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {

                lastClick = System.currentTimeMillis();
                // 激活类型：免费 才能进入详情
                if (bean.getPreview() == 1) {
                    PromptWindowUtil.toastContent("点击Item---2");
                    if (bean != null && bean != null) {
                        PromptWindowUtil.toastContent("点击Item----3");
                        if (TextUtils.isEmpty(bean.getUrl())) {
                            PromptWindowUtil.toastContent("链接地址为空");
                        } else if (TextUtils.isEmpty(bean.getName())) {
                            PromptWindowUtil.toastContent("视频名称为空");
                        } else {
                            PromptWindowUtil.toastContent("地址--" + bean.getUrl()
                                    + "name+" + bean.getName() + "试看市场："
                                    + bean.getAllowpreviewTime()
                                    + "isadd:" + isAdd);
                            jumpToPlay(bean.getUrl(), bean.getName(), bean.getAllowpreviewTime(), isAdd);
                        }
                    }

                } else {
                    PromptWindowUtil.toastContent("请购买后观看");
                }
            } else {
                return;
            }
        }

        public void setData(CourceDetailBean.CourceDetailVedio data) {
            bean = data;
        }
    }


    /**
     * Does nothing when the url is empty. Otherwise the url is wrapped in a one-element ArrayList
     * under "url", and "name", "allowpreviewTime" and "isAdded" are added as extras before
     * PlayActivity is started from the hosting activity.
     */
    private void jumpToPlay(String url, String vedioName, long allowpreviewTime, int isAdded) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(url);
            Intent intent = new Intent();
            intent.putExtra("name", vedioName);
            intent.putExtra("url", urls);
            intent.putExtra("allowpreviewTime", allowpreviewTime);
            intent.putExtra("isAdded", isAdded);
            intent.setClass(activity, PlayActivity.class);
            activity.startActivity(intent);
        }
    }

}
