package com.calvodex.pmp.android.activities;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.AccountsFragment;
import com.calvodex.pmp.android.fragments.BaseFragment;
import com.calvodex.pmp.android.fragments.PasswordListFragment;
import com.calvodex.pmp.android.fragments.PersonalCategoriesFragment;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Main screen of the application. Besides the navigation drawer handling inherited from
 * {@link SliderBaseActivity}, it lets the user download all passwords of the selected
 * category for offline access and show or hide password values.
 */
public class Home extends SliderBaseActivity implements PasswordListFragment.HomeActivityCallback, PersonalCategoriesFragment.HomeActivityCallback {
    String groupId = null;
    public boolean searchOpen = false;
    AlertDialog downloadAlertDialog, downloadAgainDialog;
    PMPUtility pmpUtility = PMPUtility.INSTANCE;
    String groupName = null;
    private String mId = null;

    /**
     * Overrides {@link PasswordListFragment.HomeActivityCallback#onSearchOpen(boolean, Menu, int, int, String)},
     * to hide the download menu items while searching and show them again afterwards.
     * @param isOpen indicates whether search view is open or not
     * @param menu Actual {@link Menu} of this activity, used to hide or show download menu items during search
     * @param downloadIconID id of the download menu item
     * @param downloadingIconID id of the menu item shown while a download is in progress
     * @param groupID id of the categories/group(viz:windows_resources,ssh_resources...)
     */
    @Override
    public void onSearchOpen(boolean isOpen, Menu menu, int downloadIconID, int downloadingIconID, String groupID) {
        searchOpen = isOpen;
        boolean isOnLine = pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE;

        // The download items are left as they are for the "all_resource" list, so opening or
        // closing search there never changes them.
        if (getCurrentFragment() instanceof PasswordListFragment && ((PasswordListFragment) getCurrentFragment()).getResourceTypeName().equals("all_resource")) {
            return;
        }

        // While search is open, only the item matching the current state is hidden: the
        // in-progress item if this category is downloading, otherwise the download item.
        if (isOpen && menu != null && groupID != null) {
            if (pmpUtility.isDownloadingResources(groupID)) {
                menu.findItem(downloadingIconID).setVisible(false);
            } else {
                menu.findItem(downloadIconID).setVisible(false);
            }
        } else if (menu != null && groupID != null && !isDrawerOpened) {
            // After search closes, an item is shown again only if the drawer is closed, offline
            // caching is allowed and the app is online. Otherwise it stays hidden.
            if (UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled() && isOnLine) {
                if (pmpUtility.isDownloadingResources(groupID)) {
                    menu.findItem(downloadingIconID).setVisible(true);
                } else {
                    menu.findItem(downloadIconID).setVisible(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();

        // Back press order: close the drawer first, then pop the fragment back stack, and only at
        // the root send the task to the background.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (count > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            try {
                // An AccountsFragment gets the back press first. If dismissPopup() returns true, a
                // popup was closed and the back stack is not popped.
                if ((fragment instanceof AccountsFragment && !((AccountsFragment) fragment).dismissPopup()) || !(fragment instanceof AccountsFragment)) {
                    getSupportFragmentManager().popBackStackImmediate();
                    // A count of 1 before the pop means the stack is now empty, so the drawer
                    // indicator replaces the up arrow.
                    actionBarDrawerToggle.setDrawerIndicatorEnabled(count == 1);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
            // At the root with search open, back does not send the app to the background.
            if (!searchOpen) {
                moveTaskToBack(true);
            }
        }
    }

    /**
     * Action of the no network message: retries the bulk download of the last requested
     * category, or of all resources if none was stored.
     */

    View.OnClickListener snackInterface = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mId is set only when a download was refused for lack of network.
            String resourceType = getId();
            if (resourceType == null)
                resourceType = Constants.ResourceType.ALL_RESOURCES.getIdentifier();
            doBulkDownload(resourceType);
        }
    };

    /**
     * Starts offline caching of all accounts in the selected category.
     * Requires online mode with a network connection. If the category is
     * already being downloaded, a message is shown instead of the confirmation.
     *
     * @param groupId category Ids (tab ids)
     * @see com.calvodex.pmp.android.constants.Constants.ResourceType {@link Constants.ResourceType}
     */
    public void doBulkDownload(String groupId) {
        String msg;
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            // The confirm listener reads this field and groupName when clicked, so a later call
            // before confirmation changes which category is downloaded.
            this.groupId = groupId;
            // A null groupId throws NullPointerException here. Ids other than the four below
            // return without a dialog or message.
            switch (groupId) {
                case "favorite_resources":
                    groupName = getString(R.string.favorites_bulk_download);
                    msg = getString(R.string.confirmation_title_for_download_fav);
                    break;
                case "recent_resources":
                    msg = getString(R.string.confirmation_title_for_download_rec);
                    groupName = getString(R.string.recents_bulk_download);
                    break;
                case "windows_resources":
                    msg = getString(R.string.confirmation_title_for_download_win);
                    groupName = getString(R.string.windows_bulk_download);
                    break;
                case "ssh_resources":
                    msg = getString(R.string.confirmation_title_for_download_ssh);
                    groupName = getString(R.string.ssh_bulk_download);
                    break;
                default:
                    return;
            }
            AlertDialog.Builder downloadAlert = PMPAlert.INSTANCE.getAlertDialogBuilder(this);
            View alertLayout = getLayoutInflater().inflate(R.layout.dialog_latest, null);
            TextView settingsTitle = (TextView) alertLayout.findViewById(R.id.settings_title);
            settingsTitle.setText(msg);
            TextView settingsSubTitle = (TextView) alertLayout.findViewById(R.id.settings_subtitle);
            settingsSubTitle.setText(getString(R.string.confirmation_message_for_download));
            TextView cancelButton = (TextView) alertLayout.findViewById(R.id.cancelButton);
            cancelButton.setText(R.string.cancel);
            TextView doneButton = (TextView) alertLayout.findViewById(R.id.doneButton);
            doneButton.setText(R.string.ok);
            downloadAlert.setView(alertLayout);
            cancelButton.setText(R.string.alert_cancel);

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadAlertDialog.dismiss();
                    startBulkDownload(groupName, Home.this.groupId);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadAlertDialog.dismiss();
                }
            });

