/*
 * Adapts the position-keyed row maps built by AppListActivity to a ListView, reading each row's
 * "icon" and "title" resource ids and its "link" package name by key. The array is kept by
 * reference rather than copied, and getView reuses recycled row views through a ViewHolder stored
 * in each view's tag.
 */
package com.quanotix.worldmetro.info;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.worldmetro.R;

import java.util.Map;

public class AppListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private SparseArray<Map<String, Object>> appListArray;

    public AppListAdapter(Activity activity, SparseArray<Map<String, Object>> appListArray) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.appListArray = appListArray;
    }

    @Override
    public int getCount() {
        return appListArray.size();
    }

    @Override
    public Object getItem(int position) {
        return appListArray.get(position);
    }

    public String getPackageName(int position) {
        // Throws NullPointerException when no row exists at position, because SparseArray.get
        // returns null for a missing key.
        return (String) appListArray.get(position).get("link");
    }

    @Override
    public long getItemId(int position) {
        // HashMap.hashCode is derived from the map's entries, so two rows with equal title, icon
        // and link would share an id.
        return appListArray.get(position).hashCode();
    }

    static class ViewHolder {
        ImageView appListIcon;
        TextView appListTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row inflates the layout and looks up its child views; a recycled row reuses
        // the holder found in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_app_list, parent, false);
            holder = new ViewHolder();
            holder.appListIcon = (ImageView) convertView.findViewById(R.id.appListIcon);
            holder.appListTitle = (TextView) convertView.findViewById(R.id.appListTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.appListIcon.setImageResource((Integer) appListArray.get(position).get("icon"));
        holder.appListTitle.setText((Integer) appListArray.get(position).get("title"));


        return convertView;
    }

}
