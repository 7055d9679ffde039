/*
 * Exercises the check lists. The picker lists the lists, open taps one and builds its screen from
 * the started intent, and checked reads a row's status icon. The tests show that checks persist
 * per list across a close and reopen and across a recreate. They also show that the reset button
 * clears both the checks and their saved copy, that the first and last rows never toggle, and that
 * a list with a missing asset shows nothing and writes no file.
 */
package com.quanotix.worldmetro;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanotix.worldmetro.checklist.CheckListActivity;
import com.quanotix.worldmetro.checklist.CheckListManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

    /**
     * Opens the check list picker from the continent map.
     */
    private static CheckListManagerActivity picker() {
        return App.open(R.id.action_checkList, CheckListManagerActivity.class);
    }

    /**
     * Taps the picker row at position and builds the check list screen from the intent that tap
     * started, set up through resume.
     */
    private static ActivityController<CheckListActivity> open(CheckListManagerActivity picker, int position) {
        ((ListView) picker.findViewById(R.id.totalCheckList)).performItemClick(null, position, 0);
        return Robolectric.buildActivity(CheckListActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
    }

    private static ListView list(ActivityController<CheckListActivity> checkList) {
        return (ListView) checkList.get().findViewById(R.id.checkList);
    }

    /**
     * Whether the row at position shows the checked mark.
     */
    private static boolean checked(ListView list, int position) {
        ImageView status = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.checkStatus);
        // A row counts as checked only when its icon was made from R.mipmap.checked.
        return shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.checked;
    }

    @Test
    public void aCheckedItemIsStillCheckedWhenTheListOpensAgain() {
        CheckListManagerActivity picker = picker();
        ListView lists = (ListView) picker.findViewById(R.id.totalCheckList);
        assertEquals(2, lists.getCount());
        assertEquals("Before you leave", App.row(lists.getAdapter(), 0, R.id.checkListMainTitle));
        assertEquals("Packing", App.row(lists.getAdapter(), 1, R.id.checkListMainTitle));

        ActivityController<CheckListActivity> checkList = open(picker, 0);
        ListView list = list(checkList);
        // Six rows: row 0 holds the reset button and row 5 never toggles, so rows 1 to 4 are the
        // items.
        assertEquals(6, list.getCount());
        assertEquals("Passport", App.row(list.getAdapter(), 1, R.id.checkTitle));
        assertEquals("Local money", App.row(list.getAdapter(), 4, R.id.checkTitle));
        list.performItemClick(null, 2, 0);
        assertEquals(true, checked(list, 2));
        // Destroying the screen before reopening shows the check is kept beyond the activity's
        // life.
        checkList.pause().stop().destroy();

        list = list(open(picker, 0));
        assertEquals(true, checked(list, 2));
        assertEquals(false, checked(list, 1));
        // Checks are kept per list, so row 2 of the second list is still unchecked.
        assertEquals(false, checked(list(open(picker, 1)), 2));
    }

    @Test
    public void resetClearsEveryCheckAndTheSavedCopy() {
        CheckListManagerActivity picker = picker();
        ActivityController<CheckListActivity> checkList = open(picker, 1);
        ListView list = list(checkList);
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 4, 0);

        View top = list.getAdapter().getView(0, null, list);
        // The reset button sits in row 0 of the list.
        top.findViewById(R.id.bt_reset).performClick();
        assertEquals(false, checked(list, 1));
        assertEquals(false, checked(list, 4));
        checkList.pause().stop().destroy();

        list = list(open(picker, 1));
        assertEquals(false, checked(list, 1));
        assertEquals(false, checked(list, 4));
    }

    @Test
    public void topAndBottomRowsNeverToggleAndChecksSurviveARotation() {
        ActivityController<CheckListActivity> checkList = open(picker(), 0);
        ListView list = list(checkList);
        // Taps on rows 0 and 5 change nothing; only the tap on row 3 checks an item.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 5, 0);
        list.performItemClick(null, 3, 0);

        checkList.recreate();
        list = list(checkList);
        assertEquals(6, list.getCount());
        for (int position = 1; position < 5; position++) {
            // Of rows 1 to 4, only row 3 is checked after the recreate.
            assertEquals(position == 3, checked(list, position));
        }
    }

    @Test
    public void aListWithoutItsAssetShowsNoRowsAndSavesNothing() {
        CheckListManagerActivity picker = picker();
        open(picker, 0).pause().stop().destroy();

        Intent intent = new Intent(picker, CheckListActivity.class)
                .putExtra(CheckListManagerActivity.CHECK_LIST_JSON_NAME, "missing");
        ActivityController<CheckListActivity> checkList = Robolectric.buildActivity(CheckListActivity.class, intent).setup();
        assertEquals(0, list(checkList).getCount());
        checkList.pause().stop().destroy();
        // Closing a screen that has no rows leaves no missing.json behind in the files directory.
        assertFalse(new File(picker.getFilesDir(), "missing.json").exists());
    }
}
