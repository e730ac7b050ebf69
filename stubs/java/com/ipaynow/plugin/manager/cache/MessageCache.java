/*
 * Stand-in for the pay plugin's cache, which no registry serves: no theme is ever set, so the
 * theme answers 0. See README.md.
 */
package com.ipaynow.plugin.manager.cache;

public class MessageCache {

	private static final MessageCache instance = new MessageCache();

	public static MessageCache getInstance() {
		return instance;
	}

	public int getInnerActivityTheme() {
		return 0;
	}
}
