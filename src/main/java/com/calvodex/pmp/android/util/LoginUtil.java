/*
 * Keeps the server's login configuration in shared fields and runs the login calls against it.
 * getAuthModeDetails fetches and parses the auth-mode settings, then stores the factor types,
 * domain choices, MSP build number and logo that the getters and checkLogin later read.
 * checkLogin's version- and MSP-dependent branches use values set there or through setBuildVersion
 * and setIsMspEnabledServer. getTFADetails records whether the user has two-factor enabled.
 * checkLogin saves the token, user details, organisation list and permissions. resetParameters
 * returns the cached state to defaults.
 */
package com.calvodex.pmp.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Login;
import com.calvodex.pmp.android.msp.MSPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to perform server related tasks such as
 * getAuthModeDetails
 * 
 */
public enum LoginUtil {
	INSTANCE;
	
	public String firstFactorType = null;
	public String base_language = null;
	public String secondFactorType = null;
	public String defaultDomain = null;
	public String termsAndConditionLable = null;
	public String termsAndConditonMessage = null;

	public boolean isTFAEnabledServer = false;
	public boolean isLocalAuthEnabled = false;
	public boolean isServerDetialsFetched = false;
	public boolean isTFAEnabledUser = false;
	
	/**
	 * Choices for the first-factor picker. This array is rebuilt when the server's first factor is
	 * not LOCAL and is otherwise left untouched, so it is null after a reset.
	 */
	String[] firstFactorArray = null;
	
	APIUtility apiUtility = APIUtility.INSTANCE;
	JSONUtility jsonUtility = JSONUtility.INSTANCE;
	PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
	PMPAlert pmpAlert = PMPAlert.INSTANCE;
	File cacheDir = null;
	
	Bitmap logo = null;
	int serverBuildVersion = 0;
	boolean isMspEnabled = false;
	String rebrandLogoName = null;

	/**
	 * Runs once, on first use of INSTANCE. The bundled drawable serves as the logo until a server
	 * logo is loaded.
	 */
	private LoginUtil() {
		cacheDir = pmpDelegate.getCacheDir();
		logo = BitmapFactory.decodeResource(pmpDelegate.getResources(), R.drawable.ic_pmp_logo1);
	}
	
