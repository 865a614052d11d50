/*
 * Shows one teacher's detail page. The teacher id from the launching intent is sent to the server,
 * and the JSON reply fills the nickname, age, weixin, description, avatar, banner and course list.
 * getBundle must read the id before populateData requests it. findViews must build the image
 * options, and formatViews the adapter, before processData uses them. A failed request or a
 * non-success result hides the loading bar and shows a toast instead.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.MingShiXQAdapter;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.bean.TeacherDetailsBean;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ResFileUtil;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

public class MingShiXQActivity extends TitleSecondActivity{

	private TextView mingShiXQ_centerTv;//标题
	private LinearLayout mingShiXQ_ll;//父布局
	private NetworkImageView xiangqingImg;//教师初始图片
	private TextView xiangqingName;//昵称
    private TextView xiangqingAge;//年龄
    private TextView xiangqing_weixin;//微信号
    private TextView xiangqingNeiRong;//内容
    private TextView XQTeacher_gv_name;//头像文字显示框
	private ImageView XQTeacher_iv_head;//头像显示框
	private TextView xiangqing_jianjie;//教师简介头
	private ListView xiangqing_lv;//教师的课程列表
	private ProgressBar mingShiXQ_loading;//加载条
	
	private TitleSecondManager titleSecondManager;//TitleSecond管理器
		
	private DisplayImageOptions options;
	private MingShiXQAdapter mAdapter;

	private int teacherId;
	private String name;
	
	@Override
	protected void getBundle() {
		super.getBundle();
		Intent intent = this.getIntent();
		// The teacher id falls back to 1 when the intent carries no such extra.
		teacherId = intent.getIntExtra("teacherId", 1);
		name = intent.getStringExtra("name");
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		mingShiXQ_centerTv = (TextView) findViewById(R.id.titleSecond_center);
		mingShiXQ_ll = (LinearLayout) findViewById(R.id.mingShiXQ_ll);
		xiangqingImg = (NetworkImageView) findViewById(R.id.xiangqing_img);
		xiangqingName = (TextView) findViewById(R.id.xiangqing_name);
		xiangqingAge = (TextView) findViewById(R.id.xiangqing_age);
		xiangqing_weixin = (TextView) findViewById(R.id.xiangqing_weixin);
		xiangqingNeiRong = (TextView) findViewById(R.id.xiangqing_neirong);
		XQTeacher_gv_name = (TextView) findViewById(R.id.XQTeacher_gv_name);
		XQTeacher_iv_head = (ImageView) findViewById(R.id.XQTeacher_iv_head);
		xiangqing_jianjie = (TextView) findViewById(R.id.xiangqing_jianjie);
		xiangqing_lv = (ListView) findViewById(R.id.xiangqing_lv);
		mingShiXQ_loading = (ProgressBar) findViewById(R.id.mingShiXQ_loading);
		
		// Sets up the shared image loader with default settings each time this screen's views are
		// found. Then prepares options for the round avatar: corners rounded with an
		// adapter-scaled radius of 83 units, memory caching, the RGB_565 pixel format, and the
		// launcher icon when loading fails.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		options = new DisplayImageOptions.Builder()  
		.showImageOnFail(R.drawable.ic_launcher)  
		.cacheInMemory(true)  
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.displayer(new RoundedBitmapDisplayer(ScreenAdapter.getIntance().computeWidth(83))) 
		.build(); 
		
	}
	
	@Override
	protected void formatViews() {
		super.formatViews();
		
		int padding = ScreenAdapterProxy.getAppDefaultMargin();
		mingShiXQ_ll.setPadding(padding, padding, padding, padding);
		
		// processData refreshes this adapter, so it has to exist before a response arrives.
		mAdapter = new MingShiXQAdapter(this);	
	}
	
	
	/**
	 * Requests the details for teacherId, sent as a string; the two listeners below handle success
	 * and failure.
	 */
	@Override
	protected void populateData() {
		/**
		 * 明师详情网络请求
		 */
		ServerProxy.getTeacherDetails(String.valueOf(teacherId),
				new Response.Listener<ResponseResult>() {

					@Override
					public void onResponse(ResponseResult response) {
						// A result of 0 counts as success; any other value shows the server
						// message as a toast and hides the loading bar.
						if(response.getResult() == Constant.OP_SUCCESS)
							processData(response.getResponseResult());
						else {
							mingShiXQ_loading.setVisibility(View.GONE);
							showToast(response.getMessage());
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure hides the loading bar and says so.
						Log.e("onErrorResponse", "失败");
						mingShiXQ_loading.setVisibility(View.GONE);
						showToast("名师详情：异常");
					}
				});
	}
	
	/**
	 * Parses the reply into TeacherDetailsBean and fills the views. Each labelled field is a
	 * string resource filled with the value wrapped in a colored font tag and rendered with
	 * Html.fromHtml. The loading bar is hidden only after everything is filled and the list
	 * adapter is attached.
	 */
	protected void processData(String responseResult) {
		TeacherDetailsBean data = JSON.parseObject(responseResult,
				TeacherDetailsBean.class);
		//昵称
		xiangqingName.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.mingshi_name, 
				setContent(
						getResources().getColor(R.color.common_black),data.getNickname()))));
		// The nickname also fills the head label here and, further down, the title bar.
		XQTeacher_gv_name.setText(data.getNickname());
		XQTeacher_gv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(34));
		ImageLoader.getInstance().displayImage(data.getAvatar(), XQTeacher_iv_head, options);
		// The avatar is made a 180 by 180 unit square, adapter-scaled, and pushed 300 units down
		// from the top.
		XQTeacher_iv_head.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(180);
		XQTeacher_iv_head.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(180);
		// The cast requires the avatar's parent to give margin layout params; formatTv relies on
		// the same for each text view.
		ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) XQTeacher_iv_head.getLayoutParams();
		mLayoutParams.setMargins(0, ScreenAdapter.getIntance().computeWidth(300), 0, 0);
		//title第二层级导航头
		mingShiXQ_centerTv.setText(data.getNickname());
		//年龄
		xiangqingAge.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.mingshi_age, 
				setContent(
						getResources().getColor(R.color.common_black), String.valueOf(data.getAge())))));
		//微信号
		xiangqing_weixin.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.mingshi_weixin, 
				setContent(
						getResources().getColor(R.color.common_black), String.valueOf(data.getWeixin())))));
		//介绍内容
		xiangqingNeiRong.setText(Html.fromHtml(ResFileUtil.getStringByResId(R.string.mingshi_xiagnqing, 
				setContent(
						getResources().getColor(R.color.common_black), data.getDescription()))));
		//图片
		LayoutUtil.formatNetWorkCourseList(xiangqingImg,data.getBanner(),R.drawable.sch_course_flash_default);
		// The banner is sized to 800 by 400 adapter-scaled units after the image is set.
		xiangqingImg.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(400);
		xiangqingImg.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(800);
		
		formatTv(xiangqingName);
		formatTv(xiangqingAge);
		formatTv(xiangqing_weixin);
		formatTv(xiangqingNeiRong);
		formatTv(xiangqing_jianjie);
		
		// The adapter receives the course list before it is attached to the list view.
		mAdapter.refreshData(data.getCourseList());
		xiangqing_lv.setAdapter(mAdapter);
		
		mingShiXQ_loading.setVisibility(View.GONE);
	}
	/**
	 * 设置接口中字体颜色
	 * @param color
	 * @param content
	 * @return
	 */
	private String setContent(int color,String content){
		// The color is the int returned by getColor, written into the tag in decimal form.
		String html = "<font color="+color+">"+content +"</font>";
		return html;
	}
	
	
	/**
	 * Gives a detail text view adapter-scaled margins of 20 units left and right and 10 units top
	 * and bottom. Its text size is 40 units, taken as raw pixels.
	 */
	public void formatTv(TextView tv){
		ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
		mLayoutParams.setMargins(
				ScreenAdapter.getIntance().computeWidth(20), 
				ScreenAdapter.getIntance().computeWidth(10), 
				ScreenAdapter.getIntance().computeWidth(20), 
				ScreenAdapter.getIntance().computeWidth(10));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.getIntance().computeWidth(40));
	}
	
	private Activity getActivity(){
		return MingShiXQActivity.this;
	}
	
	
	
	/**
	 * Creates a new manager on each call and keeps the latest one in titleSecondManager.
	 */
	@Override
	protected TitleSecondManager getTitleStoreManager() {
		titleSecondManager = new TitleSecondManager(getActivity());
		return titleSecondManager;
	}

	/**
	 * The left title action closes this screen after the base class handling.
	 */
	@Override
	protected void onTitleSecondLeftListener() {
		super.onTitleSecondLeftListener();
		getActivity().finish();
	}
	
	@Override
	protected int getLayoutView() {
		return R.layout.sch_activity_homems_xq;
	}
	
	@Override
	protected Class<? extends Activity> getAbsClass() {
		return MingShiXQActivity.class;
	}
}
