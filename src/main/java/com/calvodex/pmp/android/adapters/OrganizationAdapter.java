/*
 * Binds organization rows from a cursor into list items that show the organization name and URL
 * columns, caching the two TextViews in a ViewHolder stored as the row view's tag so each inflated
 * row is searched only once. A caller sets the selected organization id with
 * setSelectedOrganization; during binding, the row whose id matches it gets a highlight background
 * on the URL text's parent, and other rows get the list selector background.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.util.PMPUtility;

public class OrganizationAdapter extends CursorAdapter {

	PMPUtility pmpUtility = PMPUtility.INSTANCE;
	String selectedOrgId = null;

	public OrganizationAdapter(Context context, Cursor c) {
		super(context, c, true);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ViewHolder holder = (ViewHolder) view.getTag();

		if (holder == null) {
			holder = new ViewHolder();
			holder.menuName = (TextView) ((ViewGroup) view)
					.findViewById(R.id.menuNameTextview);
			holder.orgUrl = (TextView) ((ViewGroup) view)
					.findViewById(R.id.orgUrl);
			view.setTag(holder);
		}
		holder.menuName.setText(cursor.getString(cursor
				.getColumnIndex("ot_org_name")));
		holder.orgUrl.setText(cursor.getString(cursor
				.getColumnIndex("ot_org_url_name")));
		boolean appMode = pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE ? true
				: false;

		String orgId = cursor.getString(cursor
				.getColumnIndex("ot_org_id"));
		// The match ignores case, and while selectedOrgId is still null no row matches, so every
		// row takes the else branch.
		if (orgId.equalsIgnoreCase(selectedOrgId)) {
			((ViewGroup) holder.orgUrl.getParent())
					.setBackgroundResource(R.color.list_item_img_background);
		} else {
			view.setBackgroundResource(R.drawable.listview_selector);
			// The name view is marked selected only when the app mode is not online.
			holder.menuName.setSelected(appMode ? false : true);
		}
	}

	static class ViewHolder {
		TextView menuName = null;
		TextView orgUrl = null;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		View bindView = inflater.inflate(
				R.layout.layout_organization_listitem, null);
		return bindView;
	}

	public void setSelectedOrganization(String orgId) {
		this.selectedOrgId = orgId;
	}

}
