/*
 * Lists resources from a cursor with their account counts, descriptions and type icons, and treats
 * the position just past the last row as a load-more footer. getItemViewType marks that position
 * as type 1, onCreateViewHolder inflates the footer layout for it, and onBindViewHolder shows
 * either a progress indicator or a count message built from state set through setLoadMoreProgress
 * and setLoadMoreCount. Row clicks go to the hosting fragment's onItemClicked when it is a
 * GroupResourceFragment, PasswordListFragment or AdvancedSearchFragment.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.fragments.AdvancedSearchFragment;
import com.calvodex.pmp.android.fragments.GroupResourceFragment;
import com.calvodex.pmp.android.fragments.PasswordListFragment;
import com.calvodex.pmp.android.util.ImageUtility;
import com.calvodex.pmp.android.util.PMPDelegate;

public class RecyclerViewCustomAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * While true, the footer shows progress instead of the count message.
     */
    private boolean loadMoreProgress=false;
    private int total_count;
    private int actual_count;
    /**
     * Receives row clicks; its concrete type picks which onItemClicked is called.
     */
    private Fragment fg;
    private boolean isClickable=false;

    public RecyclerViewCustomAdapter(Context context, Cursor cursor, Fragment fragment) {
        super(context, cursor, false);
        fg=fragment;
    }

    public void setLoadMoreProgress(boolean bool){
        loadMoreProgress=bool;
    }

    /**
     * Only the two counts and clickability are stored; they appear on the footer's next bind.
     */
    public void setLoadMoreCount(boolean bool, int actual_count, int totalCount, boolean isClickable){
        this.actual_count=actual_count;
        this.total_count =totalCount;
        this.isClickable=isClickable;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the cursor's row count is the footer: a 15-row cursor has rows at
        // 0 to 14 and the footer at 15.
        if(position==getCursor().getCount()){
            return 1;
        }

        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh = null;

        View v;

        // Any type other than 1 becomes a resource row.
        if (viewType != 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_resource_listitem, viewGroup, false);
            vh = new ViewHolder(v);
        }else{
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_load_more, viewGroup, false);
            vh = new FooterViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cur) {
        if(viewHolder instanceof ViewHolder) {
            // A one-digit count gets a leading zero, so "5" shows as "05" while "12" or "120" show
            // unchanged. An empty description shows as "-".
            String desc = cur.getString(cur.getColumnIndex("rt_resource_description"));
            String count=cur.getString(cur.getColumnIndex("rmt_resource_count"));
            ((ViewHolder) viewHolder).numberOfAccounts.setText(count.length()==1? "0"+count:count);
            ((ViewHolder) viewHolder).resourceName.setText(cur.getString(cur.getColumnIndex("rt_resource_name")));
            ((ViewHolder) viewHolder).resourceDesc.setText(desc.length() == 0 ? "-" : desc);
            // The resource type picks the icon that ImageUtility loads.
            ImageUtility.INSTANCE.loadImage(((ViewHolder) viewHolder).resourceType,cur.getString(cur.getColumnIndex("rt_resource_type")));
        }
        else
        {
            // Exactly one of spinner and layout is visible, and INVISIBLE keeps the hidden view's
            // space. The message takes actual_count then total_count as its two format arguments,
            // for example 20 and 57; the layout accepts clicks only when isClickable is set.
            if(loadMoreProgress){
                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.INVISIBLE);
            }else{
                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.INVISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreText.setText(String.format(PMPDelegate.dINSTANCE.getString(R.string.resource_count_msg),actual_count, total_count));
                ((FooterViewHolder) viewHolder).loadMoreLayout.setClickable(isClickable);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView resourceName;
        TextView resourceDesc;
        TextView numberOfAccounts;
        ImageView resourceType;

        public ViewHolder(View view) {
            super(view);
            resourceName = (TextView) view.findViewById(R.id.resourceName);
            resourceDesc = (TextView) view.findViewById(R.id.resourceDesc);
            // Selected so a marquee-ellipsized description can scroll.
            resourceDesc.setSelected(true);
            numberOfAccounts = (TextView) view.findViewById(R.id.resource_count);
            resourceType = (ImageView) view.findViewById(R.id.resourceTypeImageView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Fragments of any other type ignore the click. getAdapterPosition may be
            // RecyclerView.NO_POSITION while the list is updating, and it is passed on unchanged.
            if (fg instanceof GroupResourceFragment)
                ((GroupResourceFragment) fg).onItemClicked(getAdapterPosition());
            else if (fg instanceof PasswordListFragment)
                ((PasswordListFragment) fg).onItemClicked(getAdapterPosition());
            else if (fg instanceof AdvancedSearchFragment)
                ((AdvancedSearchFragment) fg).onItemClicked(getAdapterPosition());
        }
    }

    /**
     * Views of the load-more footer, driven by loadMoreProgress and the stored counts.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{

        View loadMoreLayout;
        View loadMoreProgress;
        TextView loadMoreText;

        FooterViewHolder(View view){
            super(view);
            loadMoreLayout=view.findViewById(R.id.loadMoreLayout);
            loadMoreProgress=view.findViewById(R.id.loadMoreProgress);
            loadMoreText=(TextView) view.findViewById(R.id.loadMore);
        }
    }
}
