/*
 * Feeds a list view with comment rows, each showing a user name, comment text and avatar taken
 * from a KuaiXunPingLunBean. The caller supplies the list through the constructor or refreshData,
 * and getView binds the bean at each position. Rows are inflated from item_news_detail only when
 * no recycled view is offered; the ViewHolder kept in the row's tag holds the looked-up children
 * and applies sizing once, at creation.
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
import com.branedor.school.bean.KuaiXunPingLunBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯评论Adapter
 */
public class PingLunAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty, so getCount returns 0 until non-empty data arrives; a later list is stored as
     * the caller's own object, not copied.
     */
    private List<KuaiXunPingLunBean> beans = new ArrayList<KuaiXunPingLunBean>();

    public PingLunAdapter(Activity activity) {
        this.activity = activity;
    }

    public PingLunAdapter(Activity activity, List<KuaiXunPingLunBean> beans) {
        this.activity = activity;
        // A null or empty list leaves the initial empty list in place.
        if (beans != null && beans.size() > 0) {
            this.beans = beans;
        }
    }

    /**
     * 刷新数据
     *
     * @param beans
     */
    public void refreshData(List<KuaiXunPingLunBean> beans) {
        // Null or empty input is only logged, so the adapter keeps showing its previous rows; this
        // method cannot clear the list.
        if (beans != null && beans.size() > 0) {
            this.beans = beans == null ? new ArrayList<KuaiXunPingLunBean>()
                    : beans;
            notifyDataSetChanged();
        } else {
            Logger.w("netdata", "数据为空");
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
        // The row id is simply the position, so ids follow positions rather than particular
        // comments.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OnItemClickListener onClickListener = new OnItemClickListener(position);
        ViewHolder vh = null;
        // Only a null convertView leads to inflation and a new ViewHolder stored in the tag, so
        // format() runs once per row view, not on every bind.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_news_detail, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // position must lie within 0..getCount()-1, or List.get throws.
        KuaiXunPingLunBean bean = beans.get(position);
        vh.tvName.setText(bean.getUsername());
        vh.tvConect.setText(bean.getContent());
        LayoutUtil.formatNetworkImageViewThumbHeadSmall(vh.headImg, bean.getAvatar(), R.drawable.ic_launcher);
        onClickListener.setData(bean);
        return convertView;
    }


    private final class OnItemClickListener implements View.OnClickListener {
        private KuaiXunPingLunBean bean;
        private int position = -1;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }

        public void setData(KuaiXunPingLunBean bean) {
            this.bean = bean;
        }
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvConect;
        private RoundImageView headImg;

        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }

        private void findViews(View convertView) {

            tvName = (TextView) convertView.findViewById(R.id.newsDetail_nickName);
            tvConect = (TextView) convertView.findViewById(R.id.newsDetail_connect);
            headImg = (RoundImageView) convertView.findViewById(R.id.newsDetail_img);

        }

        private void format() {

            // The default margin drives all avatar margins, with the left one doubled: a margin of
            // 10 gives 20 on the left and 10 elsewhere. The casts below need the row layout to
            // give these views margin-capable params.
            int headMargin = ScreenAdapterProxy.getAppDefaultMargin();

            // Width and height both come from computeWidth(112), so the avatar stays square.
            headImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(112);
            headImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(112);

            ((ViewGroup.MarginLayoutParams) headImg.getLayoutParams()).setMargins(headMargin * 2, headMargin, headMargin, headMargin);
            // COMPLEX_UNIT_PX makes the size from ScreenAdapterProxy count as raw pixels rather
            // than scaled units.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontContent());
            ((ViewGroup.MarginLayoutParams) tvName.getLayoutParams()).topMargin = headMargin;


        }
    }

}
