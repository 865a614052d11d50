/*
 * Lists the user's courses: refreshData swaps in a list of UserCourceBean and redraws. getView
 * fills a recycled sch_item_course_list row with the name, a video count string, a category line
 * with the label in red, and the course image. Clicking a row starts AddCourseActivity for a
 * result, passing the course id and name. The ViewHolder finds and styles the views once per
 * inflated row, so getView writes only per-row content.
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
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.AddCourseActivity;
import com.branedor.school.bean.UserCourceBean;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程的Adapter
 * 
 */
public class MyCourceAdapter extends BaseAdapter {

	private Activity activity;

	private List<UserCourceBean> beans = new ArrayList<UserCourceBean>();

	public MyCourceAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新数据
	 * 
	 * @param datas
	 */
	public void refreshData(List<UserCourceBean> datas) {
		// A null or empty list only logs a warning and keeps the rows already shown.
		if (datas == null || datas.size() <= 0) {

			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
			return;
		}

		// The caller's list is stored itself, not copied.
		this.beans = datas == null ? new ArrayList<UserCourceBean>() : datas;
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
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.sch_item_course_list, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserCourceBean data = beans.get(position);

		viewHolder.nameTxt.setText(data.getName());
		// The view count is turned into a string and passed as the format argument of
		// sch_mycourse_videocount through ResFileUtil.
		viewHolder.videocountTxt.setText(ResFileUtil.getStringByResId(
				R.string.sch_mycourse_videocount, String.valueOf(data.getViewcount())));
		// setContent wraps the label in a font tag whose color is the int value of common_red,
		// e.g. label A gives <font color=N>A</font>. That string fills sch_mycourse_category, and
		// Html.fromHtml renders the markup.
		viewHolder.categoryTxt.setText(Html.fromHtml(ResFileUtil
				.getStringByResId(R.string.sch_mycourse_category,setContent(activity.getResources().getColor(R.color.common_red),  data.getLabel()))));
		// The image comes from getPicurl, with sch_course_flash_default as the default drawable.
		LayoutUtil.formatNetWorkCourseList(viewHolder.img,
				data.getPicurl(), R.drawable.sch_course_flash_default);
		
		// A fresh listener per call is bound to this row's bean, so a recycled row opens the
		// course it now shows.
		onClickListener.setData(data);
		convertView.setOnClickListener(onClickListener);

		return convertView;
	}

	class ViewHolder {

		private LinearLayout itemContainer;// 整个课程面板

		private NetworkImageView img;// 课程图片
		private TextView nameTxt;// 课程名称
		private TextView videocountTxt;// 课程视频数
		private TextView categoryTxt;// 课程类别

		public ViewHolder(View convertView) {
			// findViews must run before format, which uses the fields it fills.
			findViews(convertView);
			format();
		}

		private void findViews(View convertView) {
			this.nameTxt = (TextView) convertView
					.findViewById(R.id.itemCourseList_name);
			this.categoryTxt = (TextView) convertView
					.findViewById(R.id.itemCourseList_category);
			this.videocountTxt = (TextView) convertView
					.findViewById(R.id.itemCourseList_videocount);
			this.img = (NetworkImageView) convertView
					.findViewById(R.id.itemCourseList_img);
			this.itemContainer = (LinearLayout) convertView
					.findViewById(R.id.itemCourseList_Container);
		}

		/**
		 * 格式化控件
		 */
		private void format() {
			int padding = ScreenAdapterProxy.getAppDefaultMargin();
			itemContainer.setPadding(padding, padding, padding, padding);

			// 标题
			formatTxt(nameTxt);
			// 类别
			formatTxt(categoryTxt);
			// 视频数
			formatTxt(videocountTxt);
			// The title size replaces the button size that formatTxt just gave nameTxt, so this
			// line must come after those calls.
			nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapterProxy.getFontTitle());
		}

		private void formatTxt(TextView txt) {
			int txtSize = ScreenAdapterProxy.getFontButton();
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
			txt.setTextColor(activity.getResources().getColor(
					R.color.common_black));
		}
	}
	
	 private String setContent(int color1, String content) {
		    String html="<font color=" + color1 + ">" + content + "</font>";
		    return html;
		  }
	
	private final class OnItemClickListener implements android.view.View.OnClickListener{
		
		private UserCourceBean bean;
		
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Passes courseId as an int and courseName as a string, with
			// Constant.RequestCode.Schedule_addCourse as the request code.
			bundle.putInt("courseId", bean.getCourseid());
			bundle.putString("courseName", bean.getName());
			ActivityUtils.jumpToForResult(activity, AddCourseActivity.class, false, Constant.RequestCode.Schedule_addCourse,bundle);
		}
		
		public void setData(UserCourceBean data){
			bean=data;
		}
	}

}
