/*
 * Shows each URL in a list as its own full-size page, loaded by a Volley NetworkImageView through
 * the shared image loader. Page removal and page-change notices come from BasePagerAdapter.
 */
package com.branedor.school.util.imagescale;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.smile.screenadapter.utils.RequestManager;

import java.util.List;

/**
 * 每个网络图片地址一页
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private Context mContext;
	/**
	 * The caller's list is kept by reference, so changing it changes getCount; the adapter must
	 * then be told with notifyDataSetChanged.
	 */
	private List<String> mUrls;

	public UrlPagerAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for each page, and returning it lets isViewFromObject match it and
		// destroyItem remove it.
		NetworkImageView imageView = new NetworkImageView(mContext);
		// FIT_CENTER scales the whole image to fit inside the page and keeps its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageUrl(mUrls.get(position),
				RequestManager.getImageLoader());
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}
}
