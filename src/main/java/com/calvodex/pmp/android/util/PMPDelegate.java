/*
 * Application subclass that keeps the app's persisted settings and session state in one private
 * preference file, reading and writing every value through readWritePreference once its encryption
 * has been opened. onCreate registers the static instance, picks online or offline-login mode,
 * then calls loadPreference, which migrates old entries if needed and copies the stored values
 * into its own fields and into the PMPUtility, UserDetailsAndPermissions, MSPUtil and LoginUtil
 * singletons. The save and set methods write back to the file, and some also update a field here.
 * The clear methods remove server, user or general entries, and clearPreference reloads everything
 * afterwards.
 */
package com.calvodex.pmp.android.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.msp.MSPOrganization;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.zoho.authentication.util.AppAuthenticator;
import com.zoho.utils.encryption.ReadWriteSecurePreferences;

import java.io.File;
import java.util.Map;
import java.util.Properties;

public class PMPDelegate extends Application{

	/**
	 * Static handle to the running Application; it stays null until onCreate assigns it, so any
	 * code that reaches it earlier sees null.
	 */
	public static PMPDelegate dINSTANCE=null;
	String serverName      =null;
	String replicationServer=null;
	int    replicationPort  =0;
	/**
	 * Filled by loadPreference, which uses 7272 when no port has been stored.
	 */
	int serverPort;
	String userLang        =null;
	String versionName="";
	String baseLang        =null;
	String userName        =null;
	String userRole        =null;
	boolean isLoggedIn     =false;
	boolean isLocalPasswordSet     =false;
	int releaseCode=0;
	boolean isPersonalPassOfflineSet=false;
	private String userId        =null;
    private boolean isSettingToBeShown=false;
    private boolean isProductTourShown=false;
	private ReadWriteSecurePreferences readWritePreference;
	private SharedPreferences sharedPreferences;
	/**
	 * Theme index read from the "app_theme" key; 1 is used when nothing is stored and by
	 * resetUserPreference.
	 */
	int appTheme;
	
	public void onCreate()
    {
        super.onCreate();
        // The instance must be assigned before the next calls, because loadPreference opens the
        // preference file through dINSTANCE.
        dINSTANCE = this;
		AppAuthenticator.initialize(dINSTANCE);
		// The startup mode is chosen once here from the current network check: online when a
		// connection is present, offline login otherwise.
		PMPUtility.INSTANCE.setAppMode(PMPUtility.INSTANCE.checkNetworkConnection() ? Constants.ApplicationMode.ONLINE_MODE : Constants.ApplicationMode.OFFLINE_LOGIN);
		this.loadPreference();	
    }
	
