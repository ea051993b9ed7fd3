/*
 * Shows the details of one account's password. It reads the account's identity and policy flags
 * from the fragment arguments and builds a PasswordWrapper that tracks the password status. A
 * background DetailsTask then loads the account's attributes, and the notes, last-access time and
 * custom fields are filled from local cursors. Taps on the status text, favourite icon and
 * check-in button lead to fetching, reading from cache, or checking in the password, after checks
 * of app mode and network that can end in offline messages or a retry snackbar. Results come back
 * through the wrapper's status callbacks, which rewrite the status text, toggle the check-in
 * button and close the copy popup, sharing the fields status, checkInStatus and
 * passwordWrapper.passwordStatus with the click handlers.
 */
package com.calvodex.pmp.android.fragments;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.tasks.GetPassword;
import com.calvodex.pmp.android.tasks.MarkAsFavoriteTask;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.LoginUtil;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PasswordWrapper;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.calvodex.pmp.android.views.ObservableScrollView;
import com.calvodex.pmp.android.views.RobotoTextView;

/**
 * The fragment is its own click listener and also the result callback for both PasswordWrapper and
 * GetPassword, so every status change they report lands in the overrides further down.
 */
public class AccountDetailsFragment extends BaseFragment implements PasswordWrapper.GetPasswordResultStatusCallback {

    /**
     * Retry listener given to the no-network snackbar; it re-runs whichever action mSnackAction
     * names at the moment of the tap.
     */
    View.OnClickListener snackInterface;
    View parentView = null;
    TextView statusTextView = null;
    /*
    This button is responsible to show the check in button if the particular password is check out
    */
    View checkInButton = null;
    /**
     * Favourite icon; its current selected state is kept as a Boolean tag under R.id.isSelected,
     * which markFavourite reads and flips.
     */
    View favView = null;
    /**
     * The field status holds the latest displayed status, set by populateAccountDetailsView and by
     * the result callbacks. checkInStatus holds the raw check-in status and is set only by the
     * check-in callbacks. getPassword and checkInPassword return at once while their field is
     * null.
     */
    String resourceId = null, resourceType = null, accountId = null, accountName = null, resourceName = null, accountStatus = null, passwordId = null, status = null, checkInStatus = null;
    /**
     * Each flag is true only when its argument string equals "true" ignoring case; a missing
     * argument or any other text gives false.
     */
    boolean isReasonNeed = false, isHelpDeskIdNeeded = false, isHelpDeskIdNeededforAcw = false, isHelpDeskIdMandatory = false, isFavPassword = false;
    /**
     * Kept after launch so that getPassword and checkInPassword ignore taps while this task is
     * still RUNNING.
     */
    GetPassword getPasswordTask = null;
    /**
     * Popup offering to copy the revealed password from statusTextView; built once in initFragment
     * and reused.
     */
    PopupWindow copyWindow = null;
    PasswordWrapper passwordWrapper = null;
    private RelativeLayout mContainer;

    /**
     * Retry code read by snackInterface: 1 re-runs markFavourite, 2 getPassword, 3
     * checkInPassword, and 0 does nothing. It is set just before the no-network message is shown.
     */
    private int mSnackAction = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no secret key the fragment returns no view, so nothing is inflated and no arguments
        // are read.
        if (Encryptor.INSTANCE.secretKey == null) {
            return null;
        }

