/*
 * Shows cities in the platform's simple list item layouts: the localized name over the plain name
 * when Util.isLocalizable() is true, otherwise just the name.
 */
package com.quanotix.worldmetro.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quanotix.worldmetro.controllers.Util;
import com.quanotix.worldmetro.models.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends ArrayAdapter<City> {

    private List<City> list;
    private Context context;

    public CityAdapter(Context context, List<City> cities) {
        this(context, cities, false);
    }

    /**
     * A true filtering flag gives the parent adapter a separate empty list, while getView still
     * reads rows from the full list passed in, by position.
     */
    public CityAdapter(Context context, List<City> cities, boolean filtering) {
        super(context, 0, filtering ? new ArrayList<City>() : cities);
        this.list = cities;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // The layout is chosen only when a view is first inflated; recycled views are reused as
        // they are.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (Util.isLocalizable()) {
                view = vi.inflate(android.R.layout.simple_list_item_2, null);
            } else {
                view = vi.inflate(android.R.layout.simple_list_item_1, null);
            }
        }

        City city = list.get(position);

        // simple_list_item_2 supplies text2, so it is looked up only in the localizable case that
        // inflated that layout.
        TextView primary = (TextView)view.findViewById(android.R.id.text1);
        if (Util.isLocalizable()) {
            TextView secondary = (TextView)view.findViewById(android.R.id.text2);
            primary.setText(Util.getLocalizedName(city));
            secondary.setText(city.getName());
        } else {
            primary.setText(city.getName());
        }

        return view;
    }

}
