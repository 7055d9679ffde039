/*
 * Shows the available check lists, read from a JSON array in the app's assets, and opens
 * CheckListActivity for the one the user picks. onCreate runs init, which parses the asset into
 * checkArray and attaches the adapter, and then initCheckEvent, so the list view exists before its
 * click listener is set. Each pick sends the list's title and asset base name as Intent extras;
 * CheckListActivity uses that name to find both its asset and its saved file. When the asset holds
 * exactly one list, that list opens straight away and this screen closes.
 */
package com.quanotix.worldmetro.checklist;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.views.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListManagerActivity extends BaseActivity {

    /**
     * Intent extra keys; CheckListActivity reads CHECK_LIST_JSON_NAME to pick the file it loads
     * and saves.
     */
    public static final String CHECK_LIST_NAME = "checkListName";
    public static final String CHECK_LIST_JSON_NAME = "checkListJsonName";

    private ListView totalCheckList; // 체크 리스트가 보여지는 리스트 뷰
    private CheckListManagerAdapter checkListManagerAdapter;
    private SparseArray<CheckList> checkArray;

    private static final String JSON_DIR = "";
    private static final String JSON_EXT = ".json";
    /**
     * Base name of the asset; the file opened is this name plus JSON_EXT.
     */
    private static final String JSON_NAME = "CheckListList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list_manager);
        setTitle("Check List");
        init();
        initCheckEvent();
    }

    private void init() {
        parsingJSON();
        totalCheckList = (ListView) findViewById(R.id.totalCheckList);
        checkListManagerAdapter = new CheckListManagerAdapter(this, checkArray);
        totalCheckList.setAdapter(checkListManagerAdapter);
        if (checkArray.size() == 1) {
            // 리스트가 1개 일 경우 바로 체크 리스트를 보여준다.
            startCheckListActivity(checkArray.get(0));
        }
    }

    /**
     * Reads the whole asset into a string and builds checkArray from it; a missing file or
     * malformed JSON is only logged, and checkArray is then left unset.
     */
    private void parsingJSON() {
        AssetManager assetManager = getAssets();
        String rawJson;
        try {
            InputStream is = assetManager.open(JSON_NAME + JSON_EXT);
            rawJson = IOUtils.toString(is);
            if (rawJson != null) {
                is.close();
                JSONArray jsonArray = new JSONArray(rawJson);
                createCheckArray(jsonArray);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element must hold the strings checkListTitle and assetName, or getString throws; keys
     * run from 0 to length - 1 in asset order so list positions match them, and a null or empty
     * array leaves checkArray untouched.
     */
    private void createCheckArray(JSONArray jarr) throws JSONException {
        if (jarr != null && jarr.length() > 0) {
            checkArray = new SparseArray<CheckList>(jarr.length());
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                CheckList cl = new CheckList();
                cl.setTitle(jobj.getString("checkListTitle"));
                cl.setJson(jobj.getString("assetName"));
                checkArray.put(i, cl);
            }
        }
    }

    private void initCheckEvent() {
        totalCheckList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CheckListManagerActivity.this, CheckListActivity.class);
                // The adapter's positions are the SparseArray keys, so the clicked position picks
                // the matching CheckList.
                CheckList cl = (CheckList) checkListManagerAdapter.getItem(position);
                String title = cl.getTitle();
                String json = cl.getJson();
                intent.putExtra(CHECK_LIST_NAME, title);
                intent.putExtra(CHECK_LIST_JSON_NAME, json);
                startActivity(intent);
            }
        });
    }

    private void startCheckListActivity(CheckList cl) {
        Intent intent = new Intent(CheckListManagerActivity.this, CheckListActivity.class);
        intent.putExtra(CHECK_LIST_NAME, cl.getTitle());
        intent.putExtra(CHECK_LIST_JSON_NAME, cl.getJson());
        // FLAG_ACTIVITY_NO_HISTORY keeps the opened list off the back stack once it is left, and
        // finish() closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_check_list_manager, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
