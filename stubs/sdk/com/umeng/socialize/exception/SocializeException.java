// Stand-in for the Umeng social SDK (sign-in and share): the error passed to UMAuthListener.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
