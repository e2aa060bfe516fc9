package com.ixdavo.ifationcommunity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the README runs it: the stand-in server, the app from its launcher to the first
 * screen after it; prints "screen: <activity>" for each screen and saves target/start-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void serverFirst() {
        AppRun.server(); // the servers are up before the app's onCreate, as on a phone
    }

    @Test
    public void start() {
        AppRun.print = true;
        AppRun run = AppRun.start();
        run.idle();
        System.out.println("last screen: " + run.current().getClass().getName());
        run.screenshot("start-login");
    }
}
