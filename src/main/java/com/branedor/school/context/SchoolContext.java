/*
 * Process-wide mutable state held in public static fields: the application context, screen
 * measurements, the current user's profile, server version data, an index string, an add time and
 * a cache size. Nothing guards concurrent access. -1 or null marks a value not yet loaded; for
 * example, userId stays -1 until SchoolApplication restores a saved id.
 */
package com.branedor.school.context;

import android.content.Context;

public class SchoolContext {

	/** Application Context */
	public static Context appContext = null;
	/** 设备 * */
	public static int screenWidth = -1;
	public static int screenHeight = -1;
	public static int screenStatusHeight = -1;
	public static int screenTitleHeight = -1;
	public static int screenContentHeight = -1;
	
	/** 用户信息 **/
	public static String userNickName = null;
	public static String userPhone = null;
	public static String userPwd = null;
	
	public static int userId = -1;
	public static String userAvatar = null;
	public static int userCoin = -1;
	public static int userFollowcount = -1;
	public static long userViewcount = -1;
	public static int userIsTodyCheckin = -1;
	public static int userScore = -1;
	public static int cityId = -1;
	
	public static String userprofile = "";
	public static String qq = "";
	public static String weibo = "";
	public static String wechart = "";
	
	public static int serviceVersion = -1;
	public static String serviceDownloadUrl = "";
	
	/**id 名字索引*/
	public static String index = "";
	
	public static long addTime = 0;
	/**
	 * 渠道标识
	 */
	public static final String APK_ID = "apk_id";
	/**
	 * 缓存
	 */
	public static double cache = 0;
	
	/**
	 * 用户是否登录
	 * 
	 */
	public static boolean isLogin = false;
}
