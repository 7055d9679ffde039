/*
 * Shows countries in the platform's simple list item layouts: the localized name with the plain
 * name beneath when Util.isLocalizable() is true, otherwise the name alone.
 */
package com.quanotix.worldmetro.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanotix.worldmetro.controllers.Util;
import com.quanotix.worldmetro.models.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends ArrayAdapter<Country> {

    private List<Country> list;
    private Context context;


    public CountryAdapter(Context context, List<Country> countries) {
        this(context, countries, false);
    }


    /**
     * With filtering true the parent adapter gets a fresh empty list, while list keeps the given
     * countries that getView indexes by position.
     */
    public CountryAdapter(Context context, List<Country> countries, boolean filtering) {
        super(context, 0, filtering ? new ArrayList<Country>() : countries);
        this.list = countries;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled convertView is reused unchanged; only new rows are inflated with the layout
        // matching the current localization check.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (Util.isLocalizable()) {
                view = vi.inflate(android.R.layout.simple_list_item_2, null);
            } else {
                view = vi.inflate(android.R.layout.simple_list_item_1, null);
            }
        }

        Country country = list.get(position);

        TextView primary = (TextView)view.findViewById(android.R.id.text1);
        // text2 exists only in the two-line layout, which is the one inflated when this same check
        // is true.
        if (Util.isLocalizable()) {
            TextView secondary = (TextView)view.findViewById(android.R.id.text2);
            primary.setText(Util.getLocalizedName(country));
            secondary.setText(country.getName());
        } else {
            primary.setText(country.getName());
        }

        return view;
    }

}
