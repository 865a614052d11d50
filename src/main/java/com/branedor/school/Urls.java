/*
 * Holds the server addresses the app calls as string constants, all built once when the class is
 * first loaded. Because isTest is true, the first static block copies test into BASE, and every
 * share and API constant is BASE followed by a fixed path. test comes from the school.server
 * system property, falling back to a built-in host. The two upload addresses read the same
 * property on their own, so when it is set they share its host, and when it is unset each falls
 * back to its own default rather than to BASE.
 */
package com.branedor.school;

public class Urls {
	/**
	 * Only decides whether the first static block copies test into BASE; with it false, BASE stays
	 * empty and every constant built from it is a bare path such as /api/user/account/login.
	 */
	private static boolean isTest = true;
	/**
	 * Read once at class load, so setting the school.server property later moves none of the
	 * constants.
	 */
	private static String test = System.getProperty("school.server", "http://203.0.113.10:18084");
	/**
	 * Built from the property directly rather than from BASE, so it ignores isTest; the same holds
	 * for update_phots1 below.
	 */
	public static final String update_phots = System.getProperty("school.server", "http://files.example") + "/api/upload.ashx";
	public static final String update_phots1 = System.getProperty("school.server", "http://media.example") + "/api/v1/picture/upload";

	/**
	 * Must be filled before the blocks below read it; Java runs static initializers in source
	 * order, so the block that sets it has to stay above every block that concatenates it.
	 */
	private static String BASE = "";
	// h5主页
	// -分享-活动
	public static final String share_act;
	/**
	 * Each share link ends with ?id=, so a caller appends the item id to finish the query; for
	 * example id 42 gives BASE + /h5/share/activity?id=42.
	 */
	public static final String share_article;
	public static final String share_news;
	public static final String share_headLine;
	static {
		if (isTest) {
			BASE = test;
		}

		share_act = BASE + "/h5/share/activity?id=";
		share_article = BASE + "/h5/share/article?id=";
		share_news = BASE + "/h5/share/news?id=";
		share_headLine = BASE + "/h5/share/notice?id=";
	}
	// 公共接口
	// -登录接口
	public static final String user_login;
	/**
	 * These fields are final with no value, so each must be assigned exactly once in a static
	 * block; adding a field here without assigning it below fails to compile.
	 */
	public static final String loginThirdGetUserInfo;
	public static final String loginThirdTemRegister;
	public static final String bangding;
	// 检查升级接口
	public static final String checkUpdateApk;
	// -注册接口
	public static final String user_register;
	// -重置密码接口
	public static final String user_setNewPwd;

	// 课程
	public static final String getCourceCategoryList;
	public static final String getCourceListByCategoryId;
	public static final String getCourseSearchByKeyWord;
	public static final String getCourceRecommendList;
	public static final String getVideoFollow;
	public static final String getCourceAdList;
	public static final String getCourceHotList;
	public static final String getCourceDetail;
	public static final String addWatchFinishLog;

	// 最头条
	public static final String getHeadLineList;
	public static final String getHeadLineXiangQing;

	// 新闻
	public static final String getNewsXiangQing;

	// 活动
	public static final String getActivityList;
	public static final String getActivityAppoint;

	// banner
	public static final String getHomeBanner;

	// 新闻
	public static final String getNewsList;
	public static final String getNewsFollow;
	public static final String getNewsAddComment;
	public static final String getNewsCommentList;

	// 社区接口
	// 帖子分类
	public static final String getArticleTypeList;
	// 发表帖子
	public static final String getArticleAdd;
	// 点赞、取消赞
	public static final String getArticleAppoint;
	// 点赞首页头条
	public static final String getHeadLineAppoint;
	// 帖子评论
	public static final String getArticleCommentAdd;
	// 帖子列表
	public static final String getArticleList;
	// 查页面评论列表
	public static final String getArticleCommentByArticleId;
	// 帖子详情
	public static final String getArticleDetail;

	// 商城
	public static final String getProductCategoryList;
	public static final String getProductListByCategoryId;
	public static final String getProductListByHot;
	public static final String getProductSearchByKeyWord;

	// 个人中心
	public static final String updateUserInfo;
	public static final String userAddFeedBack;
	public static final String getUserActivityList;
	public static final String userCheckIn;
	public static final String getScoreloglist;
	public static final String getUserCource;
	public static final String getVedioListByCourseId;
	public static final String getAddUserCource;
	public static final String getUserSchduleList;
	public static final String deleteUserSchduleRecord;

	public static final String getLXSRanking;
	public static final String getMingShi;
	public static final String getWoMen;
	public static final String getXieYi;
	public static final String getTopTeacher;
	public static final String getTeacherDetails;
	public static final String getAllTeacher;
	public static final String getCity;
	public static final String getBuyClass;
	public static final String getBuy;
	public static final String createorder;
	public static final String getShengList;
	public static final String getCityList;
	public static final String getQuList;
	public static final String getSchoolList;
	public static final String getNianJiList;
	public static final String xiuGai;
	public static final String getUserInfo;
	// 支付宝回调
	public static final String zhifubao;
	public static final String zhifubaoKey;

