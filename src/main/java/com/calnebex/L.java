package com.calnebex;

import android.util.Log;

/**
 * Short logging helper used across the app; every message goes to the error log under one tag.
 */
public class L {
    /**
     * Tests read logs under this tag, e.g. err::null in RequestErrorsTest.
     */
    public static final String TAG = "calnebex";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
