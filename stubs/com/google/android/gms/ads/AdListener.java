// Stand-in for the ad library's listener: the app overrides what it wants; nothing here calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
