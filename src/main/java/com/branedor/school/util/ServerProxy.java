/*
 * Wraps each server endpoint in a static method that builds a form parameter map and passes it,
 * with the caller's success and error listeners, to the HttpUtils singleton. Most calls go through
 * request and get a ResponseResult. createOrder gets a JSONObject instead, and the photo uploads
 * send files as a multipart request and get a String. Every method returns at once; results arrive
 * only through the listeners, and no state is kept between calls.
 */
package com.branedor.school.util;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.branedor.school.Urls;
import com.branedor.school.bean.ResponseResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Purpose 服务器接口：每个调用把参数作为表单参数经 HttpUtils 发往 Urls 中的地址
 */
public class ServerProxy {

	/** 名字、值成对的表单参数；值为null的参数不发送 */
	private static HashMap<String, String> params(String... namesAndValues) {
		// Reads arguments as name/value pairs: params("phone", "138", "pwd", null) gives
		// {phone=138}, because pairs with a null value are skipped. An odd argument count throws
		// ArrayIndexOutOfBoundsException, a repeated name keeps the later value, and no arguments
		// gives an empty map.
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			if (namesAndValues[i + 1] != null) {
				map.put(namesAndValues[i], namesAndValues[i + 1]);
			}
		}
		return map;
	}

	private static void request(String url, HashMap<String, String> params, Listener<ResponseResult> listener, ErrorListener error) {
		// Single point where every ResponseResult endpoint reaches HttpUtils; the URL and map are
		// passed on unchanged.
		HttpUtils.getInstance().fastJsonResquest(url, params, listener, error);
	}

	// ===============账户====================//
	public static void userLogin(String phone, String pwd, Listener<ResponseResult> listener, ErrorListener error) {
		// A null phone or pwd is left out of the request, but an empty string is still sent.
		request(Urls.user_login, params("phone", phone, "pwd", pwd), listener, error);
	}

	public static void userRegister(String phone, String pwd, Listener<ResponseResult> listener, ErrorListener error) {
		// Sends the same phone and pwd fields as userLogin, to the registration URL.
		request(Urls.user_register, params("phone", phone, "pwd", pwd), listener, error);
	}

	public static void userSetNewPwd(String phone, String newPwd, Listener<ResponseResult> listener, ErrorListener error) {
		// The password field is named newPwd here, not pwd as in login and register.
		request(Urls.user_setNewPwd, params("phone", phone, "newPwd", newPwd), listener, error);
	}

	public static void loginThirdGetUserInfo(String openid, String type, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.loginThirdGetUserInfo, params("openid", openid, "type", type), listener, error);
	}

	public static void loginThirdTemRegister(String openid, String type, String json, Listener<ResponseResult> listener, ErrorListener error) {
		// json travels as one string field, so the caller must serialize it first.
		request(Urls.loginThirdTemRegister, params("openid", openid, "type", type, "json", json), listener, error);
	}

	public static void bangding(String openid, String type, String userId, String meno, Listener<ResponseResult> listener, ErrorListener error) {
		// Field names, meno included, are sent exactly as written, so renaming one changes what
		// the server receives.
		request(Urls.bangding, params("openid", openid, "type", type, "userId", userId, "meno", meno), listener, error);
	}

	public static void checkUpdateApk(Listener<ResponseResult> listener, ErrorListener error) {
		// Sends an empty map, so the URL alone identifies the call.
		request(Urls.checkUpdateApk, params(), listener, error);
	}

	// ===============支付====================//
	public static void getZhiFuBao(Listener<ResponseResult> listener, ErrorListener error) {
		// Takes no parameters and delivers its reply as a ResponseResult, like the other calls
		// that go through request.
		request(Urls.zhifubaoKey, params(), listener, error);
	}

	public static void createOrder(String sum, String userId, String payMethod, Listener<JSONObject> listener, ErrorListener error) {
		// Bypasses request and uses jsonRequestWithPost, so the listener gets a raw JSONObject
		// instead of a ResponseResult.
		HttpUtils.getInstance().jsonRequestWithPost(Urls.createorder, params("sum", sum, "userId", userId, "payMethod", payMethod), listener, error);
	}

	public static void getXiuGai(String userId, String orderNo, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.xiuGai, params("userId", userId, "orderNo", orderNo), listener, error);
	}

	// ===============课程====================//
	public static void getCourceCategoryList(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getCourceCategoryList, params(), listener, error);
	}

	public static void getCourceAdList(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getCourceAdList, params(), listener, error);
	}

	public static void getCourceListByCategoryId(String categoryId, String page, Listener<ResponseResult> listener, ErrorListener error) {
		// Both categoryId and page are strings; either one passed as null is omitted.
		request(Urls.getCourceListByCategoryId, params("categoryId", categoryId, "page", page), listener, error);
	}

	public static void getCourceListByCategoryName(String categoryName, String page, Listener<ResponseResult> listener, ErrorListener error) {
		// Reuses the getCourceListByCategoryId URL but sends categoryName instead of categoryId.
		request(Urls.getCourceListByCategoryId, params("categoryName", categoryName, "page", page), listener, error);
	}

	public static void getCourceRecommendList(String userId, String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getCourceRecommendList, params("userId", userId, "page", page), listener, error);
	}

	public static void getCourceHotList(String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getCourceHotList, params("page", page), listener, error);
	}

	public static void getCourseSearchByKeyWord(String userId, String keyWord, String page, Listener<ResponseResult> listener, ErrorListener error) {
		// A null userId is dropped, so the search is sent with only keyWord and page.
		request(Urls.getCourseSearchByKeyWord, params("userId", userId, "keyWord", keyWord, "page", page), listener, error);
	}

	public static void getCourceDetail(String userId, String courseId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getCourceDetail, params("userId", userId, "courseId", courseId), listener, error);
	}

	public static void getBuy(String userId, String courseId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getBuy, params("userId", userId, "courseId", courseId), listener, error);
	}

	/** 练习生课程：练习生栏目下的课程 */
	public static void getLXSCourceList(String page, Listener<ResponseResult> listener, ErrorListener error) {
		// Sends the same URL and fields as getCourceListByCategoryName("练习生", page).
		request(Urls.getCourceListByCategoryId, params("categoryName", "练习生", "page", page), listener, error);
	}

	public static void getLXSRanking(String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getLXSRanking, params("page", page), listener, error);
	}

	// ===============首页====================//
	public static void getHomeBanner(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getHomeBanner, params(), listener, error);
	}

	public static void getHeadLineList(String page, String cityId, String userId, Listener<ResponseResult> listener, ErrorListener error) {
		// cityId or userId passed as null is left out, and only the remaining fields are sent.
		request(Urls.getHeadLineList, params("page", page, "cityId", cityId, "userId", userId), listener, error);
	}

	public static void getTouTiaoXiangqing(String userId, String headlineId, Listener<ResponseResult> listener, ErrorListener error) {
		// Sends userId and headlineId to the getHeadLineXiangQing URL.
		request(Urls.getHeadLineXiangQing, params("userId", userId, "headlineId", headlineId), listener, error);
	}

	public static void getHeadLineAppoint(String userId, String headlineId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getHeadLineAppoint, params("userId", userId, "headlineId", headlineId), listener, error);
	}

	public static void getNewsList(String page, String cityId, String userId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getNewsList, params("page", page, "cityId", cityId, "userId", userId), listener, error);
	}

	public static void getKuaiXunXiangqing(String userId, String newsId, Listener<ResponseResult> listener, ErrorListener error) {
		// Sends userId and newsId to the getNewsXiangQing URL.
		request(Urls.getNewsXiangQing, params("userId", userId, "newsId", newsId), listener, error);
	}

	public static void getNewsFollow(String userId, String newsId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getNewsFollow, params("userId", userId, "newsId", newsId), listener, error);
	}

	public static void getNewsAddComment(String userId, String content, String objId, String typeName, Listener<ResponseResult> listener, ErrorListener error) {
		// Uses the same objId and typeName field pair that getNewsCommentList sends.
		request(Urls.getNewsAddComment, params("userId", userId, "content", content, "objId", objId, "typeName", typeName), listener, error);
	}

	public static void getNewsCommentList(String objId, String typeName, Listener<ResponseResult> listener, ErrorListener error) {
		// Has no page field, unlike most list calls in this class.
		request(Urls.getNewsCommentList, params("objId", objId, "typeName", typeName), listener, error);
	}

	public static void getActivityList(String page, String cityId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getActivityList, params("page", page, "cityId", cityId), listener, error);
	}

	public static void getActivityAppoint(String userId, String activityId, String username, String contactphone, String address, String recommender, Listener<ResponseResult> listener, ErrorListener error) {
		// Any of the six fields passed as null is left out, while an empty string is still sent.
		request(Urls.getActivityAppoint, params("userId", userId, "activityId", activityId, "username", username,
				"contactphone", contactphone, "address", address, "recommender", recommender), listener, error);
	}

	public static void getCity(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getCity, params(), listener, error);
	}

	// ===============社区====================//
	public static void getArticleTypeList(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getArticleTypeList, params(), listener, error);
	}

	public static void getArticleList(String typeId, String isVip, String page, Listener<ResponseResult> listener, ErrorListener error) {
		// typeId, isVip and page are all plain strings and are sent as given.
		request(Urls.getArticleList, params("typeId", typeId, "isVip", isVip, "page", page), listener, error);
	}

	public static void getArticleAdd(String userId, String content, String topic, String typeId, String cityId, String picurls, Listener<ResponseResult> listener, ErrorListener error) {
		// picurls is a single string field, so the caller must join several picture addresses
		// before calling.
		request(Urls.getArticleAdd, params("userId", userId, "content", content, "topic", topic, "typeId", typeId,
				"cityId", cityId, "picurls", picurls), listener, error);
	}

	public static void getArticleAppoint(String userId, String articleId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getArticleAppoint, params("userId", userId, "articleId", articleId), listener, error);
	}

	public static void getArticleCommentAdd(String userId, String articleId, String content, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getArticleCommentAdd, params("userId", userId, "articleId", articleId, "content", content), listener, error);
	}

	public static void getArticleDetail(String articleId, String userId, Listener<ResponseResult> listener, ErrorListener error) {
		// Takes articleId before userId, the reverse of most calls here; swapped arguments would
		// send each value under the other field's name.
		request(Urls.getArticleDetail, params("articleId", articleId, "userId", userId), listener, error);
	}

	public static void getArticleCommentByArticleId(String articleId, String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getArticleCommentByArticleId, params("articleId", articleId, "page", page), listener, error);
	}

	/** 上传图片，回复的message为图片地址，多张以逗号分隔 */
	public static void submitPhoto(List<File> files, Listener<String> listener, ErrorListener error) {
		// Sends an empty parameter map alongside the files, and the reply arrives as a String
		// rather than a ResponseResult.
		HttpUtils.getInstance().submitPhotoMultipartRequest(Urls.update_phots, files, params(), listener, error);
	}

	public static void submitPhoto1(List<File> files, Listener<String> listener, ErrorListener error) {
		// Same as submitPhoto except that it posts to update_phots1.
		HttpUtils.getInstance().submitPhotoMultipartRequest(Urls.update_phots1, files, params(), listener, error);
	}

	// ===============商城====================//
	public static void getProductCategoryList(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getProductCategoryList, params(), listener, error);
	}

	public static void getProductListByHot(String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getProductListByHot, params("page", page), listener, error);
	}

	public static void getProductSearchByKeyWord(String keyWord, String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getProductSearchByKeyWord, params("keyWord", keyWord, "page", page), listener, error);
	}

	public static void getStoreListByCategoryId(String categoryId, String page, Listener<ResponseResult> listener, ErrorListener error) {
		// Calls the getProductListByCategoryId URL with categoryId, despite the store name.
		request(Urls.getProductListByCategoryId, params("categoryId", categoryId, "page", page), listener, error);
	}

	public static void getProductListByCategoryName(String categoryName, String page, Listener<ResponseResult> listener, ErrorListener error) {
		// Same URL as getStoreListByCategoryId, but filters by categoryName instead of categoryId.
		request(Urls.getProductListByCategoryId, params("categoryName", categoryName, "page", page), listener, error);
	}

	// ===============名师====================//
	public static void getTopTeacher(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getTopTeacher, params(), listener, error);
	}

	public static void getAllTeacher(String categoryId, Listener<ResponseResult> listener, ErrorListener error) {
		// A null categoryId sends an empty map to getAllTeacher.
		request(Urls.getAllTeacher, params("categoryId", categoryId), listener, error);
	}

	public static void getTeacherDetails(String teacherId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getTeacherDetails, params("teacherId", teacherId), listener, error);
	}

	// ===============省市区学校年级====================//
	public static void getShengList(Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getShengList, params(), listener, error);
	}

	public static void getCityList(String provinceId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getCityList, params("provinceId", provinceId), listener, error);
	}

	public static void getQuList(String cityNo, Listener<ResponseResult> listener, ErrorListener error) {
		// Sends the field as cityNo, not cityId as the location calls elsewhere do.
		request(Urls.getQuList, params("cityNo", cityNo), listener, error);
	}

	public static void getSchoolList(String areaId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getSchoolList, params("areaId", areaId), listener, error);
	}

	public static void getNianJiList(String gradeType, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getNianJiList, params("gradeType", gradeType), listener, error);
	}

	// ===============个人中心====================//
	public static void getUserInfo(String userId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getUserInfo, params("userId", userId), listener, error);
	}

	public static void updateUserInfo(String userId, String nickname, String avatar, String realname, String idcard, String gender, String birthday, Listener<ResponseResult> listener, ErrorListener error) {
		// Only the non-null fields among the seven are sent, so null leaves a field out of the
		// request.
		request(Urls.updateUserInfo, params("userId", userId, "nickname", nickname, "avatar", avatar, "realname", realname,
				"idcard", idcard, "gender", gender, "birthday", birthday), listener, error);
	}

	/** 完善信息：省、市、区、学校、年级存为用户资料 */
	public static void updateUserProfile(String userId, String userprofile, Listener<ResponseResult> listener, ErrorListener error) {
		// Posts to the same updateUserInfo URL as updateUserInfo, but sends only userId and
		// userprofile.
		request(Urls.updateUserInfo, params("userId", userId, "userprofile", userprofile), listener, error);
	}

	public static void userAddFeedBack(String userId, String deviceInfo, String content, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.userAddFeedBack, params("userId", userId, "deviceInfo", deviceInfo, "content", content), listener, error);
	}

	public static void getUserActivityList(String userId, String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getUserActivityList, params("userId", userId, "page", page), listener, error);
	}

	public static void userCheckIn(String userId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.userCheckIn, params("userId", userId), listener, error);
	}

	public static void getScoreloglist(String userId, String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getScoreloglist, params("userId", userId, "page", page), listener, error);
	}

	public static void getUserCource(String userId, String page, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getUserCource, params("userId", userId, "page", page), listener, error);
	}

	/** 我的课程中按类型筛选：type 0 为用金币购买的课程，1 为免费添加的课程 */
	public static void getPurchaseCource(String userId, String type, String page, Listener<ResponseResult> listener, ErrorListener error) {
		// Same URL as getUserCource plus a type field; with type null the request equals
		// getUserCource(userId, page).
		request(Urls.getUserCource, params("userId", userId, "type", type, "page", page), listener, error);
	}

	public static void getVedioListByCourseId(String courseId, Listener<ResponseResult> listener, ErrorListener error) {
		request(Urls.getVedioListByCourseId, params("courseId", courseId), listener, error);
	}

	/** 课程表：index为当天的第几节(1-7)，addtime为当天的时间(秒) */
	public static void getAddUserCource(String userId, String videoId, String index, String addtime, Listener<ResponseResult> listener, ErrorListener error) {
		// index and addtime are strings, so the caller converts the lesson number and the seconds
		// value before calling.
		request(Urls.getAddUserCource, params("userId", userId, "videoId", videoId, "index", index, "addtime", addtime), listener, error);
	}

	/** 课程表：time为当天的时间(秒) */
	public static void getUserSchduleList(String userId, String time, Listener<ResponseResult> listener, ErrorListener error) {
		// time is the day's time in seconds, sent as a string; null leaves only userId in the
		// request.
		request(Urls.getUserSchduleList, params("userId", userId, "time", time), listener, error);
	}

	public static void deleteUserSchduleRecord(String userId, String recordId, Listener<ResponseResult> listener, ErrorListener error) {
		// Sends userId together with recordId.
		request(Urls.deleteUserSchduleRecord, params("userId", userId, "recordId", recordId), listener, error);
	}
}
