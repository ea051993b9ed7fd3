/*
 * Lists pending password requests from a cursor under sticky headers, with getHeaderId grouping
 * rows by requester id. onBindViewHolder fills each row, styles the approve button by comparing
 * the status with strings localized to the user's language, and tags the approve and reject views
 * with the password id, requester id and status. Listeners attached once per ViewHolder read those
 * tags in approveAction or rejectAction, check network and app mode, and only then run an
 * AdminOperation task that shows a progress dialog around the server call. The context must be a
 * FragmentActivity, since it is cast and hosts that dialog.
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

public class PendingPasswordRecyclerViewAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<PendingPasswordRecyclerViewAdapter.HeaderHolder> {
    private PMPUtility pmpUtility = PMPUtility.INSTANCE;
    private FragmentActivity activity=null;
    /**
     * Used for string, color and drawable lookups while binding; the same object is also held as
     * activity for the progress dialog.
     */
    Context context;

    /**
     * Throws ClassCastException at the cast below when the context is not a FragmentActivity.
     */
    PendingPasswordRecyclerViewAdapter(Context context, Cursor cursor) {
        super(context, cursor, true);
        this.context = context;
        activity=(FragmentActivity)context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout's own size parameters apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.password_request_row_layout, viewGroup, false);
        RecyclerView.ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vH, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) vH;
        String accountName = cursor.getString(cursor.getColumnIndex("prt_account_name"));
        String resourceName = cursor.getString(cursor.getColumnIndex("prt_resource_name"));
        String time = cursor.getString(cursor.getColumnIndex("prt_password_requested_time"));
        String reason = cursor.getString(cursor.getColumnIndex("prt_reason"));
        String status = cursor.getString(cursor.getColumnIndex("prt_status"));
        String passwordId = cursor.getString(cursor.getColumnIndex("prt_password_id"));
        String requesterId = cursor.getString(cursor.getColumnIndex("prt_requester_id"));
        String name=mCursor.getString(mCursor.getColumnIndex("prt_requester_name"));


        viewHolder.accountName.setText(accountName);
        viewHolder.resourceName.setText(resourceName);
        viewHolder.timeStamp.setText(time);
        viewHolder.rejectedReason.setText(reason);
        viewHolder.requested_user.setText(name);
        // Rows are recycled, so every bind first restores approve and reject as visible and the
        // dual-admin note as hidden, and only then lets the status change them.
        viewHolder.approve.setVisibility(View.VISIBLE);
        viewHolder.reject.setVisibility(View.VISIBLE);
        viewHolder.dualAdmin.setVisibility(View.GONE);

        // && binds tighter than ||, so this branch runs when the status equals the approve_reject
        // text, when it contains both the dual_approval and reject texts, or when it is empty.
        // Each text is fetched in the user's language before comparing.
        if (pmpUtility.getResourceString(R.string.approve_reject, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)||
                (status.contains(pmpUtility.getResourceString(R.string.dual_approval,
                        UserDetailsAndPermissions.INSTANCE.getUserLanguage())))
                && status.contains(pmpUtility.getResourceString(R.string.reject,
                UserDetailsAndPermissions.INSTANCE.getUserLanguage())) || "".equalsIgnoreCase(status)) {
            viewHolder.approve.setVisibility(View.VISIBLE);
            // Only the dual-approval case adds the note; with admin1 found by getApprovedAdminName
            // it reads dual_approval_admin, a space, admin1, then dual_approval_pending.
            if (status.contains(pmpUtility.getResourceString(R.string.dual_approval,
                    UserDetailsAndPermissions.INSTANCE.getUserLanguage()))&&
                    (status.contains(pmpUtility.getResourceString(R.string.reject,UserDetailsAndPermissions.INSTANCE.getUserLanguage())))&& status.length()>0) {
                viewHolder.dualAdmin.setVisibility(View.VISIBLE);
                viewHolder.dualAdmin.setText(context.getString(R.string.dual_approval_admin)+" "+getApprovedAdminName(status)+context.getString(R.string.dual_approval_pending));
            } else {
                viewHolder.dualAdmin.setVisibility(View.GONE);
            }
            // An actionable request gets the enabled approve style.
            viewHolder.approve.setEnabled(true);
            viewHolder.approve.setTextColor(context.getResources().getColor(R.color.approve_text_color));
            viewHolder.approve.setBackground(context.getResources().getDrawable(R.drawable.approve_rounded_button));
            viewHolder.approve.setText(context.getResources().getString(R.string.approve));
        } else if (pmpUtility.getResourceString(R.string.inuseapprove_reject, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)) {
            viewHolder.dualAdmin.setVisibility(View.GONE);
            viewHolder.approve.setVisibility(View.VISIBLE);
            viewHolder.approve.setEnabled(false);
            viewHolder.approve.setTextColor(context.getResources().getColor(R.color.approved_text_color));
            viewHolder.approve.setBackground(context.getResources().getDrawable(R.drawable.approved_rounded_button));
            viewHolder.approve.setText(context.getResources().getString(R.string.approved_text));
        } else if (pmpUtility.getResourceString(R.string.reject_dual_approval,
                UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)) {
            viewHolder.approve.setVisibility(View.VISIBLE);
            viewHolder.approve.setEnabled(false);
            viewHolder.dualAdmin.setVisibility(View.VISIBLE);
            viewHolder.dualAdmin.setText(context.getString(R.string.dual_approval_msg));
            viewHolder.approve.setTextColor(context.getResources().getColor(R.color.approved_text_color));
            viewHolder.approve.setBackground(context.getResources().getDrawable(R.drawable.approved_rounded_button));
            viewHolder.approve.setText(context.getResources().getString(R.string.approved_text));
        }

        // A status matching none of the branches leaves approve's enabled state, colors and text
        // as the recycled view had them. The tags carry this row's data to listeners that were
        // attached once per holder; the status tag lets approveAction detect an approval already
        // given.
        viewHolder.approve.setTag(R.id.password_id, passwordId);
        viewHolder.approve.setTag(R.id.requester_id, requesterId);
        viewHolder.approve.setTag(R.id.status_text,status);

        // rejectAction reads only the two ids, so reject carries no status tag.
        viewHolder.reject.setTag(R.id.password_id, passwordId);
        viewHolder.reject.setTag(R.id.requester_id, requesterId);
    }

    // Takes the first word after the '-' in the status, which names the approving admin
    private String getApprovedAdminName(String status){
        String temp = status;
        String adminName;

        // Example: "X - admin1 waiting" splits into "X " and " admin1 waiting"; the second piece,
        // trimmed and split on whitespace, gives admin1. Text after a second '-' is not used, and
        // a status without '-' is returned whole.
        if (status.contains("-")) {
            String[] temp1 = temp.split("-");

            adminName = temp1[1].trim().split("\\s+")[0];
        } else {
            adminName = temp;
        }
        return adminName;
    }

    @Override
    public long getHeaderId(int position) {
        // Moves the shared mCursor, which is why onBindHeaderViewHolder repositions it before
        // reading. Rows with the same requester id hash to the same header id and share one
        // header; a null id gives 0.
        mCursor.moveToPosition(position);
        String header = mCursor.getString(mCursor.getColumnIndex("prt_requester_id"));
        if (header != null) {
            return header.hashCode();
        }
        return 0;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_listitem_header, parent, false);
        view.setBackgroundResource(R.drawable.shadow_top);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        TextView t = viewholder.headerTextView;
        // Moves mCursor to the given position before reading it. The text is
        // requested_by_msg, then the full name, then the name in parentheses.
        mCursor.moveToPosition(position);
        String fullName=mCursor.getString(mCursor.getColumnIndex("prt_requester_full_name"));
        String name=mCursor.getString(mCursor.getColumnIndex("prt_requester_name"));
        t.setText(context.getString(R.string.requested_by_msg)+fullName+" ("+name+")");
    }

    /**
     * Holds the text view that onBindHeaderViewHolder fills with the requester's names.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView headerTextView = null;

        HeaderHolder(View itemView) {
            super(itemView);
            headerTextView = (TextView) itemView.findViewById(R.id.headerTextview);
        }
    }


    /**
     * Holds one request row; its approve and reject listeners are wired in the constructor and
     * find their data in view tags, not in these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView accountName;
        TextView resourceName;
        TextView timeStamp;
        TextView rejectedReason;
        TextView requested_user;
        TextView yetToUse;
        TextView approve;
        TextView reject;
        TextView dualAdmin;

        public ViewHolder(View view) {
            super(view);
            // Runs before the fields are set; it looks the buttons up from the view itself, so it
            // does not depend on them.
            setOnClickListener(view);
            accountName = (TextView) view.findViewById(R.id.pwd_req_account_name);
            resourceName = (TextView) view.findViewById(R.id.pwd_req_resource_name);
            timeStamp = (TextView) view.findViewById(R.id.pwd_req_timestamp);
            rejectedReason = (TextView) view.findViewById(R.id.pwd_req_reason);
            requested_user = (TextView) view.findViewById(R.id.pwd_req_logged_user);
            yetToUse = (TextView) view.findViewById(R.id.pwd_req_yet_to_use);
            approve = (TextView) view.findViewById(R.id.pwd_req_approve);
            reject = (TextView) view.findViewById(R.id.pwd_req_reject);
            dualAdmin = (TextView) view.findViewById(R.id.pwd_req_dual_admin);
            // This adapter never shows the yet-to-use label.
            yetToUse.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches approve and reject listeners once per row view. dualAdmin is captured here so that
     * approving can hide that same row's note.
     */
    private void setOnClickListener(final View view) {
        View approveBtn = view.findViewById(R.id.pwd_req_approve);
        View rejectBtn = view.findViewById(R.id.pwd_req_reject);
        final View dualAdmin = view.findViewById(R.id.pwd_req_dual_admin);

        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                // Passed to showNoNetworkMessage; when clicked it runs approveAction again on the
                // same button and hands itself on, so a repeated failure reuses the same listener.
                View.OnClickListener snackInterface = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveAction(clickedView, dualAdmin, this);
                    }
                };
                approveAction(clickedView, dualAdmin, snackInterface);
            }
        });

        rejectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View clickedView) {
                // Same retry pattern as approve, calling rejectAction.
                View.OnClickListener snackInterface = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectAction(clickedView, this);
                    }
                };

                rejectAction(clickedView, snackInterface);
            }

        });

    }

    /**
     * Does nothing until the row is bound, since both id tags are null before then. A status equal
     * to the reject_dual_approval text shows an already-approved error instead of sending a
     * request.
     */
    private void approveAction(View view, View dualAdmin, View.OnClickListener snackInterface) {
        String passwordId = (String) view.getTag(R.id.password_id);
        String requesterId = (String) view.getTag(R.id.requester_id);
        String status=(String)view.getTag(R.id.status_text);
        if (passwordId != null && requesterId != null) {
            if (pmpUtility.getResourceString(R.string.reject_dual_approval,
                    UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)) {
                pmpUtility.showErrorMessage(context.getString(R.string.already_approved), context.getString(R.string.dual_approval_msg));
            } else {
                // The raw connection is checked first; checkAppModeAndNetworkStatus then checks
                // app mode together with the network.
                boolean networkConnection = pmpUtility.checkNetworkConnection();
                if (networkConnection == false) {
                    pmpUtility.showNoNetworkMessage(view, snackInterface);
                } else {
                    boolean isNetworkAvail = pmpUtility.checkAppModeAndNetworkStatus();
                    if (!isNetworkAvail) {
                        // When the combined check fails, online mode without a connection gets the
                        // retry message, and any other case gets the offline-mode message.
                        if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
                                && !pmpUtility.checkNetworkConnection()) {
                            pmpUtility.showNoNetworkMessage(view, snackInterface);
                        } else {
                            pmpUtility.showOperationNAInOfflineMsg();
                        }
                    } else {
                        // Type 0 means approve in AdminOperation. The note is hidden as soon as
                        // the task is queued, without waiting for its result.
                        pmpUtility.executeAsyncTask(new AdminOperation(0, passwordId, requesterId));
                        dualAdmin.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Same gating as approveAction but without the raw connection check or the status check; type
     * 1 means reject.
     */
    private void rejectAction(View view, View.OnClickListener snackInterface) {
        String passwordId = (String) view.getTag(R.id.password_id);
        String requesterId = (String) view.getTag(R.id.requester_id);
        boolean isNetworkAvail = false;
        if (passwordId != null && requesterId != null) {
            isNetworkAvail = pmpUtility.checkAppModeAndNetworkStatus();
            if (!isNetworkAvail) {
                if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
                        && !pmpUtility.checkNetworkConnection()) {
                    pmpUtility.showNoNetworkMessage(view, snackInterface);
                } else {
                    pmpUtility.showOperationNAInOfflineMsg();
                }

            } else {
                pmpUtility.executeAsyncTask(new AdminOperation(1, passwordId, requesterId));
            }

        }
    }

    /**
     * Same gating again, sending type 2, which AdminOperation maps to an admin check-in.
     */
    private void checkInAction(View view, View.OnClickListener snackInterface){
        String passwordId=(String) view.getTag(R.id.password_id);
        String requesterId = (String) view.getTag(R.id.requester_id);
        boolean isNetworkAvail=false;
        if (passwordId != null && requesterId != null) {
            isNetworkAvail=pmpUtility.checkAppModeAndNetworkStatus();
            if(!isNetworkAvail){
                if(pmpUtility.getAppMode()== Constants.ApplicationMode.ONLINE_MODE
                        && !pmpUtility.checkNetworkConnection()) {
                    pmpUtility.showNoNetworkMessage(view,snackInterface);
                }else{
                    pmpUtility.showOperationNAInOfflineMsg();
                }
            }else {
                pmpUtility.executeAsyncTask(new AdminOperation(2,passwordId, requesterId));
            }
        }
    }

    /**
     * Runs one approve, reject or check-in call off the UI thread, chosen by type 0, 1 or 2; any
     * other value makes no call. Like any AsyncTask, an instance runs only once, together with its
     * own progress dialog.
     */
    class AdminOperation extends AsyncTask<Void, Void, Void> {
        int type = -1;
        ProgressDialog progressDialog = null;
        String passwordId;
        String requesterId;

        AdminOperation(int type, String passwordId, String requesterId) {
            this.type = type;
            this.passwordId = passwordId;
            this.requesterId = requesterId;

            // The dialog is created and titled here, on the thread that builds the task, but shown
            // only in onPreExecute.
            progressDialog= PMPAlert.INSTANCE.getProgressDialog(activity);
            progressDialog.setTitle(activity.getString(R.string.loading));
            progressDialog.setMessage(activity.getString(R.string.please_wait));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The call's result is not passed on; the task yields null, and only the dialog
            // reflects its progress.
            if (type == 0) {
                pmpUtility.approvePasswordRequest(passwordId, requesterId,MSPUtil.INSTANCE.getSelectedOrgId());
            } else if(type == 1){
                pmpUtility.rejectPasswordRequst(passwordId, requesterId);
            }else if (type==2){
                pmpUtility.doAdminRequestCheckIn(passwordId,requesterId);}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed on the UI thread once the call returns, whichever type ran.
            progressDialog.dismiss();
        }
    }


}