	static {
		// Runs after the first static block, so BASE already holds its final value here; the order
		// of assignments inside this block does not matter, since none of them reads another.
		checkUpdateApk = BASE + "/api/common/getVersion";
		user_login = BASE + "/api/user/account/login";
		loginThirdGetUserInfo = BASE + "/api/account/openconnect/getAccountInfo";
		loginThirdTemRegister = BASE + "/api/account/openconnect/regByOpenconnect";

		bangding = BASE + "/api/account/openconnect/binding";
		user_register = BASE + "/api/user/account/register";
		user_setNewPwd = BASE + "/api/user/account/setNewPwd";
		getCourceCategoryList = BASE + "/api/couse/category/list";
		getCourceListByCategoryId = BASE + "/api/course/listByCategory";
		getCourseSearchByKeyWord = BASE + "/api/course/search";
		getCourceRecommendList = BASE + "/api/course/recomand/list";
		getVideoFollow = BASE + "/api/course/video/follow";
		getCourceAdList = BASE + "/api/course/ad/list";
		getCourceHotList = BASE + "/api/course/hot/list";
		getCourceDetail = BASE + "/api/course/detail";
		addWatchFinishLog = BASE + "/api/course/addWatchLog";
		getHeadLineList = BASE + "/api/home/notice/list";
		getHeadLineXiangQing = BASE + "/api/home/notice/detail";
		getNewsXiangQing = BASE + "/api/news/detail";
		getActivityList = BASE + "/api/activity/get";
		getActivityAppoint = BASE + "/api/activity/appoint";
		getHomeBanner = BASE + "/api/home/ad/list";
		getNewsList = BASE + "/api/news/get";
		getNewsFollow = BASE + "/api/news/follow";
		getNewsAddComment = BASE + "/api/comment/add";
		getNewsCommentList = BASE + "/api/comment/list";
		getArticleTypeList = BASE + "/api/article/type/list";
		getArticleAdd = BASE + "/api/article/add";
		getArticleAppoint = BASE + "/api/article/like";
		getHeadLineAppoint = BASE + "/api/home/addPraise";
		getArticleCommentAdd = BASE + "/api/article/comment/add";
		getArticleList = BASE + "/api/article/list";
		getArticleCommentByArticleId = BASE + "/api/article/comment/list";
		getArticleDetail = BASE + "/api/article/detail";
		getProductCategoryList = BASE + "/api/product/category/list";
		getProductListByCategoryId = BASE + "/api/product/list";
		getProductListByHot = BASE + "/api/product/hot";
		getProductSearchByKeyWord = BASE + "/api/product/search";
		updateUserInfo = BASE + "/api/user/center/profile/update";
		userAddFeedBack = BASE + "/api/user/center/feedback/add";
		getUserActivityList = BASE + "/api/user/center/myactivity";
		userCheckIn = BASE + "/api/user/center/checkin";
		getScoreloglist = BASE + "/api/user/center/scoreloglist";
		getUserCource = BASE + "/api/user/center/mycourse";
		getVedioListByCourseId = BASE + "/api/user/center/mycourse/video/list";
		getAddUserCource = BASE + "/api/user/center/myschdule/add";
		getUserSchduleList = BASE + "/api/user/center/myschdule/list";
		deleteUserSchduleRecord = BASE + "/api/user/center/myschdule/delete";
		getLXSRanking = BASE + "/api/home/rank/list";
		// getMingShi and getTopTeacher resolve to the same address, as do getWoMen and getXieYi,
		// getBuyClass and getBuy, and updateUserInfo and xiuGai; changing one path does not change
		// its twin.
		getMingShi = BASE + "/api/teacher/category";
		getWoMen = BASE + "/h5/aboutus.jsp";
		getXieYi = BASE + "/h5/aboutus.jsp";
		getTopTeacher = BASE + "/api/teacher/category";
		getTeacherDetails = BASE + "/api/teacher/detail";
		getAllTeacher = BASE + "/api/teacher/category/list";
		getCity = BASE + "/api/home/city/list";
		getBuyClass = BASE + "/api/course/buy";
		getBuy = BASE + "/api/course/buy";
		createorder = BASE + "/api/order/recharegement/create";
		getShengList = BASE + "/api/common/province/list";
		getCityList = BASE + "/api/common/city/list";
		getQuList = BASE + "/api/common/area/list";
		getSchoolList = BASE + "/api/common/school/list";
		getNianJiList = BASE + "/api/common/gradelist";
		xiuGai = BASE + "/api/user/center/profile/update";
		getUserInfo = BASE + "/api/user/center/profile/get";
		// The payment entries are built from BASE too, so they follow the school.server host like
		// every other API constant.
		zhifubao = BASE + "/api/paycallback/notify";
		zhifubaoKey = BASE + "/api/order/getAlipayConfiginfo";
	}
}
