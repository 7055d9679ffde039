/*
 * Walks the browse path and the search. A continent tap lists its countries, a country tap lists
 * its cities, and a city tap opens its map. pick drives the search field's suggestions to choose a
 * place by name. The tests also check Korean sorting and that search picks are written to
 * ZWMHISTORY, one row per place.
 */
package com.quanotix.worldmetro;

import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.models.History;
import com.quanotix.worldmetro.views.BookmarkActivity;
import com.quanotix.worldmetro.views.CityActivity;
import com.quanotix.worldmetro.views.ContinentActivity;
import com.quanotix.worldmetro.views.CountryActivity;
import com.quanotix.worldmetro.views.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private static final int TEXT1 = android.R.id.text1;
    private static final int TEXT2 = android.R.id.text2;

    /**
     * Opens the Asia country list by tapping that view on the continent screen.
     */
    private static CountryActivity asia() {
        return App.open(R.id.asia, CountryActivity.class);
    }

    @Test
    public void continentTapListsItsCountries() {
        CountryActivity countries = asia();

        assertEquals("Asia", App.title(countries));
        ListView list = (ListView) countries.findViewById(R.id.list);
        // Asia holds three countries, listed in English by name: China, Japan, South Korea.
        assertEquals(3, list.getCount());
        assertEquals("China", App.row(list.getAdapter(), 0, TEXT1));
        assertEquals("Japan", App.row(list.getAdapter(), 1, TEXT1));
        assertEquals("South Korea", App.row(list.getAdapter(), 2, TEXT1));

        shadowOf(countries).clickMenuItem(R.id.action_bookmark);
        App.next(countries, BookmarkActivity.class);
    }

    @Test
    public void countryTapListsItsCitiesAndCityTapOpensItsMap() {
        CountryActivity countries = asia();
        ListView list = (ListView) countries.findViewById(R.id.list);
        // Row 2 is South Korea, whose cities are then listed with Busan first and Seoul at row 2.
        list.performItemClick(null, 2, 0);

        CityActivity cities = App.next(countries, CityActivity.class);
        assertEquals("South Korea", App.title(cities));
        list = (ListView) cities.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("Busan", App.row(list.getAdapter(), 0, TEXT1));
        assertEquals("Seoul", App.row(list.getAdapter(), 2, TEXT1));
        list.performItemClick(null, 2, 0);

        assertEquals("Seoul", App.title(App.next(cities, MapActivity.class)));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanListsSortAndShowTheKoreanNameOverTheOriginal() {
        CountryActivity countries = asia();

        assertEquals("아시아", App.title(countries));
        ListView list = (ListView) countries.findViewById(R.id.list);
        assertEquals("대한민국", App.row(list.getAdapter(), 0, TEXT1));
        assertEquals("South Korea", App.row(list.getAdapter(), 0, TEXT2));
        assertEquals("일본", App.row(list.getAdapter(), 1, TEXT1));
        assertEquals("중국", App.row(list.getAdapter(), 2, TEXT1));
    }

    /**
     * Sets the query without submitting it and scans the suggestion rows for one whose text1
     * equals name. It then passes that position to the text field's item click listener, as a tap
     * on the suggestion would. name must be among the suggestions.
     */
    static void pick(ContinentActivity continents, String query, String name) {
        SearchView search = App.find(continents.getWindow().getDecorView(), SearchView.class);
        search.setQuery(query, false);
        AutoCompleteTextView text = App.find(search, AutoCompleteTextView.class);
        int position = 0;
        while (!name.equals(App.row(search.getSuggestionsAdapter(), position, TEXT1))) {
            position++;
        }
        text.getOnItemClickListener().onItemClick(null, null, position, 0);
    }

    @Test
    public void searchShowsMatchesInAnyLanguageAndPickingACityOpensItsScreens() {
        ContinentActivity continents = App.start();
        // A query in another script still reaches Busan, so the search matches names in more than
        // one language.
        pick(continents, "釜", "Busan");

        // The map on top of the city list, on top of the country list.
        assertEquals("Busan", App.title(App.next(continents, MapActivity.class)));
        assertEquals("South Korea", App.title(App.next(continents, CityActivity.class)));
        assertEquals("Asia", App.title(App.next(continents, CountryActivity.class)));
        // The pick stored exactly one History row, pointing at the city.
        List<History> history = new Select().from(History.class).execute();
        assertEquals(1, history.size());
        assertEquals("Busan", history.get(0).getCity().getName());
    }

    @Test
    public void pickingAgainRedatesTheSameHistory() throws InterruptedException {
        ContinentActivity continents = App.start();
        pick(continents, "korea", "South Korea");
        pick(continents, "seoul", "Seoul");
        // Gives the repeated pick a later date than the Seoul pick, so ZDATE DESC puts South Korea
        // first.
        Thread.sleep(5);
        pick(continents, "korea", "South Korea");

        List<History> history = new Select().from(History.class).orderBy("ZDATE DESC").execute();
        // Picking South Korea again re-dates its row instead of adding one, which leaves two rows.
        assertEquals(2, history.size());
        assertEquals("South Korea", history.get(0).getCountry().getName());
        City seoul = new Select().from(City.class).where("ZNAME = ?", "Seoul").executeSingle();
        // Seoul's row comes second and is the same object the city links to.
        assertSame(history.get(1), seoul.getHistory());
    }
}
