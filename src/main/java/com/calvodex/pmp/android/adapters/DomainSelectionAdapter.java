/*
 * Lists a fixed array of strings in single-choice rows and shows a tick beside each row whose text
 * equals the current selection. Either setSelection overload replaces the selected value and asks
 * the list to redraw, so the tick moves on the next layout pass, where getView compares each row's
 * string with that value.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.pmp.R;

public class DomainSelectionAdapter extends ArrayAdapter<String> {

	/**
	 * Selected value. A null, or a value not present in values, leaves every tick hidden, and
	 * every row equal to it gets a tick.
	 */
	private String defaultSection = null;

	private String [] values = null;

	Context context;

	public DomainSelectionAdapter(Context context, String [] objects, String defultSelection) {

		super(context, R.layout.layout_domain_selection_listitem, R.id.searchFieldName, objects);

		this.defaultSection = defultSelection;

		this.values = objects;

		this.context = context;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a position outside values.
	 */
	public void setSelection(int position) {
		this.defaultSection = values[position];
		notifyDataSetChanged();
	}

	public void setSelection(String position) {
		this.defaultSection = position;
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView fieldName = null;
		View selectTick = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		super.getView(position, convertView, parent);

		if (convertView == null) { // if View is null instantiate it with
									// listItemLayout inflated

			convertView = LayoutInflater.from(context).inflate(R.layout.layout_domain_selection_listitem,null);

			viewHolder = new ViewHolder();

			viewHolder.fieldName = (TextView) convertView.findViewById(R.id.searchFieldName);

			viewHolder.selectTick = convertView.findViewById(R.id.selectTick);

			convertView.setTag(viewHolder); // sets the view holder as tag of
											// the list item
		}
		// if listItem view is not null, reuse it
		else {
			// gets the stored view holder from the List item
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String text = values[position];

		viewHolder.fieldName.setText(text);

		// Compared with equals, so the match is case-sensitive.
		if(text.equals(defaultSection)) {
			viewHolder.selectTick.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.selectTick.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public String getItem(int position) {
		return values[position];
	}
}
