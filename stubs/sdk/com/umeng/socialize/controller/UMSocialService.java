// Stand-in for the Umeng social SDK (sign-in and share): signs in with an openid fixed per device and platform, reports every share as done.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.ShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {

	private final Config config = new Config();
	private final List<SnsPostListener> postListeners = new ArrayList<SnsPostListener>();

	public Config getConfig() {
		return config;
	}

	public void setShareMedia(ShareContent media) {
	}

	public void registerListener(SnsPostListener listener) {
		postListeners.add(listener);
	}

	public void unregisterListener(SnsPostListener listener) {
		postListeners.remove(listener);
	}

	/** Shares on the first configured platform and reports it to every registered listener. */
	public void openShare(Activity activity, boolean forceLogin) {
		// Umeng's openShare shows a panel where the user picks a platform or cancels. This stub
		// shows none, uses WeChat when setPlatforms was never called, and never reports failure.
		final SHARE_MEDIA platform = config.platforms.length > 0 ? config.platforms[0] : SHARE_MEDIA.WEIXIN;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SnsPostListener listener : new ArrayList<SnsPostListener>(postListeners)) {
					listener.onStart();
					listener.onComplete(platform, 200, new SocializeEntity());
				}
			}
		});
	}

	public void doOauthVerify(final Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Umeng hands this to the platform's own sign-in, which may end in onError or
				// onCancel. Here only onStart and onComplete run, with an id hashed from the
				// platform and ANDROID_ID.
				listener.onStart(platform);
				Bundle value = new Bundle();
				value.putString("uid", openid(context, platform));
				value.putString("openid", openid(context, platform));
				listener.onComplete(value, platform);
			}
		});
	}

	/** Answers 200 with the profile keys the app reads for QQ (screen_name, profile_image_url, gender) and WeChat (nickname, headimgurl, sex). */
	public void getPlatformInfo(final Context context, final SHARE_MEDIA platform, final UMDataListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				String openid = openid(context, platform);
				Map<String, Object> info = new HashMap<String, Object>();
				info.put("openid", openid);
				info.put("screen_name", platform + "_" + openid.substring(0, 6));
				info.put("nickname", platform + "_" + openid.substring(0, 6));
				info.put("profile_image_url", "");
				info.put("headimgurl", "");
				info.put("gender", "男");
				info.put("sex", Integer.valueOf(1));
				listener.onComplete(200, info);
			}
		});
	}

	private static String openid(Context context, SHARE_MEDIA platform) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes((platform + ":" + androidId).getBytes()).toString().replace("-", "");
	}

	public static class Config {

		private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

		public void setSsoHandler(UMSsoHandler handler) {
		}

		/** No sign-in here starts an activity, so no request code belongs to a handler. */
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}

		public void setPlatforms(SHARE_MEDIA... platforms) {
			this.platforms = platforms;
		}
	}
}
