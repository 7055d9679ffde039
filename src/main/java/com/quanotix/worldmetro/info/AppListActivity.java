/*
 * Lists a fixed set of store entries and opens the store details page of the one tapped. Three
 * parallel arrays (titles, icons, packages) are joined by index into one map per row. The maps are
 * kept in a SparseArray keyed by position and handed to AppListAdapter, which draws each row from
 * the map's "title" and "icon" entries and returns its "link" when the row is tapped. onCreate
 * must run init, generatingMap and settingListView in that order, so that the ListView exists and
 * the map is filled before the adapter is attached.
 */
package com.quanotix.worldmetro.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.views.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class AppListActivity extends BaseActivity {

    // Variables
    private ListView appListView;
    private AppListAdapter appListAdapter;

    /**
     * String resource ids for row titles; entry i must describe the same app as icons[i] and
     * packages[i].
     */
    Integer[] titles = {
            R.string._app_metro_global,
            R.string._app_metro_america,
            R.string._app_metro_euro,
            R.string._app_metro_asia,
            R.string._app_metro_worldvisa,
            R.string._app_canada_workingholiday,
            R.string._app_australia_workingholiday,
            R.string._app_working_australia_global,
            R.string.app_freeride_australia,
            R.string.app_freeride_sydney,
            R.string.app_freeride_melbourne,
            R.string.app_freeride_brisbane,
            R.string.app_freeride_adelaide,
            R.string.app_freeride_perth,
            R.string.app_freeride_kuala_lumpur
    };

    /**
     * Icon resource ids, in the same order as titles and packages.
     */
    Integer[] icons = {
            R.mipmap.icon_metro_global,
            R.mipmap.icon_metro_america,
            R.mipmap.icon_metro_euro,
            R.mipmap.icon_metro_asia,
            R.mipmap.icon_world_visa,
            R.mipmap.icon_workingholiday_canada,
            R.mipmap.icon_working_australia,
            R.mipmap.icon_working_australia_global,
            R.mipmap.icon_fr_australia,
            R.mipmap.icon_fr_sydney,
            R.mipmap.icon_fr_melbourne,
            R.mipmap.icon_fr_brisbane,
            R.mipmap.icon_fr_adelaide,
            R.mipmap.icon_fr_perth,
            R.mipmap.icon_fr_kualalumpur
    };

    /**
     * Package names used as the store's id parameter. The length of this array sets the row count
     * in generatingMap, so titles and icons must be at least as long or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] packages = {
            "com.quanotix.worldmetro",
            "com.quanotix.worldmetro_america",
            "com.quanotix.worldmetro_europe",
            "com.quanotix.worldmetro_asia",
            "com.quanotix.worldtour",

            "com.quanotix.workingholiday.canada",
            "com.quanotix.workingholiday.australia",
            "com.quanotix.workingholiday.australiaglobal",
            "com.quanotix.freeride.australia.allcity",
            "com.quanotix.freeride.australia.sydney",
            "com.quanotix.freeride.australia.melbourne",
            "com.quanotix.freeride.australia.brisbane",
            "com.quanotix.freeride.australia.adelaide",
            "com.quanotix.freeride.australia.perth",
            "com.quanotix.freeride.malaysia.kuala_lumpur"
    };

    /**
     * Keys run from 0 to packages.length-1 with no gaps, because the adapter reads each row with
     * get(position).
     */
    SparseArray<Map<String, Object>> appListMap = new SparseArray<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string._app_list_media_boom));

        init();
        generatingMap();
        settingListView();

    }

    private void init() {
        appListView = (ListView) findViewById(R.id.appListView);
    }

    private void generatingMap() {
        for (int i = 0; i < packages.length; i++) {
            Map<String, Object> appMap = new HashMap<>();
            // Values are stored as Object. The adapter casts "title" and "icon" back to Integer
            // and "link" to String, so these key names and value types must match AppListAdapter.
            appMap.put("title", titles[i]);
            appMap.put("icon", icons[i]);
            appMap.put("link", packages[i]);
            appListMap.put(i, appMap);
        }
    }

    private void settingListView() {
        appListAdapter = new AppListAdapter(AppListActivity.this, appListMap);
        appListView.setAdapter(appListAdapter);
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Open the selected app's store page
                String link = appListAdapter.getPackageName(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri marketUri = Uri.parse("market://details?id=" + link);
                intent.setData(marketUri);
                // When no app handles market URIs, startActivity throws ActivityNotFoundException,
                // so the tap ends with a short toast instead of a crash.
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AppListActivity.this, "There is no app to open this link.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
