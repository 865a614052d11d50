/*
 * Feeds a list of two header rows, each followed by a section of courses: a "热门" header at
 * position 0, the hot courses, a "推荐" header, then the recommended courses. beans holds hot
 * courses followed by recommended ones, and each refresh method replaces only its own segment.
 * getView decides between a header and a course row by comparing position with hotCourses.size() +
 * 1. A header tap opens CoureListActivity for that course type, and a course tap opens
 * CourseDetailActivity with the course id.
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
import com.branedor.school.activity.CoureListActivity;
import com.branedor.school.activity.CourseDetailActivity;
import com.branedor.school.bean.CourceBean;
import com.branedor.school.util.Enums;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门排行
 */
public class CourceHotAdapter extends BaseAdapter {

	/* 字段 */
	private Activity activity;
	/**
	 * Invariant: the first hotCourses.size() entries are hot courses and the rest are recommended
	 * courses.
	 */
	private List<CourceBean> beans = new ArrayList<CourceBean>();
	/**
	 * Null until the first refresh. Several methods replace a null value with an empty list before
	 * doing position arithmetic.
	 */
	private List<CourceBean> hotCourses = null;
	private List<CourceBean> recommendCourses = null;

	public CourceHotAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 传入数据,刷新adapter,notifydatasetchanged()
	 * 
	 * @param datas
	 */
	public void refreshHotData(List<CourceBean> datas) {
		if (datas != null) {
			// The earlier hot courses, at the head of beans, give way to the new ones.
			this.beans.subList(0, this.hotCourses == null ? 0 : this.hotCourses.size()).clear();
			this.hotCourses = datas;
			this.beans.addAll(0, this.hotCourses);
			notifyDataSetChanged();
		} else {
			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
		}
	}

	/**
	 * Null only logs a warning and leaves beans unchanged.
	 */
	public void refreshRecommendData(List<CourceBean> datas) {
		if (datas != null) {
			this.recommendCourses = datas;

			if (this.hotCourses == null) {
				this.hotCourses = new ArrayList<CourceBean>();
			}

			// Recommended courses replace whatever follows the hot courses; if the hot list is
			// still null it is replaced with an empty one, so they go at index 0.
			this.beans.subList(hotCourses.size(), this.beans.size()).clear();
			this.beans.addAll(hotCourses.size(), this.recommendCourses);
			notifyDataSetChanged();
		} else {
			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
		}
	}

