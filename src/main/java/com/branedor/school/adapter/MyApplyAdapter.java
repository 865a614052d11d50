/*
 * Lists the user's sign-ups: refreshData swaps in a list of UserActivityBean and redraws. getView
 * fills a recycled sch_item_apply_list row with image, title and status text. It then attaches a
 * listener that opens SplendidActivity with that row's bean in a Bundle. The ViewHolder finds and
 * styles the child views once per inflated row, so getView writes only per-row content. Item ids
 * are plain row positions.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.SplendidActivity;
import com.branedor.school.bean.UserActivityBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报名列表的Adapter
 * 
 */
public class MyApplyAdapter extends BaseAdapter {

	private Activity activity;

	private List<UserActivityBean> beans = new ArrayList<UserActivityBean>();

	private String isStatus="报名成功";
	
	public MyApplyAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新数据
	 * 
	 * @param datas
	 */
	public void refreshData(List<UserActivityBean> datas) {
		// A null or empty list only logs a warning and returns, so the rows already shown stay.
		if (datas == null || datas.size() <= 0) {

			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
			return;
		}

		// The caller's list is stored itself, not copied, so later changes to it appear on the
		// next redraw.
		this.beans = datas == null ? new ArrayList<UserActivityBean>() : datas;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.beans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OnItemClickListener onClickListener = new OnItemClickListener();
		
		ViewHolder holder;
		// A recycled view carries the ViewHolder that was set as its tag when it was first
		// inflated.
		if(convertView != null){
		holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = View.inflate(activity, R.layout.sch_item_apply_list,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		UserActivityBean userActivityBean = beans.get(position);
		// getPics() is logged as the message; Logger takes a null value too.
		Logger.e("===", userActivityBean.getPics());
		// The image comes from getPics, with sch_course_flash_default as the default drawable.
		LayoutUtil.formatNetWorkCourseList(holder.itemApplyList_img,
				userActivityBean.getPics(), R.drawable.sch_course_flash_default);
		holder.itemApplyList_name.setText(userActivityBean.getTitle());
		// Only status 0 and 1 have a text. Any other value shows none, not a recycled row's.
		if(userActivityBean.getStatus() == 0){
			holder.itemApplyList_status.setText(R.string.sch_MyApply_succeed	);
		}else if(userActivityBean.getStatus() == 1){
			holder.itemApplyList_status.setText(R.string.sch_MyApply_cancel);
		}else{
			holder.itemApplyList_status.setText("");
		}

		// A new listener per call is bound to this row's bean, so a click on a recycled row goes
		// to the bean now shown.
		onClickListener.setData(userActivityBean);
		convertView.setOnClickListener(onClickListener);
		
		return convertView;
	}

	class ViewHolder {

		private LinearLayout itemContainer;// 整个条目面板
		private NetworkImageView itemApplyList_img;
		private TextView itemApplyList_name;
		private TextView itemApplyList_status;

		public ViewHolder(View convertView) {
			// findViews must run before format, which uses the views it finds.
			findViews(convertView);
			format();
		}

		private void findViews(View convertView) {
			this.itemContainer = (LinearLayout) convertView
					.findViewById(R.id.itemMyApply_Container);
			this.itemApplyList_img = (NetworkImageView) convertView
					.findViewById(R.id.itemApplyList_img);
			this.itemApplyList_name=(TextView)convertView.findViewById(R.id.itemApplyList_name);
			this.itemApplyList_status=(TextView)convertView.findViewById(R.id.itemApplyList_status);
		}

		/**
		 * 格式化控件
		 */
		private void format() {
			int padding = ScreenAdapterProxy.getAppDefaultMargin();
			// Padding on all four sides is the app default margin, given in pixels.
			itemContainer.setPadding(padding, padding, padding, padding);

			// 标题
			formatTxt(itemApplyList_name);
			// 报名状态
			formatTxt(itemApplyList_status);
			// The red status color is set after formatTxt, which would otherwise leave it black.
			itemApplyList_status.setTextColor(activity.getResources().getColor(R.color.common_red));
		}

		private void formatTxt(TextView txt) {
			int txtSize = ScreenAdapterProxy.getFontButton();
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
			txt.setTextColor(activity.getResources().getColor(
					R.color.common_black));
		}
	}
	
	
	private final class OnItemClickListener implements android.view.View.OnClickListener{
		
		private UserActivityBean bean;
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// putSerializable under the key "detail" needs UserActivityBean to be Serializable.
			bundle.putSerializable("detail",bean);
			ActivityUtils.jumpTo(activity, SplendidActivity.class, false, bundle);
		}
		public void setData(UserActivityBean activityBean){
			bean=activityBean;
		}
		
		
	}
	
	

}
