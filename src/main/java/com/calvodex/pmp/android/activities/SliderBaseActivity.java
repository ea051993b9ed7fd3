/*
 * Hosts the signed-in home screen: a navigation drawer that picks which fragment fills the content
 * frame, an organization switcher, an online/offline toggle and dialogs for setting up or using
 * secondary authentication. onCreate builds the toolbar, drawer, menu and first fragment in a
 * fixed order. Drawer taps then arrive through onItemClick and either swap content through
 * onMenuItemSelected and switchContent, or change organization through switchOrganization.
 * Application mode lives in PMPUtility and is changed by switchAppMode, by a network receiver
 * registered between onResume and onPause, and by restored saved state. Pausing arms a LockHandler
 * that returns the user to login after the keep-alive period, unless isSameApp marks the pause as
 * the app's own; authenticator results come back to onActivityResult under request codes 88 to 92.
 */
package com.calvodex.pmp.android.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.adapters.NavigationDrawerAdapter;
import com.calvodex.pmp.android.adapters.ValueSelectionAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.AdvancedSearchFragment;
import com.calvodex.pmp.android.fragments.BaseFragment;
import com.calvodex.pmp.android.fragments.ChangePasswordFragment;
import com.calvodex.pmp.android.fragments.FingerprintFragmentCustom;
import com.calvodex.pmp.android.fragments.GroupResourceFragment;
import com.calvodex.pmp.android.fragments.PasswordAccessRequestFragment;
import com.calvodex.pmp.android.fragments.PasswordListFragment;
import com.calvodex.pmp.android.fragments.PersonalAccountDetailsFragment;
import com.calvodex.pmp.android.fragments.PersonalAccountsFragment;
import com.calvodex.pmp.android.fragments.PersonalCategoriesFragment;
import com.calvodex.pmp.android.fragments.PersonalPasswordEntryFragment;
import com.calvodex.pmp.android.fragments.PinFragmentCustom;
import com.calvodex.pmp.android.fragments.ResourceGroupFragment;
import com.calvodex.pmp.android.fragments.SettingsFragment;
import com.calvodex.pmp.android.msp.MSPOrganization;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.persistance.DBDeleteLoader;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.LoginUtil;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UIUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.calvodex.pmp.android.views.FloatingActionButton;
import com.zoho.authentication.model.AppAuthenticatorResult;
import com.zoho.authentication.util.AppAuthenticator;
import com.zoho.utils.customapprate.CustomAppRate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements ActionBarListener so fragments can set the title and drawer indicator, and
 * LoaderCallbacks for the database delete loader that logout and organization changes run.
 * ChangePasswordFragment.Callback is also implemented.
 */
public class SliderBaseActivity extends AppCompatActivity implements BaseFragment.ActionBarListener, LoaderManager.LoaderCallbacks<Cursor>, ChangePasswordFragment.Callback {

    ActionBar mActionBar = null;
    /**
     * Set in onResume and cleared in onPause, so getInstance returns null whenever no instance of
     * this activity is in the foreground. Because the field is static, every instance shares it.
     */
    static Activity currentActivtiy = null;  // this refers to the Activity that is currently running
    private Toolbar toolbar;
    AlertDialog logoutAlertDialog;
    /**
     * Drawer position of the current content. Code that changes it refreshes the adapter
     * afterwards. It is saved as drawerPosition and restored in setContent, and it is compared
     * with getPersonalTabPosition when the organization changes.
     */
    public int selectedPos;

    public static Activity getInstance() {
        return currentActivtiy;
    }

    // to determine whether the activity is same
    boolean isSameApp = false;

