package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest, an ad service that is not rebuilt here. It carries nothing.
 */
public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
