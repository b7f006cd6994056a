package com.calnebex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.calnebex.models.CategoryModel;

/**
 * @purpose : Used to display splash screen.
 */
public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before leaving the splash screen.
     */
    public int SPLASH_TIMEOUT = 3000;
    private Handler handler = new Handler();
    private Runnable splashRun = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Ads SDK is initialized here, before any screen requests an interstitial.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Set version to TextView
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            String version = String.format(getString(R.string.version), versionName);
            TextView versionView = (TextView) findViewById(R.id.version_view);
            versionView.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("TAG", "android.os.Build.SERIAL: " + Build.SERIAL);
        // Posted on the main thread; onDestroy removes it, so next does not run once the user
        // leaves the splash early.
        handler.postDelayed(splashRun, SPLASH_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(splashRun);
        super.onDestroy();
    }

    /**
     * Used to start {@link Activity} argument of type {@link Class}
     *
     * @param startClass - Used to start the activity mentioned into argument.
     */
    private void startMainScreen(Class<?> startClass) {
        // The start screen always opens this fixed category; its id is what RecyclerViewActivity
        // sends to the API.
        CategoryModel cm = new CategoryModel();
        cm.id = "1121";
        cm.name = getString(R.string.app_name);
        cm.slug = "harmonium-learning-app";
        Intent intent = new Intent(getContext(), startClass);
        intent.putExtra("category", cm);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_hold, R.anim.fade);
        // Finished so back from the next screen does not return to the splash.
        finish();
    }

    /**
     * Used to get SplashActivity context.
     *
     * @return SplashActivity
     */
    private SplashActivity getContext() {
        return this;
    }

    public void next() {
        startMainScreen(RecyclerViewActivity.class);
    }

}
