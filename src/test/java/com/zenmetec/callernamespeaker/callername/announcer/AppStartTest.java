/*
 * Starts the app as the launcher would. It checks the manifest's application class and resolves
 * the launcher activity from the package manager. It then lets the splash screen's timer run,
 * checks that the splash opens MainActivity and finishes, and builds MainActivity from that
 * intent.
 */
package com.zenmetec.callernamespeaker.callername.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.AppStart;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The README's start command: the manifest's application, launcher, then home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeScreenAfterSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppStart);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent rather than named here, so
        // the test follows whatever activity is declared.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        // At 3400 ms nothing has started, and at 3500 ms the home screen has, so the splash delay
        // falls between the two.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // A view from the home layout shows that the content view was set.
        assertNotNull(main.findViewById(R.id.bottom_sheet));
        System.out.println("Home screen is up: " + main.getClass().getSimpleName());
    }
}
