/*
 * Drives the bookmark screen end to end. A shared setup bookmarks two cities, one reached through
 * its map and one found by search. Each test then switches between the history and favorites
 * lists, opens rows, and deletes either in edit mode or through the action sheet. Results are
 * checked both in the list and in the tables. favoriteColumn reads ZWMCITY directly, so the tests
 * can see whether a deleted bookmark is also unlinked from its city.
 */
package com.quanotix.worldmetro;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.quanotix.worldmetro.models.Bookmark;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.models.History;
import com.quanotix.worldmetro.views.BookmarkActivity;
import com.quanotix.worldmetro.views.CityActivity;
import com.quanotix.worldmetro.views.ContinentActivity;
import com.quanotix.worldmetro.views.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.database.Cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * The row text view that the list adapters are checked against below.
     */
    private static final int TEXT1 = android.R.id.text1;

    /**
     * Bookmarks Seoul from its map, then Tokyo (found by search), and opens the bookmark screen
     * from the continent map.
     */
    private static ActivityController<BookmarkActivity> bookmarkSeoulAndTokyo() throws InterruptedException {
        MapActivity seoul = MapTest.open(R.id.asia, 2, 2);
        App.click(seoul, App.menu(seoul), R.id.action_bookmark);
        // Gives the second bookmark a later ZDATE, so the favorites list, newest first, shows
        // Tokyo above Seoul.
        Thread.sleep(5);
        ContinentActivity continents = App.start();
        BrowseTest.pick(continents, "tokyo", "Tokyo");
        MapActivity tokyo = App.next(continents, MapActivity.class);
        App.click(tokyo, App.menu(tokyo), R.id.action_bookmark);

        // The bookmark screen is the last one the continent screen started, so its intent is taken
        // from there. The controller is returned so tests can drive the lifecycle.
        shadowOf(continents).clickMenuItem(R.id.action_bookmark);
        return Robolectric.buildActivity(BookmarkActivity.class, shadowOf(continents).getNextStartedActivity()).setup();
    }

    private static ListView list(BookmarkActivity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Returns the raw ZFAVORITE value of the named city's ZWMCITY row, reading SQL NULL as 0. The
     * city must exist, since the first row is read without a check.
     */
    private static long favoriteColumn(String city) {
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT ZFAVORITE FROM ZWMCITY WHERE ZNAME = ?", new String[]{city});
        cursor.moveToFirst();
        long id = cursor.isNull(0) ? 0 : cursor.getLong(0);
        cursor.close();
        return id;
    }

    @Test
    public void historyAndFavoritesOpenTheirMapsAndEditModeDeletesARow() throws InterruptedException {
        BookmarkActivity bookmarks = bookmarkSeoulAndTokyo().get();
        assertEquals(bookmarks.getString(R.string.bookmark_title), App.title(bookmarks));

        ListView list = list(bookmarks);
        // Only Tokyo was picked in the search, so the history list, which shows first, has one
        // row; opening Seoul from its map added none.
        assertEquals(1, list.getCount());
        assertEquals("Tokyo", App.row(list.getAdapter(), 0, TEXT1));
        // A history tap starts both the city list and the map. next() takes the last started
        // screen first, so the map comes out before the city list.
        list.performItemClick(null, 0, 0);
        assertEquals("Tokyo", App.title(App.next(bookmarks, MapActivity.class)));
        assertEquals("Japan", App.title(App.next(bookmarks, CityActivity.class)));

        // Switches to the favorites, where both bookmarks appear newest first.
        bookmarks.findViewById(R.id.button_favorite).performClick();
        list = list(bookmarks);
        assertEquals(2, list.getCount());
        assertEquals("Tokyo", App.row(list.getAdapter(), 0, TEXT1));
        assertEquals("Seoul", App.row(list.getAdapter(), 1, TEXT1));
        list.performItemClick(null, 1, 0);
        assertEquals("Seoul", App.title(App.next(bookmarks, MapActivity.class)));

        Menu menu = App.menu(bookmarks);
        // Edit mode renames the edit item to the done text and shows both the delete item and a
        // delete button on each row.
        App.click(bookmarks, menu, R.id.action_edit);
        assertEquals(bookmarks.getString(R.string.done), menu.findItem(R.id.action_edit).getTitle());
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        View seoulRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, seoulRow.findViewById(R.id.delete_button).getVisibility());
        // Deleting Seoul's row removes its Bookmark and clears the city's ZFAVORITE link, while
        // Tokyo's is kept.
        seoulRow.findViewById(R.id.delete_button).performClick();

        assertEquals(1, list.getCount());
        assertEquals(1, new Select().from(Bookmark.class).execute().size());
        assertEquals(0, favoriteColumn("Seoul"));
    }

    @Test
    public void deletingABookmarkKeepsTheCitysHistory() throws InterruptedException {
        BookmarkActivity bookmarks = bookmarkSeoulAndTokyo().get();
        bookmarks.findViewById(R.id.button_favorite).performClick();
        App.click(bookmarks, App.menu(bookmarks), R.id.action_edit);
        ListView list = list(bookmarks);
        // Row 0 of the favorites is Tokyo, the newer bookmark.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete_button).performClick();

        City tokyo = new Select().from(City.class).where("ZNAME = ?", "Tokyo").executeSingle();
        History history = new Select().from(History.class).executeSingle();
        // Tokyo's history row survives and stays linked to the city, while its favorite link is
        // cleared.
        assertSame(history, tokyo.getHistory());
        assertEquals(0, favoriteColumn("Tokyo"));
    }

    @Test
    public void actionSheetEmptiesTheListShown() throws InterruptedException {
        BookmarkActivity bookmarks = bookmarkSeoulAndTokyo().get();
        bookmarks.findViewById(R.id.button_favorite).performClick();
        Menu menu = App.menu(bookmarks);
        App.click(bookmarks, menu, R.id.action_edit);
        // The delete item opens an action sheet whose delete button empties the whole favorites
        // list; the single History row stays.
        App.click(bookmarks, menu, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_delete).performClick();

        assertEquals(0, list(bookmarks).getCount());
        assertEquals(0, new Select().from(Bookmark.class).execute().size());
        assertEquals(1, new Select().from(History.class).execute().size());
        assertEquals(0, favoriteColumn("Seoul"));
    }

    @Test
    public void comingBackToFavoritesShowsFavorites() throws InterruptedException {
        ActivityController<BookmarkActivity> controller = bookmarkSeoulAndTokyo();
        BookmarkActivity bookmarks = controller.get();
        bookmarks.findViewById(R.id.button_favorite).performClick();
        list(bookmarks).performItemClick(null, 1, 0);
        App.next(bookmarks, MapActivity.class);

        // A full stop and restart cycle; the screen must come back on the favorites with both
        // rows, not on the one-row history.
        controller.pause().stop().restart().start().resume();
        ListView list = list(bookmarks);
        assertEquals(2, list.getCount());
        assertEquals("Seoul", App.row(list.getAdapter(), 1, TEXT1));
        list.performItemClick(null, 1, 0);
        assertEquals("Seoul", App.title(App.next(bookmarks, MapActivity.class)));
    }
}