	/**
	 * Opens the preference file and the encryption helper, then copies every stored value into
	 * memory. Later reads and writes through readWritePreference depend on openEncryption having
	 * run here first, so this must run before any other method of the class touches preferences.
	 * It also runs again at the end of clearPreference, so the defaults below are what every value
	 * falls back to after a clear.
	 */
	private void loadPreference(){
		sharedPreferences = dINSTANCE.getSharedPreferences("pmp_preference", MODE_PRIVATE);
		readWritePreference = ReadWriteSecurePreferences.INSTANCE;
		readWritePreference.openEncryption("PMPEncryptionKey");

		if (this.sharedPreferences != null) {
			// Migration has to finish before the reads below so that they see the entries in their
			// rewritten form.
			doPreferenceMigrationIfNeeded();
			this.releaseCode = readWritePreference.getInt(sharedPreferences, "releaseCode", 0);
			this.serverName= readWritePreference.getString(sharedPreferences,
					"server_name", null);
			this.serverPort = readWritePreference.getInt(sharedPreferences,
					"server_port", 7272);
			this.userName = readWritePreference.getString(sharedPreferences,
					"user_name", "");
			this.userId = readWritePreference.getString(sharedPreferences,
					"user_userid", null);
			this.isLocalPasswordSet = readWritePreference.getBoolean(sharedPreferences,
					"is_lp_avail", false);
			this.isLoggedIn = readWritePreference.getBoolean(sharedPreferences,
					"is_logged_in", false);
			this.userRole = readWritePreference.getString(sharedPreferences,
					"user_role", null);
			this.appTheme = readWritePreference.getInt(sharedPreferences,
					"app_theme", 1);
		    this.isSettingToBeShown= readWritePreference.getBoolean(sharedPreferences, "isSettingToBeShown",false);
			this.isPersonalPassOfflineSet = readWritePreference.getBoolean(sharedPreferences,
					"is_pp_offline_avail", false);
			this.versionName = readWritePreference.getString(sharedPreferences,
					"versionName", "");

			this.isProductTourShown = readWritePreference.getBoolean(sharedPreferences,
					"isProductTourShown", false);

			this.replicationPort = readWritePreference.getInt(sharedPreferences,
					"replication_server_port", 0);
			this.replicationServer = readWritePreference.getString(sharedPreferences,
					"replication_server_name", null);

			// The four timing values all default to 60000 when absent. clear_clipboard and
			// clipboard_timeout are separate keys, written by saveClipboardTimeout and
			// saveServerProperties respectively.
			PMPUtility.INSTANCE.keepAlivePeriod = readWritePreference.getInt(sharedPreferences,
					"keep_alive_period", 60000);
			PMPUtility.INSTANCE.clearClipboardTime = readWritePreference.getInt(sharedPreferences,
					"clear_clipboard", 60000);
			PMPUtility.INSTANCE.passwordDisplayTimeOut = readWritePreference.getInt(sharedPreferences,
					"password_display_timeout", 60000);
			PMPUtility.INSTANCE.clipBoardTimeOut = readWritePreference.getInt(sharedPreferences,
					"clipboard_timeout", 60000);
			PMPUtility.INSTANCE.isGlobalTreeNode = readWritePreference.getBoolean(sharedPreferences,
					"is_global_tree", false);
			PMPUtility.INSTANCE.licenseType = readWritePreference.getString(sharedPreferences,
					"license_type", "");
			PMPUtility.INSTANCE.passphraseStatus = readWritePreference.getString(sharedPreferences,
					"PERSONAL_PASSPHRASE_STATUS", null);
			PMPUtility.INSTANCE.setRequirePersonalPassphraseEveryTime(readWritePreference.getBoolean(
					sharedPreferences, "personalPassphraseEveryTimeRequired", false));
			// Runs after the clipboard timings above are loaded, so it sees the stored values
			// rather than the field defaults.
			PMPUtility.INSTANCE.clearClipBoard();

			PMPUtility.INSTANCE.setSwiftLoginPasswordError(readWritePreference.getBoolean(sharedPreferences,
					"errorInSwiftLoginPassword", false));
			PMPUtility.INSTANCE.setSwiftLoginPassphraseError(readWritePreference.getBoolean(sharedPreferences,
					"errorInSwiftLoginPassphrase", false));
			PMPUtility.INSTANCE.setPersonalSecretsUsedBefore(readWritePreference.getBoolean(sharedPreferences,
					"isPersonalSecretsUsedBefore", false));
			// Copies these three fields from this class rather than re-reading the file, so
			// UserDetailsAndPermissions matches the values just loaded.
			UserDetailsAndPermissions.INSTANCE.userName = this.userName;
			UserDetailsAndPermissions.INSTANCE.userId = this.userId;
			UserDetailsAndPermissions.INSTANCE.userRole = this.userRole;
			UserDetailsAndPermissions.INSTANCE.userFullName = readWritePreference.getString(sharedPreferences,
					"user_fullname", null);
			UserDetailsAndPermissions.INSTANCE.userLoginName = readWritePreference.getString(sharedPreferences,
					"user_login_name", null);
			UserDetailsAndPermissions.INSTANCE.userLanguage = readWritePreference.getString(sharedPreferences,
					"user_language", null);
			UserDetailsAndPermissions.INSTANCE.baseLanguage = readWritePreference.getString(sharedPreferences,
					"base_language", null);
			UserDetailsAndPermissions.INSTANCE.userMailId = readWritePreference.getString(sharedPreferences,
					"user_mailid", null);
			UserDetailsAndPermissions.INSTANCE.setOffLineCacheStatus(readWritePreference.getString(sharedPreferences,
					"is_offline_data_disabled", null));
			UserDetailsAndPermissions.INSTANCE.setPersonalTabStatus(readWritePreference.getString(sharedPreferences,
					"is_personal_tab_enabled", null));
			UserDetailsAndPermissions.INSTANCE.setPersonalPasswordOffLineCacheStatus(readWritePreference.getString(
					sharedPreferences, "is_personal_pass_offline_cache_enabled", null));
			UserDetailsAndPermissions.INSTANCE.setFingerprintAuthAccess(readWritePreference.getBoolean(
					sharedPreferences, "is_fingerprint_auth_access", false));
			UserDetailsAndPermissions.INSTANCE.setAutoLogonUser(readWritePreference.getBoolean(sharedPreferences,
					"isAutologonUser", false));
			UserDetailsAndPermissions.INSTANCE.setResourceGroupManager(readWritePreference.getBoolean(sharedPreferences,
					"isResourceGroupManager", false));
			UserDetailsAndPermissions.INSTANCE.setAccessControlAuthorizer(readWritePreference.getBoolean(
					sharedPreferences, "isAccessControlAuthorizer", false));
			// A fresh organization holding only the stored URL name, which is null if
			// saveDefaultOrg has never been called, becomes MSPUtil's default on each load.
			MSPOrganization defaultOrganization = new MSPOrganization();
			defaultOrganization.setOrgUrlName(
					readWritePreference.getString(sharedPreferences, "org_url_name", null));
			MSPUtil.INSTANCE.setDefaultOrganization(defaultOrganization);
			LoginUtil.INSTANCE.setIsMspEnabledServer(readWritePreference.getBoolean(sharedPreferences,
					"is_msp_enabled", false));
			LoginUtil.INSTANCE.setBuildVersion(
					readWritePreference.getInt(sharedPreferences, "build_version", 0));
		}
		
	}

