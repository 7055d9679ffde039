/*
 * Binds search results from a Cursor into the platform simple list layouts. When
 * Util.isLocalizable() is true, it puts cursor column 2 on the first line and column 1 on the
 * second; otherwise it shows column 1 alone.
 */
package com.quanotix.worldmetro.views.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.worldmetro.controllers.Util;

public class SearchAdapter extends CursorAdapter {

    public SearchAdapter(Context context, Cursor c) {
        // The false argument turns off automatic requery, so the cursor's contents change only
        // when the caller swaps or changes it.
        super(context, c, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // In the localizable case the cursor must have at least three columns, since index 2 is
        // read.
        if (Util.isLocalizable()) {
            TextView primary = (TextView) view.findViewById(android.R.id.text1);
            primary.setText(cursor.getString(2));

            TextView secondary = (TextView) view.findViewById(android.R.id.text2);
            secondary.setText(cursor.getString(1));

        } else {
            TextView primary = (TextView) view.findViewById(android.R.id.text1);
            primary.setText(cursor.getString(1));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The layout and the white background are set only once, when the row is created; bindView
        // later fills the text on reused rows.
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = null;
        if (Util.isLocalizable()) {
            convertView = vi.inflate(android.R.layout.simple_list_item_2, null);
        } else {
            convertView = vi.inflate(android.R.layout.simple_list_item_1, null);
        }
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }

}
