package com.calnebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the category screen opened as the splash opens it, what it shows, and a wait on the
 * main looper for the answers that the app's AsyncTask and Picasso post from other threads.
 */
final class Screens {

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds: at most 50 s of looper time and about 10 s of real time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // idleFor advances the paused looper's clock so delayed posts run; the sleep gives
            // background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Fails instead of returning a half-loaded screen.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the splash for its 3 s and launches the screen it starts. */
    static RecyclerViewActivity launchCategoryScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds is the splash delay that SplashActivityTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This is null if the splash has not started anything yet, and the next line then has no
        // intent.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(RecyclerViewActivity.class, intent).setup().get();
    }

    static RecyclerViewActivity categoryScreen() throws InterruptedException {
        RecyclerViewActivity activity = launchCategoryScreen();
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.sectioned_recycler_view);
        // Rows appear only after the category response arrives.
        await(() -> sections.getChildCount() > 0);
        return activity;
    }

    static RecyclerView videoRow(RecyclerViewActivity activity, int section) {
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.sectioned_recycler_view);
        // getChildAt counts only laid-out rows, so section is an index among visible rows, not an
        // adapter position.
        return (RecyclerView) sections.getChildAt(section).findViewById(R.id.item_recycler_view);
    }

    /** Each section label shown, with the video names shown in its row. */
    static Map<String, List<String>> sections(RecyclerViewActivity activity) {
        // Keeps screen order for printing; a repeated section label replaces the earlier entry.
        Map<String, List<String>> shown = new LinkedHashMap<>();
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.sectioned_recycler_view);
        // Only sections and videos that are laid out are listed; rows scrolled off screen are
        // missing.
        for (int i = 0; i < sections.getChildCount(); i++) {
            List<String> names = new ArrayList<>();
            RecyclerView videos = videoRow(activity, i);
            for (int k = 0; k < videos.getChildCount(); k++) {
                names.add(text(videos.getChildAt(k), R.id.item_label));
            }
            shown.put(text(sections.getChildAt(i), R.id.section_label), names);
        }
        return shown;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
