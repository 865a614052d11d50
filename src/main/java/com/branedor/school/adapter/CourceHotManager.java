/*
 * Builds the home page's hot and recommended course rows straight into a LinearLayout, without an
 * adapter. refreshHotData() and refreshRecommendData() keep one list, beans, that holds the hot
 * courses first and the recommended ones after them. addView() then inflates one view per
 * position. Two header rows are counted around the data: position 0 is the hot header, positions 1
 * to hot.size() are hot courses, position hot.size()+1 is the recommended header, and later
 * positions are recommended courses. For example, 3 hot and 2 recommended give 7 rows: 0 header,
 * 1-3 hot, 4 header, 5-6 recommended.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.CoureListActivity;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.PromptWindowUtil;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程列表适配器
 */
public class CourceHotManager {

    /**
     * Target of every addView() call; all of its children are replaced on each rebuild.
     */
    private LinearLayout viewContainer;

    /**
     * Concatenation of hotCourses followed by recommendCourses; its size plus two gives the row
     * count.
     */
    private List<CourceBean> beans;

    private Activity activity;
    
    /**
     * Null until the first hot or recommended refresh; getView() and refreshRecommendData() turn a
     * null into an empty list so that size() can be used for position arithmetic.
     */
    private List<CourceBean> hotCourses;
    private List<CourceBean> recommendCourses;

    public CourceHotManager(Activity context, LinearLayout viewContainer) {
        this.beans = new ArrayList<CourceBean>();
        this.hotCourses = null;
        this.recommendCourses = null;
        this.activity = context;
        if(viewContainer!=null){
            this.viewContainer = viewContainer;
        }
    }

