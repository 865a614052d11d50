/*
 * Shows store items as rows with a picture, name, address and red price, and opens a store detail
 * page when a row is tapped. refreshData hands in the list, and getView binds each row through a
 * ViewHolder that is sized once at inflation. A fresh click listener made on each bind carries
 * that row's bean to the tap handler.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.activity.StoreXiangQingActivity;
import com.branedor.school.bean.StoreBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

public class ChuangKeXIangMuAdapter extends BaseAdapter {
	private List<StoreBean> beans = new ArrayList<StoreBean>();
	private Activity activity;

	public ChuangKeXIangMuAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Null or empty input is only logged and the current rows stay; a non-empty list is used as it
	 * is, without copying.
	 */
	public void refreshData(List<StoreBean> datas) {
		if (datas != null && datas.size() > 0) {
			beans = datas == null ? new ArrayList<StoreBean>() : datas;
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
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnItemClickListener onClickListener = new OnItemClickListener(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sch_item_chuangke_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final StoreBean data = beans.get(position);
		viewHolder.nameTxt.setText(data.getName());
		viewHolder.addressTxt.setText(ResFileUtil.getStringByResId(R.string.sch_storeList_address,data.getAddress()));
		// The price is wrapped in a font tag using common_red and inserted into the
		// sch_storeList_price format string, then Html.fromHtml turns it into styled text.
		viewHolder.pricetTxt.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.sch_storeList_price, setContent(activity.getResources().getColor(R.color.common_red),
				String.valueOf(data.getPrice())))));
		// picurls is passed whole as a single image URL.
		LayoutUtil.formatNetworkImageView(viewHolder.img, data.getPicurls(),R.drawable.sch_course_flash_default);
		onClickListener.setData(data);
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}
	/**
	 * 设置内容颜色
	 */
	private String setContent(int color1,String content) {
		// The color int is concatenated in decimal, so for a price of 99 the result is a font tag
		// whose color attribute is that decimal number and whose text is 99.
		String html = "<font color=" + color1 + ">" + content + "</font>";
		return html;
	}
	
	private final class OnItemClickListener implements OnClickListener {
		private StoreBean bean;
		private int position = -1;

		public OnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Taps on a row whose bean or shorturl is null do nothing. The short URL goes under
			// the key position, and the page title comes from sch_store_xiangqing.
			if (bean != null && bean.getShorturl() != null) {
				Intent intent = new Intent(activity, StoreXiangQingActivity.class);
				intent.putExtra("title", activity.getResources().getString(R.string.sch_store_xiangqing));
				intent.putExtra("position", bean.getShorturl());
				activity.startActivity(intent);
			}
		}

		public void setData(StoreBean data) {
			bean = data;
		}
	}
	
	class ViewHolder {
		private NetworkImageView img;
		private LinearLayout itemContainer,content;
		private TextView nameTxt,addressTxt,pricetTxt;

		public ViewHolder(View convertView) {
			findViews(convertView);
			format();
		}

		private void findViews(View convertView) {
			content = (LinearLayout) convertView.findViewById(R.id.chuangke_content);
			itemContainer = (LinearLayout) convertView.findViewById(R.id.chuangke_Container);
			nameTxt = (TextView) convertView.findViewById(R.id.chuangke_name);
			addressTxt = (TextView) convertView.findViewById(R.id.chuangke_address);
			pricetTxt = (TextView) convertView.findViewById(R.id.chuangke_price);
			img =(NetworkImageView) convertView.findViewById(R.id.chuangke_img);
		}

		private void format() {
			int padding = ScreenAdapterProxy.getAppDefaultMargin();
			itemContainer.setPadding(padding, padding, padding, padding);
			formatTxt(nameTxt);
			formatTxt(addressTxt);
			formatTxt(pricetTxt);
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)img.getLayoutParams();
			// The picture is 500 design units tall, scaled by screen width; its width is left to
			// the layout file.
			int h = ScreenAdapter.getIntance().computeWidth(500);
			lp1.height=h;
			img.setLayoutParams(lp1);
			// lp2 and the object changed on the next line are the same instance, so
			// setLayoutParams applies the price's 250-unit left margin.
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)pricetTxt.getLayoutParams();
			((MarginLayoutParams) pricetTxt.getLayoutParams()).leftMargin = ScreenAdapter.getIntance().computeWidth(250);
			pricetTxt.setLayoutParams(lp2);
		}
		
		/**
		 * Each text field gets the button font size in pixels, the default margin as left padding,
		 * and black text.
		 */
		private void formatTxt(TextView txt){
			int txtSize = ScreenAdapterProxy.getFontButton();
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
			txt.setTextColor(activity.getResources().getColor(R.color.common_black));
		}
	}
}
