/*
 * Signs a payment order string with an RSA private key given as Base64-encoded PKCS8, and returns
 * the signature in Base64.
 */
package com.branedor.school.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * @Purpose 支付宝订单签名
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * @Description 用PKCS8格式（Base64编码）的RSA私钥对内容做SHA1WithRSA签名
	 * @return Base64编码的签名，失败返回null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// A key that is not valid Base64 or not a PKCS8 RSA key throws here; the exception is
			// caught below, and the method returns null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM)
					.generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// The content is signed as its UTF-8 bytes, so verification must use the same
			// encoding.
			signature.update(content.getBytes(DEFAULT_CHARSET));
			// NO_WRAP keeps the signature on a single line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
