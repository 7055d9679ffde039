/*
 * Supplies the manager screen's ListView with one row per check list, showing its title. A row's
 * position is its SparseArray key, and a null array makes the list empty. getView inflates a row
 * only when no recycled view is given, and finds the title view again on every call.
 */
package com.quanotix.worldmetro.checklist;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.worldmetro.R;

public class CheckListManagerAdapter extends BaseAdapter {

    private Activity activity;
    private SparseArray<CheckList> checkArray;

    public CheckListManagerAdapter(Activity activity, SparseArray<CheckList> checkArray) {
        this.activity = activity;
        this.checkArray = checkArray;
    }

    @Override
    public int getCount() {
        return checkArray != null ? checkArray.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return checkArray != null ? checkArray.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the CheckList's hash code as the row id, or 0 when there is no array.
        return checkArray != null ? checkArray.get(position).hashCode() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call and is never stored as a tag, so it only holds the
        // found view for the length of this call.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.check_list_manager_row, parent, false);
        }
        holder.checkListMainTitle = (TextView) convertView.findViewById(R.id.checkListMainTitle);
        holder.checkListMainTitle.setText(checkArray.get(position).getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView checkListMainTitle;
    }

}
