/*
 * Opens the Umeng share panel for WeChat, QQ, email and SMS with a title, text and target link.
 * Each doShare overload first puts one WeChat and one QQ content object on the static mController.
 * addCustomPlatforms then registers the WeChat and QQ handlers, swaps in a fresh result listener
 * and opens the panel, so content must be set before that last step. mController and
 * mSnsPostListener are shared by every call, and each share replaces the content and listener of
 * the one before. getBitmapFromDrawable separately renders a drawable into a new bitmap.
 */
package com.branedor.school.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {

	//友盟分享服务
	private static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/** The result listener of the latest share, the only one registered on mController. */
	private static SocializeListeners.SnsPostListener mSnsPostListener;
	  
	
	/**
	 * Content is set before addCustomPlatforms because that method ends by opening the share
	 * panel, which reads it.
	 */
	public static void doShare(Activity activity, String title, String content, String targetUrl, int resId) {
   		setShareContent(activity, title, content, targetUrl);
    	addCustomPlatforms(activity);
	}
	
	public static void doShare(Activity activity, String title, String content, String targetUrl) {
   		setShareContent(activity, title, content, targetUrl);
    	addCustomPlatforms(activity);
	}
	
	/**
	 * Same as the four-argument form, with an empty string as the share text.
	 */
	public static void doShare(Activity activity, String title, String targetUrl) {
   		setShareContent(activity, title, "", targetUrl);
    	addCustomPlatforms(activity);
	}
  
    /**
     * Gives WeChat and QQ the same title, link and text, each through its own content class on the
     * shared controller.
     */
    private static void setShareContent(Activity activity, String titleParams, String contentParams, String targetUrlParams) {
    	
    	String title = titleParams;
    	String content = contentParams;
    	String targetUrl = targetUrlParams;
    	
    	//微信分享内容  
	    WeiXinShareContent weixinContent = new WeiXinShareContent();  
	    //设置朋友圈title  
	    weixinContent.setTitle(title);
	    weixinContent.setTargetUrl(targetUrl);
	    weixinContent.setShareContent(content);  
	    mController.setShareMedia(weixinContent);  
	    
	    // 设置QQ分享内容
	    QQShareContent qqShareContent = new QQShareContent();
	    qqShareContent.setTitle(title);
	    qqShareContent.setTargetUrl(targetUrl);
	    qqShareContent.setShareContent(content);
	    mController.setShareMedia(qqShareContent);
    }
    
    private static void setShareContent1(Activity activity, String titleParams, String contentParams, String targetUrlParams) {
    	
    	String title = titleParams;
    	String content = contentParams;
    	String targetUrl = targetUrlParams;
    	
    	//微信分享内容  
	    WeiXinShareContent weixinContent = new WeiXinShareContent();  
	    //设置朋友圈title  
	    weixinContent.setTitle(title);
	    weixinContent.setTargetUrl(targetUrl);
	    weixinContent.setShareContent(content);  
	    mController.setShareMedia(weixinContent);  
	    
	    // 设置QQ分享内容
	    QQShareContent qqShareContent = new QQShareContent();
	    qqShareContent.setTitle(title);
	    qqShareContent.setTargetUrl(targetUrl);
	    qqShareContent.setShareContent(content);
	    mController.setShareMedia(qqShareContent);
    }
    
    /**
     * @Description 截取当前页面
     * @param activity
     * @return
     */
    private static Bitmap getShareBitmap(Activity activity) {
    	// Builds the returned bitmap from the decor view's drawing cache, which holds the whole
    	// window as currently drawn.
    	activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
    	Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getDrawingCache());
		return bitmap;
    }
    
    /**
     * @Description 获取指定View截图
     * @param activity
     * @param view 指定View
     * @return
     */
    private static Bitmap getShareBitmap(Activity activity, View view) {
    	view.setDrawingCacheEnabled(true);
    	// UNSPECIFIED specs let the view take its own content size, and laying it out at the
    	// origin with that size gives it a frame to draw into the cache.
    	view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache rather than a separate copy, so it
        // stays tied to that view.
        Bitmap bitmap = view.getDrawingCache();
		return bitmap;
    }
    
    /**
     * @param activity
     * 
     * 添加各平台的分享功能
     */
    private static void addCustomPlatforms(final Activity activity) {
    	// 添加微信平台  
	    addWXPlatform(activity);
	    // 添加QQ平台  
	    addQQQZonePlatform(activity);
	    
        //注册分享结果监听  
        // The listener of the previous share goes first, so an earlier screen gets no later result.
        mController.unregisterListener(mSnsPostListener);
        // The listener captures this activity, so the result lands on the screen that opened the
        // latest share.
        mSnsPostListener = new SocializeListeners.SnsPostListener() {  
            @Override  
            public void onStart() {  
            }  
		
			// Marks the activity result OK only for a share that succeeded (eCode 200); a failed or
			// cancelled share leaves the result as it was.
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					activity.setResult(Activity.RESULT_OK);
				}
			}  
        };  
        mController.registerListener(mSnsPostListener);
  		//设置微信、QQ、邮件、短信分享平台  
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
        		SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
        
        // Opening the panel comes last, after the handlers, listener and platform list are in
        // place.
        mController.openShare(activity, false);
    }

    /**
     * @Description 添加微信平台分享
     * @param activity
     */
    private static void addWXPlatform(Activity activity) {
	    String appId = "YOUR_WEIXIN_APP_ID";  
	    String appSecret = "YOUR_WEIXIN_APP_SECRET";  
	    //添加微信平台  
	    UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);  
	    // A new handler is built and added on every share, since addCustomPlatforms calls this
	    // each time.
	    wxHandler.addToSocialSDK();  
    }
    
    /**
     * @Description 添加QQ平台分享
     * @param activity
     */
    private static void addQQQZonePlatform(Activity activity) {
	    //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.  
	    String qqAppId="YOUR_QQ_APP_ID";
	    String qqAppKey="YOUR_QQ_APP_KEY";
	    // Same per-share registration as the WeChat handler, using the QQ id and key above.
	    UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,qqAppId,qqAppKey);  
	    qqSsoHandler.addToSocialSDK();  
    }
	
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        // Intrinsic size is tried first; a drawable without one reports -1, and its bounds are
        // used instead. Example: bounds of 10,10,60,30 give a 50 by 20 bitmap.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w < 0 || h < 0) {
            Rect rec = drawable.getBounds();
            if (rec == null)
                return null;
            w = rec.right - rec.left;
            h = rec.bottom - rec.top;
        }
        // No size and no bounds (for example a colour whose bounds were never set): no bitmap.
        if (w <= 0 || h <= 0)
            return null;

        // Opaque drawables need no alpha channel and get the smaller RGB_565 format; any other
        // opacity keeps ARGB_8888.
        Bitmap bitmap = Bitmap
                .createBitmap(
                		w,
                		h,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Clears the new bitmap to fully transparent before drawing.
        canvas.drawARGB(0, 0, 0, 0);
        // Overwrites the drawable's own bounds with 0,0,w,h, and the caller's drawable keeps these
        // bounds afterwards.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        
        return bitmap;
    }

}
