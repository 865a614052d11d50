/*
 * Opens a share panel for WeChat, QQ, email and SMS through one shared social SDK controller. Each
 * doShare loads the same title, text and link into WeChat and QQ content, registers the WeChat and
 * QQ handlers, swaps in a fresh result listener and opens the panel. A successful share then sets
 * RESULT_OK on the calling activity. Further helpers draw a window, a view or a drawable into a
 * bitmap.
 */
package com.branedor.school.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.MeasureSpec;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class CopyOfShareUtil {
	/**
	 * One shared controller for the whole app; each share replaces the media and the result
	 * listener on it.
	 */
	private static UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/** The result listener of the latest share, the only one registered on mController. */
	private static SnsPostListener mSnsPostListener;

	/**
	 * 分享方式，最后一个参数不使用
	 */
	public static void doShare(Activity activity, String title,
			String content, String targetUrl,int tag) {
		setShareContent(activity, title, content, targetUrl);
		addCustomPlatforms(activity);
	}
	/**
	 * 标准分享方式
	 */
	public static void doShare(Activity activity, String title,
			String content, String targetUrl) {
		setShareContent(activity, title, content, targetUrl);
		addCustomPlatforms(activity);
	}

	public static void doShare(Activity activity, String title,
			String targetUrl) {
		// Without a content argument, the text is shared as an empty string.
		setShareContent(activity, title, "", targetUrl);
		addCustomPlatforms(activity);
	}

	private static void setShareContent(final Activity activity,
			String titleParams, String contentParams, String targetUrlParams) {
		final String title =titleParams;
		final String content  = contentParams;
		final String targetUrl  = targetUrlParams;

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();

			weixinContent.setTitle(title);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareContent(content);
		
		// WeChat and QQ get separate content objects built from the same three values, and each is
		// set on the controller.
		mController.setShareMedia(weixinContent);
		

		QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setTitle(title);
			qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);
	}

	private static Bitmap getShareBitmap(Activity activity) {
		Bitmap bitmap;
		// Copies the decor view's drawing cache into a new bitmap, which captures the whole window
		// as it is currently drawn.
		activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView()
				.getDrawingCache());
		return bitmap;
	}
	private static Bitmap getShareBitmap(Activity activity, View container) {
		Bitmap bitmap;
		container.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the view take its full wanted size, so a view not on
		// screen can still be laid out and drawn. The drawing cache bitmap is returned as it is,
		// not a copy.
		container.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		container.layout(0, 0, container.getMeasuredWidth(),
				container.getMeasuredHeight());
		container.buildDrawingCache();
		bitmap = container.getDrawingCache();
		return bitmap;
	}

	/**
	 * 添加所需的自定义平台。
	 */
	private static void addCustomPlatforms(final Activity activity) {
		// 添加微信平台
		addWXPlatform(activity);

		// 添加QQ平台
		addQQQZonePlatform(activity);

		// The listener of the previous share goes first, so an earlier screen gets no later result.
		mController.unregisterListener(mSnsPostListener);
		mSnsPostListener = new SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only a share that succeeded (eCode 200) marks the calling activity RESULT_OK.
				if (eCode == 200) {
					activity.setResult(Activity.RESULT_OK);
				}
			}
		};
		mController.registerListener(mSnsPostListener);
		// Only these four platforms are listed in the panel, in this order.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
		 SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS);
		mController.openShare(activity, false);
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private static void addWXPlatform(Activity activity) {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
		
		wxHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加QQ平台支持
	 */
	private static void addQQQZonePlatform(Activity activity) {
		String qqAppId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qqAppId,
				qqAppKey);
		qqSsoHandler.addToSocialSDK();
	}
	
	public static Bitmap getBitmapFromDrawable(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// A negative intrinsic size means the drawable has none, so its bounds are used instead:
		// bounds (10,20,110,70) give 100 by 50.
		if (w < 0 || h < 0) {
			Rect rec = drawable.getBounds();
			if (rec == null) {
				return null;
			}
			w = rec.right - rec.left;
			h = rec.bottom - rec.top;
		}
		// No size and no bounds: there is no bitmap to make.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// Non-opaque drawables need alpha and get ARGB_8888; opaque ones get the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Clears the bitmap to fully transparent. The drawable's bounds are then set to cover the
		// whole bitmap, replacing the bounds it had before.
		canvas.drawARGB(0, 0, 0, 0);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
