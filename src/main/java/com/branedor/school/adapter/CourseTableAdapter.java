/*
 * Shows a list of courses. Each row has a rounded cover image, loaded through Universal Image
 * Loader, and a label, and a tap on the row's inner layout opens CourseDetailActivity with the
 * course id. The constructor sets up the shared ImageLoader and the display options that getView
 * passes on every bind. refreshData swaps in a new list and asks for a redraw. getView reuses
 * recycled rows through ViewHolder, whose sizing runs once per inflated row, and gives each bind a
 * fresh click listener tied to that row's bean.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.smile.screenadapter.ScreenAdapter;
import com.smile.screenadapter.utils.ActivityUtils;
import com.branedor.school.R;
import com.branedor.school.activity.CourseDetailActivity;
import com.branedor.school.bean.UserCourceBean;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;

import java.util.ArrayList;
import java.util.List;

/**
 *description 课程列表
 */
public class CourseTableAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before any refreshData call; later it is replaced by
	 * reference, never copied.
	 */
	private List<UserCourceBean> beans = new ArrayList<UserCourceBean>();
	private Activity activity;
	/**
	 * Built once in the constructor and shared by every displayImage call in getView.
	 */
	private DisplayImageOptions options;

	public CourseTableAdapter(Activity context) {
		super();
		this.activity = context;
		// The ImageLoader singleton is initialized here with default settings, so this constructor
		// must run before getView asks it to display anything.
		ImageLoaderConfiguration  config = ImageLoaderConfiguration.createDefault(activity);
		ImageLoader.getInstance().init(config);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
		// of cached covers. The corner radius uses the same scaled value, 166, that sets the
		// image's side length in ViewHolder.format.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new RoundedBitmapDisplayer(ScreenAdapter.getIntance()
								.computeWidth(166))).build();
	}
	
	public void refreshData(List<UserCourceBean> datas) {
		// A null or empty list is logged and ignored, so the rows already shown stay on screen;
		// this method offers no way to clear the list.
		if (datas == null || datas.size() <= 0) {
			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
			return;
		}
		// By here datas is non-null, so the caller's list itself becomes the backing list, and
		// later changes the caller makes to it are seen by getCount and getView.
		beans = datas == null ? new ArrayList<UserCourceBean>() : datas; 
		notifyDataSetChanged();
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
		// Ids are just positions, so they do not stay stable across refreshData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View mView = null;
		// A recycled row already carries its ViewHolder in its tag, so view lookups and sizing
		// happen only once per inflated row.
		if (convertView != null) {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		} else {
			mView = View.inflate(activity, R.layout.sch_item_coursetable_list, null);
			holder = new ViewHolder(mView);
			mView.setTag(holder);
		}

		UserCourceBean data = beans.get(position);
		
		// Runs on every bind, recycled rows included, so each bind hands the image view the URL of
		// the current bean.
		ImageLoader.getInstance().displayImage(data.getPicurl(), holder.itemCourseTableList_img, options);

		holder.itemCourseTableList_tv_content.setText(data.getLabel());
		// A new listener per bind captures this position's bean; reusing an old listener on a
		// recycled row would open the course the row showed before. The listener goes on
		// courseTable_ll, so taps elsewhere in the row are not handled here.
		OnItemClickListener itemClickListener = new OnItemClickListener(data);
		holder.courseTable_ll.setOnClickListener(itemClickListener);
		return mView;
	}

	
	/**
	 * Opens the course detail screen for the one bean it was built with.
	 */
	private final class OnItemClickListener implements OnClickListener {
		private UserCourceBean bean;

		public OnItemClickListener(UserCourceBean bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// Logger takes a null message too, so a bean without a video url still opens the detail.
			Logger.e("charge", bean.getVideourl());
			Bundle bundle = new Bundle();
			// The detail screen receives the course id under courseId and a fixed showleft of 1.
			bundle.putInt("courseId", bean.getCourseid());
			bundle.putInt("showleft", 1);
			ActivityUtils.jumpTo(activity, CourseDetailActivity.class, false,
					bundle);
		}
	}

	/**
	 * Holds the row's child views and applies screen-scaled sizes, colors and margins once, when
	 * the row is inflated.
	 */
	class ViewHolder {

		private LinearLayout courseTable_ll, item_courseTable_ll,itemContainer;
		
		private TextView itemCourseTableList_tv_content,  itemCourseTableList_tv;
		private Button itemCourseTableList_btn;
		private ImageView itemCourseTableList_img,itemCourseTableList_iv;

		public ViewHolder(View convertView) {

			findViews(convertView);

			// format runs after findViews because it reads the layout params of the views found
			// there.
			format();
		}

		private void findViews(View convertView) {
			item_courseTable_ll = (LinearLayout) convertView
					.findViewById(R.id.item_courseTable_ll);
			itemContainer = (LinearLayout) convertView
					.findViewById(R.id.itemCourseTable_Container);

			courseTable_ll = (LinearLayout) convertView
					.findViewById(R.id.courseTable_ll);

			itemCourseTableList_tv_content = (TextView) convertView
					.findViewById(R.id.itemCourseTableList_tv_content);
			itemCourseTableList_tv = (TextView) convertView
					.findViewById(R.id.itemCourseTableList_tv);
			itemCourseTableList_btn = (Button) convertView
					.findViewById(R.id.itemCourseTableList_btn);

			itemCourseTableList_img = (ImageView) convertView
					.findViewById(R.id.itemCourseTableList_img);
			itemCourseTableList_iv = (ImageView) convertView
					.findViewById(R.id.itemCourseTableList_iv);
		}

		private void format() {
			itemCourseTableList_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenAdapterProxy.getFontSmall());
			itemCourseTableList_tv.setTextColor(activity.getResources()
					.getColor(R.color.multi_light_red));
			itemCourseTableList_tv.setPadding(ScreenAdapter.getIntance()
					.computeWidth(10), 0, ScreenAdapter.getIntance()
					.computeWidth(20),0);
			
			// The small icon is a square of scaled 35 on each side.
			itemCourseTableList_iv.getLayoutParams().height = ScreenAdapter
					.getIntance().computeWidth(35);
			itemCourseTableList_iv.getLayoutParams().width = ScreenAdapter
					.getIntance().computeWidth(35);
			
			
			formatTxt(itemCourseTableList_tv_content);

			itemCourseTableList_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenAdapter.getIntance().computeWidth(24));
			itemCourseTableList_btn.setTextColor(activity.getResources()
					.getColor(R.color.multi_light_red));
			// The button gets the app's default margin above and a scaled 10 below, with a fixed
			// scaled size of 120 wide by 40 high.
			int headMargin = ScreenAdapterProxy.getAppDefaultMargin();
			((MarginLayoutParams) itemCourseTableList_btn.getLayoutParams())
					.setMargins(0, headMargin, 0, ScreenAdapter.getIntance()
							.computeWidth(10));
			itemCourseTableList_btn.getLayoutParams().height = ScreenAdapter
					.getIntance().computeWidth(40);
			itemCourseTableList_btn.getLayoutParams().width = ScreenAdapter
					.getIntance().computeWidth(120);

			// The cover is a scaled 166 square, which matches the radius passed to
			// RoundedBitmapDisplayer in the constructor. Its scaled margins are 40 on the left, 20
			// on the right and 8 on top and bottom.
			itemCourseTableList_img.getLayoutParams().height = ScreenAdapter
					.getIntance().computeWidth(166);
			itemCourseTableList_img.getLayoutParams().width = ScreenAdapter
					.getIntance().computeWidth(166);

			((MarginLayoutParams) itemCourseTableList_img.getLayoutParams())
					.setMargins(ScreenAdapter.getIntance().computeWidth(40),
							ScreenAdapter.getIntance().computeWidth(8),
							ScreenAdapter.getIntance().computeWidth(20),
							ScreenAdapter.getIntance().computeWidth(8));

		}


		/**
		 * Makes the label title-size black text and removes any padding the layout gave it.
		 */
		private void formatTxt(TextView txt) {
			int txtSize = ScreenAdapterProxy.getFontTitle();
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			txt.setPadding(0, 0, 0, 0);
			txt.setTextColor(activity.getResources().getColor(
					R.color.common_black));
		}
	}

}
