/*
 * Adapter for the related-activity list on the course detail screen. It shows the title of each
 * OtherActivityBean in a single text field. refreshData() replaces the list and notifies the view,
 * and a ViewHolder stored in each row's tag lets recycled rows skip the view lookup and text
 * sizing.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.OtherActivityBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情界面 相关课程
 */
public class CourseDetailAdapter extends BaseAdapter {

    /**
     * Starts empty and is replaced only by a non-empty list.
     */
    private List<OtherActivityBean> beans;

    private Activity activity;

    public CourseDetailAdapter(Activity context) {
        this.beans = new ArrayList<OtherActivityBean>();
        this.activity = context;
    }

    /**
     * A null or empty list is only logged and keeps the rows shown earlier; a non-empty list is
     * stored as the same object, not copied.
     */
    public void refreshData(List<OtherActivityBean> datas) {
        if (datas != null && datas.size()>0) {
            this.beans = datas == null ? new ArrayList<OtherActivityBean>() : datas;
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
        // Uses the bean's id as the row id.
        return beans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OnItemClickListener onClickListener = new OnItemClickListener();
        ViewHolder viewHolder = null;
        // The holder is built and the text is sized once per inflation; later binds only set the
        // text.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.sch_item_homeactivity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OtherActivityBean data = beans.get(position);
        // Binding sets nothing but the title text.
        viewHolder.content.setText(data.getTitle());
        onClickListener.setData(data);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    private  String setContent(int color1,String content ){
        String html = "<font color="+color1+">"+content+"</font>";

        return html;
    }

    private final class OnItemClickListener implements View.OnClickListener {
        private OtherActivityBean bean;
        public void onClick(View v) {

        }

        public void setData(OtherActivityBean activityBean) {
            bean = activityBean;
        }
    }

    /**
     * Holds the row's single text field.
     */
    class ViewHolder {
        TextView content;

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
            content = (TextView) convertView.findViewById(R.id.itemActivity_content);

        }

        /**
         * 美化控件，并调整为手机适应大小
         */
        private void format() {
            // The text size is the screen adapter's width scaling of 50 units, applied in pixels
            // so that it tracks screen width.
            int txtSize = ScreenAdapter.getIntance().computeWidth(50);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        }

    }

}
