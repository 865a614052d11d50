/*
 * List adapter that shows courses a user can add. Each row has a network image, a name, a view
 * count, a time and an add button. refreshData swaps in a new non-empty list, and getView reuses
 * rows through a ViewHolder kept in the view tag, whose constructor sizes and styles the widgets
 * once per inflated row. Each getView binds a fresh click listener to the row's bean. Tapping add
 * sends the user id, course id, SchoolContext.index and SchoolContext.addTime to the server, and
 * the response finishes the hosting activity.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.UserAddVedioBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class AddCourseAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Starts empty, so getCount returns 0 before the first successful refreshData.
     */
    private List<UserAddVedioBean> beans = new ArrayList<UserAddVedioBean>();

    public AddCourseAdapter(Activity activity) {
        this.activity = activity;
    }
    public void refreshData(List<UserAddVedioBean> datas) {
        // A null or empty list leaves the current rows untouched and only logs a warning, so this
        // method cannot clear the list.
        if ((datas != null) && (datas.size() > 0)) {
            beans = (datas == null) ? new ArrayList<UserAddVedioBean>() : datas;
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
        // The position doubles as the id, so an id refers to whatever bean sits at that index
        // after a refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new listener is made for each bind, so a recycled row's button carries the bean of its
        // current position, not the one the row was first built for.
        final OnItemClickListener onItemClickListener = new OnItemClickListener();
        ViewHolder holder;
        // A non-null convertView was inflated here earlier and carries its ViewHolder in the tag.
        // Only fresh views are inflated and formatted.
        if (null != convertView) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.sch_item_addcourse_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final UserAddVedioBean mUserAddVedioBean = beans.get(position);
        LayoutUtil.formatNetWorkCourseList(holder.item_addcourse_img,mUserAddVedioBean.getPic(),R.drawable.sch_course_flash_default);
        holder.sch_item_addcourse_title.setText(mUserAddVedioBean.getName());
        // The view count and time are passed as strings into format resources; for example, a
        // count of 25 becomes the argument "25".
        holder.sch_item_addcourse_classify.setText(ResFileUtil.getStringByResId(R.string.sch_addCourse_classify,String.valueOf(mUserAddVedioBean.getViewCount())));
        holder.sch_item_addcourse_time.setText(ResFileUtil.getStringByResId(R.string.sch_addCourse_time,String.valueOf(mUserAddVedioBean.getTime())));
        onItemClickListener.setData(mUserAddVedioBean);
        holder.sch_item_addcourse_add.setOnClickListener(onItemClickListener);
        return convertView;
    }
    class ViewHolder {
        private NetworkImageView item_addcourse_img;
        private TextView sch_item_addcourse_title;
        private TextView sch_item_addcourse_classify;
        private TextView sch_item_addcourse_time;
        private Button sch_item_addcourse_add;
        private LinearLayout item_addcourse_ll;
        private LinearLayout item_addcourse_btn;
        public ViewHolder(View convertView){
            // findViews must run before format, because format reads the layout params of the
            // views it finds.
            findViews(convertView);
            format();
        }
        private void findViews(View convertView){
            item_addcourse_img = (NetworkImageView) convertView.findViewById(R.id.item_addcourse_img);
            sch_item_addcourse_title = (TextView) convertView.findViewById(R.id.sch_item_addcourse_title);
            sch_item_addcourse_classify = (TextView) convertView.findViewById(R.id.sch_item_addcourse_classify);
            sch_item_addcourse_time = (TextView) convertView.findViewById(R.id.sch_item_addcourse_time);
            sch_item_addcourse_add = (Button) convertView.findViewById(R.id.sch_item_addcourse_add);
            item_addcourse_ll = (LinearLayout) convertView.findViewById(R.id.item_addcourse_ll);
            item_addcourse_btn = (LinearLayout) convertView.findViewById(R.id.item_addcourse_btn);
        }
        private void format() {
            // Sizes are design-unit values scaled by ScreenAdapter.computeWidth. The image box is
            // 248 by 140 units, and both sides are scaled by width, so its ratio stays the same on
            // every screen.
            item_addcourse_ll.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(140);
            item_addcourse_ll.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(248);
            int headMargin = ScreenAdapterProxy.getAppDefaultMargin();
            ((ViewGroup.MarginLayoutParams) item_addcourse_ll.getLayoutParams()).setMargins(headMargin,
                    headMargin, headMargin, headMargin);
            sch_item_addcourse_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenAdapterProxy.getFontTitle());
            sch_item_addcourse_title.setPadding(ScreenAdapter.getIntance().computeWidth(15), ScreenAdapter.getIntance().computeWidth(20), 0, 0);
            sch_item_addcourse_title.setTextColor(activity.getResources().getColor(R.color.common_black));
            sch_item_addcourse_classify.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenAdapterProxy.getFontButton());
            sch_item_addcourse_classify.setPadding(ScreenAdapter.getIntance().computeWidth(15), ScreenAdapter.getIntance().computeWidth(20), 0, ScreenAdapter.getIntance().computeWidth(10));
            sch_item_addcourse_classify.setTextColor(activity.getResources().getColor(R.color.common_black));
            sch_item_addcourse_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenAdapterProxy.getFontButton());
            sch_item_addcourse_time.setPadding(ScreenAdapter.getIntance().computeWidth(15), 0, 0, ScreenAdapterProxy.getAppDefaultMargin());
            sch_item_addcourse_time.setTextColor(activity.getResources().getColor(R.color.common_black));

            item_addcourse_btn.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(50);
            item_addcourse_btn.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(110);
            ((ViewGroup.MarginLayoutParams) item_addcourse_btn.getLayoutParams()).setMargins(headMargin,
                    headMargin, headMargin, headMargin);
            sch_item_addcourse_add.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenAdapter.getIntance().computeWidth(23));
            sch_item_addcourse_add.setTextColor(activity.getResources().getColor(R.color.common_white));
        }
    }
    private final class OnItemClickListener implements View.OnClickListener{
        private UserAddVedioBean bean;
        @Override
        public void onClick(View v) {
            // addTime is divided by 1000 as a long before it is sent, so 1700000 becomes "1700".
            // All values go to the server as strings.
            ServerProxy.getAddUserCource(String.valueOf(SchoolContext.userId), String.valueOf(bean.getId()),
                    String.valueOf(SchoolContext.index), String.valueOf(SchoolContext.addTime / 1000l), new Response.Listener<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult response) {
                    // Both branches finish the activity, but only OP_SUCCESS sets RESULT_OK first,
                    // so the caller can tell an added course from a rejected one. On a network
                    // error the activity stays open.
                    if (response.getResult() == Constant.OP_SUCCESS) {
                        // 视频添加成功
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
        public void setData(UserAddVedioBean data){
            this.bean = data;
        }
    }
    /**
     * 为TextView段落某些字添加颜色
     * @param content 内容
     * @return
     */
    private String setContent(int color,String content) {
        // Wraps content in an HTML font tag with the int written in decimal; for example, color
        // 255 and "abc" give <font color=255>abc</font>.
        StringBuilder builder = new StringBuilder();
        builder.append("<").append("font color=").append(color).append(">");
        builder.append(content);
        builder.append("</").append("font>");
        return builder.toString();
    }
}
