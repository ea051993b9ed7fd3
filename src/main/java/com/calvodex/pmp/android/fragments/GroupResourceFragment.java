/*
 * Lists the resources of one group in a RecyclerView fed by a cursor loader, and lets the user
 * search them, refresh them, load more of them, open one, or bulk-download the group. Loader id 0
 * is restarted for every reload, and the loaderMode field decides what onCreateLoader builds:
 * plain rows, the first-time query, or a name-filtered search. GroupsPasswordTask calls
 * pmpUtility.getResourceOfGroups in the background and then always reloads the local rows, so
 * fetched data reaches the list only through the loader. Fields such as refreshTask,
 * exceptionMessage, pullUpNeeded, lastSearchedText and isSwitching are shared between the loader
 * callbacks, the task, the menu and the search callbacks. A broadcast receiver, registered in
 * onResume and removed in onPause, reloads the list and redraws the download menu item as
 * bulk-download progress arrives.
 */
package com.calvodex.pmp.android.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.RecyclerViewCustomAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.calvodex.pmp.android.views.ActionBarRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fragment which lists the resources of a single group.
 * 1. onCreateView will initialize the view.
 * 2. onCreateOptionsMenu will initialize the menu.
 * 3. GroupResourceFragment implements LoaderCallbacks so that the loader will load the resources from the database.
 */
