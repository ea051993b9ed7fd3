/*
 * Holds the credentials for a RADIUS first-factor login and turns them into the login URL, adding
 * second-factor parameters once two-factor is on. Setting a non-null one-time password switches
 * two-factor on. getTFAURL delegates to URLUtility to build the URL that checks the second factor.
 */
package com.calvodex.pmp.android.util;

import com.calvodex.pmp.R;

public class RadiusLogin implements Authenticator {

    String oneTimePassword = null;
    URLUtility urlUtility = URLUtility.INSTANCE;
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
    String userName = null;
    String password = null;
    /**
     * Always the first factor type; getFirstFactorType returns it and buildUrl sends it encoded.
     */
    private static final String FIRST_FACTOR = "RADIUS";
    String secondFactorType = null;
    boolean isTwoFactorEnabled = false;

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String username) {
        this.userName = username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }



    @Override
    public String getFirstFactorType() {
        return FIRST_FACTOR;
    }

    @Override
    public String getSecondFactorType() {
        return secondFactorType;
    }

    @Override
    public void setSecondFactorType(String secondFactorType) {
        this.secondFactorType = secondFactorType;
    }

    @Override
    public String getLoginURL() {
        // Rebuilt on every call, so it reflects the latest credentials and two-factor state.
        return buildUrl();
    }

    @Override
    public String getTFAURL() {
        return urlUtility.createTFACheckURL(userName, getSecondFactorType());
    }

    @Override
    public String getOneTimePassword() {
        return oneTimePassword;
    }

    @Override
    public void setOneTimePassword(String oneTimePassword) {
        // A null password leaves the flag as it was; only setTFAEnabled(false) clears it.
        if (oneTimePassword != null) {
            isTwoFactorEnabled = true;
        }
        this.oneTimePassword = oneTimePassword;
    }

    @Override
    public boolean isTFAEnabled() {
        return isTwoFactorEnabled;
    }

    @Override
    public void setTFAEnabled(boolean enabled) {
        isTwoFactorEnabled = enabled;
    }


    private String buildUrl() {
        String uname = urlUtility.encodeString(getUserName());
        String pass = urlUtility.encodeString(getPassword());
        String firstType = urlUtility.encodeString(FIRST_FACTOR);
        // The resource holds the format; its three arguments are the encoded user name, password
        // and factor type, in that order.
        String formatText = pmpDelegate.getString(R.string.url_login_pmp);
        String url = String.format(formatText, uname, pass, firstType);
        StringBuilder urlBuilder = new StringBuilder(url);
        // Example: with factor type TOTP and code 123456, the URL gains
        // &SECONDAUTHMODE=TOTP&SECONDPASSWORD=123456. StringBuilder writes a null value as the
        // text null.
        if (isTFAEnabled()) {
            urlBuilder.append("&");
            urlBuilder.append("SECONDAUTHMODE").append("=");
            urlBuilder.append(urlUtility.encodeString(getSecondFactorType()));
            urlBuilder.append("&");
            urlBuilder.append("SECONDPASSWORD").append("=");
            urlBuilder.append(urlUtility.encodeString(getOneTimePassword()));
        }
        return urlBuilder.toString();
    }


}
