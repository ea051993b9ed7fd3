/*
 * Shows rejected password requests from a database cursor as RecyclerView rows, grouped under
 * sticky headers by the value of the art_operated_by column. Each row reuses the password request
 * row layout with its request controls hidden, and it shows the account, resource, request time,
 * rejection reason and the logged-in user. The header methods move the base adapter's shared
 * mCursor to a position before they read from it, so any code relying on that cursor's position
 * must not assume it stays put across header calls.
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

public class RejectedPasswordRecyclerViewAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RejectedPasswordRecyclerViewAdapter.HeaderHolder> {

    /**
     * Used to resolve the string resources for the header text.
     */
    Context context;

    RejectedPasswordRecyclerViewAdapter(Context context, Cursor cursor) {
        // The third argument goes to the base cursor adapter, whose behaviour for it is defined
        // there.
        super(context, cursor, true);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                                     .inflate(R.layout.password_request_row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, Cursor cursor) {
        String accountName = cursor.getString(cursor.getColumnIndex("art_account_name"));
        String resourceName = cursor.getString(cursor.getColumnIndex("art_resource_name"));
        String time = cursor.getString(cursor.getColumnIndex("art_requested_time"));
        String reason = cursor.getString(cursor.getColumnIndex("art_reason"));
        String msg = context.getString(R.string.rejected_password_msg1) + ">  " + accountName
                     + context.getString(R.string.rejected_password_msg2) + "> " + resourceName
                     + context.getString(R.string.rejected_password_msg3) + time;

        ((ViewHolder) holder).accountName.setText(accountName);
        ((ViewHolder) holder).resourceName.setText(resourceName);
        ((ViewHolder) holder).timeStamp.setText(time);
        ((ViewHolder) holder).rejectedReason.setText(reason);
        ((ViewHolder) holder).loggedInUser.setText(PMPUtility.INSTANCE.getLoginUserName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView loggedInUser;
        TextView accountName;
        TextView resourceName;
        TextView timeStamp;
        TextView rejectedReason;

        public ViewHolder(View view) {
            super(view);
            accountName = (TextView) view.findViewById(R.id.pwd_req_account_name);
            resourceName = (TextView) view.findViewById(R.id.pwd_req_resource_name);
            timeStamp = (TextView) view.findViewById(R.id.pwd_req_timestamp);
            rejectedReason = (TextView) view.findViewById(R.id.pwd_req_reason);
            loggedInUser = (TextView) view.findViewById(R.id.pwd_req_logged_user);
            // The shared request row layout also holds the yet-to-use, approve, reject and
            // dual-admin views; hiding them leaves only read-only details on rejected rows.
            view.findViewById(R.id.pwd_req_yet_to_use).setVisibility(View.GONE);
            view.findViewById(R.id.pwd_req_approve).setVisibility(View.GONE);
            view.findViewById(R.id.pwd_req_reject).setVisibility(View.GONE);
            view.findViewById(R.id.pwd_req_dual_admin).setVisibility(View.GONE);
        }
    }

    /**
     * StickyRecyclerHeadersAdapter related methods
     */

    @Override
    public long getHeaderId(int position) {
        mCursor.moveToPosition(position);
        final String header = mCursor.getString(mCursor.getColumnIndex("art_operated_by"));
        // Masking with 0xffffffffL widens the int hash to a non-negative long between 0 and
        // 4294967295, so a hash of -1 becomes 4294967295. Rows with the same operator string get
        // the same id and share one header, and every null operator maps to 0.
        return header != null ? header.hashCode() & 0xffffffffL : 0;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.layout_listitem_header, parent, false);
        // Sets the top shadow drawable as the header background so the header stands apart from
        // the rows beneath it.
        view.setBackgroundResource(R.drawable.shadow_top);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        TextView tv = viewholder.headerTextView;
        // Moves mCursor to the given position before reading the operator.
        mCursor.moveToPosition(position);
        tv.setText(context.getString(R.string.rejected_by_msg) + mCursor.getString(mCursor.getColumnIndex("art_operated_by")));
    }

    /**
     * HeaderHolder is a non-static inner class, so each instance keeps a reference to its adapter.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView headerTextView = null;

        HeaderHolder(final View view) {
            super(view);
            headerTextView = (TextView) view.findViewById(R.id.headerTextview);
        }
    }

}
