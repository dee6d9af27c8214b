package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize, an ad service that is not rebuilt here: the banner size the
 * screens ask for.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
