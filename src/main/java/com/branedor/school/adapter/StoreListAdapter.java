/*
 * Shows stores as list rows with a thumbnail, name, address and red price, and each row opens
 * FenLeiStoreActivity with that store's forward url. refreshData replaces the backing list and
 * triggers a redraw. getView reuses recycled rows through the ViewHolder in their tag, inflating
 * and sizing a row only when none is offered. A new click listener is bound to each row on every
 * bind, so a click always uses the store the row currently shows.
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
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.FenLeiStoreActivity;
import com.branedor.school.bean.StoreBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    //数据
    private List<StoreBean> beans = new ArrayList<StoreBean>();

    //上下文
    private Activity activity;

    public StoreListAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Null or empty input is only logged and the old rows stay, so the list cannot be emptied
     * here. Otherwise the caller's own list object is kept and the view is told to redraw.
     */
    public void refreshData(List<StoreBean> datas) {
        if (datas == null || datas.size() <= 0) {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--" + "数据为空");
        } else {
            this.beans = datas == null ? new ArrayList<StoreBean>() : datas;
            this.notifyDataSetChanged();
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
        // Ids come from each bean's getId rather than from the position, so an id follows its
        // store when the list order changes.
        return beans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnItemClickListener onClickListener = new OnItemClickListener(position);
        ViewHolder viewHolder = null;
        // A recycled row reuses its cached ViewHolder, whose sizing was already done once at
        // inflate time.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.sch_item_storelist, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        StoreBean data = beans.get(position);
        viewHolder.nameTxt.setText(data.getName());
        viewHolder.addressTxt.setText(ResFileUtil.getStringByResId(R.string.sch_storeList_address, data.getAddress()));
        // The price number alone is wrapped in a red font tag before being inserted into the price
        // resource and parsed as HTML.
        int color = activity.getResources().getColor(R.color.common_red);
        viewHolder.priceTxt.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.sch_storeList_price,
            setContent(color, String.valueOf(data.getPrice())))));
        // The picture urls and a default drawable are handed to LayoutUtil, which fills the
        // thumbnail view.
        LayoutUtil.formatNetworkImageViewThumbStoreList(viewHolder.img, data.getPicurls(),
            R.drawable.sch_course_flash_default);
        onClickListener.setData(data);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Builds a font tag with the color int in decimal form. For example, color 255 and text "12"
     * give <font color=255>12</font>.
     */
    private String setContent(final int color, final String text) {
        String html = "<font color=" + color + ">" + text + "</font>";
        return html;
    }

    /********************************************************************
     * ||                            内部类                           ||
     ********************************************************************/

    /** item点击监听 */
    private final class OnItemClickListener implements android.view.View.OnClickListener {
        private int position = -1;

        private StoreBean bean;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        /**
         * This relies on setData having run first, which getView does before attaching the
         * listener. The store's forward url goes into the bundle under "path" for
         * FenLeiStoreActivity.
         */
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("path", bean.getForwardurl());
            ActivityUtils.jumpTo(activity, FenLeiStoreActivity.class, false, bundle);
        }

        public void setData(StoreBean data) {
            this.bean = data;
        }
    }

    /**
     * Holds the row's views so that lookups and sizing happen once per inflated row, not on every
     * bind.
     */
    class ViewHolder {

        private TextView nameTxt;

        private TextView addressTxt;

        private TextView priceTxt;

        private NetworkImageView img;

        private LinearLayout itemContainer;

        public ViewHolder(View convertView) {
            this.findViews(convertView);
            this.format();
        }

        private void findViews(View convertView) {

            nameTxt = (TextView) convertView.findViewById(R.id.itemStoreHot_name);
            addressTxt = (TextView) convertView.findViewById(R.id.itemStoreHot_address);
            priceTxt = (TextView) convertView.findViewById(R.id.itemStoreHot_price);

            img = (NetworkImageView) convertView.findViewById(R.id.itemStoreHot_img);

            itemContainer = (LinearLayout) convertView.findViewById(R.id.itemStoreList_Container);

        }

        /**
         * Pads the container with the default margin, gives the image a fixed computeWidth(360) by
         * computeWidth(280) size, and offsets each text from the top and left by the same margin.
         */
        private void format() {
            int defaultMargin = ScreenAdapterProxy.getAppDefaultMargin();
            itemContainer.setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);

            this.formatTxt(nameTxt);
            this.formatTxt(addressTxt);
            this.formatTxt(priceTxt);

            // The casts below need the text views' layout params to be MarginLayoutParams,
            // otherwise a ClassCastException is thrown at inflate time.
            img.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(360);
            img.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(280);

            ((ViewGroup.MarginLayoutParams) nameTxt.getLayoutParams()).topMargin = defaultMargin;
            ((ViewGroup.MarginLayoutParams) nameTxt.getLayoutParams()).leftMargin = defaultMargin;
            ((ViewGroup.MarginLayoutParams) addressTxt.getLayoutParams()).topMargin = defaultMargin;
            ((ViewGroup.MarginLayoutParams) addressTxt.getLayoutParams()).leftMargin = defaultMargin;
            ((ViewGroup.MarginLayoutParams) priceTxt.getLayoutParams()).topMargin = defaultMargin;
            ((ViewGroup.MarginLayoutParams) priceTxt.getLayoutParams()).leftMargin = defaultMargin;
        }

        /**
         * Applies the shared pixel font size and black color. The price's red comes only from its
         * HTML font tag.
         */
        private void formatTxt(TextView txt) {
            int siz = ScreenAdapterProxy.getFontButton();
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, siz);
            txt.setTextColor(activity.getResources().getColor(R.color.common_black));
        }
    }
}
