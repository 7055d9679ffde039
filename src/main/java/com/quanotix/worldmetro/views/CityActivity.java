/*
 * Lists the cities of the country whose id arrives in the intent and titles the screen with the
 * country's localised name. Tapping a city opens its map, and the menu's bookmark item opens the
 * bookmark screen.
 */
package com.quanotix.worldmetro.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.controllers.Util;
import com.quanotix.worldmetro.models.City;
import com.quanotix.worldmetro.models.Country;
import com.quanotix.worldmetro.views.adapters.CityAdapter;

import java.util.List;

public class CityActivity extends BaseActivity {

    // ----------------------------------------------------
    // *** Class level variables
    private static final String EXTRA = "country";
    private ArrayAdapter<City> adapter;

    // ----------------------------------------------------
    // *** Activity callback methods
    public static void launch(Activity activity, Long countryId) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra(EXTRA, countryId);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_background);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Looks up the single Country row whose Id equals the id that launch placed in the intent.
        Country country = new Select().from(Country.class).where("Id = ?", getIntent().getExtras().getLong(EXTRA)).executeSingle();
        setTitle(Util.getLocalizedName(country));

        List<City> cities = country.getCities();
        adapter = new CityAdapter(this, cities);

        // Logs each city's id, name and code for debugging; this has no effect on the list.
        for (City city : cities) {
            Log.d(getClass().getSimpleName(), "City id, " + city.getId() + ", name: " + city.getName() + ", code: " + city.getCode());
        }

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter built from the same cities list, so the tapped
                // row's city id is passed to the map.
                MapActivity.launch(CityActivity.this, adapter.getItem(i).getId());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case R.id.action_bookmark:
                // Builds the same intent as BookmarkActivity.launch.
                startActivity(new Intent(this, BookmarkActivity.class));
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
