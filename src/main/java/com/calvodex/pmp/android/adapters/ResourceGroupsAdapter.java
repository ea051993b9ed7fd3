/*
 * Lists resource groups from a database cursor in a RecyclerView, showing a group or node icon on
 * each row and an arrow only on rows that have sub groups. Tapping a row passes its adapter
 * position to the owning fragment, which must be a ResourceGroupFragment. Tapping the arrow moves
 * the shared cursor to that row and then opens a new ResourceGroupFragment for the group. That
 * fragment replaces the content frame and goes on the back stack, so Back returns to the current
 * list.
 */
package com.calvodex.pmp.android.adapters;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.fragments.BaseFragment;
import com.calvodex.pmp.android.fragments.ResourceGroupFragment;

public class ResourceGroupsAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private FragmentManager fragmentManager = null;
    private BaseFragment.ActionBarListener actionBarListener;
    /**
     * Row taps cast this to ResourceGroupFragment, so any other fragment type fails on the first
     * tap.
     */
    private Fragment fg;

    public ResourceGroupsAdapter(FragmentActivity activity, Cursor c, BaseFragment.ActionBarListener actionBarListener, Fragment fg) {
        super(activity, c, true);
        fragmentManager = activity.getSupportFragmentManager();
        this.fg = fg;
        this.actionBarListener = actionBarListener;
    }

    /**
     * Reads the cursor's current row, so the caller must first move the cursor to the tapped item.
     */
    private void showSubGroups(Cursor cursor) {
        final String id = cursor.getString(cursor.getColumnIndex("rgt_group_id"));
        final String ownerId = cursor.getString(cursor.getColumnIndex("rgt_owner_id"));
        final String isParentNode = cursor.getString(cursor.getColumnIndex("rgt_is_node_name"));
        final String groupName = cursor.getString(cursor.getColumnIndex("rgt_group_name"));
        final Bundle bundle = new Bundle();
        bundle.putInt("group_type", 1101);
        bundle.putString("gruop_name", groupName);
        // The owner id is passed only when rgt_is_node_name is "TRUE" in any letter case; every
        // other value stores an explicit null under "owner_id".
        if (isParentNode.equalsIgnoreCase("TRUE"))
            bundle.putString("owner_id", ownerId);
        else
            bundle.putString("owner_id", null);
        bundle.putString("group_id", id);
        final ResourceGroupFragment resourceGroupFragment = new ResourceGroupFragment();
        // The listener is handed on so the new fragment can drive the same action bar.
        resourceGroupFragment.setActionBarListener(actionBarListener);
        resourceGroupFragment.setArguments(bundle);
        switchContentFragment(resourceGroupFragment);
    }

    public void switchContentFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // Adding to the back stack lets Back undo the replace and bring back the previous list;
        // TRANSIT_NONE applies no transition animation.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.layout_group_listitem, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        ((ViewHolder) viewHolder).groupName.setText(
                cursor.getString(
                        cursor.getColumnIndex("rgt_group_name")
                ));

        String isNode = cursor.getString(cursor.getColumnIndex("rgt_is_node_name"));
        String hasSubGroup = cursor.getString(cursor.getColumnIndex("rgt_is_sub_group_avail"));

        // The arrow shows only when the row is not a node and has sub groups. For example, isNode
        // "false" with hasSubGroup "TRUE" shows it, while isNode "TRUE" or null hides it.
        // INVISIBLE keeps the arrow's space so the rows stay aligned.
        if (isNode != null && (!isNode.equalsIgnoreCase("TRUE")) && hasSubGroup.equalsIgnoreCase("TRUE")) {
            ((ViewHolder) viewHolder).arrowImage.setVisibility(View.VISIBLE);
            ((ViewHolder) viewHolder).arrowImage.setTag(R.id.item_position, cursor.getPosition());
        } else
            ((ViewHolder) viewHolder).arrowImage.setVisibility(View.INVISIBLE);
        ((ViewHolder) viewHolder).groupImage.setImageResource(
                ((isNode != null && isNode.equalsIgnoreCase("TRUE")) ?
                        R.drawable.ic_resource_group :
                        R.drawable.ic_resource_node)
        );
    }


    /**
     * ViewHolder is a non-static inner class so its click handlers can reach getCursor,
     * showSubGroups and fg.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView groupImage = null;
        View arrowImage = null;
        TextView groupName = null;

        public ViewHolder(View view) {
            super(view);
            groupName = (TextView) view.findViewById(R.id.groupName);
            groupName.setSelected(true);
            groupImage = (ImageView) view.findViewById(R.id.groupImage);
            arrowImage = view.findViewById(R.id.arrowImage);
            arrowImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Cursor c = getCursor();
                    // getAdapterPosition gives the holder's current position, so a tap still
                    // targets the right row after items shift without being rebound.
                    c.moveToPosition(getAdapterPosition());
                    showSubGroups(c);
                }
            });
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            ((ResourceGroupFragment) fg).onItemClicked(getAdapterPosition());
        }
    }
}
