/*
 * Turns each status string returned for a password account into the matching callback, and holds
 * that account's identity, check-in and display state. processResult checks the result against
 * localized resource strings for the user's language in a fixed order. Most matches go to a
 * private helper that calls GetPasswordResultStatusCallback and updates passwordStatus or
 * checkInStatus. A string that matches nothing is taken as the password text itself, unless it is
 * a status sent in the base language. Reason and ticket-ID prompts come from
 * showReasonAlertDialog, whose Send button returns the entered values through the callback. Once a
 * password is shown with a display timeout set, a CancelableRunnable later hides it and a separate
 * posted task clears the clipboard.
 */
package com.calvodex.pmp.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.BaseFragment;
import com.calvodex.pmp.android.fragments.FileViewerFragment;
import com.calvodex.pmp.android.views.FloatLabelLayout;

import java.lang.ref.WeakReference;

public class PasswordWrapper {
	/**
	 * Filled by the dialog's Send button. It is cleared at the start of every processResult and by
	 * most status helpers, so it holds only the latest submission.
	 */
	public String reason = null;
	public String helpDeskIdString = null;
	/**
	 * Shared singleton used for localized strings, status colors, timeouts and clipboard access.
	 */
	PMPUtility pmpUtility = PMPUtility.INSTANCE;
	/**
	 * Name of the stored file for file-type resources. It is derived in the constructor or when a
	 * check-in suffix is stripped, and passed to FileViewerFragment by showPasswordCertificate. It
	 * may still be null at that point.
	 */
	public String fileName;
	/**
	 * May be null: the status routing checks for it before each call. Set it before processResult
	 * to receive results.
	 */
	GetPasswordResultStatusCallback callback = null;
	public String resourceName, resourceId, resourceType, accountName,
			accountId, passwordStatus, passwordId, checkInStatus;
	/**
	 * Overwritten by every processResult call. changeStatus feeds the current value back in, so
	 * invalidate() lasts only until the next result.
	 */
	boolean isInvalidate;

	/**
	 * Weak, so the wrapper does not keep the fragment alive. A null get() makes processResult,
	 * showReasonAlertDialog and showPasswordCertificate do nothing.
	 */
	WeakReference<Fragment> actRef = null;
	/**
	 * Last dialog built. It stops a second dialog opening while this one shows, and the Send and
	 * Cancel listeners dismiss it.
	 */
	AlertDialog alertDialog = null;
	boolean isCheckIn = false;
	/**
	 * True only after a result was taken as password text. The display-timeout task sets it back
	 * to false.
	 */
	boolean isPasswordVisible = false;
	boolean isReasonRequired = false;
	boolean isHelpDeskIdRequired = false;
	boolean isHelpDeskIdForAcwRequired = false;
	/**
	 * Set to true together with isHelpDeskIdRequired when helpdeskId_required arrives. Nothing in
	 * processResult resets it, so later reason prompts also show a mandatory ticket field.
	 */
	boolean isHelpDeskIdMandatory = false;
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the wrapper must be
	 * created on a thread that has one, normally the main thread.
	 */
	Handler passwordDisplayTimeoutHandler = new Handler();

	/**
	 * The pending hide task for the currently shown password. Each new password display replaces
	 * it.
	 */
	CancelableRunnable cancellableRunnable = null;

	/**
	 * Leaves every identity field null until setPasswordProperties or processResult fills them.
	 */
	public PasswordWrapper(BaseFragment fragment) {
		actRef = new WeakReference<Fragment>(fragment);
	}

	/**
	 * passwordStatus and resourceType are assigned before checkIsPasswordCertificate because that
	 * method reads passwordStatus to derive fileName.
	 */
	public PasswordWrapper(BaseFragment fragment, String rName,
			String rId, String rType, String uName, String uId,
			String passwordId, String status) {
		actRef = new WeakReference<Fragment>(fragment);
		this.resourceName = rName;
		this.resourceId = rId;
		this.resourceType = rType;
		this.accountName = uName;
		this.accountId = uId;
		this.passwordStatus = status;
		this.passwordId = passwordId;
		checkIsPasswordCertificate(rType);
	}

	/**
	 * True when status is non-null and is none of four localized statuses. waiting_for_approve is
	 * compared ignoring case; not_allowed, access_denied and in_use must match exactly. A null
	 * status gives false.
	 */
	public static boolean checkRequestRules(String status) {
		return (status != null
				&& !status.equalsIgnoreCase(PMPUtility.INSTANCE
						.getResourceString(R.string.waiting_for_approve,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage()))
				&& !status.equals(PMPUtility.INSTANCE.getResourceString(
						R.string.not_allowed, UserDetailsAndPermissions.INSTANCE.getUserLanguage()))
				&& !status.equals(PMPUtility.INSTANCE.getResourceString(
						R.string.access_denied, UserDetailsAndPermissions.INSTANCE
								.getUserLanguage())) && !status
				.equals(PMPUtility.INSTANCE.getResourceString(R.string.in_use, UserDetailsAndPermissions.INSTANCE
						.getUserLanguage())));

	}

