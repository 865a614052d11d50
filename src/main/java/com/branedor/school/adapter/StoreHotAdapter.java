/*
 * Binds a list of StoreBean records to list rows that show a name, an address, a red price and a
 * network image. refreshHotData swaps in new data and asks the view to redraw. getView then fills
 * each recycled or newly inflated row through a ViewHolder kept in the row's tag. Each bind
 * attaches a new click listener that holds the row's position, and only the row at position 0
 * reacts to a click, opening the hot store list screen.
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
import com.branedor.school.activity.StoreListActivity;
import com.branedor.school.bean.StoreBean;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

public class StoreHotAdapter extends BaseAdapter
{
    //数据
    private List<StoreBean> beans = new ArrayList<StoreBean>();

    //上下文
    private Activity activity;

    public StoreHotAdapter(Activity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Null or empty input is only logged and leaves the current rows in place, so this method
     * cannot clear the list. Otherwise the caller's list object itself becomes the backing list.
     */
    public void refreshHotData(List<StoreBean> datas)
    {
        if (datas == null || datas.size() <= 0)
        {
            Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--" + "数据为空");
        }
        else
        {
            this.beans = datas == null ? new ArrayList<StoreBean>() : datas;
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
        // Ids are plain positions, so the same id points to a different store once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new listener is made for every bind and attached to the row.
        OnItemClickListener onClickListener = new OnItemClickListener(position);
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder in its tag, and its sizing was applied
        // once when it was inflated. Only new rows pay for findViewById and format.
        if (convertView != null)
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = View.inflate(activity, R.layout.sch_item_chuangke_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        StoreBean data = beans.get(position);
        viewHolder.nameTxt.setText(data.getName());
        viewHolder.addressTxt.setText(ResFileUtil.getStringByResId(R.string.sch_storeList_address, data.getAddress()));

        // The price number is wrapped in a font tag with this color, inserted into the price
        // string resource, and parsed by Html.fromHtml. Only the wrapped number is colored, not
        // the rest of the resource text.
        int color = activity.getResources().getColor(R.color.common_red);
        viewHolder.pricetTxt.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.sch_storeList_price,
                setContent(color, String.valueOf(data.getPrice())))));
        //加载图片
        LayoutUtil.formatNetworkImageView(viewHolder.img, data.getPicurls(), R.drawable.sch_store_default);
        // Because a fresh listener replaces the previous one on every bind, a recycled row never
        // keeps the position or store of the row it showed before.
        onClickListener.setData(data);
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Puts the text inside a font tag whose color attribute is the int written as decimal digits.
     * For color 255 and text "12" it builds <font color=255>12</font>.
     */
    private String setContent(final int color, final String text)
    {
        String html = "<font color=" + color + ">" + text + "</font>";
        return html;
    }

    /********************************************************************
     * ||                            内部类                           ||
     ********************************************************************/

    /** item点击监听 */
    private final class OnItemClickListener implements View.OnClickListener
    {
        private int position = -1;

        private StoreBean bean;

        public OnItemClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            Bundle bundle = new Bundle();
            // A click on the first row opens StoreListActivity, passing the hot category title
            // under "storeListName" and the HOTSTORE code under "storeListType". A click on any
            // other row builds the bundle and does nothing with it.
            if (position == 0)
            {
            bundle.putString("storeListName", ResFileUtil.getStringByResId(R.string.sch_store_category_hot));
            bundle.putInt("storeListType", Enums.StoreType.HOTSTORE.getCode());
            ActivityUtils.jumpTo(activity, StoreListActivity.class, false,bundle);
            }
        }

        public void setData(StoreBean data)
        {
            this.bean = data;
        }
    }

    /**
     * Looks up the row's child views once and applies screen-based sizing to them at inflate time.
     */
    class ViewHolder
    {

        private LinearLayout content;

        private LinearLayout itemContainer;

        private TextView nameTxt;

        private TextView addressTxt;

        private TextView pricetTxt;

        private NetworkImageView img;

        public ViewHolder(View convertView)
        {
            this.findViews(convertView);
            this.format();
        }

        private void findViews(View convertView)
        {
            content = (LinearLayout) convertView.findViewById(R.id.chuangke_content);
            itemContainer = (LinearLayout) convertView.findViewById(R.id.chuangke_Container);

            nameTxt = (TextView) convertView.findViewById(R.id.chuangke_name);
            addressTxt = (TextView) convertView.findViewById(R.id.chuangke_address);
            pricetTxt = (TextView) convertView.findViewById(R.id.chuangke_price);

            img = (NetworkImageView) convertView.findViewById(R.id.chuangke_img);
        }

        private void format()
        {
            // The same default margin pads all four sides of the item container.
            int defaultstoreTxtMargin = ScreenAdapterProxy.getAppDefaultMargin();

                    itemContainer.setPadding(defaultstoreTxtMargin, defaultstoreTxtMargin, defaultstoreTxtMargin,
                defaultstoreTxtMargin);

            this.formatTxt(nameTxt);
            this.formatTxt(addressTxt);
            this.formatTxt(pricetTxt);
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) img.getLayoutParams();
            // The image height is set directly on its layout params to computeWidth(500), while
            // the width keeps the layout's own value.
            img.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(500);
        }

        /**
         * Every text gets the same pixel font size from getFontButton and the common black color,
         * so the price's red comes only from the HTML font tag.
         */
        private void formatTxt(TextView txt)
        {
            int siz = ScreenAdapterProxy.getFontButton();
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, siz);
            txt.setTextColor(activity.getResources().getColor(R.color.common_black));
        }
    }
}
