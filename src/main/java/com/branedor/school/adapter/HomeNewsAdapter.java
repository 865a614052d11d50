/*
 * Shows up to four news items on the home page, each as a title over the first of its image URLs.
 * A tap opens the detail screen with the news id. One constructor starts empty; the other fills
 * four placeholder beans or stores the first four items given. refreshData clears the list and
 * refills it through setData, which applies the four-item cap. The adapter owns its beans list,
 * which is reused across refreshes and never replaced.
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
import com.branedor.school.bean.HomeBean;
import com.branedor.school.bean.NewsBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻adapter
 * 
 * 
 */
public class HomeNewsAdapter extends BaseAdapter {
    
    private Activity activity;
    /**
     * Owned by the adapter and only cleared and refilled, never replaced by the caller's list.
     */
    private List<NewsBean> beans = new ArrayList<NewsBean>();
    
    /**
     * Starts with no placeholders, so getCount returns 0 until refreshData brings data.
     */
    public HomeNewsAdapter(Activity activity){
        this.activity = activity;
    }
    
    /**
     * With no data, four empty beans are added as placeholders so the section keeps its height
     * before loading. Given data is stored as refreshData stores it.
     */
    public HomeNewsAdapter(Activity activity,List<NewsBean> datas) {
        this.activity = activity;
        if (datas == null||datas.size() <= 0 ) {
            //无数据时填充占位项
            for (int i = 0; i < 4; i++) {
                beans.add(new NewsBean());
            }
        } else {
            setData(datas);
        }
    }

    /**
     * A null list changes nothing. An empty list clears the beans, including placeholders.
     */
    public void refreshData(List datas) {
        if (datas != null) {
            // Clearing comes before the empty check, so an empty input leaves zero rows. The size
            // test only skips clearing an already empty list.
            if (beans.size() > 0) {
                beans.clear();
            }
            if(datas == null||datas.size() <= 0 ) {
                Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
                notifyDataSetChanged();
                return;
            }
            setData(datas);
            notifyDataSetChanged();
        }
    }
    /**
     * At most four items are shown, copied into the existing list, so later clear calls leave the
     * caller's list alone.
     */
    private void setData(List datas){
        // E.g. 6 items add indexes 0 to 3 and 3 items are all added. The loop casts each element
        // to NewsBean, while addAll on a short list does not, so a wrong type there only fails at
        // getView.
        if (datas.size() > 4) {
            for (int i = 0; i < 4; i++) {
                beans.add((NewsBean)datas.get(i));
            }
        }else{
            beans.addAll(datas);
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
        // The position doubles as the id, so ids shift when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnItemClickListener onClickListener = new OnItemClickListener();
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates sch_item_home, the same row layout as the headline adapter, and caches the
            // ViewHolder in the tag for reused rows.
            convertView = View.inflate(SchoolContext.appContext, R.layout.sch_item_home, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsBean data = beans.get(position);
        viewHolder.title.setText(data.getTitle());
        // A null or empty picurls value passes a null URL, so the row shows sch_default.
        if (TextUtils.isEmpty(data.getPicurls())) {
            LayoutUtil.formatNetworkImageViewHome(viewHolder.img, null, R.drawable.sch_default);
        } else {
            // Only the first comma-separated URL is shown, e.g. "a.jpg,b.jpg" gives "a.jpg".
            String[] pics = data.getPicurls().split(",");
            LayoutUtil.formatNetworkImageViewHome(viewHolder.img, pics[0], R.drawable.sch_default);
        }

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
        private TextView title;
        private NetworkImageView img;
        private LinearLayout itemContainer;

        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }

        private void findViews(View convertView) {
            title = (TextView) convertView.findViewById(R.id.itemHome_title);
            img = (NetworkImageView) convertView.findViewById(R.id.itemHome_img);
            itemContainer = (LinearLayout) convertView.findViewById(R.id.itemHome_Container);
        }

        private void format() {
            // The content font size comes from ScreenAdapterProxy. The top and bottom margins are
            // 5 and 20 design units, scaled through computeWidth.
            int txtSize = ScreenAdapterProxy.getFontContent();
            int paddingMargin = ScreenAdapter.getIntance().computeWidth(5);
            int paddingBottomMargin = ScreenAdapter.getIntance().computeWidth(20);

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            title.setTextColor(activity.getResources().getColor(R.color.common_black));
            // Assumes MarginLayoutParams from the item layout, or this cast throws. The margins
            // are set in place before the first layout.
            ViewGroup.MarginLayoutParams mTvLayoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            mTvLayoutParams.topMargin = paddingMargin;
            mTvLayoutParams.bottomMargin = paddingBottomMargin;
        }
    }
    private final class OnItemClickListener implements View.OnClickListener {
        /**
         * Held as a HomeBean and cast to NewsBean only on click, so a bean of another type is
         * caught only when tapped.
         */
        private HomeBean bean;

        @Override
        public void onClick(View v) {
            // Skips listeners never given a bean. Only the news id goes into the Bundle.
            if (bean != null) {
                NewsBean data = (NewsBean) bean;
                Bundle bundle = new Bundle();
                // News uses the key "newsDetailNews", which NewDetailActivity receives in place of
                // the headline key.
                bundle.putInt("newsDetailNews", data.getId());
                ActivityUtils.jumpTo(activity, NewDetailActivity.class, false, bundle);
            }
        }

        public void setData(HomeBean data) {
            this.bean = data;
        }
    }
}
