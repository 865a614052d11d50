/*
 * Shows a swipeable pager of image URLs passed in through the starting Intent, opened at a chosen
 * page. onCreate reads the list and start index, builds a UrlPagerAdapter over the list, and keeps
 * the title bar text of the form "current / total" in step with the page through the adapter's
 * item-change callback.
 */
package com.branedor.school.util.imagescale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.branedor.school.R;
import com.branedor.school.util.MemoryManager;
import com.branedor.school.util.PromptWindowUtil;

import java.util.List;

public class GalleryUrlActivity extends Activity {

	private TextView titlebar_title;
	private List<String> mphotoList;
	private GalleryViewPager mViewPager;
	
	private int lastIndex;

	private int my_position = 0;
	private List<String> list_imgs; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_galleryurl);
		if (MemoryManager.hasAcailMemory()) {
			PromptWindowUtil.toastContent("您内存不够，不能查看原图");
			finish();
		}
		Intent intent = getIntent();
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		list_imgs = (List<String>) intent.getSerializableExtra("list_img");
		// The start page comes from the "tag" extra and falls back to 0. The title is 1-based, so
		// index 2 of a five-image list reads "3 / 5".
		my_position = intent.getIntExtra("tag", my_position);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(GalleryUrlActivity.this,
				list_imgs);
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				titlebar_title.setText((currentPosition + 1) + " / "
						+ list_imgs.size());
			}
		});
		
		titlebar_title.setText((my_position + 1) + " / " + list_imgs.size());
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(my_position,true);
	}
}
