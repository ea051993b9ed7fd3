/*
 * Lists approved password requests from a cursor, grouped under sticky headers that name the
 * approver in art_operated_by. Each row reuses the general password request layout, and its
 * ViewHolder hides the controls for pending requests, such as approve and reject, when the row is
 * created. getHeaderId and onBindHeaderViewHolder both move the shared mCursor to the row position
 * before reading it. So header work repositions the cursor the adapter also uses for rows. Rows
 * with the same header id are shown under one header.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.util.PMPUtility;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ApprovedPasswordRecyclerViewAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<ApprovedPasswordRecyclerViewAdapter.HeaderHolder> {

    Context context;

    public ApprovedPasswordRecyclerViewAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.password_request_row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {

        // The requested time is shown as the stored string, without any formatting.
        String accountName = cursor.getString(cursor.getColumnIndex("art_account_name"));
        String resourceName = cursor.getString(cursor.getColumnIndex("art_resource_name"));
        String timeStamp = cursor.getString(cursor.getColumnIndex("art_requested_time"));

        ViewHolder vh = (ViewHolder) viewHolder;
        vh.accountName.setText(accountName);
        vh.resourceName.setText(resourceName);
        vh.timeStamp.setText(timeStamp);

        // Approved requests have no rejection reason, so that line is hidden on every bind.
        vh.rejectedReason.setVisibility(View.GONE);
        // Every row shows the current login user name, not a value from the cursor.
        vh.loggedInUser.setText(PMPUtility.INSTANCE.getLoginUserName());
    }

    @Override
    public long getHeaderId(int position) {
        // Moves the cursor shared with row binding. Any code that relies on the cursor's current
        // position must not run between this call and the read.
        mCursor.moveToPosition(position);
        String header = mCursor.getString(mCursor.getColumnIndex("art_operated_by"));
        // The mask gives the 32-bit hash as a non-negative long, from 0 to 4294967295. For
        // example, a hash of -1 becomes 4294967295. A null approver maps to 0, so all rows without
        // an approver share one header id.
        return header != null ? header.hashCode() & 0xffffffffL : 0;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_listitem_header, parent, false);
        // Gives each sticky header a shadow along its top edge.
        view.setBackgroundResource(R.drawable.shadow_top);

        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        TextView textView = holder.headerTextView;
        mCursor.moveToPosition(position);
        // The header reads approved_by_msg followed by the approver's name for the row at this
        // position.
        textView.setText(context.getString(R.string.approved_by_msg) + mCursor.getString(mCursor.getColumnIndex("art_operated_by")));

    }

    /**
     * An inner, non-static class, so each header holder belongs to an adapter instance. It only
     * caches the header's text view.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView headerTextView = null;

        public HeaderHolder(View itemView) {
            super(itemView);
            headerTextView = (TextView) itemView.findViewById(R.id.headerTextview);
        }
    }

    /**
     * The approve, reject, dual-admin, "yet to use" and third separator views are hidden once at
     * creation. Nothing in this adapter shows them again, so recycled rows stay consistent.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView accountName;
        TextView resourceName;
        TextView timeStamp;
        TextView rejectedReason;
        TextView loggedInUser;

        public ViewHolder(View view) {
            super(view);

            accountName = (TextView) view.findViewById(R.id.pwd_req_account_name);
            resourceName = (TextView) view.findViewById(R.id.pwd_req_resource_name);
            timeStamp = (TextView) view.findViewById(R.id.pwd_req_timestamp);
            rejectedReason = (TextView) view.findViewById(R.id.pwd_req_reason);
            loggedInUser = (TextView) view.findViewById(R.id.pwd_req_logged_user);



            view.findViewById(R.id.pwd_req_yet_to_use).setVisibility(View.GONE);

            view.findViewById(R.id.pwd_req_approve).setVisibility(View.GONE);
            view.findViewById(R.id.pwd_req_reject).setVisibility(View.GONE);

            view.findViewById(R.id.pwd_req_dual_admin).setVisibility(View.GONE);

            view.findViewById(R.id.seperator3).setVisibility(View.GONE);

        }


    }


}
