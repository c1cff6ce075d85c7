/*
 * Turns the embedded public key into a PublicKey once, then encrypts short strings with it and
 * returns Base64 text. Every failure is printed and ends as null rather than an exception, so
 * callers must check for null.
 */
package com.solviro.reader.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts account fields (phone number, password, email) with the server's RSA public key.
 * Call initKey before encrypt.
 */
public class RSACodeHelper {

	/**
	 * The server's public key, X.509 DER in Base64. The server holds the matching private key.
	 */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA121l1de4SVag2/6NqR25Gj64bUq04nBl5u/3U+r+4GjQmd0mcap4+Jsi6tfvaX0oZKOO57OZ0T0YfBFci6d720nbjtnpeN8gPqyA+2kdur5ZwT7oJF3wVDexAWijHVZIufdAU3lpW+6Eafg9bkMOy/V8lTefZzxICCAFhqS0mavfUMDPo448TNyvckYgCjU94RgCFy4i403borJDAeOHpKr6e1sgrjDWg+ChOvAO2xkBua1P3uQNo+a6nd61PH4PoTBNvwl/B7vdtLNZxsPyeoySpwoCIkcgtKh7KXGZepJs2gXbEMVddKeOw4Jlc0XdhjBpJxTkyrluq35gcduxxQIDAQAB";

	/**
	 * Stays null until initKey succeeds. A failed decode leaves it null, which makes every encrypt
	 * call return null.
	 */
	private PublicKey publicKey;

	public void initKey() {
		try {
			byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * RSA/ECB/PKCS1Padding over the UTF-8 bytes of text, as Base64 without line breaks. Returns
	 * null when text is null or the key is not set up.
	 */
	public String encrypt(String text) {
		if (text == null || publicKey == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 padding limits the input to the key's modulus length minus 11 bytes. Longer
			// UTF-8 text makes doFinal throw, and the method then returns null.
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
