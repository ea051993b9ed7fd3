/*
 * Shows one resource's accounts from a database cursor as a list, with a trailing footer row that
 * reports how many accounts are loaded or shows a loading spinner. Each account row has a front
 * face (name, status, favorite star) and a back face (password status or revealed password) and
 * turns to its back face when swiped. Binding copies each row's cursor values into view tags, and
 * the click, long-press and favorite listeners later read them back from there. Password actions
 * build a PasswordWrapper, which is kept on the row's view, and then either run a GetPassword task
 * or read a locally cached password. PasswordResultCallBack then updates that row or rebinds the
 * whole list.
 */
package com.calvodex.pmp.android.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.AccountsFragment;
import com.calvodex.pmp.android.fragments.BaseFragment;
import com.calvodex.pmp.android.interfaces.AsyncTaskListener;
import com.calvodex.pmp.android.interfaces.ItemTouchHelperAdapter;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.tasks.GetPassword;
import com.calvodex.pmp.android.tasks.MarkAsFavoriteTask;
import com.calvodex.pmp.android.util.LoginUtil;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.PasswordWrapper;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;

/**
 * Cursor-backed adapter with two view types, account rows and one footer. It implements
 * ItemTouchHelperAdapter, so swipe gestures arrive through onItemDismiss.
 */
public class CustomAccountsAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {


    /**
     * Holds the GetPassword task most recently started from any row; each new retrieval or
     * check-in replaces it.
     */
    GetPassword getPasswordTask;
    PMPUtility pmpUtility = PMPUtility.INSTANCE;
    /**
     * Loaded and total account counts, formatted into the footer text when the footer is not
     * showing progress.
     */
    int actual_count, total_count;
    /**
     * Declared as BaseFragment, but getLayoutManager and ViewHolder.onClick cast it to
     * AccountsFragment, so any other fragment type throws ClassCastException there.
     */
    BaseFragment accountsFragment = null;
    Activity mContext;
    /**
     * status is overwritten on every bind, so it only ever holds the last bound row's status.
     * Per-row values are kept in view tags instead.
     */
    String resourceName = null, status = null, resourceId = null, resourceType = null;
    /**
     * loadMoreProgress chooses between spinner and count text in the footer; loadMoreCount is only
     * stored by setLoadMoreCount.
     */
    boolean loadMoreProgress = false, loadMoreCount = false;

    /**
     * The dialog most recently built by a long press; its own button listeners dismiss it through
     * this field.
     */
    AlertDialog longClickDialog = null;
    /**
     * -1 in either field means no row is swiped. swiped_pos is the one row showing its back face,
     * and direction is the swipe direction that opened it.
     */
    int direction = -1, swiped_pos = -1;
    /**
     * isSwipable is an adapter-level field that every ViewHolder reads and writes, so the last
     * touch or holder creation decides it for all rows.
     */
    boolean isClickable = false, isSwipable = true;
    /**
     * Passed to each MarkAsFavoriteTask; stays null until setAsyncTaskListener is called.
     */
    AsyncTaskListener<Object, Object, Object> asyncTaskListener = null;


    /**
     * Takes its context from the fragment's activity, so the fragment must already be attached
     * when the adapter is built.
     */
    public CustomAccountsAdapter(BaseFragment accountsFragment, Cursor cursor, String resourceName, String resourceId, String resourceType) {
        super(accountsFragment.getActivity(), cursor, false);
        this.mContext = accountsFragment.getActivity();
        this.accountsFragment = accountsFragment;
        this.resourceName = resourceName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    /**
     * The position just past the cursor's last row is the footer and gets type -1; every other
     * position gets the fragment's layout-manager value. For a 20-row cursor, position 20 returns
     * -1 and positions 0 to 19 return that value.
     */
    public int getItemViewType(int position) {
        return position == getCursor().getCount() ? -1 : getLayoutManager();
    }

    /**
     * Takes effect on the footer only at its next bind.
     */
    public void setLoadMoreProgress(boolean loadMoreProgress) {
        this.loadMoreProgress = loadMoreProgress;
    }

    /**
     * Stores the footer's counts and whether its layout can be clicked; these are read when the
     * footer is next bound.
     */
    public void setLoadMoreCount(boolean isLoadMorecountNeeded, int actual_count, int total_count, boolean isClickable) {
        this.actual_count = actual_count;
        this.total_count = total_count;
        this.loadMoreCount = isLoadMorecountNeeded;
        this.isClickable = isClickable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType != -1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_accounts_listitem, parent, false);
            vh = new ViewHolder(v);
        } else {
            View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, parent, false);
            vh = new FooterViewHolder(foot);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        if (viewHolder instanceof ViewHolder) {

            // Each recycled row is set to one face here. Only the row whose getPosition() equals
            // swiped_pos, in layout mode 0, shows its back; all others are reset to the front.
            if (getPosition() == swiped_pos && getLayoutManager() == 0) {
                ((ViewHolder) viewHolder).frontView.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backView.setVisibility(View.VISIBLE);

            } else {
                ((ViewHolder) viewHolder).frontView.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).backView.setVisibility(View.GONE);
            }
            // The status string drives the text colour, the back-face state below, and the
            // long-press choice.
            status = cursor.getString(cursor.getColumnIndex("at_password_status"));
            String name = cursor.getString(cursor.getColumnIndex("at_account_name"));
            String accountId = cursor.getString(cursor.getColumnIndex("at_account_id"));
            String passwordId = cursor.getString(cursor.getColumnIndex("at_password_id"));
            int color = pmpUtility.getAccountStatusTextColor(status, resourceType);
            ((ViewHolder) viewHolder).accountName.setText(name);
            ((ViewHolder) viewHolder).passwordStatus.setText(status);
            ((ViewHolder) viewHolder).passwordStatus.setTextColor(color);

