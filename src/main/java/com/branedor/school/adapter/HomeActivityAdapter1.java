/*
 * Binds home-page items of one of three kinds (activity, news or headline) to list rows, each with
 * a title, a subtitle and one image. refreshData swaps the list and the kind together. getView
 * then casts each element to the bean class for that kind, fills the row, and attaches a new click
 * listener that holds the element. On a tap the listener reads the kind again to pick the detail
 * screen and the Bundle key. The kind and the list are shared state, and every element must match
 * the kind.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.NewDetailActivity;
import com.branedor.school.activity.SplendidActivity;
import com.branedor.school.bean.HeadLineBean;
import com.branedor.school.bean.HomeBean;
import com.branedor.school.bean.NewsBean;
import com.branedor.school.bean.OtherActivityBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息Adapter(活动 )
 * 
 * 
 */
public class HomeActivityAdapter1 extends BaseAdapter {
    /**
     * Defaults to HEADLINE, so until refreshData names another kind, every element must be a
     * HeadLineBean. Both getView and the click listener read this field.
     */
    private HomeType currentHomeType = HomeType.HEADLINE;
    public static enum HomeType{
        ACTIVITY,NEWS,HEADLINE
    }
    private Activity activity;
    /**
     * Raw list that holds the caller's list itself (assignment, not a copy), so later changes the
     * caller makes to that list show up here.
     */
    private List beans = new ArrayList<>();

    public HomeActivityAdapter1(Activity activity) {
        this.activity = activity;
    }
    /**
     * Null or empty input is logged and ignored, so the previous list and type stay on screen.
     * Every element must match homeType, or getView throws ClassCastException.
     */
    public void refreshData(List datas,HomeType homeType) {
        if (datas == null || datas.size() <= 0) {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
            return;
        }
        // Kind and list are both replaced before notifyDataSetChanged, so the next getView pass
        // casts the new elements with the matching kind.
        currentHomeType = homeType;
        
        beans = datas == null ? new ArrayList<>() : datas;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh listener per call, bound to this position's bean. Setting it on a recycled view
        // replaces the listener left from the row's previous position.
        OnItemClickListener onClickListener = new OnItemClickListener();
        ViewHolder viewHolder;
        // Inflates sch_item_home1 only for a new row and caches the ViewHolder in its tag. Reused
        // rows skip the lookups and the one-time sizing in ViewHolder.format.
        if (convertView == null) {
            convertView = View.inflate(SchoolContext.appContext, R.layout.sch_item_home1, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (currentHomeType) {
        case ACTIVITY:
            OtherActivityBean activity = (OtherActivityBean) beans.get(position);
            viewHolder.title.setText(activity.getTitle());
            viewHolder.connect.setText("地址：" + activity.getAddress());
            // A null or empty pics string passes a null URL, so the row shows the sch_home_default
            // drawable.
            if (TextUtils.isEmpty(activity.getPics())) {
                LayoutUtil.formatNetworkImageViewNewsList(viewHolder.img,null, R.drawable.sch_home_default);
            } else {
                // Only the first comma-separated URL is shown, e.g. "a.jpg,b.jpg" gives "a.jpg".
                String[] pics = activity.getPics().split(",");
                LayoutUtil.formatNetworkImageViewNewsList(viewHolder.img, pics[0], R.drawable.sch_home_default);
            }
            onClickListener.setData(activity);
            break;
        case NEWS:
            NewsBean data = (NewsBean) beans.get(position);
            viewHolder.title.setText(data.getTitle());
            viewHolder.connect.setText("发布者：" + data.getUsername());
            if (TextUtils.isEmpty(data.getPicurls())) {
                LayoutUtil.formatNetworkImageViewNewsList(viewHolder.img, null, R.drawable.sch_home_default);
            } else {
                String[] pics = data.getPicurls().split(",");
                LayoutUtil.formatNetworkImageViewNewsList(viewHolder.img, pics[0], R.drawable.sch_home_default);
            }
            onClickListener.setData(data);
            break;
        case HEADLINE:
            // Headlines carry a single picurl, which is passed through unsplit and may be empty.
            HeadLineBean headLine = (HeadLineBean) beans.get(position);
            viewHolder.title.setText(headLine.getTitle());
            viewHolder.connect.setText("发布者：" + headLine.getNickname());
            LayoutUtil.formatNetworkImageViewNewsList(viewHolder.img, headLine.getPicurl(), R.drawable.sch_home_default);
            onClickListener.setData(headLine);
            break;
        default:
            break;
        }

        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView connect;
        private NetworkImageView img;
        private LinearLayout itemContainer;

        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }

        private void findViews(View convertView) {
            title = (TextView) convertView.findViewById(R.id.itemJCHD_title);
            connect = (TextView) convertView.findViewById(R.id.itemJCHD_connect);
            img = (NetworkImageView) convertView.findViewById(R.id.itemJchd_img);
            itemContainer = (LinearLayout) convertView.findViewById(R.id.itemCourseList_Container);
        }

        private void format() {
            int padding = ScreenAdapterProxy.getAppDefaultMargin();
            itemContainer.setPadding(padding, padding, padding, padding);
            // The image box is 300 by 156 design units, with both sides scaled through
            // computeWidth.
            img.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(300);
            img.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(156);
            // COMPLEX_UNIT_PX takes the already-scaled value as raw pixels, so Android does not
            // scale it again by density.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(30));
            title.setTextColor(activity.getResources().getColor(R.color.common_black));
            connect.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(30));
            connect.setTextColor(activity.getResources().getColor(R.color.common_red));
            formatTv(title);
            formatTv(connect);
        }

        public void formatTv(TextView tv) {
            // Assumes the parent layout gives MarginLayoutParams; otherwise this cast throws. The
            // margin is edited in place before the row is first laid out.
            ViewGroup.MarginLayoutParams mTvLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
            mTvLayoutParams.leftMargin = ScreenAdapter.getIntance().computeWidth(15);
        }
    }

    private final class OnItemClickListener implements View.OnClickListener {
        private HomeBean bean;

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Uses the kind current at click time, not the kind when the row was bound.
            switch (currentHomeType) {
            case ACTIVITY:
                // Activity beans are passed whole as a Serializable, while news and headlines pass
                // only their int id, each under its own key.
                bundle.putSerializable("newsDetailAct", bean);
                ActivityUtils.jumpTo(activity, SplendidActivity.class, false, bundle);
                break;
            case NEWS:
                if (bean != null) {
                    bundle.putInt("newsDetailNews", ((NewsBean) bean).getId());
                    ActivityUtils.jumpTo(activity, NewDetailActivity.class, false, bundle);
                }
                break;
            case HEADLINE:
                if (bean != null) {
                    bundle.putInt("newsDetailHeadLine", ((HeadLineBean) bean).getId());
                    ActivityUtils.jumpTo(activity, NewDetailActivity.class, false, bundle);
                }
                break;
            default:
                break;
            }
        }

        public void setData(HomeBean data) {
            this.bean = data;
        }
    }

}