	/**
	 * Returns null when the API gives no response. On a non-success status it still returns the
	 * parsed details after queuing an error dialog. If a JSONException occurs, the result is
	 * whatever was parsed before it, possibly null.
	 */
	public Properties getAuthModeDetails(String serverName, int serverPort, boolean allowTrustCertificateValidation) throws ResponseFailureException {
		String result = null;
		Properties details = null;

		try {

			result = apiUtility.getAuthModeDetails(serverName, MSPUtil.INSTANCE.getSelectedOrgUrlName(), serverPort, allowTrustCertificateValidation);
			if(result == null)
				return details;
			
			details = jsonUtility.parseAuthModeDetails(result);
			String status = details.getProperty("status");

			if (checkStatus(status)) {

				isServerDetialsFetched = true;
				// The response must contain ISSECONDFACTORENABLED, ISLOCALAUTHENABLED and
				// FIRSFACTOR, because their values are dereferenced without a null check.
				isTFAEnabledServer = details.getProperty("ISSECONDFACTORENABLED").equalsIgnoreCase("TRUE");
				isLocalAuthEnabled = details.getProperty("ISLOCALAUTHENABLED").equalsIgnoreCase("TRUE");
				firstFactorType = details.getProperty("FIRSFACTOR");

				//if user is not logged in save only first factor name. If user is logged in first factor name is already saved while logging.
				if (!pmpDelegate.isUserLoggedIn())
					pmpDelegate.saveFirstFactor(firstFactorType);
				
				base_language = details.getProperty("BASELANGUAGE");
				UserDetailsAndPermissions.INSTANCE.setBaseLang(base_language);
				defaultDomain = details.getProperty("DEFAULTDOMAIN");
				termsAndConditionLable = details.getProperty("BANNERLINK", null);
				termsAndConditonMessage = details.getProperty("BANNERMESSAGE", null);
				pmpDelegate.saveTermsAndConditionsData(termsAndConditionLable, termsAndConditonMessage);
				
				if (isTFAEnabledServer)
					secondFactorType = details.getProperty("SECONDFACTOR");

				// The picker choices depend on the first factor. LOCAL leaves no picker. AD or
				// AZUREAD take the domain list. Another type X becomes [local label, X] when local
				// auth is enabled, or [X] when it is not.
				if (!firstFactorType.equalsIgnoreCase("LOCAL")) {
					if (firstFactorType.equalsIgnoreCase("AD") || firstFactorType.equalsIgnoreCase("AZUREAD"))
						setDomainList(details.getProperty("DOMAINLIST"));
					else if (isLocalAuthEnabled) {
						firstFactorArray = new String[2];
						firstFactorArray[0] = pmpDelegate.getString(R.string.local_authentication);
						firstFactorArray[1] = firstFactorType;
					} else {
						firstFactorArray = new String[1];
						firstFactorArray[0] = firstFactorType;
					}
				}
				
				// Must run before loadPMPLogo, because it sets rebrandLogoName, which selects the
				// logo to download.
				setMspProperties(details);
				logo = loadPMPLogo(rebrandLogoName, serverName, serverPort);
				pmpDelegate.saveReplicationServerNameAndPort(details.getProperty("REPLICATIONSERVER"), details.getProperty("REPLICATIONPORT"));
				PMPUtility.INSTANCE.setAuthModeProperties(details);
			} else {
				isServerDetialsFetched = false;
				handleException(details.getProperty("response_message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return details;
	}

	/**
	 * A null or empty list still yields one entry, the local-authentication label, even when local
	 * auth is disabled. Otherwise the list is parsed as a JSON array of objects carrying
	 * DOMAINNAME. For example, two domains with local auth enabled give size 2, offset 1, and the
	 * result [local, d1, d2].
	 */
	private void setDomainList(String domainList) {
		try {
			JSONArray jsonArray;
			if (domainList == null || domainList.length() == 0) {
				firstFactorArray = new String[1];
				firstFactorArray[firstFactorArray.length-1] = pmpDelegate.getString(R.string.local_authentication);
			} else {
				jsonArray = new JSONArray(domainList);
				int size = jsonArray.length();
				// Local authentication takes the first slot only when it is enabled
				int offset = isLocalAuthEnabled ? 1 : 0;
				firstFactorArray = new String[size + offset];
				
				if (isLocalAuthEnabled)
					firstFactorArray[0] = pmpDelegate.getString(R.string.local_authentication);
				
				for (int i=0; i<size; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					firstFactorArray[i+offset] = jsonObject.getString("DOMAINNAME");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null authenticator, and otherwise the response status. isTFAEnabledUser
	 * changes only when the status is a success, and a failure shows the server message as a
	 * dialog.
	 */
	public String getTFADetails(Authenticator authenticator)
			throws ResponseFailureException {
		String result = null;
		String status = null;

		if (authenticator == null)
			return status;

		try {
			result = apiUtility.getTFADetails(authenticator);

			Properties tfaDetails = jsonUtility.parseTFADetails(result);
			status = tfaDetails.getProperty("status");

			if (checkStatus(status)) {
				// Getting the TFA properties
				isTFAEnabledUser = tfaDetails.getProperty("ISSECONDFACTORENABLED").equalsIgnoreCase("TRUE");
			} else
				handleException(tfaDetails.getProperty("response_message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/*
	 * Checks whether login successful or not, and role details
	 */
	public String checkLogin(Authenticator authenticator)throws ResponseFailureException {
		// Returns one of four results: "Success"; "Failed" when fewer than three property sets
		// come back; "resultNull" when there is no response; or null when JSON parsing throws. The
		// display name is saved before the request, so it is recorded even for a failed attempt.
		String status = null;
		try {
			pmpDelegate.saveDisplayUserName(authenticator.getUserName());
			// Prepare URL String and get the result from the server.
			String result =  apiUtility.getLoginDetails(authenticator);
			
			if(result != null) {
				ArrayList<Properties> propList = jsonUtility.parseLoginDetails(result);
				// Set 0 holds the auth token and set 1 holds the user details. A third set is
				// required but is not read here.
				if (propList.size() >= 3) {
					// Saving the auth token and the user details
					Properties authProp = propList.get(0);
					setAuthToken(authProp);
					Properties userDetails = propList.get(1);
					UserDetailsAndPermissions.INSTANCE.setLoginDetails(userDetails);
					// MSP servers from build 9700 send ORGLIST as a JSON array, and each element
					// is stored under its index as key ("0", "1", …). From 7000 to 9699 it is a
					// JSON object converted to properties. Below 7000, no org list is taken from
					// the response.
					if (serverBuildVersion >= 9700 && isMspEnabled) {
						UserDetailsAndPermissions.INSTANCE.setUserRole(propList.get(1).getProperty("USERROLE"));
						if(userDetails.getProperty("ORGLIST") != null) {
							JSONArray orglist = new JSONArray(userDetails.getProperty("ORGLIST"));
							Properties orgDetails = new Properties();
							for(int i=0;  i<orglist.length(); i++) {
								orgDetails.setProperty(String.valueOf(i),  orglist.getJSONObject(i).toString());
							}
							setOrgList(orgDetails);
						}
					} else if (serverBuildVersion >= 7000 && isMspEnabled) {
						UserDetailsAndPermissions.INSTANCE.setUserRole(propList.get(1).getProperty("ROLE"));
						JSONObject jsonObject = new JSONObject(userDetails.getProperty("ORGLIST"));
						Properties orgProperties = jsonUtility.convertJsonObjectToProperties(jsonObject);
						setOrgList(orgProperties);
					}

					// Servers without MSP get a mock organisation. Its argument is the string form
					// of the negated offline-cache flag.
					if(!isMspEnabled) {
						MSPUtil.INSTANCE.loadMockOrg(String.valueOf(!UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()));
						MSPUtil.INSTANCE.saveOrgList();
					}

					status = "Success";

					// From build 8700, a further request fetches role names. The authorizer and
					// auto-logon flags are set from that list, while resource-group manager is
					// always set to true here.
					if (serverBuildVersion >= 8700) {
						String userRoleDetails = apiUtility.getUserRoleDetails();
						ArrayList<String> userList = jsonUtility.parseUserRoles(userRoleDetails);

						if(userList.contains("AccessControl_Authorize"))
							UserDetailsAndPermissions.INSTANCE.setAccessControlAuthorizer(true);
						else
							UserDetailsAndPermissions.INSTANCE.setAccessControlAuthorizer(false);

						UserDetailsAndPermissions.INSTANCE.setResourceGroupManager(true);

						if(userList.contains("AutoLogon"))
							UserDetailsAndPermissions.INSTANCE.setAutoLogonUser(true);
						else
							UserDetailsAndPermissions.INSTANCE.setAutoLogonUser(false);
					}
				} else {
					status = "Failed";
				}
			} else {
				status = "resultNull";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return status;
	}
	
	/**
	 * A null set leaves any earlier token in place.
	 */
	private void setAuthToken(Properties props) {
		if(props != null) {
			PMPUtility.INSTANCE.authToken = props.getProperty("AUTHKEY");
		}
		return;
	}

	public String[] getFirstFactorArray() {
		return firstFactorArray;
	}

	/**
	 * The comparison ignores case, and a null status counts as failure.
	 */
	public boolean checkStatus(String status) {
		return status != null && status.equalsIgnoreCase("Success") ? true : false;
	}

	/**
	 * The dialog is posted through runOnUiThread, so the method can be called from worker threads.
	 * Nothing is shown when Login has no current instance.
	 */
	public void handleException(final String title, final String exceptionMessage) {
		final Activity activity = getCurrentActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pmpAlert.showDialog(activity, title, exceptionMessage);
				}
			});
		}
	}
	
	public void handleException(String result) {
		handleException(pmpDelegate.getString(R.string.error), result);
	}
	
	/**
	 * Compares against the first factor saved by getAuthModeDetails, which saves it only while no
	 * user is logged in.
	 */
	public boolean isLocalAuthAlone() {
		return "Local".equalsIgnoreCase(pmpDelegate.getSavedFirstFactor());
	}
	
	public boolean isLocalPasswordAvailable() {
		return pmpDelegate.isLocalPasswordSet;
	}
	
	/**
	 * Stores the password only when it is non-empty and the offline organisation cache is enabled.
	 * The password is hashed, then encrypted, and the salt is stored alongside it unchanged.
	 */
	public void saveLocalPassword(String pwd, String salt) {
		if(pwd != null && !"".equalsIgnoreCase(pwd) && UserDetailsAndPermissions.INSTANCE.isOffLineOrganizationCacheEnabled) {
			Encryptor encryptor = Encryptor.INSTANCE;
			DBUtility.INSTANCE.saveLocalPassword(encryptor.encrypt(encryptor.getHashValue(pwd)), salt);
			pmpDelegate.setLocalPasswordStatus(true);
		}
	}

	public String getSavedLocalPassword() {
		return DBUtility.INSTANCE.getLocalPassword();
	}
	
	private Activity getCurrentActivity() {
		Activity activity = Login.getInstance();
		return activity;
	}

	public String getServerName() {
		return pmpDelegate.serverName;
	}
	
	public int getServerPort() {
		return pmpDelegate.serverPort;
	}
	
	public String getUserName() {
		return pmpDelegate.userName;
	}
	
	public boolean isServerDetailsFetched() {
		return isServerDetialsFetched;
	}

	private Bitmap loadPMPLogo(String rebrandLogoName, String serverName, int serverPort) {
		return apiUtility.getLogo(rebrandLogoName, serverName, serverPort);
	}
	
	public Bitmap getAppLogo() {
		return logo;
	}
	
	/**
	 * With server two-factor on and PHONE_AUTH as the second factor, no typed code is needed.
	 * Otherwise the answer is the user flag set by getTFADetails.
	 */
	public boolean isOneTimePasswordNeedForTFA() {
		
		if(isTFAEnabledServer && "PHONE_AUTH".equalsIgnoreCase(secondFactorType))
			return false;
		
		return isTFAEnabledUser;
	}

	/**
	 * Unknown or null types fall back to the one-time-password hint. RSA_AUTH and
	 * EMAILPASSWORD_AUTH are matched case-sensitively, while the other types ignore case.
	 */
	public int getTFAHintText() {
		int hintText = R.string.one_time_password;
		if ("RSA_AUTH".equals(secondFactorType))
			hintText = R.string.rsa_passcode_hint;
		else if ("EMAILPASSWORD_AUTH".equals(secondFactorType))
			hintText = R.string.one_time_password;
		else if ("GOOGLE_AUTH".equalsIgnoreCase(secondFactorType))
			hintText = R.string.google_auth_one_time_password_hint;
		else if ("VASCO_AUTH".equalsIgnoreCase(secondFactorType))
			hintText = R.string.radius_one_time_password_hint;
		else if("PHONE_AUTH".equalsIgnoreCase(secondFactorType))
			hintText = R.string.phone_auth_enabled;

		return hintText;
	}
	
	/**
	 * Missing keys default to build 0, MSP off and a bundled logo name. An unparsable BUILDNUMBER
	 * throws before any field changes, so the earlier values stay and saveMspDetail is skipped.
	 */
	private void setMspProperties(Properties authModeProperties) {
		try {
			serverBuildVersion = Integer.parseInt(authModeProperties.getProperty("BUILDNUMBER", "0"));
			this.isMspEnabled = Boolean.parseBoolean(authModeProperties.getProperty("MSPENABLED", "false"));
			this.rebrandLogoName = authModeProperties.getProperty("REBRANDLOGONAME", "ps_logo_m.png");
			pmpDelegate.saveMspDetail(isMspEnabled, serverBuildVersion);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public void setOrgList(Properties properties) throws JSONException {
		if(properties != null)
			MSPUtil.INSTANCE.setOrgList(properties);
	}
	
	public void saveOrgList() {
		MSPUtil.INSTANCE.saveOrgList();
	}
	
	public boolean isMspEnabledServer() {
		return isMspEnabled;
	}
	
	public void setIsMspEnabledServer(boolean isMspEnabledServer) {
		this.isMspEnabled = isMspEnabledServer;
	}
	
	public int getBuildVersion() {
		return serverBuildVersion;
	}
	
	public void setBuildVersion(int buildVersion) {
		serverBuildVersion = buildVersion;
	}
	
	/**
	 * The logo becomes null rather than the bundled drawable, so getAppLogo returns null until
	 * getAuthModeDetails runs again.
	 */
	public void resetParameters() {
		
		firstFactorType = null;
		base_language = null;
		secondFactorType = null;
		defaultDomain = null;
		termsAndConditionLable = null;
		termsAndConditonMessage = null;

		isTFAEnabledServer = false;
		isLocalAuthEnabled = false;
		isServerDetialsFetched = false;
		isTFAEnabledUser = false;
		
		firstFactorArray = null;

		cacheDir = null;
		logo = null;
		serverBuildVersion = 0;
		isMspEnabled = false;
		rebrandLogoName = null;
	}
}
