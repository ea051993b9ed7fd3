/*
 * Contract for a login method: it stores the user name, password and second-factor details through
 * setters, and builds the login and two-factor check URLs from them.
 */
package com.calvodex.pmp.android.util;

public interface Authenticator {
    String getTFAURL();
    String getLoginURL();
    String getUserName();
    void setUserName(String userName);
    String getPassword();
    void setPassword(String password);
    String getFirstFactorType();
    String getSecondFactorType();
    void setSecondFactorType(String secondFactorType);
    String getOneTimePassword();
    void setOneTimePassword(String oneTimePassword);
    boolean isTFAEnabled();
    void setTFAEnabled(boolean isTFAEnabled);
}
