/*
 * Shared base for login fragments. On attach it keeps the host activity as a FragmentChanger when
 * it implements that interface. After a successful login, startHomeActivity clears the swift-login
 * flags, marks the user logged in, reports primary authentication, hides the keyboard, launches
 * Home as a cleared task and finishes the login activity. The quick-clear override also moves
 * focus into the field and shows the clear control for text that is already there.
 */
package com.calvodex.pmp.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.calvodex.pmp.android.activities.Home;
import com.zoho.authentication.util.AppAuthenticator;

/**
 * Common class for login fragments
 */
abstract public class BaseLoginFragment extends BaseFragment {
    /**
     * Stays null when the host does not implement FragmentChanger; the failed cast is only logged.
     */
    FragmentChanger fragementChanger;

    /**
     * Static, so the value is shared by every login fragment instance rather than kept per
     * fragment.
     */
    protected static boolean usingSwiftLogin = false;
    protected static boolean isAbortSwiftLogin = false;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            fragementChanger = (FragmentChanger) activity;
        } catch (ClassCastException e) {
            Log.e("PASSWORD_MANAGER :", activity.toString() + " must implement the FragmentChanger interface");
        }
    }

    protected void startHomeActivity(){
        pmpUtility.isLoggedIn = true;
        // Both swift-login flags are reset before leaving, so the next login starts clean.
        isAbortSwiftLogin = false;
        usingSwiftLogin = false;
        AppAuthenticator.dINSTANCE.callOnSuccessfulPrimaryAuthentication("keyForPMPLogin");
        hideSoftInputKeyboard(getActivity());
        Intent homeActivity = new Intent(getActivity(), Home.class);
        // NEW_TASK with CLEAR_TOP starts Home fresh, and finish() below drops the login activity;
        // getActivity() must be non-null here.
        homeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeActivity);
        getActivity().finish();
    }






    /**
     * Provides provision for clearing the text typed inside a view by tapping in another view
     * @param viewToReceive View triggering clear operation
     * @param viewToClear View which content has to be cleared
     */
    @Override
    protected void addTextQuickClearListner(final EditText viewToClear, final View viewToReceive) {
        if (viewToClear == null || viewToReceive == null) {
            return;
        }

        viewToReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus goes to the field first so the user can type straight into it once it is
                // emptied.
                viewToClear.requestFocus();
                TextKeyListener.clear(viewToClear.getText());
            }
        });

        viewToClear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the control's space in the layout.
                viewToReceive.setVisibility((s.length() == 0) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Show the clear view if the field already has text
        if(viewToClear.getText().toString().length() > 0) {
            viewToReceive.setVisibility(View.VISIBLE);
        }
    }
}