	/**
	 * Uses the plain key "server_name" in the raw map from getAll as the trigger. When that key is
	 * present, the file is cleared and each entry is written back through readWritePreference
	 * according to its runtime type, after which all user data is cleared through PMPUtility. When
	 * the key is absent, nothing changes.
	 */
	private void doPreferenceMigrationIfNeeded() {
		Map<String, ?> oldPreferenceValue = this.sharedPreferences.getAll();
		if(oldPreferenceValue.containsKey("server_name")){
			// The loop below reads from the map obtained before this clear, so the old values
			// remain available while they are rewritten.
			this.sharedPreferences.edit().clear().commit();
			for (String preferenceKey : oldPreferenceValue.keySet()) {
				Object preferenceValue = oldPreferenceValue.get(preferenceKey);
				// Only the six types checked here are carried over; a value of any other type,
				// such as a string set, is not rewritten.
				if (preferenceValue instanceof String) {
					readWritePreference.putString(sharedPreferences, preferenceKey, (String) preferenceValue);
				} else if (preferenceValue instanceof Boolean) {
					readWritePreference.putBoolean(sharedPreferences, preferenceKey, (Boolean) preferenceValue);
				} else if (preferenceValue instanceof Float) {
					readWritePreference.putFloat(sharedPreferences, preferenceKey, (Float) preferenceValue);
				} else if (preferenceValue instanceof Long) {
					readWritePreference.putLong(sharedPreferences, preferenceKey, (Long) preferenceValue);
				} else if (preferenceValue instanceof Integer) {
					readWritePreference.putInt(sharedPreferences, preferenceKey, (Integer) preferenceValue);
				} else if (preferenceValue instanceof Double) {
					readWritePreference.putDouble(sharedPreferences, preferenceKey, (Double) preferenceValue);
				}
			}
			PMPUtility.INSTANCE.clearAllUserDataOnLogout();
		}
	}


	/**
	 * Clears the local-passphrase flag both in the file and in the in-memory field, so the two
	 * stay consistent.
	 */
	public void clearLocalPassPhrase(){
		readWritePreference.putBoolean(sharedPreferences, "is_lp_avail", false);
		isLocalPasswordSet = false;
	}

	public void clearOfflinePersonalPassPhrase(){
		readWritePreference.putBoolean(sharedPreferences, "is_pp_offline_avail", false);
		isPersonalPassOfflineSet = false;
	}


	/**
	 * A null or blank name, or a port of 0, is ignored, leaving both the field and the stored
	 * value as they were. Otherwise the field and the file are updated together.
	 */
	public void saveServerNameAndPort(String serverName,int port){
		if(serverName != null && !serverName.trim().equals("") && port != 0){
			if(this.serverName != null && this.serverName.equalsIgnoreCase(serverName))
			{
				if(port != this.serverPort) {
				}
			}
			this.serverName = serverName;
			this.serverPort = port;
			readWritePreference.putString(sharedPreferences, "server_name", serverName);
			readWritePreference.putInt(sharedPreferences, "server_port", port);
		}
	}

