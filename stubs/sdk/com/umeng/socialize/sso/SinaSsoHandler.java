// Stand-in for the Umeng social SDK (sign-in and share): the Sina Weibo handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
