/*
 * Keeps the signed-in user's profile and permission flags in one shared enum instance for the
 * whole app. setLoginDetails fills most fields from the login Properties and then persists the
 * whole set through PMPDelegate. The role, the base language and the auto-logon, access-control
 * and resource-group flags are set separately and are also persisted. Cache flags arrive as
 * "disabled" values and are stored negated. Some checks combine the stored state with the license
 * type or the server build version.
 */
package com.calvodex.pmp.android.util;

import java.util.Locale;
import java.util.Properties;

public enum UserDetailsAndPermissions {
    INSTANCE;
    /**
     * Filled from USERLOGINNAME by setLoginDetails.
     */
    public String userName;
    public String userMailId = null;
    public String userLanguage = null;
    public String baseLanguage = null;
    public String userFullName = null;
    public String userLoginName = null;
    public String userId = null;
    public String userRole = null;
    public String authToken = null;
    boolean isOffLineOrganizationCacheEnabled = false;
    boolean isPersonalTabEnabled = false;
    boolean isPersonalPassOfflineCacheEnabled = false;
    boolean isFingerprintAuthAccess = false;
    boolean isAutoLogonUser;
    boolean isAccessControlAuthorizer;
    boolean isResourceGroupManager;

    public void setLoginDetails(Properties secField) {
        // A null Properties leaves every field as it was and saves nothing.
        if (secField != null) {
            userName = secField.getProperty("USERLOGINNAME");
            userMailId = secField.getProperty("USEREMAILID");
            userId = secField.getProperty("USERID");
            userFullName = secField.getProperty("USERFULLNAME");
            userMailId = secField.getProperty("USEREMAILID");
            userLanguage = secField.getProperty("USERLANGUAGE");
            // Missing flags default to "false", so both offline caches end up enabled while the
            // personal tab and fingerprint access stay off.
            setOffLineCacheStatus(secField.getProperty("ISOFFLINECACHEDISABLED", "false"));
            setPersonalTabStatus(secField.getProperty("ISPERSONALTABENABLED", "false"));
            setPersonalPasswordOffLineCacheStatus(secField.getProperty("ISPERSONALPASSOFFLINECACHEDISABLED",
                                                                       "false"));
            setFingerprintAuthAccess(secField.getProperty("ISFINGERPRINTAUTHACCESS", "false"));
            // The Properties are persisted only after the fields are updated.
            PMPDelegate.dINSTANCE.saveLoginDetails(secField);
        }
    }

    public void setBaseLang(String baseLang) {
        this.baseLanguage = baseLang;
        PMPDelegate.dINSTANCE.setBaseLanguage(baseLang);
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String role) {
        // A null role is ignored, so the previous role is kept and not saved again.
        if (role != null) {
            this.userRole = role;
            PMPDelegate.dINSTANCE.saveUserRole(userRole);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMailId() {
        return userMailId;
    }

    public String getUserLanguage() {

        // Falls back to the device locale's language code when the server sent none.
        return userLanguage == null ? Locale.getDefault().getLanguage() : userLanguage;
    }

    public String getBaseLanguage() {
        return baseLanguage;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public boolean isOfflineCacheEnabled() {
        return isOffLineOrganizationCacheEnabled;
    }

    // The server sends a "disabled" flag, so the stored value is its negation.
    public void setOffLineCacheStatus(String status) {
        // parseBoolean ignores case, so "TRUE" means disabled and stores false; any other value,
        // including null, stores true.
        this.isOffLineOrganizationCacheEnabled = Boolean.parseBoolean(status);
        isOffLineOrganizationCacheEnabled = !isOffLineOrganizationCacheEnabled;
    }

    public boolean isAllowedToViewPasswordRequestList() {
        // True only for these exact role names and never under a STANDARD license; a null role
        // gives false.
        return ("Administrator".equals(userRole)
                || "Password Administrator".equals(userRole))
               && !"STANDARD".equals(PMPUtility.INSTANCE.getLicenseType());
    }

    public boolean isPersonalTabEnabled() {
        boolean result = false;
        // On builds below the threshold the tab stays hidden, whatever the server flag says.
        if (isLatestBuild()) {
            result = isPersonalTabEnabled;
        }
        return result;
    }

    public void setPersonalTabStatus(String status) {
        this.isPersonalTabEnabled = Boolean.parseBoolean(status);
    }

    public void setPersonalPasswordOffLineCacheStatus(String status) {
        // Same negation as the organization cache.
        this.isPersonalPassOfflineCacheEnabled = Boolean.parseBoolean(status);
        isPersonalPassOfflineCacheEnabled = !isPersonalPassOfflineCacheEnabled;
    }

    public boolean isPersonalPasswordOfflineCacheEnabled() {
        return isPersonalPassOfflineCacheEnabled;
    }

    private boolean isLatestBuild() {
        boolean result = false;
        int buildVersion = LoginUtil.INSTANCE.getBuildVersion();
        // Build versions of 8402 and above count as latest.
        if (buildVersion >= 8402) {
            result = true;
        }
        return result;
    }

    public boolean isFingerprintAuthAccess() {
        return isFingerprintAuthAccess;
    }

    public void setFingerprintAuthAccess(String isFingerprintAuthAccess) {
        // Boolean.valueOf treats only "true", in any case, as true; null gives false.
        setFingerprintAuthAccess(Boolean.valueOf(isFingerprintAuthAccess));
    }

    public void setFingerprintAuthAccess(boolean isFingerprintAuthAccess) {
        this.isFingerprintAuthAccess = isFingerprintAuthAccess;

        // Turning access off also deletes the stored login details used for app login.
        if (!this.isFingerprintAuthAccess) {
            PMPUtility.INSTANCE.deleteSwiftLoginDetailsForAppLogin();
        }
    }

    public boolean isAutoLogonUser() {
        return isAutoLogonUser;
    }

    public void setAutoLogonUser(boolean isAutoLogonUser) {
        this.isAutoLogonUser = isAutoLogonUser;
        // This setter and the two below update the field and persist the same value through
        // PMPDelegate.
        PMPDelegate.dINSTANCE.setAutoLogonUser(isAutoLogonUser);
    }

    public boolean isAccessControlAuthorizer() {
        return isAccessControlAuthorizer;
    }

    public void setAccessControlAuthorizer(boolean accessControlAuthorizer) {
        isAccessControlAuthorizer = accessControlAuthorizer;
        PMPDelegate.dINSTANCE.setAccessControlAuthorizer(isAccessControlAuthorizer);
    }

    public boolean isResourceGroupManager() {
        return isResourceGroupManager;
    }

    public void setResourceGroupManager(boolean resourceGroupManager) {
        isResourceGroupManager = resourceGroupManager;
        PMPDelegate.dINSTANCE.setResourceGroupManager(isResourceGroupManager);
    }
}
