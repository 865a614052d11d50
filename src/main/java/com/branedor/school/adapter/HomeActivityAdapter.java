/*
 * Feeds the home page list with at most four activity beans. Each row shows a title and the first
 * picture from the bean's comma-separated picture list, and a tap opens SplendidActivity with that
 * bean. Data comes in through the constructor or refreshData, and both go through setData, which
 * copies the list and caps it at four. The constructor given no data fills in four blank beans so
 * the list has rows before loading. getView reuses rows through ViewHolder and binds a fresh click
 * listener on each call.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.SplendidActivity;
import com.branedor.school.bean.HomeBean;
import com.branedor.school.bean.OtherActivityBean;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *description 首页ListView
 */
public class HomeActivityAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Owned by the adapter: setData copies items into it and refreshData clears it, so it is never
	 * the caller's list.
	 */
	private List<OtherActivityBean> beans = new ArrayList<OtherActivityBean>();

	public HomeActivityAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * With a null or empty list, four blank beans are shown as placeholders; a non-empty list is
	 * stored as refreshData stores it.
	 */
	public HomeActivityAdapter(Activity activity, List<OtherActivityBean> datas) {
		this.activity = activity;
		if (datas == null || datas.size() <= 0) {
			for (int i = 0; i < 4; i++) {
				beans.add(new OtherActivityBean());
			}
		} else {
			setData(datas);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void refreshData(List datas) {
		if (datas != null) {

			// The clear is needed because setData appends; without it a refresh would add to the
			// old rows and could go past four.
			if (beans.size() > 0) {
				beans.clear();
			}

			if (datas == null || datas.size() <= 0) {
				Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
				notifyDataSetChanged();
				return;
			}else {
				setData(datas);
				notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * More than four items are cut to the first four; either way they are copied into beans, so
	 * later clear calls leave the caller's list alone.
	 */
	private void setData(List datas){
		// For example, seven items keep the first four, and three items keep all three.
		if (datas.size()>4) {
			for (int i = 0; i < 4; i++) {
				beans.add((OtherActivityBean) datas.get(i));
			}
		}else {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View mView = null;
		OnItemClickListener onClickListener = new OnItemClickListener();
		if (convertView != null) {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		} else {
			mView = View.inflate(SchoolContext.appContext, R.layout.sch_item_home, null);
			holder = new ViewHolder(mView);
			mView.setTag(holder);
		}

		OtherActivityBean activity = beans.get(position);
		
		holder.title.setText(activity.getTitle());
		
		// TextUtils.isEmpty treats null and "" alike, so either shows sch_default. Otherwise only
		// the entry before the first comma is loaded: "a.jpg,b.jpg" loads a.jpg.
		if (TextUtils.isEmpty(activity.getPics())) {
			LayoutUtil.formatNetworkImageViewHome(holder.img, null, R.drawable.sch_default);
		}else {
			String[] pics = activity.getPics().split(",");
			
			LayoutUtil.formatNetworkImageViewHome(holder.img, pics[0], R.drawable.sch_default);
		}
		// The bean is passed to the listener as a HomeBean and is later sent under the
		// newsDetailAct key.
		onClickListener.setData(activity);
		// The listener goes on the whole row, not on an inner view, so a tap anywhere in the row
		// opens the bean.
		mView.setOnClickListener(onClickListener);
		return mView;
	}

	/**
	 * Holds the bean of the row it was last bound to; getView makes a new one per bind, so each
	 * row's tap carries its current bean.
	 */
	private final class OnItemClickListener implements OnClickListener {
		private HomeBean bean;

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("newsDetailAct", bean);
			ActivityUtils.jumpTo(activity, SplendidActivity.class, false,
					bundle);
		}

		public void setData(HomeBean activityBean) {
			bean = activityBean;
		}
	}

	class ViewHolder {

		private NetworkImageView img;
		private LinearLayout itemContainer;
		private TextView  title;

		public ViewHolder(View convertView) {

			findViews(convertView);

			format();
		}

		private void findViews(View convertView) {
			title = (TextView) convertView
					.findViewById(R.id.itemHome_title);
			img = (NetworkImageView) convertView
					.findViewById(R.id.itemHome_img);
			
			itemContainer = (LinearLayout) convertView
					.findViewById(R.id.itemHome_Container);
		}

		/**
		 * The title uses the content font size in black, with a scaled 5 above it and a scaled 20
		 * below.
		 */
		private void format() {
			int txtSize = ScreenAdapterProxy.getFontContent();
			int paddingMargin = ScreenAdapter.getIntance().computeWidth(5);
			int paddingBottomMargin = ScreenAdapter.getIntance().computeWidth(20);
			
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			title.setTextColor(activity.getResources().getColor(R.color.common_black));
			((MarginLayoutParams) title.getLayoutParams())
			.topMargin = paddingMargin;
			((MarginLayoutParams) title.getLayoutParams())
			.bottomMargin = paddingBottomMargin;
		}
	}

	private String setContent(int color, String content) {
		String temp = "<font color=" + color + ">" + content + "</font>";
		return temp;
	}
}
