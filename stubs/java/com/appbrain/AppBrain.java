// Stand-in for the AppBrain ad SDK, which no registry serves: only the members the app calls.
// It shows no ad.
package com.appbrain;

import android.content.Context;

public class AppBrain {

	private static final Ads ADS = new Ads();

	public static void init(Context context) {
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {
		public void showInterstitial(Context context) {
		}
	}
}
