/*
 * MD5 of a string's UTF-8 bytes, written as 32 lowercase hex characters.
 */
package cn.melvirio.aframework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * 32位小写MD5
	 */
	public static String GetMD5Code32(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking maps each signed byte to 0..255, so -1 prints "ff"; %02x pads 10 to
				// "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java platform, so this is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
