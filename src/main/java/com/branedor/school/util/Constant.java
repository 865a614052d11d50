/*
 * Holds app-wide constants: result codes, paging, payment and login identifiers, click intervals,
 * fixed labels, Bundle and preference key names, and activity request codes. Fields of the class
 * itself that lack final can be reassigned at runtime. Fields in the nested interfaces are
 * implicitly public static final and cannot be reassigned.
 */
package com.branedor.school.util;

public class Constant {
	public static final int OP_SUCCESS = 0;
	public static final int OP_FAIL = 1;
	
	public  static  String pageSize = "10";
	
	public  static  String WXAPPID = "";
	
	public static final String ALIPAY="alipay";
	public static final String WXPAY="wxpay";

	public static final String longinQQ = "QQ";
	public static final String longinwechat = "wechat";
	public static final String longinweibo = "weibo";

	/**
	 * Click intervals in milliseconds; NavCommentManager drops repeat clicks that come within
	 * jumpShortTime.
	 */
	public static long jumpLongTime = 800l;
	public static long jumpShortTime = 500l;

	public static String CHUANGKE = "创客";
	public static String newDetail_HEADLINE = "头条评论";
	public static String newDetail_NEWS = "快迅评论";
	public static String CHUANGKE1 = "创客项目";
	
	public static String SEARCHCOURCE  ="搜索课程"; 
	/**
	 * Several keys share a value: "isName" and "keyWord" serve both the course and store lists,
	 * and "courseId" and "courseName" serve both MyCourse and CourceDetail. Put into one Bundle,
	 * each such pair reads and writes the same entry.
	 */
	public interface BundleKey {
		/**
		 * 发布页 传递特长列表
		 *
		 */
		public static String ArticlePublish_types = "types";

		public static String CourceList_courceId = "courceListId";
		public static String CourceList_courceType = "courceListType";
		public static String CourceList_courceName = "courceListName";
		public static String CourceList_isByCourceName = "isName";
		public static String CourceList_searchKeyWord = "keyWord";//作品分类的关键字

		public static String MyCourse_vedioName = "courseName";
		public static String MyCourse_vedioId = "courseId";
		public static String MyCourse_index = "courseindex";

		public static String StoreList_storeName = "storeListName";
		public static String StoreList_storeType = "storeListType";
		public static String StoreList_storeId = "categoryid";
		public static String StoreList_isByCourceName = "isName";
		public static String StoreList_searchKeyWord = "keyWord";

		public static String NewsDetail_newsbean = "newsDetailNews";
		public static String NewsDetail_actbean = "newsDetailAct";


		public static String MyApply_detail = "detail";


		public static String CourceDetail_showleft = "showleft";
		public static String CourceDetail_courseId = "courseId";
		public static String CourceDetail_courseName = "courseName";
		public static String NewsDetail_headLinebean = "newsDetailHeadLine";

	}

	/**
	 * Key names for stored user fields; changing a value leaves data saved under the old name
	 * unread.
	 */
	public interface SaveData {
		public static String User_Id = "userId";
		public static String User_nickname = "nickname";
		public static String User_phone = "phone";
		public static String User_CityId = "cityId";
		public static String User_isTodyCheckin = "isTodyCheckin";
		public static String User_pwd = "pwd";
		public static String User_weibo = "weibo";
		public static String User_wechart = "wechart";
		public static String User_qq = "qq";
		public static String User_score = "score";
		public static String User_coin = "coin";
		public static String User_followcount = "followcount";
		public static String User_viewcount = "viewcount";
		public static String User_userprofile = "userprofile";
		public static String User_avatar = "avatar";
	}
	/**
	 * Each request code is distinct, so onActivityResult can tell which started activity has
	 * returned.
	 */
	public interface RequestCode {
		public static int login_resquestcode = 1001;
		public static int register_resquestcode = 10102;
		public static int Personal_shuaxin = 152;
		public static int Schedule_Mycourse = 1650;
		public static int Schedule_addCourse= 1651;
		public static int FindToArticlePublishActivity = 1003;
	}
}
