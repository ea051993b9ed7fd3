/*
 * Holds the credentials for a directory login with first factor AZUREAD and builds request URLs
 * from them. The URLs have the same shape as the AD variant, except in how the user is qualified
 * for the two-factor check. Setters, including the extra setDomainName, fill the fields, and
 * getLoginURL and getTFAURL read them when called, so the fields must be set beforehand. A
 * non-null one-time password marks two-factor as enabled, which adds second-factor parameters to
 * the login URL.
 */
package com.calvodex.pmp.android.util;

import com.calvodex.pmp.R;

public class AzureADLogin implements Authenticator {

    private static final String  FIRST_FACTOR = "AZUREAD";

    URLUtility urlUtility = URLUtility.INSTANCE;
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;

    String userName = null;
    String password = null;
    String oneTimePassword = null;
    String secondFactorType = null;
    String domainName = null;
    boolean isTwoFactorEnabled = false;


    @Override
    public String getTFAURL() {
        return urlUtility.createTFACheckURL(userName+"@"+domainName,getSecondFactorType());
    }

    @Override
    public String getLoginURL() {
        return this.buildUrl();
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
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
    public String getOneTimePassword() {
        return oneTimePassword;
    }

    @Override
    public void setOneTimePassword(String oneTimePassword) {
        // Setting null does not clear the flag. To override the result of this call, call
        // setTFAEnabled after it.
        if(oneTimePassword != null){
            this.isTwoFactorEnabled = true;
        }
        this.oneTimePassword = oneTimePassword;
    }

    @Override
    public boolean isTFAEnabled() {
        return isTwoFactorEnabled;
    }

    @Override
    public void setTFAEnabled(boolean isTFAEnabled) {
        this.isTwoFactorEnabled = isTFAEnabled;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    private String buildUrl() {
        final String userName = urlUtility.encodeString(this.getUserName());
        final String password = urlUtility.encodeString(this.getPassword());
        final String firstFactor = urlUtility.encodeString(FIRST_FACTOR);

        final String url = String.format(pmpDelegate.getString(R.string.url_login_pmp), userName, password, firstFactor);
        final StringBuilder urlBuilder = new StringBuilder(url);

        // Without the flag, the second-factor mode and one-time password are left out of the URL
        // even if they were set. DOMAINNAME is appended either way.
        if(isTFAEnabled()) {
            urlBuilder.append("&");
            urlBuilder.append("SECONDAUTHMODE=");
            urlBuilder.append(urlUtility.encodeString(this.getSecondFactorType()));
            urlBuilder.append("&");
            urlBuilder.append("SECONDPASSWORD=");
            urlBuilder.append(urlUtility.encodeString(this.getOneTimePassword()));
        }
        urlBuilder.append("&");
        urlBuilder.append("DOMAINNAME=");
        urlBuilder.append(urlUtility.encodeString(domainName));

        return urlBuilder.toString();
    }

}
