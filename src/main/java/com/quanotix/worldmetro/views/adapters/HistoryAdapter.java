/*
 * Lists history entries, each pointing at either a country or a city, with an optional per-row
 * delete button. The referenced model supplies both the localized and the plain name through Util.
 * A delete clears that model's history link, saves it, deletes the History row and refreshes the
 * view.
 */
package com.quanotix.worldmetro.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.activeandroid.Model;
import com.quanotix.worldmetro.R;
import com.quanotix.worldmetro.controllers.Util;
import com.quanotix.worldmetro.models.History;

import java.util.List;

public class HistoryAdapter extends ArrayAdapter<History> {

    private List<History> list;
    private Context context;
    /**
     * Applied only when rows are bound, so a redraw is needed after changing it.
     */
    public boolean editMode;

    public HistoryAdapter(Context context, List<History> histories) {
        super(context, 0, histories);
        this.list = histories;
        this.context = context;
        // The adapter field, declared further down, is set here so the click listener can refresh
        // this adapter.
        this.adapter = this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (Util.isLocalizable()) {
                view = vi.inflate(R.layout.list_item_2, null);
            } else {
                view = vi.inflate(R.layout.list_item_1, null);
            }
        }

        History history = list.get(position);
        // The country is checked first, so an entry holding both shows the country.
        Model model = null;
        if (history.getCountry() != null) {
            model = history.getCountry();
        } else if (history.getCity() != null){
            model = history.getCity();
        }

        TextView primary = (TextView)view.findViewById(android.R.id.text1);
        if (Util.isLocalizable()) {
            TextView secondary = (TextView)view.findViewById(android.R.id.text2);
            primary.setText(Util.getLocalizedName(model));
            secondary.setText(Util.getName(model));
        } else {
            primary.setText(Util.getName(model));
        }

        // The history is stored as the button's tag so the one shared listener can find the entry
        // for the pressed row.
        View button = view.findViewById(R.id.delete_button);
        button.setOnClickListener(deleteButtonClickListener);
        button.setTag(history);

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
            History history = (History) view.getTag();
            // list is the parent adapter's own list, so this removal shrinks the row count that
            // the refresh then shows.
            list.remove(history);

            removeItem(history);

            adapter.notifyDataSetChanged();
        }
    };



    /**
     * Clears the back-link on the same side getView displays (country first, else city) and saves
     * it before deleting the History row.
     */
    private void removeItem(History history) {
        if (history.getCountry() != null) {
            history.getCountry().setHistory(null);
            history.getCountry().save();
        } else if (history.getCity() != null) {
            history.getCity().setHistory(null);
            history.getCity().save();
        }
        history.delete();
    }

    private ArrayAdapter<History> adapter;

    /**
     * Deletes each entry's rows first and empties the list only after the loop, so the list is not
     * changed while it is being iterated.
     */
    public void removeAll() {
        for (History history : list) {
            removeItem(history);
        }
        list.clear();
        adapter.notifyDataSetChanged();
    }

}