	/**
	 * Requires a non-blank name and port text. A port that does not parse becomes 0 while the name
	 * is still saved: "8443" stores 8443, and "abc" stores 0.
	 */
	public void saveReplicationServerNameAndPort(String serverName,String port){
		if(serverName != null && !serverName.trim().equals("") && port != null && !port.trim().equals("")){
			try{
				this.replicationPort = Integer.parseInt(port);
			}
			catch (NumberFormatException e){
				this.replicationPort = 0;
			}
				this.replicationServer = serverName;
			readWritePreference.putString(sharedPreferences, "replication_server_name", this.replicationServer);
			readWritePreference.putInt(sharedPreferences, "replication_server_port", this.replicationPort);
		}
	}

	/**
	 * Only writes to the file; the matching PMPUtility fields pick up these values on the next
	 * loadPreference.
	 */
	public void saveServerProperties(String lincense,int passwordDisplayTimout,int clearClipboardTimeout,boolean isGlobalTree){
		readWritePreference.putInt(sharedPreferences, "password_display_timeout", passwordDisplayTimout);
		readWritePreference.putInt(sharedPreferences, "clipboard_timeout", clearClipboardTimeout);
		readWritePreference.putBoolean(sharedPreferences, "is_global_tree", isGlobalTree);
		readWritePreference.putString(sharedPreferences, "license_type", lincense);
	}

	public void saveTermsAndConditionsData(String title, String message) {
		readWritePreference.putString(sharedPreferences, "TermsAndConditionsTitle", title);
		readWritePreference.putString(sharedPreferences, "TermsAndConditionsMessage", message);
	}

	public String getSavedTermsAndConditionsTitle() {
		return readWritePreference.getString(sharedPreferences, "TermsAndConditionsTitle", "");
	}

	public String getSavedTermsAndConditionsMessage() {
		return readWritePreference.getString(sharedPreferences, "TermsAndConditionsMessage", "");
	}

	
	/**
	 * Marks the session as logged in and stores the user fields from the login properties.
	 * user_name and user_login_name both come from USERLOGINNAME. The three status flags are
	 * stored as text that defaults to "false", while the fingerprint flag is stored as a boolean
	 * through Boolean.valueOf, so any text other than a case-insensitive "true" saves false.
	 * UserDetailsAndPermissions is not updated here and gets these values on the next
	 * loadPreference.
	 */
	public void saveLoginDetails(Properties loginDataProperties){
		String user_name=loginDataProperties.getProperty("USERLOGINNAME");
		String user_id =loginDataProperties.getProperty("USERID");
		if ((user_name != null && !user_name.equalsIgnoreCase(userName))
				|| user_id == null || !user_id.equalsIgnoreCase(userId)) {
		}
		this.userName = user_name;
		this.userId = user_id;
		this.isLoggedIn = true;
		readWritePreference.putString(sharedPreferences, "user_name", user_name);
		readWritePreference.putString(sharedPreferences, "user_login_name",
				loginDataProperties.getProperty("USERLOGINNAME"));
		readWritePreference.putString(sharedPreferences, "user_language",
				loginDataProperties.getProperty("USERLANGUAGE"));
		readWritePreference.putString(sharedPreferences, "user_fullname",
				loginDataProperties.getProperty("USERFULLNAME"));
		readWritePreference.putString(sharedPreferences, "user_mailid",
				loginDataProperties.getProperty("USEREMAILID"));
		readWritePreference.putString(sharedPreferences, "user_userid", user_id);
		readWritePreference.putString(sharedPreferences, "is_offline_data_disabled",
				loginDataProperties.getProperty("ISOFFLINECACHEDISABLED", "false"));//No I18N
		readWritePreference.putString(sharedPreferences, "is_personal_tab_enabled",
				loginDataProperties.getProperty("ISPERSONALTABENABLED", "false"));//No I18N
		readWritePreference.putString(sharedPreferences, "is_personal_pass_offline_cache_enabled",
				loginDataProperties.getProperty("ISPERSONALPASSOFFLINECACHEDISABLED", "false"));//No I18N
		readWritePreference.putBoolean(sharedPreferences, "is_logged_in", this.isLoggedIn);
		readWritePreference.putBoolean(sharedPreferences, "is_fingerprint_auth_access",
				Boolean.valueOf(loginDataProperties.getProperty("ISFINGERPRINTAUTHACCESS", "false")));//No I18N
	}
	
