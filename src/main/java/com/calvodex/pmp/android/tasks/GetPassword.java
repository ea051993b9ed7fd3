/*
 * Runs one password action for an account off the main thread and passes the server's answer to
 * the PasswordWrapper. The constructor holds the fragment weakly, builds a progress dialog if the
 * fragment has an activity, and reads the selected org id. onPreExecute shows the dialog.
 * doInBackground picks a request, checkout, check-in or plain retrieval by comparing
 * passwordStatus with localized labels. onPostExecute dismisses the dialog and calls processResult
 * while the fragment is still reachable. An optional listener set before execute is called at each
 * stage.
 */
package com.calvodex.pmp.android.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.fragments.AccountsFragment;
import com.calvodex.pmp.android.interfaces.AsyncTaskListener;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.PasswordWrapper;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;

import java.lang.ref.WeakReference;

public class GetPassword extends AsyncTask<Void, Void, String> {

	/**
	 * Held weakly so a pending task does not keep a closed fragment alive; onPostExecute uses it
	 * only to test whether the fragment still exists.
	 */
	private WeakReference<Fragment> weakActivity = null;
	private PMPUtility pmpUtility = PMPUtility.INSTANCE;
	private AsyncTaskListener asyncTaskListener = null;
	private ProgressDialog progressDialog = null;
	private Activity activity = null;
	/**
	 * Read once at construction, so an org change after that does not affect this task; only the
	 * plain retrieval call sends it.
	 */
	private String orgID = "";
	private boolean isAccountsList = false;

	PasswordWrapper passwordWrapper;

	public GetPassword(Fragment baseFragment, PasswordWrapper passwordWrapper) {
		weakActivity = new WeakReference<>(baseFragment);
		this.passwordWrapper = passwordWrapper;

		activity = baseFragment.getActivity();
		// Without an activity no progress dialog is made, since a dialog needs one.
		if (activity != null) {
			progressDialog = PMPAlert.INSTANCE.getProgressDialog(activity);
			progressDialog.setTitle(activity.getString(R.string.loading));
			progressDialog.setMessage(activity.getString(R.string.please_wait));
		}
		orgID = MSPUtil.INSTANCE.getSelectedOrgId();
		// Tells the server calls whether the action came from the accounts list screen.
		if (baseFragment instanceof AccountsFragment) {
			isAccountsList = true;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (asyncTaskListener != null) {
			asyncTaskListener.onPreExecute();
		}

		if (progressDialog != null)
			progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;

		// Without an id or a status there is nothing to dispatch, and null reaches onPostExecute
		// and processResult.
		if (passwordWrapper.passwordId == null || passwordWrapper.passwordStatus == null) {
			return result;
		}

		if (asyncTaskListener != null) {
			asyncTaskListener.doInBackground(params);
		}

		// Labels are compared case-insensitively against resources in the user's language, so
		// passwordStatus is expected to hold the label as the user sees it.
		if (pmpUtility
				.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getUserLanguage())
				.equalsIgnoreCase(passwordWrapper.passwordStatus)) {
			// Through a replication server no request is sent and the result stays null.
			if (!pmpUtility.connectedViaReplicationServer) {
				result = pmpUtility.sendPasswordRequest(passwordWrapper.accountId, passwordWrapper.passwordId, passwordWrapper.reason,
						passwordWrapper.helpDeskIdString, isAccountsList);
			}
		} else {
			if (pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getUserLanguage())
					.equalsIgnoreCase(passwordWrapper.passwordStatus)) {
				result = pmpUtility.checkOutPasswordRequest(passwordWrapper.accountId, passwordWrapper.passwordId, "N/A", isAccountsList);
			} else {
				if (pmpUtility.getResourceString(R.string.access_not_allowed_checkin,
						UserDetailsAndPermissions.INSTANCE.getUserLanguage())
						.equalsIgnoreCase(passwordWrapper.passwordStatus)
						|| pmpUtility
						.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage())
						.equalsIgnoreCase(passwordWrapper.passwordStatus)) {
					result = pmpUtility.checkInPasswordRequest(passwordWrapper.accountId, passwordWrapper.passwordId, "N/A", isAccountsList);
				} else {
					// Certificate accounts have their own check-in status, tested only after both
					// generic check-in labels fail to match.
					if (passwordWrapper.isPasswordCertificateAccount(passwordWrapper.resourceType)
							&& passwordWrapper.isPasswordCertCheckIn(passwordWrapper.passwordStatus)) {
						result = pmpUtility.checkInPasswordRequest(passwordWrapper.accountId, passwordWrapper.passwordId, "N/A", isAccountsList);
					} else {
						// Any other status, including one that matches no label, falls through to
						// fetching the password itself.
						result = pmpUtility.getPassword(passwordWrapper.resourceId, passwordWrapper.accountId, passwordWrapper.passwordId,
								passwordWrapper.reason, orgID, passwordWrapper.helpDeskIdString);
					}
				}
			}

		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog is dismissed even if the fragment has been collected, unless its activity is
		// gone with its window. If the fragment has been collected, the listener and processResult
		// are never called.
		if (progressDialog != null && !activity.isDestroyed())
			progressDialog.dismiss();
		if (weakActivity.get() != null) {

			if (asyncTaskListener != null) {
				asyncTaskListener.onPostExecute(result);
			}

			passwordWrapper.processResult(result, false);
		}
	}

	public void setAsynTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;

	}

	public void setResultCallback(PasswordWrapper.GetPasswordResultStatusCallback getPasswordResultStatusCallback) {
	}

}
