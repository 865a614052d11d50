// Stand-in for the Umeng social SDK (sign-in and share): the shared entity passed to SnsPostListener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