    /**
     * Only stores the hot list and puts it at the head of beans in place of the earlier one;
     * nothing is drawn until refreshRecommendData() runs. A null list is only logged and leaves
     * the earlier state as it was.
     */
    public void refreshHotData(List<CourceBean> datas) {
        if (datas != null) {
            // Removes the earlier hot prefix by its old size before inserting the new one, so the
            // recommended tail stays in place. The first time, hotCourses is null and the cleared
            // range is 0..0, which is empty; with 3 old hot entries and 5 new ones, beans[0..3) is
            // dropped and 5 are inserted at 0.
            beans.subList(0, hotCourses == null ? 0 : hotCourses.size()).clear();
            // Keeps the caller's list object itself, so the caller's later changes to it are seen
            // by getView().
            this.hotCourses =  datas ;
            beans.addAll(0, hotCourses);
        } else {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
        }
    }
    /**
     * Recommended courses replace what follows index hotCourses.size(), so beans always holds the
     * hot courses first and the recommended ones after them. This is the only call that builds the
     * views. For the hot rows to appear, refreshHotData() must run before it.
     */
    public void refreshRecommendData(List<CourceBean> datas) {
        if (datas != null) {
            this.recommendCourses =  datas ;
            if(hotCourses==null){
                // With no hot data yet, the hot section shrinks to its header alone and the
                // recommended rows start at index 0 of beans.
                hotCourses = new ArrayList<CourceBean>();
            }
            // Everything after the hot prefix is the earlier recommended list; clearing it first
            // stops entries from piling up over repeated refreshes.
            beans.subList(hotCourses.size(), beans.size()).clear();
            beans.addAll(hotCourses.size(),recommendCourses);
            addView();
        } else {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
        }
    }
    /**
     * Adds one inflated view per row to the container, in place of the rows an earlier call added.
     */
    private void addView(){
        // Without this, each refresh would append a second copy of every row.
        viewContainer.removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            View view = getView(i);
            viewContainer.addView(view);
        }
    }

    public int getCount() {
        // Two extra rows for the hot and recommended headers, which have no entry in beans.
        return beans.size() + 2;
    }
    /**
     * Inflates a new view on every call, with no reuse. The same layout holds both header titles
     * and the course content, and position decides which part is visible.
     */
    private View getView(final int position){
        View convertView = View.inflate(activity, R.layout.sch_item_course_hot, null);

        LinearLayout content = (LinearLayout)convertView.findViewById(R.id.itemCourseHot_content);
        LinearLayout itemContainer ;
        TextView titleHot;
        TextView titleRecommend;
        TextView nameTxt;
        TextView categoryTxt;
        TextView videocountTxt ;
        NetworkImageView img;

        itemContainer = (LinearLayout)convertView.findViewById(R.id.itemCourseHot_Container);

        titleHot=(TextView) convertView.findViewById(R.id.itemCourseHot_titleHot);
        titleRecommend=(TextView) convertView.findViewById(R.id.itemCourseHot_titleRecommend);
        nameTxt = (TextView) convertView.findViewById(R.id.itemCourseHot_name);
        categoryTxt = (TextView) convertView.findViewById(R.id.itemCourseHot_category);
        videocountTxt = (TextView) convertView.findViewById(R.id.itemCourseHot_videocount);
        img = (NetworkImageView)convertView.findViewById(R.id.itemCourseHot_img);

        LayoutUtil.formatCommonTxt(titleHot);
        LayoutUtil.formatCommonTxt(titleRecommend);

        //美化控件，并调整为手机适应大小
        int padding = ScreenAdapterProxy.getAppDefaultMargin();
        itemContainer.setPadding(padding, padding, padding, padding);
        formatTxt(nameTxt);
        formatTxt(categoryTxt);
        formatTxt(videocountTxt);

        // Runs after formatTxt(), so the name uses the title font size instead of the button size
        // set just before.
        nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
                /*选Item填充数据*/
        if(hotCourses==null){
            hotCourses = new ArrayList<CourceBean>();
        }
        // Hot header row: the course content is hidden, and a click shows a toast and then opens
        // the course list activity with the hot category name and the HOTCOURSE type code in the
        // Bundle.
        if(position ==0){
            content.setVisibility(View.GONE);
            titleRecommend.setVisibility(View.GONE);
            titleHot.setVisibility(View.VISIBLE);
            titleHot.setText("热门");
            titleHot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    PromptWindowUtil.toastContent("点击position-热门");
                    bundle.putString("courceListName",
                            ResFileUtil.getStringByResId(R.string.sch_cource_category_hot));
                    bundle.putInt("courceListType",
                            Enums.CourseType.HOTCOURSE.getCode());
                    ActivityUtils.jumpTo(activity, CoureListActivity.class, false,
                            bundle);
                }
            });

        }else if(position== hotCourses.size()+1){
            content.setVisibility(View.GONE);
            titleHot.setVisibility(View.GONE);
            titleRecommend.setVisibility(View.VISIBLE);
            titleRecommend.setText("推荐");

        }else{
            titleHot.setVisibility(View.GONE);
            titleRecommend.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            //在热门范围内
            if(position>0 &&position<hotCourses.size()+1){
                CourceBean data = hotCourses.get(position-1);
                nameTxt.setText(data.getName());
                videocountTxt.setText(
                        ResFileUtil.getStringByResId(
                                R.string.sch_courceList_videocount,
                                String.valueOf(data.getVideocount())));
                categoryTxt.setText(
                        Html.fromHtml(
                                ResFileUtil.getStringByResId(
                                        R.string.sch_courceList_category,
                                        setContent(
                                                activity.getResources().getColor(R.color.common_red),
                                                data.getCategoryName()))));
                LayoutUtil.formatNetWorkCourseList(img ,data.getPicurl(),R.drawable.sch_course_flash_default);
            }
            //在推荐范围内
            if(position > hotCourses.size()+1&&recommendCourses!=null&&recommendCourses.size()>0){
                CourceBean data = recommendCourses.get(position-hotCourses.size()-2);
                nameTxt.setText(data.getName());
                videocountTxt.setText(
                        ResFileUtil.getStringByResId(
                                R.string.sch_courceList_videocount,
                                String.valueOf(data.getVideocount())));
                categoryTxt.setText(
                        Html.fromHtml(
                                ResFileUtil.getStringByResId(
                                        R.string.sch_courceList_category,
                                        setContent(
                                                activity.getResources().getColor(R.color.common_red),
                                                data.getCategoryName()))));
                LayoutUtil.formatNetWorkCourseList(img ,data.getPicurl(),R.drawable.sch_course_flash_default);
            }
        }

        return convertView;
    }
    /**
     * Wraps the text in a font tag whose color attribute is the color int written in decimal; the
     * result is placed in a string resource and parsed by Html.fromHtml. A null content becomes
     * the text "null" through string concatenation.
     */
    private  String setContent(int color1,String content ){
        String html = "<font color="+color1+">"+content+"</font>";

        return html;
    }
    /**
     * Gives a text field the button font size in pixels, the app's default margin as left padding
     * only, and black text.
     */
    private  void formatTxt(TextView txt){
        int txtSize = ScreenAdapterProxy.getFontButton();
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
        txt.setTextColor(activity.getResources().getColor(R.color.common_black));
    }

}
