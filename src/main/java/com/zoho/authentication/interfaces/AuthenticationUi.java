package com.zoho.authentication.interfaces;

import android.app.Activity;
import android.app.FragmentTransaction;

/**
 * What the authentication activity asks of the dialog it shows (PIN or fingerprint): how it is shown, the
 * activity's theme behind it, and whether it logs in or sets up for which request.
 */
public interface AuthenticationUi {
    boolean isShowAsDialog();

    void setCustomAnimations(FragmentTransaction fragmentTransaction);

    void setBackgroundActivityTheme(Activity activity);

    boolean isLogin();

    void setIsLogin(boolean isLogin);

    void setRequestCode(int requestCode);

    int getRequestCode();
}
