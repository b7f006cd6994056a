// Stand-in for the ads SDK (not rebuilt here): the callbacks the app overrides; nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