	/**
	 * Puts theme, clipboard and keep-alive timings, passphrase options and both swift-login
	 * records back to their defaults.
	 */
	private void resetUserPreference(){
		dINSTANCE.setAppTheme(1);
		PMPUtility.INSTANCE.setClipBoardTimePeriod(60000);
		PMPUtility.INSTANCE.setKeepAlivePeriod(60000);
		PMPUtility.INSTANCE.setRequirePersonalPassphraseEveryTime(false);
		PMPUtility.INSTANCE.setPersonalSecretsUsedBefore(false);
		PMPUtility.INSTANCE.deleteSwiftLoginDetailsForAppLogin();
		PMPUtility.INSTANCE.deleteSwiftLoginDetailsForPersonalPasswordLogin();
	}

	public void setBaseLanguage(String base){
		baseLang = base;
		readWritePreference.putString(sharedPreferences, "base_language", baseLang);
	}
	
	public void saveUserDetailPermission(){
		// The stored key has the opposite sense to the getter: when the offline cache is enabled,
		// "false" is written.
		readWritePreference.putString(sharedPreferences, "is_offline_data_disabled", String.valueOf(!UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()));
	}

	public void saveUserRole(String role){
		if(role != null){
			this.userRole = role;
			readWritePreference.putString(sharedPreferences, "user_role", this.userRole);
		}
	}

	/**
	 * Wipes the whole file but keeps the app version, release code, product-tour and privacy-popup
	 * flags and the version name. It reads these before clearing, writes them back, and then
	 * reloads so that every other field returns to its default. The releaseCode comes from the
	 * field rather than the file. Any flag not listed, such as the lock-dialog or hint flags, is
	 * lost.
	 */
	public void clearPreference(){
		isProductTourShown = readWritePreference.getBoolean(sharedPreferences, "isProductTourShown", false);
		boolean isPrivacyPopUpShown = readWritePreference.getBoolean(sharedPreferences, "IsPrivacyPopUpShown", false);
		int app_version = readWritePreference.getInt(sharedPreferences, "app_version", 1);
		String version_name = readWritePreference.getString(sharedPreferences, "versionName", "");
		this.sharedPreferences.edit().clear().commit();
		// Keeping app_version prevents checkAppUpdate from treating the clear as an update and
		// wiping local data again.
		readWritePreference.putInt(sharedPreferences, "app_version", app_version);
		readWritePreference.putInt(sharedPreferences, "releaseCode", this.releaseCode);
		readWritePreference.putBoolean(sharedPreferences, "isProductTourShown", isProductTourShown);
		readWritePreference.putBoolean(sharedPreferences, "IsPrivacyPopUpShown", isPrivacyPopUpShown);
		readWritePreference.putString(sharedPreferences, "versionName", version_name);
		this.loadPreference();
	}


	/**
	 * Joins the https scheme, the server name, a colon and the port. Before any server is saved,
	 * the name is null and appears as the text "null" with the default port 7272.
	 */
	public String getServerURL(){
		return "https://"+ this.serverName  + ":" + String.valueOf(this.serverPort);
	}

	/**
	 * Built the same way from the replication fields, which hold null and 0 until
	 * saveReplicationServerNameAndPort stores a value.
	 */
	public String getReplicationServerURL(){
		return "https://"+ this.replicationServer  + ":" + String.valueOf(this.replicationPort);
	}

	public String getSavedString(String key) {
		return readWritePreference.getString(sharedPreferences, key, null);
	}
	
	/**
	 * Reads its own key, which is separate from the "is_logged_in" flag that saveLoginDetails
	 * writes.
	 */
	public boolean isUserLoggedIn() {
		return readWritePreference.getBoolean(sharedPreferences, "isUserLoggedIn", false);
	}

	public void setUserLoggedIn(boolean isUserLoggedIn) {
		readWritePreference.putBoolean(sharedPreferences, "isUserLoggedIn", isUserLoggedIn);
	}

