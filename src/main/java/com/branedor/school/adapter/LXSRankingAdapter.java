/*
 * Feeds a ranking list: refreshData swaps in a list of LXSRankingBean and redraws, and getView
 * turns each bean into a row with avatar, nickname, video count, rank and a gender symbol. Rows
 * are inflated once and then recycled. The ViewHolder finds and sizes the child views when a row
 * is inflated, so getView only writes per-row content. The row position serves both as the item id
 * and as the source of the rank.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.LXSRankingBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.NumberUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜的Adapter
 */
public class LXSRankingAdapter extends BaseAdapter {

	private Activity activity;

	private List<LXSRankingBean> lxsRankingBeans = new ArrayList<LXSRankingBean>();

	public LXSRankingAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 刷新数据
	 * 
	 * @param datas
	 */
	public void rafreshData(List<LXSRankingBean> datas) {
		// A null or empty list only logs a warning and returns, so the rows already shown stay on
		// screen; this method cannot clear the list.
		if (datas == null || datas.size() <= 0) {

			Logger.w("netdata", "HomeActivityAdapter.java--refreshData()--数据为空");
			return;
		}

		// The caller's list is stored itself, not copied, so later changes to it show up on the
		// next redraw.
		this.lxsRankingBeans = datas == null ? new ArrayList<LXSRankingBean>()
				: datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.lxsRankingBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lxsRankingBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// On first use, a row view is inflated and its ViewHolder is kept as the tag; recycled
		// views reuse that holder, so formatting runs once per view.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_lxs_ranking,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LXSRankingBean data = lxsRankingBeans.get(position);

		LayoutUtil.formatNetworkImageViewThumbHeadSmall(viewHolder.userImg,
				data.getAvatar(), R.drawable.avatar_sample_147);

		viewHolder.tvName.setText(data.getNickname());
		viewHolder.tvYueDu.setText("阅读视频" + data.getViewcount() + "个");
		// The rank is position plus one, e.g. position 0 passes "1" to NumberUtil.toChineseCharI,
		// and the result is wrapped as 第…名.
		viewHolder.tvMingCi.setText("第"
				+ NumberUtil.toChineseCharI(String.valueOf(position+1)) + "名");

		// Gender 0 shows ♀; every other value shows ♂.
		if (data.getGender() == 0) {
			viewHolder.tvGender.setText("♀");
		} else {
			viewHolder.tvGender.setText("♂");
		}

		return convertView;
	}

	class ViewHolder {

		private LinearLayout lxs_item;

		private RoundImageView userImg;
		private TextView tvName;
		private TextView tvYueDu;
		private TextView tvMingCi;
		private TextView tvGender;
		private LinearLayout lxs_rl2;

		public ViewHolder(View convertView) {
			// findViews must run first, because formatViews reads the fields it fills.
			findViews(convertView);
			formatViews();
		}

		private void findViews(View convertView) {
			this.lxs_item = (LinearLayout) convertView
					.findViewById(R.id.lxs_item);
			this.userImg = (RoundImageView) convertView
					.findViewById(R.id.lxs_img);
			this.tvName = (TextView) convertView.findViewById(R.id.lxs_name);
			this.tvYueDu = (TextView) convertView
					.findViewById(R.id.lxs_yuedu);
			this.tvMingCi = (TextView) convertView
					.findViewById(R.id.lxs_mingci);
			this.tvGender = (TextView) convertView
					.findViewById(R.id.lxs_gender);
			this.lxs_rl2 = (LinearLayout) convertView
					.findViewById(R.id.lxs_item_rl2);
		}

		/**
		 * 格式化控件
		 */
		private void formatViews() {
			int padding = ScreenAdapterProxy.getAppDefaultMargin();
			// The cast needs lxs_item's layout params to be MarginLayoutParams, which depends on
			// its parent in item_lxs_ranking.
			MarginLayoutParams params = (MarginLayoutParams) lxs_item
					.getLayoutParams();
			params.setMargins(0, padding, 0, padding);
			lxs_item.setPadding(padding, padding, padding, padding);
			formatTxt(tvName);
			formatTxt(tvYueDu);
			formatTxt(tvMingCi);
			formatTxt(tvGender);
			// The avatar is made square, both sides set to the pixel value ScreenAdapter computes
			// from 112.
			int h = ScreenAdapter.getIntance().computeWidth(112);
			userImg.getLayoutParams().height = h;
			userImg.getLayoutParams().width = h;
		}

		private void formatTxt(TextView txt) {
			int txtSize = ScreenAdapterProxy.getFontButton();
			// With COMPLEX_UNIT_PX, the value from getFontButton is used as raw pixels.
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
			txt.setTextColor(activity.getResources().getColor(
					R.color.common_black));
		}
	}

}
