/*
 * Ordered form fields whose toString produces the application/x-www-form-urlencoded body that
 * AppClientmayi posts.
 */
package com.lanvadex.msdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数，toString 为 POST 的表单体
 */
public class RequestParams {
	/**
	 * LinkedHashMap keeps insertion order; a repeated key keeps its first position but takes the
	 * newest value.
	 */
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// null is stored as an empty string, so encoding never receives null.
		params.put(key, value == null ? "" : value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded in UTF-8, so key a with value "x y" becomes
				// a=x+y, and pairs are joined with &.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
