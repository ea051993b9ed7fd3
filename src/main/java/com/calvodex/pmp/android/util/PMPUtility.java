/*
 * Keeps the app's shared session state and most server-to-database flows in one enum singleton.
 * Most fetch methods follow the same pattern: call APIUtility for a raw response, parse it with
 * JSONUtility, and write the result through DBUtility or a ContentResolver, so screens then read
 * it back through the cursor and loader accessors. A ResponseFailureException goes through
 * handleException. Session-ending server messages there wipe local data and reopen Login; other
 * messages are either shown as an alert or rethrown to the caller, depending on the method.
 * Logout, org cache clearing, bulk download tracking, clipboard handling, locale-specific string
 * lookup and theme colour choice all read and write the same public fields. None of these fields
 * carries any synchronization.
 */
package com.calvodex.pmp.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Login;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.persistance.DBContract;
import com.calvodex.pmp.android.persistance.DBHelper;
import com.calvodex.pmp.android.persistance.DatabaseProvider;
import com.calvodex.pmp.android.service.BulkDownloadService;
import com.calvodex.pmp.android.tasks.OfflineAuditTask;
import com.zoho.authentication.util.AppAuthenticator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;

/**
 * INSTANCE is the only constant, so every caller reaches the same fields through
 * PMPUtility.INSTANCE and the state lasts as long as the process.
 */
public enum PMPUtility {

    INSTANCE;

    private static final int LOGIN_LIMIT = 25;
    /**
     * Auth token used for API authentication.
     */
    public String authToken = null;
    /** Session timeout value, Default is set to 0 sec */
    public int sessionTimeout = 0;
    /** Password display timeout value, Default is set to 0 sec */
    public int passwordDisplayTimeOut = 0;
    /** Clip board timeout value, Default is set to 0 sec */
    public int clipBoardTimeOut = 0;
    /**
     * Keep-alive interval in milliseconds; 60000 is one minute. setKeepAlivePeriod changes it here
     * and also persists it through the delegate.
     */
    public int keepAlivePeriod = 60000;
    /**
     * Delay in milliseconds before a copied personal password is wiped from the clipboard; 60 *
     * 1000 gives 60 seconds. A value of 0 means personalPassCopyToClipBoard schedules no wipe at
     * all.
     */
    public int clearClipboardTime = 60 * 1000;
    /**
     * Group ids whose bulk download was started through startBulkDownloadService and not yet
     * removed. isDownloadingResources and removeDownloads both check this list.
     */
    public ArrayList<String> bulkDownloads = new ArrayList<String>();
    /**
     * Personal category ids with a running bulk download; startBulkDownloadService fills this list
     * when the org id is "-1".
     */
    public ArrayList<String> bulkPersonalDownloads = new ArrayList<String>();
    /**
     * Set only by connectReplicationServer. setServerNameAndPort and disconnectReplicationServer
     * clear it. It matters only when a caller also passes isAutoReconnect as true.
     */
    public boolean connectedViaReplicationServer = false;
    /**
     * Download percentage per enterprise group id. getProgress returns -1 for an id that was never
     * added here.
     */
    public HashMap<String, Integer> progress = new HashMap<String, Integer>();
    public HashMap<String, Integer> personalAccountProgress = new HashMap<String, Integer>();
    /**
     * Raw status string from the server's personal passphrase check. A null value counts as "not
     * set" in isPersonalPassphraseNotSetInWebClient and as "needed" in
     * isPersonalPassphraseNotNeeded.
     */
    public String passphraseStatus = null;
    /**
     * Kept equal to "the in-memory passphrase is non-empty" by setLocalPersonalPassphrase.
     * savePersonalPassphrase and startLoginActivity also write it directly.
     */
    public boolean isPersonalPassCurrentSessionSet = false;
    public boolean isLoggedIn = false;
    String currentLang;
    /**
     * Login password held in memory only. Logout and startLoginActivity overwrite it with an empty
     * string.
     */
    private String userLoginPassword;
    /**
     * The two swift-login error flags are written only through their setters, which also persist
     * them to the delegate; getSwiftLoginError reads both together.
     */
    private boolean swiftLoginPasswordError, swiftLoginPassphraseError, isUsingPersonalSecretsUsedBefore;
    /**
     * Cached references to the other singletons, so calls below can skip the INSTANCE lookup.
     */
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
    APIUtility apiUtility = APIUtility.INSTANCE;
    DBUtility dbUtility = DBUtility.INSTANCE;
    JSONUtility jsonUtility = JSONUtility.INSTANCE;
    //Storing PMP license type
    String licenseType = null;
    /**
     * Filled from the GLOBALTREE server property and passed to the sub-group API call in
     * getSubGroups.
     */
    boolean isGlobalTreeNode = false;
    /**
     * Starts in online mode. clearUserDataOnLogout resets it to ONLINE_MODE, and each offline
     * variant disables the network calls gated by checkAppModeAndNetworkStatus.
     */
    private Constants.ApplicationMode appMode = Constants.ApplicationMode.ONLINE_MODE;
    /**
     * Typeface cache keyed by asset file name, so each font asset is loaded from disk only once
     * per process.
     */
    private HashMap<String, Typeface> fonts = new HashMap<>();
    /**
     * Personal passphrase in plain text, kept for the current session only; it is never written to
     * the database from here.
     */
    private String personalPassphrase = null;
    private String previousServerName = "", previousPortNumber = "";
    /**
     * Mirrors the preference stored by the delegate; setRequirePersonalPassphraseEveryTime updates
     * both copies together.
     */
    private boolean isRequirePersonalPassphraseEveryTime = false;

