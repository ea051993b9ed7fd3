/*
 * Fills list item views with resource rows from a database cursor, using a view holder cached in
 * each view's tag so the child views are looked up only once per view. newView inflates the
 * layout, and bindView fills it with the resource name, a formatted account count, the description
 * and an image chosen by resource type.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.ImageUtility;

public class ResourceAdapter extends CustomCursorAdapter {

    ImageUtility imageUtil = ImageUtility.INSTANCE;

    public ResourceAdapter(Context context, Cursor c) {
        super(context, c, true);
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // A freshly inflated view has no tag yet, so the holder is built on its first bind and
        // reused on every bind after that.
        if (viewHolder == null)
            viewHolder = initViewHolder(view);
        String resourceDesc = cursor.getString(cursor.getColumnIndex("rt_resource_description"));
        String numberOfAccounts = cursor.getString(cursor.getColumnIndex("rmt_resource_count"));
        // Pads a one-character count with a leading zero, so "7" shows as "07" while "12" stays
        // "12".
        viewHolder.numberOfAccounts.setText(numberOfAccounts.length() == 1 ? "0" + numberOfAccounts : numberOfAccounts);
        viewHolder.resourceName.setText(cursor.getString(cursor.getColumnIndex("rt_resource_name")));
        // An empty description shows as "-" so the field never looks blank.
        viewHolder.resourceDesc.setText(resourceDesc.length() == 0 ? "-" : resourceDesc);
        imageUtil.loadImage(
                viewHolder.resourceType,
                cursor.getString(cursor.getColumnIndex("rt_resource_type"))
        );
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
       // With a null parent, the layout parameters on the layout's root element are not applied.
       return LayoutInflater.from(context)
                      .inflate(R.layout.layout_resource_listitem, null);
    }


    private ViewHolder initViewHolder(View view){
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.resourceName = (TextView) view.findViewById(R.id.resourceName);
        viewHolder.resourceDesc = (TextView) view.findViewById(R.id.resourceDesc);
        // The selected state lets a TextView that uses marquee ellipsizing scroll its text.
        viewHolder.resourceDesc.setSelected(true);
        viewHolder.numberOfAccounts = (TextView) view.findViewById(R.id.resource_count);
        viewHolder.resourceType = (ImageView) view.findViewById(R.id.resourceTypeImageView);
        view.setTag(viewHolder);
        return viewHolder;
    }

    static class ViewHolder{
        TextView resourceName = null;
        TextView resourceDesc = null;
        TextView numberOfAccounts = null;
        ImageView resourceType = null;
    }


}
