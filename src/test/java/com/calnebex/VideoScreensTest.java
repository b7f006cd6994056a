/*
 * Runs the category, preview and player screens under Robolectric against one local HTTP server
 * for the whole class and checks them against stubs/data/1121.json. tapThumbnail opens the
 * category screen, clicks one thumbnail and returns the intent it starts, which most tests feed to
 * a PreviewActivity; play clicks that screen's play button and returns the video handed to the
 * player. Some tests reach fields and methods of the preview directly, and one sets a private
 * adapter field through reflection.
 */
package com.calnebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnebex.adapters.ItemRecyclerViewAdapter;
import com.calnebex.api.AsyncTaskCompleteListener;
import com.calnebex.api.RequestApiController;
import com.calnebex.models.SubCategoryVideoModel;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StubServer;

/** The video screens against the stand-in server and stubs/data/1121.json. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Relative to the working directory, so the tests must run from the project root; the server
     * reads the same file for id 1121.
     */
    private static final String DATA = "stubs/data/1121.json";

    /**
     * Once per class: all tests share one server on port 80, and binding a second one while it
     * runs would fail.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void categoryScreenShowsEverySectionAndVideoOfTheData() throws Exception {
        RecyclerViewActivity screen = Screens.categoryScreen();

        Map<String, List<String>> expected = new LinkedHashMap<>();
        JSONArray categories = new JSONArray(new String(Files.readAllBytes(Paths.get(DATA))));
        for (int m = 0; m < categories.length(); m++) {
            JSONArray videos = categories.getJSONObject(m).getJSONArray("cat_videos");
            List<String> names = new ArrayList<>();
            for (int k = 0; k < videos.length(); k++) {
                // Only &amp; is undone, matching how the screen shows these names; a name with any
                // other entity would need its own replacement here.
                names.add(videos.getJSONObject(k).getString("videoname").replace("&amp;", "&"));
            }
            expected.put(categories.getJSONObject(m).getString("cat_name"), names);
        }
        // Map.equals ignores the order of the sections, while each List compares its videos in
        // order.
        assertEquals(expected, Screens.sections(screen));
        assertEquals(screen.getString(R.string.app_name), Screens.text(screen.getWindow().getDecorView(), R.id.txtActionBarTitle));
    }

    @Test
    public void aGetRequestHandsTheBodyToTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> map = new HashMap<>();
        map.put("url", "http://videos-api.example/category_api.php?id=1121");
        // A one-slot array, since the anonymous listener can only capture effectively final
        // locals; it stays null until onTaskCompleted runs.
        String[] body = new String[1];
        new RequestApiController(activity, map, false, 5, "GET", new AsyncTaskCompleteListener() {
            @Override
            public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
                body[0] = requestCode + response;
            }

            @Override
            public void onError(Object object, boolean requestLoading, int requestCode) {
            }
        });
        Screens.await(() -> body[0] != null);
        // The request code must come back unchanged, prefixed to the body exactly as the file
        // holds it, with nothing trimmed or reformatted.
        assertEquals("5" + new String(Files.readAllBytes(Paths.get(DATA))), body[0]);
    }

    @Test
    public void tappingAThumbnailOpensItsPreviewWithTheSectionsList() throws Exception {
        // Indices count from zero: the second video of the second section, "Scales".
        Intent intent = tapThumbnail(1, 1);

        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Scales", intent.getStringExtra("categoryTitle"));
        assertEquals("sc2Minor002", intent.getStringExtra("keycode"));
        assertEquals("The Minor Scale", intent.getStringExtra("videoname"));
        assertEquals("The same walk, a darker colour.", intent.getStringExtra("videodesc"));
        assertEquals("http://img.youtube.com/vi/sc2Minor002/0.jpg", intent.getStringExtra("imgurl"));
        // The whole section list travels in the intent; index 3 is its fourth and last video.
        List<SubCategoryVideoModel> list = (List<SubCategoryVideoModel>) intent.getSerializableExtra("videolist");
        assertEquals(4, list.size());
        assertEquals("sc2Octave04", list.get(3).keycode);
    }

    @Test
    public void previewStripTapsAndLongPressesChangeTheSelection() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, tapThumbnail(1, 1)).setup().get();
        ImageView thumb = (ImageView) preview.findViewById(R.id.imgVideoThumb);
        // Waits for the Picasso target to size the view; the 480 px width is that of the 0.jpg the
        // server returns.
        Screens.await(() -> thumb.getLayoutParams().width > 0);
        assertEquals(480, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        assertEquals("The Minor Scale", Screens.text(thumb.getRootView(), R.id.cat_title));
        // Here txtDescription holds the section title, not the video's description.
        assertEquals("Scales", Screens.text(thumb.getRootView(), R.id.txtDescription));

        RecyclerView strip = (RecyclerView) preview.findViewById(R.id.recycler_view);
        strip.getChildAt(2).performClick();
        assertEquals("Scale Speed Drill", Screens.text(thumb.getRootView(), R.id.cat_title));
        assertEquals("http://img.youtube.com/vi/sc2Speed003/0.jpg", preview.imgurl);
        assertEquals("sc2Speed003", play(preview).keycode);

        // A long press moves imgurl and the played video to item 0 but leaves the title on the
        // tapped video.
        strip.getChildAt(0).performLongClick();
        assertEquals("Scale Speed Drill", Screens.text(thumb.getRootView(), R.id.cat_title));
        assertEquals("http://img.youtube.com/vi/sc2Major001/0.jpg", preview.imgurl);
        assertEquals("sc2Major001", play(preview).keycode);

        // The back button is BaseActionBarActivity's, whose onClick finishes the screen.
        preview.findViewById(R.id.ivActionBtnBack).performClick();
        assertTrue(preview.isFinishing());
    }

    /**
     * xhdpi means density 2, so dp sizes double in this test.
     */
    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    public void theTargetFitsTheBigThumbnailToTheScreen() {
        Intent intent = new Intent().putExtra("videolist", new ArrayList<SubCategoryVideoModel>());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // Screen 800x1200 px: width 780 after the margin, height capped at 804; sizes are doubled.
        int[][] cases = {
                {480, 360, 780, 585},  // wide and too wide: fit to the width
                {300, 600, 402, 804},  // tall and too tall: fit to the capped height
                {100, 50, 200, 100},   // fits: density-scaled size
        };
        // Case 1: 480x360 doubles to 960x720, wider than 780, so width 780 and height 360 x 780 /
        // 480 = 585; case 2 doubles to 600x1200, taller than 804, so height 804 and width 300 x
        // 804 / 600 = 402.
        for (int[] c : cases) {
            // Called directly on the test thread, so no download is involved, and every case
            // resizes the same ImageView.
            preview.target.onBitmapLoaded(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.MEMORY);
            ViewGroup.LayoutParams lp = preview.imageView.getLayoutParams();
            // The case array is the failure message, so a failing case names its own numbers.
            assertEquals(Arrays.toString(c), Arrays.asList(c[2], c[3]), Arrays.asList(lp.width, lp.height));
        }
    }

    @Test
    public void playOpensThePlayerOnTheSelectedVideo() throws Exception {
        // The third video of the first section, whose keycode is fs1Posture3.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, tapThumbnail(0, 2)).setup().get();
        preview.findViewById(R.id.imgVideoPlay).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        PlayerControlsDemoActivity player = Robolectric.buildActivity(PlayerControlsDemoActivity.class, intent).setup().get();

        // The & here depends on the player decoding the name with Html.fromHtml.
        assertEquals("Posture & Hands", Screens.text(player.getWindow().getDecorView(), R.id.txtActionBarTitle));
        assertEquals("How to sit and where the fingers rest.", Screens.text(player.getWindow().getDecorView(), R.id.txtDescription));
        ShadowWebView webView = shadowOf((android.webkit.WebView) player.findViewById(R.id.webView));
        assertEquals("https://www.youtube.com/embed/fs1Posture3", webView.getLastLoadedUrl());
    }

    @Test
    public void tapsAfterAnAdWasShownAndClosedStillOpenTheNextScreen() throws Exception {
        // flag = true stands for an ad that had loaded; nextScreen is what onAdClosed calls.
        RecyclerViewActivity screen = Screens.categoryScreen();
        RecyclerView row = Screens.videoRow(screen, 0);
        Field flag = ItemRecyclerViewAdapter.class.getDeclaredField("flag");
        flag.setAccessible(true);
        // getDeclaredField throws NoSuchFieldException if the field is renamed, so the test fails
        // then instead of passing without the ad path.
        flag.setBoolean(row.getAdapter(), true);
        ((ItemRecyclerViewAdapter) row.getAdapter()).nextScreen(0);
        // Pops the intent nextScreen(0) started, so the next read returns the one the tap starts.
        shadowOf(screen).getNextStartedActivity();
        row.getChildAt(2).findViewById(R.id.image_view).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The tapped video, not video 0 that nextScreen(0) opened.
        assertEquals("fs1Posture3", intent.getStringExtra("keycode"));

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        preview.flag = true;
        preview.nextScreen(preview.subCategoryVideoModel);
        shadowOf(preview).getNextStartedActivity();
        assertEquals("fs1Posture3", play(preview).keycode);
    }

    /**
     * Opens a new category screen on each call, so every test waits for its own request.
     */
    private static Intent tapThumbnail(int section, int video) throws InterruptedException {
        RecyclerViewActivity screen = Screens.categoryScreen();
        Screens.videoRow(screen, section).getChildAt(video).findViewById(R.id.image_view).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Returns the model in the player intent; throws NullPointerException if the click started
     * nothing.
     */
    private static SubCategoryVideoModel play(PreviewActivity preview) {
        preview.findViewById(R.id.imgVideoPlay).performClick();
        return (SubCategoryVideoModel) shadowOf(preview).getNextStartedActivity().getSerializableExtra("subCategoryVideoModel");
    }
}
