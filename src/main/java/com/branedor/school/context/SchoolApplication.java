/*
 * Application subclass that, when the process creates it, publishes itself as a static singleton
 * and as SchoolContext.appContext. It then starts Volley through RequestManager and keeps the
 * image loader. Last, it opens the private preferences file "userInfoStatus" and copies the saved
 * user profile into SchoolContext's static fields.
 */
package com.branedor.school.context;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.toolbox.ImageLoader;
import com.smile.screenadapter.utils.RequestManager;

public class SchoolApplication extends Application {

	private static SchoolApplication mSchoolApplication;
	public SharedPreferences userInfoSP = null;

	private ImageLoader imageLoader;
	
	/**
	 * Returns null until onCreate has run, because the field is set only there.
	 */
	public static synchronized SchoolApplication getInstance(){
		return mSchoolApplication;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mSchoolApplication  = this;;
		SchoolContext.appContext = this;
		RequestManager.initVolley(this);
		imageLoader = RequestManager.getImageLoader();
		userInfoSP = getSharedPreferences("userInfoStatus", Context.MODE_PRIVATE);
		initUserInfo();
	}
	
	public SharedPreferences getUserInfoSP(){
		return userInfoSP;
	}
	
	public ImageLoader getImageLoader(){
		return imageLoader;
	}
	
	/**
	 * Missing keys fall back to -1 for numbers and "" for text, so after startup the text fields
	 * hold "" instead of their null defaults. userPwd and isLogin are not read here and keep their
	 * defaults.
	 */
	private void initUserInfo(){
		if(userInfoSP != null){
			SchoolContext.userId = userInfoSP.getInt("userId", -1);
			SchoolContext.userAvatar = userInfoSP.getString("avatar", "");
			SchoolContext.userCoin = userInfoSP.getInt("coin", -1);
			SchoolContext.userFollowcount = userInfoSP.getInt("followcount", -1);
			SchoolContext.userIsTodyCheckin = userInfoSP.getInt("isTodyCheckin", -1);
			SchoolContext.userNickName = userInfoSP.getString("nickname", "");
			SchoolContext.userScore = userInfoSP.getInt("score", -1);
			SchoolContext.userViewcount = userInfoSP.getLong("viewcount", -1);
			SchoolContext.userprofile = userInfoSP.getString("userprofile", "");
			SchoolContext.qq = userInfoSP.getString("qq", "");
			SchoolContext.weibo = userInfoSP.getString("weibo", "");
			SchoolContext.wechart = userInfoSP.getString("wechart", "");
			SchoolContext.userPhone = userInfoSP.getString("phone", "");
		}
	}
}