public class GroupResourceFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, Runnable,
        SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener{

    //Widgets
    View parentView = null;
    /**
     * Both dialogs are kept in fields so that their own button listeners can dismiss them and
     * onDestroy can close them if they are still showing.
     */
    AlertDialog downloadAgainDialog;
    AlertDialog downloadAlertDialog;
    ActionBarRefreshLayout allPasswordPullToRefreshView = null;
    RecyclerView allPasswordListView = null;
    View loadMoreView = null;
    View emptyView;
    /**
     * Holds the most recent GroupsPasswordTask. refreshAction and loadMoreData start a new one
     * only when this one is not RUNNING, and the search menu item is disabled while it runs.
     */
    GroupsPasswordTask refreshTask;
    /**
     * Cleared in onPreExecute and set in doInBackground when a ResponseFailureException is caught.
     * isPullUpRefreshNeed reads it to stop load-more, and onPostExecute reads it to show the
     * error.
     */
    String exceptionMessage = null;
    /**
     * Written only by isPullUpRefreshNeed. The scroll listener starts a load-more only while it is
     * true.
     */
    boolean pullUpNeeded = false;

    RecyclerViewCustomAdapter resourceAdapter  = null;
    LinearLayoutManager mLayoutManager;
    /**
     * Rewritten by the scroll listener on every scroll event.
     */
    int visibleItemCount,totalItemCount;


    //Data
    String groupId = null;
    String groupName = null;
    /**
     * Opened and closed within a single call to searchResources.
     */
    Cursor searchCursor = null;
    /**
     * Receives the resource ids whose names match the search text. It is cleared at the start of
     * every search.
     */
    ArrayList<String> searchList= new ArrayList<>();
    /**
     * Read by onCreateLoader to choose the query. FIRST_TIME lasts for only one load, because
     * onLoadFinished switches it to FRESH.
     */
    Constants.LoaderMode loaderMode = Constants.LoaderMode.FRESH;
    boolean isSearchPerformed = false;
    SearchView searchView = null;
    /**
     * Chooses between the downloaded and download icons on the menu item. isCachedGroup sets it.
     */
    boolean isBulkDownloaded = false;
    /**
     * Reloaded from the database on every onLoadFinished. isPullUpRefreshNeed compares the row
     * count against it.
     */
    int totalResourceCount = 0;
    /**
     * Kept across view and menu recreation, so addSearchViewListener can expand the search again
     * and restore this query.
     */
    String lastSearchedText = "";
    MenuItem menuItem = null;
    /**
     * Makes onResume restart the loader only when the fragment is coming back from a pause, not on
     * its first resume.
     */
    boolean isPaused = false;
    /**
     * True while the search action view is expanded. It is used to re-expand the search after
     * returning from AccountsFragment.
     */
    boolean isOpen = false;


    /**
     * Retry handler for the no-network message. It runs whichever action mSnackAction names at
     * click time: 1 bulk download, 2 refresh, 3 load more.
     */
    View.OnClickListener snackInterface;


    /*----------------------------------------------------------------*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the encryptor's secret key, no view is built and null is returned, so none of
        // the setup below runs.
        super.onCreateView(inflater, container, savedInstanceState);

        if (Encryptor.INSTANCE.secretKey == null) {
            return null;
        }
        // The inflated view is kept in a field and initialized only once. On later calls it is
        // detached from its old parent first, because a view that still has a parent cannot be
        // added to a new container.
        if(parentView == null){
            parentView = inflater.inflate(R.layout.layout_groups_password, null);
            setHasOptionsMenu(true);
            initFragment();
            emptyView = parentView.findViewById(R.id.emptyView);
        }else {
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        // Runs on every view creation, so the title and the listener are restored when returning
        // from a child fragment.
        setActionBarListener((SliderBaseActivity) getActivity());
        setActionBarTitle(false);

        return parentView;
    }

    /**
     * Opens the row at pos from the adapter's current cursor. If the pull-to-refresh spinner is
     * showing, it is stopped first and the row opens 150 ms later. A position that moveToPosition
     * rejects is silently ignored.
     */
    public void onItemClicked(final int pos) {
        Handler handler = new Handler();
        if (allPasswordPullToRefreshView.isRefreshing()) {
            allPasswordPullToRefreshView.setRefreshing(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = resourceAdapter.getCursor();
                    if(cursor.moveToPosition(pos))
                        showAccounts(cursor);
                }
            }, 150);
        }
        else{
            Cursor cursor = resourceAdapter.getCursor();
            if(cursor.moveToPosition(pos))
                showAccounts(cursor);
        }
    }

    private void setActionBarTitle(boolean showDrawerIndicator) {
        BaseFragment.ActionBarListener actionBarListener = getActionBarListner();
        if(actionBarListener != null){
            actionBarListener.setActionBarTitle(getTitle(),showDrawerIndicator,true);
            actionBarListener.setActionBarSubTitle(getSubTitle(),showDrawerIndicator,true);
        }
    }

    /**
     * readIntent must run first, because isCachedGroup and initData both use groupId. The list,
     * layout manager, listeners and loadMoreView are set up before initData, because initData may
     * start a load or a task that uses them.
     */
    private void initFragment() {
        readIntent();
        allPasswordPullToRefreshView =
                (ActionBarRefreshLayout) parentView.findViewById(R.id.group_resource_swipelayout);
        pmpUtility.setColorSchemeForSwipeRefreshList(allPasswordPullToRefreshView);
        allPasswordListView = (RecyclerView) allPasswordPullToRefreshView.findViewById(R.id.groupPasswordListview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        allPasswordListView.setLayoutManager(mLayoutManager);
        allPasswordListView.setItemAnimator(new DefaultItemAnimator());
        allPasswordPullToRefreshView.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
            @Override
            public boolean onPullUpAction() {
                return false;
            }

            @Override
            public boolean onPullDownAction() {
                // Returns true only when the first visible position is known (not -1) and is not
                // 0, that is, when the list is scrolled away from the top. The pull-up action
                // always returns false.
                return mLayoutManager.findFirstVisibleItemPosition() != -1 && mLayoutManager.findFirstVisibleItemPosition() != 0;
            }
        });
        allPasswordListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();

                // This is the position just past the last visible row. For example, with first
                // visible item 15, 5 children and 20 items, it equals 20, so load-more fires. This
                // can happen on every scroll event at the bottom; loadMoreData skips starting a
                // task while one is running.
                int lastInScreen = mLayoutManager.findFirstVisibleItemPosition() + visibleItemCount;
                if ((lastInScreen == totalItemCount) && pullUpNeeded ) {
                    if (pmpUtility.checkAppModeAndNetworkStatus())
                        loadMoreData();
                    else {
                        // Offline, the user is told the action is unavailable, and the list is
                        // reloaded from local data instead.
                        pmpUtility.showOperationNAInOfflineMsg();
                        loadGroupResources("");
                    }
                }

            }
        });
        allPasswordListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(),
                R.anim.listview_layout_animation));
        // Inflated without a parent. Its loadMoreLayout and loadMoreProgress children are shown
        // and hidden by the task and by onLoadFinished.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);

        // The cached state must be known before initData and the menu use isBulkDownloaded.
        isCachedGroup();
        enablePullToRefresh();
        initData();

        snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mSnackAction is 0 until some action shows the no-network message, and a click
                // while it is 0 does nothing.
                if (parentView != null && mSnackAction != 0) {
                    switch (mSnackAction) {
                        case 1:
                            doBulkDownload();
                            break;
                        case 2:
                            refreshAction();
                            break;
                        case 3:
                            loadMoreData();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Sets isBulkDownloaded to whether a last-bulk-download row exists for this org and group. If
     * the query throws, the exception is logged and the previous value stays. The cursor is always
     * closed.
     */
    public void isCachedGroup(){
        Cursor cursor = null;
        try{
            cursor = pmpUtility.getLastBulkDownloadedCursor(mspUtil.getSelectedOrgId(), groupId);
            isBulkDownloaded = cursor.moveToFirst();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Online, the local rows are shown first with the FIRST_TIME loader. Then, if the resources
     * still need inserting, task 103 starts. Otherwise, online, task 104 starts after 300 ms.
     * Otherwise, offline, the rows are loaded with the mode from getLoaderMode. The isAdded checks
     * keep the loader from being restarted when the fragment is not attached.
     */
    private void initData() {
        if (pmpUtility.checkAppModeAndNetworkStatus() && isAdded()) {
            setLoaderMode(Constants.LoaderMode.FIRST_TIME);
            loadGroupResources("");
        }
        if(pmpUtility.isInsertNeededForResources(mspUtil.getSelectedOrgId(),groupId)){
            // initial load
            refreshTask = new GroupsPasswordTask(103);
            pmpUtility.executeAsyncTask(refreshTask);
        }
        else if (pmpUtility.checkAppModeAndNetworkStatus()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // refresh load
                    refreshTask = new GroupsPasswordTask(104);
                    pmpUtility.executeAsyncTask(refreshTask);
                }
            }, 300);
        }
        else if(isAdded()){
            setLoaderMode(getLoaderMode());
            loadGroupResources("");
        }
    }
    private void readIntent() {
        Bundle data = getArguments();
        if (data != null) {
            groupId = data.getString("group_id");
            // The group name is read under the key "gruop_name". If there are no arguments,
            // groupId and groupName stay null.
            groupName = data.getString("gruop_name");
        }
    }

    private void enablePullToRefresh() {
        if(allPasswordPullToRefreshView != null){
            allPasswordPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshAction();
                }
            });
        }
    }

    /**
     * Online, the spinner is always shown, but a new pull-refresh task starts only if none is
     * running. With online mode but no network, a retry message is shown with action 2. In offline
     * mode only an info message appears. In both offline cases the spinner is cleared.
     */
    private void refreshAction() {
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            allPasswordPullToRefreshView.setRefreshing(true);
            if(refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING){
                // pull refresh
                refreshTask = new GroupsPasswordTask(101);
                pmpUtility.executeAsyncTask(refreshTask);
            }
        } else {
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                mSnackAction = 2;
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
                allPasswordPullToRefreshView.setRefreshing(false);
            } else {
                allPasswordPullToRefreshView.setRefreshing(false);
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }
    }

    /**
     * The retry action that snackInterface runs. It is set just before each no-network message,
     * and 0 means none.
     */
    private int mSnackAction;

    /**
     * Handles taps on the load-more row by id. Any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadMoreLayout:
                loadMoreData();
                break;
            default:
                break;

        }
    }

    @Override
    public void onRemove() {

    }

    /**
     * Set after opening AccountsFragment. While it is true, onQueryTextChange ignores the text
     * events caused by rebuilding the menu. addSearchViewListener clears it.
     */
    private boolean isSwitching = false;
    /**
     * Reads four columns from the cursor's current row and passes them as arguments to a new
     * AccountsFragment. The group id comes from the row's rmt_group_id column (the local variable
     * shadows the field). A null or closed cursor does nothing.
     */
    private void showAccounts(Cursor cursor) {
        if (cursor == null || cursor.isClosed())
            return;

        String resourceId = cursor.getString(cursor.getColumnIndex("rmt_resource_id"));
        String groupId = cursor.getString(cursor.getColumnIndex("rmt_group_id"));
        String resourceName = cursor.getString(cursor.getColumnIndex("rt_resource_name"));
        String resourceType = cursor.getString(cursor.getColumnIndex("rt_resource_type"));

        Bundle intent = new Bundle();
        intent.putString("resource_id", resourceId);
        intent.putString("group_id", groupId);
        intent.putString("resource_name", resourceName);
        intent.putString("resource_type", resourceType);

        AccountsFragment accountsFragment = new AccountsFragment();
        accountsFragment.setArguments(intent);
        accountsFragment.setActionBarListener(getActionBarListner());
        switchContentFragment(accountsFragment);
        isSwitching = true;
    }

    /**
     * Decides whether scrolling to the bottom should load more, and updates the adapter's
     * load-more row. Zero rows, any search or offline mode, or a pending error all turn it off.
     * For example, 20 rows of 55 turns it on with progress, and 55 of 55 turns it off. If the row
     * count exceeds the total, pullUpNeeded stays false and the adapter is not updated.
     */
    private void isPullUpRefreshNeed(int newCount) {
        if (newCount == 0 || loaderMode == Constants.LoaderMode.SEARCH_MODE || loaderMode == Constants.LoaderMode.OFFLINE_SEARCH || loaderMode == Constants.LoaderMode.OFFLINE) {
            this.pullUpNeeded = false;
            if (resourceAdapter != null) {
                resourceAdapter.setLoadMoreProgress(false);
                resourceAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
            }
        } else if (exceptionMessage != null) {
            pullUpNeeded = false;
            if (resourceAdapter != null) {
                resourceAdapter.setLoadMoreProgress(false);
                resourceAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
            }
        } else if (newCount > 0) {
            pullUpNeeded = false;
            if (newCount < totalResourceCount) {
                pullUpNeeded = true;
                if (resourceAdapter != null) {
                    resourceAdapter.setLoadMoreProgress(true);
                    resourceAdapter.setLoadMoreCount(false, newCount, totalResourceCount, false);
                }
            } else if (newCount == totalResourceCount) {
                pullUpNeeded = false;
                if (resourceAdapter != null) {
                    resourceAdapter.setLoadMoreProgress(false);
                    resourceAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
                }
            }
        }
        if (resourceAdapter != null) {
            // The position equal to the cursor count is the one just after the last cursor row.
            resourceAdapter.notifyItemChanged(resourceAdapter.getCursor().getCount());
        }
    }

    /**
     * Switches between the list and the empty view by adapter item count. Without a view or an
     * adapter, visibility is left as it is.
     */
    private void setEmptyView() {
        if (parentView != null) {
            if (resourceAdapter != null && resourceAdapter.getItemCount() == 0) {
                allPasswordListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else if (resourceAdapter != null && resourceAdapter.getItemCount() > 0) {
                allPasswordListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks for confirmation before bulk-downloading this group. If a download for the group is
     * already running, only a message is shown. Offline, it shows either the retry message with
     * action 1 or an error.
     */
    private void doBulkDownload(){
        if(pmpUtility.checkAppModeAndNetworkStatus()){
            if(pmpUtility.isDownloadingResources(groupId)){
                PMPAlert.INSTANCE.displayLongMessage(getString(R.string.already_in_download));
                return;
            }
            AlertDialog.Builder builder = PMPAlert.INSTANCE.getAlertDialogBuilder(getActivity());
            View alertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_latest, null);

            TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
            titleView.setText(getString(R.string.confirmation_title_for_download_grp));
            TextView msg = (TextView) alertView.findViewById(R.id.settings_subtitle);
            msg.setText(getString(R.string.confirmation_message_for_download));
            TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
            cancel.setText(R.string.cancel);
            TextView done = (TextView) alertView.findViewById(R.id.doneButton);
            done.setText(R.string.ok);
            builder.setView(alertView);
            // This later setText replaces the one made on cancel above, so the button shows
            // R.string.cancel_button.
            cancel.setText(R.string.cancel_button);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAlertDialog.dismiss();
                    startBulkDownload();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAlertDialog.dismiss();
                }
            });
            // The dialog is assigned before show, so by the time a button can be clicked its
            // listener can reach it through the field.
            downloadAlertDialog = builder.create();
            downloadAlertDialog.show();
        }
        else{
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                mSnackAction = 1;
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            }
            else
                pmpUtility.showErrorMessage(PMPDelegate.dINSTANCE.getResources().getString(R.string.error_title),
                        PMPDelegate.dINSTANCE.getResources().getString(R.string.operation_not_allowed_in_offline_mode));

        }
    }

    /**
     * If a previous bulk download is recorded, its time is shown and the user is asked whether to
     * download again. Otherwise the download service starts at once. In both branches the cursor
     * is closed.
     */
    private void startBulkDownload() {
        Cursor cursor = pmpUtility.getLastBulkDownloadedCursor(mspUtil.getSelectedOrgId(),groupId);
        if(cursor.moveToFirst()){
            String time = cursor.getString(cursor.getColumnIndex("time"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
            // The stored time is parsed as a long and passed to Date, which takes milliseconds
            // since the epoch. The pattern gives a 12-hour clock with an AM/PM marker.
            String date = dateFormat.format(new Date(Long.parseLong(time)));

            String message = getString(R.string.already_synced_msg_1)+ date + getString(R.string.already_synced_msg2);
            AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE.getAlertDialogBuilder(getActivity());
            View alertView = getActivity().getLayoutInflater().inflate(R.layout.dialog_latest, null);

            TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
            titleView.setText(getString(R.string.last_download));
            TextView msg = (TextView) alertView.findViewById(R.id.settings_subtitle);
            msg.setText(message);
            TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
            cancel.setText(R.string.cancel);
            TextView done = (TextView) alertView.findViewById(R.id.doneButton);
            done.setText(R.string.download_again);
            alertDialogBuilder.setView(alertView);
            cancel.setText(R.string.alert_cancel);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAgainDialog.dismiss();
                    pmpUtility.startBulkDownloadService(mspUtil.getSelectedOrgId(),mspUtil.getSelectedOrgUrlName(),groupName, groupId);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAgainDialog.dismiss();
                }
            });

            downloadAgainDialog = alertDialogBuilder.create();

            downloadAgainDialog.show();
            // Closed only after the dialog is shown. The dialog keeps just the formatted message,
            // not the cursor.
            cursor.close();
        }else{
            cursor.close();
            pmpUtility.startBulkDownloadService(mspUtil.getSelectedOrgId(),mspUtil.getSelectedOrgUrlName(),groupName, groupId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialogs from staying attached to the window of an activity
        // that is going away.
        if(downloadAgainDialog != null && downloadAgainDialog.isShowing())
            downloadAgainDialog.dismiss();
        if(downloadAlertDialog != null && downloadAlertDialog.isShowing())
            downloadAlertDialog.dismiss();
    }

    @Override
    public String getTitle() {
        return groupName;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    /**
     * Inflates the menu through the activity's inflater, then restores the search state on the
     * search item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.group_resource_menu, menu);
        addSearchViewListener(menu.findItem(R.id.menu_search));
    }

    /**
     * Restores the search state on a newly inflated menu. A saved query expands the search and is
     * put back without submitting. Otherwise, after returning from AccountsFragment, the search is
     * re-expanded only if it was open. The query listener is attached last, so restoring the text
     * does not reach onQueryTextChange.
     */
    private void addSearchViewListener(MenuItem item) {
        if (item != null) {
            menuItem = item;
            searchView = (SearchView) item.getActionView();
            searchView.setQueryHint(getString(R.string.search_resources_hint));
            item.setOnActionExpandListener(this);
            if(lastSearchedText != null && lastSearchedText.length() > 0){
                isSwitching = false;
                item.expandActionView();
                searchView.setQuery(lastSearchedText, false);
            }
            else if(isSwitching){
                if(isOpen)
                    item.expandActionView();
                isSwitching = false;
            }
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Passes the group's current download progress, so the menu shows either the download icon
        // or the progress item.
        invalidateMenu(menu, pmpUtility.getProgress(groupId));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * A progress of -1 shows the download item, whose icon depends on isBulkDownloaded. Any other
     * value shows the progress item with its bar and a label; for example, 42 gives "42%". The
     * search item is hidden while the drawer is open and disabled while refreshTask runs. The
     * download items are shown only with the drawer closed, in online mode, and with the search
     * collapsed.
     */
    private void invalidateMenu(Menu menu, int progress) {
        SliderBaseActivity baseActivity = (SliderBaseActivity) getActivity();
        if (baseActivity != null) {
            boolean isDrawerVisible = baseActivity.drawerLayout.isDrawerOpen(Gravity.START);
            boolean isOnLine = false;
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE)
                isOnLine = true;

            MenuItem searchItem = menu.findItem(R.id.menu_search);
            MenuItem download = menu.findItem(R.id.downloadGroupResource);
            MenuItem downloading = menu.findItem(R.id.downloadingGroupResource);
            if (searchItem != null) {
                searchItem.setVisible(!isDrawerVisible);
                if (isTaskRunning(refreshTask))
                    searchItem.setEnabled(false);
                else
                    searchItem.setEnabled(true);
            }


            if (!UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()) {
                download.setVisible(false);
                downloading.setVisible(false);
            } else {
                if (download != null && downloading != null) {
                    if (progress != -1) {
                        download.setVisible(false);
                        downloading.setVisible(!isDrawerVisible && isOnLine && !searchItem.isActionViewExpanded());
                        View view = downloading.getActionView();
                        // Tints the progress drawable with the app's accent color, using SRC_ATOP.
                        ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.circle_progress_bar);mProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()),PorterDuff.Mode.SRC_ATOP);
                        TextView textView = (TextView) view.findViewById(R.id.percentage);
                        mProgressBar.setProgress(progress);
                        String percenatage = progress + "%";
                        textView.setText(percenatage);
                    } else {
                        downloading.setVisible(false);
                        download.setVisible(true);
                        int resource = (isBulkDownloaded) ? R.drawable.ic_downloaded : R.drawable.ic_download1;
                        download.setIcon(resource);
                        download.setVisible(!isDrawerVisible && isOnLine && !searchItem.isActionViewExpanded());
                    }
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.downloadGroupResource:
                doBulkDownload();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both search modes filter through searchResources. FIRST_TIME passes true as the last
     * argument to the resource loader, and every other mode (FRESH, OFFLINE) passes false. The
     * mode string is "on_line" only in online mode.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        switch (loaderMode) {
            case SEARCH_MODE:
                loader = searchResources();
                break;
            case OFFLINE_SEARCH:
                loader = searchResources();
                break;
            case FIRST_TIME:
                loader = pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(), groupId,
                        (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) ? "on_line" : "off_line", true);
                break;
            default:
                loader = pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(), groupId,
                        (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) ? "on_line" : "off_line", false);
                break;
        }
        return loader;
    }

    /**
     * Reads every resource of the group and keeps the ids whose lower-cased name contains the
     * lower-cased lastSearchedText. For example, "mail" matches "Gmail" and "MailServer". It then
     * returns a loader for just those ids. Pull-to-refresh is disabled while the text is
     * non-empty.
     */
    private Loader<Cursor> searchResources() {
        AsyncTaskLoader<Cursor> loader;
        String appMode = (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) ? "on_line" : "off_line";
        searchCursor = pmpUtility.getResourceCursor(getActivity(), mspUtil.getSelectedOrgId(), groupId, appMode);

        String constraint = lastSearchedText;
        if (constraint.length() > 0)
            allPasswordPullToRefreshView.setEnabled(false);
        else
            allPasswordPullToRefreshView.setEnabled(true);

        searchList.clear();
        if (constraint.length() != 0 && searchCursor != null && !searchCursor.isClosed()) {
            try {
                searchCursor.moveToFirst();
                for (int i = 0; i < searchCursor.getCount(); i++) {
                    searchCursor.moveToPosition(i);
                    String resourceName = searchCursor.getString(searchCursor.getColumnIndex("rt_resource_name")).toLowerCase();
                    if (resourceName.contains(constraint.toLowerCase())) {
                        searchList.add(searchCursor.getString(searchCursor.getColumnIndex("rmt_resource_id")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The full cursor is closed whether the scan succeeds or throws. A throw leaves
                // only the ids collected before it.
                searchCursor.close();
            }
            loader = pmpUtility.searchResourceLoader(getActivity(),
                    mspUtil.getSelectedOrgId(), groupId, searchList, appMode);
        } else {
            if (searchCursor != null)
                searchCursor.close();
            // Empty search text leaves search mode and falls back to the plain loader, so later
            // reloads are not treated as searches.
            setLoaderMode(Constants.LoaderMode.FRESH);
            loader = pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(), groupId, appMode, false);
        }
        return loader;
    }


    /**
     * The first result creates the adapter, and later results replace its cursor.
     * totalResourceCount is reloaded before isPullUpRefreshNeed, so the comparison uses the
     * current total. After a FIRST_TIME load the mode becomes FRESH and the empty view stays
     * hidden, even if the local result is empty.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
        // The load-more row that setLoadMoreLoading hid is made visible again on every load.
        loadMoreView.findViewById(R.id.loadMoreLayout).setVisibility(View.VISIBLE);
        totalResourceCount = pmpUtility.getTotalResourceCount(mspUtil.getSelectedOrgId(), groupId);
        if(resourceAdapter == null){
            setAdapter(result);
            isPullUpRefreshNeed(result.getCount());

            if (loaderMode == Constants.LoaderMode.FIRST_TIME) {
                setLoaderMode(Constants.LoaderMode.FRESH);
                emptyView.setVisibility(View.GONE);
            } else
            setEmptyView();
            allPasswordListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(),
                    R.anim.listview_layout_animation));
            // On the first load, the search item is enabled only if no task is running. On later
            // loads it is always enabled.
            if(menuItem != null && !isTaskRunning(refreshTask)){
                menuItem.setEnabled(true);
            }
        }else{
            resourceAdapter.swapCursor(result);
            isPullUpRefreshNeed(result.getCount());

            if (loaderMode == Constants.LoaderMode.FIRST_TIME) {
                setLoaderMode(Constants.LoaderMode.FRESH);
                emptyView.setVisibility(View.GONE);
            } else
                setEmptyView();

            if(menuItem != null){
                menuItem.setEnabled(true);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor once the loader releases it.
        resourceAdapter.swapCursor(null);
    }

    private void setAdapter(Cursor cursor){
        resourceAdapter = new RecyclerViewCustomAdapter(getActivity(),cursor,this);
        allPasswordListView.setAdapter(resourceAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver listens for two actions: the group id and the download_text string.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(groupId));
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.download_text)));
        if(actionBarListener != null)
            actionBarListener.setActionBarSubTitle("", false, true);
        // After a pause, the list is reloaded, because the data may have changed while the
        // fragment was paused.
        if(isPaused){
            getLoaderManager().restartLoader(0, null, this);
        }
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // A single unregister removes the receiver for both filters registered in onResume.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A success notification reloads the list, rechecks the cached state and redraws the
            // menu. A failure redraws the menu with -1, which means no download is running.
            // Separately, progress intents for this group update the progress item.
            String messageReceiver = intent.getStringExtra("notification_result");
            if("notification_success".equalsIgnoreCase(messageReceiver)) {
                getLoaderManager().restartLoader(0, null, GroupResourceFragment.this);
                isCachedGroup();
                invalidateMenu();
            }
            else if("notification_failed".equalsIgnoreCase(messageReceiver)){
               invalidateMenu(optionsMenu,-1);
            }

            if(intent.getStringExtra("Downloading").equals("Yes")){
                if(intent.getStringExtra("group_id").equals(groupId)) {
                    invalidateMenu(optionsMenu, intent.getIntExtra("Progress", 0));
                }
            }
        }
    };

    @Override
    public void invalidateMenu() {
        if(optionsMenu != null) {
            super.invalidateMenu();
            invalidateMenu(optionsMenu,pmpUtility.getProgress(groupId));
        }
    }

    /**
     * Starts a load-more task (102) only when none is running. Offline, it shows either the retry
     * message with action 3 or the offline message.
     */
    private void loadMoreData() {
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            if(refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING){
                // load more
                refreshTask = new GroupsPasswordTask(102);
                pmpUtility.executeAsyncTask(refreshTask);
            }
        } else {
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                mSnackAction = 3;
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }
    }

    /**
     * Switching to online starts an initial-load task, which fetches only if an insert is still
     * needed, and afterwards reloads. Switching to offline reloads the local rows in OFFLINE mode.
     */
    @Override
    public void switchAppMode() {
        super.switchAppMode();
        if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
            setLoaderMode(Constants.LoaderMode.FRESH);
            pmpUtility.executeAsyncTask(new GroupsPasswordTask(103));
        } else {
            setLoaderMode(Constants.LoaderMode.OFFLINE);
            loadGroupResources("");
        }
    }

    @Override
    public void onOrganizationChanged(String orgName, String orgId) {
        super.onOrganizationChanged(orgName, orgId);
        // Clears the list right away, so rows of the previous organization are not shown.
        if(resourceAdapter != null) {
            resourceAdapter.swapCursor(null);
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {

        // When a search was performed, clearing the query sends "" to onQueryTextChange, which
        // reloads the unfiltered list, and isSearchPerformed goes back to false.
        if (!(resourceAdapter == null || !isSearchPerformed)) {
            String lastStoredText = searchView.getQuery().toString();
            searchView.setQuery("", false);
            isSearchPerformed = !isSearchPerformed ;
        }

        SliderBaseActivity baseActivity = (SliderBaseActivity) getActivity();
        boolean isDrawerVisible = false;
        if(baseActivity != null)
            isDrawerVisible = baseActivity.drawerLayout.isDrawerOpen(Gravity.START);

        boolean isOnLine = false;
        if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE)
            isOnLine = true;
        MenuItem downloadItem = null;
        // While the group is downloading, the progress item is the one to show again. Otherwise it
        // is the plain download item.
        if(!pmpUtility.isDownloadingResources(groupId) && optionsMenu != null)
            downloadItem = optionsMenu.findItem(R.id.downloadGroupResource);
        else if( optionsMenu != null)
            downloadItem = optionsMenu.findItem(R.id.downloadingGroupResource);

        // The download item reappears only if offline cache is enabled, the app is online and the
        // drawer is closed.
        if(downloadItem != null && UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled() && isOnLine && !isDrawerVisible) {
            downloadItem.setVisible(true);
        }
        isOpen = false;
        return true;
    }

    /**
     * All three offline application modes map to OFFLINE, and every other mode to FRESH.
     */
    private Constants.LoaderMode getLoaderMode() {
        if (pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_LOGIN ||
                pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_MODE || pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_NETWORK_MODE)
            return Constants.LoaderMode.OFFLINE;
        return Constants.LoaderMode.FRESH;
    }

    private void setLoaderMode(Constants.LoaderMode loaderMode){
        this.loaderMode = loaderMode;
    }

    /**
     * Hides whichever download item is relevant while search is expanded, and records that search
     * is open.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        MenuItem downloadItem = null;
        if(!pmpUtility.isDownloadingResources(groupId) && optionsMenu != null)
            downloadItem = optionsMenu.findItem(R.id.downloadGroupResource);
        else if( optionsMenu != null)
            downloadItem = optionsMenu.findItem(R.id.downloadingGroupResource);

        if(downloadItem != null)
            downloadItem.setVisible(false);
        isOpen = true;
        return true;
    }

    /**
     * Every text change reloads the filtered list, unless a task is running or the menu is being
     * rebuilt after returning from AccountsFragment. The text is trimmed before it is stored.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if(!isTaskRunning(refreshTask) && !isSwitching){
            setLoaderMode(Constants.LoaderMode.SEARCH_MODE);
            lastSearchedText = s.trim();
            isSearchPerformed = true;
            loadGroupResources(lastSearchedText);
        }
        return true;
    }

    /**
     * Unlike onQueryTextChange, this is not blocked by a running task and does not trim the text.
     * It also hides the keyboard and clears focus.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        setLoaderMode(Constants.LoaderMode.SEARCH_MODE);
        lastSearchedText = s;
        isSearchPerformed = true;
        loadGroupResources(s);
        hideSoftInput(searchView);
        searchView.clearFocus();
        if (s.length() > 0)
            allPasswordPullToRefreshView.setEnabled(false);
        else
            allPasswordPullToRefreshView.setEnabled(true);
        return true;
    }

    /**
     * When run, collapses the search action view if the menu item has been captured.
     */
    @Override
    public void run() {
        if(menuItem != null)
            menuItem.collapseActionView();
    }

    /**
     * An AdapterView version of onItemClicked. It takes the row cursor from the adapter view and
     * uses the same 150 ms delay when a refresh is showing.
     */
    class GroupPasswordItemClickListner implements AdapterView.OnItemClickListener {
        Handler handler = new Handler();

        @Override
        public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long l) {
            if (allPasswordPullToRefreshView.isRefreshing()) {
                allPasswordPullToRefreshView.setRefreshing(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                        showAccounts(cursor);
                    }
                }, 150);
            } else {
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
                showAccounts(cursor);
            }
        }
    }

    /**
     * Only outside online mode does this set the loader mode, to OFFLINE_SEARCH for non-empty text
     * and OFFLINE otherwise. Online, the mode the caller set is kept. The search text only decides
     * the mode, because searchResources filters by lastSearchedText.
     */
    private void loadGroupResources(String searchString) {
        if (!(pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE)) {
            if (searchString.length() > 0) {
                allPasswordPullToRefreshView.setEnabled(false);
                setLoaderMode(Constants.LoaderMode.OFFLINE_SEARCH);

            } else {
                setLoaderMode(Constants.LoaderMode.OFFLINE);
                allPasswordPullToRefreshView.setEnabled(true);
            }
        } else {
            allPasswordPullToRefreshView.setEnabled(true);
        }
        getLoaderManager().restartLoader(0, null, this);
    }


    /**
     * Task types: 101 pull refresh, 102 load more, 103 initial load, 104 refresh load.
     */
    class GroupsPasswordTask extends AsyncTask<String, Void, Void> {
        int type = 0;
        int statusCode = 0;
        /**
         * Looked up when the task is constructed, so parentView must already be inflated when any
         * task is created.
         */
        View loadingLayout = parentView.findViewById(R.id.pageLoadingView);

        GroupsPasswordTask(int taskId) {
            type = taskId;
        }

        /**
         * Shows progress by task type: the full loading layout for 103, the pull spinner for 104,
         * and the load-more progress for 102; 101 gets its spinner from refreshAction.
         * Pull-to-refresh is disabled while the task runs, and the menu is redrawn so that search
         * is disabled.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            exceptionMessage = null;
            if (type == 103)
                loadingLayout.setVisibility(View.VISIBLE);
            else if (type == 104)
                allPasswordPullToRefreshView.setRefreshing(true);
            else if (type == 102)
                setLoadMoreLoading(true);

            allPasswordPullToRefreshView.setEnabled(false);
            invalidateMenu();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The network check is repeated here, because conditions may change between
                // scheduling and running. Without it, nothing is fetched, but the task still
                // finishes and reloads.
                if (pmpUtility.checkAppModeAndNetworkStatus()) {
                    if(type == 103){
                        // Task 103 fetches only if the insert is still needed when it runs.
                        if (pmpUtility.isInsertNeededForResources(mspUtil.getSelectedOrgId(), groupId))
                            pmpUtility.getResourceOfGroups(mspUtil.getSelectedOrgId(), groupId,
                                    0, 101);
                    }
                    else if (type == 101||type==104) {
                        pmpUtility.getResourceOfGroups(mspUtil.getSelectedOrgId(), groupId,
                                0, 101);
                    } else {
                        // Load-more passes the adapter's item count minus one and 102, where
                        // refreshes pass 0 and 101. Only ResponseFailureException is caught here.
                        pmpUtility.getResourceOfGroups(mspUtil.getSelectedOrgId(), groupId,
                                (resourceAdapter.getItemCount()-1), 102);
                    }
                }
            } catch (ResponseFailureException e) {
                exceptionMessage = e.getMessage();
                statusCode = e.getStatusCode();
            }
            return null;
        }

        /**
         * Does nothing once the fragment has no activity. Otherwise it resets the spinner,
         * pull-to-refresh and load-more progress, and reloads the local rows. On error, it shows
         * the message first.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(getActivity() != null){
                allPasswordPullToRefreshView.setRefreshing(false);
                allPasswordPullToRefreshView.setEnabled(true);
                setLoadMoreLoading(false);

                // The list replaces the loading layout after an initial load, or when no adapter
                // exists yet.
                if (type == 103 || resourceAdapter == null) {
                    doCrossFadeAnimation(allPasswordListView, loadingLayout);
                    loadingLayout.setVisibility(View.GONE);
                }

                if (exceptionMessage != null) {
                    handleException();
                    loadGroupResources("");
                } else
                    loadGroupResources("");
            }
        }

        /**
         * Hides the load-more row while loading, and toggles its progress indicator. The row
         * itself is shown again in onLoadFinished, not here.
         */
        private void setLoadMoreLoading(boolean isLoading) {
            View loadMoreLayout = loadMoreView.findViewById(R.id.loadMoreLayout);
            View loadMoreProgress = loadMoreView.findViewById(R.id.loadMoreProgress);

            if (isLoading)
                loadMoreLayout.setVisibility(View.INVISIBLE);

            loadMoreProgress.setVisibility((isLoading) ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Shows the caught exception's message in an error dialog. It is skipped if the fragment
         * has no activity.
         */
        private void handleException() {
            if(getActivity() != null)
                pmpAlert.showErrorMessage(getActivity(),getString(R.string.error_title),
                    exceptionMessage,true, null);
        }
    }
}
