/*
 * Shows a list of search fields, read from the cursor column ast_display_name, and marks the one
 * whose display name equals selectedItem. The selected row gets the text_medium size and a visible
 * tick tinted with the accent colour. Every other row gets the text_medium2 size and a hidden
 * tick. newView inflates the rows and bindView fills them, keeping the view lookups in a
 * ViewHolder tag. setSelectedItem changes the selection and rebinds the visible rows.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.PMPUtility;

import java.util.ArrayList;
import java.util.Properties;

public class AdvancedSearchFieldAdapter extends CustomCursorAdapter {

    ArrayList<Properties> arrayList = new ArrayList<Properties>();
    Context context = null;
    private String selectedItem = null;
    private int normalColor = 0;
    private float normalTextSize = 0;
    private float selectedTextSize = 0;

    public AdvancedSearchFieldAdapter(Context context, Cursor c, String selectedField) {
        super(context, c);
        this.context = context;
        normalColor = context.getResources().getColor(R.color.text_color_primary_password_resource);
        context.getResources().getColor(R.color.details_title_text_color);
        normalTextSize = context.getResources().getDimension(R.dimen.text_medium2);
        selectedTextSize = context.getResources().getDimension(R.dimen.text_medium);
        selectedItem = selectedField;
    }

    /**
     * Replaces the selected display name and calls notifyDataSetChanged so that bindView runs
     * again for the visible rows and moves the tick. Passing null leaves no row selected.
     */
    public void setSelectedItem(String item) {
        this.selectedItem = item;
        notifyDataSetChanged();
    }



    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String fieldName = cursor.getString(cursor.getColumnIndex("ast_display_name"));
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A row fresh from newView has no tag, so its lookups are done once here and kept on the
        // view. Recycled rows reuse them.
        if (viewHolder == null) {
            viewHolder = new ViewHolder();

            viewHolder.fieldName = (TextView) view.findViewById(R.id.searchFieldName);
            viewHolder.tick = view.findViewById(R.id.selectTick);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.fieldName.setText(fieldName);
        // The match is made on the display text, so two fields with the same display name would
        // both show as selected.
        if (fieldName.equals(selectedItem)) {
            viewHolder.fieldName.setTextColor(normalColor);
            viewHolder.fieldName.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            // SRC_ATOP paints the accent colour over the tick's opaque pixels and keeps its shape.
            // The filter is built again on every bind of the selected row.
            ColorFilter Gray_filter = new PorterDuffColorFilter(
                    this.context.getResources().getColor(PMPUtility.INSTANCE.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
            ((ImageView) viewHolder.tick).setColorFilter(Gray_filter);
            viewHolder.tick.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fieldName.setTextColor(normalColor);
            viewHolder.fieldName.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            // INVISIBLE rather than GONE keeps the tick's space, so the name does not shift when
            // the selection moves.
            viewHolder.tick.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with a null parent means the root layout parameters in the XML are not
        // applied. The row takes the sizes the list gives it.
        View view = LayoutInflater.from(context).inflate(com.calvodex.pmp.R.layout.layout_search_field_listitem, null);

        return view;
    }

    /**
     * Holds the two child views found in bindView, so repeated binds skip findViewById.
     */
    static class ViewHolder {
        TextView fieldName = null;
        View tick = null;
    }

}
