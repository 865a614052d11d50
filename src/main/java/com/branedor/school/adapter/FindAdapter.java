/*
 * Lists article comments. Each row shows the commenter's nickname, the comment text and a round
 * avatar loaded through LayoutUtil. The list comes from either the two-argument constructor or
 * refreshData. getView binds it into rows built from item_news_detail and recycles rows through a
 * ViewHolder that sets the avatar size and name font once per inflated row.
 */
package com.branedor.school.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.bean.ArticleCommentBean;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *description 发现Adapter
 */
public class FindAdapter extends BaseAdapter {

	/**
	 * Stays the empty list until data is given, so getCount returns 0.
	 */
	private List<ArticleCommentBean> beans = new ArrayList<ArticleCommentBean>();
	private Activity activity;

	public FindAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A null or empty list leaves beans as the empty list; otherwise the caller's list is kept by
	 * reference.
	 */
	public FindAdapter(Activity activity, List<ArticleCommentBean> datas) {
		this.activity = activity;
		if (datas != null && datas.size() > 0) {
			beans = datas;
		}
	}
	
	public void refreshData(List<ArticleCommentBean> datas) {
		// A null or empty list is logged and skipped, leaving the current rows in place.
		if (datas == null || datas.size() <= 0) {
			Logger.w("netdata", "数据为空");
			return;
		}
		beans = datas == null ? new ArrayList<ArticleCommentBean>() : datas; 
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View mView = null;

		OnItemClickListener onClickListener = new OnItemClickListener(position);
		// Only a freshly inflated row gets a new ViewHolder; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			mView = View.inflate(activity, R.layout.item_news_detail, null);
			holder = new ViewHolder(mView);
			mView.setTag(holder);
		} else {
			mView = convertView;
			holder = (ViewHolder) mView.getTag();
		}
		
		ArticleCommentBean bean = beans.get(position);
		holder.tvName.setText(bean.getNickname());
		holder.tvConect.setText(bean.getContent());

		LayoutUtil.formatNetworkImageViewThumbHeadSmall(holder.headImg,
				bean.getAvatar(), R.drawable.ic_launcher);

		onClickListener.setData(bean);

		return mView;
	}

	private final class OnItemClickListener implements OnClickListener {
		private int position = -1;
		private ArticleCommentBean bean;

		public OnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
		}

		public void setData(ArticleCommentBean data) {
			bean = data;
		}
	}

	class ViewHolder {

		private TextView tvName, tvConect;
		private RoundImageView headImg;

		public ViewHolder(View convertView) {

			findViews(convertView);

			format();
		}

		private void findViews(View convertView) {

			tvName = (TextView) convertView.findViewById(R.id.newsDetail_nickName);
			tvConect = (TextView) convertView.findViewById(R.id.newsDetail_connect);
			headImg = (RoundImageView) convertView.findViewById(R.id.newsDetail_img);
		}

		private void format() {

			// The avatar is a scaled 112 square with twice the default margin on its left and the
			// default margin on the other sides. With a default margin of 10, for example, it sits
			// 20 in from the left edge.
			int headMargin = ScreenAdapterProxy.getAppDefaultMargin();
			headImg.getLayoutParams().height = ScreenAdapter.getIntance()
					.computeWidth(112);
			headImg.getLayoutParams().width = ScreenAdapter.getIntance()
					.computeWidth(112);
			
			((MarginLayoutParams) headImg.getLayoutParams()).setMargins(
					headMargin*2,
					headMargin,
					headMargin,
					headMargin);
			// The nickname uses the content font size and is pushed down by the default margin,
			// which lines it up with the avatar's top margin.
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenAdapterProxy.getFontContent());
			((MarginLayoutParams) tvName.getLayoutParams())
					.topMargin = headMargin;
		}


		private void formatTxt(TextView txt) {
			int txtSize = ScreenAdapterProxy.getFontButton();
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			txt.setPadding(ScreenAdapterProxy.getAppDefaultMargin(), 0, 0, 0);
			txt.setTextColor(activity.getResources().getColor(
					R.color.common_black));
		}
	}

}
