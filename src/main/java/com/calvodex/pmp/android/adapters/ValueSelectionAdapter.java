package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.PMPUtility;

/**
 * Shows a fixed array of strings as a single-choice list in which each row has a radio image
 * tinted with the accent colour. The chosen item is tracked both by value (defaultSection) and by
 * index (defaultPos). setSelection updates both and redraws the list, while getView also sets
 * defaultPos when it draws the row whose value matches.
 */
public class ValueSelectionAdapter extends ArrayAdapter<Object> {

    /**
     * The value currently shown as selected; rows are compared against it with equals.
     */
    String defaultSection = null;
    String[] values = null;
    /**
     * Stays -1 until setSelection is called or getView draws a matching row, so getSelection can
     * return -1 before the list is shown.
     */
    int defaultPos = -1;
    Context context;

    public ValueSelectionAdapter(Context context, String values[], String defultSelection) {
        super(context, R.layout.layout_search_field_listitem, R.id.searchFieldName, values);
        this.defaultSection = defultSelection;
        this.values = values;
        this.context = context;
    }

    public int getSelection() {
        return this.defaultPos;
    }

    public void setSelection(int pos) {
        // pos must be a valid index into values; an out-of-range pos throws before any state
        // changes.
        this.defaultSection = values[pos];
        this.defaultPos = pos;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        super.getView(position, convertView, parent);

        ViewHolder viewHolder;

        // Builds the holder once per new row view and reuses it from the tag on recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_search_field_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.fieldName = (TextView) convertView.findViewById(R.id.searchFieldName);
            viewHolder.selectTick = (ImageView) convertView.findViewById(R.id.selectTick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String value = values[position];
        viewHolder.fieldName.setText(value);

        // When the parent list is disabled, every row is shown disabled with an untinted
        // unselected radio, including the row that holds the selected value.
        boolean shouldEnable = parent.isEnabled();
        if (shouldEnable) {
            viewHolder.fieldName.setEnabled(true);
            viewHolder.selectTick.setEnabled(true);
            // If the array holds duplicates of the selected value, each of them is ticked and
            // defaultPos ends up on the last one drawn.
            if ((value.equals(defaultSection))) {
                defaultPos = position;
                viewHolder.selectTick.setVisibility(View.VISIBLE);
                final ColorFilter filter = new PorterDuffColorFilter
                        (context.getResources().getColor(PMPUtility.INSTANCE.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
                viewHolder.selectTick.setColorFilter(filter);
                viewHolder.selectTick.setImageResource(R.drawable.radio_selected);
            } else {
                // Unselected rows also get the accent tint, so selected and unselected radios
                // differ only in their drawable.
                viewHolder.selectTick.setVisibility(View.VISIBLE);
                viewHolder.selectTick.setImageResource(R.drawable.radio_not_selected);
                viewHolder.selectTick.clearColorFilter();
                final ColorFilter filter = new PorterDuffColorFilter
                        (context.getResources().getColor(PMPUtility.INSTANCE.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
                viewHolder.selectTick.setColorFilter(filter);
            }
        } else {
            viewHolder.fieldName.setEnabled(false);
            viewHolder.selectTick.setEnabled(false);
            viewHolder.selectTick.setVisibility(View.VISIBLE);
            viewHolder.selectTick.setImageResource(R.drawable.radio_not_selected);
            viewHolder.selectTick.clearColorFilter();
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry from the array that was passed to the constructor.
        return values[position];
    }

    static class ViewHolder {
        TextView fieldName = null;
        ImageView selectTick = null;
    }
}
