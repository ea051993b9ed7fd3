/*
 * Holds the credentials for an LDAP first-factor login and turns them into request URLs for the
 * Authenticator contract. Callers set the user name and password. When a second factor applies,
 * they also set its type and one-time password. They then ask for the login URL, which is filled
 * from a resource format string. Second-factor parameters are appended only while the two-factor
 * flag is on.
 */
package com.calvodex.pmp.android.util;

import com.calvodex.pmp.R;

public class LDAPLogin implements Authenticator {

	private static final String FIRST_FACTOR = "LDAP";
	URLUtility urlUtility = URLUtility.INSTANCE;
	PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
	String userName = null;
	String password = null;
	String oneTimePassword = null;
	String secondFactorType = null;
	/**
	 * Turned on by setOneTimePassword with a non-null value or set directly through setTFAEnabled.
	 * Passing a null one-time password leaves the flag unchanged.
	 */
	boolean isTwoFactorEnabled = false; 

	@Override
	public String getTFAURL() {
		return urlUtility.createTFACheckURL(userName, getSecondFactorType());
	}

	@Override
	public String getLoginURL() {
		return buildUrl();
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
		if (oneTimePassword !=null)
			isTwoFactorEnabled = true;
		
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
	
	/**
	 * Fills the login format string with the URL-encoded user name, password and first-factor
	 * type, in that order. When two-factor is on it appends SECONDAUTHMODE and SECONDPASSWORD, so
	 * the second factor type and one-time password need to be set before the URL is built.
	 */
	private String buildUrl(){
		
		String userName = urlUtility.encodeString(getUserName());
		String password = urlUtility.encodeString(getPassword());
		String firstFactorType = urlUtility.encodeString(FIRST_FACTOR);

		String url = String.format(pmpDelegate.getString(R.string.url_login_pmp), userName,
				password, firstFactorType);
		
		StringBuilder urlBuilder = new StringBuilder(url);
		
		if(isTFAEnabled()){
			
			urlBuilder.append("&");
			urlBuilder.append("SECONDAUTHMODE=");
			urlBuilder.append(urlUtility.encodeString(getSecondFactorType()));
			urlBuilder.append("&");
			urlBuilder.append("SECONDPASSWORD=");
			urlBuilder.append(urlUtility.encodeString(getOneTimePassword()));
		}
		
		return urlBuilder.toString();
	}
}
