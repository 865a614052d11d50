/*
 * Shows a list of MyXueFenBean records, each row holding the record's message, its time and a line
 * built from a string resource that carries the record's score wrapped in a red font tag. Data
 * comes from the constructor or refreshData; getView binds one bean per position. Rows are
 * inflated from item_my_qiandao only when no recycled view is given, and the ViewHolder stored in
 * the tag looks up the three text views and sets their margins, padding, size and colour once per
 * row view.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.MyXueFenBean;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 学分中心列表Adapter
 */
public class QianDaoAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Empty until non-empty data arrives; a supplied list is kept by reference, so the caller's
     * list is what getCount and getView read.
     */
    private List<MyXueFenBean> beans = new ArrayList<MyXueFenBean>();

    public QianDaoAdapter(Activity activity) {
        this.activity = activity;
    }

    public QianDaoAdapter(Activity activity, List<MyXueFenBean> beans) {
        this.activity = activity;
        // A null or empty list keeps the initial empty list.
        if (beans != null && beans.size() > 0) {
            this.beans = beans;
        }
    }

    /**
     * 刷新数据
     *
     * @param beans
     */
    public void refreshData(List<MyXueFenBean> beans) {
        // Null or empty input only logs a warning, leaving the current rows on screen; the list
        // cannot be cleared through here.
        if (beans != null && beans.size() > 0) {
            this.beans = beans == null ? new ArrayList<MyXueFenBean>() : beans;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OnItemClickListener onClickListener = new OnItemClickListener(position);
        ViewHolder vh = null;
        // Inflation and holder setup happen only for a new row; recycled rows reuse the holder
        // from their tag, skipping format().
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_my_qiandao, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MyXueFenBean bean = beans.get(position);
        vh.tvQianDao.setText(bean.getMessage());
        // addtime is in seconds
        String time = TimeUtils.getStringFromLong(bean.getAddtime() * 1000L);
        vh.tvTime.setText(time);
        // The score is turned into a coloured fragment by setContent, handed with
        // R.string.qiandao_jiafen to ResFileUtil.getStringByResId, and the result is parsed by
        // Html.fromHtml so its markup is rendered as styled text.
        vh.tvAdd.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.qiandao_jiafen, setContent(activity.getResources().getColor(R.color.common_red), String.valueOf(bean.getSore())))));
        onClickListener.setData(bean);
        return convertView;
    }

    private String setContent(int color, String content) {
        // The colour int is written in decimal: color -65536 with content "5" gives "<font
        // color=-65536>5</font>".
        String html = "<font color=" + color + ">" + content + "</font>";
        return html;
    }

    private final class OnItemClickListener implements View.OnClickListener {
        private MyXueFenBean bean;
        private int position = -1;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }

        public void setData(MyXueFenBean bean) {
            this.bean = bean;
        }
    }

    class ViewHolder {
        private TextView tvQianDao;
        private TextView tvTime;
        private TextView tvAdd;

        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }

        private void findViews(View convertView) {

            tvQianDao = (TextView) convertView.findViewById(R.id.item_qiandao_qiandao);
            tvTime = (TextView) convertView.findViewById(R.id.item_qiandao_time);
            tvAdd = (TextView) convertView.findViewById(R.id.item_qiandao_addFen);
        }

        private void format() {
            // The casts state which parent each view expects: tvQianDao a LinearLayout, tvTime and
            // tvAdd a RelativeLayout; a different parent would throw ClassCastException. Margins
            // are set on the same params object, then set back so the view requests a new layout.
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvQianDao.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) tvQianDao.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(20);
            ((ViewGroup.MarginLayoutParams) tvQianDao.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);
            tvQianDao.setLayoutParams(lp1);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) tvTime.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(10);
            ((ViewGroup.MarginLayoutParams) tvTime.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(20);
            tvTime.setLayoutParams(lp2);

            RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) tvAdd.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) tvAdd.getLayoutParams()).rightMargin = ScreenAdapter.getIntance().computeWidth(20);
            tvAdd.setLayoutParams(lp3);

            // All three views get the same text size, left padding and black colour; this runs
            // after inflation, so it replaces what the layout file set.
            formatTxt(tvQianDao);
            formatTxt(tvTime);
            formatTxt(tvAdd);

        }


        private void formatTxt(TextView txt) {

            int txtSize = ScreenAdapterProxy.getFontButton();
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
            // Black applies to the plain text; in tvAdd the font span from setContent colours the
            // score portion.
            txt.setTextColor(activity.getResources().getColor(R.color.common_black));
        }
    }
}
