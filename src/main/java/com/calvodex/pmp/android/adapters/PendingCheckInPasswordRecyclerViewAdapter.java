/*
 * Shows pending password requests from a cursor as rows under sticky headers, with one header per
 * requester, and lets an admin check a password back in. Each row's status text is compared with
 * localized strings to pick which controls to show: approve, a dual-approval note, or check-in
 * with an in-use or yet-to-use label. Binding stores the password and requester ids as tags on the
 * check-in view. Its click listener, attached once per holder, reads those tags, checks app mode
 * and network, and starts a background check-in task. The header methods and the row binding all
 * read and reposition the shared mCursor.
 */
package com.calvodex.pmp.android.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class PendingCheckInPasswordRecyclerViewAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<PendingCheckInPasswordRecyclerViewAdapter.HeaderHolder> {

    private PMPUtility pmpUtility = PMPUtility.INSTANCE;
    private FragmentActivity activity = null;
    Context context;

    PendingCheckInPasswordRecyclerViewAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        this.context = context;
        // The context must be a FragmentActivity or this cast throws; the activity is later used
        // to build each task's progress dialog.
        activity = (FragmentActivity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.password_request_row_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String accountName = cursor.getString(cursor.getColumnIndex("prt_account_name"));
        String resourceName = cursor.getString(cursor.getColumnIndex("prt_resource_name"));
        String time = cursor.getString(cursor.getColumnIndex("prt_password_requested_time"));
        String reason = cursor.getString(cursor.getColumnIndex("prt_reason"));
        String status = cursor.getString(cursor.getColumnIndex("prt_status"));
        String passwordId = cursor.getString(cursor.getColumnIndex("prt_password_id"));
        String requesterId = cursor.getString(cursor.getColumnIndex("prt_requester_id"));
        // The requester name is read from mCursor, the adapter-wide cursor that the header methods
        // also move, rather than from the cursor parameter.
        String requestedUser = mCursor.getString(mCursor.getColumnIndex("prt_requester_name"));

        viewHolder.accountName.setText(accountName);
        viewHolder.resourceName.setText(resourceName);
        viewHolder.timeStamp.setText(time);
        viewHolder.rejectedReason.setText(reason);
        viewHolder.requested_user.setText(requestedUser);
        // Holders are recycled, so every bind first resets visibility and texts to the check-in
        // defaults; the status branches below then override only what differs.
        viewHolder.approve.setVisibility(View.GONE);
        viewHolder.checkIn.setVisibility(View.VISIBLE);
        viewHolder.checkIn.setText(context.getResources().getString(R.string.checkin));
        viewHolder.dualAdmin.setVisibility(View.GONE);
        viewHolder.yetToUse.setText("");

        // Three cases show approve: the status equals the approve/reject string, the status holds
        // both the dual-approval and reject strings, or the status is empty.
        if(pmpUtility.getResourceString(R.string.approve_reject, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)
                || (status.contains(pmpUtility.getResourceString(R.string.dual_approval, UserDetailsAndPermissions.INSTANCE.getUserLanguage())) && status.contains(pmpUtility.getResourceString(R.string.reject, UserDetailsAndPermissions.INSTANCE.getUserLanguage())))
                || "".equalsIgnoreCase(status)) {
            viewHolder.approve.setVisibility(View.VISIBLE);
            if(status.contains(pmpUtility.getResourceString(R.string.dual_approval, UserDetailsAndPermissions.INSTANCE.getUserLanguage()))
                    && status.contains(pmpUtility.getResourceString(R.string.reject, UserDetailsAndPermissions.INSTANCE.getUserLanguage()))
                    && status.length() > 0) {
                viewHolder.dualAdmin.setVisibility(View.VISIBLE);
                // The note reads dual_approval_admin, a space, the admin name, then
                // dual_approval_pending with no space before it.
                viewHolder.dualAdmin.setText(context.getString(R.string.dual_approval_admin) + " " + getApprovedAdminName(status) + context.getString(R.string.dual_approval_pending));
            }
            viewHolder.checkIn.setVisibility(View.GONE);
        } else if(pmpUtility.getResourceString(R.string.in_use_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).contains(status)) {
            viewHolder.yetToUse.setText(pmpUtility.getResourceString(R.string.in_use, UserDetailsAndPermissions.INSTANCE.getUserLanguage()));
            viewHolder.approve.setVisibility(View.GONE);
            viewHolder.checkIn.setVisibility(View.VISIBLE);
        }else if(pmpUtility.getResourceString(R.string.yet_to_use_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).contains(status)) {
            viewHolder.yetToUse.setText(pmpUtility.getResourceString(R.string.yet_to_use_text, UserDetailsAndPermissions.INSTANCE.getUserLanguage())+" ");
            viewHolder.approve.setVisibility(View.GONE);
            viewHolder.checkIn.setVisibility(View.VISIBLE);
        }

        // The ids ride on the view as tags because the click listener is set once at holder
        // creation and cannot know which row the recycled view currently shows.
        viewHolder.checkIn.setTag(R.id.password_id,passwordId);
        viewHolder.checkIn.setTag(R.id.requester_id,requesterId);
    }

    // The admin name is the first word after the dash in the status text
    private String getApprovedAdminName(String status) {
        if(status.contains("-")) {
            String[] str = status.split("-");
            String adminName = str[1].trim();
            adminName = adminName.split("\\s+")[0];
            return adminName;
        }
        return status;
    }

    @Override
    public long getHeaderId(int position) {
        // Moving mCursor here means any later read of mCursor sees this position. Rows with equal
        // requester ids get equal ids, the hashCode of the id string, so they share a header. A
        // null id gives 0.
        mCursor.moveToPosition(position);
        String header = mCursor.getString(mCursor.getColumnIndex("prt_requester_id"));
        if(header != null){
            return header.hashCode();
        }else {
            return 0;
        }

    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_listitem_header, parent, false);
        view.setBackgroundResource(R.drawable.shadow_top);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        TextView textView = holder.headerTextView;
        // Moves mCursor to the given position before reading it.
        mCursor.moveToPosition(position);
        // The header text is requested_by_msg, a space, then full name directly followed by the
        // user name in parentheses, e.g. "Full Name(user)".
        String name = mCursor.getString(mCursor.getColumnIndex("prt_requester_full_name"));
        String userName = mCursor.getString(mCursor.getColumnIndex("prt_requester_name"));
        textView.setText(context.getString(R.string.requested_by_msg) + " " + name + "(" + userName + ")");
    }

    private void setOnClickListener(View view) {
        // The check-in control uses the pwd_req_reject id, the same view ViewHolder stores as
        // checkIn.
        View checkInView = view.findViewById(R.id.pwd_req_reject);
        view.findViewById(R.id.pwd_req_dual_admin);
        checkInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The retry listener passed to the no-network message runs checkInAction again
                // with itself, so a retry that fails again offers the same retry. Here view is the
                // tapped check-in view.
                final View.OnClickListener snackInterface = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkInAction(view, this);
                    }
                };
                checkInAction(view, snackInterface);
            }
        });
    }

    private void checkInAction(View view, View.OnClickListener snackInterface) {
        String passwordId = (String) view.getTag(R.id.password_id);
        String requesterId = (String) view.getTag(R.id.requester_id);
        // If either tag is missing, the tap does nothing.
        if (passwordId != null && requesterId != null) {
            // When the mode or network check fails, two cases follow. Online mode without a
            // connection gets the no-network message with retry. Every other failure gets the
            // not-available-offline message.
            if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                Constants.ApplicationMode appMode=pmpUtility.getAppMode();
               if(appMode== Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()){
                   pmpUtility.showNoNetworkMessage(view,snackInterface);
               }else{
                   pmpUtility.showOperationNAInOfflineMsg();
               }
            } else {
                // Type 2 selects the check-in call in doInBackground.
                pmpUtility.executeAsyncTask(new AdminOperation(2, passwordId, requesterId), new Void[0]);
            }
        }
    }

    /**
     * Shows a progress dialog and runs one request action on a background thread. The dialog is
     * built in the constructor, shown in onPreExecute and dismissed in onPostExecute. The action's
     * outcome is not read; the task returns null.
     */
    class AdminOperation extends AsyncTask<Void, Void, Void> {
        /**
         * With the default -1, doInBackground makes none of the three calls.
         */
        int type = -1;
        String passwordId;
        String requesterId;
        ProgressDialog progressDialog = null;

        AdminOperation(int type, String passwordId,String requesterId) {
            this.type = type;
            this.passwordId = passwordId;
            this.requesterId = requesterId;
            progressDialog = PMPAlert.INSTANCE.getProgressDialog(activity);
            progressDialog.setTitle(activity.getString(R.string.loading));
            progressDialog.setMessage(activity.getString(R.string.please_wait));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 0: approve, 1: reject, 2: check in
            if (type == 0) {
                // Only approval also passes the organisation id selected in MSPUtil.
                pmpUtility.approvePasswordRequest(passwordId,requesterId,MSPUtil.INSTANCE.getSelectedOrgId());
            } else if (type == 1) {
                pmpUtility.rejectPasswordRequst(passwordId,requesterId);
            }else if (type == 2) {
                pmpUtility.doAdminRequestCheckIn(passwordId,requesterId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissing is the only completion step; the list is not changed here.
            progressDialog.dismiss();
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        /**
         * Filled once from headerTextview so each header bind only sets text.
         */
        TextView headerTextView = null;

        HeaderHolder(View itemView) {
            super(itemView);
            headerTextView = (TextView) itemView.findViewById(R.id.headerTextview);
        }
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. The constructor also
     * attaches the check-in click listener, so each holder gets exactly one listener for its
     * lifetime.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView accountName;
        TextView resourceName;
        TextView timeStamp;
        TextView rejectedReason;
        TextView requested_user;
        TextView yetToUse;
        TextView checkIn;
        TextView approve;
        TextView dualAdmin;

        public ViewHolder(View view) {
            super(view);
            setOnClickListener(view);
            accountName = (TextView) view.findViewById(R.id.pwd_req_account_name);
            resourceName = (TextView) view.findViewById(R.id.pwd_req_resource_name);
            timeStamp = (TextView) view.findViewById(R.id.pwd_req_timestamp);
            rejectedReason = (TextView) view.findViewById(R.id.pwd_req_reason);
            requested_user = (TextView) view.findViewById(R.id.pwd_req_logged_user);
            yetToUse = (TextView) view.findViewById(R.id.pwd_req_yet_to_use);
            checkIn = (TextView) view.findViewById(R.id.pwd_req_reject);
            approve = (TextView) view.findViewById(R.id.pwd_req_approve);
            dualAdmin = (TextView) view.findViewById(R.id.pwd_req_dual_admin);
            // The check-in look is applied once per holder rather than per bind, since the same
            // view is reused for every row.
            checkIn.setBackground(context.getResources().getDrawable(R.drawable.check_in_rounded_button));
            checkIn.setTextColor(context.getResources().getColor(R.color.check_in_text_color));
        }
    }
}
