/*
 * Lets the user pick one value, either the keep-alive period or the clipboard clearing time,
 * chosen by the "selection_type" argument. A tap stores the choice through pmpUtility and marks it
 * in the adapter. Setters map list positions to milliseconds, and getClipboardDefaultValue maps
 * the stored time back to a label to preselect.
 */
package com.calvodex.pmp.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.adapters.ValueSelectionAdapter;

public class ValueSelectionFragment extends BaseFragment {
	
	View parentView = null;
	ListView listView = null;
	String type = null;
	ValueSelectionAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.layout_value_selection, null);
		initFragment();
		return parentView;
	}
	

	private void initFragment() {
		listView = (ListView) parentView.findViewById(R.id.selectionListView);

		Bundle data = getArguments();
		if (data != null) {
			type = data.getString("selection_type");
			if (type != null) {
				String []selectionArray = null;
				// Any type other than keep_alive_period shows the clipboard list. The click
				// handler stores a value only for the exact type clear_clipboard.
				if ("keep_alive_period".equalsIgnoreCase(type)) {
					selectionArray = getResources().getStringArray(R.array.keep_alive_period);
					adapter = new ValueSelectionAdapter(getActivity(), selectionArray, null);
				} else {
					selectionArray = getResources().getStringArray(R.array.clipboard_timeout);
					adapter = new ValueSelectionAdapter(getActivity(), selectionArray, getClipboardDefaultValue());
				}
				
				listView.setAdapter(adapter);
			}
		}
		
		setOnItemClickListener();
	}

	private void setOnItemClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if ("keep_alive_period".equalsIgnoreCase(type)) {
					setKeepAlivePeriod(position);
				} else if ("clear_clipboard".equalsIgnoreCase(type)) {
					setClearClipboardPeriod(position);
				}
				if (adapter != null) {
					adapter.setSelection(position);
				}
			}
		});	
	}
	
	@Override
	public void onClick(View v) {}

	@Override
	public void onRemove() {}
	
	/**
	 * Maps a position to milliseconds. For example, position 2 gives 5 * 60 * 1000 = 300000, and
	 * position 3 stores 0. Positions outside 0–3 leave the setting unchanged.
	 */
	private void setKeepAlivePeriod(int position) {
		if (position == 0) {
			pmpUtility.setKeepAlivePeriod(1 * 60 * 1000);
		} else if (position == 1) {
			pmpUtility.setKeepAlivePeriod(2 * 60 * 1000);
		} else if (position == 2) {
			pmpUtility.setKeepAlivePeriod(5 * 60 * 1000);
		} else if (position == 3) {
			pmpUtility.setKeepAlivePeriod(0);
		}
	}
	
	/**
	 * Position 0 stores 0; positions 1–4 store 30, 60, 90 and 120 seconds, so position 1 gives
	 * 30000 ms. Other positions change nothing.
	 */
	private void setClearClipboardPeriod(int position) {
		if (position == 0) {
			pmpUtility.setClipBoardTimePeriod(0);
		} else if (position == 1) {
			pmpUtility.setClipBoardTimePeriod(30 * 1000);
		} else if (position == 2) {
			pmpUtility.setClipBoardTimePeriod(60 * 1000);
		} else if (position == 3) {
			pmpUtility.setClipBoardTimePeriod(90 * 1000);
		} else if (position == 4) {
			pmpUtility.setClipBoardTimePeriod(120 * 1000);
		}
	}
	
	@Override
	public String getTitle() {return null;}

	@Override
	public String getSubTitle() {return null;}
	
	/**
	 * Converts the stored milliseconds to whole seconds and picks the matching label. For example,
	 * 90000 ms is 90 s, giving index 3. Integer division truncates, so 30500 ms becomes 30, and
	 * any unmatched value such as 45 falls back to index 1. The array needs at least five entries.
	 */
	public String getClipboardDefaultValue() {
		String selectedValue = null;

		String []selectionArray = getResources().getStringArray(R.array.clipboard_timeout);
		
		int seconds = (int) (pmpUtility.getClearClipboardTime() /1000);
        if (seconds == 0)
        	selectedValue = selectionArray[0];
        else if (seconds == 30 )
        	selectedValue = selectionArray[1];
        else if (seconds == 60 )
        	selectedValue = selectionArray[2];
        else if (seconds == 90 )
        	selectedValue = selectionArray[3];
        else if (seconds == 120 )
        	selectedValue = selectionArray[4];
        else
        	selectedValue = selectionArray[1];
        
        return selectedValue;
	}
}