	/**
	 * Server data is removed before user data. Both calls delete the complete database, so that
	 * deletion happens twice.
	 */
	public void clearLocalData(){
		this.clearOldServerData();
		this.clearOldUserData();
	}
	
	/**
	 * Resets the two passphrase flags and the passphrase status in memory, deletes the database,
	 * and removes the per-user keys. Server settings, the theme and the UI flags are kept. The
	 * userName, userId and userRole fields keep their values until the next loadPreference.
	 */
	public void clearOldUserData(){
		this.isLocalPasswordSet = false;
		this.isPersonalPassOfflineSet = false;
		PMPUtility.INSTANCE.passphraseStatus = null;
		PMPUtility.INSTANCE.deleteCompleteDBData();
		readWritePreference.remove(sharedPreferences, "is_lp_avail");
		readWritePreference.remove(sharedPreferences, "user_name");
		readWritePreference.remove(sharedPreferences, "user_login_name");
		readWritePreference.remove(sharedPreferences, "user_fullname");
		readWritePreference.remove(sharedPreferences, "user_mailid");
		readWritePreference.remove(sharedPreferences, "user_userid");
		readWritePreference.remove(sharedPreferences, "user_role");
		readWritePreference.remove(sharedPreferences, "is_offline_data_disabled");
		readWritePreference.remove(sharedPreferences, "is_personal_tab_enabled");
		readWritePreference.remove(sharedPreferences, "is_personal_pass_offline_cache_enabled");
		readWritePreference.remove(sharedPreferences, "is_pp_offline_avail");
		readWritePreference.remove(sharedPreferences, "PERSONAL_PASSPHRASE_STATUS");
		readWritePreference.remove(sharedPreferences, "is_fingerprint_auth_access");
		readWritePreference.remove(sharedPreferences, "is_logged_in");
	}
	
	/**
	 * Removes the server address, the replication address and the server-provided properties. The
	 * serverName and serverPort fields are not reset here.
	 */
	public void clearOldServerData(){
		PMPUtility.INSTANCE.deleteCompleteDBData();
		readWritePreference.remove(sharedPreferences, "server_name");
		readWritePreference.remove(sharedPreferences, "server_port");
		readWritePreference.remove(sharedPreferences, "replication_server_name");
		readWritePreference.remove(sharedPreferences, "replication_server_port");
		readWritePreference.remove(sharedPreferences, "password_display_timeout");
		readWritePreference.remove(sharedPreferences, "clipboard_timeout");
		readWritePreference.remove(sharedPreferences, "is_global_tree");
		readWritePreference.remove(sharedPreferences, "license_type");
	}

	/**
	 * A database upgrade drops the local and offline personal passphrase flags, both in memory and
	 * in the file.
	 */
	public void ondbUpgrade(){
		this.clearLocalPassPhrase();
		this.clearOfflinePersonalPassPhrase();
	}

	public void setLocalPasswordStatus(boolean isLocalPassword){
		readWritePreference.putBoolean(sharedPreferences, "is_lp_avail", isLocalPassword);
		this.isLocalPasswordSet = isLocalPassword;
	}

	public void setPersonalPassphraseOfflineStatus(boolean status){
		readWritePreference.putBoolean(sharedPreferences, "is_pp_offline_avail", status);
		this.isPersonalPassOfflineSet = status;
	}

	/**
	 * Only writes the file; PMPUtility.passphraseStatus is refreshed from this key by
	 * loadPreference.
	 */
	public void setPersonalPassphraseStatus(String status){
		readWritePreference.putString(sharedPreferences, "PERSONAL_PASSPHRASE_STATUS",
				status);
	}

    public String getUserRole() {
        return userRole;
    }

    public void saveKeepAlivePeriod(int time){
		readWritePreference.putInt(sharedPreferences, "keep_alive_period", time);
	}

	public void saveClipboardTimeout(int time){
		readWritePreference.putInt(sharedPreferences, "clear_clipboard", time);
	}
	
	public void setAppHintStatus(boolean shown) {
		readWritePreference.putBoolean(sharedPreferences, "hint", shown);
	}
	
	public void setAppHintGridViewStatus(boolean shown) {
		readWritePreference.putBoolean(sharedPreferences, "hint_grid_view", shown);
	}
	
	public boolean getIsSettingsToBeShownShown() {
		return isSettingToBeShown;
	}

