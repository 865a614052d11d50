/*
 * Adapter for a course list that binds each CourceBean to a reusable row showing name, video
 * count, red category text and a network image. refreshData() swaps in a new list and calls
 * notifyDataSetChanged(), which makes the list view call getView() again. Rows keep a ViewHolder
 * in their tag so that views are looked up and styled only when first inflated. A click on a row
 * opens the course detail activity with the course id.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.CourseDetailActivity;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页课程列表适配器
 */
public class CourceListAdapter extends BaseAdapter {

    /**
     * Starts empty, so the adapter reports zero rows until refreshData() gets a non-empty list.
     */
    private List<CourceBean> beans;

    private Activity activity;

    public CourceListAdapter(Activity context) {
        this.beans = new ArrayList<CourceBean>();
        this.activity = context;
    }

    /**
     * A null or empty list is only logged, so earlier rows stay on screen. Otherwise the caller's
     * list object is kept as it is and not copied.
     */
    public void refreshData(List<CourceBean> datas) {
        if (datas != null && datas.size()>0) {
            this.beans = datas == null ? new ArrayList<CourceBean>() : datas;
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
        // Item ids are course ids, not positions.
        return beans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new listener is made on each bind and holds the bean for this position, so a recycled
        // row opens the course it now shows rather than the one it showed before.
        OnItemClickListener onClickListener = new OnItemClickListener();
        ViewHolder viewHolder = null;
        // Only a freshly inflated row gets a ViewHolder, which is then formatted once; recycled
        // rows reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.sch_item_course_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CourceBean data = beans.get(position);
        viewHolder.nameTxt.setText(data.getName());
        viewHolder.videocountTxt.setText(
                ResFileUtil.getStringByResId(R.string.sch_courceList_videocount,
                        String.valueOf(data.getVideocount())));
        // The category name is colored red and placed into the category string resource, then
        // parsed as HTML.
        viewHolder.categoryTxt.setText(Html.fromHtml(ResFileUtil.getStringByResId(
                R.string.sch_courceList_category,
                setContent(activity.getResources().getColor(R.color.common_red),
                        data.getCategoryName()))));

        // Loads the course picture into the NetworkImageView, with the default course drawable as
        // the fallback resource.
        LayoutUtil.formatNetWorkCourseList(viewHolder.img,data.getPicurl(),R.drawable.sch_course_flash_default);
        onClickListener.setData(data);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Builds a font tag with the color int in decimal around the text; null text becomes "null".
     */
    private  String setContent(int color1,String content ){
        String html = "<font color="+color1+">"+content+"</font>";

        return html;
    }

    /**
     * Caches a row's child views. Its constructor must call findViews() before format(), because
     * format() uses the fields that findViews() sets.
     */
    class ViewHolder {
        /**首页item标题部分Container*/
        private LinearLayout itemContainer;

        /**课程名称*/
        private TextView nameTxt;
        /**标签*/
        private TextView categoryTxt;
        /**课程内容*/
        private NetworkImageView img;
        /**视频数量*/
        private TextView videocountTxt;

        /**
         * 与控件绑定
         *
         * @param convertView
         */
        private void findViews(View convertView) {
            nameTxt = (TextView) convertView.findViewById(R.id.itemCourseList_name);
            categoryTxt = (TextView) convertView.findViewById(R.id.itemCourseList_category);
            videocountTxt = (TextView) convertView.findViewById(R.id.itemCourseList_videocount);
            img = (NetworkImageView)convertView.findViewById(R.id.itemCourseList_img);
            itemContainer = (LinearLayout)convertView.findViewById(R.id.itemCourseList_Container);
        }
        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }
        /**
         * 美化控件，并调整为手机适应大小
         */
        private void format() {
            int padding = ScreenAdapterProxy.getAppDefaultMargin();
            itemContainer.setPadding(padding, padding, padding, padding);
            formatTxt(nameTxt);
            formatTxt(categoryTxt);
            formatTxt(videocountTxt);

            // Overrides the button size that formatTxt() just gave the name field, so names use
            // the title font.
            nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
        }

        private  void formatTxt(TextView txt){
            int txtSize = ScreenAdapterProxy.getFontButton();
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
            txt.setTextColor(activity.getResources().getColor(R.color.common_black));
        }

    }

    /**
     * Opens CourseDetailActivity with "courseId" from the bean set by setData(); setData() must
     * run before the listener is attached.
     */
    private final class OnItemClickListener implements View.OnClickListener {
        private CourceBean bean;
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("courseId", bean.getId());
            ActivityUtils.jumpTo(activity, CourseDetailActivity.class, false, bundle);
        }

        public void setData(CourceBean data) {
            bean = data;
        }
    }
}
