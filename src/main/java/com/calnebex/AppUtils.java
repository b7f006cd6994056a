package com.calnebex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers shared by the screens and the request controller.
 */
public class AppUtils {

    /**
     * True when the connectivity service reports an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Needs a context that can reach system services, such as an activity or the application.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no default network is up, so the null check also covers that case.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Scales a dp value by the screen density, e.g. 480 at density 2 gives 960.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