    /**
     * Updates the field and the file together, so the getter above reflects the change at once.
     */
    public void setIsSettingsToBeShownShown(boolean bool) {
		isSettingToBeShown=bool;
		readWritePreference.putBoolean(sharedPreferences, "isSettingToBeShown", bool);
    }
	
	public boolean isAppHintShown() {
		return readWritePreference.getBoolean(sharedPreferences, "hint", false);
	}
	
	public boolean isAppHintGridViewShown() {
		return readWritePreference.getBoolean(sharedPreferences, "hint_grid_view", false);
	}
	
	/**
	 * Updates the in-memory login name directly, but stores it under "app_user_name", which
	 * loadPreference does not read, so after a reload userLoginName comes from "user_login_name"
	 * instead. A null name is ignored.
	 */
	public void saveDisplayUserName(String username){
		if(username != null){
			UserDetailsAndPermissions.INSTANCE.userLoginName = username;
			readWritePreference.putString(sharedPreferences, "app_user_name", username);
		}
	}
	
	public void saveFirstFactor(String firstFactor){
		if(firstFactor != null) {
			readWritePreference.putString(sharedPreferences, "first_factor", firstFactor);
		}
	}
	
	public String getSavedFirstFactor() {
		return readWritePreference.getString(sharedPreferences, "first_factor", "");
	}