        // The view is inflated and initialised only on the first call. Later calls reuse it, first
        // removing it from its old parent, because a view can belong to only one parent and
        // returning it while still attached would make the framework throw.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_account_details, null);
            initFragment();
        } else {
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        // The action bar listener and title are set on every call, including when the existing
        // view is reused.
        setActionBarListener((SliderBaseActivity) getActivity());
        setActionBarTitle();
        return parentView;
    }

    /**
     * The title comes from getTitle, which is the account name; nothing happens when the fragment
     * is detached or no listener is set.
     */
    private void setActionBarTitle() {
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
        if (activity != null) {
            ActionBarListener actionBarListener = getActionBarListner();
            if (actionBarListener != null) {
                actionBarListener.setActionBarTitle(getTitle(), false, true);
            }
        }

    }

    @Override
    public void onResume() {
        // Shadow reduced while visible; onStop restores it, guarding against a detached activity.
        super.onResume();
        ((SliderBaseActivity) getActivity()).reduceActionBarshadow();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null)
            ((SliderBaseActivity) getActivity()).setActualActionBarshadow();
    }

    /**
     * The order matters. favView and statusTextView must exist before readIntent, because
     * readIntent calls setDefaultViews and then starts DetailsTask, which uses these views.
     */
    private void initFragment() {
        statusTextView = (TextView) parentView.findViewById(R.id.accountStatus);
        mContainer = (RelativeLayout) parentView.findViewById(R.id.detailsOuterView);

        // On API 21 and above the container is shown at once. Below that it stays hidden until
        // animateContainer runs after the details have loaded.
        if (Build.VERSION.SDK_INT >= 21) {
            mContainer.setVisibility(View.VISIBLE);
        }

        favView = parentView.findViewById(R.id.favoritePasswordImageView);
        favView.setOnClickListener(this);

        statusTextView.setOnClickListener(this);
        checkInButton = parentView.findViewById(R.id.checkInButton);

        prepareCopyPasswordOption();

        readIntent();
        setHasOptionsMenu(true);


        ObservableScrollView scrollView = (ObservableScrollView) parentView.findViewById(R.id.details_scroll_view);
        scrollView.setOnScrollViewListener(new ObservableScrollView.OnScrollViewListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onScroll(View v, int l, int t, int oldl, int oldt) {
                // The scroll offset t and the height of the title layout are passed to the
                // activity, which decides from them how much shadow to show.
                int imageViewHeight = parentView.findViewById(R.id.titleLayout).getHeight();
                ((SliderBaseActivity) getActivity()).showShadow(imageViewHeight, t);
            }
        });

        // retries the action that failed for lack of network
        snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stale code survives between snackbars; each failing action overwrites it
                // before showing its message.
                if (mSnackAction != 0) {
                    switch (mSnackAction) {
                        case 1:
                            markFavourite();
                            break;
                        case 2:
                            getPassword();
                            break;
                        case 3:
                            checkInPassword();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Argument keys must match those written by the caller exactly; without arguments no wrapper
     * is built and no data is loaded.
     */
    private void readIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString("resource_id");
            resourceType = bundle.getString("resource_type");
            accountId = bundle.getString("accoutn_id");
            resourceName = bundle.getString("resource_name");
            accountName = bundle.getString("account_name");

            passwordId = bundle.getString("password_id");
            // This local status shadows the field. The argument value goes only into
            // PasswordWrapper, so the field status stays null, and getPassword does nothing, until
            // populateAccountDetailsView or a callback sets it.
            String status = bundle.getString("account_status");
            String isFavorite = bundle.getString("is_fav_password");
            isFavPassword = isFavorite != null && isFavorite.equalsIgnoreCase("true");
            String isReasonRequired = bundle.getString("is_reason_required");
            String isHelpDeskIdRequired = bundle.getString("is_helpdesk_requestid_required");
            String isHelpDeskIdRequiredForAcw = bundle.getString("is_helpdesk_requestid_required_for_acw");
            String isHelpDeskIdMandatoryfield = bundle.getString("is_helpdesk_requestid_mandatory");

            isReasonNeed = isReasonRequired != null && isReasonRequired.equalsIgnoreCase("true");
            isHelpDeskIdNeeded = isHelpDeskIdRequired != null && isHelpDeskIdRequired.equalsIgnoreCase("true");
            isHelpDeskIdNeededforAcw = isHelpDeskIdRequiredForAcw != null && isHelpDeskIdRequiredForAcw.equalsIgnoreCase("true");
            isHelpDeskIdMandatory = isHelpDeskIdMandatoryfield != null && isHelpDeskIdMandatoryfield.equalsIgnoreCase("true");
            // The wrapper is given the fragment as host and this as the callback that receives
            // status results.
            passwordWrapper = new PasswordWrapper(AccountDetailsFragment.this, resourceName, resourceId, resourceType, accountName, accountId, passwordId, status);
            passwordWrapper.setPasswordResultCallback(this);

            passwordWrapper.setIsReasonRequired(isReasonNeed);
            passwordWrapper.setIsHelpDeskIdRequired(isHelpDeskIdNeeded);
            passwordWrapper.setIsHelpDeskIdForAcwRequired(isHelpDeskIdNeededforAcw);
            passwordWrapper.setIsHelpDeskMandatory(isHelpDeskIdMandatory);

            // When the initial status is one of the two check-in strings in the user's language,
            // or a file check-in for this resource type, the wrapper shows only the part
            // extractStatusFromCheckIn returns. The full check-in status is handed to
            // setResetStatus.
            if (pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || (Constants.PasswordStatus.isFileCheckIn(passwordWrapper.passwordStatus, resourceType))) {
                String checkInStatus = passwordWrapper.passwordStatus;
                passwordWrapper.passwordStatus = passwordWrapper.extractStatusFromCheckIn(status);
                passwordWrapper.setResetStatus(checkInStatus);
            }



            // Transition names come from the arguments so the shared-element transition can pair
            // these views with the ones the caller named.
            if (Build.VERSION.SDK_INT >= 21) {
                String mainName = bundle.getString("MAIN_NAME");
                String favName = bundle.getString("FAV_NAME");
                String moreTransitionName = bundle.getString("MORE_NAME");

                parentView.findViewById(R.id.details_main_view).setTransitionName(mainName);
                favView.setTransitionName(favName);
                parentView.findViewById(R.id.moreDetailsDummy).setTransitionName(moreTransitionName);

            }

            // The wrapper is invalidated before the views are filled. isPasswordCertificate later
            // checks isInvalidate() to choose between showing the result text and opening the file
            // viewer.
            passwordWrapper.invalidate();
            setDefaultViews();
            initData();
        }
    }

    private void initData() {
        // Runs DetailsTask through the utility's executor; the task shows the loader, fetches when
        // online, and then populates the views.
        pmpUtility.executeAsyncTask(new DetailsTask());
    }

    @Override
    public void onClick(View v) {
        // One handler serves all three clickable views; any other id is ignored.
        switch (v.getId()) {
            case R.id.favoritePasswordImageView:
                markFavourite();
                break;
            case R.id.accountStatus:
                getPassword();
                break;
            case R.id.checkInButton:
                checkInPassword();
                break;
        }
    }

    /**
     * Does nothing locally when the mode/network check fails. In online mode without a connection
     * it shows a retry snackbar with code 1; otherwise it shows the offline message.
     */
    private void markFavourite() {
        String passwordId;
        if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            if ((pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) && (!pmpUtility.checkNetworkConnection())) {
                mSnackAction = 1;
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        } else {
            Boolean isSelected = (Boolean) favView.getTag(R.id.isSelected);
            // The account id, not the wrapper's password id, is what gets sent as the password id.
            passwordId = accountId;

            // The icon is flipped before the request runs, and the task receives the new state and
            // the view, so it can act on the view once it finishes.
            setFavView(favView, this, !isSelected);
            pmpUtility.executeAsyncTask(new MarkAsFavoriteTask(this, favView, !isSelected), resourceId, passwordId);
        }
    }

    private void checkInPassword() {
        // Ignored when there is no check-in status yet, while a GetPassword task is still running,
        // or when checkRequestRules rejects the check-in status.
        if (checkInStatus == null || ((getPasswordTask != null && getPasswordTask.getStatus() == AsyncTask.Status.RUNNING)) || !PasswordWrapper.checkRequestRules(checkInStatus)) {
            return;
        }
        if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            if ((pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) && (!pmpUtility.checkNetworkConnection())) {
                mSnackAction = 3;
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        } else {
            // The wrapper gets the raw check-in status rather than the displayed message, and the
            // password is hidden before the task runs with no reason or help desk id.
            passwordWrapper.passwordStatus = checkInStatus;
            passwordWrapper.setPasswordVisibility(false);
            executeGetPasswordTask(null, null);
        }
    }

    private void getPassword() {

        // Same guards as check-in, using the displayed status. The branches below compare the
        // wrapper's passwordStatus with localized strings, so the status text must be in the
        // user's language to match.
        if (status == null || ((getPasswordTask != null && getPasswordTask.getStatus() == AsyncTask.Status.RUNNING)) || !PasswordWrapper.checkRequestRules(status)) {
            return;
        }

        // A tap on a revealed password hides it and resets the status, so successive taps
        // alternate between revealing and hiding.
        if (passwordWrapper.isPasswordShowing()) {
            passwordWrapper.setPasswordVisibility(false);
            passwordWrapper.resetPasswordStatus();
        } else if (pmpUtility.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) && (pmpUtility.checkAppModeAndNetworkStatus())) {
            int titleId;
            if (passwordWrapper.isHelpDeskIdForAcwRequired()) {
                titleId = R.string.ticket_id_popup_title_request;
            } else {
                titleId = R.string.reason_popup_title_request;
            }
            boolean isRequired = passwordWrapper.isHelpDeskIdForAcwRequired();
            passwordWrapper.showReasonAlertDialog(true, isRequired, titleId, passwordWrapper.isHelpDeskIdMandatoryField());
        } else if ((pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus) || (pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)))) {
            if ((isReasonNeed || passwordWrapper.isHelpDeskIdRequired())) {
                // Offline use is blocked only when the help desk id is mandatory. Otherwise the
                // dialog still opens, and onReasonAlertDialogSend then sends the entry to
                // getCachedPassword.
                if (!pmpUtility.checkAppModeAndNetworkStatus() && (passwordWrapper.isHelpDeskIdMandatoryField())) {
                    if ((pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) && (!pmpUtility.checkNetworkConnection())) {
                        mSnackAction = 2;
                        pmpUtility.showNoNetworkMessage(parentView, snackInterface);
                    } else {
                        pmpUtility.showOperationPwdNAInOfflineMsg();
                    }
                } else {
                    int title = passwordWrapper.isHelpDeskIdRequired() ? R.string.ticket_id_popup_title_retrieval : R.string.reason_popup_title_retrieval; // choose titleId depending upon field Value
                    passwordWrapper.showReasonAlertDialog(passwordWrapper.isReasonRequired(), passwordWrapper.isHelpDeskIdRequired(), title, passwordWrapper.isHelpDeskIdMandatoryField());
                }
            } else if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                getCachedPassword("Offline Access", "");
            } else {
                passwordWrapper.passwordStatus = status;
                // When the status is still in the server's base language, the tap ends here
                // without fetching.
                if (checkBaseLang(status)) {
                    return;
                }
                executeGetPasswordTask(null, null);
            }
        } else if (("File Store".equalsIgnoreCase(resourceType) || "Key Store".equalsIgnoreCase(resourceType) || "License Store".equalsIgnoreCase(resourceType)) && (isReasonNeed || passwordWrapper.isHelpDeskIdRequired()) && !passwordWrapper.passwordStatus.equalsIgnoreCase(pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getUserLanguage()))) {
            if (pmpUtility.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)) {
                pmpUtility.showOperationNAInOfflineMsg();
            } else if (!pmpUtility.checkAppModeAndNetworkStatus() && (passwordWrapper.isHelpDeskIdMandatoryField())) {
                pmpUtility.showOperationPwdNAInOfflineMsg();
            } else {
                int title = passwordWrapper.isHelpDeskIdRequired() ? R.string.ticket_id_popup_title_retrieval : R.string.reason_popup_title_retrieval;
                passwordWrapper.showReasonAlertDialog(passwordWrapper.isReasonRequired(), passwordWrapper.isHelpDeskIdRequired(), title, passwordWrapper.isHelpDeskIdMandatoryField());
            }
        } else {
            // Every other status: offline reads the cache, online fetches with the field status.
            if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                getCachedPassword("Offline Access", "");
            } else {
                passwordWrapper.passwordStatus = status;
                if (checkBaseLang(status)) {
                    return;
                }
                executeGetPasswordTask(null, null);

            }
        }
    }

    /**
     * Shows a locally stored password only in two cases. One is when the status is "ready for
     * access". The other is a file, key or license store that is not checked out. Any other case
     * ends in an error or offline message, and each shown password is audited with the given
     * reason and help desk id.
     */
    public void getCachedPassword(String reason, String helpDeskId) {
        String pass = pmpUtility.getPasswordFromDatabase(resourceId, passwordWrapper.accountId, passwordWrapper.passwordId, MSPUtil.INSTANCE.getSelectedOrgId());
        // A null or empty stored value counts as not cached.
        if (pass != null && !"".equals(pass) && pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)) {

            String orgID = MSPUtil.INSTANCE.getSelectedOrgId();
            // The org id "no_id" is recorded in the audit as null.
            if (orgID != null && orgID.equals("no_id")) {
                orgID = null;
            }
            pmpUtility.recordOfflineAudit(Constants.OfflineAudit.PASSWORD_RETRIEVED, resourceName, passwordWrapper.accountName,
                    reason, orgID, MSPUtil.INSTANCE.isMobileOfflineCacheEnabled(), helpDeskId);

            // Passing false hands the plain cached value to the wrapper, which reports back
            // through the result callbacks.
            passwordWrapper.processResult(pass, false);
        } else if (pmpUtility.getResourceString(R.string.ready_for_access, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(passwordWrapper.passwordStatus)) {
            // "Ready for access" with nothing cached gives a not-cached error instead of the
            // offline message.
            pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE.getResources().getString(R.string.error_title), PMPDelegate.dINSTANCE.getResources().getString(R.string.password_not_cached_msg));
        } else {
            if ((pass != null && !pass.equals("")) && (("File Store".equalsIgnoreCase(resourceType) || "Key Store".equalsIgnoreCase(resourceType) || "License Store".equalsIgnoreCase(resourceType)) && !passwordWrapper.passwordStatus.equalsIgnoreCase(pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getUserLanguage())))) {

                String orgID = MSPUtil.INSTANCE.getSelectedOrgId();
                if (orgID != null && orgID.equals("no_id")) {
                    orgID = null;
                }
                pmpUtility.recordOfflineAudit(Constants.OfflineAudit.PASSWORD_RETRIEVED, resourceName, passwordWrapper.accountName,
                        reason, orgID, MSPUtil.INSTANCE.isMobileOfflineCacheEnabled(), helpDeskId);

                passwordWrapper.processResult(pass, false);
            } else {

                // No retry listener is given here, so this no-network message offers nothing to
                // re-run.
                if ((pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) && (!pmpUtility.checkNetworkConnection())) {
                    pmpUtility.showNoNetworkMessage(parentView, null);
                } else {
                    pmpUtility.showOperationNAInOfflineMsg();
                }
            }
        }
    }

    @Override
    public void onRemove() {
        //do nothing
    }

    /**
     * Called from readIntent and again after the details load, so the favourite icon always
     * reflects isFavPassword, which is set only from the arguments.
     */
    private void setDefaultViews() {
        View favoriteImage = parentView.findViewById(R.id.favoritePasswordImageView);

        setFavView(favView, this, isFavPassword);
        favoriteImage.setOnClickListener(this);

        TextView resourceNameTextView = (TextView) parentView.findViewById(R.id.resourceName);
        resourceNameTextView.setText(resourceName);

    }

    /*
    If the password gets checked out and some other events occurs the status also changes in such case status changed is reflected dynamically in UI.
     */
    private void populateAccountDetailsView() {
        // Only the first row is read. A null notes or last-access value hides the row and its
        // separator; an empty one shows "-". For example, at_desc "" displays "-", while at_desc
        // null removes the notes row.
        String accountNotes = null, lastAccessedTime = null;
        Cursor cursor = pmpUtility.getAccountDetails(accountId);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    accountNotes = cursor.getString(cursor.getColumnIndex("at_desc"));
                    lastAccessedTime = cursor.getString(cursor.getColumnIndex("at_last_accessed"));
                    TextView accountNotesTextView = (TextView) parentView.findViewById(R.id.accountNotes);
                    TextView lastAccessedTimeTextView = (TextView) parentView.findViewById(R.id.lastAccessedTime);
                    if (accountNotes == null) {
                        parentView.findViewById(R.id.accountNoteLayout).setVisibility(View.GONE);
                        parentView.findViewById(R.id.accountNotesSeperator).setVisibility(View.GONE);
                    } else {
                        parentView.findViewById(R.id.accountNoteLayout).setVisibility(View.VISIBLE);
                        parentView.findViewById(R.id.accountNotesSeperator).setVisibility(View.VISIBLE);
                        if (accountNotes.length() == 0)
                            accountNotes = "-";
                        accountNotesTextView.setText(accountNotes);
                    }

                    if (lastAccessedTime == null) {
                        parentView.findViewById(R.id.lastAccessedTimeLayout).setVisibility(View.GONE);
                        parentView.findViewById(R.id.lastAccessedTimeSeperator).setVisibility(View.GONE);

                    } else {
                        parentView.findViewById(R.id.lastAccessedTimeLayout).setVisibility(View.VISIBLE);
                        parentView.findViewById(R.id.lastAccessedTimeSeperator).setVisibility(View.VISIBLE);
                        if (lastAccessedTime.length() == 0)
                            lastAccessedTime = "-";
                        lastAccessedTimeTextView.setText(lastAccessedTime);
                    }
                    // The database status becomes the field status that getPassword checks, and it
                    // is passed to the wrapper's changeStatus, which can fire the result
                    // callbacks.
                    status = cursor.getString(cursor.getColumnIndex("at_password_status"));
                    String isHelpDeskIDRequired = cursor.getString(cursor.getColumnIndex("is_helpdesk_id_required"));
                    if (isHelpDeskIDRequired != null && isHelpDeskIDRequired.equalsIgnoreCase("true")) {
                    }
                    passwordWrapper.changeStatus(status);
                    setDefaultViews();
                }
            }
        } catch (Exception e) {
            // Any failure while reading is only printed; the finally block still closes the
            // cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private void populateCustomFields() {
        // One field view and one separator are added per row with a non-empty value; rows whose
        // value is null or empty add nothing.
        Cursor cursor = pmpUtility.getAccountCustomFieldsCursor(resourceId, accountId);
        try {
            LinearLayout customFieldLayout = (LinearLayout) parentView.findViewById(R.id.custom_field_layout);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String value = cursor.getString(cursor.getColumnIndex("act_custom_field_value"));
                if (value != null && value.length() != 0) {
                    customFieldLayout.addView(createCustomField(cursor));
                    customFieldLayout.addView(createSeperator());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds a vertical block holding a label and a value, 65 units high with 15 side margins and
     * 10 vertical padding, all converted with getPixelValueTodb. The value's behaviour depends on
     * the field type: File, Password, or plain text.
     */
    private View createCustomField(Cursor cursor) {
        String title = cursor.getString(cursor.getColumnIndex("act_custom_field_lable"));
        final String value = cursor.getString(cursor.getColumnIndex("act_custom_field_value"));
        String type = cursor.getString(cursor.getColumnIndex("act_custom_field_type"));
        final String columnName = cursor.getString(cursor.getColumnIndex("act_custom_field_column_name"));
        LinearLayout linearLayout = new LinearLayout(getActivity().getBaseContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) uiUtility.getPixelValueTodb(65));
        layoutParams.setMargins((int) uiUtility.getPixelValueTodb(15), 0, (int) uiUtility.getPixelValueTodb(15), 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, (int) uiUtility.getPixelValueTodb(10), 0, (int) uiUtility.getPixelValueTodb(10));

        RobotoTextView lableTextView = new RobotoTextView(getActivity().getBaseContext(), "Regular");

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(0, 0, 0, (int) uiUtility.getPixelValueTodb(5));
        lableTextView.setLayoutParams(labelParams);
        lableTextView.setText(title);
        lableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.label_text_size));
        lableTextView.setTextColor(getResources().getColor(R.color.text_light));

        final TextView valueTextView = new RobotoTextView(getActivity().getBaseContext(), "Regular");
        valueTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        switch (type) {
            case "File":
                valueTextView.setText(value);
                // Only a real file name becomes clickable; an empty value or "-" stays plain text.
                if (value != null && (!"".equals(value)) && (!"-".equals(value))) {
                    valueTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The viewer receives the account id, password id, file name and
                            // custom column name under the keys it reads, and replaces this
                            // fragment as content.
                            FileViewerFragment fileViewerFragment = new FileViewerFragment();
                            Bundle intent = new Bundle();
                            intent.putString("accoutn_id", accountId);
                            intent.putString("password_id", passwordId);
                            intent.putString("file_name", value);
                            intent.putString("custom_filed_column_name", columnName);
                            intent.putString("column_type", "ACCOUNT");
                            intent.putInt("file_type", 2);
                            fileViewerFragment.setActionBarListener(getActionBarListner());
                            fileViewerFragment.setArguments(intent);
                            switchContentFragment(fileViewerFragment);
                        }
                    });
                }
                break;
            case "Password":
                valueTextView.setClickable(true);
                // Password values start masked as "****", and the copy popup is built up front for
                // this text view.
                valueTextView.setText("****");
                popupWindow = prepareCopyPasswordOption(valueTextView);
                valueTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The current text decides the state. Masked text is swapped for the
                        // value, and the copy popup appears unless the value is empty or "-"; any
                        // other text is masked again and the popup closed.
                        if (valueTextView.getText().equals("****")) {
                            valueTextView.setText(value);
                            if (!(TextUtils.isEmpty(value) || value.equals("-")))
                                popupWindow.showAsDropDown(valueTextView);
                        } else {
                            valueTextView.setText("****");
                            popupWindow.dismiss();
                        }
                    }
                });
                break;
            default:
                valueTextView.setText(value);
                break;

        }

        valueTextView.setTextColor(getResources().getColor(R.color.text_dark));
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium));
        linearLayout.addView(lableTextView);
        linearLayout.addView(valueTextView);
        return linearLayout;
    }

    /**
     * Thin divider, 0.5 units high after conversion, placed after each custom field.
     */
    private View createSeperator() {
        View view = new View(getActivity().getBaseContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) uiUtility.getPixelValueTodb(0.5f)));
        view.setBackgroundResource(R.drawable.ic_acc_seperator);
        return view;
    }

    /**
     * Builds the status copy popup, 90 units wide and tinted with the accent colour. It is not
     * focusable but is touchable outside, and it has a background drawable so that outside taps
     * can dismiss it.
     */
    private void prepareCopyPasswordOption() {
        View menuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_copy_password, null);
        menuView.getBackground().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
        // Measuring with 0,0 uses unspecified specs, so the view gets its natural size before the
        // popup is created.
        menuView.measure(0, 0);
        copyWindow = new PopupWindow(menuView, (int) uiUtility.getPixelValueTodb(90), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        copyWindow.setTouchable(true);
        copyWindow.setFocusable(false);
        copyWindow.setOutsideTouchable(true);
        copyWindow.setBackgroundDrawable(new BitmapDrawable());
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWindow.dismiss();
                // The popup always closes, but copying happens only while the status text holds a
                // revealed password rather than a status label.
                if (passwordWrapper.isPasswordShowing()) {
                    pmpUtility.copyToClipBoard(statusTextView.getText().toString());
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Both popups are closed on pause so neither stays anchored to a view that is leaving the
        // screen.
        super.onPause();
        if (copyWindow != null) {
            copyWindow.dismiss();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public String getTitle() {
        return accountName;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The detail menu is inflated through the activity's inflater and then passed to the base
        // class.
        getActivity().getMenuInflater().inflate(R.menu.account_detail_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        invalidateMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    private void invalidateMenu(Menu menu) {
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
        activity.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void invalidateMenu() {
        super.invalidateMenu();
        invalidateMenu(optionsMenu);
    }

    @Override
    public void onResult(String result) {
    }

    /**
     * Starts the fetch only when the mode/network check passes; otherwise it shows the no-network
     * message with no retry, or the offline message.
     */
    private void executeGetPasswordTask(String reason, String helpDeskIdString) {
        if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                if ((pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) && (!pmpUtility.checkNetworkConnection())) {
                    pmpUtility.showNoNetworkMessage(parentView, null);
                } else {
                    pmpUtility.showOperationNAInOfflineMsg();
                }
            }
        } else {
            // The reason and help desk id travel on the wrapper, so GetPassword sees them; null
            // means none was asked for.
            passwordWrapper.reason = reason;
            passwordWrapper.helpDeskIdString = helpDeskIdString;
            getPasswordTask = new GetPassword(AccountDetailsFragment.this, passwordWrapper);
            // The task is stored so the click guards can see it running, and its results come back
            // to this fragment.
            getPasswordTask.setResultCallback(this);
            pmpUtility.executeAsyncTask(getPasswordTask);
        }


    }


    @Override
    public void isUnknowResult(String result) {
        // An unknown result turns the status into inert grey text, hides the check-in button and
        // closes the copy popup.
        statusTextView.setClickable(false);
        checkInButton.setVisibility(View.GONE);
        statusTextView.setText(result);
        statusTextView.setTextColor(Color.parseColor("#A0A8B2"));
        statusTextView.setEnabled(false);
        dismissCopyWindow();
    }

    @Override
    public void isRequest(String status, int color) {
        statusTextView.setText(status);
        statusTextView.setTextColor(color);
        statusTextView.setEnabled(true);
        // The new status is recorded so the next tap on the status text branches on it.
        this.status = status;
        checkInButton.setVisibility(View.GONE);
        dismissCopyWindow();
    }

    @Override
    public void isCheckout(String status, int color) {
        statusTextView.setText(status);
        statusTextView.setTextColor(color);
        statusTextView.setEnabled(true);
        this.status = status;
        checkInButton.setVisibility(View.GONE);
        dismissCopyWindow();
    }

    @Override
    public void isReasonRequired(String result) {
        statusTextView.setEnabled(true);
        dismissCopyWindow();
    }


    @Override
    public void isNotAllowedCheckInPassword(String result, int color) {
        // The raw result is kept for checkInPassword, while the text and the wrapper show only the
        // extracted message.
        this.checkInStatus = result;
        String  statusMessage = passwordWrapper.extractStatusFromCheckIn(result);
        statusTextView.setText(statusMessage);
        statusTextView.setTextColor(color);
        passwordWrapper.passwordStatus = statusMessage;
        this.status = statusMessage;

        // The status text is disabled but the check-in button stays usable. The error dialog is
        // skipped if one is already showing.
        statusTextView.setEnabled(false);
        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
        if (!pmpAlert.isDialogShowing())
            pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE.getResources().getString(R.string.error_title), PMPDelegate.dINSTANCE.getResources().getString(R.string.password_access_not_allowed_msg));
        dismissCopyWindow();
    }

    @Override
    public void isAllowedCheckInPassword(String result, int color) {
        // Like the not-allowed case, but the status text stays enabled and no error is shown.
        checkInStatus = result;
        String  statusMessage = passwordWrapper.extractStatusFromCheckIn(result);
        statusTextView.setText(statusMessage);
        statusTextView.setTextColor(color);
        statusTextView.setEnabled(true);
        passwordWrapper.passwordStatus = statusMessage;
        this.status = statusMessage;

        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
        dismissCopyWindow();
    }

    @Override
    public void isAccessNotAllowed(String result, int color) {
        // Access refused: the status text is disabled, check-in is hidden, and an error is shown
        // unless a dialog is already open.
        statusTextView.setText(result);
        statusTextView.setTextColor(color);
        statusTextView.setEnabled(false);
        checkInButton.setVisibility(View.GONE);
        this.status = result;
        if (!pmpAlert.isDialogShowing())
            pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE.getResources().getString(R.string.error_title), PMPDelegate.dINSTANCE.getResources().getString(R.string.password_access_not_allowed_msg));
        dismissCopyWindow();
    }

    @Override
    public void isTextPassword(String result) {
        // Marks the password as shown, so the next status tap hides it and the copy popup copies
        // it.
        passwordWrapper.setPasswordVisibility(true);
        statusTextView.setText(result);
        statusTextView.setTextColor(getResources().getColor(R.color.text_dark));
        statusTextView.setSelected(true);
        if (getActivity() != null) {
            final View view = parentView.findViewById(R.id.accountStatus);
            // The popup is shown in a posted runnable, after the text change already queued on the
            // view, and only while the fragment has an activity.
            view.post(new Runnable() {
                @Override
                public void run() {
                    copyWindow.showAsDropDown(view, 0, 0);
                }
            });
        }
    }

    @Override
    public void isPasswordCertificate(String result) {
        // A certificate is never shown as text. An invalidated wrapper just displays the result;
        // otherwise the file viewer opens with the field status as file name.
        passwordWrapper.setPasswordVisibility(false);
        statusTextView.setTextColor(pmpUtility.getAccountStatusTextColor(result, passwordWrapper.resourceType));
        statusTextView.setEnabled(true);
        if (passwordWrapper.isInvalidate()) {
            statusTextView.setText(result);
        } else {
            FileViewerFragment fileViewerFragment = new FileViewerFragment();
            Bundle intent = new Bundle();
            intent.putString("password_id", passwordId);
            intent.putString("file_name", status);
            fileViewerFragment.setArguments(intent);
            fileViewerFragment.setActionBarListener(getActionBarListner());
            switchContentFragment(fileViewerFragment);
        }
    }

    @Override
    public void isWaitingForApprove(String result, int color) {
        // Waiting for approval disables the status text and hides check-in until a new status
        // arrives.
        statusTextView.setText(result);
        statusTextView.setTextColor(color);
        statusTextView.setEnabled(false);
        checkInButton.setVisibility(View.GONE);
        this.status = result;
        dismissCopyWindow();
    }

    @Override
    public void isAccessDenied(String result, int color) {
        // Access denied behaves like waiting, with its own text and colour.
        statusTextView.setText(result);
        statusTextView.setTextColor(color);
        statusTextView.setEnabled(false);
        checkInButton.setVisibility(View.GONE);
        this.status = result;
        dismissCopyWindow();
    }

    @Override
    public void isInUse(String result) {
        // Only the text and a grey colour change; status, enabled state and check-in button stay
        // as they were.
        statusTextView.setTextColor(Color.parseColor("#A0A8B2"));
        statusTextView.setText(result);
    }

    @Override
    public void onClearClipBoard(String oldStatus, String newStatus) {
        // After the clipboard is cleared the text goes back to the status taken from oldStatus;
        // newStatus is not used here.
        statusTextView.setText(passwordWrapper.extractStatusFromCheckIn(oldStatus));
        dismissCopyWindow();
    }

    @Override
    public void onReasonAlertDialogSend(String reason, String helpDeskIdString) {
        // Online, the entered reason and id go with the fetch; offline they are recorded in the
        // audit of the cached read.
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            executeGetPasswordTask(reason, helpDeskIdString);
        } else {
            getCachedPassword(reason, helpDeskIdString);
        }
    }

    @Override
    public void onReasonAlertDialogCancel() {
        // Cancelling clears the reason; the help desk id on the wrapper is left as it was.
        passwordWrapper.reason = null;
    }

    @Override
    public void isReadyToAccess(String result, int color) {
        // Back to ready: the password is hidden, the text is enabled for another tap, and check-in
        // is hidden.
        passwordWrapper.setPasswordVisibility(false);
        statusTextView.setText(result);
        statusTextView.setTextColor(color);
        statusTextView.setEnabled(true);
        checkInButton.setVisibility(View.GONE);
        dismissCopyWindow();

    }

    @Override
    public void onDetach() {
        // Only the status copy popup is closed here; the custom-field popup is handled in onPause.
        dismissCopyWindow();
        super.onDetach();
    }


    private PopupWindow popupWindow;

    /**
     * Builds a copy popup for one custom Password field, 90 by 60 units, with the same touch
     * settings as the status popup. It copies whatever the text view shows when tapped, and it is
     * only shown after the value has been revealed.
     */
    private PopupWindow prepareCopyPasswordOption(final TextView textView) {
        View menuView = LayoutInflater.from(PMPDelegate.dINSTANCE).inflate(R.layout.layout_copy_password, null);
        menuView.getBackground().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
        menuView.measure(0, 0);
        final PopupWindow copyWindow = new PopupWindow(menuView, (int) uiUtility.getPixelValueTodb(90), (int) uiUtility.getPixelValueTodb(60), false);
        copyWindow.setTouchable(true);
        copyWindow.setFocusable(false);
        copyWindow.setOutsideTouchable(true);
        copyWindow.setBackgroundDrawable(new BitmapDrawable());
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWindow.dismiss();
                pmpUtility.copyToClipBoard(textView.getText().toString());
            }
        });
        return copyWindow;
    }

    @Override
    public void isFileCheckIn(String result) {
        // A file check-in keeps the raw result for checkInPassword and shows the extracted
        // message, coloured by status and resource type, with the check-in button visible.
        this.checkInStatus = result;
        String statusMessage = passwordWrapper.extractStatusFromCheckIn(result);
        statusTextView.setText(statusMessage);
        statusTextView.setTextColor(pmpUtility.getAccountStatusTextColor(statusMessage, passwordWrapper.resourceType));
        statusTextView.setEnabled(true);
        checkInButton.setVisibility(View.VISIBLE);
        checkInButton.setOnClickListener(this);
        checkInButton.setVisibility(View.VISIBLE);
        passwordWrapper.passwordStatus = statusMessage;
        this.status = statusMessage;
    }

    /**
     * Used below API 21 after loading, to reveal the container with a 300 ms enter animation; the
     * animation is skipped when detached.
     */
    private void animateContainer() {
        mContainer.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Animation containerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim);
            containerAnimation.setDuration(300);
            mContainer.startAnimation(containerAnimation);
        }
    }

    /**
     * Plays the favourite icon's entry animation over 500 ms.
     */
    private void fabIn() {
        Animation fabEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.details_fab_enter);
        fabEnter.setDuration(500);
        favView.startAnimation(fabEnter);
    }

    // older servers may report the status in the base language instead of the user's language
    private boolean checkBaseLang(String status) {
        // True only for a server build of at most 7105 whose base language is set and differs from
        // the user's, with a status equal to one of five status strings in that base language. For
        // example, a checkout string in the base language returns true and getPassword stops.
        String baseLanguage = UserDetailsAndPermissions.INSTANCE.getBaseLanguage();
        return LoginUtil.INSTANCE.getBuildVersion() <= 7105
                && baseLanguage != null
                && !baseLanguage.equals("")
                && !baseLanguage.equals(UserDetailsAndPermissions.INSTANCE.getUserLanguage())
                && (pmpUtility.getResourceString(R.string.access_allowed_checkin, baseLanguage).equalsIgnoreCase(status)
                || pmpUtility.getResourceString(R.string.access_not_allowed_checkin, baseLanguage).equalsIgnoreCase(status)
                || pmpUtility.getResourceString(R.string.waiting_for_approve, baseLanguage).equalsIgnoreCase(status)
                || pmpUtility.getResourceString(R.string.request_pwd, baseLanguage).equalsIgnoreCase(status)
                || pmpUtility.getResourceString(R.string.checkout, baseLanguage).equalsIgnoreCase(status));
    }

    /**
     * Closes only the status copy popup, and only when it is showing.
     */
    private void dismissCopyWindow() {
        if (copyWindow != null && copyWindow.isShowing()) {
            copyWindow.dismiss();
        }
    }


    /**
     * Runs a single load. It shows the loader, fetches attributes in the background when online,
     * and then on the UI thread shows the content and fills it from the local cursors, or reports
     * the error.
     */
    class DetailsTask extends AsyncTask<String, Void, Void> {
        String exceptionMessage = null;
        int statusCode = 0;

        View loadingView = null;
        View contentView = null;

        /**
         * The views are looked up when the task is created, before it runs in the background.
         */
        public DetailsTask() {
            super();
            loadingView = parentView.findViewById(R.id.pageLoadingView);
            contentView = parentView.findViewById(R.id.accountContentView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Nothing is fetched offline, so the views are filled from whatever is already
                // stored locally.
                if (pmpUtility.checkAppModeAndNetworkStatus()) {
                    pmpUtility.getAccountAttrs(resourceId, accountId);
                }
            } catch (ResponseFailureException e) {
                // Only ResponseFailureException is captured; its message marks the load as failed
                // for onPostExecute.
                exceptionMessage = e.getMessage();
                statusCode = e.getStatusCode();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            FragmentActivity activity = getActivity();
            // The content is revealed and the loader hidden even on failure or after detaching.
            contentView.setVisibility(View.VISIBLE);
            doCrossFadeAnimation(contentView, loadingView);
            loadingView.setVisibility(View.GONE);

            if (Build.VERSION.SDK_INT < 21) {
                animateContainer();
            }

            // The views are filled or the error shown only while attached; a failed fetch skips
            // populating entirely.
            if (activity != null) {
                if (exceptionMessage != null) {
                    handleException();
                } else {
                    populateAccountDetailsView();
                    populateCustomFields();
                }
            }
        }

        private void handleException() {
            pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title),
                    exceptionMessage, true, null);
        }
    }
}
