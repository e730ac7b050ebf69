/*
 * Receives the outcome of a RequestManager request on the main thread through one of three
 * methods.
 */
package com.lanvadex.core;

public interface RequestCallBack {
	void onRequestSuccess(String content);

	void onRequestError(String errorMsg);

	void onRequestTimeout(String errorMsg);
}
