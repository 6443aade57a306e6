package com.cyvevel.zoulele;

import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app in Robolectric against the server stand-in, from the
 * manifest's launcher activity or from a deep link (-Dlink=zouleleapp://sd/...), taps the texts
 * given in -Dtap (comma-separated, e.g. 同意; 6 s of app time after each), lets it run for
 * -Dseconds (default 8) of app time,
 * then prints the current activity and its texts and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        String link = System.getProperty("link", "");
        // An empty -Dlink starts from the launcher activity.
        app.launch(link.isEmpty() ? null : link);
        // "".split(",") gives one empty string, skipped below, so no -Dtap means no taps.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (!text.isEmpty()) {
                app.tap(text);
                // Lets the screen opened by a tap load before the next tap.
                app.advance(6000);
            }
        }
        // -Dseconds must be a whole number; other text throws NumberFormatException and fails the
        // test.
        app.advance(Long.parseLong(System.getProperty("seconds", "8")) * 1000);
        File png = app.screenshot("app-start");
        System.out.println("== activity: " + app.current().getClass().getName());
        for (String text : app.texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        System.out.println("== screen: " + png.getAbsolutePath());
        System.out.println("== server calls: " + app.calls());
        app.shutdown();
    }
}
