/*
 * Shows personal categories from a cursor and treats the position just past the last row as a
 * load-more footer. getItemViewType marks that position as type 1, onCreateViewHolder inflates the
 * footer layout for it, and onBindViewHolder draws either a progress indicator or a count text,
 * depending on state set beforehand through setLoadMoreProgress and setLoadMoreCount. Category
 * clicks go to the fragment given to the constructor, which must be a PersonalCategoriesFragment
 * because onClick casts it.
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
import com.calvodex.pmp.android.fragments.PersonalCategoriesFragment;
import com.calvodex.pmp.android.util.ImageUtility;
import com.calvodex.pmp.android.util.PMPDelegate;

public class PersonalCategoriesAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {
    /**
     * While true, the footer shows the progress indicator instead of the count text.
     */
    boolean loadMoreProgress=false;
    boolean loadMoreCount=false;
    /**
     * total_count and actual_count fill the footer's count message, actual count first.
     */
    int total_count;
    int actual_count;
    /**
     * Sets whether the footer's load-more layout accepts clicks.
     */
    boolean isClickable=false;
    Fragment fg;
    public PersonalCategoriesAdapter(Context context, Cursor cursor,Fragment fragment) {
        super(context, cursor, false);
        fg=fragment;
    }

    public void setLoadMoreProgress(boolean bool){
        loadMoreProgress=bool;
    }

    /**
     * Takes effect on the footer's next bind, since these fields are read only in
     * onBindViewHolder.
     */
    public void setLoadMoreCount(boolean bool,int actual_count,int total_count, boolean isClickable){
        this.actual_count=actual_count;
        this.total_count=total_count;
        loadMoreCount=bool;
        this.isClickable=isClickable;
    }

    @Override
    public int getItemViewType(int position) {
        // With a 20-row cursor, positions 0 to 19 are categories and position 20 is the footer.
        if(position==getCursor().getCount()){
            return 1;
        }
        return super.getItemViewType(position);    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        // Every type other than 1 gets a category row.
        if (viewType != 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_category_listitem, viewGroup, false);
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
            ((ViewHolder) viewHolder).categoryName.setText(cur.getString(cur.getColumnIndex("pct_category_name")));
            // The category name also picks the image that ImageUtility loads.
            ImageUtility.INSTANCE.loadImage(((ViewHolder) viewHolder).categoryImage,cur.getString(cur.getColumnIndex("pct_category_name")));
        }
        else
        {
            // Only one of spinner and layout is visible, and INVISIBLE rather than GONE keeps the
            // hidden view's space. Example: actual_count 20 and total_count 57 fill the message's
            // two format arguments in that order.
            if(loadMoreProgress){
                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.INVISIBLE);
            }else{
                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.INVISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreText.setText(String.format(PMPDelegate.dINSTANCE.getString(R.string.resource_count_msg),actual_count,total_count));
                ((FooterViewHolder) viewHolder).loadMoreLayout.setClickable(isClickable);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView categoryName = null;
        ImageView categoryImage = null;

        public ViewHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.catName);
            // A TextView must be selected for marquee-ellipsized text to scroll.
            categoryName.setSelected(true);
            categoryImage=(ImageView) view.findViewById(R.id.catImage);
            // The whole row, not just its text or image, triggers onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ((PersonalCategoriesFragment) fg).onItemClicked(getAdapterPosition());
        }
    }

    /**
     * Views of the load-more footer, set in onBindViewHolder from the adapter's flags and counts.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{
        View loadMoreLayout;
        View loadMoreProgress;
        TextView loadMoreText;

        public FooterViewHolder(View view){
            super(view);
            loadMoreLayout=view.findViewById(R.id.loadMoreLayout);
            loadMoreProgress=view.findViewById(R.id.loadMoreProgress);
            loadMoreText=(TextView) view.findViewById(R.id.loadMore);
        }
    }
}
