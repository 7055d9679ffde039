/*
 * Shows one list switched by a segmented control between history entries, newest first, and
 * bookmarks, sorted by order value and then date. Both adapters are rebuilt from the database on
 * every resume, and the checked segment decides which one the list shows. The edit menu toggle
 * marks only the current adapter as editable, reveals the delete action and swaps the list
 * selector; changing segment leaves edit mode. Outside edit mode, tapping a row opens the city
 * list and map screens for it.
 */
package com.quanotix.worldmetro.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.activeandroid.query.Select;
import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.models.Bookmark;
import com.quanotix.worldmetro.models.History;
import com.quanotix.worldmetro.views.adapters.BookmarkAdapter;
import com.quanotix.worldmetro.views.adapters.HistoryAdapter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

public class BookmarkActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    // ----------------------------------------------------
    // *** Class level variables
    private HistoryAdapter historyAdapter;
    private BookmarkAdapter bookmarkAdapter;
    /**
     * Activity-wide edit flag, kept in step with the shown adapter's flag and with the edit item's
     * title.
     */
    private boolean editMode;
    /**
     * Set in onCreateOptionsMenu; onCheckedChanged and changeEditModeOnCurrentAdapter read it, so
     * they rely on the menu already having been created.
     */
    private Menu menu;
    /**
     * Default list selector saved on resume so it can be restored after edit mode has put a
     * transparent one in its place.
     */
    private Drawable listViewSelectionColor;

    // ----------------------------------------------------
    // *** Activity callback methods
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, BookmarkActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmark);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.bookmark_title));

        SegmentedGroup segmentedGroup = (SegmentedGroup) findViewById(R.id.segment);
        segmentedGroup.setTintColor(getResources().getColor(R.color.tint_color));
        segmentedGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Queried on every resume, so rows changed on other screens, such as a bookmark added on
        // the map, appear on return; ZDATE DESC puts the newest entry first.
        List<History> history = new Select().from(History.class).orderBy("ZDATE DESC").execute();
        historyAdapter = new HistoryAdapter(this, history);

        // ZORDER DESC sorts first and ZDATE DESC breaks ties, so a bookmark saved by the map
        // screen with order Integer.MAX_VALUE sorts above any bookmark with a lower order.
        List<Bookmark> bookmark = new Select().from(Bookmark.class).orderBy("ZORDER DESC, ZDATE DESC").execute();
        bookmarkAdapter = new BookmarkAdapter(this, bookmark);

        ListView list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(itemClickListener);
        // The segment still checked after coming back picks the adapter shown.
        list.setAdapter(currentSelectedSegment() == R.id.button_favorite ? bookmarkAdapter : historyAdapter);

        // Keeps the default selector so it can be restored when edit mode ends, after the
        // transparent one was set. Still in edit mode, the rebuilt adapter is put back in it.
        if (!editMode) {
            listViewSelectionColor = list.getSelector();
        } else {
            changeEditModeOnCurrentAdapter(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_bookmark, menu);
        this.menu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_edit:
                // Flips the flag, sets the item title to done or edit to match, then pushes the
                // new state to the adapter currently shown.
                editMode = !editMode;

                if (editMode) {
                    item.setTitle(getResources().getString(R.string.done));
                } else {
                    item.setTitle(getResources().getString(R.string.edit));
                }

                changeEditModeOnCurrentAdapter(editMode);
                break;

            case R.id.action_delete:
                // The delete item is visible only in edit mode, because
                // changeEditModeOnCurrentAdapter toggles its visibility.
                showActionSheet();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        ListView listView = (ListView) findViewById(R.id.list);

        switch (checkedId) {
            case R.id.button_history:
                listView.setAdapter(historyAdapter);
                break;

            case R.id.button_favorite:
                listView.setAdapter(bookmarkAdapter);
                break;
        }

        // Any segment change clears edit mode on both adapters and resets the title, so an adapter
        // swapped out of view does not keep its edit state.
        editMode = false;
        historyAdapter.editMode = false;
        bookmarkAdapter.editMode = false;
        menu.findItem(R.id.action_edit).setTitle(getResources().getString(R.string.edit));
        listView.invalidate();
    }

    // ----------------------------------------------------
    // *** Anonymous class
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // While editing, a tap opens nothing.
            if (editMode) {
                return;
            }

            switch (currentSelectedSegment()) {
                case R.id.button_history:
                    History history = historyAdapter.getItem(i);

                    // A history entry refers to a country or to a city; a country opens its city
                    // list, while a city opens its country's list and then its map, which is
                    // started last and so sits on top.
                    if (history.getCountry() != null) {
                        CityActivity.launch(BookmarkActivity.this, history.getCountry().getId());
                    } else if (history.getCity() != null) {
                        CityActivity.launch(BookmarkActivity.this, history.getCity().getCountry().getId());
                        MapActivity.launch(BookmarkActivity.this, history.getCity().getId());
                    }
                    break;

                case R.id.button_favorite:
                    // A bookmark row opens its city's country list and then its map; getItem(i) is
                    // called twice for the same row.
                    CityActivity.launch(BookmarkActivity.this, bookmarkAdapter.getItem(i).getCity().getCountry().getId());
                    MapActivity.launch(BookmarkActivity.this, bookmarkAdapter.getItem(i).getCity().getId());
                    break;
            }
        }
    };

    // ----------------------------------------------------
    // *** Class specific methods
    private int currentSelectedSegment() {
        // Returns the id of the checked button, which the callers' switches compare with
        // button_history and button_favorite; when neither id matches, no case runs.
        SegmentedGroup segment = (SegmentedGroup) findViewById(R.id.segment);
        return segment.getCheckedRadioButtonId();
    }

    /**
     * The parameter shadows the field; callers pass the field's value, or true when onResume
     * restores edit mode. Only the adapter of the checked segment is changed and refreshed.
     */
    private void changeEditModeOnCurrentAdapter(boolean editMode) {

        ListView list = (ListView) findViewById(R.id.list);

        switch (currentSelectedSegment()) {
            case R.id.button_history:
                historyAdapter.editMode = editMode;
                historyAdapter.notifyDataSetChanged();
                break;

            case R.id.button_favorite:
                bookmarkAdapter.editMode = editMode;
                bookmarkAdapter.notifyDataSetChanged();
        }

        MenuItem deleteAction = menu.findItem(R.id.action_delete);
        deleteAction.setVisible(editMode);

        if (editMode) {
            // The transparent selector hides the press highlight while editing; leaving edit mode
            // puts back the selector saved in onResume.
            list.setSelector(android.R.color.transparent);
        } else {
            list.setSelector(listViewSelectionColor);
        }
    }

    private void showActionSheet() {

        // Bottom sheet: delete empties the current segment's adapter through removeAll, and cancel
        // only closes the sheet.
        final Dialog dialog = new Dialog(BookmarkActivity.this, R.style.ActionSheetTheme);
        dialog.setContentView(R.layout.actionsheet);

        dialog.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (currentSelectedSegment()) {
                    case R.id.button_history:
                        historyAdapter.removeAll();
                        break;

                    case R.id.button_favorite:
                        bookmarkAdapter.removeAll();
                        break;
                }

                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The width is set to the full screen width in pixels before show, and gravity is set to
        // bottom after it, so the sheet spans the foot of the screen.
        dialog.getWindow().getAttributes().width = metrics.widthPixels;
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
}