            // The dialog is built first but shown only if this category is not already
            // downloading.
            if (pmpUtility.isDownloadingResources(groupId)) {
                PMPAlert.INSTANCE.displayLongMessage(getString(R.string.already_in_download));
            } else {
                downloadAlertDialog = downloadAlert.create();
                downloadAlertDialog.show();
            }

        } else if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
            mId = groupId;
            pmpUtility.showNoNetworkMessage(null, snackInterface);
        } else {
            pmpUtility.showOperationNAInOfflineMsg();
        }
    }

    private String getId() {
        return mId;
    }

    /**
     * Starts the bulk download service for the given category. If the category was
     * downloaded before, an alert with the time of the last download is shown first
     * and the download starts again only when the user confirms.
     *
     * @param categoryId id of the category
     * @param groupName for display
     * @see com.calvodex.pmp.android.constants.Constants.ResourceType  {@link Constants.ResourceType}
     */
    private void startBulkDownload(String groupName, String categoryId) {
        // A row in the cursor means this category was downloaded before for the selected
        // organisation.
        Cursor cursor = pmpUtility.getLastBulkDownloadedCursor(MSPUtil.INSTANCE.getSelectedOrgId(), categoryId);
        // Final copies let the listeners below capture the values, independent of the groupId and
        // groupName fields.
        final String tempGroupId = categoryId;
        final String tempGroupName = groupName;
        if (cursor.moveToFirst()) {
            // "time" holds epoch milliseconds as text.
            String time = cursor.getString(cursor.getColumnIndex("time"));
            // "hh" with "aa" gives a 12-hour clock; for example, 0 ms in UTC formats as
            // "1970-01-01 12:00 AM".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault());
            String timeStamp = sdf.format(new Date(Long.parseLong(time)));
            String msg = getString(R.string.already_synced_msg_1) + timeStamp + getString(R.string.already_synced_msg2);

            AlertDialog.Builder downloadAlert = PMPAlert.INSTANCE.getAlertDialogBuilder(this);
            View alertLayout = getLayoutInflater().inflate(R.layout.dialog_latest, null);
            TextView settingsTitle = (TextView) alertLayout.findViewById(R.id.settings_title);
            settingsTitle.setText(getString(R.string.last_download));
            TextView settingsSubTitle = (TextView) alertLayout.findViewById(R.id.settings_subtitle);
            settingsSubTitle.setText(msg);
            TextView cancelButton = (TextView) alertLayout.findViewById(R.id.cancelButton);
            cancelButton.setText(R.string.cancel);
            TextView doneButton = (TextView) alertLayout.findViewById(R.id.doneButton);
            doneButton.setText(R.string.download_again);
            downloadAlert.setView(alertLayout);
            cancelButton.setText(R.string.alert_cancel);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadAgainDialog.dismiss();
                    pmpUtility.startBulkDownloadService(MSPUtil.INSTANCE.getSelectedOrgId(), MSPUtil.INSTANCE.getSelectedOrgUrlName(), tempGroupName, tempGroupId);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadAgainDialog.dismiss();
                }
            });

            downloadAgainDialog = downloadAlert.create();
            downloadAgainDialog.show();

            // The listeners do not use the cursor, so it can be closed while the dialog is still
            // showing.
            cursor.close();
        } else {
            cursor.close();
            // For a first download of a category, the service starts without a second prompt.
            pmpUtility.startBulkDownloadService(MSPUtil.INSTANCE.getSelectedOrgId(), MSPUtil.INSTANCE.getSelectedOrgUrlName(), groupName, categoryId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing dialogs that are still showing keeps them from leaking their window after the
        // activity is destroyed.
        if (downloadAlertDialog != null && downloadAlertDialog.isShowing()) {
            downloadAlertDialog.dismiss();
        }

        if (downloadAgainDialog != null && downloadAgainDialog.isShowing()) {
            downloadAgainDialog.dismiss();
        }
    }

    /**
     * a menu item select listener. triggered when user select any one of the items in menu;
     * the download item starts the bulk download of the category shown in the current fragment
     *
     * @param item selected menu item
     * @see SliderBaseActivity#onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.downloadAllPasswords:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // Download only acts when a password list is shown. Other fragments ignore the
                // item.
                if (fragment instanceof PasswordListFragment) {
                    String resourceType = ((PasswordListFragment) fragment).getResourceTypeName();
                    doBulkDownload(resourceType);
                }
                break;
            default:
                break;
        }
        // Every item, including download, still goes to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * some portion of application enables users to view the password
     * of the account and once the timeout trigger it will change and showed as masked string
     * @param valueTextView text view
     * @param mIndex index
     * @param value password value
     * @param mPassIsShown boolean password should show or not
     * @param fragment fragment
     * @param showPass image for show or hide the password
     */
    public void showOrHidePassword(final TextView valueTextView, final int mIndex, final String value, final ArrayList<Boolean> mPassIsShown, final BaseFragment fragment, final ImageView showPass) {
        final Handler handler = new Handler();
        showPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list makes the click do nothing. mIndex must be a valid index into the
                // list, or get() throws.
                if (mPassIsShown != null && mPassIsShown.get(mIndex)) {
                    mPassIsShown.set(mIndex, false);
                    valueTextView.setText("****");
                    showPass.setImageResource(R.drawable.show_pass);
                } else if (mPassIsShown != null) {
                    mPassIsShown.set(mIndex, true);
                    valueTextView.setSelected(true);
                    valueTextView.setText(value);
                    int timeOutMilliSeconds = pmpUtility.passwordDisplayTimeOut;
                    showPass.setImageResource(R.drawable.hide_pass);
                    // A timeout of 0 keeps the password visible until the user hides it again.
                    if (timeOutMilliSeconds != 0) {
                        // Each reveal cancels any earlier timer before posting its own.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Views are touched only while the fragment is
                                                    // attached and visible. Otherwise the flag stays
                                                    // true.
                                                    if (fragment.isAdded() && fragment.isVisible()) {
                                                        // If the user already hid the password, the timer
                                                        // does nothing.
                                                        if (mPassIsShown.get(mIndex)) {
                                                            mPassIsShown.set(mIndex, false);
                                                            valueTextView.setText("****");
                                                            showPass.setImageResource(R.drawable.show_pass);
                                                        }
                                                    }
                                                }
                                            }
                                , timeOutMilliSeconds);
                    }
                }
            }
        });
    }
}
