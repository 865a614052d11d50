/*
 * Shows teacher categories as rows, each with a category name, a "more" image button and a
 * non-scrolling grid of that category's teachers. getView builds a new TopTeacherGVAdapter from
 * the row's teacher list every time it binds, so a recycled row's grid never shows the previous
 * category. Tapping "more" opens AllTeacherActivity with the category id as an extra. The nested
 * grid adapter handles taps on single teachers.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.activity.AllTeacherActivity;
import com.branedor.school.bean.TopTeacherBean;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class TopTeacherAdapter extends BaseAdapter
{
    private List<TopTeacherBean> beans = new ArrayList<TopTeacherBean>();
    private Activity activity;

    public TopTeacherAdapter(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Null or empty input is only logged and the existing categories stay. Otherwise the caller's
     * list becomes the backing list and the view is redrawn.
     */
    public void refreshData(List<TopTeacherBean> datas)
    {
        if (datas == null || datas.size() <= 0)
        {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--" + "数据为空");
        }
        else
        {
            this.beans = datas == null ? new ArrayList<TopTeacherBean>() : datas;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return beans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, not category ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // This listener holds no position, only the bean passed to it below, and it is replaced on
        // every bind.
        OnItemClickListener onItemClickListener = new OnItemClickListener();
        ViewHolder holder = null;
        // A recycled row keeps its ViewHolder in the tag, so format runs only once per inflated
        // row.
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = View.inflate(activity, R.layout.item_top_teacher, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        TopTeacherBean data = beans.get(position);
        holder.topTeacher_tv_name.setText(data.getName());
        // The grid is filled only when the layout contains one. If the row's teacher list is null
        // or empty, the new adapter's refreshData ignores it and the adapter stays at zero items,
        // so the grid shows nothing rather than another row's teachers.
        if (holder.topTeacher_nsg_content != null)
        {
            TopTeacherGVAdapter gridViewAdapter = new TopTeacherGVAdapter(activity);
            gridViewAdapter.refreshData(data.getTeacherlist());
            holder.topTeacher_nsg_content.setAdapter(gridViewAdapter);
        }
        onItemClickListener.setData(data);
        // Only the "more" button is clickable here, not the whole row.
        holder.topTeacher_tv_more.setOnClickListener(onItemClickListener);
        return convertView;
    }

    /******************************** 点击事件 ********************************/

    /** "更多"按钮的点击监听，跳转到该分类的全部名师 */
    private final class OnItemClickListener implements View.OnClickListener
    {
        private TopTeacherBean bean;

        @Override
        public void onClick(View v)
        {
            // Logs the category id and starts AllTeacherActivity with it under the "categoryId"
            // extra.
            Logger.e("categoryId", bean.getCategoryid() + "");
            Intent intent = new Intent();
            intent.setClass(activity, AllTeacherActivity.class);
            intent.putExtra("categoryId", bean.getCategoryid());
            activity.startActivity(intent);
        }

        public void setData(TopTeacherBean data)
        {
            this.bean = data;
        }
    }

    /******************************** 类注释区 ********************************/

    /** ViewHolder */
    class ViewHolder
    {
        private TextView topTeacher_tv_name;
        private ImageView topTeacher_tv_more;
        private NoScrollGridView topTeacher_nsg_content;
        private LinearLayout topTeacher_container;
        private RelativeLayout teacherTitle;
        private ImageView topTeacher_img;

        /**
         * Looks up the row's views and sizes them once, when the row is first inflated.
         */
        public ViewHolder(View convertView)
        {
            this.findViews(convertView);
            this.format();
        }

        private void findViews(View convertView)
        {
            topTeacher_tv_name = (TextView) convertView.findViewById(R.id.topTeacher_tv_name);
            topTeacher_tv_more = (ImageView) convertView.findViewById(R.id.topTeacher_tv_more);
            topTeacher_nsg_content = (NoScrollGridView) convertView.findViewById(R.id.topTeacher_nsg_content);
            topTeacher_container = (LinearLayout) convertView.findViewById(R.id.topTeacher_container);
            teacherTitle = (RelativeLayout) convertView.findViewById(R.id.topTeacher_rl);
            topTeacher_img = (ImageView) convertView.findViewById(R.id.mingshi_xiahuaxian);
        }

        private void format()
        {
            // The "more" button becomes a square of computeWidth(35) on each side, and the title
            // block gets a top margin of computeWidth(20).
            topTeacher_tv_more.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(35);
            topTeacher_tv_more.getLayoutParams().width =  ScreenAdapter.getIntance().computeWidth(35);
            ((ViewGroup.MarginLayoutParams) teacherTitle.getLayoutParams()).topMargin =  ScreenAdapter.getIntance().computeWidth(20);
            // The container's left, right and bottom padding use the default app margin, but its
            // top padding is a fixed 23 pixels that does not scale. The name's text size is
            // computeWidth(40) pixels.
            int defaultstoreTxtMargin = ScreenAdapterProxy.getAppDefaultMargin();
            topTeacher_container.setPadding(defaultstoreTxtMargin, 23, defaultstoreTxtMargin, defaultstoreTxtMargin);
            topTeacher_tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(40));
        }
    }

}