    /**
     * Marks the next pause as caused by the app itself, so handleOnPause does not arm the relock
     * timer and handleOnResume does not force a login. onResume resets the flag only after
     * handleOnResume has read it.
     */
    private void setSameApp(boolean sameApp) {
        isSameApp = sameApp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag and the theme are applied before super.onCreate and setContentView, so
        // the window and the inflated layout pick them up.
        pmpUtility.setActivitySecure(this);
        setTheme(pmpUtility.getAppTheme());
        super.onCreate(savedInstanceState);
        try {
            // The default organization must be in MSPUtil before setMenu reads its id. The later
            // steps depend on order too: setNavigationDrawer creates the adapter that setMenu and
            // setContent use, and setToggleButton fills the toggle and status fields that the
            // network receiver writes to later.
            loadDefaultOrganization();
            setContentView(R.layout.layout_home);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            showActionBarshadow(true);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            setNavigationDrawer();
            setMenu();
            setContent(savedInstanceState);
            setToggleButton();
            // Records a login audit only when recordOfflineAudit finds the app not online with
            // network. The user's offline cache setting is passed along.
            recordOfflineAudit(Constants.OfflineAudit.LOGIN, userDetailsAndPermissions.isOfflineCacheEnabled());

            pmpUtility.updateOfflineAudit(Constants.OfflineAudit.LOGIN);
            // Create the network change Broadcast receiver; it is registered in onResume
            networkReceiver = new NetworkChangeReceiver();
            // The rate prompt runs first. The privacy prompt follows only until pmpDelegate
            // reports it shown, so both dialogs can open on the same launch.
            showRatePopup();
            if (!pmpDelegate.isPrivacyPopUpShown()) {
                showPrivacyPopUp();
            }
        } catch (IllegalArgumentException e) {
            // Only an exception with exactly this message leads to logout. Any other
            // IllegalArgumentException is caught here with no further action.
            if (e.getMessage().contains("Cursor or password may be null.Both values must not be a null value. Please check this input")) {
                startLogout();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Intents delivered here may carry group_id and gruop_name. The four fixed ids pick a
            // built-in resource list at drawer positions 1 to 4. Any other id opens a group's
            // resources at position 5, or, when PERSONAL_OR_ENTERPRISE is true, a personal
            // category at the personal tab position.
            final String groupId = intent.getStringExtra("group_id");
            final String groupName = intent.getStringExtra("gruop_name");
            boolean isPersonal = intent.getBooleanExtra("PERSONAL_OR_ENTERPRISE", false);
            String action = intent.getAction();
            BaseFragment baseFragment = new PasswordListFragment();

            if (groupId != null) {
                switch (groupId) {
                    case "favorite_resources":
                        selectedPos = 1;
                        ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.FAVORITE_RESOURCES, false);
                        break;

                    case "recent_resources":
                        selectedPos = 2;
                        ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.RECENT_RESOURCES, false);
                        break;

                    case "windows_resources":
                        ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.WINDOWS_RESOURCES, false);
                        selectedPos = 3;
                        break;

                    case "ssh_resources":
                        ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.SSH_RESOURCES, false);
                        selectedPos = 4;
                        break;

                    default:
                        Bundle bundle = new Bundle();
                        if (!isPersonal) {
                            bundle.putString("group_id", groupId);
                            bundle.putString("gruop_name", groupName);
                            baseFragment = new GroupResourceFragment();
                            baseFragment.setArguments(bundle);
                            selectedPos = 5;
                        } else {
                            bundle.putString("category_id", groupId);
                            bundle.putString("category_name", groupName);
                            baseFragment = new PersonalAccountsFragment();
                            baseFragment.setArguments(bundle);
                            selectedPos = getPersonalTabPosition();
                        }
                        break;
                }
                // The drawer is refreshed before switching so it redraws with the new selectedPos.
                // switchContent then closes the drawer after 50 ms.
                adapter.notifyDataSetChanged();
                switchContent(baseFragment);
            }
            // An action equal to the localized cancel string asks to stop a bulk download. On Yes,
            // groupId is passed to the download service exactly as read from the intent, which may
            // be null.
            if ((action != null) && (action.equals(getString(R.string.cancel)))) {

                AlertDialog.Builder downloadAlert = PMPAlert.INSTANCE.getAlertDialogBuilder(this);
                View alertView = getLayoutInflater().inflate(R.layout.dialog_latest, null);
                TextView title = ((TextView) alertView.findViewById(R.id.settings_title));
                title.setText(R.string.stop_download);
                TextView tv = ((TextView) alertView.findViewById(R.id.settings_subtitle));
                tv.setText(getString(R.string.download_stop));
                TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
                cancel.setText(R.string.no);
                final TextView done = (TextView) alertView.findViewById(R.id.doneButton);
                done.setText(R.string.yes);
                downloadAlert.setView(alertView);
                intent.getIntExtra("ServiceId", 2000);
                final AlertDialog downloadAlertDialog = downloadAlert.create();
                done.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        pmpUtility.stopBulkDownloadService(groupId);
                        downloadAlertDialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        downloadAlertDialog.dismiss();
                    }
                });
                downloadAlertDialog.show();
            }
        }
    }

    @TargetApi(21)
    public void setActualActionBarshadow() {
        // Gives the bar a 4 dp shadow. When isAndroidL reports false, the separate view_shadow
        // view is resized to stand in for elevation; otherwise the toolbar's own setElevation,
        // available from API 21, is used.
        if (!pmpUtility.isAndroidL(android.os.Build.VERSION.SDK_INT)) {
            View view = findViewById(R.id.view_shadow);
            view.getLayoutParams().height = dpToPx(4);
            view.requestLayout();
            view.setVisibility(View.VISIBLE);
        } else {
            toolbar.setElevation(dpToPx(4));
        }
    }

    /**
     * Converts density-independent pixels with the display density and rounds to the nearest
     * pixel. For example, 4 dp at density 2.625 gives 10.5, which rounds to 11.
     */
    private int dpToPx(final int dp) {
        final float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    @TargetApi(21)
    public void reduceActionBarshadow() {
        // Removes the shadow without hiding the view. Height 0 keeps view_shadow VISIBLE, so later
        // height changes from showShadow, which never touches visibility, show at once.
        if (!pmpUtility.isAndroidL(android.os.Build.VERSION.SDK_INT)) {
            View view = findViewById(R.id.view_shadow);
            view.getLayoutParams().height = 0;
            view.requestLayout();
            view.setVisibility(View.VISIBLE);
        } else {
            toolbar.setElevation(0);
        }
    }

    @TargetApi(21)
    public void showShadow(int imageViewHeight, int y) {

        // Scales the shadow with scrolling: elevation runs from 0 toward 9 as y nears
        // imageViewHeight, using integer division. For example, height 300 and y 150 give 1350 /
        // 300 = 4. Once y reaches or passes the height nothing changes, so the last value stays.
        if (imageViewHeight > y) {
            int elevation = (y * 9) / (imageViewHeight);
            if (pmpUtility.isAndroidL(android.os.Build.VERSION.SDK_INT)) {
                toolbar.setElevation(elevation);
            } else {
                View viewById = findViewById(R.id.view_shadow);
                viewById.getLayoutParams().height = elevation;
                viewById.requestLayout();
            }
        }
    }


    private NavigationDrawerAdapter adapter;

    /**
     * Builds the drawer list over the organization cursor. The adapter is later flipped between
     * view types 0 and 1 by showOrganization, and onItemClick treats type 0 rows as menu entries.
     * The toggleLayout row flips online/offline mode.
     */
    private void setNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        RecyclerView recyclerView = (RecyclerView) drawerLayout.findViewById(R.id.drawer_list);
        adapter = new NavigationDrawerAdapter(this, pmpUtility.getOrganizationCursor());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.toggleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAppMode();
            }
        });
    }

    private TextView status;
    ImageView toggle;

    /**
     * status and toggle are kept in fields because NetworkChangeReceiver updates them later.
     * checkAppMode sets the initial picture and re-writes the current mode.
     */
    private void setToggleButton() {
        status = (TextView) findViewById(R.id.user_status);
        toggle = (ImageView) findViewById(R.id.toggle_button);
        if (checkAppMode()) {
            toggle.setBackgroundResource(R.drawable.toggle_online);
            pmpUtility.updateOfflineAudit(Constants.OfflineAudit.LOGIN);
            status.setText(getResources().getString(R.string.online_mode));
        } else {
            toggle.setBackgroundResource(R.drawable.toggle_offline);
            status.setText(getResources().getString(R.string.offline_mode));
        }
        invalidateOptionsMenu();
    }

    public void startLogout() {
        // Sends the user to Login with NEW_TASK and CLEAR_TOP, then finishes this activity. It
        // also clears the personal passphrase session flag, so onMenuItemSelected shows passphrase
        // entry on the next personal visit when a passphrase is needed.
        Intent i = new Intent(this, Login.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pmpUtility.isPersonalPassCurrentSessionSet = false;
        startActivity(i);
        SliderBaseActivity.this.finish();
    }

    private void showRatePopup() {

        // display popup to rate app only if user didn't click on the "Rate Now" button
        if (!CustomAppRate.INSTANCE.isAppRated(this)) {
            // The stored version name decides the branch. When it matches the running version, the
            // popup appears only if CustomAppRate reports the reminder time expired, with 30 as
            // the period argument, and only while online. Otherwise the reminder time is reset to
            // now and the current version is stored, so the next launch takes the first branch.
            String appVersionName = pmpDelegate.getVersionName();
            if (!appVersionName.equals("") && appVersionName.equals(pmpUtility.getVersion())) {
                if (CustomAppRate.INSTANCE.isRateDialogTimeExpired(this, 30)) {
                    if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
                        CustomAppRate.INSTANCE.showRateUsPopUpWindow(this, getWindow(), getLayoutInflater());
                    }
                }
            } else {

                if (!appVersionName.equals("") && !pmpUtility.getVersion().equals("3.1")) {
                }

                long currentTime = System.currentTimeMillis();
                CustomAppRate.INSTANCE.saveRateUsDialogRemindedTime(currentTime, this);
                pmpDelegate.setVersionName(pmpUtility.getVersion());
            }
        }
    }

    /**
     * This method is used for showing update info pop up to user
     */
    private void showWhatsNew() {
        try {
            // The dialog is posted to the UI thread, so this method can be called from any thread.
            // Exceptions from posting are only printed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String title = getString(R.string.whats_new);
                    PMPAlert.INSTANCE.showNoCancelableDialog(SliderBaseActivity.this, title, getString(R.string.whats_new_content));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean trySwiftLoginForPersonalSecrets(int requestCode) {
        // Offers a secondary unlock for the personal passphrase under keyForPMPPersonal. It
        // returns true only when an authenticator screen was launched, and does nothing while the
        // drawer is open. When a mode is stored but fingerprint for the personal passphrase is not
        // enabled, the stored swift login details are deleted instead.
        AppAuthenticator.AuthenticationMode currentMode = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPPersonal");
        boolean isShowingkeyguard = false;
        if ((this != null) && (!isDrawerOpened)) {
            if ((currentMode == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) || (PMPUtility.INSTANCE.isFingerprintEnabledForPersonalPassphrase())) {
                // When a screen is launched, marks the coming pause as caused by this app, so the
                // authenticator screen does not arm the relock timer.
                if (currentMode != AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
                    setSameApp(true);
                }
                // With no mode selected, the switch falls to default and false is returned, so the
                // caller knows no screen was launched.
                switch (currentMode) {
                    case FINGERPRINT:
                        AppAuthenticator.dINSTANCE.loginWithFingerprint(this, requestCode, "keyForPMPPersonal", FingerprintFragmentCustom.class);
                        isShowingkeyguard = true;
                        break;

                    case FINGERPRINT_SAMSUNG:
                        AppAuthenticator.dINSTANCE.loginWithFingerprintSpass(this, requestCode, "keyForPMPPersonal", FingerprintFragmentCustom.class);
                        isShowingkeyguard = true;
                        break;

                    case PIN_CODE:
                        AppAuthenticator.dINSTANCE.loginWithPin(this, requestCode, "keyForPMPPersonal", PinFragmentCustom.class);
                        isShowingkeyguard = true;
                        break;

                    case CONFIRM_CREDENCIALS:
                        String title = "";
                        String description = "";

                        // Only request codes 90 and 92 get a title and description. Any other code
                        // passes empty strings to the confirm credential screen.
                        switch (requestCode) {
                            case 90:
                                title = PMPDelegate.dINSTANCE.getString(R.string.cc_personal_login_description);
                                description = PMPDelegate.dINSTANCE.getString(R.string.cc_personal_login_description);
                                break;

                            case 92:
                                title = PMPDelegate.dINSTANCE.getString(R.string.cc_personal_login_from_settings_description);
                                description = PMPDelegate.dINSTANCE.getString(R.string.cc_personal_login_from_settings_description);
                                break;

                            default:
                                break;
                        }
                        AppAuthenticator.dINSTANCE.loginWithConfirmCredential(this, requestCode, "keyForPMPPersonal", title, description);
                        isShowingkeyguard = true;
                        break;

                    default:
                        break;
                }
            } else {
                PMPUtility.INSTANCE.deleteSwiftLoginDetailsForPersonalPasswordLogin();
            }
        }
        return isShowingkeyguard;
    }

    /**
     * Clears the personal key's secondary mode through the authenticator with request code 91,
     * whose result onActivityResult handles. setSameApp(true) comes first so a pause during this
     * step counts as the app's own.
     */
    public void disableSwiftLoginForPersonal() {
        setSameApp(true);
        AppAuthenticator.dINSTANCE.setupNoAuthentication(this, 91, "keyForPMPPersonal");
    }

    @Override
    public void disableSwiftLoginForApp() {
        setSameApp(true);
        AppAuthenticator.dINSTANCE.setupNoAuthentication(this, 88, "keyForPMPLogin");
    }

    @Override
    protected void onDestroy() {
        // The logout dialog is dismissed so its window does not outlive the activity. The receiver
        // is unregistered if onPause has not already done so; the registered flag turns a second
        // call into a no-op.
        super.onDestroy();
        if (logoutAlertDialog != null && logoutAlertDialog.isShowing()) {
            logoutAlertDialog.dismiss();
        }
        deRegisterNetworkReceiver();
    }

    /**
     * Needs setNavigationDrawer to have run, because the MSP branch calls adapter. The
     * organization cursor is opened only to count rows and is closed at once. With one
     * organization or none, the header gets no spinner look and no click handler.
     */
    private void setMenu() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        organizationHeader = (TextView) findViewById(R.id.orgHeader);
        organizationName = (TextView) findViewById(R.id.orgName);
        organizationListview = (ListView) findViewById(R.id.organization_listview);
        organizationLayout = (LinearLayout) findViewById(R.id.organizationLayout);
        RelativeLayout organizationButton = (RelativeLayout) findViewById(R.id.orgButton);
        Cursor orgCountCursor = pmpUtility.getOrganizationCursor();
        int orgCount = orgCountCursor.getCount();
        orgCountCursor.close();
        if (orgCount > 1) {
            organizationLayout.setBackgroundResource(R.drawable.spinner_drawable);
            organizationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrganization();

                }
            });
        }
        // PMPActionbarToggle keeps isDrawerOpened current and remembers the indicator state across
        // drawer closes.
        actionBarDrawerToggle = new PMPActionbarToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.app_name,
                R.string.app_full_name);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                    | ActionBar.DISPLAY_SHOW_TITLE);
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.LEFT);
            mActionBar.setDisplayUseLogoEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            // On MSP servers, the drawer marks the default organization as selected and the header
            // shows the selected org's URL name. On other servers the organization button is
            // hidden.
            if (LoginUtil.INSTANCE.isMspEnabledServer()) {
                adapter.setSelectedOrganization(MSPUtil.INSTANCE.getDefaultOrgId());
                setText(MSPUtil.INSTANCE.getSelectedOrgUrlName(), R.id.orgName);
            } else {
                if (organizationButton != null) {
                    organizationButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showErrorForOfflineCacheDisabledOrg(String orgName) {
        // Html.fromHtml(...).toString() keeps only the characters. The message is therefore the
        // offline error text, the organization name with a trailing space, and the organization
        // label.
        pmpUtility.showErrorMessage(null, getString(R.string.offline_error_msg) + " " + Html.fromHtml("<b>" + orgName + "</b> ").toString() + getString(R.string.organization));
    }

    public PMPActionbarToggle actionBarDrawerToggle = null;
    /**
     * Kept by PMPActionbarToggle; trySwiftLoginForPersonalSecrets does nothing while it is true.
     */
    public boolean isDrawerOpened = false;

    private void changeSettingsView(boolean isOrgOfflineCacheDisabled) {
        // Acts only when the root content's class is exactly SettingsFragment, not a subclass. It
        // passes the offline-cache-disabled flag on to hideResetPassPhrase.
        if (mContent.getClass() == SettingsFragment.class) {
            ((SettingsFragment) mContent).hideResetPassPhrase(isOrgOfflineCacheDisabled);
        }
    }

    private void switchOrganization(Cursor cursor, NavigationDrawerAdapter organizationAdapters) {

        // Reads the row at the cursor's current position, so the caller must position the cursor
        // first. Only an org id different from MSPUtil's selected one updates the selection, the
        // header label and the root fragment. The drawer cleanup below runs either way: it marks
        // the row, restores the indicator, closes the drawer and returns the adapter to view type
        // 0.
        String orgUrlName = cursor.getString(cursor.getColumnIndex("ot_org_url_name"));
        String orgId = cursor.getString(cursor.getColumnIndex("ot_org_id"));
        String orgName = cursor.getString(cursor.getColumnIndex("ot_org_name"));
        String mobileOfflineDisabled = cursor.getString(cursor.getColumnIndex("ot_is_mobile_offline_enabled"));
        boolean isSelectedOrg = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("ot_is_selected_org")));
        if (orgId != null && (!(orgId.equalsIgnoreCase(MSPUtil.INSTANCE.getSelectedOrgId())))) {
            MSPOrganization mspOrganization = new MSPOrganization(orgName, orgId, orgUrlName, mobileOfflineDisabled, isSelectedOrg);
            MSPUtil.INSTANCE.setSelectedOrganization(mspOrganization);
            setText(orgUrlName, R.id.orgName);
            onOrganizationChanged(orgName, orgId);
            // On the personal tab, when the row's ot_is_selected_org value is false, the content
            // drops back to passphrase entry unless that screen is already shown.
            if (selectedPos == getPersonalTabPosition() && !isSelectedOrg) {
                if (!(mContent instanceof PersonalPasswordEntryFragment))
                    switchContent(new PersonalPasswordEntryFragment());
            }
        }

        organizationAdapters.setSelectedOrganization(orgId);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.closeDrawer(GravityCompat.START);
        adapter.setViewType(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (actionBarDrawerToggle != null) {
            // Sync the toggle state after onRestoreInstanceState has occurred.
            actionBarDrawerToggle.syncState();
        }
    }

    private void setContent(Bundle savedInstanceState) {
        // On recreation the saved root fragment is fetched back and wired to this new activity
        // instance again, since a fragment restored from state does not keep its field references.
        if (savedInstanceState != null) {
            // Restore last state for checked position.
            mContent = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
            mContent.setHasOptionsMenu(true);
            selectedPos = savedInstanceState.getInt("drawerPosition");
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            mContent.setActionBarListener(this);
            // Maps the saved int, written from getApplicationMode() in onSaveInstanceState, back
            // to the four modes for values 1 to 4. Any other value leaves the current mode
            // unchanged.
            int mode = savedInstanceState.getInt("appMode");
            switch (mode) {
                case 1:
                    pmpUtility.setAppMode(Constants.ApplicationMode.ONLINE_MODE);
                    break;
                case 2:
                    pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_MODE);
                    break;
                case 3:
                    pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_LOGIN);
                    break;
                case 4:
                    pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_NETWORK_MODE);
                    break;
            }
        }

        // The FragmentManager restores the tagged fragment after recreation, so a new one is added
        // only on a fresh start. Settings is shown once if pmpDelegate asks for it, and that flag
        // is cleared. Otherwise the all-resources list opens at drawer position 0.
        Fragment fg = getSupportFragmentManager().findFragmentByTag("fragment_tag");
        if (fg == null) {
            if (pmpDelegate.getIsSettingsToBeShownShown()) {
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                mContent = new SettingsFragment();
                mContent.setActionBarListener(this);
                mContent.setHasOptionsMenu(true);
                selectedPos = getSettingsPosition();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, mContent, "fragment_tag");
                fragmentTransaction.commit();
                pmpDelegate.setIsSettingsToBeShownShown(false);
            } else {
                selectedPos = 0;
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                mContent = new PasswordListFragment();
                ((PasswordListFragment) mContent).setCurrentResourceType(Constants.ResourceType.ALL_RESOURCES, false);
                mContent.setActionBarListener(this);
                mContent.setHasOptionsMenu(true);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, mContent, "fragment_tag");
                fragmentTransaction.commit();
            }
        }
    }

    public void onMenuItemSelected(int id, int position) {
        // When the passphrase must be entered every time, the cached local passphrase is cleared
        // on every selection except re-selecting the personal entry while a personal fragment is
        // showing. Leaving the personal area therefore always requires the passphrase again.
        if (pmpUtility.isRequirePersonalPassphraseEveryTime() && (!(isPersonalFragment() && id == R.id.personal_password))) {
            pmpUtility.setLocalPersonalPassphrase("");
        }
        // PasswordListFragment is the default, so an id not matched below still gives a password
        // list with its default resource type.
        BaseFragment baseFragment = new PasswordListFragment();
        switch (id) {

            case R.id.advanceSearch:
                baseFragment = new AdvancedSearchFragment();
                break;

            case R.id.allPassword:
                ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.ALL_RESOURCES, false);
                break;

            case R.id.recentPassword:
                ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.RECENT_RESOURCES, false);
                break;

            case R.id.favoritePassword:
                ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.FAVORITE_RESOURCES, false);
                break;

            case R.id.windowsPassword:
                ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.WINDOWS_RESOURCES, false);
                break;

            case R.id.sshPassword:
                ((PasswordListFragment) baseFragment).setCurrentResourceType(Constants.ResourceType.SSH_RESOURCES, false);
                break;

            case R.id.personal_password:
                // Personal categories open directly only in the default organization, and only
                // when no passphrase is needed or one was already given this session. Otherwise
                // the passphrase entry screen comes first.
                if ((MSPUtil.INSTANCE.isSelectedOrgEqualsDefaultOrg()) && (pmpUtility.isPersonalPassphraseNotNeeded() || pmpUtility.isPersonalPassCurrentSessionSet)) {
                    baseFragment = new PersonalCategoriesFragment();
                } else {
                    baseFragment = new PersonalPasswordEntryFragment();
                }
                break;

            case R.id.resourceGroups:
                baseFragment = new ResourceGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("group_type", 1010);
                baseFragment.setArguments(bundle);
                break;

            case R.id.passwordRequest:
                baseFragment = new PasswordAccessRequestFragment();
                break;

            case R.id.settings:
                baseFragment = new SettingsFragment();
                break;
        }
        selectedPos = position;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // When the fragment in content_frame already has the same class, it is reused. A password
        // list just changes its resource type, with true as the second argument where new lists
        // get false; other same-class picks only close the drawer. selectedPos is updated in both
        // cases.
        if ((currentFragment != null && baseFragment != null) && (currentFragment.getClass() == baseFragment.getClass())) {
            if (currentFragment instanceof PasswordListFragment) {
                switch (id) {
                    case R.id.allPassword:
                        ((PasswordListFragment) currentFragment).setCurrentResourceType(Constants.ResourceType.ALL_RESOURCES, true);
                        break;
                    case R.id.recentPassword:
                        ((PasswordListFragment) currentFragment).setCurrentResourceType(Constants.ResourceType.RECENT_RESOURCES, true);
                        break;
                    case R.id.favoritePassword:
                        ((PasswordListFragment) currentFragment).setCurrentResourceType(Constants.ResourceType.FAVORITE_RESOURCES, true);
                        break;
                    case R.id.windowsPassword:
                        ((PasswordListFragment) currentFragment).setCurrentResourceType(Constants.ResourceType.WINDOWS_RESOURCES, true);
                        break;
                    case R.id.sshPassword:
                        ((PasswordListFragment) currentFragment).setCurrentResourceType(Constants.ResourceType.SSH_RESOURCES, true);
                        break;
                }
            }
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (baseFragment != null) {
            switchContent(baseFragment);
        }
    }

    /*
         * This method shows the keyboard to respective fragments
         */
    public void showKeyBoard() {

        View keyBoard = SliderBaseActivity.this.getCurrentFocus();
        // Toggles the soft keyboard with SHOW_FORCED, but only when focus is on an EditText or a
        // SearchView.
        if (keyBoard instanceof EditText || keyBoard instanceof SearchView) {
            ((InputMethodManager) SliderBaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public void switchContent(BaseFragment fragment) {
        // Group resource and personal account screens are stacked on the back stack without
        // becoming mContent. Every other fragment clears the back stack, calls onRemove on the old
        // root and becomes the new root. In both paths the transaction replaces whatever holds
        // content_frame, under fragment_tag.
        fragment.setActionBarListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if ((fragment instanceof GroupResourceFragment ||
                fragment instanceof PersonalAccountsFragment)) {
            /*
            To handle back button in Group resource view, check if already
            Group Resources fragment is in backstack, If so then pop it up from stack
            before adding a new instance. Otherwise back button will be accumulative as
            we keep switching between group resource screens.
             */
            fragmentTransaction.addToBackStack(null);
            // If the visible fragment already has the same class, it is popped immediately. Moving
            // between groups therefore leaves one back entry instead of one per group visited.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if ((currentFragment != null) && (currentFragment.getClass() == fragment.getClass())) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        } else {
            clearFragmentStack();
            if (mContent != null) {
                mContent.onRemove();
            }
            mContent = fragment;
        }
        // mContent is the root fragment here. For stacked fragments that is the earlier root, not
        // the fragment being added.
        mContent.setHasOptionsMenu(true);
        fragmentTransaction.replace(R.id.content_frame, fragment, "fragment_tag");
        fragmentTransaction.commit();
        // executePendingTransactions applies the replacement now, so content_frame holds the new
        // fragment when this method returns. The drawer then closes after 50 ms through a Handler.
        getSupportFragmentManager().executePendingTransactions();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }, 50);
    }

    protected void clearFragmentStack() {
        // Popping up to and including the first entry empties the whole back stack; with no
        // entries nothing happens. popBackStack is asynchronous, so the pop runs with the next
        // executed transactions.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount != 0) {
            FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(0);
            if (backStackEntry != null) {
                getSupportFragmentManager().popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    public void onUpButtonPressed(View view) {
        // Goes back one fragment when a back entry exists; at the root it does nothing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void showMenu(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void logout(View view) {
        // isLogoutDialogShowing is set while the dialog is up and cleared on cancel. On OK,
        // performLogout runs the delete loader and clears user data before the login activity
        // starts.
        isLogoutDialogShowing = true;
        AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE.getAlertDialogBuilder(this);
        View alertView = getLayoutInflater().inflate(R.layout.dialog_latest, null);

        TextView titleView = ((TextView) alertView.findViewById(R.id.settings_title));
        titleView.setText(getString(R.string.logout));

        TextView msg = ((TextView) alertView.findViewById(R.id.settings_subtitle));
        msg.setText(getString(R.string.logout_prompt_description));

        TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
        cancel.setText(R.string.cancel);
        TextView done = (TextView) alertView.findViewById(R.id.doneButton);
        done.setText(R.string.ok);

        alertDialogBuilder.setView(alertView);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logoutAlertDialog.dismiss();
                performLogout();
                pmpUtility.startLoginActivity(SliderBaseActivity.this);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                logoutAlertDialog.dismiss();
                isLogoutDialogShowing = false;
            }
        });
        logoutAlertDialog = alertDialogBuilder.create();
        logoutAlertDialog.show();
    }

    private void performLogout() {
        // onCreateLoader turns id 1 into a DBDeleteLoader. initLoader reuses an existing loader
        // with that id, for example one started by an organization change, and forceLoad makes it
        // run again.
        getSupportLoaderManager().initLoader(1, null, this).forceLoad();
        pmpUtility.clearAllUserDataOnLogout();
    }

    // declare variables for locking functionality while minimizing
    long pausetime = 0;
    /**
     * Replaced on each pause; handleOnResume cancels its pending relock when the user returns in
     * time.
     */
    LockHandler lockHandler;

    /**
     * Created on the UI thread in handleOnPause, so it posts to the main looper. postDelayed
     * schedules run after the keep-alive period, and run sends the user to login if PMPUtility
     * still has a current activity.
     */
    class LockHandler extends Handler implements Runnable {

        @Override
        public void run() {
            //Relocking

            if (pmpUtility.getCurrentActivity() != null) {
                pmpUtility.startLoginActivity(SliderBaseActivity.this);
            }

        }

        public void postDelayed() {
            postDelayed(this, pmpUtility.getKeepAlivePeriod());
        }

        public void removeCallBacks() {
            removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static instance, arms the relock timer and stops listening for connectivity
        // while in the background.
        currentActivtiy = null;
        handleOnPause();
        deRegisterNetworkReceiver();


    }

    public void handleOnPause() {

        // Each pause records the time and replaces lockHandler with a new instance. The timer is
        // armed only when isSameApp is false and the activity is not finishing.
        pausetime = System.currentTimeMillis();
        lockHandler = new LockHandler();
        if (!isSameApp) {
            if (!isFinishing()) {
                lockHandler.postDelayed();
            }
        }
    }

    private void deRegisterNetworkReceiver() {
        // The flag keeps unregisterReceiver from being called for an unregistered receiver, which
        // throws IllegalArgumentException. Both onPause and onDestroy call this.
        if (networkReceiverRegistered) {
            unregisterReceiver(networkReceiver);
            networkReceiverRegistered = false;
        }
    }

    private void registerNetworkReceiver() {
        if (!networkReceiverRegistered) {
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state
            // at once. The first flag makes the receiver skip the first broadcast it gets, which
            // on the first registration is that immediate one.
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            networkReceiverRegistered = true;
        }
    }

    // the first connectivity broadcast the receiver gets is ignored
    boolean first = true;

    // To change offline mode to online mode and vice-versa
    public void switchAppMode() {
        // In OFFLINE_LOGIN the toggle cannot go online directly. With network, the user gets the
        // offline login message, whose action restarts login through snackInterface; without
        // network, an error. Other modes flip between ONLINE and OFFLINE_MODE, going online only
        // when the network is up, and the BaseFragment in content_frame is told afterwards.
        if (pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_LOGIN) {
            if (pmpUtility.checkNetworkConnection())
                pmpUtility.showOfflineLoginMessage(snackInterface);
            else
                PMPAlert.INSTANCE.showErrorMessage(this, getResources().getString(R.string.info_title),
                        getString(R.string.make_sure_connnected), true, null);
        } else {

            TextView status = (TextView) findViewById(R.id.user_status);
            ImageView toggle = (ImageView) findViewById(R.id.toggle_button);
            // checkAppMode is true only for ONLINE with network, so this branch goes offline. A
            // user-chosen OFFLINE_MODE, unlike OFFLINE_NETWORK_MODE, is not undone by the network
            // receiver when the network returns.
            if (checkAppMode()) {
                pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_MODE);
                toggle.setBackgroundResource(R.drawable.toggle_offline);
                status.setText(getResources().getString(R.string.offline_mode));
                pmpUtility.showSnackBar(null, getString(R.string.switch_to_offline_mode), null, null);
                showClearOfflineDataIfInSettingsPage(false);
            } else {
                if (pmpUtility.getAppMode() != Constants.ApplicationMode.OFFLINE_LOGIN) {
                    if (pmpUtility.checkNetworkConnection()) {
                        pmpUtility.setAppMode(Constants.ApplicationMode.ONLINE_MODE);
                        pmpUtility.updateOfflineAudit(Constants.OfflineAudit.LOGIN);
                        toggle.setBackgroundResource(R.drawable.toggle_online);
                        status.setText(getResources().getString(R.string.online_mode));
                        pmpUtility.showSnackBar(null, getString(R.string.switch_back_to_online_mode), null, null);
                        showClearOfflineDataIfInSettingsPage(true);
                    } else {
                        PMPAlert.INSTANCE.showErrorMessage(this, getResources().getString(R.string.info_title),
                                getString(R.string.make_sure_connnected), true, null);
                    }
                }
            }
            Fragment baseFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (baseFragment != null && baseFragment instanceof BaseFragment) {
                ((BaseFragment) baseFragment).switchAppMode();
            }
        }
    }

    /**
     * Function to validate the current mode
     **/
    private boolean checkAppMode() {
        // Returns true only when the network is connected and the mode is ONLINE. In every case
        // the mode written back equals the current one, so this call never switches the mode. The
        // options menu is invalidated each time.
        boolean isAvail = false;
        if (pmpUtility.checkNetworkConnection()) {
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
                isAvail = true;
            }
        }
        pmpUtility.setAppMode(isAvail ? Constants.ApplicationMode.ONLINE_MODE : pmpUtility.getAppMode());
        invalidateOptionsMenu();
        return isAvail;
    }

    @Override
    protected void onResume() {
        // handleOnResume must read isSameApp before it is reset below, so returning from a screen
        // the app marked as its own does not count as a relock. The receiver is registered again
        // for this foreground period.
        currentActivtiy = this;
        handleOnResume();
        super.onResume();
        isSameApp = false;

        // Register the network change Broadcast receiver
        registerNetworkReceiver();


    }

    public void handleOnResume() {
        long currentTime = System.currentTimeMillis();
        long delay = currentTime - pausetime;
        // Forces login in three cases: the time since the last pause exceeds the keep-alive period
        // without isSameApp, the local password is gone, or the user is not logged in. With a
        // 60000 ms period, a pause at 100000 and a resume at 170000 give a delay of 70000 and a
        // login. Resuming at 130000 instead cancels the pending relock. pausetime 0 means no pause
        // yet.
        if (((delay > 0) && (delay > pmpUtility.getKeepAlivePeriod()) && (pausetime != 0) && (!isSameApp))
                || (Encryptor.INSTANCE.getLocalPassword() == null) || (!pmpUtility.isLoggedIn)) {
            pmpUtility.startLoginActivity(SliderBaseActivity.this);
        } else {
            if (lockHandler != null) {
                lockHandler.removeCallBacks();
            }
        }
    }

    /**
     * To record the actions done during offline
     *
     * @param offlineAudit      - Action done
     * @param isOrgCacheEnabled - if offline cache of the organization is enabled
     */
    private void recordOfflineAudit(Constants.OfflineAudit offlineAudit, boolean isOrgCacheEnabled) {
        // Audits only when checkAppModeAndNetworkStatus returns false.
        if (!pmpUtility.checkAppModeAndNetworkStatus())
            pmpUtility.recordOfflineAudit(offlineAudit, null, null, null, null, isOrgCacheEnabled, null);
    }

    // ----------- Navigation drawer ----------------------------------------------
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The drawer toggle is handed the new configuration, as ActionBarDrawerToggle requires, so
        // its indicator stays in step.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home taps while the drawer indicator is enabled, opening or closing
        // the drawer. When a fragment has disabled the indicator, home falls through to
        // onBackPressed.
        if (actionBarDrawerToggle.onOptionsItemSelected(item))
            return true;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pops the back stack when possible and restores the action bar title
     * and drawer indicator.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // count is read before popping, so a count of 1 means the stack becomes empty and the
        // drawer indicator returns. The keyboard is hidden first in every case.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        hideKeyBoard();

        if (count > 0) {
            getSupportFragmentManager().popBackStack();
            BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            //restore back the actionbar details
            getSupportActionBar().setTitle(baseFragment.getTitle());
            actionBarDrawerToggle.setDrawerIndicatorEnabled(count == 1);
        } else {
            return super.onSupportNavigateUp();
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the root fragment, the mode as its int and the drawer position, the three values
        // setContent restores. putFragment expects mContent to be attached to this
        // FragmentManager.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
        outState.putInt("appMode", pmpUtility.getAppMode().getApplicationMode());
        outState.putInt("drawerPosition", selectedPos);
    }

    public void hideKeyBoard() {
        View editTextView = getCurrentFocus();
        // Hides the keyboard only when an EditText has focus, unlike showKeyBoard, which also
        // accepts a SearchView.
        if (editTextView != null && editTextView instanceof EditText) {
            uiUtility.hideKeyboard(editTextView);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            // Each launch overwrites isSameApp. Only intents with is_same_application true mark
            // the coming pause as the app's own. Any other intent, including the login intent in
            // startLogout, sets it back to false.
            isSameApp = intent.getBooleanExtra("is_same_application", false);
        }
        super.startActivity(intent);
    }

    /**
     * Tracks drawer state for the activity: isDrawerOpened for trySwiftLoginForPersonalSecrets,
     * and the last requested indicator state so that closing the drawer restores it.
     */
    public class PMPActionbarToggle extends ActionBarDrawerToggle {

        public boolean isSliding = false;
        String appName = getString(R.string.app_full_name);
        boolean isDrawerIdicatorEnabled = true;

        public PMPActionbarToggle(Activity activity,
                                  DrawerLayout drawerLayout, int drawerImageRes,
                                  int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, drawerImageRes,
                    openDrawerContentDescRes);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // Reapplies the last state recorded by setDrawerIndicatorEnabled once the base class
            // has finished closing.
            actionBarDrawerToggle.setDrawerIndicatorEnabled(isDrawerIdicatorEnabled);
            isDrawerOpened = false;
        }

        private void invalidateMenu() {
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // The flag is set before the base call and the keyboard is hidden after it, so no
            // input stays open behind the drawer.
            isDrawerOpened = true;
            super.onDrawerOpened(drawerView);
            hideKeyBoard();
        }

        @Override
        public void setDrawerIndicatorEnabled(boolean enable) {
            super.setDrawerIndicatorEnabled(enable);
            isDrawerIdicatorEnabled = enable;
        }

        public boolean isSliding() {
            return isSliding;
        }
    }

    //------ Interface implemented

    /**
     * Sets the action bar title and the drawer indicator state
     *
     * @param actionTitle - Title to be set for action bar
     */
    @Override
    public void setActionBarTitle(String actionTitle, boolean isDrawerIndicatorEnabled,
                                  boolean isHomeAsUpEnabled) {
        // Ignored until setMenu has created the toggle. Fragments call this to set the title and
        // choose between the drawer indicator and the up arrow.
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(isDrawerIndicatorEnabled);
            getSupportActionBar().setTitle(actionTitle);
        }
    }

    @Override
    public void setActionBarSubTitle(String actionSubTitle, boolean isDrawerIndicatorEnabled, boolean isHomeAsUpEnabled) {
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(isDrawerIndicatorEnabled);
            getSupportActionBar().setSubtitle(actionSubTitle);
        }
    }

    /**
     * The root content fragment. Stacked group and personal account screens never replace it, so
     * it can differ from what content_frame shows. Settings checks, organization changes and saved
     * state all use it.
     */
    BaseFragment mContent = null;

    private void showOrganization() {
        View imageView = (View) findViewById(R.id.orgImage);
        // Flips the drawer adapter between view types 0 and 1, swapping the header background and
        // icon. Entering type 1 loads a fresh organization cursor through changeCursor; going back
        // only refreshes.
        if (adapter.getViewType() == 0) {
            adapter.setViewType(1);
            organizationLayout.setBackgroundResource(R.drawable.spinner_drawable_up);
            ((FloatingActionButton) imageView).setBitmap(getResources().getDrawable(R.drawable.ic_org));
            adapter.changeCursor(pmpUtility.getOrganizationCursor());
        } else if (adapter.getViewType() == 1) {
            adapter.setViewType(0);
            organizationLayout.setBackgroundResource(R.drawable.spinner_drawable);
            ((FloatingActionButton) imageView).setBitmap(getResources().getDrawable(R.drawable.ic_pwd));
            adapter.notifyDataSetChanged();
        }

    }


    protected void onOrganizationChanged(String orgName, String orgId) {
        // Clears the back stack before the root fragment reloads for the new organization. Nothing
        // happens when there is no root fragment.
        if (mContent != null) {
            clearFragmentStack();
            mContent.onOrganizationChanged(orgName, orgId);
        }
    }

    /**
     * Does nothing when the view is missing or the name is null, so an org without a URL name
     * leaves the previous label in place.
     */
    public void setText(String name, int textViewId) {
        TextView textView = (TextView) findViewById(textViewId);
        if ((textView != null) && (name != null)) {
            textView.setText(name);
        }
    }

    private void setMspDropDownTheme(boolean isAvail) {
        // Restyles the organization drop-down, on MSP servers only. isAvail true gives the online
        // look; false gives the dark offline look with white text. The organization list adapter,
        // when set, is refreshed.
        if (LoginUtil.INSTANCE.isMspEnabledServer()) {
            if (isAvail) {
                organizationListview.setDivider(getResources().getDrawable(R.drawable.navigation_divider_online));
                organizationName.setTextColor(getResources().getColor(R.color.text_color_secondary_password_resource));
                organizationListview.setDividerHeight((int) getResources().getDimension(R.dimen.divider_height));
                organizationLayout.setBackground(getResources().getDrawable(R.drawable.spinner_drawable));
                if (menuWindow != null) {
                    menuWindow.getContentView().setBackgroundResource(R.drawable.abc_menu_dropdown_panel_holo_light);
                }
            } else {
                organizationListview.setDivider(getResources().getDrawable(R.drawable.navigation_divider_offline));
                organizationHeader.setTextColor(getResources().getColor(R.color.white));
                organizationName.setTextColor(getResources().getColor(R.color.white));
                organizationListview.setDividerHeight((int) getResources().getDimension(R.dimen.divider_height));
                organizationLayout.setBackground(getResources().getDrawable(R.drawable.abc_spinner_ab_default_holo_dark));
                if (menuWindow != null) {
                    menuWindow.getContentView().setBackgroundResource(R.drawable.abc_menu_dropdown_panel_holo_dark);
                }
            }
            CursorAdapter adapter = (CursorAdapter) organizationListview.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void loadDefaultOrganization() {

        // Only the first row of the default organization cursor is used, and it is always marked
        // selected. An empty cursor leaves MSPUtil unchanged, exceptions are printed, and the
        // cursor is closed in finally.
        Cursor cursor = pmpUtility.getDefaultOrganizationCursor();
        try {
            if (cursor.moveToFirst()) {
                String orgName = cursor.getString(cursor.getColumnIndex("ot_org_name"));
                String orgId = cursor.getString(cursor.getColumnIndex("ot_org_id"));
                String orgUrlName = cursor.getString(cursor.getColumnIndex("ot_org_url_name"));
                String mobileOfflineDisabled = cursor.getString(cursor.getColumnIndex("ot_is_mobile_offline_enabled"));
                MSPOrganization mspOrganization = new MSPOrganization(orgName, orgId, orgUrlName, mobileOfflineDisabled, true);
                MSPUtil.INSTANCE.setDefaultOrganization(mspOrganization);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only id 1 yields a working loader, a DBDeleteLoader with false as its flag. Other ids
        // get a bare Loader whose load does nothing. Results are not used, so the callbacks below
        // are empty.
        Loader<Cursor> loader = new Loader<>(this);
        switch (id) {
            case 1:
                loader = new DBDeleteLoader(this, false);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void setLanguage() {
        // Compares language codes only, so a region difference alone changes nothing. When they
        // differ, the default locale and the base context's configuration are replaced; text
        // already on screen is not reloaded.
        String currentLang = Locale.getDefault().getLanguage();
        String userLang = UserDetailsAndPermissions.INSTANCE.getUserLanguage();
        if (!currentLang.equals(userLang)) {
            Locale locale = new Locale(userLang);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * This is used for handling the snack bar's ok button in Offline login
     * Network available snack bar
     */

    View.OnClickListener snackInterface = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Serves as the action of the OFFLINE_LOGIN messages shown by switchAppMode and the
            // network receiver. Pressing it restarts the login flow.
            pmpUtility.startLoginActivity(SliderBaseActivity.this);
        }
    };
    PopupWindow menuWindow = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds nothing and returns true so the menu is still shown. The items come from fragments,
        // which switchContent and setContent mark with setHasOptionsMenu.
        return true;
    }

    public void showActionBarshadow(boolean bool) {
        // view_shadow stands in for elevation only when isAndroidL is false. Otherwise, or when
        // bool is false, it is hidden.
        if (bool && (!PMPUtility.INSTANCE.isAndroidL(android.os.Build.VERSION.SDK_INT)))
            findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.view_shadow).setVisibility(View.GONE);
    }

    /**
     * A network change receiver used for network change detection
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The first broadcast this receiver gets is ignored, and first is never set back to
            // true. Losing the network moves only ONLINE to OFFLINE_NETWORK_MODE. Regaining it
            // restores ONLINE only from OFFLINE_NETWORK_MODE, so an OFFLINE_MODE chosen by the
            // user stays, and in OFFLINE_LOGIN a message offers to log in again.
            if (!first) {
                // If device is not connected to the network
                if (!PMPUtility.INSTANCE.checkNetworkConnection()) {
                    if (PMPUtility.INSTANCE.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
                        pmpUtility.setAppMode(Constants.ApplicationMode.OFFLINE_NETWORK_MODE); //offline mode want to reconnect if internet becomes available

                        // toggle and status were filled by setToggleButton in onCreate, which runs
                        // before onResume registers this receiver.
                        toggle.setBackgroundResource(R.drawable.toggle_offline);
                        status.setText(getResources().getString(R.string.offline_mode));
                        pmpUtility.showSnackBar(null, getString(R.string.offline_no_network), null, null);
                        showClearOfflineDataIfInSettingsPage(false);
                    }
                } else {
                    if (PMPUtility.INSTANCE.getAppMode() != Constants.ApplicationMode.ONLINE_MODE && PMPUtility.INSTANCE.getAppMode() != Constants.ApplicationMode.OFFLINE_LOGIN) {
                        if (PMPUtility.INSTANCE.getAppMode() == Constants.ApplicationMode.OFFLINE_NETWORK_MODE) {
                            pmpUtility.setAppMode(Constants.ApplicationMode.ONLINE_MODE); //Switch to online mode
                            pmpUtility.updateOfflineAudit(Constants.OfflineAudit.LOGIN);

                            toggle.setBackgroundResource(R.drawable.toggle_online);
                            status.setText(getResources().getString(R.string.online_mode));
                            pmpUtility.showSnackBar(null, getString(R.string.network_avail_online), null, null);
                            showClearOfflineDataIfInSettingsPage(true);
                        }
                    } else if (PMPUtility.INSTANCE.getAppMode() == Constants.ApplicationMode.OFFLINE_LOGIN) {
                        pmpUtility.showOfflineLoginNetworkAvailableMsg(snackInterface);
                    }
                }
                invalidateOptionsMenu();
            } else {
                first = false;
            }

        }
    }

    /**
     * networkReceiverRegistered tracks registration so register and unregister calls stay paired
     * across onResume, onPause and onDestroy.
     */
    NetworkChangeReceiver networkReceiver = null;
    boolean networkReceiverRegistered = false;


    public void onItemClick(View view, int type, final int id, final int position, final Cursor mcursor) {
        // Rows of type 0 are drawer menu entries keyed by view id. Any other type is an
        // organization row at position in mcursor.
        if (type == 0) {
            onMenuItemSelected(id, position);

        } else {
            mcursor.moveToPosition(position);
            String mobileOfflineDisabled = mcursor.getString(mcursor.getColumnIndex("ot_is_mobile_offline_enabled"));
            final String orgName = mcursor.getString(mcursor.getColumnIndex("ot_org_name"));
            // A column value of exactly "true" marks the organization's offline cache as disabled.
            // The delete loader runs and the settings view is adjusted before any decision below,
            // even when the switch is then refused.
            final boolean isOrgOfflineCacheDisabled = mobileOfflineDisabled.equals("true");
            getSupportLoaderManager().initLoader(1, null, this).forceLoad();
            changeSettingsView(isOrgOfflineCacheDisabled);
            final FloatingActionButton imageView = (FloatingActionButton) findViewById(R.id.orgImage);

            // If org has offline cache disabled and network is not available
            if (isOrgOfflineCacheDisabled && (!pmpUtility.checkNetworkConnection())) {
                showErrorForOfflineCacheDisabledOrg(orgName);
            } else {
                // Three outcomes follow. An org with its cache disabled and no network gets an
                // error. An org with its cache enabled, or any org while ONLINE, switches at once.
                // A cache-disabled org while offline with network gets a dialog whose OK also
                // calls switchAppMode. Example: cache disabled, network up and mode OFFLINE_MODE
                // give the dialog, and OK switches the org, then goes ONLINE because checkAppMode
                // returns false.
                if (!isOrgOfflineCacheDisabled || pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
                    organizationLayout.setBackgroundResource(R.drawable.spinner_drawable);
                    imageView.setBitmap(getResources().getDrawable(R.drawable.ic_pwd));
                    switchOrganization(mcursor, adapter);

                } else {
                    if (!pmpUtility.checkNetworkConnection() || (pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_LOGIN)) {
                        showErrorForOfflineCacheDisabledOrg(orgName);

                    } else {
                        AlertDialog.Builder alertDialog = PMPAlert.INSTANCE.getAlertDialogBuilder(this);
                        View alertView = getLayoutInflater().inflate(R.layout.dialog_latest, null);
                        TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
                        titleView.setVisibility(View.GONE);
                        TextView msg = (TextView) alertView.findViewById(R.id.settings_subtitle);
                        msg.setText(getString(R.string.offline_error_msg) + " " + Html.fromHtml("<b>" + orgName + "</b> ").toString() + " " + getString(R.string.organization) + ".\n" + getString(R.string.switch_to_online_mode));
                        TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
                        cancel.setText(R.string.cancel);
                        TextView done = (TextView) alertView.findViewById(R.id.doneButton);
                        done.setText(R.string.ok);
                        alertDialog.setView(alertView);
                        final AlertDialog offlineErrorDialog = alertDialog.create();
                        done.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                offlineErrorDialog.dismiss();

                                organizationLayout.setBackgroundResource(R.drawable.spinner_drawable);
                                imageView.setBitmap(getResources().getDrawable(R.drawable.ic_pwd));
                                // Repositioned before switchOrganization, which reads the row at
                                // the cursor's current position.
                                mcursor.moveToPosition(position);
                                switchOrganization(mcursor, adapter);

                                switchAppMode();
                                changeSettingsView(isOrgOfflineCacheDisabled);
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                offlineErrorDialog.dismiss();
                            }
                        });
                        offlineErrorDialog.show();
                    }
                    supportInvalidateOptionsMenu();
                }
            }
        }
    }

    /*
        * Method returns position of settings depending on the
        * password request module and personal module
        */
    private int getSettingsPosition() {
        // Settings moves down one row for each of the personal tab and the password request list.
        // Both enabled give 9, exactly one gives 8, and neither gives 7.
        int pos;
        if (userDetailsAndPermissions.isPersonalTabEnabled() && userDetailsAndPermissions.isAllowedToViewPasswordRequestList()) {
            pos = 9;
        } else if (userDetailsAndPermissions.isPersonalTabEnabled() || userDetailsAndPermissions.isAllowedToViewPasswordRequestList()) {
            pos = 8;
        } else {
            pos = 7;
        }
        return pos;
    }

    /*
        * Method returns position of Personal Module in navigation drawer
        */
    private int getPersonalTabPosition() {
        // Returns -1 when the personal tab is off, so comparisons with selectedPos never match.
        // Otherwise it returns 8 when password requests are also allowed, else 7.
        int pos = -1;
        if (userDetailsAndPermissions.isPersonalTabEnabled()) {
            pos = (userDetailsAndPermissions.isAllowedToViewPasswordRequestList()) ? 8 : 7;
        }
        return pos;
    }

    private boolean isPersonalFragment() {
        // True when the root content is any of the four personal screens. instanceof is false for
        // null, so only the first test needs the null check.
        return (mContent != null && mContent instanceof PersonalAccountsFragment) ||
                mContent instanceof PersonalAccountDetailsFragment || mContent instanceof PersonalCategoriesFragment ||
                mContent instanceof PersonalPasswordEntryFragment;
    }

    public void showZPassNewDialog(final String keyTag, final String toSave, String dialogTitle,
                                   String dialogDescriptionText, final int viewId) {

        // Returns quietly when PMPUtility has no live current activity or this dialog is already
        // showing, so only one exists at a time. keyTag selects the stored authenticator key,
        // toSave is the secret passed to setup, and viewId picks app or personal handling on Done.
        if (PMPUtility.INSTANCE.getCurrentActivity() == null || PMPUtility.INSTANCE.getCurrentActivity().isFinishing()) {
            return;
        }
        if (zpassAlert != null && zpassAlert.isShowing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);

        final View view = inflater.inflate(R.layout.layout_secondary_authentication_settings_content, null);

        TextView titleView = (TextView) view.findViewById(R.id.settings_title);
        titleView.setText(dialogTitle);

        final TextView descTextView = (TextView) view.findViewById(R.id.settings_subtitle);
        descTextView.setText(dialogDescriptionText);
        final ListView listView = (ListView) view.findViewById(R.id.settings_content_list);

        final TextView confirmationLayout = (TextView) view.findViewById(R.id.confirmation_layout);

        final ScrollView confirmationLayoutScrollView = (ScrollView) view.findViewById(R.id.confirmation_layout_scrollview);

        final TextView noteHeading = (TextView) view.findViewById(R.id.note_heading);

        // Only modes the device supports are offered. The list preselects the mode stored for
        // keyTag, and the note and confirmation area are hidden when none is stored.
        String values[] = getSupportedAurthModes(AppAuthenticator.dINSTANCE.getSupportedAuthModes());

        final AppAuthenticator.AuthenticationMode presentAuthName = AppAuthenticator.dINSTANCE.getCurrentAuthModePreference(keyTag);

        final ValueSelectionAdapter adapter = new ValueSelectionAdapter(this, values, (presentAuthName == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) ? "" : PMPUtility.INSTANCE.getStringForAuthMode(presentAuthName));
        if (presentAuthName == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
            noteHeading.setVisibility(View.GONE);
            confirmationLayoutScrollView.setVisibility(View.GONE);
        } else {
            String selection = PMPUtility.INSTANCE.getStringForAuthMode(presentAuthName);
            int position = adapter.getPosition(selection);
            adapter.setSelection(position);
            noteHeading.setVisibility(View.VISIBLE);
            confirmationLayoutScrollView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

        final TextView done = (TextView) view.findViewById(R.id.doneButton);

        final Switch toggleSwitch = (Switch) view.findViewById(R.id.secondaryAuthenticationEnableSwitch);
        // The switch starts unchecked and is checked at the end, after the dialog is shown. The
        // listener therefore runs once with the dialog visible and sets Done and the confirmation
        // text for the preselected mode.
        toggleSwitch.setChecked(false);
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With the switch on, controls are enabled and Done stays disabled until a mode is
                // selected. With it off, Done becomes OK for disabling, and the note about
                // disabling appears only when a mode is currently stored.
                if (isChecked) {
                    listView.setEnabled(true);
                    descTextView.setEnabled(true);
                    noteHeading.setEnabled(true);
                    confirmationLayoutScrollView.setEnabled(true);
                    confirmationLayout.setEnabled(true);
                    done.setText(R.string.continue_to_pin_confirmation_view);
                    int position = adapter.getSelection();
                    if (position != -1) {
                        done.setEnabled(true);
                        String sd = (String) adapter.getItem(position);
                        AppAuthenticator.AuthenticationMode authenticationMode = PMPUtility.INSTANCE.getAuthModeFromString(sd);
                        confirmationLayout.setText(getConfirmationText(authenticationMode));
                    } else {
                        done.setEnabled(false);
                    }
                } else {
                    done.setEnabled(true);
                    listView.setEnabled(false);
                    descTextView.setEnabled(false);
                    done.setWidth(done.getMeasuredWidth());
                    done.setText(R.string.ok);
                    noteHeading.setEnabled(false);
                    if (presentAuthName == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
                        noteHeading.setEnabled(false);
                        confirmationLayoutScrollView.setEnabled(false);
                        confirmationLayout.setEnabled(false);
                    } else {
                        noteHeading.setEnabled(true);
                        confirmationLayoutScrollView.setEnabled(true);
                        confirmationLayout.setEnabled(true);
                        confirmationLayout.setText(getString(R.string.note_on_save_swift_login_in_disabled));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zpassAlert.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved without a selected row. With the switch off, the stored mode is
                // disabled for the app or personal key according to viewId. With it on, the
                // selected mode is set up unless toSave is empty, which shows a toast. The dialog
                // closes in all cases.
                int position = adapter.getSelection();
                if (position != -1) {
                    String sd = (String) adapter.getItem(position);
                    if (!toggleSwitch.isChecked()) {
                        switch (viewId) {
                            case R.id.zpass_setting:
                                disableSwiftLoginForApp();
                                break;
                            case R.id.zpass_setting_for_personal_password:
                                disableSwiftLoginForPersonal();
                                break;
                        }
                    } else {
                        if (TextUtils.isEmpty(toSave)) {
                            Toast.makeText(SliderBaseActivity.this, getString(R.string.error_configuring_swift_login), Toast.LENGTH_SHORT).show();
                        } else {
                            setupAuthMode(keyTag, sd, toSave, viewId);
                        }
                    }
                }
                zpassAlert.dismiss();
            }
        });
        // Selecting a row enables Done, shows the confirmation text for that mode and makes the
        // note area visible.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                done.setEnabled(true);
                String sd = (String) adapter.getItem(position);
                AppAuthenticator.AuthenticationMode authenticationMode = PMPUtility.INSTANCE.getAuthModeFromString(sd);
                confirmationLayout.setText(getConfirmationText(authenticationMode));
                noteHeading.setVisibility(View.VISIBLE);
                confirmationLayoutScrollView.setVisibility(View.VISIBLE);
                adapter.setSelection(position);
            }
        });
        listView.setAdapter(adapter);
        final AlertDialog.Builder alertDialog = PMPAlert.INSTANCE.getAlertDialogBuilder(this);
        alertDialog.setView(view);
        zpassAlert = alertDialog.create();
        zpassAlert.setCancelable(false);
        zpassAlert.show();
        adapter.notifyDataSetChanged();
        toggleSwitch.setChecked(true);
    }

    /**
     * Builds display strings in a fixed order: fingerprint, confirm credentials, PIN. Only one
     * fingerprint entry is offered, with FINGERPRINT preferred over FINGERPRINT_SAMSUNG. For
     * supported [PIN_CODE, FINGERPRINT_SAMSUNG, FINGERPRINT], the result holds the FINGERPRINT
     * string, then the PIN_CODE string.
     */
    private String[] getSupportedAurthModes(ArrayList<AppAuthenticator.AuthenticationMode> supportedAurthModes) {
        ArrayList<String> authModesSupportedStr = new ArrayList<String>();
        if (supportedAurthModes.contains(AppAuthenticator.AuthenticationMode.FINGERPRINT)) {
            authModesSupportedStr.add(PMPUtility.INSTANCE.getStringForAuthMode(AppAuthenticator.AuthenticationMode.FINGERPRINT));
        } else if (supportedAurthModes.contains(AppAuthenticator.AuthenticationMode.FINGERPRINT_SAMSUNG)) {
            authModesSupportedStr.add(PMPUtility.INSTANCE.getStringForAuthMode(AppAuthenticator.AuthenticationMode.FINGERPRINT_SAMSUNG));
        }
        if (supportedAurthModes.contains(AppAuthenticator.AuthenticationMode.CONFIRM_CREDENCIALS)) {
            authModesSupportedStr.add(PMPUtility.INSTANCE.getStringForAuthMode(AppAuthenticator.AuthenticationMode.CONFIRM_CREDENCIALS));
        }
        if (supportedAurthModes.contains(AppAuthenticator.AuthenticationMode.PIN_CODE)) {
            authModesSupportedStr.add(PMPUtility.INSTANCE.getStringForAuthMode(AppAuthenticator.AuthenticationMode.PIN_CODE));
        }

        return authModesSupportedStr.toArray(new String[]{});
    }

    private void setupAuthMode(String keyTag, String selection, String passphrase, int viewId) {
        // Maps the display string back to a mode and uses request code 88, or 91 for the personal
        // passphrase setting, so onActivityResult can tell the two apart. setSameApp(true)
        // precedes the setup calls so they do not trigger relock.
        AppAuthenticator.AuthenticationMode authenticationMode = PMPUtility.INSTANCE.getAuthModeFromString(selection);
        int requestCode = 88;

        switch (viewId) {
            case R.id.zpass_setting_for_personal_password:
                requestCode = 91;
                break;

            default:
                break;
        }
        setSameApp(true);
        switch (authenticationMode) {
            case FINGERPRINT:
                AppAuthenticator.dINSTANCE.setupFingerprint(this, requestCode, keyTag, passphrase, FingerprintFragmentCustom.class);
                break;
            case FINGERPRINT_SAMSUNG:
                AppAuthenticator.dINSTANCE.setupFingerprintSpass(this, requestCode, keyTag, passphrase, FingerprintFragmentCustom.class);
                break;
            case PIN_CODE:
                AppAuthenticator.dINSTANCE.setupPin(this, requestCode, keyTag, passphrase, PinFragmentCustom.class);
                break;

            case CONFIRM_CREDENCIALS:
                String title = "";
                String description = "";

                switch (requestCode) {
                    case 88:
                        title = PMPDelegate.dINSTANCE.getString(R.string.cc_app_setup_title);
                        description = PMPDelegate.dINSTANCE.getString(R.string.cc_app_setup_description);
                        break;

                    case 91:
                        title = PMPDelegate.dINSTANCE.getString(R.string.cc_personal_setup_title);
                        description = PMPDelegate.dINSTANCE.getString(R.string.cc_personal_setup_description);
                        break;

                    default:
                        break;
                }
                Toast.makeText(getApplicationContext(), getText(R.string.cc_toast_to_enter_pin_pattern), Toast.LENGTH_SHORT).show();
                AppAuthenticator.dINSTANCE.setupConfirmCredential(this, requestCode, keyTag, passphrase, title, description);
                break;
        }
    }


    private String getConfirmationText(AppAuthenticator.AuthenticationMode authenticationMode) {
        // Picks the confirmation text resource for a mode. For FINGERPRINT_SAMSUNG and
        // CONFIRM_CREDENCIALS, the choice depends on whether SDK_INT is at least 23.
        // NO_SECONDARY_AURTH_MODE_SELECTED and unlisted modes give an empty string.
        String toReturn = "";
        switch (authenticationMode) {
            case FINGERPRINT:
                toReturn = getResources().getString(R.string.aes_details);
                break;
            case FINGERPRINT_SAMSUNG:
                if (Build.VERSION.SDK_INT >= 23) {
                    toReturn = getResources().getString(R.string.aes_details);
                } else {
                    toReturn = getResources().getString(R.string.rsa_details);
                }
                break;
            case PIN_CODE:
                toReturn = getResources().getString(R.string.PBKDF2WithHmacSHA1);
                break;
            case CONFIRM_CREDENCIALS:
                if (Build.VERSION.SDK_INT >= 23) {
                    toReturn = getResources().getString(R.string.aes_details);
                } else {
                    toReturn = getResources().getString(R.string.rsa_details);
                }
                break;
            case NO_SECONDARY_AURTH_MODE_SELECTED:
                toReturn = "";
                break;
            default:
                break;
        }

        return toReturn;
    }

    AlertDialog zpassAlert;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Codes 88 and 91 come from the app and personal key setup and disable calls above. 90 and
        // 92 are the codes trySwiftLoginForPersonalSecrets has text for. For all four, the
        // authenticator result is read from the intent: its data is the secret, and when its
        // message is empty, the throwable's simple class name becomes the message.
        AppAuthenticatorResult appAuthenticatorResult = null;
        String errorMessage = null;
        String secret = null;
        switch (requestCode) {

            case 88:
            case 90:
            case 91:
            case 92:
                if (intent != null) {
                    Serializable result = intent.getSerializableExtra("com.zoho.authentication.intentExtraForResult");
                    if (result != null) {
                        appAuthenticatorResult = (AppAuthenticatorResult) result;
                        secret = appAuthenticatorResult.getData();
                        errorMessage = appAuthenticatorResult.getMessage();
                        Throwable throwable = appAuthenticatorResult.getThrowable();
                        if (TextUtils.isEmpty(errorMessage) && throwable != null) {
                            errorMessage = throwable.getClass().getSimpleName();
                        }
                    }
                }
                Fragment currentFragment = null;
                switch (requestCode) {

                    case 88:
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                                // Success on the app key clears both swift login error flags, and
                                // a cancel is silent. Any other code shows the message unless it
                                // is empty or the text "null".
                                pmpUtility.setSwiftLoginPasswordError(false);
                                pmpUtility.setSwiftLoginPassphraseError(false);
                                break;
                            case Activity.RESULT_CANCELED:
                                break;
                            default:
                                if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        break;
                    case 90:
                    case 92:
                        // The passphrase entry screen is re-enabled first for every result. A
                        // non-empty secret is then confirmed on the entry screen or, when settings
                        // is showing instead, on settings with false as the second argument.
                        currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                        if (currentFragment != null && (currentFragment instanceof PersonalPasswordEntryFragment)) {
                            ((PersonalPasswordEntryFragment) currentFragment).showProgressText(false);
                            ((PersonalPasswordEntryFragment) currentFragment).enableButtons(true);
                        }
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                                if (secret.isEmpty()) {
                                    Toast.makeText(this, getResources().getString(R.string.error_login_details_not_saved_properly), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (currentFragment != null && currentFragment instanceof PersonalPasswordEntryFragment) {
                                        ((PersonalPasswordEntryFragment) currentFragment).confirmPersonalPassphrase(secret);
                                    } else {
                                        if (currentFragment != null && (currentFragment instanceof SettingsFragment)) {
                                            ((SettingsFragment) currentFragment).confirmPersonalPassphrase(secret, false);
                                        }
                                    }
                                }
                                break;
                            case Activity.RESULT_CANCELED:
                                if (currentFragment != null && currentFragment instanceof PersonalPasswordEntryFragment) {
                                    ((PersonalPasswordEntryFragment) currentFragment).setIsAutofilling(false);
                                }
                                break;
                            default:
                                if (currentFragment != null && currentFragment instanceof PersonalPasswordEntryFragment) {
                                    ((PersonalPasswordEntryFragment) currentFragment).setIsAutofilling(false);
                                }
                                if (intent != null && !TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                                    // Autofill is stopped on the entry screen for any result other
                                    // than OK. KEY_CORRUPT shows a dialog that includes the
                                    // message, FINGERPRINT_NOT_ADDED gets a long toast, and other
                                    // errors get a short one.
                                    if (resultCode == AppAuthenticator.ErrorCode.KEY_CORRUPT.getCode()) {
                                        PMPAlert.INSTANCE.showDialog(this, getString(R.string.error_title), String.format(getResources().getString(R.string.use_default_login), errorMessage));
                                    } else {
                                        if (resultCode == AppAuthenticator.ErrorCode.FINGERPRINT_NOT_ADDED.getCode()) {
                                            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    case 91:
                        switch (resultCode) {
                            // -1 and 0 are RESULT_OK and RESULT_CANCELED. Success is announced
                            // only while the categories screen is showing.
                            case -1:
                                currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                                if (currentFragment != null && currentFragment instanceof PersonalCategoriesFragment) {
                                    Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 0:
                                break;

                            default:
                                if (!TextUtils.isEmpty(errorMessage) && !errorMessage.equalsIgnoreCase("null")) {
                                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    public Fragment getCurrentFragment() {
        // Scans getFragments from the end and returns the last non-null entry; for [A, B, null]
        // that is B. A null list, or one holding only nulls, gives null.
        List<Fragment> frag_list = this.getSupportFragmentManager().getFragments();
        Fragment current = null;
        if (frag_list != null) {
            for (int i = frag_list.size() - 1; i >= 0; i--) {
                current = frag_list.get(i);
                if (current != null)
                    break;
            }
            return current;
        }
        return null;
    }

    private void showClearOfflineDataIfInSettingsPage(boolean isShow) {
        // Only a SettingsFragment is told whether to show the clear and reset options. isShow is
        // true when the mode has just become online.
        Fragment fragment = getCurrentFragment();
        if (getCurrentFragment() instanceof SettingsFragment) {
            ((SettingsFragment) fragment).hideClearAndResetOptionsInOffline(isShow);
        }
    }

    private void showPrivacyPopUp() {
        // The popup is marked as shown before it appears, so it is offered once even if dismissed
        // without a choice. Manage opens settings with scroll set to true in the arguments.
        AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE.getAlertDialogBuilder(this);
        View alertView = getLayoutInflater().inflate(R.layout.privacy_popup, null);
        TextView manage = (TextView) alertView.findViewById(R.id.manage_button);
        alertDialogBuilder.setView(alertView);
        final AlertDialog privacyPopUpAlertDialog = alertDialogBuilder.create();
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPopUpAlertDialog.dismiss();
                BaseFragment fragment = new SettingsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("scroll", true);
                fragment.setArguments(bundle);
                switchContent(fragment);
            }
        });
        pmpDelegate.setPrivacyPopUpShown();
        privacyPopUpAlertDialog.show();
    }


    ListView organizationListview = null;
    UIUtility uiUtility = UIUtility.INSTANCE;
    private TextView organizationName;
    private TextView organizationHeader;
    private LinearLayout organizationLayout;
    /**
     * Singletons held as fields. The mode, session flags and keep-alive period read throughout
     * live in PMPUtility, not in this activity.
     */
    PMPUtility pmpUtility = PMPUtility.INSTANCE;
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
    UserDetailsAndPermissions userDetailsAndPermissions = UserDetailsAndPermissions.INSTANCE;
    public DrawerLayout drawerLayout = null;
    public ListView navigationMenu1 = null;
    boolean isLogoutDialogShowing = false;
    int delay = 0;
}
