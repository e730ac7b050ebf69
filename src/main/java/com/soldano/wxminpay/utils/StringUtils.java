/*
 * Null-safe string equality: two nulls match, one null never does.
 */
package com.soldano.wxminpay.utils;

public class StringUtils {
	public static boolean isEquals(String actual, String expected) {
		return actual == expected ? true : (actual == null ? expected == null : actual
				.equals(expected));
	}

}
