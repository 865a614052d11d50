/*
 * Shows SetCityBean entries as centred red name cells with a fixed height and a background
 * drawable, and turns a tap on a name into the chosen city. The click handler stores the name and
 * a first-run flag in ACache, the city number in the user preferences and in SchoolContext.cityId,
 * then returns the name to the caller and finishes the hosting activity. Rows come from item_main
 * and are recycled through a ViewHolder kept in the tag, whose format() sets padding, text size,
 * colour, gravity and height once per row view.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.SetCityBean;
import com.branedor.school.context.SchoolApplication;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.ACache;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

public class SetCityGVAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Empty until refreshData gets a non-empty list, which is then kept by reference.
     */
    private List<SetCityBean> beans = new ArrayList<SetCityBean>();

    public SetCityGVAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * 刷新数据
     *
     * @param beans
     */
    public void refreshData(List<SetCityBean> beans) {
        // Null or empty input is only logged, so the cells already shown stay in place.
        if (beans != null && beans.size() > 0) {
            this.beans = beans == null ? new ArrayList<SetCityBean>()
                    : beans;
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
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh listener is attached on every bind, so a recycled cell's old listener is
        // replaced and a tap always reports the city now shown.
        OnItemClickListener onItemClickListener = new OnItemClickListener();
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_main, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        SetCityBean city = beans.get(position);
        city.getInital();
        vh.nameTV.setText(city.getName());
        // The background is set on each bind, not in format(), so it is reapplied whether the cell
        // is new or recycled.
        vh.nameTV.setBackground(activity.getResources().getDrawable(R.drawable.setcity_bg_top));

        onItemClickListener.setData(city);
        vh.nameTV.setOnClickListener(onItemClickListener);
        return convertView;
    }


    private final class OnItemClickListener implements View.OnClickListener {
        private SetCityBean bean;

        @Override
        public void onClick(View v) {
            //将当前城市保存在sp中
            ACache mCache = ACache.get(activity);
            // All stores are written before the result is set and the activity finishes.
            mCache.put("location", bean.getName());
            mCache.put("isFirst", "false");

            SharedPreferences.Editor editor = SchoolApplication.getInstance().userInfoSP.edit();
            editor.putInt("cityId", bean.getCityNo());
            // commit writes synchronously, so the preference is saved before SchoolContext.cityId
            // is updated and the activity finishes.
            editor.commit();
            SchoolContext.cityId = bean.getCityNo();

            //将当前城市返回给城市选择页面
            String result = bean.getName();
            // 把返回数据存入Intent
            Intent intent = activity.getIntent();
            // The name is put on the activity's own starting intent, which is returned with
            // RESULT_OK; the caller reads it under the key RESULT.
            intent.putExtra("RESULT", result);
            // 设置返回数据
            activity.setResult(Activity.RESULT_OK, intent);
            // 关闭Activity
            activity.finish();
        }

        public void setData(SetCityBean bean) {
            this.bean = bean;
        }
    }

    class ViewHolder {
        public TextView nameTV;
        public LinearLayout tv_item_ll;

        public ViewHolder(View convertView) {
            findViews(convertView);
            format();
        }

        private void findViews(View convertView) {
            nameTV = (TextView) convertView.findViewById(R.id.tv_item_name);
            tv_item_ll = (LinearLayout) convertView
                    .findViewById(R.id.tv_item_ll);
        }

        private void format() {
            // Equal padding of computeWidth(5) on all four sides keeps the cells evenly spaced.
            tv_item_ll.setPadding(ScreenAdapter.getIntance().computeWidth(5),
                    ScreenAdapter.getIntance().computeWidth(5),
                    ScreenAdapter.getIntance().computeWidth(5),
                    ScreenAdapter.getIntance().computeWidth(5));
            formatTxt(nameTV);
        }

        private void formatTxt(TextView txt) {
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontButton());
            txt.setTextColor(activity.getResources().getColor(R.color.common_red));
            // Combining both flags centres the name horizontally and vertically inside the fixed
            // height below.
            txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // The height is fixed at computeWidth(100) pixels, so long names do not make cells
            // taller than their neighbours.
            txt.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(100);
        }

    }
}
