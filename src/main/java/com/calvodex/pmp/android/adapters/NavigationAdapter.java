/*
 * Supplies the rows of a navigation menu built from three parallel arrays, all matched by index:
 * names from a string-array resource, icon drawables and view ids. The constructor loads the names
 * and may drop one entry from each array in step, so the three arrays must keep the same order.
 * getView fills each row from those arrays and highlights the row at selectedItem, which
 * setSelectedMenu changes before asking the list to redraw.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationAdapter extends ArrayAdapter<String> {

	Context context = null;

	private String [] navigationItem = null;

	/**
	 * Kept in the same order as the names resource and ids; index 7 holds the password request
	 * entry.
	 */
	private Integer[] navigationIcons = {R.drawable.all_password_icon, R.drawable.favorite_password_icon,R.drawable.recent_password_icon,R.drawable.icon_windows,R.drawable.icon_ssh, R.drawable.groups_icon,
		R.drawable.search_icon,R.drawable.password_request_icon, R.drawable.settings_icon};

	private Integer []  ids = {R.id.allPassword, R.id.favoritePassword, R.id.recentPassword, R.id.windowsPassword, R.id.sshPassword,
			R.id.resourceGroups,  R.id.advanceSearch,R.id.passwordRequest, R.id.settings};

	private PMPUtility pmpUtility = PMPUtility.INSTANCE;
	
	/**
	 * Row highlighted by getView; starts at the second row.
	 */
	private int selectedItem = 1;

	public NavigationAdapter(Context context) {

		super(context, R.layout.layout_navigation_listitem);

		if (context == null)
			throw new IllegalArgumentException("Context must not be null");

		this.context = context;

		navigationItem = context.getResources().getStringArray(R.array.navigationMenuName);
		
		prepareMenu();
	}

	/**
	 * When the user may not view the password request list, index 7 (password_request_icon and
	 * R.id.passwordRequest) is removed from names, icons and ids together, so settings moves up to
	 * row 7. remove(7) throws if the names resource has fewer than eight entries.
	 */
	private void prepareMenu() {
		if ( ! UserDetailsAndPermissions.INSTANCE.isAllowedToViewPasswordRequestList() ) {
			List<String> navigationItems = new ArrayList<>( Arrays.asList(navigationItem));
			List<Integer> navigationIconsList = new ArrayList<>(Arrays.asList(navigationIcons));
			List<Integer> idList = new ArrayList<>(Arrays.asList(ids) );
			navigationItems.remove( 7 );
			navigationIconsList.remove( 7 );
			idList.remove( 7 );
			navigationItem = navigationItems.toArray(new String[0]);
			navigationIcons = navigationIconsList.toArray(new Integer[0]);
			ids = idList.toArray(new Integer[0]);
		}
	}

	@Override
	public int getCount() {
		// The row count comes from the icon array, so the names array must have at least as many
		// entries.
		return navigationIcons.length;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {

		TextView menuName = null;

		ImageView menuImage = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) { // if View is null instantiate it with
									// listItemLayout inflated

			convertView = LayoutInflater.from(context).inflate(R.layout.layout_navigation_listitem, null);

			viewHolder = new ViewHolder();

			viewHolder.menuName = (TextView) convertView.findViewById(R.id.menuNameTextview);

			viewHolder.menuImage = (ImageView) convertView.findViewById(R.id.menuImageView);

			convertView.setTag(viewHolder); // sets the view holder as tag of
											// the list item
		}
		// if listItem view is not null, reuse it
		else {
			// gets the stored view holder from the List item
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.menuName.setText(navigationItem[position]);

		viewHolder.menuImage.setImageResource(navigationIcons[position]);

		// True in online mode; unselected rows are marked selected only when the app is in another
		// mode.
		boolean state = pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE;

		// Gives the row view the id of its menu entry, taken from the same index as its name and
		// icon.
		convertView.setId(ids[position]);

		if(selectedItem == position)
		{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.selected_navigation_item));
			viewHolder.menuImage.setSelected(true);
			viewHolder.menuName.setSelected(true);
		}else {
			convertView.setBackgroundResource(R.drawable.listview_selector);
			// Unselected rows use the selector background and take a selected state that is the
			// inverse of online mode.
			viewHolder.menuImage.setSelected(!state);
			viewHolder.menuName.setSelected(!state);
		}

		return convertView;
	}

	
	public  int getSelectedMenu()
	{
		return selectedItem;
	}
	
	public void setSelectedMenu(int position)
	{
		// Redraws every row so the old highlight clears and the new one appears.
		this.selectedItem = position;
		notifyDataSetChanged();
	}
}