    /*Check for the network connectivity and return the network connection status.*/
    public boolean checkNetworkConnection() {
        boolean isWifiConnected = false;
        boolean isMobileConnected = false;
        ConnectivityManager cm = (ConnectivityManager) PMPDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // Every interface the ConnectivityManager reports is scanned, and only type names WIFI and
        // MOBILE (compared ignoring case) count. A connected interface of any other type, such as
        // ethernet, still gives false.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected())
                    isWifiConnected = true;
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected())
                    isMobileConnected = true;
            }
        }
        return isWifiConnected || isMobileConnected;
    }

    public void setColorSchemeForSwipeRefreshList(SwipeRefreshLayout swipeRefreshLayout) {

        // The spinner cycles through these four colour resources in order while a refresh is
        // running.
        swipeRefreshLayout.setColorSchemeResources(
                R.color.refresh_color1, R.color.refresh_color2, R.color.refresh_color3, R.color.refresh_color4);

    }

    public boolean checkAppModeAndNetworkStatus() {

        // Returns true only when the mode is none of the three offline variants and a WIFI or
        // MOBILE network is connected. Because the mode test comes first, the network is never
        // queried while the app is offline.
        return appMode != Constants.ApplicationMode.OFFLINE_MODE && appMode != Constants.ApplicationMode.OFFLINE_LOGIN && appMode != Constants.ApplicationMode.OFFLINE_NETWORK_MODE && checkNetworkConnection();

    }

    public void deleteOfflineCache() {

        // With offline caching on, only the organisations collected by
        // getOrgDetailsForOfflineCache have their rows removed. With caching off, every table and
        // the cache directory are wiped.
        if (UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()) {

            ArrayList<String> offlineCacheDisabledOrg = getOrgDetailsForOfflineCache();

            clearOrgOfflineDisabledData(offlineCacheDisabledOrg);

        } else {

            deleteCompleteDBData();

        }


    }

    /*Delete the enterprise offline data*/
    public void clearEnterpriseOfflineData() {

        // Every organisation id in the organization table is collected, so this clears the
        // enterprise rows of all orgs. Unlike clearOrgOfflineDisabledData, the password table is
        // not in this list.
        ArrayList<String> orgToDelete = getOrgDetailsToClearEnterpriseOfflineData();

        ContentResolver resolver = PMPDelegate.dINSTANCE.getContentResolver();

        // An empty organization table means no delete is issued at all.
        if (orgToDelete != null && orgToDelete.size() > 0) {

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_URI, "rt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_GROUPS_URI, "rgt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_MAPPER_URI, "rmt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.ACCOUNTS_URI, "at_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.ACCOUNTS_CUSTOM_FIELD_URI, "act_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_CUSTOM_FIELD_URI, "rct_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.APPROVED_REJECTED_PASSWORD_REQUEST_URI, "art_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.PENDING_PASSWORD_REQUEST_URI, "prt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.SYNCED_RESOURCE_GROUPS_URI, "org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.GROUP_RESOURCE_COUNT_URI, "grct_org_id");

        }

    }

    public void deletePersonalOfflineCache() {

        // Personal data is removed only when the personal offline cache is disabled; otherwise it
        // stays on the device for offline use.
        if (!UserDetailsAndPermissions.INSTANCE.isPersonalPasswordOfflineCacheEnabled()) {
            deletePersonalDBData();
        }

    }

    /*Check if already logged in*/
    public boolean isAlreadyLoggedIn() {
        // Reads the delegate's login flag, not the isLoggedIn field of this enum; the two are set
        // in different places.
        return pmpDelegate.isLoggedIn;
    }

    /*Get the server name*/
    public String getServerName(boolean isAutoReconnect) {

        // The replication host is used only when both the replication flag and isAutoReconnect are
        // true. For example, flag true with isAutoReconnect false still returns the primary
        // serverName.
        return connectedViaReplicationServer && isAutoReconnect ? pmpDelegate.replicationServer : pmpDelegate.serverName;

    }

    /*Get the server port*/
    public int getServerPort(boolean isAutoReconnect) {

        return connectedViaReplicationServer && isAutoReconnect ? pmpDelegate.replicationPort : pmpDelegate.serverPort;

    }

    /*Get the server name*/
    public String getServerName() {
        return pmpDelegate.serverName;
    }

    /*Get the server port*/
    public int getServerPort() {
        return pmpDelegate.serverPort;
    }

    /*Set the server name and port*/
    public void setServerNameAndPort(String serverName, String port) {

        // A null name or port leaves both the stored server and the replication flag untouched.
        if (serverName == null || port == null)
            return;

        // Choosing a server explicitly drops any replication connection. A non-numeric port such
        // as "abc" makes Integer.parseInt throw NumberFormatException to the caller after the flag
        // is already cleared.
        connectedViaReplicationServer = false;
        pmpDelegate.saveServerNameAndPort(serverName, Integer.parseInt(port));

    }

    /*Check for the task status*/
    public boolean checkStatus(String status) {
        // Server status words are compared ignoring case, so "SUCCESS" and "success" both pass;
        // null gives false.
        return (status != null && status.equalsIgnoreCase("Success"));
    }

    /*Get the current visible activity*/
    public Activity getCurrentActivity() {

        // Login's instance takes priority over SliderBaseActivity. When neither has a live
        // instance the result is null, and the alert helpers then show nothing.
        Activity activity = Login.getInstance();

        if (activity == null)
            activity = SliderBaseActivity.getInstance();

        return activity;

    }

    /*Get Type face for using custom fonts*/
    public Typeface getTypeFace(String fontName) {

        // Typeface.createFromAsset runs only on a cache miss; later calls with the same name
        // return the same Typeface object.
        Typeface font = fonts.get(fontName);
        if (font == null) {
            font = Typeface.createFromAsset(PMPDelegate.dINSTANCE.getAssets(), fontName);
            fonts.put(fontName, font);
        }
        return font;
    }

    /*Parse server properties.*/
    public void setAuthModeProperties(Properties properties) {

        try {

            // Server timeouts arrive in seconds and are stored in milliseconds; for example
            // SESSIONTIMEOUT "300" becomes 300000.
            sessionTimeout = jsonUtility.getInteger(properties.getProperty("SESSIONTIMEOUT")) * 1000;
            passwordDisplayTimeOut = jsonUtility.getInteger(properties.getProperty("PASSWORDDISPLAYTIMEOUT")) * 1000;
            clipBoardTimeOut = jsonUtility.getInteger(properties.getProperty("CLIPBOARDTIMEOUT")) * 1000;
            // A missing GLOBALTREE property makes getProperty return null, so equalsIgnoreCase
            // throws. The catch then skips saveServerProperties, while the timeouts set just above
            // keep their new values.
            isGlobalTreeNode = properties.getProperty("GLOBALTREE").equalsIgnoreCase("true");
            // A missing LICENSETYPE becomes an empty string rather than null.
            licenseType = properties.getProperty("LICENSETYPE", "");

            // Only the license type, password and clipboard timeouts and the tree flag are
            // persisted; sessionTimeout stays in memory only.
            pmpDelegate.saveServerProperties(licenseType, passwordDisplayTimeOut, clipBoardTimeOut, isGlobalTreeNode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Show alert message irrespective of the screen visible*/
    public void showAlertMessage(final String title, final String exceptionMessage, final View.OnClickListener onClickListener) {

        // The alert is posted to the activity's UI thread, so this can be called from background
        // tasks. With no current activity it does nothing.
        final Activity activity = getCurrentActivity();

        if (activity != null) {

            try {

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The same listener is passed on to the dialog, so callers can react when
                        // the user dismisses it.
                        PMPAlert.INSTANCE.showErrorMessage(activity, title, exceptionMessage, onClickListener);

                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /*Handle exception and display corresponding alert message*/
    public boolean handleException(String title, String message, boolean isAlertNeeded) {

        return handleException(title, message, isAlertNeeded, null);

    }

    /*Handle exception and display corresponding alert message*/
    public boolean handleException(String title, String message, boolean isAlertNeeded, View.OnClickListener onClickListener) {

        boolean handled = false;

        // The server message text itself identifies a revoked API key; the comparison ignores case
        // but must otherwise match exactly.
        if ("API key received is not associated to any user. Authentication failed.".equalsIgnoreCase(message)) {

            if (getCurrentActivity() != null) {

                // Local user data is wiped before Login is opened, so the new screen starts
                // without cached session state.
                clearAllUserDataOnLogout();

                Intent intent = new Intent(getCurrentActivity(), Login.class);

                // CLEAR_TOP together with NEW_TASK removes the activities above Login, so the back
                // button cannot return to the logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                // Login reads these three extras to show why the user was logged out.
                intent.putExtra("show_alert", true);

                intent.putExtra("show_alert_title", pmpDelegate.getString(R.string.ticket_expired));

                intent.putExtra("show_alert_msg", pmpDelegate.getString(R.string.ticket_expired_please_login_again));

                getCurrentActivity().startActivity(intent);

            }


        } else if ("User is not allowed to access from mobile app. Contact administrator".equalsIgnoreCase(message)) {

            if (getCurrentActivity() != null) {

                clearAllUserDataOnLogout();

                Intent intent = new Intent(getCurrentActivity(), Login.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("show_alert", true);

                intent.putExtra("show_alert_title", pmpDelegate.getString(R.string.error_title));

                // For a blocked mobile user the server's own text is shown as the alert body.
                intent.putExtra("show_alert_msg", message);

                getCurrentActivity().startActivity(intent);

            }

        } else {

            // The alert is skipped when the caller did not ask for it or the activity is
            // finishing, since showing a dialog on a finishing activity is unsafe.
            if (isAlertNeeded && (getCurrentActivity() != null) && !getCurrentActivity().isFinishing()) {
                showAlertMessage(title == null ? pmpDelegate.getString(R.string.error_title) : title, message, onClickListener);
            }

            // Only this branch reports true. Callers such as getAllPasswords rethrow the exception
            // when the result is true, so a session-ending message (false) is not rethrown; the
            // user is already on the way to Login.
            handled = true;

        }

        return handled;

    }

    public void handleException(String title, String message) {
        // Short form that always shows the alert, with a default error title when the title is
        // null.
        handleException(title, message, true);
    }

    public void showErrorMessage(String title, String message) {
        PMPAlert.INSTANCE.showErrorMessage(getCurrentActivity(), title, message, null);
    }

    public void showNoNetworkMessage() {
        PMPAlert.INSTANCE.showErrorMessage(getCurrentActivity(), pmpDelegate.getString(R.string.no_network_connectivity_title), pmpDelegate.getString(R.string.please_check_your_network_connection), null);
    }

    /**
     * The snack bar's action button uses the retry text and calls the caller's listener when
     * tapped.
     */
    public void showNoNetworkMessage(View view, View.OnClickListener snackInterface) {
        PMPAlert.INSTANCE.showSnackError(getCurrentActivity(), view, pmpDelegate.getString(R.string.no_network_connectivity_title), pmpDelegate.getString(R.string.retry), snackInterface);
    }

    public void showOfflineLoginMessage(View.OnClickListener snackInterface) {
        // A null anchor view is passed; how PMPAlert places the snack bar without one is decided
        // there.
        PMPAlert.INSTANCE.showSnackError(getCurrentActivity(), null, pmpDelegate.getString(R.string.offline_login), pmpDelegate.getString(R.string.ok), snackInterface);
    }

    public void showOfflineLoginNetworkAvailableMsg(View.OnClickListener snackInterface) {
        PMPAlert.INSTANCE.showSnackError(getCurrentActivity(), null, pmpDelegate.getString(R.string.network_avail_relogin), pmpDelegate.getString(R.string.ok), snackInterface);
    }

    /*On logout clear all user details., So when the user re-login it has to fetch all the details from server.*/
    public void clearAllUserDataOnLogout() {

        // Steps run in this order: the login flag, then status bar notifications, then running
        // downloads, then the data wipe.
        pmpDelegate.isLoggedIn = false;

        removeNotificationFromStatusBar();

        removeDownloads();

        // With no network or no local password, audits cannot be uploaded, so data is wiped at
        // once. Otherwise a logout audit row is recorded and every pending audit is uploaded
        // before wiping.
        if (!checkNetworkConnection() || TextUtils.isEmpty(Encryptor.INSTANCE.getLocalPassword())) {
            clearUserDataOnLogout();
        } else {
            String orgID = MSPUtil.INSTANCE.getDefaultOrgId();

            // The "no_id" marker from MSPUtil is stored as a null org id in the audit.
            if (orgID != null && orgID.equals("no_id"))
                orgID = null;

            recordOfflineAudit(Constants.OfflineAudit.LOGOUT, null, null, null, orgID, true, null);
            getOfflineAudits();
        }

    }

    private void getOfflineAudits() {

        // loadInBackground runs synchronously on the calling thread, so the audit rows are read
        // before anything is deleted.
        Cursor cursor = DBUtility.INSTANCE.getOfflineAuditCursor().loadInBackground();

        // The upload payload is built from the cursor here, because the database file is deleted
        // in the next step.
        final String inputData = jsonUtility.createOfflineAuditIData(cursor);

        clearUserDataOnLogout();

        // AsyncTask.execute with a Runnable uses the serial executor. An upload failure is only
        // printed; the audit rows are already gone with the database.
        AsyncTask.execute(new Runnable() {

            @Override

            public void run() {

                try {

                    APIUtility.INSTANCE.updateOfflineAuditStatus(inputData);

                } catch (ResponseFailureException e) {

                    e.printStackTrace();

                }

            }

        });

    }

    private void clearUserDataOnLogout() {

        // Returning to online mode and blanking the passphrase and login password come first, so
        // no in-memory secret outlives the wipe.
        setAppMode(Constants.ApplicationMode.ONLINE_MODE);

        setLocalPersonalPassphrase("");

        saveUserLoginPassword("");

        PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;

        // Stored preferences are cleared before the database and files are deleted.
        pmpDelegate.clearPreference();

        // Re-enabling certificate validation
        APIUtility.INSTANCE.enableTrustCertificatesValidation();

        // The whole database file is removed. A new DBHelper is then installed on DatabaseProvider
        // so later queries open a fresh, empty database instead of the deleted file.
        pmpDelegate.deleteDatabase("pmp.db");

        DatabaseProvider.dbHelper = new DBHelper(pmpDelegate.getApplicationContext());

        ImageUtility imageUtility = ImageUtility.INSTANCE;

        // Cached images are reset as well, so a different user cannot see icons loaded for the
        // previous one.
        imageUtility.resetCache();

        PMPDelegate.dINSTANCE.deleteFiles();

        LoginUtil.INSTANCE.resetParameters();

        //clipboard will be cleared after the main looper will execute all pending events in its queue.
        Handler handler = new Handler(Looper.getMainLooper());
        // Browser cache and clipboard are cleared from the main looper's queue rather than inline.
        handler.post(new Runnable() {
            public void run() {
                PMPDelegate.dINSTANCE.clearBrowserCache();
                PMPUtility.this.clearClipBoard();
            }
        });

        // The delegate's logged-in preference is set to false last, after all data is gone.
        PMPDelegate.dINSTANCE.setUserLoggedIn(false);

    }

    private void removeDownloads() {

        // The running service is stopped only when some enterprise or personal download is still
        // tracked.
        if (!bulkDownloads.isEmpty() || !bulkPersonalDownloads.isEmpty()) BulkDownloadService.stopBulkDownloadService();

        Intent intent = new Intent(PMPDelegate.dINSTANCE.getBaseContext(), BulkDownloadService.class);

        intent.putExtra("STOP", true);

        // The STOP intent is delivered through startService only on API 25 and below; from API 26
        // the platform restricts starting services from the background.
        if (Build.VERSION.SDK_INT <= 25) {

            pmpDelegate.startService(intent);

        }

    }

    public void updateOfflineAudit(Constants.OfflineAudit offlineAudit) {

        // The OfflineAuditTask runs only when the app is online, and the audit type argument is
        // not forwarded to it.
        if (checkAppModeAndNetworkStatus()) {

            executeAsyncTask(new OfflineAuditTask());

        }

    }

    private void removeNotificationFromStatusBar() {

        String ns = Context.NOTIFICATION_SERVICE;

        NotificationManager mNotificationManager = (NotificationManager) PMPDelegate.dINSTANCE.getSystemService(ns);

        // cancelAll removes every notification this app posted, including download progress
        // notifications.
        mNotificationManager.cancelAll();

    }

    /*Display snack message*/
    public void showSnackBar(View view, String message, String action, View.OnClickListener snackInterface) {
        PMPAlert.INSTANCE.showSnackError(getCurrentActivity(), view, message, action, snackInterface);
    }

    /*Display no network toast message*/
    public void showNoNetworkToastMessage() {

        PMPAlert.INSTANCE.showNetworkToastError(getCurrentActivity(), pmpDelegate.getString(R.string.offline_refresh_message));

    }

    /*Alert if the app is in offline mode*/
    public void showOperationNAInOfflineMsg() {

        // Tapping "Go online" calls switchAppMode on the current activity, cast to
        // SliderBaseActivity.
        View.OnClickListener snackInterface = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((SliderBaseActivity) getCurrentActivity()).switchAppMode();

            }
        };

        // The snack bar is skipped when no activity is visible; the listener above is then never
        // created for use.
        if (getCurrentActivity() != null) {

            PMPAlert.INSTANCE.showSnackError(getCurrentActivity(), null, pmpDelegate.getString(R.string.app_offline), pmpDelegate.getString(R.string.go_online), snackInterface);

        }

    }

    public void showNoPassphraseStatusMsg() {

        View.OnClickListener snackInterface = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((SliderBaseActivity) getCurrentActivity()).switchAppMode();

            }
        };

        PMPAlert.INSTANCE.showSnackError(getCurrentActivity(), null, pmpDelegate.getString(R.string.passphrase_status_not_available), pmpDelegate.getString(R.string.go_online), snackInterface);

    }

    /*Get the total accounts count for the parent resource or sub resource*/
    public int getTotalAccountsCount(String resourceId, String groupId) {
        return dbUtility.getTotalAccountsCount(resourceId, groupId);
    }

    /*Check whether the accounts are available for insert in the database*/
    public boolean isInsertNeededForAccounts(String resourceId, String groupId) {

        // Asks DBUtility whether the account mapper table has rows for this resource and group
        // pair; the wording of the answer (whether true means "no rows yet") comes from
        // isInsertNeeded.
        String selection = "amt_resource_id =? AND amt_group_id=?";

        String selectionArgs[] = {resourceId, groupId};

        String columns[] = {"amt_resource_id"};

        return dbUtility.isInsertNeeded(DBContract.ACCOUNT_MAPPER_URI, columns, selection, selectionArgs);

    }

    /*Alert that password operations are not allowed in offline mode*/
    public void showOperationPwdNAInOfflineMsg() {
        // This overload takes string resource ids for the title and message instead of text.
        PMPAlert.INSTANCE.showErrorMessage(getCurrentActivity(), R.string.error_title, R.string.pwd_operation_not_allowed_in_offline_mode, null);
    }

    public void getAllPasswords(String orgId, int startIndex, int mode, String resourceType)

            throws ResponseFailureException {

        try {

            // The resource type is mapped in two steps: its name to an index 0 to 4, then the
            // index to a string resource id passed to the API. For example, "ssh_resources" gives
            // 3, then R.string.key_gr_ssh_password.
            int key = -1;

            switch (resourceType) {

                case "favorite_resources":

                    key = 0;

                    break;

                case "recent_resources":

                    key = 1;

                    break;

                case "windows_resources":

                    key = 2;

                    break;

                case "ssh_resources":

                    key = 3;

                    break;

                case "all_resource":

                    key = 4;

                    break;

            }

            switch (key) {

                case 0:

                    key = R.string.key_gr_favourite_password;

                    break;

                case 1:

                    key = R.string.key_gr_recent_password;

                    break;

                case 2:

                    key = R.string.key_gr_win_password;

                    break;

                case 3:

                    key = R.string.key_gr_ssh_password;

                    break;

                case 4:

                    key = R.string.key_gr_all_password;

                    break;

                // An unknown resource type keeps index -1 and ends up as key 0, which is what the
                // API call then receives.
                default:

                    key = 0;

                    break;

            }

            String result = apiUtility.getAllPasswords(startIndex, key);

            ArrayList<Properties> arrayList = jsonUtility.parseResource(result);

            // Rows are stored under the resource type as their group key and tagged "on_line".
            dbUtility.insertPasswordResources(arrayList, orgId, resourceType, mode, "on_line");

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            // handleException returns true for any message other than the two session-ending ones,
            // so the exception is rethrown to the caller. Passing false means no alert is shown
            // here; the caller decides how to report the failure.
            if (handleException(e.getTitle(), e.getMessage(), false)) {
                if (handleException(e.getTitle(), e.getMessage(), false)) {
                    throw e;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public void getAllAccountList(String groupid, String resourceId, int startIndex, boolean isPullUptoRefresh, @StringRes int key)

            throws ResponseFailureException {

        // A null or empty resource id returns before any network call.
        if (resourceId == null || "".equalsIgnoreCase(resourceId))
            return;

        try {

            // The key is passed straight to the API as the string resource id chosen by the
            // caller.
            String result = apiUtility.getAllPasswordAccList(resourceId, startIndex, key);

            if (result != null) {
                // A null response is skipped, so nothing is parsed or stored.
                processAccountListResult(groupid, resourceId, result, isPullUptoRefresh);
            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {
                if (handleException(e.getTitle(), e.getMessage(), false)) {
                    throw e;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void getAdvancedSearchAccountList(String searchValue, String searchType, String searchColumn, String resourceId, int startIndex, boolean isPullUpToRefresh)

            throws ResponseFailureException {

        // Any null search argument, or an empty resource id, skips the request entirely.
        if (resourceId == null || searchValue == null || searchType == null || searchColumn == null || "".equalsIgnoreCase(resourceId))
            return;

        try {

            String result = apiUtility.getAdvancedSearchAccList(searchValue, searchType, searchColumn, resourceId, startIndex);

            if (result != null) {
                // Search results are stored under the group key "search_results" + searchValue, so
                // each search term keeps its own rows; searching "web" uses "search_resultsweb".
                processAccountListResult("search_results" + searchValue, resourceId, result, isPullUpToRefresh);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {

                throw e;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void getGroupAccountList(String resourceId, String groupId, int startIndex, boolean isPullUpToRefresh)

            throws ResponseFailureException {

        if (resourceId == null || "".equalsIgnoreCase(resourceId))
            return;

        try {

            // Group-scoped account list; results are stored under the given group id.
            String result = apiUtility.getGroupPasswordAccList(resourceId, groupId, startIndex);

            if (result != null) {
                processAccountListResult(groupId, resourceId, result, isPullUpToRefresh);
            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {
                throw e;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public String getStringForAuthMode(AppAuthenticator.AuthenticationMode auth) {

        String string = null;

        // Each authentication mode maps to its display string in the app's current language.
        // getAuthModeFromString does the reverse by comparing against these same strings.
        switch (auth) {

            case PIN_CODE:

                string = pmpDelegate.getString(R.string.pin);

                break;

            case CONFIRM_CREDENCIALS:

                string = pmpDelegate.getString(R.string.confirm_credential);

                break;

            case FINGERPRINT:

                string = pmpDelegate.getString(R.string.fingerprint);

                break;

            case FINGERPRINT_SAMSUNG:

                string = pmpDelegate.getString(R.string.samsung_pass);

                break;

            // NO_SECONDARY_AURTH_MODE_SELECTED falls through to default, so it and any unlisted
            // mode share the "no auth mode selected" text.
            case NO_SECONDARY_AURTH_MODE_SELECTED:

            default:

                string = pmpDelegate.getString(R.string.no_auth_mode_selected);

                break;

        }

        return string;

    }

    /*Parse the json object and insert it into data base.*/
    private void processAccountListResult(String groupId, String resourceId, String result, boolean isPullUpToRefresh)

            throws ResponseFailureException {

        try {

            // The parser returns the account attributes as the first element of index 0, the
            // account rows at index 1 and the resource custom fields at index 2.
            ArrayList<ArrayList<Properties>> list = jsonUtility.parsePasswordAccountList(result);

            if (list == null)
                return;

            // An empty result returns before the database is opened, so list.get(0) is never
            // reached for it.
            if (list.size() == 0)
                return;

            Properties accountAttributes = list.get(0).get(0);
            ArrayList<Properties> resourceCustomFields;

            ArrayList<Properties> accountList = list.get(1);

            SQLiteDatabase database = DatabaseProvider.dbHelper.getWritableDatabase();

            try {

                // The account inserts, the attribute update and the custom field insert all run
                // inside one transaction on the shared helper's writable database.
                database.beginTransaction();

                // inserting accounts
                dbUtility.insertResourceAccounts(accountList, groupId, resourceId, isPullUpToRefresh);

                //update account attributes for the given resource Id
                dbUtility.updateAccountsAttributes(accountAttributes, resourceId);

                //inserting resource custom fields
                resourceCustomFields = list.get(2);
                // Custom fields are stored under MSPUtil's selected org id, not under the group id
                // passed in.
                dbUtility.insertResourceCustomFields(resourceCustomFields, MSPUtil.INSTANCE.getSelectedOrgId(), resourceId, true);

            } finally {

                database.setTransactionSuccessful();

                database.endTransaction();

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            // Only non-session-ending failures are rethrown; the session-ending ones have already
            // sent the user to Login.
            if (handleException(e.getTitle(), e.getMessage(), false)) {
                throw e;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public String getPassword(String resourceId, String accountId, String passwordId, String reason, String orgID, String helpDeskId) {

        String result = null, password = null;

        try {

            // Fetching a password sends the reason and help desk id to the server along with the
            // password id.
            result = apiUtility.getPassword(passwordId, reason, helpDeskId);

            password = jsonUtility.parsePassword(result);

            // Only a non-empty password is cached in the database; the return value is null
            // whenever parsing or the request fails.
            if (password != null && !"".equalsIgnoreCase(password)) {

                dbUtility.insertPassword(accountId, passwordId, password, resourceId, orgID);

            }

        } catch (JSONException e) {

            e.printStackTrace();

            // A response that is not valid JSON is checked for the harmful-content notice before
            // being dropped.
            checkHarmfulContent(result);

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

        return password;

    }

    public void checkHarmfulContent(String result) {

        // The raw response is searched for the localized harmful-content title; only when that
        // text appears is the alert shown.
        if (result != null && result.contains(pmpDelegate.getString(R.string.harmful_content_title)))
            showAlertMessage(pmpDelegate.getString(R.string.harmful_content_title), pmpDelegate.getString(R.string.harmful_content_msg), null);


    }

    /*Retrieve password from the database*/
    public String getPasswordFromDatabase(String resourceId, String accountId, String passwordId, String orgID) {
        // Reads the locally cached password with no network call, so it also works offline.
        return dbUtility.getPassword(resourceId, accountId, passwordId, orgID);
    }

    public void getAccountAttrs(String resourceId, String accountId)

            throws ResponseFailureException {

        try {

            String result = apiUtility.getAccountAttribute(resourceId, accountId);


            ArrayList<Properties> attrsList = jsonUtility.parseAccountAttrs(result);

            // An empty attribute list leaves the database untouched.
            if (attrsList.size() == 0) {
                return;
            }


            // remove(0) takes the account's own details off the front of the list, so what remains
            // is treated as custom field rows for the insert below.
            dbUtility.updateSingleAccountDetails(attrsList.remove(0), resourceId, accountId);
            dbUtility.insertAccountsCustomFields(attrsList, resourceId, accountId, true);

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {
                throw e;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void getParentGroups(String orgId, boolean isRefresh) {

        try {

            String result = apiUtility.getParentResourceGroups();

            if (result != null) {

                ArrayList<Properties> parentList = jsonUtility.parseResourceGroups(result);

                // On refresh, every group mapping is deleted before the fresh parent list is
                // inserted.
                if (isRefresh) {

                    // delete groups and subgroups details
                    dbUtility.deleteGroupsMappings();

                }

                // Top-level groups are stored with the parent key "parent_node".
                dbUtility.insertResourceGroups(parentList, orgId, "parent_node");

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void getSubGroups(String orgId, String groupId, String ownerId) {

        try {


            // The global tree flag read from the server properties changes which sub-group tree
            // the server returns.
            String result = apiUtility.getSubResourceGroups(groupId, ownerId, isGlobalTreeNode);

            if (result != null) {
                // The old mapping for every group nested under this one is removed before the new
                // children are inserted, so subgroups the server no longer returns disappear.
                HashMap<Integer, List<String>> subGroupsToDelete = getSubgroupsToDelete(orgId, groupId, ownerId);

                dbUtility.deleteSubGroupsMapping(orgId, subGroupsToDelete);

                ArrayList<Properties> groupList = jsonUtility.parseResourceGroups(result);

                // Both keys are the group name property, so children are sorted by name ignoring
                // case before insert.
                sortArrayList(groupList, pmpDelegate.getString(R.string.key_rg_group_name), pmpDelegate.getString(R.string.key_rg_group_name));

                dbUtility.insertResourceGroups(groupList, orgId, groupId);
            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /*Collect the sub groups of the given group, walking down every nested level*/
    private HashMap<Integer, List<String>> getSubgroupsToDelete(String orgId, String groupId, String ownerId) {

        // The first cursor lists the direct children of groupId; deeper levels are read in the
        // loop below.
        Cursor cur = dbUtility.getSubGroups(orgId, groupId, ownerId);

        HashMap<Integer, List<String>> groupsToDelete = new HashMap<Integer, List<String>>();

        ArrayList<String> grouphavingSub = new ArrayList<String>();
        ArrayList<String> ownerIdSubGroup = new ArrayList<String>();
        int count = 0;

        try {

            // Breadth-first walk: each child is recorded, and any child flagged as having
            // subgroups is queued. The next pass reopens the cursor for the head of the queue. For
            // example, if A has children B (with subgroups) and C, the first pass records B and C
            // under keys 0 and 1 and queues B; the second pass records B's children from key 2.
            while (true) {

                if (cur != null) {

                    // The first pass reads the initial cursor; each later pass closes the current
                    // cursor and opens one for the next queued group.
                    if (!grouphavingSub.isEmpty()) {
                        cur.close();
                        cur = dbUtility.getSubGroups(orgId, grouphavingSub.get(0), ownerIdSubGroup.get(0));
                        grouphavingSub.remove(0);
                        ownerIdSubGroup.remove(0);
                    }

                    cur.moveToFirst();

                    while (!cur.isAfterLast()) {

                        ArrayList<String> list = new ArrayList<String>();
                        list.add(cur.getString(cur.getColumnIndex("rgt_group_id")));
                        list.add(cur.getString(cur.getColumnIndex("rgt_parent_id")));
                        list.add(cur.getString(cur.getColumnIndex("rgt_owner_id")));
                        // Keys are a running counter across all levels; each value is [group id,
                        // parent id, owner id].
                        groupsToDelete.put(count, list);
                        // The flag is stored as the text "true". A null flag throws, and the catch
                        // below then returns whatever was collected up to that row.
                        if (cur.getString(cur.getColumnIndex("rgt_is_sub_group_avail")).equals("true")) {
                            grouphavingSub.add(cur.getString(cur.getColumnIndex("rgt_group_id")));
                            ownerIdSubGroup.add(cur.getString(cur.getColumnIndex("rgt_owner_id")));
                        }
                        count += 1;
                        cur.moveToNext();
                    }

                }

                // The loop ends once no queued group is left, which also covers a null initial
                // cursor.
                if (grouphavingSub.isEmpty())
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the last cursor is open here; earlier ones were closed when the next group was
            // opened.
            if (cur != null)
                cur.close();
        }

        return groupsToDelete;

    }

    public void getResourceOfGroups(String orgId, String groupId, int startIndex, int type)

            throws ResponseFailureException {

        try {

            String response = apiUtility.getResourceOfGroups(groupId, startIndex);

            ArrayList<Properties> resourceList = jsonUtility.parseResource(response);

            // The resources are stored under the group id as their key, with the caller's fetch
            // type and the "on_line" tag.
            dbUtility.insertPasswordResources(resourceList, orgId, groupId, type, "on_line");

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {
                if (handleException(e.getTitle(), e.getMessage(), false)) {
                    throw e;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void getPendingPasswordRequests() {

        try {

            String result = apiUtility.getPendingPasswordRequests();

            ArrayList<Properties> arrayList = jsonUtility.parsePasswordRequestList(result);

            // The same response is parsed a second time for check-in requests; that result is not
            // stored by this method.
            jsonUtility.parsePasswordCheckInRequestList(result);

            // Pending requests are stored under MSPUtil's selected org.
            dbUtility.insertPendingPasswordLists(arrayList, MSPUtil.INSTANCE.getSelectedOrgId());

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public String sendPasswordRequest(String accountId, String passwordId, String reason, String helpDeskId, boolean isAccountList) {

        try {

            String result = apiUtility.requestPassword(passwordId, reason, helpDeskId);

            // A null response returns null without touching the database.
            if (result == null)
                return null;
            else {
                String passwordRequest = jsonUtility.parsePasswordRequest(result);

                if (passwordRequest != null && !"".equalsIgnoreCase(passwordRequest)) {

                    // The account or password row gets the new request status, so the list shows
                    // it without a reload.
                    dbUtility.updatePasswordStatus(accountId, passwordId, passwordRequest, isAccountList);

                }

                return passwordRequest;
            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    public String checkOutPasswordRequest(String accountId, String passwordId, String reason, boolean isAccountList) {

        try {

            // Checkout follows the same path as a request: parse the new status, store it if
            // non-empty, and return it.
            String result = apiUtility.checkOutPasswordRequest(passwordId, reason);

            if (result == null)
                return null;

            else {

                String passwordRequest = jsonUtility.parsePasswordRequest(result);

                if (passwordRequest != null && !"".equalsIgnoreCase(passwordRequest)) {

                    dbUtility.updatePasswordStatus(accountId, passwordId, passwordRequest, isAccountList);

                }

                return passwordRequest;

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;

    }

    public boolean getAdvancedSearchResourceResult(String orgId, String searchValue, String searchType, String searchColumn, int startIndex, int mode)

            throws ResponseFailureException {

        String result = null;
        boolean searchResultNotEmpty = false;

        try {

            result = apiUtility.getAdvancedSearchPasswordResult(searchValue, searchType, searchColumn, startIndex);

            ArrayList<Properties> properties = jsonUtility.parseResource(result);

            // Returns true when the server sent at least one resource. Rows are stored either way,
            // under the "search_results" + searchValue key.
            if (!properties.isEmpty())
                searchResultNotEmpty = true;

            dbUtility.insertPasswordResources(properties, orgId, "search_results" + searchValue, mode, "on_line");

        } catch (JSONException e) {

            e.printStackTrace();

            // Invalid JSON is checked for the harmful-content notice, the same as in getPassword.
            checkHarmfulContent(result);

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {

                if (handleException(e.getTitle(), e.getMessage(), false)) {
                    throw e;
                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return searchResultNotEmpty;

    }

    public String checkInPasswordRequest(String accountId, String passwordId, String reason, boolean isAccountList) {

        try {

            String result = apiUtility.checkInPasswordRequest(passwordId, reason);

            // Unlike request and checkout, a null response is passed straight to the parser here.
            String passwordRequest = jsonUtility.parsePasswordRequest(result);

            if (passwordRequest != null && !"".equalsIgnoreCase(passwordRequest)) {

                dbUtility.updatePasswordStatus(accountId, passwordId, passwordRequest, isAccountList);

            }

            return passwordRequest;

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    public void doAdminRequestCheckIn(String passwordId, String requestId) {

        try {

            String result = apiUtility.doAdminRequestCheckIn(passwordId, requestId);

            String status = jsonUtility.parseCheckInRejectPasswordRequest(result);

            // The pending request is removed only on a "Success" status, and the approved list is
            // refreshed only when online.
            if (checkStatus(status)) {

                dbUtility.deletePendingPasswordRequest(passwordId, requestId);

                // The refresh calls the server again from this same thread.
                if (checkAppModeAndNetworkStatus()) {

                    getApprovedRejectedPasswordList("approved_requests");
                }

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void rejectPasswordRequst(String passwordId, String requestId) {

        try {

            String result = apiUtility.rejectPasswordRequest(passwordId, requestId);

            String status = jsonUtility.parseCheckInRejectPasswordRequest(result);

            // Mirrors doAdminRequestCheckIn, but refreshes the rejected list instead.
            if (checkStatus(status)) {

                dbUtility.deletePendingPasswordRequest(passwordId, requestId);

                if (checkAppModeAndNetworkStatus()) {

                    getApprovedRejectedPasswordList("rejected_requests");

                }
            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void approvePasswordRequest(String passwordId, String requestId, String orgID) {

        try {

            String result = apiUtility.approvePasswordRequest(passwordId, requestId);

            String status = jsonUtility.parseApprovedPasswordRequest(result);

            // Any non-null status, not only "Success", is written to the pending request row for
            // this org.
            if (status != null) {

                dbUtility.updatePendingPasswordStatus(passwordId, requestId, status, orgID);

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void getApprovedRejectedPasswordList(String type) {

        try {

            String result = null;

            // Any type other than the two known strings leaves result null, and that null is still
            // passed to the parser.
            if ("approved_requests".equals(type))
                result = apiUtility.getApprovedPasswordList();

            else if ("rejected_requests".equals(type))
                result = apiUtility.getRejectedPasswordList();

            ArrayList<Properties> approvedList = jsonUtility.parsePasswordList(result);

            dbUtility.insertApprovedRejectedPasswordLists(approvedList, type, MSPUtil.INSTANCE.getSelectedOrgId());

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public void getSearchColumns() {

        try {

            // All stored search fields are deleted before the request. If the request then fails,
            // the table stays empty.
            dbUtility.delete(DBContract.ADVANCE_SEARCH_URI, null, null);

            ArrayList<Properties> searchFields = new ArrayList<Properties>();

            // A synthetic "all fields" entry with search type RESOURCE and column ALL is always
            // placed first, ahead of the server's fields.
            Properties properties = new Properties();

            properties.setProperty(pmpDelegate.getString(R.string.key_asf_display_name), pmpDelegate.getResources().getString(R.string.adv_search_all_field));

            properties.setProperty(pmpDelegate.getString(R.string.key_asf_search_type), "RESOURCE");

            properties.setProperty(pmpDelegate.getString(R.string.key_asf_search_column), "ALL");

            searchFields.add(properties);

            String result = apiUtility.getSearchColumns();

            ArrayList<Properties> searchArrayList = jsonUtility.parsePasswordList(result);

            searchFields.addAll(searchArrayList);

            dbUtility.insertAdvanceSearchFields(searchFields);

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {

        // THREAD_POOL_EXECUTOR lets tasks run in parallel instead of queuing behind each other on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }

    public void getResourceTypes() throws ResponseFailureException {

        try {

            // Resource types are replaced wholesale: delete first, then insert what the server
            // returns.
            dbUtility.delete(DBContract.RESOURCE_TYPES_URI, null, null);

            String result = apiUtility.getResourceTypes();

            ArrayList<Properties> arrayList = jsonUtility.parsePasswordList(result);

            dbUtility.insertResourceTypes(arrayList);

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {
                if (handleException(e.getTitle(), e.getMessage(), false)) {
                    throw e;
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public boolean likePassword(String parentId, String accountId, boolean isPersonal) {

        try {

            String result = null;

            boolean status = false;

            // Personal favourites send both the category and account ids to the API; enterprise
            // favourites send only the account id. The local row changes only when the server
            // reports success.
            if (isPersonal) {

                result = apiUtility.markAsFavoritePersonalPassword(parentId, accountId);

                status = jsonUtility.parseMarkingFavPasswordResult(result);

                if (status) {
                    dbUtility.updatePersonalAccountFavStatus(parentId, accountId, true);
                }

            } else {

                result = apiUtility.markAsFavoritePassword(accountId);

                status = jsonUtility.parseMarkingFavPasswordResult(result);

                if (status) {
                    dbUtility.updateAccountFavStatus(parentId, accountId, true);
                }

            }

            // Any exception leads to false, the same value as a refused request.
            return status;

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return false;

    }

    public boolean disLikePassword(String parentId, String accountId, boolean isPersonal) {

        try {

            String result = null;

            boolean status = false;

            if (isPersonal) {

                result = apiUtility.markAsUnFavoritePersonalPassword(parentId, accountId);

                status = jsonUtility.parseMarkingFavPasswordResult(result);

                if (status) {
                    dbUtility.updatePersonalAccountFavStatus(parentId, accountId, false);
                }

            } else {
                result = apiUtility.markAsUnFavoritePassword(accountId);

                status = jsonUtility.parseMarkingFavPasswordResult(result);

                if (status)
                    dbUtility.updateAccountFavStatus(parentId, accountId, false);

            }

            return status;

        } catch (ResponseFailureException e) {

            handleException(e.getTitle(), e.getMessage());

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return false;

    }

    public Cursor getAccountDetails(String accountId) {

        Cursor cursor = null;

        // loadInBackground runs the query on the calling thread. The returned cursor is positioned
        // at its first row, and closing it is up to the caller.
        CursorLoader loader = dbUtility.getAccountDetails(accountId);

        if (loader != null) {

            cursor = loader.loadInBackground();

            cursor.moveToFirst();

        }

        return cursor;

    }

    public CursorLoader getParentCursor(String orgId) {
        return dbUtility.getParentNodeCursor(orgId);
    }

    public CursorLoader getSubGroupCursor(String orgId, String parentId) {
        return dbUtility.getSubGroupCursor(orgId, parentId);
    }

    public Cursor getResourceCursor(Activity activity, String orgId, String groupId, String appMode) {
        // The loader is run synchronously on the calling thread; the activity argument is not used
        // by this call.
        return (Cursor) dbUtility.getResourceCursorLoader(orgId, groupId, appMode, false).loadInBackground();
    }

    public AsyncTaskLoader<Cursor> getResourceCursorLoader(String orgId, String groupId, String appMode, boolean isFirstFetch) {
        // isFirstFetch is passed through unchanged to DBUtility.
        return dbUtility.getResourceCursorLoader(orgId, groupId, appMode, isFirstFetch);
    }

    public Cursor getAccountCustomFieldsCursor(String resourceId, String accountId) {

        Cursor cursor = null;

        CursorLoader loader = dbUtility.getAccountsCustomField(resourceId, accountId);

        if (loader != null) {

            cursor = loader.loadInBackground();

            cursor.moveToFirst();

        }

        return cursor;

    }

    public Cursor getResourceAttributesCursor(String resourceId) {

        Cursor cursor = null;

        CursorLoader loader = dbUtility.getResourceAttributeCursor(resourceId);

        if (loader != null) {

            // Unlike the neighbouring helpers, this cursor is not moved to its first row.
            cursor = loader.loadInBackground();

        }

        return cursor;

    }

    public Cursor getResourceCustomFieldsCursor(String resourceId) {

        Cursor cursor = null;

        CursorLoader loader = dbUtility.getResourceCustomFieldsCursor(resourceId);

        if (loader != null) {

            cursor = loader.loadInBackground();

            cursor.moveToFirst();

        }

        return cursor;

    }

    public AsyncTaskLoader<Cursor> getAccountsCursorLoader(String groupId, String resourceId, boolean isFirstFetch) {
        return dbUtility.getAccountsCursor(groupId, resourceId, isFirstFetch);
    }

    public AsyncTaskLoader<Cursor> getFavoriteAccountsCursor(String groupId, String resourceId, boolean isFirstFetch) {
        return dbUtility.getFavoriteAccountsCursorLoader(groupId, resourceId, isFirstFetch);
    }

    public Loader<Cursor> getApprovedPasswordListCursor(String orgID) {
        return dbUtility.getApprovedPasswordCursor(orgID);
    }

    public Loader<Cursor> getRejectedPasswordListCursor(String orgID) {
        return dbUtility.getRejectedPasswordCursor(orgID);
    }

    public Loader<Cursor> getPendingPasswordListCursor(String orgID) {
        return dbUtility.getPendingPasswordCursor(orgID);
    }

    public Loader<Cursor> getPendingPasswordCheckInListCursor(String orgID) {
        return dbUtility.getPendingPasswordCheckInCursor(orgID);
    }

    public Constants.ApplicationMode getAppMode() {
        return appMode;
    }

    public void setAppMode(Constants.ApplicationMode mode) {
        appMode = mode;
    }

    public boolean isInsertNeededForResources(String orgId, String groupId) {
        // Same test as isInsertNeededForAccounts, applied to the resource mapper table by org and
        // group.
        String selection = "rmt_org_id =? AND rmt_group_id=?";
        String selectionArgs[] = {orgId, groupId};
        String columns[] = {"rmt_resource_id"};
        return dbUtility.isInsertNeeded(DBContract.RESOURCE_MAPPER_URI, columns, selection, selectionArgs);
    }

    public void deleteSearchEntries() {
        dbUtility.deleteSearchEntries();
    }

    public File getPasswordCertificate(String fileName, String passwordId) {

        File file = null;

        try {

            // Downloads a certificate or file; a JSON failure only prints and returns null.
            file = apiUtility.getPasswordCertificate(fileName, passwordId);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return file;

    }

    public File getCustomFieldPasswordCertificate(String fileName, String resourceId, String passwordId, String type, String columnName, boolean isAccountCustomField) {

        File file = null;

        try {

            file = apiUtility.getCustomFieldPasswordCertificate(fileName, resourceId, passwordId, type, columnName, isAccountCustomField);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return file;
    }

    public void setClipBoardTimePeriod(int period) {
        // The new delay takes effect for the next copy and is also saved through the delegate.
        clearClipboardTime = period;
        pmpDelegate.saveClipboardTimeout(period);
    }

    public int getKeepAlivePeriod() {
        return keepAlivePeriod;
    }

    public void setKeepAlivePeriod(int period) {
        keepAlivePeriod = period;
        pmpDelegate.saveKeepAlivePeriod(period);
    }

    public int getClearClipboardTime() {
        return clearClipboardTime;
    }

    /*Returns the server URL.*/
    public String getServerURL() {
        return pmpDelegate.getServerURL();
    }

    public String getReplicationServerURL() {
        return pmpDelegate.getReplicationServerURL();
    }

    public AsyncTaskLoader<Cursor> searchResourceLoader(Activity activity, String orgId, String groupId, ArrayList<String> ids, String appMode) {

        AsyncTaskLoader<Cursor> loader;

        // A search runs only when both groupId and ids are given; otherwise the full resource
        // loader for the org and group is returned.
        if (groupId != null && ids != null) {

            int size = ids.size();

            String arr[] = new String[size];

            // An empty id list is replaced by a single placeholder id rather than an empty array.
            if (size == 0)

                arr = new String[]{"RESOURCE NOT FOUND 404"};

            else {

                for (int i = 0; i < size; i++) {

                    arr[i] = ids.get(i);

                }

            }

            loader = dbUtility.searchResourceCursorLoader(activity, groupId, arr, appMode);

        } else {

            loader = getResourceCursorLoader(orgId, groupId, appMode, false);

        }

        return loader;

    }

    public AsyncTaskLoader<Cursor> searchAccounts(String groupId, String resourceId, ArrayList<String> ids) {

        AsyncTaskLoader<Cursor> loader;

        if (groupId != null && ids != null) {

            int size = ids.size();

            String arr[] = new String[size];

            if (size == 0) {

                arr = new String[]{"ACCOUNT NOT FOUND 404"};

            } else {

                for (int i = 0; i < size; i++) {

                    // toArray(arr) fills the pre-sized array with every id in one call; the
                    // surrounding loop repeats the same copy.
                    arr = ids.toArray(arr);

                }

            }

            loader = dbUtility.searchAccounts(groupId, resourceId, arr);

        } else {

            loader = getAccountsCursorLoader(groupId, resourceId, false);

        }

        return loader;

    }

    /*Get the ids of the organisations whose mobile offline flag is set*/
    public ArrayList<String> getOrgDetailsForOfflineCache() {

        // The whole organization table is read; only rows whose mobile offline column is the text
        // "true" are collected.
        Cursor cursor = DBUtility.INSTANCE.getCursor(DBContract.ORGANIZATION_URI, null, null, null, null);

        ArrayList<String> orgToDelete = new ArrayList<String>();

        if (cursor != null) {

            try {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    // A null column value throws here, and the catch returns the ids collected so
                    // far.
                    if (cursor.getString(cursor.getColumnIndex("ot_is_mobile_offline_enabled")).equals("true")) {

                        //Adding to the delete list
                        orgToDelete.add(cursor.getString(cursor.getColumnIndex("ot_org_id")));

                    }

                    cursor.moveToNext();

                }

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                if (cursor != null)
                    cursor.close();

            }

        }

        return orgToDelete;

    }

    /*Get the organization details to clear enterprise offline data*/
    public ArrayList<String> getOrgDetailsToClearEnterpriseOfflineData() {

        // Every organisation id is collected, with no flag test.
        Cursor cursor = DBUtility.INSTANCE.getCursor(DBContract.ORGANIZATION_URI, null, null, null, null);

        ArrayList<String> orgToDelete = new ArrayList<String>();

        if (cursor != null) {

            try {

                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {

                    //Adding to the delete list
                    orgToDelete.add(cursor.getString(cursor.getColumnIndex("ot_org_id")));

                    cursor.moveToNext();

                }

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                if (cursor != null)
                    cursor.close();

            }

        }

        return orgToDelete;

    }

    /*Clear the org offline disabled data*/
    public void clearOrgOfflineDisabledData(ArrayList<String> orgToDelete) {

        ContentResolver resolver = PMPDelegate.dINSTANCE.getContentResolver();

        // A null or empty list deletes nothing.
        if (orgToDelete != null && orgToDelete.size() > 0) {

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_URI, "rt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_GROUPS_URI, "rgt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_MAPPER_URI, "rmt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.ACCOUNTS_URI, "at_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.ACCOUNTS_CUSTOM_FIELD_URI, "act_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.RESOURCE_CUSTOM_FIELD_URI, "rct_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.APPROVED_REJECTED_PASSWORD_REQUEST_URI, "art_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.PENDING_PASSWORD_REQUEST_URI, "prt_org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.SYNCED_RESOURCE_GROUPS_URI, "org_id");

            deleteOrgData(orgToDelete, resolver, DBContract.GROUP_RESOURCE_COUNT_URI, "grct_org_id");

            // The password table is cleared here too, unlike in clearEnterpriseOfflineData.
            deleteOrgData(orgToDelete, resolver, DBContract.PASSWORD_URI, "apt_org_id");

        }

    }

    /*Delete the org data*/
    private void deleteOrgData(ArrayList<String> orgToDelete, ContentResolver resolver, Uri uri, String columnName) {

        // The table is queried once so the delete runs only when it holds at least one row. Each
        // org id gets its own pass over the cursor.
        Cursor getCursor = dbUtility.getCursor(uri, null, null, null, null);

        if (getCursor != null) {

            try {
                for (int index = 0; index < orgToDelete.size(); index++) {
                    try {

                        // The cursor is rewound before each org id, so every org gets its own pass
                        // over the rows.
                        getCursor.moveToPosition(-1);

                        // The delete is issued inside the row loop. After the first delete removes
                        // that org's rows, later iterations for the same org match nothing.
                        while (getCursor.moveToNext()) {

                            String where = columnName + "=?";

                            String[] whereArgs = new String[]{orgToDelete.get(index)};

                            resolver.delete(uri, where, whereArgs);

                        }

                    } catch (Exception e) {
                        // A failure for one org id is printed and the loop moves on to the next
                        // id.
                        e.printStackTrace();
                    }
                }
            } finally {
                getCursor.close();
            }
        }
    }


    public void deleteCompleteDBData() {

        ContentResolver resolver = PMPDelegate.dINSTANCE.getContentResolver();
        resolver.delete(DBContract.RESOURCE_GROUPS_URI, null, null);    //  groups table
        resolver.delete(DBContract.RESOURCE_MAPPER_URI, null, null);   // resource group mapping
        resolver.delete(DBContract.RESOURCE_URI, null, null);    // resource URI
        resolver.delete(DBContract.ACCOUNT_MAPPER_URI, null, null);    //  accounts mapper
        resolver.delete(DBContract.ACCOUNTS_URI, null, null);   //  accounts URI
        resolver.delete(DBContract.ACCOUNTS_CUSTOM_FIELD_URI, null, null);    // accounts custom field URI
        resolver.delete(DBContract.RESOURCE_CUSTOM_FIELD_URI, null, null);   // resources custom field URI
        resolver.delete(DBContract.APPROVED_REJECTED_PASSWORD_REQUEST_URI, null, null);   // approved or rejected password request
        resolver.delete(DBContract.PENDING_PASSWORD_REQUEST_URI, null, null);   // pending password request
        resolver.delete(DBContract.OFFLINE_AUDIT_URI, null, null);    // Offline audit
        resolver.delete(DBContract.RESOURCE_TYPES_URI, null, null);   // resource types
        resolver.delete(DBContract.SYNCED_RESOURCE_GROUPS_URI, null, null);   // synced resource groups
        resolver.delete(DBContract.ADVANCE_SEARCH_URI, null, null);   // advanced search
        resolver.delete(DBContract.GROUP_RESOURCE_COUNT_URI, null, null);    // group resource count
        resolver.delete(DBContract.ORGANIZATION_URI, null, null);    // organization table
        resolver.delete(DBContract.ZERO_TABLE_URI, null, null);    // zero table
        resolver.delete(DBContract.PASSWORD_URI, null, null);    // password table
        resolver.delete(DBContract.PERSONAL_PASSPHRASE_URI, null,null); //personal passphrase table
        resolver.delete(DBContract.PERSONAL_CATEGORIES_URI, null,null); //personal categories
        resolver.delete(DBContract.PERSONAL_CATEGORIES_CUSTOM_FIELD_URI, null,null); //personal categories custom field
        resolver.delete(DBContract.PERSONAL_ACCOUNTS_URI, null,null); //personal accounts
        resolver.delete(DBContract.PERSONAL_ACCOUNTS_MAPPER_URI, null,null); //personal accounts mapper
        // Besides the tables, the app cache directory is wiped as well.
        File dir = PMPDelegate.dINSTANCE.getCacheDir();
        if (dir.exists()) {
            deleteRecursively(dir);
        }

        // The stored local and offline personal passphrases are removed last.
        PMPDelegate.dINSTANCE.clearLocalPassPhrase();
        PMPDelegate.dINSTANCE.clearOfflinePersonalPassPhrase();

    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory;
     * the starting directory itself is also deleted.
     */
    private void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Removes personal categories, accounts and the saved passphrase, and resets the offline
     * passphrase flag.
     */
    public void deletePersonalDBData() {
        ContentResolver resolver = PMPDelegate.dINSTANCE.getContentResolver();
        resolver.delete(DBContract.PERSONAL_CATEGORIES_URI, null,null); //personal categories
        resolver.delete(DBContract.PERSONAL_CATEGORIES_CUSTOM_FIELD_URI, null,null); //personal categories custom field
        resolver.delete(DBContract.PERSONAL_ACCOUNTS_URI, null,null); //personal accounts
        resolver.delete(DBContract.PERSONAL_ACCOUNTS_MAPPER_URI, null,null); //personal accounts mapper
        resolver.delete(DBContract.PERSONAL_PASSPHRASE_URI, null,null); //personal passphrase table
        PMPDelegate.dINSTANCE.clearOfflinePersonalPassPhrase();
    }

    /**
     * Same as deletePersonalDBData, but keeps the passphrase table and the offline passphrase
     * flag.
     */
    public void clearPersonalOfflineData() {
        ContentResolver resolver = PMPDelegate.dINSTANCE.getContentResolver();
        resolver.delete(DBContract.PERSONAL_CATEGORIES_URI, null,null); //personal categories
        resolver.delete(DBContract.PERSONAL_CATEGORIES_CUSTOM_FIELD_URI, null,null); //personal categories custom field
        resolver.delete(DBContract.PERSONAL_ACCOUNTS_URI, null,null); //personal accounts
        resolver.delete(DBContract.PERSONAL_ACCOUNTS_MAPPER_URI, null,null); //personal accounts mapper
    }

    /*Record offline audit*/
    public void recordOfflineAudit(Constants.OfflineAudit offlineAuditType, String resourceName, String accountName, String reason, String orgID, boolean isOrgCacheEnabled, String helpdeskId) {

        // Nothing is recorded unless the caller says the org cache is enabled.
        if (isOrgCacheEnabled) {

            UserDetailsAndPermissions userDetailsAndPermissions = UserDetailsAndPermissions.INSTANCE;

            HashMap<String, String> auditProperties = new HashMap<String, String>();

            auditProperties.put(pmpDelegate.getString(R.string.key_username), userDetailsAndPermissions.userName);

            auditProperties.put(pmpDelegate.getString(R.string.key_login_user), userDetailsAndPermissions.userFullName);

            auditProperties.put(pmpDelegate.getString(R.string.key_login_user_id), UserDetailsAndPermissions.INSTANCE.userId);

            // The operation time is stored as epoch milliseconds in text form.
            auditProperties.put(pmpDelegate.getString(R.string.key_operated_time), String.valueOf(System.currentTimeMillis()));

            auditProperties.put(pmpDelegate.getString(R.string.key_org_id), orgID);

            // Each audit type adds its own audit category, operation text and extra fields. Any
            // type not listed here keeps only the common user, time and org fields.
            if (offlineAuditType == Constants.OfflineAudit.LOGIN) {

                auditProperties.put(pmpDelegate.getString(R.string.key_audit_type), "USERAUDIT");

                auditProperties.put(pmpDelegate.getString(R.string.key_operation_type), "UserLoggedin-PMP");


            } else if (offlineAuditType == Constants.OfflineAudit.LOGOUT) {

                auditProperties.put(pmpDelegate.getString(R.string.key_audit_type), "USERAUDIT");

                auditProperties.put(pmpDelegate.getString(R.string.key_operation_type), "User Logged out");

                auditProperties.put(pmpDelegate.getString(R.string.key_reason), "Logout From Android Mobile App");


            } else if (offlineAuditType == Constants.OfflineAudit.PASSWORD_RETRIEVED) {

                auditProperties.put(pmpDelegate.getString(R.string.key_audit_type), "RESOURCEAUDIT");

                auditProperties.put(pmpDelegate.getString(R.string.key_operation_type), "Password Retrieved");

                auditProperties.put(pmpDelegate.getString(R.string.key_resource_name), resourceName);

                auditProperties.put(pmpDelegate.getString(R.string.key_account_name), accountName);

                auditProperties.put(pmpDelegate.getString(R.string.key_reason), reason);

                auditProperties.put(pmpDelegate.getString(R.string.key_helpdesk_id), helpdeskId);


            } else if (offlineAuditType == Constants.OfflineAudit.FILE_RETRIEVED) {

                auditProperties.put(pmpDelegate.getString(R.string.key_audit_type), "RESOURCEAUDIT");

                auditProperties.put(pmpDelegate.getString(R.string.key_operation_type), "File Retrieved");

                auditProperties.put(pmpDelegate.getString(R.string.key_resource_name), resourceName);

                auditProperties.put(pmpDelegate.getString(R.string.key_account_name), accountName);

                auditProperties.put(pmpDelegate.getString(R.string.key_reason), reason);

                auditProperties.put(pmpDelegate.getString(R.string.key_helpdesk_id), helpdeskId);

            }

            // The map keys are string resources, so the column names come from the app's
            // resources.
            dbUtility.insertOfflineAudit(auditProperties);

        }

    }

    public void updateOfflineAuditStatus(Cursor cursor) {

        // moveToFirst returns false for an empty cursor, so the request is skipped both for no
        // rows and for a closed cursor.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {

            int count = cursor.getCount();

            if (count > 0) {

                try {

                    String result = apiUtility.updateOfflineAuditStatus(cursor);

                    // On a "Success" result every audit row is deleted, not only the rows that
                    // were in the cursor.
                    if (jsonUtility.getResultString(result).equalsIgnoreCase("Success")) {

                        dbUtility.delete(DBContract.OFFLINE_AUDIT_URI, null, null);

                    }

                } catch (ResponseFailureException e) {

                    e.printStackTrace();

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }

        }

    }

    /*Returns the logged in user name.*/
    public String getLoginUserName() {
        return pmpDelegate.userName;
    }

    public void updateReasonRequiredColumn(String value) {
        // A null value leaves the column unchanged.
        if (value != null) {
            dbUtility.updateReasonRequiredColumnForAccounts(value);
        }
    }

    public int getAccountStatusTextColor(String status, String resourceType) {

        // Status texts are compared with each label read in the user's chosen language, which may
        // differ from the device locale. For example, a French user's status is matched against
        // the French labels even on an English device.
        if (getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)) {
            return pmpDelegate.getResources().getColor(R.color.request_password_color);
        } else if (getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)) {
            return pmpDelegate.getResources().getColor(R.color.password_checkout_color);
        } else if (getResourceString(R.string.waiting_for_approve, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)) {
            return pmpDelegate.getResources().getColor(R.color.waiting_for_approve_color);
        } else if (getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status) ||
                getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status) ||
                Constants.PasswordStatus.isFileCheckIn(status, resourceType)) {
            return pmpDelegate.getResources().getColor(R.color.password_checkIn_color);
        } else if (getResourceString(R.string.access_denied, UserDetailsAndPermissions.INSTANCE.getUserLanguage()).equalsIgnoreCase(status)) {
            return pmpDelegate.getResources().getColor(R.color.waiting_for_approve_color);
        } else {
            // Any status not matched above gets the default account text colour.
            return pmpDelegate.getResources().getColor(R.color.accounts_pass_text_color);
        }
    }


    public String getVersionName(Context context) {

        // "2.1" is returned only when the package lookup fails.
        String versionName = "2.1";

        try {

            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return versionName;

    }

    public boolean connectReplicationServer(boolean replicationServer) {

        boolean replicationServerAvailable = false;

        // A port of 0 or a null or empty replication host means no replication server. The flag is
        // then forced off whatever the caller asked.
        if (pmpDelegate.replicationPort == 0 || pmpDelegate.replicationServer == null || pmpDelegate.replicationServer.length() == 0) {

            replicationServerAvailable = false;
            connectedViaReplicationServer = false;

        } else {

            // The caller's choice is applied only when a replication host is configured.
            connectedViaReplicationServer = replicationServer;
            replicationServerAvailable = true;

        }

        return replicationServerAvailable;

    }

    public void disconnectReplicationServer() {

        connectedViaReplicationServer = false;

    }

    public String getLicenseType() {

        return licenseType;

    }

    public void setLicenseType(String licenseType) {

        this.licenseType = licenseType;

    }

    private void setClipBoardText(String password) {

        // Set the password to the clipboard
        ClipboardManager clipboard = (ClipboardManager) PMPDelegate.dINSTANCE.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every copy goes through this single clip with the label "password", and clearing writes
        // an empty clip.
        ClipData clip = ClipData.newPlainText("password", password);
        clipboard.setPrimaryClip(clip);

    }

    public void clearClipBoard() {

        // Clearing replaces the clip with an empty one.
        setClipBoardText("");

    }

    public void copyToClipBoard(String text) {

        // A null text is ignored; unlike the personal variant, no automatic wipe is scheduled
        // here.
        if (text != null) {

            setClipBoardText(text);

            PMPAlert.INSTANCE.displayMessage(pmpDelegate.getString(R.string.password_copied_to_clipboard_msg));

        }

    }

    public void personalPassCopyToClipBoard(String text) {

        if (text != null) {

            setClipBoardText(text);

            PMPAlert.INSTANCE.displayMessage(pmpDelegate.getString(R.string.copied_to_clipboard_msg));

            // clipboard will be cleared after clipboard timeout.
            final int delay = PMPUtility.INSTANCE.getClearClipboardTime();

            // A delay of 0 keeps the text on the clipboard. Any other value schedules a wipe after
            // that many milliseconds, for example 60000 for one minute.
            if (delay != 0) {

                // new Handler() binds to the calling thread's looper, so this must be called from
                // a thread that has one, such as the UI thread.
                new Handler().postDelayed(new Runnable() {

                    public void run() {

                        PMPUtility.INSTANCE.clearClipBoard();

                    }

                }, delay);

            }

        }

    }

    public Cursor getLastBulkDownloadedCursor(String orgId, String groupId) {

        return dbUtility.getLastBulkDownloadedTime(orgId, groupId);

    }


    public void sortArrayList(ArrayList<Properties> arrayList, final String propertyKey1, final String propertyKey2) {

        Collections.sort(arrayList, new Comparator<Properties>() {

            @Override
            public int compare(Properties lhs, Properties rhs) {

                // The first key is read from the left item and the second from the right item,
                // with case ignored. A missing property returns null and throws inside the sort.
                return lhs.getProperty(propertyKey1).compareToIgnoreCase(rhs.getProperty(propertyKey2));

            }

        });

    }

    public AsyncTaskLoader<Cursor> getFullResourceFromDB(String orgID) {

        return dbUtility.getFullResourceFromDB(orgID);

    }

    public AsyncTaskLoader<Cursor> getFullResourceCustomFieldFromDB(String orgID) {

        return dbUtility.getFullResourceCustomFieldsFromDB(orgID);

    }

    public AsyncTaskLoader<Cursor> getFullAccountsFromDB(String orgID) {

        return dbUtility.getFullAccountsFromDB(orgID);

    }

    public AsyncTaskLoader<Cursor> getFullAccountsCustomFieldsFromDB(String orgID) {

        return dbUtility.getFullAccountsCustomFieldsFromDB(orgID);


    }

    public AsyncTaskLoader<Cursor> doOfflineResourceSearch(String[] resourceIds) {

        return dbUtility.doOfflineResourceSearch(resourceIds);

    }

    public AsyncTaskLoader<Cursor> doOfflineAccountSearch(String[] resourceIds) {

        return dbUtility.doOfflineAccountSearch(resourceIds);

    }

    public AsyncTaskLoader<Cursor> doOfflineAllResourceSearch(String[] resourceIds) {

        return dbUtility.getOfflineAllPasswordSearchResouce(resourceIds);

    }

    public AsyncTaskLoader<Cursor> getAdvanceSearchCursor() {

        return dbUtility.getAdvanceSearchCursor();

    }

    public AsyncTaskLoader<Cursor> getOfflineAllResources(String orgID) {

        return dbUtility.getOfflineAllResource(orgID);

    }

    public void startBulkDownloadService(String orgId, String orgUrlName, String groupNameOrCategoryName, String groupIdOrcategoryId) {

        // The action string carries the group or category name, and the extras carry the org and
        // group ids for the service.
        Intent intent = new Intent(PMPDelegate.dINSTANCE.getBaseContext(), BulkDownloadService.class);

        intent.setAction(groupNameOrCategoryName);

        intent.putExtra("org_id", orgId);

        intent.putExtra("org_url_name", orgUrlName);

        intent.putExtra("group_id", groupIdOrcategoryId);

        intent.putExtra("gruop_name", groupNameOrCategoryName);

        // An org id of "-1" marks a personal category download. Any other id is tracked as an
        // enterprise or MSP group. Both start at 0%.
        if (!orgId.equals("-1")) {
            // MSP Resources or Enterprise Resources
            bulkDownloads.add(groupIdOrcategoryId);
            setProgress(groupIdOrcategoryId, 0, false);

        } else {
            // Personal Accounts
            bulkPersonalDownloads.add(groupIdOrcategoryId);
            setProgress(groupIdOrcategoryId, 0, true);
        }

        pmpDelegate.startService(intent);

    }


    public void stopBulkDownloadService(String groupId) {

        // The service is stopped if the id is tracked in either list; it is not removed from the
        // list here.
        if (isDownloadingResources(groupId)) {

            BulkDownloadService.stopBulkDownloadService();

        } else if (isDownloadingPersonalResources(groupId)) {

            BulkDownloadService.stopBulkDownloadService();

        }

    }

    public void setProgress(String groupId, int percentage, boolean isPersonal) {

        if (isPersonal) {
            personalAccountProgress.put(groupId, percentage);

        } else {
            progress.put(groupId, percentage);
        }

    }

    public int getProgress(String groupId) {

        // -1 means no download was ever started for this group; 0 to 100 is a tracked percentage.
        return !progress.containsKey(groupId) ? -1 : progress.get(groupId);

    }

    public int getPersonalAccountProgress(String categoryId) {

        return !personalAccountProgress.containsKey(categoryId) ? -1 : personalAccountProgress.get(categoryId);

    }

    public boolean isDownloadingResources(String groupId) {

        return bulkDownloads.contains(groupId);

    }

    public boolean isDownloadingPersonalResources(String categoryId) {

        return bulkPersonalDownloads.contains(categoryId);

    }

    /**
     * The id is removed from the list only; its progress entry stays in the map.
     */
    public void removeFromBulkDownloads(String groupId, boolean isPersonal) {

        if (isPersonal) {
            bulkPersonalDownloads.remove(groupId);

        } else {
            bulkDownloads.remove(groupId);
        }

    }

    public int getTotalResourceCount(String orgId, String groupId) {

        return dbUtility.getTotalResourceCount(orgId, groupId);

    }

    public int getTotalFavResourceCount(String orgId, String appMode) {

        return dbUtility.getFavoriteResourceCount(orgId, appMode);

    }

    public boolean isReplicationServerAvailable() {

        // Available when a port is set and the host is non-null. An empty host still counts here,
        // unlike in connectReplicationServer.
        return !(pmpDelegate.replicationPort == 0 || pmpDelegate.replicationServer == null);

    }

    public Cursor getOrganizationCursor() {

        return dbUtility.getOrganizationCursor();

    }

    public Cursor getDefaultOrganizationCursor() {

        return dbUtility.getDefaultOrgCursor();

    }

    public String getPersonalPassphraseInfo() throws ResponseFailureException {
        try {

            String result = apiUtility.getPersonalPassphraseInfo();

            if (result == null)
                return null;
            else {
                String passPhraseStatus = jsonUtility.parsePersonalPassphraseInfo(result);
                // The status is kept in memory and also saved through the delegate, so the
                // isPersonalPassphrase checks can use it.
                passphraseStatus = passPhraseStatus;
                pmpDelegate.setPersonalPassphraseStatus(passphraseStatus);

                return passPhraseStatus;
            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {
                throw e;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    /**
     * Only a passphrase the server accepts is kept in memory. A rejected or failed check returns
     * false and leaves the stored one as it was.
     */
    public boolean checkPersonalPassphrase(String passphrase, View.OnClickListener onClickListener) {

        boolean status = false;
        try {

            String result = apiUtility.checkPersonalPassphrase(passphrase);


            if (result == null) {

                status = false;

            } else {

                status = jsonUtility.parsePersonalPassphraseCheck(result);

                if (status) {
                    setLocalPersonalPassphrase(passphrase);
                }

            }


        } catch (ResponseFailureException e) {

            // The alert is shown with the caller's listener; the result is still false.
            handleException(e.getTitle(), e.getMessage(), true, onClickListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;

    }

    public void savePersonalPassphrase(String personalPassphrase) {

        // Null and empty passphrases are ignored entirely.
        if (personalPassphrase != null && !"".equalsIgnoreCase(personalPassphrase)) {

            isPersonalPassCurrentSessionSet = true;

            if (UserDetailsAndPermissions.INSTANCE.isPersonalPasswordOfflineCacheEnabled()) {

                Encryptor encryptor = Encryptor.INSTANCE;
                // Only a hash of the passphrase, then encrypted, is stored, and only when the
                // personal offline cache is enabled.
                DBUtility.INSTANCE.savePersonalPassphrase(encryptor.encrypt(encryptor.getHashValue(personalPassphrase)));

                pmpDelegate.setPersonalPassphraseOfflineStatus(true);

            }

        }

    }

    public String getSavedPersonalPassphrase() {

        return DBUtility.INSTANCE.getPersonalPassphrase();

    }

    public String getLocalPersonalPassphrase() {

        return personalPassphrase;

    }

    public void setLocalPersonalPassphrase(String personalPassphrase) {

        this.personalPassphrase = personalPassphrase;

        // An empty or null passphrase clears the session flag, so passing "" acts as a logout of
        // personal passwords.
        isPersonalPassCurrentSessionSet = !TextUtils.isEmpty(this.personalPassphrase);

    }

    public boolean isPersonalPassOfflineAvailable() {

        return pmpDelegate.isPersonalPassOfflineSet;

    }

    public boolean isPersonalPassphraseNotNeeded() {

        // Only the exact text "PASSPHRASE_NOT_NEED" counts; a null status means a passphrase is
        // needed.
        return passphraseStatus != null && passphraseStatus.equals("PASSPHRASE_NOT_NEED");

    }

    public boolean isPersonalPassphraseNotSetInWebClient() {

        // A null status counts as not set in the web client.
        return passphraseStatus == null || passphraseStatus.equals("PASSPHRASE_NOT_SET");

    }

    public boolean isInsertNeededForCategories() {

        // No selection is given, so this checks the whole personal categories table.
        return dbUtility.isInsertNeeded(DBContract.PERSONAL_CATEGORIES_URI, null, null, null);

    }

    public void getPersonalCategories(int startIndex, int type) throws ResponseFailureException {

        try {

            String response = apiUtility.getPersonalCategories(startIndex);

            ArrayList<Properties> arrayList = jsonUtility.parsePersonalCategories(response);

            // The caller's type is passed to the insert as given.
            dbUtility.insertPersonalCategories(arrayList, type);

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {

                throw e;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public CursorLoader getPersonalCategoryLoader(String appMode) {

        return dbUtility.getPersonalCategoryLoader(appMode);

    }

    public Cursor getPersonalCategoryCursor(String appMode) {

        // Runs the category query synchronously on the calling thread.
        return dbUtility.getPersonalCategoryLoader(appMode).loadInBackground();

    }

    public int getPersonalCategoriesCount() {

        return dbUtility.getPersonalCategoriesCount();

    }

    public AsyncTaskLoader<Cursor> searchCategoryLoader(ArrayList<String> ids, String appMode) {

        AsyncTaskLoader<Cursor> loader;

        // A null id list means no search, so the full category loader is returned.
        if (ids == null) {

            loader = getPersonalCategoryLoader(appMode);

        } else {

            int size = ids.size();

            String arr[] = new String[size];

            // An empty result is replaced by a placeholder id, so the search query still receives
            // an argument.
            if (size == 0) {

                arr = new String[]{"CATEGORY NOT FOUND 404"};

            } else {

                for (int i = 0; i < size; i++) {

                    arr = ids.toArray(arr);

                }

            }

            loader = dbUtility.searchCategoryCursorLoader(arr, appMode);

        }

        return loader;
    }

    public int getTotalPersonalAccountsCount(String categoryId) {

        return dbUtility.getPersonalAccountsCount(categoryId);

    }

    public boolean isInsertNeededForPersonalAccounts(String categoryId) {

        String selection = "pam_category_id =?";

        String selectionArgs[] = {categoryId};

        String columns[] = {"pam_category_id"};

        return dbUtility.isInsertNeeded(DBContract.PERSONAL_ACCOUNTS_MAPPER_URI, columns, selection, selectionArgs);

    }

    public void getPersonalAccounts(String categoryId, int startIndex, boolean isPullUptoRefresh, String passphrase)

            throws ResponseFailureException {

        if (categoryId == null || "".equalsIgnoreCase(categoryId))

            return;

        try {

            // Both requests finish before anything is stored. A failure in the second call
            // therefore leaves both the fields and the accounts unchanged.
            String result = apiUtility.getPersonalCategoryCustomFields(categoryId);

            ArrayList<ArrayList<Properties>> list = jsonUtility.parsePersonalCategoryFields(result);

            // The session passphrase is sent with the request, since personal accounts are fetched
            // with it.
            String accountResult = apiUtility.getPersonalAccounts(categoryId, passphrase, startIndex);

            ArrayList<Properties> accountList = jsonUtility.parsePersonalAccounts(accountResult);

            dbUtility.insertPersonalCategoryFields(list, categoryId, isPullUptoRefresh);

            dbUtility.insertPersonalAccounts(accountList, categoryId, isPullUptoRefresh, "on_line");

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (ResponseFailureException e) {

            if (handleException(e.getTitle(), e.getMessage(), false)) {
                throw e;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    public AsyncTaskLoader<Cursor> searchPersonalAccounts(String categoryId, ArrayList<String> ids) {

        AsyncTaskLoader<Cursor> loader;

        if (ids == null) {

            loader = getPersonalAccountsCursorLoader(categoryId, false);

        } else {

            int size = ids.size();

            String arr[] = new String[size];

            if (size == 0) {

                arr = new String[]{"ACCOUNT NOT FOUND 404"};

            } else {

                for (int i = 0; i < size; i++) {

                    arr = ids.toArray(arr);

                }

            }

            // Any mode other than ONLINE_MODE, including each offline variant, selects the
            // "off_line" rows.
            String appMode = getAppMode() == Constants.ApplicationMode.ONLINE_MODE ? "on_line" : "off_line";

            loader = dbUtility.searchPersonalAccounts(categoryId, arr, appMode);

        }

        return loader;

    }

    public Cursor getPersonalCategoryCustomFieldsCursor(String categoryId) {

        Cursor cursor = null;

        CursorLoader loader = dbUtility.getPersonalCategoryCustomField(categoryId);

        if (loader != null) {

            cursor = loader.loadInBackground();

            cursor.moveToFirst();

        }

        return cursor;

    }

    /*Get column name - key value pair for retrieving custom fields value from the bean primary key list
    * @return HashMap of column_name as key and ArrayList of [Label, type] as value, or null when there are no custom fields
    * */
    public HashMap<String, ArrayList<String>> getCustomFields(String categoryId) {
        // Returns null when no cursor is available or the category has no custom fields. Otherwise
        // each column name maps to [label, type].
        Cursor customFieldCursor = getPersonalCategoryCustomFieldsCursor(categoryId);
        HashMap<String, ArrayList<String>> customFieldsBeanFieldPair = null;
        if (customFieldCursor != null) {
            customFieldsBeanFieldPair = new HashMap<>();
            try {
                if (customFieldCursor.moveToFirst()) {
                    for (int i = 0; i < customFieldCursor.getCount(); i++) {
                        customFieldCursor.moveToPosition(i);
                        String customFieldColumnName = customFieldCursor.getString(customFieldCursor.getColumnIndex("pcc_custom_field_column_name"));
                        String customFieldLabel = customFieldCursor.getString(customFieldCursor.getColumnIndex("pcc_custom_field_label"));
                        String customFieldType = customFieldCursor.getString(customFieldCursor.getColumnIndex("pcc_custom_field_type"));
                        ArrayList<String> customFieldInfo = new ArrayList<>();
                        // A row missing its column name, label or type is skipped, so the map can
                        // hold fewer entries than the cursor has rows.
                        if (customFieldColumnName != null && customFieldLabel != null && customFieldType != null) {
                            customFieldInfo.add(0, customFieldLabel);
                            customFieldInfo.add(1, customFieldType);
                            customFieldsBeanFieldPair.put(customFieldColumnName, customFieldInfo);
                        }
                    }
                } else {
                    // An empty cursor gives null rather than an empty map.
                    customFieldsBeanFieldPair = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor opened by getPersonalCategoryCustomFieldsCursor is closed here, so
                // the caller never sees it.
                customFieldCursor.close();
            }
        }
        return customFieldsBeanFieldPair;
    }

    public AsyncTaskLoader<Cursor> getPersonalAccountsCursorLoader(String categoryId, boolean isFirstFetch) {

        String appMode = getAppMode() == Constants.ApplicationMode.ONLINE_MODE ? "on_line" : "off_line";

        return dbUtility.getPersonalAccountsLoader(categoryId, appMode, isFirstFetch);

    }

    public String getResourceString(int resId, String localeLang) {

        String string;

        // This local variable shadows the field of the same name.
        String currentLang = Locale.getDefault().getLanguage();

        // When the languages differ, the default locale and the resource configuration are
        // switched, the string is read, and the original language is restored. For example, device
        // "en" with user "fr" switches to fr, reads the French text, then reverts to en.
        if (!currentLang.equals(localeLang)) {

            Locale locale = new Locale(localeLang);

            Locale.setDefault(locale);

            Configuration config = new Configuration();

            config.locale = locale;

            // updateConfiguration changes the shared Resources object, so other lookups made
            // during this call would also see the temporary language.
            pmpDelegate.getResources().updateConfiguration(config, pmpDelegate.getResources().getDisplayMetrics());

            string = pmpDelegate.getResources().getString(resId);

            revertLang(currentLang);

        } else {

            string = pmpDelegate.getResources().getString(resId);

        }

        return string;

    }

    public void updateHelpDeskIdRequiredColumn(String value) {
        if (value != null) {
            dbUtility.updateHelpDeskIdRequiredColumnForAccounts(value);
        }
    }

    /**
     * Sets both Locale.getDefault and the app resources back to the given language code.
     */
    public void revertLang(String currentLocale) {

        Locale locale = new Locale(currentLocale);

        Locale.setDefault(locale);

        Configuration config = new Configuration();

        config.locale = locale;

        pmpDelegate.getResources().updateConfiguration(config, pmpDelegate.getResources().getDisplayMetrics());

    }


    public String getVersion() {

        // Returns an empty string on lookup failure, unlike getVersionName, which falls back to
        // "2.1".
        String version = "";

        try {

            PackageInfo packageInfo = PMPDelegate.dINSTANCE.getPackageManager().getPackageInfo(PMPDelegate.dINSTANCE.getPackageName(), 0);

            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return version;

    }

    public boolean isAndroidL(int verionCode) {
        // LOLLIPOP is API 21, so any version code of 21 or higher returns true.
        return verionCode >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns ColorStateList tinted with the theme accent colour
     *
     * @return {@link ColorStateList}
     */
    public ColorStateList getThemeColorStateList() {
        ColorStateList colorStateList;
        // A ColorStateList uses the first state set that matches, so pressed, focused and
        // activated take the accent colour. The empty set at the end catches every other state,
        // which gets the unselected colour.
        colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{android.R.attr.state_focused}, // focused
                        new int[]{android.R.attr.state_activated}, // activated
                        new int[]{} // default (not_enabled)
                }, new int[]{PMPDelegate.dINSTANCE.getResources().getColor(fetchAccentColor()),
                        PMPDelegate.dINSTANCE.getResources().getColor(fetchAccentColor()),
                        PMPDelegate.dINSTANCE.getResources().getColor(fetchAccentColor()),
                        PMPDelegate.dINSTANCE.getResources().getColor(R.color.edittext_not_selected)}

        );

        return colorStateList;
    }

    /**
     * Returns ColorStateList tinted with the theme accent colour, without a default state
     *
     * @return {@link ColorStateList}
     */
    public ColorStateList getThemeColorStateListTextView() {
        ColorStateList colorStateList;
        // Same accent mapping as getThemeColorStateList, but with no catch-all empty state set.
        colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, // pressed
                        new int[]{android.R.attr.state_focused}, // focused
                        new int[]{android.R.attr.state_activated}, // activated
                }, new int[]{PMPDelegate.dINSTANCE.getResources().getColor(fetchAccentColor()),
                        PMPDelegate.dINSTANCE.getResources().getColor(fetchAccentColor()),
                        PMPDelegate.dINSTANCE.getResources().getColor(fetchAccentColor())}

        );

        return colorStateList;
    }

    public int getAppTheme() {
        int theme = R.style.CustomActionBarTheme1;
        // The stored theme number selects a style. 1 and any unlisted number use
        // CustomActionBarTheme1.
        switch (PMPDelegate.dINSTANCE.getAppTheme()) {
            case 2:
                theme = R.style.CustomActionBarTheme2;
                break;

            case 3:
                theme = R.style.CustomActionBarTheme3;
                break;

            case 4:
                theme = R.style.CustomActionBarTheme4;
                break;
            case 5:
                theme = R.style.CustomActionBarTheme5;
                break;
        }
        return theme;
    }

    public int fetchAccentColor() {
        int color = R.color.accent_color_blue;
        // On the Login screen the accent always stays blue, whatever theme is chosen.
        if (getCurrentActivity() != null && (getCurrentActivity().getClass() == Login.class)) {

        } else {
            switch (getAppTheme()) {

                case R.style.CustomActionBarTheme1:
                    break;
                // Themes 2 and 5 share the dark blue accent; theme 1 keeps the blue default.
                case R.style.CustomActionBarTheme2:
                    color = R.color.primary_color_dark_blue;
                    break;
                case R.style.CustomActionBarTheme3:
                    color = R.color.accent_color_black;
                    break;
                case R.style.CustomActionBarTheme4:
                    color = R.color.accent_color_purple;
                    break;

                case R.style.CustomActionBarTheme5:
                    color = R.color.primary_color_dark_blue;
                    break;
                default:
                    break;
            }
        }
        return color;
    }

    public int fetchPrimaryColor() {
        int color = R.color.primary_color_blue;
        // Each theme maps to its own primary colour; an unmatched style keeps the blue default.
        switch (getAppTheme()) {

            case R.style.CustomActionBarTheme1:
                color = R.color.primary_color_blue;
                break;
            case R.style.CustomActionBarTheme2:
                color = R.color.primary_color_dark_green;
                break;
            case R.style.CustomActionBarTheme3:
                color = R.color.primary_color_black;
                break;
            case R.style.CustomActionBarTheme4:
                color = R.color.primary_color_purple;
                break;
            case R.style.CustomActionBarTheme5:
                color = R.color.primary_color_orange;
                break;
        }

        return color;
    }

    public int getCircleid(int position) {
        int circle_id = R.id.view1;
        // Positions 0 to 4 map to the five tour indicator views; any other position falls back to
        // the first.
        switch (position) {
            case 0:
                circle_id = R.id.view1;
                break;
            case 1:
                circle_id = R.id.view2;
                break;
            case 2:
                circle_id = R.id.view3;
                break;
            case 3:
                circle_id = R.id.view4;
                break;
            case 4:
                circle_id = R.id.view5;
                break;
        }

        return circle_id;
    }

    public int getImageid(int position) {
        int image_id = R.drawable.product_tour_1;
        // Same position range as getCircleid; out-of-range positions show the first tour image.
        switch (position) {
            case 0:
                image_id = R.drawable.product_tour_1;
                break;
            case 1:
                image_id = R.drawable.product_tour_2;
                break;
            case 2:
                image_id = R.drawable.product_tour_3;
                break;
            case 3:
                image_id = R.drawable.product_tour_4;
                break;
            case 4:
                image_id = R.drawable.product_tour_5;
                break;
        }

        return image_id;
    }

    public void setProductTourStatus(boolean status) {
        pmpDelegate.setProductTourStatus(status);
    }

    public boolean isProductTourShown() {
        return pmpDelegate.isProductTourShown();
    }

    public void saveUserLoginPassword(String userLoginPassword) {
        this.userLoginPassword = userLoginPassword;
    }

    public String getUserLoginPassword() {
        return userLoginPassword;
    }

    public AppAuthenticator.AuthenticationMode getAuthModeFromString(String authenticationModeString) {

        AppAuthenticator.AuthenticationMode authenticationMode = AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED;

        // The input must match a localized display string from getStringForAuthMode exactly, so a
        // value saved in another language maps to no mode. Example: "PIN" matches only if
        // R.string.pin currently reads "PIN".
        if (getStringForAuthMode(AppAuthenticator.AuthenticationMode.PIN_CODE).equals(authenticationModeString)) {
            authenticationMode = AppAuthenticator.AuthenticationMode.PIN_CODE;
        } else if (getStringForAuthMode(AppAuthenticator.AuthenticationMode.CONFIRM_CREDENCIALS).equals(authenticationModeString)) {
            authenticationMode = AppAuthenticator.AuthenticationMode.CONFIRM_CREDENCIALS;
        } else if (getStringForAuthMode(AppAuthenticator.AuthenticationMode.FINGERPRINT).equals(authenticationModeString)) {
            authenticationMode = AppAuthenticator.AuthenticationMode.FINGERPRINT;
        } else if (getStringForAuthMode(AppAuthenticator.AuthenticationMode.FINGERPRINT_SAMSUNG).equals(authenticationModeString)) {
            authenticationMode = AppAuthenticator.AuthenticationMode.FINGERPRINT_SAMSUNG;
        }

        return authenticationMode;
    }

    public boolean isFingerprintEnabledForPersonalPassphrase() {
        // Always true; nothing stored is consulted.
        return true;
    }

    public void setFingerprintEnabledForPersonalPassphrase(boolean isFinEnabled) {
        // Turning fingerprint off resets the stored personal-password authenticator entry; turning
        // it on changes nothing here.
        if (!isFinEnabled) {
            deleteSwiftLoginDetailsForPersonalPasswordLogin();
        }
    }

    public boolean isRequirePersonalPassphraseEveryTime() {
        return isRequirePersonalPassphraseEveryTime;
    }

    public void setRequirePersonalPassphraseEveryTime(boolean isRequirePersonalPassphraseEveryTime) {
        this.isRequirePersonalPassphraseEveryTime = isRequirePersonalPassphraseEveryTime;
        pmpDelegate.setRequirePersonalPassphraseEveryTime(isRequirePersonalPassphraseEveryTime);
    }

    public String getSwiftLoginError() {
        // The two flags give four cases: both set, password only, passphrase only, or neither,
        // which returns "".
        if (swiftLoginPasswordError) {
            if (swiftLoginPassphraseError) {
                return pmpDelegate.getString(R.string.error_both_password_and_passphrase_changed);
            } else {
                return pmpDelegate.getString(R.string.error_password_changed);
            }
        } else {
            if (swiftLoginPassphraseError) {
                return pmpDelegate.getString(R.string.error_passphrase_changed);
            }
        }
        return "";
    }

    public void setSwiftLoginPasswordError(boolean error) {
        // When no secondary auth mode is set for the app login key, the error is forced to false,
        // since there is no swift login to warn about.
        if (AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPLogin")
                == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
            swiftLoginPasswordError = false;
        } else {
            swiftLoginPasswordError = error;
        }
        pmpDelegate.setSwiftLoginPasswordError(swiftLoginPasswordError);
    }

    public void setSwiftLoginPassphraseError(boolean error) {
        if (AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPLogin")
                == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
            swiftLoginPassphraseError = false;
        }
        else {
            swiftLoginPassphraseError = error;
        }
        pmpDelegate.setSwiftLoginPassphraseError(swiftLoginPassphraseError);
    }

    public void deleteSwiftLoginDetailsForAppLogin() {
        // Both error flags are cleared before the authenticator entry for the app login key is
        // reset.
        setSwiftLoginPasswordError(false);
        setSwiftLoginPassphraseError(false);
        AppAuthenticator.dINSTANCE.callOnSuccessfulUserReset("keyForPMPLogin");
    }

    public void deleteSwiftLoginDetailsForPersonalPasswordLogin() {
        // Only the personal-password authenticator entry is reset; the app login entry stays.
        AppAuthenticator.dINSTANCE.callOnSuccessfulUserReset("keyForPMPPersonal");
    }

    public void setActivitySecure(Activity activity) {
        final PackageManager pm = activity.getPackageManager();
        ApplicationInfo ai = null;
        try {
            // GET_META_DATA is needed for ai.metaData to be filled in.
            ai = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The meta-data value must be numeric text. When it equals 1, FLAG_SECURE stops
        // screenshots and screen recording of this window.
        if (Integer.parseInt(ai.metaData.getString("com.zoho.zanalytics.appmode")) == 1) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public boolean isPersonalSecretsUsedBefore() {
        return isUsingPersonalSecretsUsedBefore;
    }

    public void setPersonalSecretsUsedBefore(boolean isUsingPersonalSecretsUsedBefore) {
        this.isUsingPersonalSecretsUsedBefore = isUsingPersonalSecretsUsedBefore;
        pmpDelegate.setPersonalSecretsUsedBefore(isUsingPersonalSecretsUsedBefore);
    }

    public void startLoginActivity(Activity activity) {
        // CLEAR_TOP with NEW_TASK, followed by finish, leaves Login as the only screen the user
        // can return to.
        Intent intent = new Intent(activity, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        //Reset the session state for a new login
        isPersonalPassCurrentSessionSet = false;
        // Session state is reset after Login is started; stored data is left alone, unlike a full
        // logout.
        isLoggedIn = false;
        setLocalPersonalPassphrase("");
        saveUserLoginPassword("");
    }

    public void showLockDialog(final Activity activity) {
        // Once the user has ticked the box, later locks skip the dialog and go straight to Login.
        if (!pmpDelegate.isLockDialogShown()) {
            AlertDialog.Builder alertDialogBuilder;
            alertDialogBuilder = PMPAlert.INSTANCE.getAlertDialogBuilder(activity);
            LayoutInflater inflater = null;
            inflater = activity.getLayoutInflater();
            View alertView = inflater.inflate(R.layout.dialog_latest, null);
            TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
            titleView.setText(activity.getResources().getString(R.string.lock));
            // The checkbox reuses the "don't show again" view from the shared dialog layout.
            final CheckBox clearData = (CheckBox) alertView.findViewById(R.id.dont_show_again);
            clearData.setVisibility(View.VISIBLE);
            TextView msg = (TextView) alertView.findViewById(R.id.settings_subtitle);
            msg.setText(activity.getResources().getString(R.string.lock_dialog));
            TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
            cancel.setText(R.string.cancel);
            TextView done = (TextView) alertView.findViewById(R.id.doneButton);
            done.setText(R.string.ok);
            alertDialogBuilder.setView(alertView);

            final AlertDialog lockAlertDialog = alertDialogBuilder.create();
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockAlertDialog.dismiss();
                    // The preference is saved only when the box is ticked at the moment OK is
                    // pressed.
                    if (clearData.isChecked()) {
                        pmpDelegate.setLockDialogShown();
                    }
                    startLoginActivity(activity);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel just closes the dialog; the session stays unlocked.
                    lockAlertDialog.dismiss();
                }
            });
            lockAlertDialog.show();
        } else {
            startLoginActivity(activity);
        }
    }

    public String getFeedbackAdditionalDetails() {
        String manufacturer = Build.MANUFACTURER;
        String device = Build.MODEL;

        String AndroidVersion = Build.VERSION.RELEASE;
        String buildNumber = Build.DISPLAY;

        Date currentDate = new Date();
        // The pattern gives day name, month, day of month, a 24-hour clock where kk runs from 1 to
        // 24, then time zone and year, in the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM d kk:mm:ss z yyyy", Locale.getDefault());
        String feedbackTime = formatter.format(currentDate);
        UserDetailsAndPermissions.INSTANCE.getUserName();
        // A visible activity is required; with none, getVersionName and getString below throw.
        String versionName = getVersionName(getCurrentActivity());

        // Each line pairs a localized label with a device or app value, one fact per line.
        String message = getCurrentActivity().getString(R.string.feedback_extradetails_title) + " \n";
        message = message + getCurrentActivity().getString(R.string.feedback_devicedetails_manufacturer) + " " + manufacturer + "\n";
        message = message + getCurrentActivity().getString(R.string.feedback_devicedetails_devicemodel) + " " + device + "\n";
        message = message + getCurrentActivity().getString(R.string.feedback_devicedetails_androidversion) + " " + AndroidVersion + " " + buildNumber + "\n";
        message = message + getCurrentActivity().getString(R.string.feedback_devicedetails_devicetime) + " " + feedbackTime + "\n";
        message = message + getCurrentActivity().getString(R.string.feedback_devicedetails_api_version) + " " + Build.VERSION.SDK_INT + "\n";
        message = message + getCurrentActivity().getString(R.string.feedback_applicationdetails_version) + " " + versionName + "\n";

        return message;
    }

    public void getApprovedPasswordList() {
        try {
            String result = apiUtility.getApprovedPasswordList();
            ArrayList<Properties> approvedList = jsonUtility.parsePasswordList(result);
            // The same steps as getApprovedRejectedPasswordList with "approved_requests", written
            // out without the type switch.
            dbUtility.insertApprovedRejectedPasswordLists(approvedList, "approved_requests", MSPUtil.INSTANCE.getSelectedOrgId());
        } catch (ResponseFailureException e) {
            handleException(e.getTitle(), e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getRejectedPasswordList() {
        try {
            String result = apiUtility.getRejectedPasswordList();
            ArrayList<Properties> approvedList = jsonUtility.parsePasswordList(result);
            // The rejected list is stored under the "rejected_requests" type for the selected org.
            dbUtility.insertApprovedRejectedPasswordLists(approvedList, "rejected_requests", MSPUtil.INSTANCE.getSelectedOrgId());
        } catch (ResponseFailureException e) {
            handleException(e.getTitle(), e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
