// Stand-in for the Umeng social SDK (sign-in and share): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, SINA, EMAIL, SMS
}