	/**
	 * Only the three file-type resource types, matched ignoring case, set fileName here. A
	 * check-in status has its suffix stripped; any other status that is not one of the listed
	 * known statuses is taken to be the file name itself. Every other type leaves fileName
	 * unchanged.
	 */
	private void checkIsPasswordCertificate(String rType) {
		if ("File Store".equalsIgnoreCase(rType)
				|| "Key Store".equalsIgnoreCase(rType)
				|| "License Store".equalsIgnoreCase(rType)) {
			if (Constants.PasswordStatus.isFileCheckIn(passwordStatus, rType)) {
				fileName = extractStatusFromCheckIn(passwordStatus);
			} else if (!pmpUtility
					.getResourceString(R.string.checkout,
							UserDetailsAndPermissions.INSTANCE
									.getUserLanguage()).equalsIgnoreCase(
							passwordStatus)
					&& !pmpUtility
							.getResourceString(R.string.access_denied,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())
							.equalsIgnoreCase(passwordStatus)
					&& !pmpUtility
							.getResourceString(
									R.string.access_not_allowed_checkin,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())
							.equalsIgnoreCase(passwordStatus)
					&& !pmpUtility
							.getResourceString(R.string.waiting_for_approve,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())
							.equalsIgnoreCase(passwordStatus)
					&& !pmpUtility
							.getResourceString(R.string.request_pwd,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())
							.equalsIgnoreCase(passwordStatus)
					&& !pmpUtility
							.getResourceString(R.string.not_allowed,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())
							.equalsIgnoreCase(passwordStatus)
					&& !pmpUtility
							.getResourceString(R.string.access_denied,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())
							.equalsIgnoreCase(passwordStatus)
					&& !pmpUtility
							.getResourceString(R.string.in_use,
									UserDetailsAndPermissions.INSTANCE
									.getUserLanguage()).equalsIgnoreCase(
									passwordStatus)) {

				fileName = passwordStatus;

			}
		}
	}

	/**
	 * Leaves resourceType and fileName untouched and does not re-run checkIsPasswordCertificate or
	 * processResult. It only stores the values.
	 */
	public void setPasswordProperties(String rName, String rId,
			String uName, String uId, String passwordId, String status) {
		this.resourceName = rName;
		this.resourceId = rId;
		this.accountName = uName;
		this.accountId = uId;
		this.passwordStatus = status;
		this.passwordId = passwordId;
	}

	public void setPasswordResultCallback(GetPasswordResultStatusCallback cb) {
		callback = cb;
	}

	/**
	 * Only sets the flag; the next processResult replaces it with its own argument.
	 */
	public void invalidate() {
		isInvalidate = true;
	}

	/**
	 * File-type accounts are skipped. Other accounts go back to the saved check-in status, or to
	 * ready_for_access when none was saved, and the status is replayed through processResult with
	 * invalidate set. The callback then fires as if the server had sent that status.
	 */
	public void resetPasswordStatus() {
		if (!isPasswordCertificateAccount(resourceType)) {

			if (checkInStatus != null) {
				passwordStatus = checkInStatus;
			} else {
				passwordStatus = pmpUtility
						.getResourceString(R.string.ready_for_access,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage());
			}

			processResult(passwordStatus, true);
		}
	}

	/**
	 * Compares case-sensitively, while checkIsPasswordCertificate and processResult ignore case
	 * for the same three type names.
	 */
	public boolean isPasswordCertificateAccount(String resource) {
		return ("File Store".equals(resource)
				|| "License Store".equals(resource) || "Key Store"
					.equals(resource));
	}

	/**
	 * Replays a new status through the normal routing and keeps the current invalidate flag.
	 */
	public void changeStatus(String result) {
		passwordStatus = result;
		processResult(passwordStatus, isInvalidate);
	}

