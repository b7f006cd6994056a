// Stand-in for the ads SDK (not rebuilt here): only the member the app calls; it sets nothing up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
