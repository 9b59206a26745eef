package com.alvalio.android.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Utils {

	/**
	 * The MD5 of value as 32 lower-case hex digits.
	 */
	public static String MD5Generate(String value) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
		// Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest starting
		// with byte 0x0a still gives 32 digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
