/*
 * Both tests open the category screen through the splash, as the app does, and read the latest
 * AlertDialog. The first removes the active network with the ConnectivityManager shadow, so
 * AppUtils.isNetworkAvailable returns false; the second starts no server, so the request itself
 * has nothing to reach.
 */
package com.calnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The request errors: no network, and the stand-in server down. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorsTest {

    @Test
    public void withoutNetworkTheDialogsOkReachesOnError() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screens.launchCategoryScreen();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.connection_error_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.connection_lost_message), shadowOf(dialog).getMessage().toString());
        // Tapping OK posts work to the main looper, so the looper is idled before the log is read;
        // L.e writes under L.TAG, the tag filtered on here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(L.TAG).stream().anyMatch(log -> log.msg.equals("err::null")));
    }

    @Test
    public void aFailedRequestShowsTheTimeoutDialog() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        String title = app.getString(R.string.connection_error_title);
        Screens.launchCategoryScreen();

        // Polled, since the failure comes back from a background thread; the title check keeps an
        // earlier dialog with another title from ending the wait.
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(app.getString(R.string.connection_timeout),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
