/*
 * Account list adapter that keeps ArrayAdapter's default row building but recolors each row's
 * email_item view with the model's textColor and surfaceColor.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.pmp.R;

import java.util.List;

class SupportModel$8 extends ArrayAdapter<String> {
    public final SupportModel model;

    public SupportModel$8(SupportModel model, Context context, int resource, List list) {
        super(context, resource, list);
        this.model = model;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The colors are set on every call, so recycled rows pick up the model's current colors.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.email_item)).setTextColor(this.model.textColor);
        view.findViewById(R.id.email_item).setBackgroundColor(this.model.surfaceColor);
        return view;
    }
}
