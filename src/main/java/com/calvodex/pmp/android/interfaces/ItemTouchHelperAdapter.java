/*
 * Callback that removes the list item at a position, with a favourite value.
 */
package com.calvodex.pmp.android.interfaces;

public interface ItemTouchHelperAdapter
{

	void onItemDismiss(int position, int favourite);
}
