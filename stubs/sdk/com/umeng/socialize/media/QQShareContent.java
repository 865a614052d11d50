// Stand-in for the Umeng social SDK (sign-in and share): QQ share content.
package com.umeng.socialize.media;

public class QQShareContent extends ShareContent {
}
