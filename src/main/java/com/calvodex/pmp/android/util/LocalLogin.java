/*
 * Holds the credentials for a local-account login and turns them into the login request URL.
 * Setters fill in the user name, password, optional one-time password and second-factor type.
 * getLoginURL then URL-encodes them into a server-defined format string and, when the two-factor
 * flag is set, appends SECONDAUTHMODE and SECONDPASSWORD parameters. getTFAURL builds the
 * two-factor check URL from the user name and second-factor type.
 */
package com.calvodex.pmp.android.util;

import com.calvodex.pmp.R;

/**
 * Local Login class, where used to login if user select in First Factor authentication as Local User.
 *
 */
public class LocalLogin implements Authenticator {

	/**
	 * Sent as the first-factor type in every login URL and returned by getFirstFactorType,
	 * whatever the user entered.
	 */
	private static final String FIRST_FACTOR = "LOCAL";
	URLUtility urlUtility = URLUtility.INSTANCE;
	PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;

	String userName = null;
	String password = null;
	String oneTimePassword = null;
	String secondFactorType = null;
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
	public String getOneTimePassword() {
		return oneTimePassword;
	}

	@Override
	public void setOneTimePassword(String oneTimePassword) {
		// A non-null one-time password switches two-factor on. Passing null leaves the flag as it
		// was, so clearing it needs setTFAEnabled(false).
		if (oneTimePassword != null)
			isTwoFactorEnabled = true;
		this.oneTimePassword = oneTimePassword;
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
	public boolean isTFAEnabled() {
		return isTwoFactorEnabled;
	}

	@Override
	public void setTFAEnabled(boolean isTFAEnabled) {
		isTwoFactorEnabled = isTFAEnabled;
	}

	private String buildUrl() {
		
		// These locals shadow the fields. Each value is encoded before formatting so reserved
		// characters in a password cannot split or corrupt the query.
		String userName = urlUtility.encodeString(getUserName());
		String password = urlUtility.encodeString(getPassword());
		String firstFactorType = urlUtility.encodeString(FIRST_FACTOR);
		
		
		// The resource format string receives the user name, password and first-factor type in
		// that order.
		String url = String.format(pmpDelegate.getString(R.string.url_login_pmp),
						userName, password, firstFactorType);
		
		StringBuilder urlBuilder = new StringBuilder(url);
		
		// The second-factor pair is joined to the formatted URL with '&' only when the flag is
		// set.
		if(isTFAEnabled()) {
			urlBuilder.append("&");
			urlBuilder.append("SECONDAUTHMODE=");
			urlBuilder.append(urlUtility.encodeString(getSecondFactorType()));
			urlBuilder.append("&");
			urlBuilder.append("SECONDPASSWORD=");
			urlBuilder.append(urlUtility.encodeString(getOneTimePassword()));
		}
		
		return urlBuilder.toString();
	}
	
	@Override
	public String getFirstFactorType() {
		return FIRST_FACTOR;
	}
}
