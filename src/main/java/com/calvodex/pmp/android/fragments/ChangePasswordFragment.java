/*
 * Screen for changing the local passphrase: three masked fields, and a save menu item that runs
 * `changePassword`. `changePassword` checks the input in a fixed order and stops at the first
 * failure. On a failure it shows an error dialog and records in `mDialogAction` which field the
 * dialog's click listener should refocus, tint and shake. On success it calls `openEncryption`
 * with the new value, deletes the database data, saves the new password with the encryptor's salt
 * and saves the org list. It then clears the session flag, notifies the host activity through
 * `Callback` and goes back.
 */
package com.calvodex.pmp.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.util.Encryptor;

public class ChangePasswordFragment extends BaseFragment {
	View parentView = null;
	EditText oldPasswordEditText = null;
	EditText newPasswordEditText = null;
	EditText confirmNewPasswordEditText = null;
	LinearLayout mContainer;
	Encryptor encryptor = Encryptor.INSTANCE;
	
	View.OnClickListener dialogInterface;
	/**
	 * Shared between `changePassword` and `dialogInterface`, and set just before each error
	 * dialog. 0 means no pending error, 1 is the old field, 2 the new field and 3 the confirm
	 * field. 4 focuses the new field and shakes both new and confirm; 5 focuses the old field and
	 * shakes both old and confirm.
	 */
	private int mDialogAction = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.layout_change_password, null);
		mContainer = (LinearLayout) parentView.findViewById(R.id.container);
		// Creates `dialogInterface`, so it must run before any save attempt can show an error
		// dialog.
		initFragment();
		setActionBarListener((SliderBaseActivity) getActivity());
		setActionBarTitle();
		animateContainer();
		// Without this `onCreateOptionsMenu` is not called, and the save item, the only route into
		// `changePassword`, never appears.
		setHasOptionsMenu(true);
		return parentView;
	}

	private void initFragment() {
		oldPasswordEditText = (EditText) parentView.findViewById(R.id.oldPasswordEditText);
		oldPasswordEditText.setTypeface(Typeface.DEFAULT);
		oldPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
		newPasswordEditText = (EditText) parentView.findViewById(R.id.newPasswordEditText);
		newPasswordEditText.setTypeface(Typeface.DEFAULT);
		newPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
		confirmNewPasswordEditText = (EditText) parentView.findViewById(R.id.confirmNewPassowordEditText);
		confirmNewPasswordEditText.setTypeface(Typeface.DEFAULT);
		confirmNewPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
			
		oldPasswordEditText.clearFocus();
		// Posts focus and keyboard display for the old field without the red error tint, because
		// the flag is false.
		focusTouch(oldPasswordEditText, false);
		dialogInterface = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores clicks when no error has been recorded.
				if (mDialogAction == 0) {
					return;
				}
				
				switch (mDialogAction) {
				case 1:
					pmpAlert.dismissDialog();
					focusTouch(oldPasswordEditText, true);
					shakeAnimation(oldPasswordEditText);
					break;
				case 2:
					pmpAlert.dismissDialog();
					focusTouch(newPasswordEditText, true);
					shakeAnimation(newPasswordEditText);
					break;
				case 3:
					pmpAlert.dismissDialog();
					focusTouch(confirmNewPasswordEditText, true);
					shakeAnimation(confirmNewPasswordEditText);
					break;
				case 4:
					pmpAlert.dismissDialog();
					focusTouch(newPasswordEditText, true);
					shakeAnimation(newPasswordEditText);
					shakeAnimation(confirmNewPasswordEditText);
					break;
				case 5:
					pmpAlert.dismissDialog();
					focusTouch(oldPasswordEditText, true);
					shakeAnimation(oldPasswordEditText);
					shakeAnimation(confirmNewPasswordEditText);
					break;

				default:
					break;
				}
				
			}
		};
	}
	
	public interface Callback {
		void disableSwiftLoginForApp();
	}
	
	Callback callbackInterface;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement `Callback`, or this cast throws `ClassCastException` on
		// attach.
		callbackInterface = (Callback) context;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// `changePassword` calls this callback on success, so a save only works while the fragment
		// is attached.
		callbackInterface = null;
	}

	@Override
	public void onClick(View view) {
	}

	private void changePassword() {
		try {
			String _encodedText, _decodedText;
			Encryptor encryptor = Encryptor.INSTANCE;
			String oldPasswordText = oldPasswordEditText.getText().toString();
			String newPasswordText = newPasswordEditText.getText().toString();
			String confirmNewPasswordText = confirmNewPasswordEditText
					.getText().toString();
			
			// The stored value is decrypted into a hash of the current passphrase, which is
			// compared later with the hash of the typed old value.
			_encodedText = loginUtil.getSavedLocalPassword();
			_decodedText = encryptor.decrypt(_encodedText);
			
			// Only the first failing check is reported. Example: old empty and new "ab" shows only
			// the empty-current error, with code 1.
			if (oldPasswordText.length() == 0) {
				mDialogAction = 1;
				pmpAlert.showErrorMessage(
						this.getActivity(),
						getString(R.string.error_title),
						getString(R.string.current_passphrase_field_empty_msg),dialogInterface);
				
			} else if (newPasswordText.length() == 0) {
				mDialogAction = 2;
				pmpAlert.showErrorMessage(
						this.getActivity(),
						getString(R.string.error_title),
						getString(R.string.new_passphrase_field_is_empty),dialogInterface);
				
			} else if (confirmNewPasswordText.length() == 0) {
				mDialogAction = 3;
				pmpAlert.showErrorMessage(
						this.getActivity(),
						getString(R.string.error_title),
						getString(R.string.confirm_passphrase_field_is_empty),dialogInterface);
				
			} else if(newPasswordText.length() < 4) {
				mDialogAction = 2;
				pmpAlert.showErrorMessage(
					this.getActivity(),
					getString(R.string.error_title),
					getString(R.string.password_min_length_error),dialogInterface);
				
			} 
			
			else if (!encryptor.getHashValue(oldPasswordText).equals(_decodedText))
			{
				// Reached when the hash of the typed old passphrase differs from the decrypted
				// stored hash.
				mDialogAction = 1;
				pmpAlert.showErrorMessage(
						this.getActivity(),
						getString(R.string.error_title),
						getString(R.string.current_passphrase_value_is_wrong),dialogInterface);
				
			} else if (!newPasswordText.equals(confirmNewPasswordText)) {
				mDialogAction = 4;
				pmpAlert.showErrorMessage(
						this.getActivity(),
						getString(R.string.error_title),
						getString(R.string.new_password_and_confirm_password_did_not_match),dialogInterface);

			} else if (newPasswordText.equals(confirmNewPasswordText))
			{
				// New and confirm are equal here, so this compares the old passphrase with the new
				// one.
				if( oldPasswordText.equals(confirmNewPasswordText )){
					mDialogAction = 5;
					pmpAlert.showErrorMessage(
							this.getActivity(),
							getString(R.string.error_title),
							getString(R.string.current_and_new_passwords_are_same),dialogInterface);
				}
				else if(encryptor.openEncryption(confirmNewPasswordText))
				{
					// Runs only when `openEncryption` accepts the new passphrase. `encryptor.salt`
					// is read after that call, so the salt saved on the next line is the one it
					// set.
					pmpUtility.deleteCompleteDBData();
					// `Base64.DEFAULT` output may end with a line break.
					loginUtil.saveLocalPassword(confirmNewPasswordText, Base64.encodeToString(encryptor.salt, Base64.DEFAULT));
					mspUtil.saveOrgList();
					pmpUtility.isPersonalPassCurrentSessionSet = false;
					pmpAlert.showMessage(getActivity().getString(R.string.passphrase_changed_successfully), 1);
					// Non-null here because `onDetach` is the only place that clears it.
					callbackInterface.disableSwiftLoginForApp();
					onBackPressed();
				}
			}
		}
		catch (IllegalArgumentException exception) {
			String exceptionMessage = exception.getMessage();
			// Only an exception carrying this exact text triggers logout, and only if the activity
			// is still present. Any other `IllegalArgumentException` ends here with no action.
			if(exceptionMessage.contains("Cursor or password may be null.Both values must not be a null value. Please check this input")) {
				SliderBaseActivity activity = (SliderBaseActivity) getActivity();
				if(activity!=null){
					activity.startLogout();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the soft keyboard from staying open after the screen is paused.
		hideSoftKeyboard();
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public String getTitle() {
		return this.getString(R.string.change_local_passphrase_title);
	}

	@Override
	public String getSubTitle() {
		return "";
	}

	private void setActionBarTitle() {
		SliderBaseActivity activity = (SliderBaseActivity) getActivity();
		if(activity!=null) {
			// Disabling the drawer indicator lets the home button act as "up", which
			// `onOptionsItemSelected` handles by popping the back stack.
			activity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
			activity.getSupportActionBar().setTitle(getTitle());
			activity.getSupportActionBar().setSubtitle(getSubTitle());
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.change_passphrase_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			hideSoftKeyboard();
			getFragmentManager().popBackStack();
			break;
		case R.id.save_passphrase:
			changePassword();
			break;
		default:
			// Items other than home and save are left to the base class.
			returnVal= super.onOptionsItemSelected(item);
		}
		return returnVal;
	}

	public void hideSoftKeyboard(){
		// With no focused view there is no window token, so there is nothing to hide.
		if(getActivity().getCurrentFocus()!=null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void animateContainer() {
		mContainer.setVisibility(View.VISIBLE);
		if(getActivity()!=null) {
			Animation endAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim2);
			// Overrides whatever duration the animation resource defines.
			endAnimation.setDuration(300);
			mContainer.startAnimation(endAnimation);
		}
	}

	private void focusTouch(final EditText editText, final boolean changeColor) {
		// Posting defers the work until the view's queue runs, after the current layout pass.
		// `requestFocusFromTouch` takes focus even in touch mode.
		editText.post(new Runnable() {
			@Override
			public void run() {
				editText.requestFocusFromTouch();
				if(getActivity() != null) {
					InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(editText, 0);
					if(changeColor) {
						// Tints the field's background red over its drawable, marking the field
						// named by the error.
						editText.getBackground().setColorFilter(getResources().getColor(R.color.red_error), PorterDuff.Mode.SRC_ATOP);
					}
				}
			}
		});
	}
}
