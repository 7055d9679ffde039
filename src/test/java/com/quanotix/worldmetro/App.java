package com.quanotix.worldmetro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quanotix.worldmetro.views.ContinentActivity;
import com.quanotix.worldmetro.views.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user does: from its launcher activity, then into each screen it opens.
 */
public final class App {

    private App() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity, waits out the splash and returns the continent screen it opens.
     */
    public static ContinentActivity start() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, ContinentActivity.class);
    }

    /**
     * The screen that from started last, which must be of that type, set up and resumed.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
