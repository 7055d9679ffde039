/*
 * Home screen with a search field in the action bar: each change to the query runs
 * SearchController.search and shows the matching countries and cities as suggestions through a
 * cursor adapter. Picking a suggestion creates or reuses a history entry, stamps it with the
 * current date, saves it together with the picked row, and then opens the continent's country
 * list, the country's city list and, for a city, its map. The screens open in that order, so each
 * lands on top of the previous one. The bookmark item opens the bookmark screen.
 */
package com.quanotix.worldmetro.views;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.controllers.SearchController;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.models.Continent;
import com.quanotix.worldmetro.models.Country;
import com.quanotix.worldmetro.models.History;
import com.quanotix.worldmetro.views.adapters.SearchAdapter;

import java.util.Date;
import java.util.List;

public class ContinentActivity extends BaseActivity {

    // ----------------------------------------------------
    // *** Class level variables
    private SearchView searchView;
    /**
     * The activity itself, stored so the anonymous listener can build the SearchAdapter with it.
     */
    private Context context;
    /**
     * Results of the last query; onSuggestionClick indexes this list with the suggestion position,
     * so it must match the cursor that is built from it.
     */
    private List<Model> searchResults;

    // ----------------------------------------------------
    // *** Activity callback methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_continent);
        setTitle("");

        // These three queries only feed the size logs below, and the lists are not kept.
        List<Continent> continent = new Select().from(Continent.class).execute();
        List<Country> country = new Select().from(Country.class).execute();
        List<City> city = new Select().from(City.class).execute();

        Log.d(getClass().getSimpleName(), "continentSize: " + continent.size());
        Log.d(getClass().getSimpleName(), "countrySize: " + country.size());
        Log.d(getClass().getSimpleName(), "citySize: " + city.size());

        context = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_continent, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The cast assumes the menu declares a support SearchView as this item's action view.
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setQueryHint(getResources().getString(R.string.search_query_hint));

        // Keeps the field expanded rather than shown as an icon, and not focusable when it first
        // appears.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(false);
        searchView.setMaxWidth(getSearchViewWidth());      // 북마크 버튼 자리를 남기도록 width 조정
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSuggestionListener(suggestionListener);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clears the search focus on every menu tap, before the item is handled.
        searchView.clearFocus();

        boolean result;

        switch (item.getItemId()) {
            case R.id.action_bookmark:
                BookmarkActivity.launch(this);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // ----------------------------------------------------
    // *** Anonymous class

    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            // Returning false lets the SearchView run its default submit handling once the
            // keyboard is hidden.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Each change rebuilds the results and a new suggestions adapter from the same list,
            // so suggestion positions line up with indexes in searchResults.
            searchResults = SearchController.search(s);

            searchView.setShowDividers(SearchView.SHOW_DIVIDER_MIDDLE);
            searchView.setSuggestionsAdapter(new SearchAdapter(context, SearchController.listToCursor(searchResults)));
            return true;
        }
    };

    private SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionSelect(int position) {
            return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {

            Model model;
            History history;
            // Results are countries or cities; any row whose table name is not ZWMCOUNTRY is cast
            // to City.
            String tableName = searchResults.get(position).getTableName();

            if (tableName.equals("ZWMCOUNTRY")) {
                Country country = (Country) searchResults.get(position);
                model = country;

                history = country.getHistory();
                // A missing history row is created and linked in both directions; an existing one
                // is reused, so a place keeps one entry and only its date is refreshed below.
                if (null == history) {
                    history = new History();
                    history.setCountry(country);
                    country.setHistory(history);
                }

                // Started in order, continent's countries then the country's cities, so the last
                // screen is on top and back steps through the chain.
                CountryActivity.launch(ContinentActivity.this, country.getContinent().getName());
                CityActivity.launch(ContinentActivity.this, country.getId());

            } else {
                City city = (City) searchResults.get(position);
                model = city;

                history = city.getHistory();
                if (null == history) {
                    history = new History();
                    history.setCity(city);
                    city.setHistory(history);
                }

                CountryActivity.launch(ContinentActivity.this, city.getCountry().getContinent().getName());
                CityActivity.launch(ContinentActivity.this, city.getCountry().getId());
                MapActivity.launch(ContinentActivity.this, city.getId());
            }

            // This date sets the newest-first order of the history list on the bookmark screen.
            history.setDate(new Date());

            // The history row is saved first, then the country or city that now refers to it.
            history.save();
            model.save();
            // Empties the query without submitting it and drops focus, which closes the
            // suggestions.
            searchView.setQuery("", false);
            searchView.clearFocus();

            return true;
        }
    };

    // ----------------------------------------------------
    // *** Class specific methods
    private int getSearchViewWidth() {
        // Example: on a screen 1080 pixels wide at density 3.0, 64dp becomes 192 pixels, so the
        // field gets 888.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int deviceWidth = displayMetrics.widthPixels;
        int bookMark = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

        return deviceWidth - bookMark;
    }
}
