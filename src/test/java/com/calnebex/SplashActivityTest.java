/*
 * Drives the splash on Robolectric's paused main looper, advancing time by hand to pin down when
 * it starts the category screen and what it passes.
 */
package com.calnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calnebex.models.CategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsVersionThenOpensTheFixedCategoryAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Version 1.0", Screens.text(splash.getWindow().getDecorView(), R.id.version_view));

        // 2900 ms and then 100 ms more, so only a start delay above 2900 ms and at most 3000 ms
        // passes both checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RecyclerViewActivity.class.getName(), next.getComponent().getClassName());
        // The category is fixed: id "1121", the same id whose data file the other tests compare
        // against.
        CategoryModel category = (CategoryModel) next.getSerializableExtra("category");
        assertEquals("1121", category.id);
        assertEquals(splash.getString(R.string.app_name), category.name);
        assertTrue(splash.isFinishing());
    }
}
