package com.quanotix.worldmetro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.quanotix.worldmetro.views.ContinentActivity;
import com.quanotix.worldmetro.views.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
     * Starts the app, taps that view of the continent screen and returns the screen it opens.
     */
    public static <T extends Activity> T open(int viewId, Class<T> type) {
        ContinentActivity continents = start();
        assertTrue(continents.findViewById(viewId).performClick());
        return next(continents, type);
    }

    /**
     * The options menu of an activity, made as the system makes it when the action bar shows.
     */
    public static Menu menu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * Taps the item of that menu.
     */
    public static void click(Activity activity, Menu menu, int itemId) {
        activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    /**
     * The first view of that type below root, or null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text of that view in the row an adapter shows at position.
     */
    public static String row(Adapter adapter, int position, int textId) {
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /**
     * The title that BaseActivity shows in the action bar.
     */
    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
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