            ((ViewHolder) viewHolder).backPasswordStatus.setText(status);
            ((ViewHolder) viewHolder).backPasswordStatus.setTextColor(color);
            // Favorite state is stored as text; it counts as favorite only when it equals "true"
            // ignoring case, and the column must hold a non-null string.
            String isFavPassword = cursor.getString(cursor.getColumnIndex("at_is_fav_password"));
            ((ViewHolder) viewHolder).favPasswordImage.setSelected((isFavPassword.equalsIgnoreCase("true")));
            accountsFragment.setFavView(((ViewHolder) viewHolder).favPasswordImage, accountsFragment, isFavPassword.equalsIgnoreCase("true"));
            ((ViewHolder) viewHolder).favPasswordImage.setTag(R.id.favoritePassword, isFavPassword);
            ((ViewHolder) viewHolder).favPasswordImage.setTag(R.id.tag_account_id, accountId);
            ((ViewHolder) viewHolder).favPasswordImage.setTag(R.id.tag_resource_id, resourceId);
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.password_id, passwordId);
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.tag_account_id, accountId);
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.accountNameValue, name);
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.tag_password_status, status);
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.reason_reqd, cursor.getString(cursor.getColumnIndex("is_reason_required")));
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.helpdesk_id_reqd, cursor.getString(cursor.getColumnIndex("is_helpdesk_id_required")));
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.helpdesk_id_acw_reqd, cursor.getString(cursor.getColumnIndex("is_helpdesk_id_required_for_acw")));
            ((ViewHolder) viewHolder).backPasswordStatus.setTag(R.id.helpdesk_id_mandatory, cursor.getString(cursor.getColumnIndex("is_helpdesk_id_mandatory")));

            // setTransitionName exists only from API 21. Each name joins the account id and
            // position, so names stay distinct between rows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((ViewHolder) viewHolder).favPasswordImage.setTransitionName("fav_" + accountId + "_" + getPosition());
                ((ViewHolder) viewHolder).cardView.setTransitionName("main_" + accountId + "_" + getPosition());
                ((ViewHolder) viewHolder).moreDetailsLayout.setTransitionName("more_" + accountId + "_" + getPosition());
            }
            ((ViewHolder) viewHolder).copyButton.setVisibility(View.GONE);

            // Status is matched against resource strings in the user's language. The match decides
            // whether the check-in button shows and whether the back status can be tapped. For
            // both check-in statuses, the bracketed check-in word is removed from the shown text,
            // so "S[C]", where C is the check-in string, displays as "S".
            if (pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).backPasswordStatus.setText(status.replace("[" + pmpUtility.getResourceString(R.string.checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()) + "]", ""));
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(true);
            } else if (pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).backPasswordStatus.setText(status.replace("[" + pmpUtility.getResourceString(R.string.checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()) + "]", ""));
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(false);
            } else if (pmpUtility.getResourceString(R.string.waiting_for_approve, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(false);
            } else if (pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(true);
            } else if (pmpUtility.getResourceString(R.string.access_denied, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(false);
            } else if (pmpUtility.getResourceString(R.string.in_use, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(false);
            } else if (pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(true);
            } else if (pmpUtility.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(true);
            } else if (pmpUtility.getResourceString(R.string.not_allowed, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equals(status)) {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(false);
            } else if (Constants.PasswordStatus.isFileCheckIn(status, resourceType)) {
                // Removes as many trailing characters as the check_in string has. For example, a
                // 12-character status and a 5-character check_in string leave the first 7
                // characters. A status shorter than that string makes substring throw.
                String checkInStatus = status.substring(0, (status.length() - pmpUtility.getResourceString(R.string.check_in, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).length()));
                ((ViewHolder) viewHolder).backPasswordStatus.setText(checkInStatus);
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).backPasswordStatus.setEnabled(true);
            } else {
                ((ViewHolder) viewHolder).checkInButton.setVisibility(View.GONE);
            }
        } else {
            // The footer shows either the spinner or the count text, never both. INVISIBLE keeps
            // the hidden part's space, so the footer height does not change.
            if (loadMoreProgress) {
                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.INVISIBLE);
            } else {

                ((FooterViewHolder) viewHolder).loadMoreProgress.setVisibility(View.INVISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreLayout.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).loadMoreText.setText(String.format(PMPDelegate.dINSTANCE.getString(R.string.resource_count_msg), actual_count, total_count));
                ((FooterViewHolder) viewHolder).loadMoreLayout.setClickable(isClickable);
            }
        }
    }

    /**
     * Called once per ViewHolder at creation. The listener reads the status tag at press time, so
     * it always uses the row's latest bind.
     */
    private void setLongClickListener(final ViewHolder viewHolder, final PasswordClickListener passwordClickListener) {
        viewHolder.frontView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String status = (String) viewHolder.backPasswordStatus.getTag(R.id.tag_password_status);
                // Both check-in statuses and file check-in open a dialog instead of retrieving
                // straight away; its cancel button is relabelled as the check-in action.
                if (pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status) || pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status) || Constants.PasswordStatus.isFileCheckIn(status, resourceType)) {

                    AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE.getAlertDialogBuilder(accountsFragment.getActivity());
                    View layout = accountsFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_latest, null);
                    TextView subTitleView = ((TextView) layout.findViewById(R.id.settings_title));
                    subTitleView.setVisibility(View.GONE);
                    ((TextView) layout.findViewById(R.id.settings_subtitle)).setText(R.string.accounts_alert_long_press);
                    TextView cancel = ((TextView) layout.findViewById(R.id.cancelButton));
                    cancel.setText(R.string.alert_check_in_lable);
                    TextView done = (TextView) layout.findViewById(R.id.doneButton);
                    // Only allowed check-in and file check-in offer a second action, open file or
                    // copy password; not-allowed check-in hides that button.
                    if (pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status) || Constants.PasswordStatus.isFileCheckIn(status, resourceType)) {
                        done.setText(Constants.PasswordStatus.isFileCheckIn(status, resourceType) ? R.string.open_file : R.string.copy_password);
                        done.setVisibility(View.VISIBLE);
                    } else {
                        done.setVisibility(View.GONE);
                    }
                    alertDialogBuilder.setView(layout);

                    // Routes through the row's PasswordClickListener as a tap on the back status
                    // with the copy flag set, so isTextPassword copies the password when it
                    // arrives.
                    done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            longClickDialog.dismiss();
                            passwordClickListener.isLongPressCopy = true;
                            passwordClickListener.onClick(viewHolder.backPasswordStatus);

                        }
                    });
                    // Runs check-in for the row by sending the same listener a click on the row's
                    // check-in button.
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            longClickDialog.dismiss();
                            passwordClickListener.onClick(viewHolder.checkInButton);
                        }
                    });
                    // The dialog is stored before it is shown so both button listeners can dismiss
                    // it.
                    longClickDialog = alertDialogBuilder.create();
                    longClickDialog.show();
                } else if (!checkBaseLang(status)) {
                    passwordClickListener.isLongPressCopy = true;
                    passwordClickListener.getPassword();
                }

                // Returning true consumes the long press, so the front view's normal click does
                // not also fire.
                return true;
            }
        });
    }

    public void setAsyncTaskListener(AsyncTaskListener<Object, Object, Object> asyncTaskListener) {
        this.asyncTaskListener = asyncTaskListener;
    }

    /**
     * True only when the server build number is at most 7105, a non-empty base language differs
     * from the user's language, and the status equals one of five status strings in the base
     * language. A true result makes both the long press and a tap on the back status skip
     * retrieval.
     */
    private boolean checkBaseLang(String status) {
        return LoginUtil.INSTANCE.getBuildVersion() <= 7105 && (UserDetailsAndPermissions.INSTANCE.getBaseLanguage() != null && !UserDetailsAndPermissions.INSTANCE.getBaseLanguage().equals("")) && !UserDetailsAndPermissions.INSTANCE.getBaseLanguage().equals(UserDetailsAndPermissions.INSTANCE.getUserLanguage()) && (pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getBaseLanguage()).equalsIgnoreCase(status) || pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getBaseLanguage()).equalsIgnoreCase(status) || pmpUtility.getResourceString(R.string.waiting_for_approve, UserDetailsAndPermissions.INSTANCE.getBaseLanguage()).equalsIgnoreCase(status) || pmpUtility.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getBaseLanguage()).equalsIgnoreCase(status) || pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getBaseLanguage()).equalsIgnoreCase(status));
    }


    @Override
    public void onItemDismiss(int position, int dir) {
        // A swipe on a different row while one is already open moves swiped_pos to the new row and
        // clears direction. The next block then accepts the new swipe in any direction.
        if ((swiped_pos != -1 && swiped_pos != position)) {
            int previous_item = swiped_pos;
            setSwippedPosition(position);
            direction = -1;

        }
        // Trace from none open: swipe row 3 left gives direction left and swiped_pos 3; swipe row
        // 3 right gives a mismatch, so both reset to -1 and row 3 turns back. Swiping row 3 left
        // again keeps it open.
        if ((direction == -1 || direction == dir)) {
            direction = dir;
            setSwippedPosition(position);
        } else {
            direction = -1;
            setSwippedPosition(-1);
        }
        // Rebinds every row so onBindViewHolder applies the new front and back faces.
        notifyDataSetChanged();
    }

    private void setSwippedPosition(int swiped_pos) {
        this.swiped_pos = swiped_pos;
    }


    /**
     * Reads the fragment's layoutManager field. Value 0 is the mode in which swipes, back-face
     * actions and their listeners are enabled.
     */
    private int getLayoutManager() {
        return ((AccountsFragment) accountsFragment).layoutManager;
    }

    /**
     * Finds the row's views once and wires listeners by the layout mode current at creation.
     * Recycled holders keep those listeners even if the mode changes later.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {


        ImageView favPasswordImage = null;
        View backView = null, frontView = null, copyButton = null, checkInButton = null;
        TextView accountName = null, passwordStatus = null, backPasswordStatus = null;
        View accountNameLayout = null, swipableLayout = null, cardView = null, moreDetailsLayout = null;

        public ViewHolder(View view) {
            super(view);
            accountName = ((TextView) view.findViewById(R.id.accountNameValue));
            passwordStatus = ((TextView) view.findViewById(R.id.accountStatusValue));
            favPasswordImage = ((ImageView) view.findViewById(R.id.favPasswordImage));
            backPasswordStatus = ((TextView) view.findViewById(R.id.password));
            accountNameLayout = view.findViewById(R.id.accountNameLayout);
            backView = view.findViewById(R.id.back);
            frontView = view.findViewById(R.id.front);
            copyButton = view.findViewById(R.id.copyButton);
            checkInButton = view.findViewById(R.id.checkIn);
            swipableLayout = view.findViewById(R.id.swipableView);
            cardView = view.findViewById(R.id.card_view_account_list);
            moreDetailsLayout = view.findViewById(R.id.moreDetails);
            // One PasswordClickListener per holder. Its copy flag and cached wrapper therefore
            // belong to this row view across rebinds.
            PasswordClickListener passwordClickListener = new PasswordClickListener(this);
            setLongClickListener(this, passwordClickListener);
            frontView.setOnClickListener(ViewHolder.this);
            favPasswordImage.setOnClickListener(new AccountsOnClickListener());
            // Only mode 0 wires the back-face controls and touch tracking; other modes make rows
            // unswipable and clickable only as cards.
            if (getLayoutManager() == 0) {
                copyButton.setEnabled(true);
                copyButton.setClickable(true);
                copyButton.setOnClickListener(passwordClickListener);
                backPasswordStatus.setOnClickListener(passwordClickListener);
                checkInButton.setOnClickListener(passwordClickListener);
                cardView.setOnClickListener(this);
                accountNameLayout.setOnTouchListener(this);
                frontView.setOnTouchListener(this);
                backView.setOnTouchListener(this);
                isSwipable = true;
            } else {
                isSwipable = false;
                cardView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            setSwippedPosition(-1);
            direction = -1;
            ((AccountsFragment) accountsFragment).onItemClicked(getAdapterPosition(), cardView);
        }

        /**
         * The part of the row that callers handling swipes act on.
         */
        public View getSwipableView() {
            return swipableLayout;
        }

        /**
         * Returns the adapter-wide flag, not a per-row value.
         */
        public boolean isSwipable() {
            return isSwipable;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (view.getId()) {
                case R.id.back:
                case R.id.front:
                    isSwipable = true;
                    break;
                default:
                    isSwipable = false;
            }

            return false;
        }
    }


    /**
     * Holds the footer's spinner, count text and clickable layout.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        View loadMoreLayout, loadMoreProgress;
        TextView loadMoreText;

        public FooterViewHolder(View view) {
            super(view);
            loadMoreLayout = view.findViewById(R.id.loadMoreLayout);
            loadMoreProgress = view.findViewById(R.id.loadMoreProgress);
            loadMoreText = ((TextView) view.findViewById(R.id.loadMore));


        }
    }

    /**
     * Handles one row's password actions: check-in, copy, and retrieval from a tap or long press.
     * isLongPressCopy is set by a long press and cleared by isTextPassword once the password
     * arrives.
     */
    class PasswordClickListener implements View.OnClickListener {
        ViewHolder viewHolder = null;
        boolean isLongPressCopy = false;

        public PasswordClickListener(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;

        }

        @Override
        public void onClick(View view) {
            // Dispatch is by view id, so one instance serves the check-in button, the copy button
            // and the back status view.
            switch (view.getId()) {
                case R.id.checkIn:
                    checkInPassword();
                    break;
                case R.id.copyButton:
                    // Copies whatever the back status currently shows; after isTextPassword that
                    // is the revealed password.
                    pmpUtility.copyToClipBoard(viewHolder.backPasswordStatus.getText().toString());
                    break;
                case R.id.password:
                    if (!checkBaseLang((String) viewHolder.backPasswordStatus.getTag(R.id.tag_password_status))) {
                        getPassword();
                    }
                    break;
            }
        }

        // 0: nothing to retry, 1: retry getPassword, 2: retry checkInPassword
        private int mSnackAction = 0;

        /**
         * Retry action for the no-network message; it reruns whichever operation last set
         * mSnackAction.
         */
        View.OnClickListener snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSnackAction != 0) {
                    switch (mSnackAction) {
                        case 1:
                            getPassword();
                            break;
                        case 2:
                            checkInPassword();
                            break;
                    }
                }
            }
        };

        /**
         * Check-in needs the app to be online with a network. The wrapper's status is replaced by
         * its check-in status and the password is hidden before GetPassword runs.
         */
        private void checkInPassword() {
            if (pmpUtility.checkAppModeAndNetworkStatus()) {
                PasswordWrapper passwordWrapper = preparePasswordWrapper();
                String checkInStatus = (String) passwordWrapper.checkInStatus;
                passwordWrapper.passwordStatus = passwordWrapper.checkInStatus;
                passwordWrapper.setPasswordVisibility(false);
                getPasswordTask = new GetPassword(accountsFragment, passwordWrapper);
                pmpUtility.executeAsyncTask(getPasswordTask);
            } else {
                // Online mode without a network offers a retry (action 2); any other failure, such
                // as offline mode, shows the offline message.
                if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                    mSnackAction = 2;
                    pmpUtility.showNoNetworkMessage(accountsFragment.getView(), snackInterface);
                } else {
                    pmpUtility.showOperationNAInOfflineMsg();
                }
            }
        }

        /**
         * Main retrieval path. A shown password is hidden first; otherwise the request rules
         * decide between the request dialog, the reason or ticket dialog, the cached password and
         * a GetPassword task.
         */
        public void getPassword() {

            int dialogTitle = R.string.reason_popup_title_retrieval;
            PasswordWrapper passwordWrapper = preparePasswordWrapper();
            // The check-in part is stripped from the status and the full text is kept as the reset
            // status, so the branches below compare plain statuses.
            if (pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || Constants.PasswordStatus.isFileCheckIn(passwordWrapper.passwordStatus, resourceType)) {
                String checkInStatus = (String) passwordWrapper.passwordStatus;
                passwordWrapper.passwordStatus = passwordWrapper.extractStatusFromCheckIn(passwordWrapper.passwordStatus);
                passwordWrapper.setResetStatus(checkInStatus);
            }


            // Tapping while the password is visible hides it. The label goes back to the
            // ready-for-access text and the copy button is hidden.
            if (passwordWrapper.isPasswordShowing()) {

                viewHolder.backPasswordStatus.setText(pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()));
                viewHolder.copyButton.setVisibility(View.GONE);
                passwordWrapper.setPasswordVisibility(false);

            } else if (PasswordWrapper.checkRequestRules(passwordWrapper.passwordStatus)) {
                // The request status opens the request dialog only when online. Its title names a
                // ticket id when one is required for the request, and a reason otherwise.
                if (pmpUtility.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) && pmpUtility.checkAppModeAndNetworkStatus()) {
                    dialogTitle = passwordWrapper.isHelpDeskIdForAcwRequired() ? R.string.ticket_id_popup_title_request : R.string.reason_popup_title_request;
                    passwordWrapper.showReasonAlertDialog(true, passwordWrapper.isHelpDeskIdForAcwRequired(), dialogTitle, passwordWrapper.isHelpDeskIdMandatoryField());

                } else if ((pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)) && (passwordWrapper.isReasonRequired() || passwordWrapper.isHelpDeskIdRequired())) {
                    // If the app is offline and a help-desk id is mandatory, the dialog is not
                    // shown. Online mode without a network offers a retry (action 1); otherwise
                    // the password-offline message is shown.
                    if (!pmpUtility.checkAppModeAndNetworkStatus() && passwordWrapper.isHelpDeskIdMandatoryField()) {
                        if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                            mSnackAction = 1;
                            pmpUtility.showNoNetworkMessage(accountsFragment.getView(), snackInterface);
                        } else {
                            pmpUtility.showOperationPwdNAInOfflineMsg();
                        }
                    } else {

                        dialogTitle = passwordWrapper.isHelpDeskIdRequired() ? R.string.ticket_id_popup_title_retrieval : R.string.reason_popup_title_retrieval;
                        passwordWrapper.showReasonAlertDialog(passwordWrapper.isReasonRequired(), passwordWrapper.isHelpDeskIdRequired(), dialogTitle, passwordWrapper.isHelpDeskIdMandatoryField());
                    }

                } else if (("File Store".equalsIgnoreCase(resourceType) || "Key Store".equalsIgnoreCase(resourceType) || "License Store".equalsIgnoreCase(resourceType)) && (passwordWrapper.isReasonRequired() || passwordWrapper.isHelpDeskIdRequired()) && !passwordWrapper.passwordStatus.equalsIgnoreCase(pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getUserLanguage()))) {

                    if (pmpUtility.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)) {
                        pmpUtility.showOperationNAInOfflineMsg();
                    } else if (!pmpUtility.checkAppModeAndNetworkStatus() && passwordWrapper.isHelpDeskIdMandatoryField()) {
                        pmpUtility.showOperationPwdNAInOfflineMsg();
                    } else {
                        dialogTitle = passwordWrapper.isHelpDeskIdRequired() ? R.string.ticket_id_popup_title_retrieval : R.string.reason_popup_title_retrieval;
                        passwordWrapper.showReasonAlertDialog(passwordWrapper.isReasonRequired(), passwordWrapper.isHelpDeskIdRequired(), dialogTitle, passwordWrapper.isHelpDeskIdMandatoryField());
                    }

                } else {

                    // With no reason needed, offline retrieval reads the cache and records
                    // "Offline Access" with an empty ticket id; online retrieval runs GetPassword.
                    if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                        getCachedPassword(passwordWrapper, "Offline Access", "");
                    } else {
                        getPasswordTask = new GetPassword(accountsFragment, passwordWrapper);
                        pmpUtility.executeAsyncTask(getPasswordTask);
                    }
                }
            }

        }

        /**
         * True for either check-in status or a file check-in status, all compared in the user's
         * language.
         */
        private boolean isCheckInStatus(String status) {
            return pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status) || pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status) || Constants.PasswordStatus.isFileCheckIn(status, resourceType);
        }

        /**
         * Builds the wrapper from the row's tags, reusing the one already stored on the back
         * status under item_position when it still matches, so shown state and reason survive
         * between taps.
         */
        private PasswordWrapper preparePasswordWrapper() {
            String accountId = (String) viewHolder.backPasswordStatus.getTag(R.id.tag_account_id);
            String passwordId = (String) viewHolder.backPasswordStatus.getTag(R.id.password_id);
            String accountName = (String) viewHolder.backPasswordStatus.getTag(R.id.accountNameValue);
            String status = (String) viewHolder.backPasswordStatus.getTag(R.id.tag_password_status);
            String isReasonRequired = (String) viewHolder.backPasswordStatus.getTag(R.id.reason_reqd);
            String isHelpDeskRequired = (String) viewHolder.backPasswordStatus.getTag(R.id.helpdesk_id_reqd);
            String isHelpDeskRquiredForACW = (String) viewHolder.backPasswordStatus.getTag(R.id.helpdesk_id_acw_reqd);
            String isHelpDeskMandatory = (String) viewHolder.backPasswordStatus.getTag(R.id.helpdesk_id_mandatory);

            PasswordWrapper passwordWrapper = (PasswordWrapper) viewHolder.backPasswordStatus.getTag(R.id.item_position);


            // A new wrapper is made when none exists, the account id differs, or the status
            // changed. Stored "S" with tag "S[C]" still counts as a match, because stripping
            // check-in from the tag gives "S".
            if (passwordWrapper == null || (passwordWrapper.accountId != null && !passwordWrapper.accountId.equals(accountId)) || (passwordWrapper.passwordStatus != null && !passwordWrapper.passwordStatus.equals(status) && !(isCheckInStatus(status) && passwordWrapper.passwordStatus.equals(passwordWrapper.extractStatusFromCheckIn(status))))) {
                passwordWrapper = new PasswordWrapper(accountsFragment, resourceName, resourceId, resourceType, accountName, accountId, passwordId, status);
                passwordWrapper.setPasswordResultCallback(new PasswordResultCallBack(passwordWrapper, viewHolder));
                // Boolean.parseBoolean yields true only for "true" ignoring case, so a missing tag
                // or any other text means the item is not required.
                passwordWrapper.setIsReasonRequired(Boolean.parseBoolean(isReasonRequired));
                passwordWrapper.setIsHelpDeskIdRequired(Boolean.parseBoolean(isHelpDeskRequired));
                passwordWrapper.setIsHelpDeskIdForAcwRequired(Boolean.parseBoolean(isHelpDeskRquiredForACW));
                passwordWrapper.setIsHelpDeskMandatory(Boolean.parseBoolean(isHelpDeskMandatory));
                viewHolder.backPasswordStatus.setTag(R.id.item_position, passwordWrapper);
            }

            // Strips check-in from the tag status and keeps the wrapper's previous status as the
            // reset status, for both new and reused wrappers.
            if (pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || Constants.PasswordStatus.isFileCheckIn(passwordWrapper.passwordStatus, resourceType)) {
                String checkInStatus = (String) passwordWrapper.passwordStatus;
                passwordWrapper.passwordStatus = passwordWrapper.extractStatusFromCheckIn(status);
                passwordWrapper.setResetStatus(checkInStatus);
            }
            return passwordWrapper;
        }

        /**
         * Offline retrieval from the local store for this resource, account, password and selected
         * organisation. An audit entry is recorded before each password is handed to the wrapper.
         */
        public void getCachedPassword(PasswordWrapper passwordWrapper, String reason, String helpDeskId) {
            String password = pmpUtility.getPasswordFromDatabase(resourceId, passwordWrapper.accountId, passwordWrapper.passwordId, MSPUtil.INSTANCE.getSelectedOrgId());
            // Ready for access plus a non-empty cached value is the normal case. Ready for access
            // with nothing cached shows the not-cached error.
            if (password != null && !"".equals(password) && pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)) {
                String orgID = MSPUtil.INSTANCE.getSelectedOrgId();
                // The selected-organisation value "no_id" is recorded as no organisation.
                orgID = (orgID != null && orgID.equals("no_id")) ? null : orgID;
                pmpUtility.recordOfflineAudit(Constants.OfflineAudit.PASSWORD_RETRIEVED, resourceName, passwordWrapper.accountName, reason, orgID, MSPUtil.INSTANCE.isMobileOfflineCacheEnabled(), helpDeskId);
                passwordWrapper.processResult(password, false);
            } else if (pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)) {
                pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE.getResources().getString(R.string.error_title), PMPDelegate.dINSTANCE.getResources().getString(R.string.password_not_cached_msg));
            } else if (password != null && ("File Store".equalsIgnoreCase(resourceType) || ("Key Store".equalsIgnoreCase(resourceType)) || "License Store".equalsIgnoreCase(resourceType)) && !passwordWrapper.passwordStatus.equalsIgnoreCase(pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getUserLanguage()))) {

                String orgID = MSPUtil.INSTANCE.getSelectedOrgId();
                orgID = (orgID != null && orgID.equals("no_id")) ? null : orgID;
                pmpUtility.recordOfflineAudit(Constants.OfflineAudit.PASSWORD_RETRIEVED, resourceName, passwordWrapper.accountName, reason, orgID, MSPUtil.INSTANCE.isMobileOfflineCacheEnabled(), helpDeskId);
                passwordWrapper.processResult(password, false);
            } else if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                pmpUtility.showNoNetworkMessage(accountsFragment.getView(), null);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }


        /**
         * Receives the outcome of one wrapper's retrieval and updates the row it was created for.
         * Status changes that need a full redraw call notifyDataSetChanged, which rebinds every
         * row from the cursor.
         */
        class PasswordResultCallBack implements PasswordWrapper.GetPasswordResultStatusCallback {
            PasswordWrapper passwordWrapper = null;
            ViewHolder viewHolder = null;

            public PasswordResultCallBack(PasswordWrapper passwordWrapper, ViewHolder viewHolder) {
                this.passwordWrapper = passwordWrapper;
                this.viewHolder = viewHolder;

            }

            @Override
            public void isNotAllowedCheckInPassword(String result, int color) {

                // Only the wrapper keeps the stripped status; the redraw takes row text from the
                // cursor again.
                passwordWrapper.passwordStatus = passwordWrapper.extractStatusFromCheckIn(result);
                notifyDataSetChanged();


            }

            @Override
            public void isAllowedCheckInPassword(String result, int color) {
                passwordWrapper.passwordStatus = passwordWrapper.extractStatusFromCheckIn(result);
                notifyDataSetChanged();


            }

            @Override
            public void onClearClipBoard(String oldStatus, String newStatus) {
                viewHolder.backPasswordStatus.setEnabled(true);
                viewHolder.backPasswordStatus.setText(oldStatus.replace("[" + pmpUtility.getResourceString(R.string.checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()) + "]", ""));
                viewHolder.copyButton.setVisibility(View.GONE);
            }

            @Override
            public void onReasonAlertDialogCancel() {

            }

            @Override
            public void onReasonAlertDialogSend(String reason, String ticketId) {
                passwordWrapper.reason = reason;
                passwordWrapper.helpDeskIdString = ticketId;

                if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                    getCachedPassword(passwordWrapper, reason, ticketId);
                } else {
                    getPasswordTask = new GetPassword(accountsFragment, passwordWrapper);
                    pmpUtility.executeAsyncTask(getPasswordTask);
                }
            }

            @Override
            public void isFileCheckIn(String result) {
                String tempStatus = passwordWrapper.extractStatusFromCheckIn(result);
                passwordWrapper.passwordStatus = tempStatus;
                viewHolder.backPasswordStatus.setEnabled(true);
                viewHolder.backPasswordStatus.setText(tempStatus);
                viewHolder.checkInButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void isInUse(String result) {

            }

            @Override
            public void isWaitingForApprove(String result, int color) {
                notifyDataSetChanged();
            }


            @Override
            public void isAccessDenied(String result, int color) {
                notifyDataSetChanged();
            }

            @Override
            public void isPasswordCertificate(String result) {
                viewHolder.backPasswordStatus.setEnabled(true);
                viewHolder.checkInButton.setVisibility(View.GONE);
                viewHolder.copyButton.setVisibility(View.GONE);
                passwordWrapper.showPasswordCertificate(passwordWrapper.passwordId);

            }

            @Override
            public void isUnknowResult(String result) {

            }

            @Override
            public void isReadyToAccess(String result, int color) {
                notifyDataSetChanged();

            }

            @Override
            public void onResult(String result) {

            }


            @Override
            public void isCheckout(String result, int color) {
                notifyDataSetChanged();
            }

            @Override
            public void isRequest(String result, int color) {
                notifyDataSetChanged();
            }

            @Override
            public void isTextPassword(String result) {
                viewHolder.backPasswordStatus.setText(result);
                viewHolder.backPasswordStatus.setEnabled(true);
                if (isLongPressCopy) {
                    pmpUtility.copyToClipBoard(result);
                }
                isLongPressCopy = false;
                viewHolder.copyButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void isAccessNotAllowed(String result, int color) {

                notifyDataSetChanged();

            }

            @Override
            public void isReasonRequired(String result) {

            }
        }

    }

    /**
     * Each ViewHolder gets its own instance, so favView retries the favorite toggle for that row's
     * star only.
     */
    class AccountsOnClickListener implements View.OnClickListener {

        View favView;
        /**
         * Retry from the no-network message repeats the toggle on the last remembered star.
         */
        View.OnClickListener snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (favView != null) {
                    markAsFavorite(favView);
                }
            }
        };

        @Override
        public void onClick(View view) {
            // Only the favorite star id is handled; other views are ignored.
            switch (view.getId()) {
                case R.id.favPasswordImage:
                    markAsFavorite(view);
                    break;
            }
        }

        /**
         * Reads the ids and favorite text from the star's tags and does nothing without an account
         * id. It needs the app online with a network, else it offers a retry or the offline
         * message.
         */
        private void markAsFavorite(View view) {
            String accountId = (String) view.getTag(R.id.tag_account_id);
            String resouceId = (String) view.getTag(R.id.tag_resource_id);
            String fav = (String) view.getTag(R.id.favoritePassword);
            if (accountId != null) {
                if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                    if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                        favView = view;
                        pmpUtility.showNoNetworkMessage(accountsFragment.getView(), snackInterface);
                    } else {
                        pmpUtility.showOperationNAInOfflineMsg();
                    }
                } else {
                    boolean isFavorite = false;
                    // Toggles from the tag's text: "true" becomes not favorite and anything else
                    // becomes favorite. The fav tag must be non-null here.
                    if (!fav.equalsIgnoreCase("true")) {
                        isFavorite = true;
                    }

                    // The star's selected state changes at once, before the task finishes. The
                    // task gets the resource and account ids in that order, and the star is
                    // animated.
                    view.setSelected(isFavorite);
                    MarkAsFavoriteTask markAsFavoriteTask = new MarkAsFavoriteTask(accountsFragment, view, isFavorite);
                    markAsFavoriteTask.setAsyncTaskListener(asyncTaskListener);
                    PMPUtility.INSTANCE.executeAsyncTask(markAsFavoriteTask, new String[]{resouceId, accountId});
                    markAsFavoriteTask.animateFav(view);
                }

            }
        }
    }
}
