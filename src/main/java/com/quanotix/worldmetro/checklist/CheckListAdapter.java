/*
 * Feeds a ListView from a SparseArray of Check items keyed 0 to n+1. Key 0 draws a top row with a
 * logo and a reset button, the last key draws an empty bottom row, and the keys in between draw a
 * title with a checked or unchecked icon. The owning activity builds the array, hands it in and
 * toggles rows through setCheck. getCheckStatus and setCheckStatus turn the inner rows into a
 * boolean array and back, so their state can pass through a Bundle. The reset button clears the
 * checked flags here and also calls the activity's static resetJson, so the JSON copy that gets
 * saved matches the screen.
 */
package com.quanotix.worldmetro.checklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.worldmetro.R;

public class CheckListAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1, which
     * is why the count is 3.
     */
    private static final int CHECK_TOP = 0;
    private static final int CHECK_ROW = 1;
    private static final int CHECK_BOTTOM = 2;

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Holds the same object the activity passed in, so setChecked here changes the very Check
     * objects the activity built.
     */
    private SparseArray<Check> checkArray; // 체크 목록을 보여주기 위한 배열

    public CheckListAdapter(Activity activity, SparseArray<Check> checkArray) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkArray = checkArray;
    }

    public SparseArray<Check> getCheckArray() {
        return checkArray;
    }

    /**
     * Copies the flags of the inner rows only, skipping key 0 and the last key; for example 5
     * entries give a 3-element array taken from keys 1, 2 and 3, and a null array gives an empty
     * array.
     */
    public boolean[] getCheckStatus() {
        boolean[] check;
        if (checkArray != null) {
            // 리스트의 위/아래에 보여지는 행의 여백까지 계산하려면 checkArray.size()에 2를 빼줘야함.
            check = new boolean[checkArray.size() - 2];
            for (int i = 0; i < check.length; i++) {
                check[i] = checkArray.get(i + 1).isChecked();
            }
        } else {
            check = new boolean[0];
        }
        return check;
    }

    /**
     * Reverses getCheckStatus: b[i - 1] goes to key i for keys 1 through size - 2, so b needs at
     * least size - 2 values, and the top and bottom entries keep their flags; redraws afterwards.
     */
    public void setCheckStatus(boolean[] b) {
        if (checkArray != null) {
            for (int i = 1; i < checkArray.size() - 1; i++) {
                checkArray.get(i).setChecked(b[i - 1]);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A list position is the same number as its SparseArray key, so the clicked row's Check is
     * changed directly before the list is redrawn; without an array nothing happens.
     */
    public void setCheck(int position, boolean check) {
        if (checkArray != null) {
            checkArray.get(position).setChecked(check);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // 0 index와 마지막 index는 체크 리스트 위/아래에 여백을 위해 생성 된 것임.
        return checkArray != null ? checkArray.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return checkArray != null ? checkArray.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the Check object's hash code as the row id, or 0 when there is no array.
        return checkArray != null ? checkArray.get(position).hashCode() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The first and last keys get their own layouts, so a 2-entry array shows a top and a
        // bottom row and no check rows.
        if (position == 0) {
            return CHECK_TOP;
        } else if (position == checkArray.size() - 1) {
            return CHECK_BOTTOM;
        } else {
            return CHECK_ROW;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        CheckTopHolder ctHolder;
        CheckBottomHolder cbHolder;
        switch (viewType) {
            case CHECK_TOP :
                // A recycled view of this type already carries its holder as a tag, because
                // ListView only passes back views of the matching type.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.check_list_top_row, parent, false);
                    ctHolder = new CheckTopHolder();
                    ctHolder.checkListLogo = (ImageView) convertView.findViewById(R.id.checkListLogo);
                    ctHolder.bt_reset = (ImageView) convertView.findViewById(R.id.bt_reset);
                    convertView.setTag(ctHolder);
                } else {
                    ctHolder = (CheckTopHolder) convertView.getTag();
                }
                /** 로고 색상을 setColorFilter로 적용 */
                int color = activity.getResources().getColor(R.color.check_list_logo);
                // SRC_ATOP paints the resource colour over the logo's visible pixels only, so its
                // shape stays the same.
                ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                ctHolder.checkListLogo.setColorFilter(filter);
                // A new listener is set on every bind, replacing any earlier one on a recycled top
                // row.
                ctHolder.bt_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts at key 1 so the top entry is skipped, and runs up to the last
                        // key.
                        for (int i = 1; i < checkArray.size(); i++) {
                            checkArray.get(i).setChecked(false);
                            notifyDataSetChanged();
                            CheckListActivity.resetJson();
                        }
                    }
                });
                break;
            case CHECK_BOTTOM :
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.check_list_bottom_row, parent, false);
                    // The bottom row binds no data, so its holder only fills the view's tag.
                    cbHolder = new CheckBottomHolder();
                    convertView.setTag(cbHolder);
                } else {
                    cbHolder = (CheckBottomHolder) convertView.getTag();
                }
                break;
            case CHECK_ROW :
                ViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.check_list_row, parent, false);
                    holder = new ViewHolder();
                    holder.checkTitle = (TextView) convertView.findViewById(R.id.checkTitle);
                    holder.checkStatus = (ImageView) convertView.findViewById(R.id.checkStatus);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Row views are reused, so the title and the icon must both be set on every bind
                // or a recycled row would show the previous item's state.
                holder.checkTitle.setText(checkArray.get(position).getTitle());
                if (checkArray.get(position).isChecked()) {
                    holder.checkStatus.setImageResource(R.mipmap.checked);
                } else {
                    holder.checkStatus.setImageResource(R.mipmap.unchecked);
                }
                break;
        }
        return convertView;
    }

    static class CheckTopHolder {
        ImageView checkListLogo;
        ImageView bt_reset;
    }

    static class CheckBottomHolder {
    }

    static class ViewHolder {
        TextView checkTitle;
        ImageView checkStatus;
    }

}
