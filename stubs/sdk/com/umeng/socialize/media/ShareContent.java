// Stand-in for the Umeng social SDK (sign-in and share): what the share content types have in common.
package com.umeng.socialize.media;

public abstract class ShareContent {

	private String title;
	private String targetUrl;
	private String shareContent;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
