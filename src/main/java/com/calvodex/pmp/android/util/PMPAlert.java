/*
 * Shows user-facing alerts from one shared enum instance: a custom error dialog, a styled snackbar
 * and toasts. Every showErrorMessage overload, plus showDialog, showNoCancelableDialog and
 * showNoNetworkMessage, ends in the five-argument showErrorMessage. That method inflates
 * dialog_latest and keeps the result in errorDialog, so only one error dialog is tracked at a
 * time. While that dialog is showing, later calls do not replace its text; they only show it
 * again. Overloads without an Activity take the current one from PMPUtility and resolve string ids
 * through PMPDelegate.
 */
package com.calvodex.pmp.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.pmp.R;

public enum PMPAlert {

    INSTANCE;
    /**
     * Application-level context used for resources, string lookups and the shared toast.
     */
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
    /**
     * The most recently created error dialog; isDialogShowing, dismissDialog and the default
     * done-button listener all read it.
     */
    AlertDialog errorDialog = null;
    /**
     * Created on the first showMessage call and reused afterwards, so successive messages replace
     * each other instead of stacking.
     */
    Toast toast;

    public void showDialog(Activity currentActivity, String title, String message) {
        // Cancelable dialog whose done button simply dismisses it.
        showErrorMessage(currentActivity, title, message, true, null);
    }

    /**
     * Shows the error dialog, or re-shows the one already open.
     */
    public void showErrorMessage(final Activity activity, String title, String message, boolean isCancelable,
            OnClickListener dialogInterface) {
        // A null activity shows nothing and leaves errorDialog untouched.
        if (null != activity) {
            // A new dialog is built only when none is visible; otherwise the title and message of
            // this call are dropped.
            if (!isDialogShowing()) {
                final AlertDialog.Builder builder = getAlertDialogBuilder(activity);
                View v = activity.getLayoutInflater().inflate(R.layout.dialog_latest, null);
                TextView t = (TextView) v.findViewById(R.id.settings_title);
                t.setText(title);
                TextView tt = (TextView) v.findViewById(R.id.settings_subtitle);
                tt.setText(message);
                TextView cancelButton = (TextView) v.findViewById(R.id.cancelButton);
                // Single-button layout: the cancel view is hidden and the done view reads OK.
                cancelButton.setVisibility(View.GONE);
                TextView doneButton = (TextView) v.findViewById(R.id.doneButton);
                doneButton.setText(R.string.ok);
                // With no caller listener, OK dismisses through the field, which by click time
                // holds the dialog created below. A caller listener replaces this, so the dialog
                // stays open unless that listener closes it, for example through dismissDialog.
                if (dialogInterface == null) {
                    doneButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    });
                } else {
                    doneButton.setOnClickListener(dialogInterface);
                }

                // isCancelable only governs the back key; touches outside are blocked in both
                // cases by setCanceledOnTouchOutside(false).
                builder.setCancelable(isCancelable);
                // A null title hides the title view instead of showing empty text.
                if (title != null) {
                    t.setText(title);

                } else {
                    t.setVisibility(View.GONE);
                }

                builder.setView(v);
                errorDialog = builder.create();
                errorDialog.setCanceledOnTouchOutside(false);
                errorDialog.show();
            } else {
                // Already showing: bring the existing dialog forward again with the same
                // outside-touch rule.
                if (errorDialog != null) {
                    errorDialog.setCanceledOnTouchOutside(false);
                    errorDialog.show();
                }
            }

        }
    }

    public void showErrorMessage(Activity activity, String title, String message, OnClickListener dialogInterface) {
        showErrorMessage(activity, title, message, true, dialogInterface);
    }

    public void showSnackError(Activity activity, View view, String message, String btname,
            OnClickListener dialogInterface) {
        Snackbar snackbar = null;
        // With no anchor view the snackbar attaches to the activity's content root, so activity
        // must be non-null in this case.
        if (view == null) {
            snackbar =
                    Snackbar.make(
                                    activity.findViewById(
                                            android.R.id.content),
                                    message,
                                    Snackbar.LENGTH_LONG)
                            .setAction(btname, dialogInterface);
        } else {
            // A view with no parent is not attached to a layout, so no snackbar is created and
            // nothing is shown.
            if (view.getParent() != null) {
                snackbar =
                        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                                .setAction(btname, dialogInterface);
            }
        }
        if (snackbar != null) {
            // White action text on the accent colour chosen by PMPUtility.
            snackbar.setActionTextColor(pmpDelegate.getResources().getColor(R.color.white));
            ViewGroup group = (ViewGroup) snackbar.getView();
            group.setBackgroundColor(
                    pmpDelegate.getResources().getColor(PMPUtility.INSTANCE.fetchAccentColor()));

            View snackbarView = snackbar.getView();
            // The cast expects FrameLayout layout params on the snackbar view; the gravity pins it
            // centred at the bottom.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            snackbarView.setLayoutParams(params);

            TextView textView = group.findViewById(R.id.snackbar_text);
            textView.setTypeface(PMPUtility.INSTANCE.getTypeFace("fonts/Roboto-Regular.ttf"));
            snackbar.show();
        }
    }

    public void showNetworkToastError(Activity activity, String msg) {
        // A fresh short toast on each call, independent of the shared toast field.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void showErrorMessage(int message) {
        // No title, so the dialog shows the message only.
        showErrorMessage(PMPUtility.INSTANCE.getCurrentActivity(),
                         null,
                         pmpDelegate.getString(message),
                         null);
    }

    protected void showErrorMessage(int message, OnClickListener dialogInterface) {
        showErrorMessage(PMPUtility.INSTANCE.getCurrentActivity(), null, pmpDelegate.getString(message), dialogInterface);
    }

    public void showErrorMessage(String message) {
        showErrorMessage(PMPUtility.INSTANCE.getCurrentActivity(), null, message, null);
    }

    public void showErrorMessage(Activity activity, int title, int message, OnClickListener dialogInterface) {
        showErrorMessage(activity, pmpDelegate.getString(title), pmpDelegate.getString(message), dialogInterface);
    }

    public Builder getAlertDialogBuilder(Activity activity) {
        // Dialogs built here, and the progress dialog below, use the Holo Light theme.
        return new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
    }

    public void showNoCancelableDialog(Activity activity, String title, String message) {
        // Same dialog, but the back key cannot close it; only the done button can.
        showErrorMessage(activity, title, message, false, null);
    }

    public void displayMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public void showMessage(String message, int mode) {
        if (null == toast) {
            // Built with the application context and centred once; later calls only swap its text.
            toast = Toast.makeText(pmpDelegate, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        // The requested mode overrides the LENGTH_SHORT given at creation; for example,
        // displayLongMessage passes LENGTH_LONG.
        toast.setDuration(mode);
        toast.show();

    }

    public void displayLongMessage(String message) {
        showMessage(message, Toast.LENGTH_LONG);
    }

    public ProgressDialog getProgressDialog(Activity activity) {
        // Returned unshown; the caller configures and shows it.
        ProgressDialog progressDialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
        return progressDialog;
    }

    public void showNoNetworkMessage() {
        showErrorMessage(PMPUtility.INSTANCE.getCurrentActivity(),
                         pmpDelegate.getString(R.string.no_network_connectivity_title),
                         pmpDelegate.getString(R.string.please_check_your_network_connection),
                         null);
    }

    /**
     * Dismiss the dialog already opened due to any exception
     *
     */
    public void dismissDialog() {
        if (null != errorDialog && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * Check the dialog is already open due to any exception
     *
     */
    public boolean isDialogShowing() {
        return null != errorDialog && errorDialog.isShowing();
    }
}
