package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v3's Tracker, which is not served by any package registry.
 * Values set on it are dropped; nothing is sent.
 */
public class Tracker {

	public void set(String key, String value) {
	}
}
