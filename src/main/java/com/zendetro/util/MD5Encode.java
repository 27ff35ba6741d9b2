package com.zendetro.util;

import java.security.MessageDigest;

public class MD5Encode {

	/** The MD5 digest of the text's UTF-8 bytes, as lower-case hex. */
	public static String encodeMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
