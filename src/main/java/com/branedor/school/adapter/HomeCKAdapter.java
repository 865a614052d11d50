/*
 * Shows course names as one-line text rows, using the course id as the item id. refreshData
 * replaces the list and notifies the view. getView reuses rows through a cached ViewHolder and
 * sets the name. A click listener is bound to each row with its bean, but its onClick does
 * nothing.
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
import com.branedor.school.bean.CourceBean;
import com.branedor.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页班级 adapter
 * 
 * 
 */
public class HomeCKAdapter extends BaseAdapter {
    
    private Activity activity;
    private List<CourceBean> beans = new ArrayList<CourceBean>();

    public HomeCKAdapter(Activity activity) {
        this.activity = activity;
    }
    
    
    /**
     * Null or empty input is logged and ignored, keeping the current rows. A non-empty list is
     * kept by reference, not copied.
     */
    public void refreshData(List<CourceBean> datas) {
        if (datas == null || datas.size() <= 0) {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
            return;
        }
        beans = datas == null ? new ArrayList<CourceBean>() : datas;
        notifyDataSetChanged();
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
        // The item id comes from the bean rather than the position, so it stays with the course if
        // the list order changes.
        return beans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnItemClickListener onClickListener = new OnItemClickListener();
        ViewHolder viewHolder;
        if (convertView == null) {
            // Unlike the other home adapters, this one inflates with the Activity context rather
            // than the application context.
            convertView = View.inflate(activity, R.layout.sch_item_homeactivity, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CourceBean data = beans.get(position);
        viewHolder.content.setText(data.getName());

        onClickListener.setData(data);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Wraps content in a font tag with the colour as a decimal int, e.g. (255, "A") gives <font
     * color=255>A</font>.
     */
    private String setContent(int color1, String content) {
        String html = "<font color=" + color1 + ">" + content + "</font>";
        return html;
    }

    class ViewHolder {
        TextView content;

        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }

        private void findViews(View convertView) {
            content = (TextView) convertView.findViewById(R.id.itemActivity_content);
        }

        private void format() {
            // Text size is 50 design units scaled by ScreenAdapter, applied as raw pixels.
            int txtSize = ScreenAdapter.getIntance().computeWidth(50);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        }
    }

    /**
     * Stores each row's bean, but clicks are not handled yet.
     */
    private final class OnItemClickListener implements View.OnClickListener {
        private CourceBean bean;

        @Override
        public void onClick(View v) {
            // 点击暂不处理
        }

        public void setData(CourceBean data) {
            this.bean = data;
        }
    }
}