	/**
	 * Only the first matching branch runs. Specific statuses are tested first, then the file-type
	 * branch, then ready_for_access and in_use. Anything left over is either a base-language
	 * status or password text. reason_required, helpdeskId_required and
	 * helpdesk_correctId_required must match exactly; the rest ignore case. A null result reaches
	 * only onResult.
	 */
	public void processResult(String result, boolean isInvalidate) {
		this.isInvalidate = isInvalidate;
		reason = null;
		helpDeskIdString = null;
		// The flag and the cleared reason fields are set even when the fragment has been
		// collected. After that, no callback fires at all, not even onResult.
		if (actRef.get() != null) {
			if (callback != null) {
				callback.onResult(result);
			}
			if (result != null) {
				if (pmpUtility
						.getResourceString(R.string.reason_required,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equals(result)) {
					// Passes the stored ticket flags, so a ticket field required by an earlier
					// helpdeskId_required result appears in this reason prompt too.
					isReasonRequired(result, isHelpDeskIdRequired,
							isHelpDeskIdMandatory);
					isPasswordVisible = false;
				} else if (pmpUtility
						.getResourceString(R.string.helpdeskId_required,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equals(result)) {
					// Both flags are set before the dialog is shown, so later reason_required
					// prompts also carry a mandatory ticket field.
					isHelpDeskIdMandatory = true;
					isHelpDeskIdRequired = true;
					isHelpDeskIdRequired(result, true, true);
					isPasswordVisible = false;
				} else if (pmpUtility
						.getResourceString(R.string.helpdesk_correctId_required,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equals(result)) {
					isHelpDeskIdCorrectRequired(result, isHelpDeskIdRequired,
							isHelpDeskIdMandatory);
					isPasswordVisible = false;
					// The toast shows the result text after the dialog has opened.
					PMPAlert.INSTANCE.showMessage(result,Toast.LENGTH_SHORT);
				} else if (pmpUtility
						.getResourceString(R.string.request_pwd,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					isRequest(result);
					isPasswordVisible = false;
					// Branches differ in what they record. Request, checkout, waiting and denied
					// store the result in passwordStatus. The two check-in statuses store it only
					// in checkInStatus, and not_allowed stores it in neither.
					passwordStatus = result;
				} else if (pmpUtility
						.getResourceString(R.string.checkout,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					isCheckOut(result);
					isPasswordVisible = false;
					passwordStatus = result;
				} else if (pmpUtility
						.getResourceString(R.string.access_not_allowed_checkin,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					isNotAllowedCheckInPassword(result);
					isPasswordVisible = false;
					// Saved in checkInStatus so resetPasswordStatus and the display-timeout task
					// can restore or report it. passwordStatus stays as it was.
					setResetStatus(result);
				} else if (pmpUtility
						.getResourceString(R.string.access_allowed_checkin,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					isAllowedCheckInPassword(result);
					isPasswordVisible = false;
					setResetStatus(result);
				} else if (pmpUtility
						.getResourceString(R.string.waiting_for_approve,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					isWaitingForApprove(result);
					isPasswordVisible = false;
					passwordStatus = result;
				} else if (pmpUtility
						.getResourceString(R.string.access_denied,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					isAccessDenied(result);
					isPasswordVisible = false;
					passwordStatus = result;
				} else if (pmpUtility
						.getResourceString(R.string.not_allowed,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					isAccessNotAllowed(result);
					isPasswordVisible = false;
				} else if (("File Store".equalsIgnoreCase(resourceType)
						|| "Key Store".equalsIgnoreCase(resourceType) || "License Store"
							.equalsIgnoreCase(resourceType))
						&& (!pmpUtility
								.getResourceString(
										R.string.access_allowed_checkin,
										UserDetailsAndPermissions.INSTANCE
												.getUserLanguage())
								.equalsIgnoreCase(result)
								&& !pmpUtility
										.getResourceString(
												R.string.access_not_allowed_checkin,
												UserDetailsAndPermissions.INSTANCE
														.getUserLanguage())
										.equalsIgnoreCase(result) && !pmpUtility
									.getResourceString(
											R.string.access_denied,
											UserDetailsAndPermissions.INSTANCE
													.getUserLanguage())
									.equalsIgnoreCase(result))) {
					// Reached only for file-type resources whose result matched none of the
					// earlier statuses. If check_in were the text "CI", then "a.txtCI" would keep
					// "a.txtCI" in checkInStatus and set passwordStatus to "a.txt". A plain file
					// name is stored as passwordStatus unchanged.
					isPasswordVisible = false;
					isPasswordCertificate(result);
					if (pmpUtility
							.getResourceString(
									R.string.access_not_allowed_checkin,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())
							.equalsIgnoreCase(result)
							|| pmpUtility
									.getResourceString(
											R.string.access_allowed_checkin,
											UserDetailsAndPermissions.INSTANCE
													.getUserLanguage())
									.equalsIgnoreCase(result)
							|| Constants.PasswordStatus.isFileCheckIn(result,
									resourceType)) {
						checkInStatus = result;
						setResetStatus(checkInStatus);
						passwordStatus = extractStatusFromCheckIn(result);
					} else {
						passwordStatus = result;
					}
				} else if (pmpUtility
						.getResourceString(R.string.ready_for_access,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage())
						.equalsIgnoreCase(result)) {
					// No helper runs here. The reason fields were already cleared at the top of
					// processResult.
					if (callback != null)
						callback.isReadyToAccess(
								result,
								pmpUtility.getAccountStatusTextColor(result,
										resourceType));
					passwordStatus = result;
				} else if (pmpUtility
						.getResourceString(R.string.in_use, UserDetailsAndPermissions.INSTANCE
						.getUserLanguage())
						.equalsIgnoreCase(result)) {
					if (callback != null) {
						callback.isInUse(result);
					}
					passwordStatus = result;
				} else {
					// A base-language status is recorded and reported as unknown instead of being
					// shown. Otherwise the string is taken as the password, so any unrecognized
					// status text ends up in isTextPassword.
					if (checkBaseLang(result)) {
						isPasswordVisible = false;
						passwordStatus = result;
						if (callback != null) {
							callback.isUnknowResult(result);
						}
					} else {
						isPasswordVisible = true;
						isTextPassword(result);
					}
				}
			}
		}
	}

	/**
	 * The request, checkout, check-in and not-allowed helpers share one pattern. Each clears the
	 * reason fields and forwards the result with a color from getAccountStatusTextColor for this
	 * resource type.
	 */
	private void isRequest(String result) {
		reason = null;
		helpDeskIdString = null;
		if (callback != null) {
			callback.isRequest(result,
					pmpUtility.getAccountStatusTextColor(result, resourceType));
		}
	}

	private void isCheckOut(String result) {
		reason = null;
		helpDeskIdString = null;
		if (callback != null) {
			callback.isCheckout(
					result,
					pmpUtility.getAccountStatusTextColor(result, resourceType));
		}
	}

	/**
	 * Marks the reason as required, opens the prompt with a mandatory reason, and records "true"
	 * through updateReasonRequiredColumn. The title switches to the ticket-ID wording when a
	 * ticket is also needed.
	 */
	private void isReasonRequired(String result, boolean ishelpdeskIdneeded,
			boolean isMandatory) {

		int titleId = ishelpdeskIdneeded ? R.string.ticket_id_popup_title_retrieval
				: R.string.reason_popup_title_retrieval;

		setIsReasonRequired(true);
		showReasonAlertDialog(true, ishelpdeskIdneeded, titleId, isMandatory);
		if (callback != null) {
			callback.isReasonRequired(result);
		}
		pmpUtility.updateReasonRequiredColumn("true");
	}

	/**
	 * The reason is mandatory here only if an earlier result set isReasonRequired; this method
	 * does not set it. processResult always passes true for the ticket, so the title is always the
	 * ticket-ID one.
	 */
	private void isHelpDeskIdRequired(String result,
			boolean ishelpdeskIdneeded, boolean isMandatory) {

		int titleId = ishelpdeskIdneeded ? R.string.ticket_id_popup_title_retrieval
				: R.string.reason_popup_title_retrieval;

		showReasonAlertDialog(isReasonRequired(), ishelpdeskIdneeded, titleId,
				isMandatory);
		if (callback != null) {
			callback.isReasonRequired(result);
		}
		pmpUtility.updateHelpDeskIdRequiredColumn("true");
	}

	/**
	 * Same steps as isReasonRequired but without updating any column. It is used when a ticket ID
	 * was rejected and must be entered again.
	 */
	private void isHelpDeskIdCorrectRequired(String result,
			boolean ishelpdeskIdneeded, boolean isMandatory) {

		int titleId = ishelpdeskIdneeded ? R.string.ticket_id_popup_title_retrieval
				: R.string.reason_popup_title_retrieval;

		setIsReasonRequired(true);
		showReasonAlertDialog(true, ishelpdeskIdneeded, titleId, isMandatory);
		if (callback != null) {
			callback.isReasonRequired(result);
		}
	}

	private void isNotAllowedCheckInPassword(String result) {
		reason = null;
		helpDeskIdString = null;
		if (callback != null) {
			callback.isNotAllowedCheckInPassword(
					result,
					pmpUtility.getAccountStatusTextColor(result, resourceType));
		}
	}

	private void isAllowedCheckInPassword(String result) {
		reason = null;
		helpDeskIdString = null;
		if (callback != null) {
			callback.isAllowedCheckInPassword(
					result,
					pmpUtility.getAccountStatusTextColor(result, resourceType));
		}

	}

	private void isAccessNotAllowed(String result) {
		reason = null;
		helpDeskIdString = null;
		if (callback != null) {
			callback.isAccessNotAllowed(
					result,
					pmpUtility.getAccountStatusTextColor(result, resourceType));
		}

	}

	/**
	 * The hide and clipboard timers start only when passwordDisplayTimeOut is non-zero. With zero,
	 * the password stays visible until something else resets it.
	 */
	private void isTextPassword(String result) {
		isPasswordVisible = true;
		if (callback != null) {
			callback.isTextPassword(result);
		}
		reason = null;
		helpDeskIdString = null;
		if (pmpUtility.passwordDisplayTimeOut != 0) {
			prepareClearClipboard();
		}
	}

	/**
	 * Without a callback nothing changes, including fileName. A check-in result also sets fileName
	 * and returns early, skipping the clears below; processResult has already cleared them. If
	 * check_in were "CI", "a.txtCI" (length 7 > 2, last two characters "CI") counts as a check-in
	 * with fileName "a.txt", while "CI" alone fails the length test. The contains test is
	 * case-sensitive and the suffix test is not.
	 */
	private void isPasswordCertificate(String result) {
		if (callback != null) {
			int lenght = result.length();
			if (result.contains(pmpUtility.getResourceString(R.string.check_in,
					UserDetailsAndPermissions.INSTANCE.getUserLanguage()))
					&& (lenght > pmpUtility.getResourceString(
							R.string.check_in,
							UserDetailsAndPermissions.INSTANCE
									.getUserLanguage()).length() ? (result
							.substring(
									(lenght - pmpUtility.getResourceString(
											R.string.check_in,
											UserDetailsAndPermissions.INSTANCE
													.getUserLanguage()).length()),
									lenght).equalsIgnoreCase(pmpUtility
							.getResourceString(R.string.check_in,
									UserDetailsAndPermissions.INSTANCE
											.getUserLanguage())))
							: false)) {
				callback.isFileCheckIn(result);
				fileName = extractStatusFromCheckIn(result);
				return;
			} else {
				callback.isPasswordCertificate(result);
			}
		}
		reason = null;
		helpDeskIdString = null;

	}

	private void isWaitingForApprove(String result) {
		if (callback != null) {
			callback.isWaitingForApprove(
					result,
					pmpUtility.getAccountStatusTextColor(result, resourceType));
		}
		reason = null;
		helpDeskIdString = null;
	}

	private void isAccessDenied(String result) {
		if (callback != null) {
			callback.isAccessDenied(
					result,
					pmpUtility.getAccountStatusTextColor(result, resourceType));
		}
		reason = null;
		helpDeskIdString = null;
	}

	/**
	 * The earlier task is only flagged to stop. It stays posted and runs as a no-op, and the new
	 * task is posted after passwordDisplayTimeOut milliseconds. The clipboard clear is a separate
	 * task that nothing cancels; a zero getClearClipboardTime skips it.
	 */
	private void prepareClearClipboard() {
		if (cancellableRunnable != null) {
			cancellableRunnable.stopExecuting(true);
		}
		cancellableRunnable = new CancelableRunnable(this);
		passwordDisplayTimeoutHandler.postDelayed(cancellableRunnable,
				pmpUtility.passwordDisplayTimeOut);
		// To clear clipboard after copying password
		int clipBoardTimeout = pmpUtility.getClearClipboardTime();
		if (clipBoardTimeout != 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pmpUtility.clearClipBoard();
				}
			}, clipBoardTimeout);
		}
	}

	/**
	 * isReasonMandatory stars the reason hint and blocks a blank reason on Send.
	 * isHelpDeskIdNeeded shows the ticket field. isMandatory stars the ticket hint and blocks a
	 * blank ticket when the ticket is shown. Nothing is shown if the fragment is gone, it has no
	 * activity, or a dialog is already showing.
	 */
	public void showReasonAlertDialog(final boolean isReasonMandatory,
			final boolean isHelpDeskIdNeeded, int titleId,
			final boolean isMandatory) {
		if (actRef.get() != null
				&& (alertDialog == null || !alertDialog.isShowing())) {
			final Activity activity = actRef.get().getActivity();
			if (activity == null) {
				return;
			}
			AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE.getAlertDialogBuilder(activity);

			alertDialogBuilder.setCancelable(true);

			View reason_dialog = activity.getLayoutInflater().inflate(
					R.layout.layout_reason, null);
			TextView title = (TextView) reason_dialog
					.findViewById(R.id.settings_title);
			title.setText(titleId);

			final TextView cancel = (TextView) reason_dialog
					.findViewById(R.id.cancelButton);
			// The Cancel button is hidden, so the dialog closes through Send or by being
			// cancelled, which setCancelable(true) allows.
			cancel.setVisibility(View.GONE);
			final TextView done = (TextView) reason_dialog
					.findViewById(R.id.doneButton);
			final FloatLabelLayout floatLayout = (FloatLabelLayout) reason_dialog
					.findViewById(R.id.floatlabellayoutid);
			final EditText reason = (EditText) reason_dialog
					.findViewById(R.id.reason);
			reason_dialog.findViewById(R.id.relativeLayout_character)
					.setVisibility(View.VISIBLE);
			final TextView characterLength = (TextView) reason_dialog
					.findViewById(R.id.character_length);
			final EditText helpDeskId = (EditText) reason_dialog
					.findViewById(R.id.helpDeskId);
			final String mandatory = PMPDelegate.dINSTANCE.getString(R.string.mandatory_error);

			// The fields are empty right after inflation, so Send always starts disabled; the text
			// watchers below enable it.
			String reasonString = reason.getText().toString();
			String helpDeskIdStr = helpDeskId.getText().toString();
			if (helpDeskIdStr.trim().length() == 0
					|| reasonString.length() == 0) {
				done.setClickable(false);
				done.setEnabled(false);
			}
			// Ticket IDs accept only letters and digits
			final InputFilter filter = new InputFilter() {

				@Override
				public CharSequence filter(CharSequence source, int start,
						int end, Spanned dest, int dstart, int dend) {

					// Each inserted chunk is kept whole or dropped whole. Typing "A" passes, but
					// pasting "AB-12" inserts nothing because of the hyphen. An empty source, as
					// on deletion, always passes.
					if (!source.equals("")
							&& !source.toString().matches("[a-zA-Z0-9]+")) {
						return "";
					}
					return source;
				}

			};
			helpDeskId.setFilters(new InputFilter[] { filter });

			if (isHelpDeskIdNeeded) {
				helpDeskId.setVisibility(View.VISIBLE);
				if (isMandatory) {
					helpDeskId.setHint(PMPDelegate.dINSTANCE
							.getString(R.string.ticket_id_hint) + "*");
				}
			} else {
				helpDeskId.setVisibility(View.GONE);
				floatLayout.setVisibility(View.GONE);
				// The hidden ticket is emptied so Send passes an empty string rather than leftover
				// text.
				helpDeskId.setText("");
			}
			if (isReasonMandatory) {
				reason.setHint(PMPDelegate.dINSTANCE
						.getString(R.string.reason_alert_title) + "*");
			}
			helpDeskId
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							// Next on the keyboard, or an Enter key-down, in the ticket field
							// moves focus to the reason field.
							if (actionId == EditorInfo.IME_ACTION_NEXT
									|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
											.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								reason.requestFocus();
								handled = true;
							}
							return handled;
						}
					});

			alertDialogBuilder.setView(reason_dialog);
			reason.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String helpDesk = helpDeskId.getText().toString();
					// The counter only shows the current length against 100. The code here sets no
					// limit.
					characterLength
							.setText(s.toString().length() + " / 100");
					// A whitespace-only reason disables Send. With the ticket field visible, Send
					// is enabled only if the ticket is non-empty. That ticket test does not trim,
					// so a ticket of spaces counts here but fails the mandatory check on Send.
					if (s.toString().trim().length() == 0) {
						done.setClickable(false);
						done.setEnabled(false);
					} else {
						if (helpDeskId.getVisibility() == View.VISIBLE) {
							if (helpDesk.length() > 0) {
								done.setClickable(true);
								done.setEnabled(true);
							}
						} else {
							done.setClickable(true);
							done.setEnabled(true);
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			helpDeskId.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String resonString = reason.getText().toString();
					// Mirrors the reason watcher: a blank ticket disables Send, and a non-blank
					// ticket enables it only when the reason has text.
					if (s.toString().trim().length() == 0) {
						done.setClickable(false);
						done.setEnabled(false);
					} else {
						if (reason.getVisibility() == View.VISIBLE) {
							if (resonString.length() > 0) {
								done.setClickable(true);
								done.setEnabled(true);
							}
						} else {
							done.setClickable(true);
							done.setEnabled(true);
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			done.setText(R.string.alert_send);
			cancel.setText(R.string.alert_cancel);
			done.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String resonString = reason.getText().toString();
					String helpDeskIdStr = helpDeskId.getText().toString();

					// Failing checks show an error on the field and return with the dialog still
					// open. For example, with the ticket needed, both fields mandatory and a blank
					// ticket, only the ticket error appears, even if the reason is blank too. With
					// neither field mandatory, anything is accepted.
					if (isHelpDeskIdNeeded) {
						if (isReasonMandatory && isMandatory) {
							if (helpDeskIdStr.trim().length() == 0) {
								helpDeskId.setError(mandatory);
								return;
							} else if (resonString.trim().length() == 0) {
								reason.setError(mandatory);
								return;
							}
						} else if (isReasonMandatory && !isMandatory) {
							if (resonString.trim().length() == 0) {
								reason.setError(mandatory);
								return;
							}
						} else if (!isReasonMandatory && isMandatory) {
							if (helpDeskIdStr.trim().length() == 0) {
								helpDeskId.setError(mandatory);
								return;
							}
						}
					} else if (isReasonMandatory) {
						if (resonString.trim().length() == 0) {
							reason.setError(mandatory);
							return;
						}
					}
					// The values are stored on the wrapper before the callback runs, so a callback
					// that reads reason or helpDeskIdString sees this submission.
					PasswordWrapper.this.reason = resonString;
					PasswordWrapper.this.helpDeskIdString = helpDeskIdStr;
					callback.onReasonAlertDialogSend(resonString, helpDeskIdStr);
					alertDialog.dismiss();
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
					callback.onReasonAlertDialogCancel();
				}
			});
			// The field is assigned before show(), and the Send and Cancel listeners read it only
			// when clicked, so they dismiss this dialog. SOFT_INPUT_STATE_VISIBLE opens the
			// keyboard with the dialog.
			alertDialog = alertDialogBuilder.create();
			alertDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			alertDialog.show();
		}
	}

	public boolean isInvalidate() {
		return isInvalidate;
	}

	public void showPasswordCertificate(String pwdId) {
		// The weakly held fragment must be a BaseFragment for the cast to succeed. fileName is
		// passed as it stands and may be null.
		BaseFragment activity = (BaseFragment) actRef.get();
		if (activity != null) {
			FileViewerFragment downloadFileFragment = new FileViewerFragment();
			Bundle bundle = new Bundle();
			bundle.putString("password_id", pwdId);
			bundle.putString("file_name", fileName);
			downloadFileFragment.setArguments(bundle);
			activity.switchContentFragment(downloadFileFragment);
		}
	}

	public void setPasswordVisibility(boolean isVisible) {
		isPasswordVisible = isVisible;
	}

	public boolean isPasswordShowing() {
		return isPasswordVisible;
	}

	/**
	 * checkInStatus is what resetPasswordStatus restores and what the display-timeout task reports
	 * as the reset status.
	 */
	public void setResetStatus(String status) {
		checkInStatus = status;
	}

	public void setIsReasonRequired(boolean isRequired) {
		this.isReasonRequired = isRequired;
	}

	public boolean isHelpDeskIdRequired() {
		return isHelpDeskIdRequired;
	}

	public void setIsHelpDeskIdRequired(boolean isRequired) {
		this.isHelpDeskIdRequired = isRequired;
	}

	public boolean isHelpDeskIdForAcwRequired() {
		return isHelpDeskIdForAcwRequired;
	}

	public void setIsHelpDeskIdForAcwRequired(boolean isRequired) {
		this.isHelpDeskIdForAcwRequired = isRequired;
	}

	public boolean isHelpDeskIdMandatoryField() {
		return isHelpDeskIdMandatory;
	}

	public void setIsHelpDeskMandatory(boolean isRequired) {
		this.isHelpDeskIdMandatory = isRequired;
	}

	public boolean isReasonRequired() {
		return isReasonRequired;
	}

	/**
	 * Only flags the pending task; it stays posted but does nothing when it runs.
	 */
	public void cancelPasswordDisplayTimeout() {
		if (cancellableRunnable != null) {
			cancellableRunnable.stopExecuting(true);
		}
	}

	/**
	 * Posted on the wrapper's handler to hide a shown password. It acts only if it has not been
	 * stopped, the fragment is still alive and added, and the password is still visible. It then
	 * hides the password and reports the saved check-in status (or passwordStatus when none is
	 * saved) along with passwordStatus.
	 */
	class CancelableRunnable implements Runnable {
		PasswordWrapper passwordWrapper;
		boolean stop = false;

		CancelableRunnable(PasswordWrapper passwordWrapper) {
			this.passwordWrapper = passwordWrapper;
		}

		public void run() {
			if (!stop && passwordWrapper.actRef.get() != null
					&& passwordWrapper.actRef.get().isAdded()
					&& passwordWrapper.isPasswordVisible) {
				passwordWrapper.isPasswordVisible = false;
				if (passwordWrapper.callback != null) {
					passwordWrapper.callback.onClearClipBoard(
							checkInStatus != null ? checkInStatus
									: passwordStatus, passwordStatus);
				}
			}
		}

		/**
		 * Does not remove the task from the handler; it only makes run() skip its work.
		 */
		void stopExecuting(boolean stop) {
			this.stop = stop;
		}
	}

	public boolean isPasswordCertCheckIn(String resultStatus) {
		// resultStatus must not be null or length() throws. The result is true only when the
		// status is longer than the localized check_in text and ends with it, ignoring case.
		// Unlike extractStatusFromCheckIn, there is no separate contains test.
		int lenght = resultStatus.length();
		return (lenght > pmpUtility.getResourceString(R.string.check_in,
				UserDetailsAndPermissions.INSTANCE.getUserLanguage()).length() ? (resultStatus
				.substring(
						(lenght - pmpUtility.getResourceString(
								R.string.check_in,
								UserDetailsAndPermissions.INSTANCE
										.getUserLanguage()).length()),
						lenght)
				.equalsIgnoreCase(pmpUtility.getResourceString(
						R.string.check_in,
						UserDetailsAndPermissions.INSTANCE.getUserLanguage())))
				: false);
	}

	public String extractStatusFromCheckIn(String status) {
		String availableStatus = null;
		// Null in gives null out. Otherwise a matching trailing check_in suffix is removed: with a
		// suffix "CI", "a.txtCI" becomes "a.txt". Any other status, including the suffix alone, is
		// returned unchanged.
		if (status == null) {
			return null;
		} else {
			int lenght = status.length();
			if (status.contains(pmpUtility.getResourceString(R.string.check_in,
					UserDetailsAndPermissions.INSTANCE.getUserLanguage()))
					&& lenght > pmpUtility.getResourceString(R.string.check_in,
							UserDetailsAndPermissions.INSTANCE
									.getUserLanguage()).length()
					&& status
							.substring(
									lenght
											- pmpUtility
													.getResourceString(
															R.string.check_in,
															UserDetailsAndPermissions.INSTANCE
																	.getUserLanguage())
													.length(), lenght)
							.equalsIgnoreCase(
									pmpUtility
											.getResourceString(
													R.string.check_in,
													UserDetailsAndPermissions.INSTANCE
															.getUserLanguage()))) {


				availableStatus = status.substring(
						0,
						lenght
								- pmpUtility.getResourceString(
										R.string.check_in,
										UserDetailsAndPermissions.INSTANCE
										.getUserLanguage()
								).length()

					);
			} else {
				availableStatus = status;
			}
		}

		return availableStatus;
	}

	// On older builds a status may arrive in the base language when it differs
	// from the user's language
	private boolean checkBaseLang(String result) {
		// All four language conditions must hold: the build version is at most 7105, the base
		// language is set and non-empty, and it differs from the user's language. The result must
		// also equal one of five statuses in the base language, ignoring case. In that case
		// processResult reports the result as unknown instead of showing it as password text.
		return (LoginUtil.INSTANCE.getBuildVersion() <= 7105
				&& UserDetailsAndPermissions.INSTANCE.getBaseLanguage() != null
				&& !UserDetailsAndPermissions.INSTANCE.getBaseLanguage().equals("") && !UserDetailsAndPermissions.INSTANCE
					.getBaseLanguage().equals(
							UserDetailsAndPermissions.INSTANCE.getUserLanguage()))
				&& (pmpUtility
						.getResourceString(R.string.access_allowed_checkin,
								UserDetailsAndPermissions.INSTANCE.getBaseLanguage())
						.equalsIgnoreCase(result)
						|| pmpUtility
								.getResourceString(
										R.string.access_not_allowed_checkin,
										UserDetailsAndPermissions.INSTANCE
												.getBaseLanguage())
								.equalsIgnoreCase(result)
						|| pmpUtility
								.getResourceString(R.string.waiting_for_approve,
										UserDetailsAndPermissions.INSTANCE.getBaseLanguage())
								.equalsIgnoreCase(result)
						|| pmpUtility
						.getResourceString(R.string.request_pwd,
								UserDetailsAndPermissions.INSTANCE.getBaseLanguage())
						.equalsIgnoreCase(result)
						|| pmpUtility
						.getResourceString(R.string.checkout,
								UserDetailsAndPermissions.INSTANCE.getBaseLanguage())
						.equalsIgnoreCase(result) );
	}

	/**
	 * Color arguments come from getAccountStatusTextColor for the status and resource type. While
	 * the fragment is alive, onResult fires before any branch-specific method for every
	 * processResult call.
	 */
	public interface GetPasswordResultStatusCallback {
		public void isReadyToAccess(String status, int color);

		public void isTextPassword(String status);

		public void isRequest(String status, int color);

		public void isPasswordCertificate(String status);

		public void isFileCheckIn(String status);

		public void isAccessDenied(String status, int color);

		public void isAccessNotAllowed(String status, int color);

		public void onReasonAlertDialogSend(String reason, String helpDeskId);

		public void onReasonAlertDialogCancel();

		public void isReasonRequired(String reason);

		public void isWaitingForApprove(String status, int color);

		public void isCheckout(String status, int color);

		public void isNotAllowedCheckInPassword(String status, int color);

		public void isAllowedCheckInPassword(String status, int color);

		public void onResult(String result);

		/**
		 * Called by the display-timeout task when it hides a password, not by the separate
		 * clipboard-clear task.
		 */
		public void onClearClipBoard(String resetStatus, String passwordStatus);

		void isInUse(String status);

		void isUnknowResult(String status);

	}
}
