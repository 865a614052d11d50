// Stand-in for the Umeng social SDK (sign-in and share): WeChat share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.ShareContent;

public class WeiXinShareContent extends ShareContent {
}
