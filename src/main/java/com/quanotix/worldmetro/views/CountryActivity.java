/*
 * Lists one continent's countries and leads the user onward. launch puts the continent name in the
 * intent, and onCreate looks up the Continent row whose ZNAME matches. The screen takes that
 * continent's localized name as its title and fills the list from its countries. A row tap opens
 * that country's cities, and the options menu opens the bookmark screen.
 */
package com.quanotix.worldmetro.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.controllers.Util;
import com.quanotix.worldmetro.models.Continent;
import com.quanotix.worldmetro.models.Country;
import com.quanotix.worldmetro.views.adapters.CountryAdapter;

/**
 * Lists the countries of one continent, whose ZNAME arrives in the "continent" extra.
 */
public class CountryActivity extends BaseActivity {

    // ----------------------------------------------------
    // *** Class level variables
    private static final String EXTRA = "continent";
    /**
     * Kept as a field so the click listener can map a tapped position back to its Country.
     */
    private ArrayAdapter<Country> adapter;

    // ----------------------------------------------------
    // *** Activity callback methods
    public static void launch(Activity activity, String continentName) {
        Intent intent = new Intent(activity, CountryActivity.class);
        intent.putExtra(EXTRA, continentName);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_background);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must match a stored continent's ZNAME, because the next lines use the result
        // directly.
        Continent continent = new Select().from(Continent.class).where("ZNAME = ?", getIntent().getStringExtra(EXTRA)).executeSingle();
        // The title follows the device language: "Asia" in English and its Korean name under a
        // Korean locale, as BrowseTest checks.
        setTitle(Util.getLocalizedName(continent));

        adapter = new CountryAdapter(this, continent.getCountries());

        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap opens the city list of that country, passing its row id.
                CityActivity.launch(CountryActivity.this, adapter.getItem(i).getId());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the bookmark menu, whose action_bookmark item is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.bookmark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // action_bookmark opens the bookmark screen and consumes the event, while any other item,
        // such as the up arrow, is passed to the superclass.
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
}