	/**
	 * 注意！！！！！，我们把热门标题当成了一个数据
	 */
	@Override
	public int getCount() {
		// For example, three hot and two recommended courses give seven rows. Empty data still
		// gives two header rows.
		return beans.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Worked example with two hot courses: positions 1 and 2 map to beans 0 and 1, position 3
		// is the second header, and position 4 maps to beans 2. Header positions come back boxed
		// as Integer.
		if (hotCourses == null) {
			hotCourses = new ArrayList<CourceBean>();
		}
		// Header positions return their own position. Other positions index beans less the
		// headers before them: one before a hot course, two before a recommended one.
		return position == 0 ? position
				: position == hotCourses.size() + 1 ? position : beans
						.get(position <= hotCourses.size() ? position - 1 : position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new listener bound to this position is created on every bind. Only course rows also
		// get a bean.
		OnItemClickListener onClickListener = new OnItemClickListener(position);

		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sch_item_course_hot,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Guarantees a non-null list before the header position is computed.
		if (this.hotCourses == null) {
			this.hotCourses = new ArrayList<CourceBean>();
		}

		// 处理title热门|| 推荐
		if (position == 0) {
			viewHolder.content.setVisibility(View.GONE);// 隐藏内容
			viewHolder.titleRecommend.setVisibility(View.GONE);// 隐藏标题推荐
			viewHolder.titleHot.setVisibility(View.VISIBLE);// 热门标题显示
			viewHolder.titleHot.setText("热门");// 热门标题显示
		} else if (position == hotCourses.size() + 1) {
			viewHolder.content.setVisibility(View.GONE);// 隐藏内容
			viewHolder.titleHot.setVisibility(View.GONE);// 隐藏标题热门
			viewHolder.titleRecommend.setVisibility(View.VISIBLE);// 标题推荐显示
			viewHolder.titleRecommend.setText("推荐");// 标题推荐显示
		} else {
			viewHolder.titleHot.setVisibility(View.GONE);// 隐藏热门标题
			viewHolder.titleRecommend.setVisibility(View.GONE);// 隐藏推荐标题
			viewHolder.content.setVisibility(View.VISIBLE);// 显示内容

			CourceBean data = null;
			if (position > 0 && position < hotCourses.size() + 1) {
				// Reads hotCourses directly. These are the same objects that begin beans.
				data = hotCourses.get(position - 1);
				// 设置数据
				viewHolder.nameTxt.setText(data.getName());
				viewHolder.videocountTxt
						.setText(ResFileUtil
								.getStringByResId(
										R.string.sch_courceList_videocount,
										String.valueOf(data.getVideocount())));

				viewHolder.categoryTxt.setText(Html
						.fromHtml(ResFileUtil
								.getStringByResId(
										R.string.sch_courceList_category,
										setContent(
												activity.getResources().getColor(R.color.common_red), (data.getCategoryName())))));
				// Loads picurl into the NetworkImageView, with a default drawable.
				LayoutUtil.formatNetWorkCourseList(viewHolder.img, data.getPicurl(), R.drawable.sch_course_flash_default);

				// 添加监听器
				onClickListener.setData(data);
			}
			if (position > hotCourses.size() + 1) {
				if (recommendCourses != null && recommendCourses.size() > 0) {
					// For example, with two hot courses, position 4 maps to recommended course 0.
					data = recommendCourses.get(position - hotCourses.size()
							- 2);
					// 设置数据
					viewHolder.nameTxt.setText(data.getName());
					viewHolder.videocountTxt
							.setText(ResFileUtil
									.getStringByResId(
											R.string.sch_courceList_videocount,
											String.valueOf(data.getVideocount())));

					viewHolder.categoryTxt
							.setText(Html
									.fromHtml(ResFileUtil
											.getStringByResId(
													R.string.sch_courceList_category,
													setContent(
															activity.getResources().getColor(R.color.common_red), (data.getCategoryName())))));
					LayoutUtil.formatNetWorkCourseList(viewHolder.img, data.getPicurl(), R.drawable.sch_course_flash_default);
					// 添加监听器
					onClickListener.setData(data);
				}
			}
		}
		// Set on every bind, so a recycled row never keeps the previous row's listener.
		convertView.setOnClickListener(onClickListener);

		return convertView;
	}
	private String setContent(int color1, String content){
    	// The colour from getColor is inserted as a decimal int inside a font tag, which
    	// Html.fromHtml then parses.
    	String html = "<font color=" + color1 + ">" + content + "</font>";
        return html;
    }
	/**
	 * One layout serves both header and course rows; getView switches between them by visibility.
	 */
	class ViewHolder {
		private LinearLayout content;// 内容
		private LinearLayout itemContainer;// 课程容器
		private TextView titleHot;// 热门
		private TextView titleRecommend;// 推荐
		private TextView nameTxt;// 名称
		private TextView categoryTxt;// 分类
		private TextView videocountTxt;// 视频数
		private NetworkImageView img;
		public ViewHolder(View convertView) {
			findViews(convertView);
			format();
		}

		/**
		 * 查找view
		 * 
		 * @param convertView
		 */
		private void findViews(View convertView) {
			content = (LinearLayout) convertView
					.findViewById(R.id.itemCourseHot_content);
			itemContainer = (LinearLayout) convertView
					.findViewById(R.id.itemCourseHot_Container);
			titleHot = (TextView) convertView
					.findViewById(R.id.itemCourseHot_titleHot);
			titleRecommend = (TextView) convertView
					.findViewById(R.id.itemCourseHot_titleRecommend);
			nameTxt = (TextView) convertView
					.findViewById(R.id.itemCourseHot_name);
			categoryTxt = (TextView) convertView
					.findViewById(R.id.itemCourseHot_category);
			videocountTxt = (TextView) convertView
					.findViewById(R.id.itemCourseHot_videocount);
			img = (NetworkImageView) convertView
					.findViewById(R.id.itemCourseHot_img);

		}

		/**
		 * 格式化布局
		 */
		private void format() {
			LayoutUtil.formatCommonTxt(titleHot);// 热门标题设置格式
			LayoutUtil.formatCommonTxt(titleRecommend);// 推荐标题设置格式
			int padding = ScreenAdapterProxy.getAppDefaultMargin();
			itemContainer.setPadding(padding, padding, padding, padding);
			formatTxt(nameTxt);
			formatTxt(categoryTxt);
			formatTxt(videocountTxt);
			// Runs after formatTxt, so the name uses the title font size instead of the button
			// size.
			nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenAdapterProxy.getFontTitle());
		}

		private void formatTxt(TextView txt) {
			int txtSize = ScreenAdapterProxy.getFontButton();
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
			txt.setTextColor(activity.getResources().getColor(
					R.color.common_black));
		}
	}

	/**
	 * 监听类
	 * 
	 */
	private final class OnItemClickListener implements View.OnClickListener {
		/**
		 * 此处绑定数据
		 */
		private CourceBean bean;
		/**
		 * Set by the constructor and compared with the header positions when the row is clicked.
		 */
		private int position = -1;

		public OnItemClickListener(final int position) {
			this.position = position;
		}

		/**
		 * 这个方法用来获取数据
		 * 
		 * @param data
		 *            传入的对象
		 */
		public void setData(CourceBean data) {
			this.bean = data;
		}

		/***
		 * 在这里处理点击事件
		 */
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// Header taps pass the list name and course type code. Course rows pass only the
			// bean's id.
			if (position == 0) {
				// 热门
				bundle.putString("courceListName", ResFileUtil
						.getStringByResId(R.string.sch_cource_category_hot));
				bundle.putInt("courceListType",
						Enums.CourseType.HOTCOURSE.getCode());
				ActivityUtils.jumpTo(activity, CoureListActivity.class, false,
						bundle);
			} else if (position == hotCourses.size() + 1) {
				// 推荐
				bundle.putString("courceListName", ResFileUtil
						.getStringByResId(R.string.sch_cource_category_recommend));
				bundle.putInt("courceListType",
						Enums.CourseType.RECOMMENDCOURSE.getCode());
				ActivityUtils.jumpTo(activity, CoureListActivity.class, false,
						bundle);
			} else {
				// 跳转到课程详情
				bundle.putInt("courseId", bean.getId());
				ActivityUtils.jumpTo(activity, CourseDetailActivity.class,
						false, bundle);
			}

		}
	}
}
