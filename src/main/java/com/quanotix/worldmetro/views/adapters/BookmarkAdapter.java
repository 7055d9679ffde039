/*
 * Lists bookmarks by their city, with an optional delete button per row. When Util.isLocalizable()
 * is true, a row shows the localized name above the plain name; otherwise it shows only the name.
 * A delete removes the bookmark from the list, clears and saves the city's bookmark link, deletes
 * the bookmark row, then refreshes the view.
 */
package com.quanotix.worldmetro.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.controllers.Util;
import com.quanotix.worldmetro.models.Bookmark;
import com.quanotix.worldmetro.models.City;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {

    private List<Bookmark> list;
    private Context context;
    /**
     * Read only in getView, so after toggling it the caller must trigger a redraw for visible rows
     * to show or hide their buttons.
     */
    public boolean editMode;
    /**
     * Holds this adapter so the anonymous click listener can refresh it.
     */
    private ArrayAdapter<Bookmark> adapter;

    public BookmarkAdapter(Context context, List<Bookmark> bookmarks) {
        this(context, bookmarks, false);
    }


    /**
     * When filtering is true, the parent adapter starts with its own empty list while list keeps
     * the given bookmarks. getCount then follows the parent's items, but getView takes row content
     * from list by position.
     */
    public BookmarkAdapter(Context context, List<Bookmark> bookmarks, boolean filtering) {
        super(context, 0, filtering ? new ArrayList<Bookmark>() : bookmarks);
        this.list = bookmarks;
        this.context = context;
        this.adapter = this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Only a new view is inflated; a recycled view keeps the layout it was first inflated
        // with.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (Util.isLocalizable()) {
                view = vi.inflate(R.layout.list_item_2, null);
            } else {
                view = vi.inflate(R.layout.list_item_1, null);
            }
        }

        Bookmark bookmark = list.get(position);
        City city = bookmark.getCity();

        TextView primary = (TextView)view.findViewById(android.R.id.text1);
        if (Util.isLocalizable()) {
            TextView secondary = (TextView)view.findViewById(android.R.id.text2);
            primary.setText(Util.getLocalizedName(city));
            secondary.setText(city.getName());
        } else {
            primary.setText(city.getName());
        }

        // The listener is shared by every row; the tag tells it which bookmark the pressed button
        // belongs to, and both are reset on each bind.
        View button = view.findViewById(R.id.delete_button);
        button.setOnClickListener(deleteButtonClickListener);
        button.setTag(bookmark);

        if (editMode) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        return view;
    }

    View.OnClickListener deleteButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When not filtering, list is the same object the parent adapter holds, so removing
            // from it also shrinks the displayed count before the refresh.
            Bookmark bookmark = (Bookmark) view.getTag();
            list.remove(bookmark);
            removeItem(bookmark);
            adapter.notifyDataSetChanged();
        }
    };

    private void removeItem(Bookmark bookmark) {
        // The city's bookmark link is cleared and saved before the bookmark row is deleted.
        bookmark.getCity().setBookmark(null);
        bookmark.getCity().save();
        bookmark.delete();
    }

    /**
     * Every bookmark is deleted from the database before the list is emptied; clearing after the
     * loop keeps the iteration from changing the list it walks.
     */
    public void removeAll() {
        for (Bookmark bookmark : list) {
            removeItem(bookmark);
        }
        list.clear();
        adapter.notifyDataSetChanged();
    }

}
