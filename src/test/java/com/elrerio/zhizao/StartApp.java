package com.elrerio.zhizao;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): Robolectric creates App and the launcher activity, the main
 * looper runs past the two-second splash, and the screen reached is named and drawn to a PNG file.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens screens = new Screens();
        System.out.println("ERP stand-in at " + Screens.SERVER.baseUrl());
        screens.launch();
        screens.pass(Duration.ofMillis(2500));
        Activity reached = screens.follow(Activity.class);
        screens.pass(Duration.ofMillis(500));
        File shot = screens.screenshot("start");
        System.out.println("Screen reached after the splash: " + reached.getClass().getSimpleName());
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        screens.close();
    }
}