	/**
	 * Compares the stored app_version, which defaults to 1, with the installed versionCode. On a
	 * mismatch it clears local data and stores the new code, so a second call returns false. For
	 * example, stored 1 and installed 5 clears the data, stores 5 and returns true. If the package
	 * lookup fails, the exception is printed and false is returned.
	 */
	public boolean checkAppUpdate(){
		boolean isAppUpdated = false;
		try {
			PackageInfo packageInfo = PMPDelegate.dINSTANCE.getPackageManager().getPackageInfo(getPackageName(), 0);
			if(this.sharedPreferences != null) {
				int prevAppVersion = readWritePreference.getInt(sharedPreferences, "app_version", 1);
				if(prevAppVersion != packageInfo.versionCode) {
					onAppUpdate(packageInfo.versionCode);
					readWritePreference.putInt(sharedPreferences, "app_version", packageInfo.versionCode);
					isAppUpdated = true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isAppUpdated;
	}

	/**
	 * Persisted only; MSPUtil receives it as the default organization on the next loadPreference.
	 */
	public void saveDefaultOrg(String defaultOrgName){
		if(defaultOrgName != null) {
			readWritePreference.putString(sharedPreferences, "org_url_name", defaultOrgName);
		}
	}

	/**
	 * Clears both server and user data after a version change; the new version number is not used
	 * here.
	 */
	private void onAppUpdate(int newAppVersion){
		this.clearLocalData();
	}

	/**
	 * Stored for LoginUtil, which reads both values in loadPreference.
	 */
	public void saveMspDetail(boolean isEnabled, int buildVersion){
		readWritePreference.putBoolean(sharedPreferences, "is_msp_enabled", isEnabled);
		readWritePreference.putInt(sharedPreferences, "build_version", buildVersion);
	}

	/**
	 * Keeps the field in step with the file so that clearPreference can write it back after a
	 * clear.
	 */
	public void saveReleaseCode(int code){
		this.releaseCode = code;
		readWritePreference.putInt(sharedPreferences, "releaseCode", code);
	}
	
	public int getReleaseCode(){
		return releaseCode;
	}
	
	public int getAppTheme() {
		return appTheme;
	}

	public void setAppTheme(int appTheme) {
		this.appTheme = appTheme;
		readWritePreference.putInt(sharedPreferences, "app_theme", appTheme);
	}
	
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
		readWritePreference.putString(sharedPreferences, "versionName", versionName);
	}
	
    /**
     * The field is also re-read by clearPreference before the clear, so it survives that call.
     */
    public void setProductTourStatus(boolean isProductTourShown) {
		this.isProductTourShown = isProductTourShown;
		readWritePreference.putBoolean(sharedPreferences, "isProductTourShown", this.isProductTourShown);
	}
	
	public boolean isProductTourShown() {
		return isProductTourShown;
	}

	/**
	 * These setters only write to the file. Where loadPreference reads the same key, the in-memory
	 * singleton state changes only on the next load.
	 */
	public  void setRequirePersonalPassphraseEveryTime(boolean isRequired){
		readWritePreference.putBoolean(sharedPreferences, "personalPassphraseEveryTimeRequired",
				isRequired);
	}

	public void setSwiftLoginPasswordError(boolean isError){
		readWritePreference.putBoolean(sharedPreferences, "errorInSwiftLoginPassword",
				isError);
	}

	public void setSwiftLoginPassphraseError(boolean isError){
		readWritePreference.putBoolean(sharedPreferences, "errorInSwiftLoginPassphrase",
				isError);
	}

	public void setPersonalSecretsUsedBefore(boolean isPersonalSecretsUsedBefore){
		readWritePreference.putBoolean(sharedPreferences, "isPersonalSecretsUsedBefore",
				isPersonalSecretsUsedBefore);
	}

	public void setAutoLogonUser(boolean isAutologonUser){
		readWritePreference.putBoolean(sharedPreferences, "isAutologonUser",
				isAutologonUser);
	}

	public void setAccessControlAuthorizer(boolean isAccessControlAuthorizer){
		readWritePreference.putBoolean(sharedPreferences, "isAccessControlAuthorizer",
				isAccessControlAuthorizer);
	}

	public void setResourceGroupManager(boolean isResourceGroupManager){
		readWritePreference.putBoolean(sharedPreferences, "isResourceGroupManager",
				isResourceGroupManager);
	}

	/**
	 * There is no way to reset this flag to false short of clearPreference, which does not keep
	 * it.
	 */
	public void setLockDialogShown()
	{
		readWritePreference.putBoolean(sharedPreferences, "IsLockDialogShown", true);
	}

	public boolean isLockDialogShown()
	{
		return readWritePreference.getBoolean(sharedPreferences, "IsLockDialogShown", false);
	}

	public void setPrivacyPopUpShown(){
		readWritePreference.putBoolean(sharedPreferences, "IsPrivacyPopUpShown", true);
	}

	public boolean isPrivacyPopUpShown(){
		return readWritePreference.getBoolean(sharedPreferences, "IsPrivacyPopUpShown", false);
	}

	/**
	 * Starts from the app's private files directory.
	 */
	public void deleteFiles(){
		File baseDirectory = getApplicationContext().getFilesDir();
		deleteSubFiles(baseDirectory);
	}

	/**
	 * Recurses through the tree. listFiles returns null for a plain file, so only such entries are
	 * deleted, while directories are walked into and left in place.
	 */
	public void deleteSubFiles(File toBeDeletedFiles) {
		File[] filesToBeDeleted = toBeDeletedFiles.listFiles();
		if (filesToBeDeleted == null) {
			toBeDeletedFiles.delete();
		} else {
			for (File eachFile : filesToBeDeleted) {
				deleteSubFiles(eachFile);
			}
		}
	}

	public void clearBrowserCache()
	{
		// From Lollipop onward, cookies are removed with the asynchronous call, with no callback,
		// and then flushed to storage. Older versions go through CookieSyncManager instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		}
		else // for lower api version
		{
			CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(dINSTANCE);
			cookieSyncMngr.startSync();

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeExpiredCookie();
			cookieManager.removeSessionCookie();

			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}

		// A throwaway WebView is created only to clear the form data, the cache including its disk
		// files, and the history. Creating it needs a thread with a Looper, normally the main
		// thread.
		WebView webView = new WebView(dINSTANCE);
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearHistory();

		// Removes saved form entries and stored HTTP-auth and site credentials kept by the WebView
		// database.
		WebViewDatabase databaseService = WebViewDatabase.getInstance(dINSTANCE);
		databaseService.clearFormData();
		databaseService.clearHttpAuthUsernamePassword();
		databaseService.clearUsernamePassword();

		WebStorage.getInstance().deleteAllData();
	}

	/**
	 * The Boolean is unboxed when written, so a null argument throws a NullPointerException.
	 */
	public void setClearClipboardHistory(Boolean isEnabled) {
		readWritePreference.putBoolean(sharedPreferences, "IsClearClipboardHistoryEnabled", isEnabled);
	}

	public Boolean isClearClipboardHistory() {
		return readWritePreference.getBoolean(sharedPreferences, "IsClearClipboardHistoryEnabled",
				false);
	}
	
}
