package com.calnebex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.StubServer;

/**
 * The app's start (README), not a test: brings up the stand-in server, launches SplashActivity
 * under Robolectric, lets its 3 s pass and prints what the category screen it opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            // Returns only once the first section rows are on screen.
            RecyclerViewActivity screen = Screens.categoryScreen();
            // The title lives in the action bar's custom view, so it is looked up from the decor
            // view.
            StringBuilder shown = new StringBuilder("\n== " + Screens.text(screen.getWindow().getDecorView(), R.id.txtActionBarTitle) + " ==\n");
            for (Map.Entry<String, List<String>> section : Screens.sections(screen).entrySet()) {
                shown.append(section.getKey()).append('\n');
                for (String video : section.getValue()) {
                    shown.append("  - ").append(video).append('\n');
                }
            }
            System.out.println(shown);
        } finally {
            StubServer.stop();
        }
    }
}
