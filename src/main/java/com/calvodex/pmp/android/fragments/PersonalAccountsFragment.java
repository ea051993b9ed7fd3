/*
 * Shows the personal accounts of one category, whose id and name come from the fragment arguments,
 * in a RecyclerView that switches between a list and a grid. AccountsTask runs fetch accounts
 * through pmpUtility in the background, and each finished run restarts loader 0. onCreateLoader
 * then picks a cursor source from loaderMode, and onLoadFinished creates or swaps the adapter and
 * recomputes the paging footer. Search, pull-to-refresh, scrolling to the last item, app mode
 * switches and bulk-download broadcasts all end in that same loader restart. loaderMode,
 * lastSearchedText, refreshTask and accountsTask are shared between these paths, and the mode must
 * be set before the restart because onCreateLoader reads it at that moment.
 */
package com.calvodex.pmp.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.CustomPersonalAccountsAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.constants.Constants.ApplicationMode;
import com.calvodex.pmp.android.constants.Constants.LoaderMode;
import com.calvodex.pmp.android.interfaces.AsyncTaskListener;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.LayoutMapper;
import com.calvodex.pmp.android.util.PMPAlert;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.calvodex.pmp.android.views.ActionBarRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PersonalAccountsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, Runnable, SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    // 0 = list layout, 1 = grid layout
    public int layoutManager = 1;
    /**
     * Inflated once and kept for the fragment's life, so a later onCreateView reuses the same view
     * tree and its state instead of building a new one.
     */
    View parentView = null;
    RecyclerView accountsListView = null;
    ActionBarRefreshLayout accountsSwipeLayout = null;
    /**
     * Holds the most recent task of type 101, 102 or 104; refreshAction, loadMoreData and onResume
     * start or reload only when it is not RUNNING.
     */
    AccountsTask refreshTask = null;
    /**
     * Refreshed from pmpUtility on every onLoadFinished before isPullUpRefreshNeed compares it
     * with the loaded row count to decide whether more pages exist.
     */
    int totalResourceCount = 0;
    /**
     * Set by AccountsTask.doInBackground from a ResponseFailureException and cleared in
     * onPreExecute; while it is non-null, isPullUpRefreshNeed turns paging off.
     */
    String exceptionMessage = null;
    String categoryId = null;
    String categoryName = null;
    /**
     * True only when fewer rows are loaded than totalResourceCount; the scroll listener loads the
     * next page only while this is set.
     */
    boolean pullUpNeeded = false;
    CustomPersonalAccountsAdapter accountsAdapter = null;
    /**
     * Full category cursor that searchAccounts scans for tag matches; it is closed after every
     * search and reopened when found null or closed.
     */
    Cursor searchCursor = null;
    /**
     * Account ids that matched the last search, cleared at the start of each search.
     */
    ArrayList<String> searchList = new ArrayList<String>();
    /**
     * Read by onCreateLoader to pick the cursor source and by isPullUpRefreshNeed, where any
     * search or offline mode disables paging.
     */
    LoaderMode loaderMode = LoaderMode.FRESH;
    /**
     * Set once a query has run, so collapsing the search view clears the query only when there is
     * something to clear.
     */
    boolean isSearchPerformed = false;
    SearchView searchView = null;
    View loadingLayout = null;
    Menu optionsMenu = null;
    /**
     * Both dialogs live in fields so their button listeners can dismiss them and onDestroy can
     * dismiss any still showing.
     */
    AlertDialog downloadAgainDialog;
    AlertDialog downloadAlertDialog;
    /**
     * The task started by initData when an initial insert is needed; isTaskRunning and onResume
     * check it.
     */
    AccountsTask accountsTask = null;
    /**
     * Last query text, trimmed on text change; searchAccounts reads it as the filter and
     * addSearchViewListener restores it when the menu is rebuilt.
     */
    String lastSearchedText = null;
    MenuItem menuItem = null;
    /**
     * Inflated apart from parentView; its loadMoreLayout and loadMoreProgress are the views
     * AccountsTask toggles during a page load.
     */
    View loadMoreView = null;
    View emptyViewLayout;
    ImageView emptyView;
    TextView emptyText;
    View loadMoreLayout;
    View loadMoreProgress;
    View.OnClickListener snackInterface;
    View.OnClickListener snackInterfaceLoadMore;
    /**
     * Refreshed from LayoutMapper on every scroll event and compared with the last fully visible
     * position.
     */
    int totalItemCount;
    int visibleItemCount;
    /**
     * True when a last bulk download record exists for the category; invalidateMenu picks the
     * download icon from it.
     */
    boolean isBulkDownloaded = false;
    /**
     * Set in onPause so the next onResume knows to reload the cursor.
     */
    boolean isPaused = false;
    boolean isFooterAdded = false;
    /**
     * Set after opening account details so restoring the search view on return does not start a
     * new search through onQueryTextChange.
     */
    private boolean isSwitching = false;
    /**
     * Tracks whether the search view was expanded, so it is expanded again when the fragment
     * returns from the details screen.
     */
    private boolean isSearchOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call comes first; its returned view is ignored and this fragment's own
        // view is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // With no secret key, nothing is built and null is returned, so no list, menu or action
        // bar setup happens.
        if (Encryptor.INSTANCE.secretKey != null) {
            // On first creation the layouts are inflated and initFragment wires them; on return
            // from the back stack the kept view is detached from its old parent first, since
            // Android will not add a view that already has a parent.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.layout_personal_accounts, null);
                loadMoreView = inflater.inflate(R.layout.layout_load_more, null);
                initFragment();
            } else {
                if (parentView.getParent() != null) {
                    ((ViewGroup) parentView.getParent()).removeView(parentView);
                }
            }
            // Listener, title and options menu are set on every creation, including reuse, because
            // the activity's action bar may have been changed by another fragment.
            setActionBarListener((SliderBaseActivity) getActivity());
            setActionBarTitle(false);
            setHasOptionsMenu(true);
            return parentView;
        } else {
            return null;
        }
    }

    /**
     * Passes getTitle, the category name, with the change-title flag always true; nothing happens
     * when no action bar listener is set.
     */
    private void setActionBarTitle(boolean showDrawerIndicator) {
        ActionBarListener actionBarListener = getActionBarListner();
        if (actionBarListener != null) {
            String mTitle = getTitle();
            boolean isNeedToChangeTitle = true;
            actionBarListener.setActionBarTitle(mTitle, showDrawerIndicator, isNeedToChangeTitle);
        }
    }

    private void initFragment() {
        // In online mode without a network only an error is shown; setup still continues so cached
        // rows can load.
        if ((pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE) && !pmpUtility.checkNetworkConnection()) {
            String title = getString(R.string.no_network_connectivity_title);
            String msg = getResources().getString(R.string.please_check_your_network_connection);
            pmpAlert.showErrorMessage(getActivity(), title, msg, true, null);
        }
        Bundle args = getArguments();
        // All view lookups and loads depend on the arguments; without them the views stay null and
        // nothing is loaded.
        if (args != null) {
            categoryId = args.getString("category_id");
            categoryName = args.getString("category_name");
            loadingLayout = parentView.findViewById(R.id.pageLoadingView);
            accountsListView = (RecyclerView) parentView.findViewById(R.id.personalAccountsListView);
            accountsSwipeLayout = (ActionBarRefreshLayout) parentView.findViewById(R.id.personal_accounts_swipelayout);
            // setLayoutManager needs accountsListView found first, because it sets the manager on
            // the list and registers it with LayoutMapper.
            accountsListView.setHasFixedSize(true);
            setLayoutManager();
            emptyViewLayout = parentView.findViewById(R.id.emptyView);
            emptyView = (ImageView) parentView.findViewById(R.id.emptyImage);
            emptyView.setImageDrawable(getResources().getDrawable(R.drawable.icon_empty_database));
            emptyText = (TextView) parentView.findViewById(R.id.emptyMessage);
            emptyText.setText(getResources().getString(R.string.no_accounts_found));
            loadMoreLayout = loadMoreView.findViewById(R.id.loadMoreLayout);
            this.loadMoreProgress = loadMoreView.findViewById(R.id.loadMoreProgress);
            accountsListView.setItemAnimator(new DefaultItemAnimator());
            // Pull handling: pull-up is never taken over, and pull-down returns false when the
            // list has no children or its first item is fully visible, true otherwise.
            accountsSwipeLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {

                @Override
                public boolean onPullUpAction() {
                    return false;
                }

                @Override
                public boolean onPullDownAction() {
                    boolean returnStatus = true;
                    // An empty list has no child view at index 0, so it counts like being at the
                    // top.
                    View child = accountsListView.getChildAt(0);
                    if (child == null) {
                        returnStatus = false;
                    } else {
                        RecyclerView.LayoutManager layoutManager = accountsListView.getLayoutManager();
                        int firstVisiblePos = 0;
                        if (layoutManager instanceof LinearLayoutManager) {
                            firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        } else if (layoutManager instanceof GridLayoutManager) {
                            firstVisiblePos = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        } else {
                            // A layout manager of any other type returns true without checking the
                            // position.
                            return returnStatus;
                        }
                        returnStatus = !(firstVisiblePos == 0);
                    }
                    return returnStatus;
                }
            });
            accountsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        totalItemCount = LayoutMapper.getItemCount();
                        int lastInScreen = LayoutMapper.findLastCompletelyVisibleItemPosition();
                        if ((lastInScreen == (totalItemCount - 1)) && pullUpNeeded) {
                            // When the app is offline or has no connection, a message is shown and
                            // the local rows are reloaded instead of calling the server.
                            if (pmpUtility.checkAppModeAndNetworkStatus()) {
                                loadMoreData();
                            } else {
                                pmpUtility.showOperationNAInOfflineMsg();
                                loadAllAccounts("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            pmpUtility.setColorSchemeForSwipeRefreshList(accountsSwipeLayout);
            // isCachedGroup sets isBulkDownloaded before the first menu pass picks the download
            // icon; initData runs after the pull listener is in place so a refresh can start at
            // once.
            isCachedGroup();
            enablePullToRefresh();
            initData();
            // Retry handler for the no-network message shown by refreshAction and doBulkDownload.
            snackInterface = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshAction();
                }
            };
            // Retry handler for the no-network message shown by loadMoreData; it does nothing once
            // parentView is gone.
            snackInterfaceLoadMore = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (parentView != null) {
                        loadMoreData();
                    }
                }
            };
        }
    }

    /**
     * In online mode the loaderMode set by the caller is kept; in the offline modes a non-empty
     * string selects OFFLINE_SEARCH and locks pull-to-refresh, and an empty one selects OFFLINE.
     * searchString must be non-null because its length is read.
     */
    private void loadAllAccounts(String searchString) {
        if (pmpUtility.getAppMode() != ApplicationMode.ONLINE_MODE) {
            if (searchString.length() > 0) {
                accountsSwipeLayout.setEnabled(false);
                setLoaderMode(LoaderMode.OFFLINE_SEARCH);
            } else {
                setLoaderMode(LoaderMode.OFFLINE);
                accountsSwipeLayout.setEnabled(true);
            }
        }
        // Loader id 0 is restarted with this fragment as callbacks, so onCreateLoader runs again
        // with the current loaderMode and the new cursor arrives in onLoadFinished.
        getLoaderManager().restartLoader(0, null, this);
    }

    private void initData() {
        // When online and connected, the local rows are shown at once in FIRST_TIME mode while the
        // network task below runs.
        if (pmpUtility.checkAppModeAndNetworkStatus() && isAdded()) {
            setLoaderMode(LoaderMode.FIRST_TIME);
            loadAllAccounts("");
        }
        Handler handler = new Handler();
        // After 300 ms one path is chosen: an initial insert (type 103, kept in accountsTask), a
        // refresh (type 104, kept in refreshTask) when online and connected, or a local reload
        // otherwise. isAdded is checked because the fragment may have been detached during the
        // delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pmpUtility.isInsertNeededForPersonalAccounts(categoryId)) {
                    accountsTask = new AccountsTask(categoryId, 103);
                    pmpUtility.executeAsyncTask(accountsTask, new String[0]);
                } else if (pmpUtility.checkAppModeAndNetworkStatus()) {
                    refreshTask = new AccountsTask(categoryId, 104);
                    pmpUtility.executeAsyncTask(refreshTask, new String[0]);
                } else {
                    if (isAdded()) {
                        setLoaderMode(getLoaderMode());
                        loadAllAccounts("");
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        // Only the load-more footer is handled here; other clicks are ignored.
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
     * Reads the row the cursor is already on, so the caller must position it first; a null or
     * closed cursor opens nothing.
     */
    private void showAccountDetails(Cursor cursor, View view) {
        if (cursor != null && !cursor.isClosed()) {
            Bundle bundle = new Bundle();
            bundle.putString("category_id", categoryId);
            bundle.putString("category_name", categoryName);
            // The account id, tags, data and favourite flag are copied from the row into the
            // arguments of the details fragment.
            String accountId = cursor.getString(cursor.getColumnIndex("pa_account_id"));
            bundle.putString("personal_account_id", accountId);
            String tags = cursor.getString(cursor.getColumnIndex("pa_tags"));
            bundle.putString("personal_tags", tags);
            String autoLogin = cursor.getString(cursor.getColumnIndex("pa_account_data"));
            bundle.putString("personal_data", autoLogin);
            String isFav = cursor.getString(cursor.getColumnIndex("pa_is_fav"));
            bundle.putString("personal_is_fav", isFav);
            PersonalAccountDetailsFragment fragment = new PersonalAccountDetailsFragment();
            fragment.setArguments(bundle);
            fragment.setActionBarListener(getActionBarListner());
            // From API 21 on, shared-element and enter/exit transitions are set and the clicked
            // item's views are passed to the details fragment under their transition names; older
            // versions just swap the content fragment.
            if (Build.VERSION.SDK_INT >= 21) {
                setSharedElementReturnTransition(TransitionInflater.from(
                        getActivity()).inflateTransition(R.transition.change_image_trans));
                // Explode is used as the exit transition only when more than 3 items are shown,
                // fade otherwise.
                if (accountsAdapter != null && accountsAdapter.getItemCount() > 3) {
                    setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                } else {
                    setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
                }
                fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.change_image_trans));
                fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
                setAllowEnterTransitionOverlap(true);
                setAllowReturnTransitionOverlap(true);
                View cardView = view.findViewById(R.id.card_view);
                View tagView = view.findViewById(R.id.tag_layout);
                View accountView = view.findViewById(R.id.accountsData);
                View favView = view.findViewById(R.id.favPasswordImage);
                View moreView = view.findViewById(R.id.moreDetails);
                // These names are added after setArguments; Fragment.setArguments keeps the Bundle
                // reference, so they still reach the details fragment.
                bundle.putString("CARD_NAME", cardView.getTransitionName());
                bundle.putString("TAG_NAME", tagView.getTransitionName());
                bundle.putString("DATA_NAME", accountView.getTransitionName());
                bundle.putString("FAV_NAME", favView.getTransitionName());
                bundle.putString("MORE_NAME", moreView.getTransitionName());
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.addSharedElement(cardView, cardView.getTransitionName());
                ft.addSharedElement(tagView, tagView.getTransitionName());
                ft.addSharedElement(accountView, accountView.getTransitionName());
                ft.addSharedElement(favView, favView.getTransitionName());
                ft.addSharedElement(moreView, moreView.getTransitionName());
                ft.commit();
                // Runs the replace immediately instead of waiting for the next main-loop pass.
                fragmentManager.executePendingTransactions();
            } else {
                switchContentFragment(fragment);
            }
            // Marks the switch so that, on return, addSearchViewListener and onQueryTextChange do
            // not run a search while the search view is rebuilt.
            isSwitching = true;
        }
    }

    /**
     * Zero items shows the empty layout and hides the list, more than zero does the reverse, and a
     * null adapter leaves both as they are.
     */
    private void setEmptyView() {
        if (parentView != null) {
            if (accountsAdapter != null && accountsAdapter.getItemCount() == 0) {
                accountsListView.setVisibility(View.GONE);
                emptyViewLayout.setVisibility(View.VISIBLE);
            } else {
                if (accountsAdapter != null && accountsAdapter.getItemCount() > 0) {
                    accountsListView.setVisibility(View.VISIBLE);
                    emptyViewLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public String getTitle() {
        // May be null when the fragment was created without arguments.
        return categoryName;
    }

    @Override
    public String getSubTitle() {

        return "";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept so broadcasts, tasks and load callbacks can update its items after this
        // pass.
        optionsMenu = menu;
        inflater.inflate(R.menu.personal_accounts_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchMenu = menu.findItem(R.id.tag_search);
        addSearchViewListener(searchMenu);
        MenuItem layoutMenu = menu.findItem(R.id.list_grid_menu);
        setMenuItem(layoutMenu);
    }

    private void changeLayoutManager() {
        // Flips between 0 (list) and 1 (grid); setLayoutManager must be called afterwards to apply
        // it.
        layoutManager = (layoutManager == 0) ? 1 : 0;
    }

    private void setMenuItem(MenuItem item) {
        // The icon shows the layout a tap switches to: the grid icon while in list mode, the list
        // icon while in grid mode.
        if (layoutManager == 0) {
            item.setIcon(R.drawable.ic_grid_view);
        } else {
            item.setIcon(R.drawable.ic_list_view);
        }
    }

    private void setLayoutManager() {
        RecyclerView.LayoutManager MainLayoutManager;
        if (layoutManager == 0) {
            MainLayoutManager = new LinearLayoutManager(getActivity());
        } else {
            // Grid columns come from screen width divided by grid_view_width, at least one: 1080
            // px over 480 px gives 2 spans, while 400 px over 480 px gives max(1, 0) = 1.
            MainLayoutManager = new GridLayoutManager(getActivity(), 2);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int columnWidth = (int) getResources().getDimension(R.dimen.grid_view_width);
            int spanCount = Math.max(1, width / columnWidth);
            // A final copy lets the anonymous lookup read the span count at layout time.
            final RecyclerView.LayoutManager manager = MainLayoutManager;
            ((GridLayoutManager) MainLayoutManager).setSpanCount(spanCount);
            ((GridLayoutManager) MainLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // view type 1 takes a single cell, every other type spans the full row
                    boolean isHeader = (accountsAdapter.getItemViewType(position) == 1);
                    return isHeader ? 1 : ((GridLayoutManager) manager).getSpanCount();
                }
            });
        }
        // LayoutMapper gets the new manager before the list does, so scroll and position queries
        // always refer to the active manager.
        LayoutMapper.init(MainLayoutManager);
        accountsListView.setLayoutManager(MainLayoutManager);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // A progress of -1 means no bulk download is running for this category; invalidateMenu
        // shows the progress item for any other value.
        invalidateMenu(menu, pmpUtility.getPersonalAccountProgress(categoryId));
        super.onPrepareOptionsMenu(menu);
    }

    private void invalidateMenu(Menu menu, int progress) {
        // Nothing is changed once the fragment has left its activity.
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
        if (activity != null) {
            boolean isDrawerVisible = activity.drawerLayout.isDrawerOpen(Gravity.START);
            boolean isOnLine
                    = pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE ? true : false;
            MenuItem downloadAllAccounts = menu.findItem(R.id.downloadAllAccounts);
            MenuItem downloadingAllAccounts = menu.findItem(R.id.downloadingAllAccounts);
            MenuItem searchItem = menu.findItem(R.id.tag_search);
            MenuItem layoutMenu = menu.findItem(R.id.list_grid_menu);
            if (searchItem != null && layoutMenu != null) {
                // Search and layout items are hidden while the drawer is open, and the layout item
                // is also hidden while the search view is expanded.
                layoutMenu.setVisible(!isDrawerVisible && !(searchItem.isActionViewExpanded()));
                searchItem.setVisible(!isDrawerVisible);
                // Both items are disabled while refreshTask or accountsTask is running or before
                // the first adapter exists, so search and layout changes cannot race a load.
                if (!isTaskRunning() && accountsAdapter != null) {
                    searchItem.setEnabled(true);
                    layoutMenu.setEnabled(true);
                } else {
                    searchItem.setEnabled(false);
                    layoutMenu.setEnabled(false);
                }
            }
            // With the offline cache permission off, both download items are hidden whatever the
            // progress.
            if (!UserDetailsAndPermissions.INSTANCE.isPersonalPasswordOfflineCacheEnabled()) {
                downloadAllAccounts.setVisible(false);
                downloadingAllAccounts.setVisible(false);
            } else {
                if ((downloadAllAccounts != null) && (downloadingAllAccounts != null)) {
                    boolean isRunning = false;
                    if (progress != -1) {
                        isRunning = true;
                    }
                    // While a download runs, the progress item shows a ring tinted with the accent
                    // colour and a percent text (progress 45 gives the ring at 45 and "45%").
                    // Otherwise the plain download item shows a downloaded or download icon from
                    // isBulkDownloaded. Either item appears only online, with the drawer closed
                    // and search collapsed.
                    if (isRunning) {
                        downloadAllAccounts.setVisible(false);
                        View view = downloadingAllAccounts.getActionView();
                        ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.circle_progress_bar);
                        mProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
                        TextView textView = (TextView) view.findViewById(R.id.percentage);
                        mProgressBar.setProgress(progress);
                        String percenatage = progress + "%";
                        textView.setText(percenatage);
                        downloadingAllAccounts.setVisible(!isDrawerVisible && isOnLine && !(searchItem.isActionViewExpanded()));
                    } else {
                        downloadingAllAccounts.setVisible(false);
                        downloadAllAccounts.setIcon(isBulkDownloaded ? R.drawable.ic_downloaded : R.drawable.ic_download1);
                        downloadAllAccounts.setVisible(!isDrawerVisible && isOnLine && !(searchItem.isActionViewExpanded()));
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both download items call doBulkDownload, which itself reports a download already
            // running.
            case R.id.downloadAllAccounts:
                doBulkDownload();
                break;
            case R.id.downloadingAllAccounts:
                doBulkDownload();
                break;
            case R.id.list_grid_menu:
                // The layout toggle does nothing on an empty list.
                if (!(accountsAdapter == null || accountsAdapter.getItemCount() == 0)) {
                    changeLayoutManager();
                    setMenuItem(item);
                    int firstVisiblePos = 0;
                    try {
                        // The first visible position is read from the old manager before it is
                        // replaced, then scrolled to in the new one, so the item at the top stays
                        // in view after the switch.
                        firstVisiblePos = LayoutMapper.findFirstVisibleItemPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setLayoutManager();
                    accountsListView.scrollToPosition(firstVisiblePos);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addSearchViewListener(MenuItem searchMenu) {
        if (searchMenu != null) {
            // Kept so run() can collapse this search item later.
            menuItem = searchMenu;
            searchView = (SearchView) searchMenu.getActionView();
            searchView.setQueryHint(getActivity().getString(R.string.search_tag));
            // The expand listener is set before any restore below, so expandActionView reaches
            // onMenuItemActionExpand and hides the other items.
            searchMenu.setOnActionExpandListener(this);
            // On a menu rebuild with earlier search text, the search is expanded again and the
            // query restored without submitting it; if the drawer is open, run() is posted to
            // collapse the search again.
            if (lastSearchedText != null && lastSearchedText.length() > 0) {
                isSwitching = false;
                searchMenu.expandActionView();
                searchView.setQuery(lastSearchedText, false);
                SliderBaseActivity activity = (SliderBaseActivity) getActivity();
                boolean isDrawerVisible = activity.drawerLayout.isDrawerOpen(Gravity.START);
                if (isDrawerVisible) {
                    searchView.post(PersonalAccountsFragment.this);
                }
            } else if (isSwitching) {
                if (isSearchOpen) {
                    searchMenu.expandActionView();
                }
                isSwitching = false;
            }
            // The query listener is attached last, after the query has been restored.
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        // Both search modes build the loader through searchAccounts; FIRST_TIME asks pmpUtility
        // for the category loader with true, and all other modes with false.
        switch (loaderMode) {
            case SEARCH_MODE:
                loader = searchAccounts();
                break;
            case OFFLINE_SEARCH:
                loader = searchAccounts();
                break;
            case FIRST_TIME:
                loader = pmpUtility.getPersonalAccountsCursorLoader(categoryId, true);
                break;
            default:
                loader = pmpUtility.getPersonalAccountsCursorLoader(categoryId, false);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // loadMoreLayout is made visible again after AccountsTask hid it during a page load.
        loadMoreLayout.setVisibility(View.VISIBLE);
        // The total count is refreshed before isPullUpRefreshNeed compares it with the new row
        // count.
        totalResourceCount = pmpUtility.getTotalPersonalAccountsCount(categoryId);
        // The first result creates the adapter and plays the list layout animation; the search and
        // layout items are enabled only when that animation ends and no task is running.
        if (accountsAdapter == null) {
            setAdapter(data);
            isPullUpRefreshNeed(data.getCount());
            // A FIRST_TIME result switches the mode to FRESH and keeps the empty view hidden;
            // later results decide through setEmptyView.
            if (loaderMode == LoaderMode.FIRST_TIME) {
                setLoaderMode(LoaderMode.FRESH);
                emptyViewLayout.setVisibility(View.GONE);
            } else {
                setEmptyView();
            }
            accountsListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation));
            accountsListView.setLayoutAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (optionsMenu != null && !isTaskRunning()) {
                        MenuItem layoutMenu = optionsMenu.findItem(R.id.list_grid_menu);
                        MenuItem searchItem = optionsMenu.findItem(R.id.tag_search);
                        if (layoutMenu != null) {
                            layoutMenu.setEnabled(true);
                        }
                        if (searchItem != null) {
                            searchItem.setEnabled(true);
                        }

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // Later results refresh the category's custom fields before swapping the cursor, then
            // enable the search and layout items at once.
            HashMap<String, ArrayList<String>> customFields = pmpUtility.getCustomFields(categoryId);
            if (customFields != null) {
                accountsAdapter.setPersonalCategoryCustomField(customFields);
            }
            accountsAdapter.swapCursor(data);
            isPullUpRefreshNeed(data.getCount());
            if (loaderMode == LoaderMode.FIRST_TIME) {
                setLoaderMode(LoaderMode.FRESH);
                emptyViewLayout.setVisibility(View.GONE);
            } else {
                setEmptyView();
            }
            if (optionsMenu != null) {
                MenuItem layoutMenu = optionsMenu.findItem(R.id.list_grid_menu);
                MenuItem searchItem = optionsMenu.findItem(R.id.tag_search);
                if (layoutMenu != null) {
                    layoutMenu.setEnabled(true);
                }
                if (searchItem != null) {
                    searchItem.setEnabled(true);
                }

            }
        }
    }

    /**
     * Builds the adapter with the cursor and the category's custom fields; a favourite toggle in
     * the adapter triggers the listener, whose onPostExecute restarts the loader so the new flag
     * shows, unless the fragment is detached.
     */
    private void setAdapter(Cursor data) {
        if (accountsAdapter == null) {
            accountsAdapter = new CustomPersonalAccountsAdapter(this, data, categoryId, pmpUtility.getCustomFields(categoryId));
            accountsListView.setAdapter(accountsAdapter);
            AsyncTaskListener<Object, Object, Object> listener = new AsyncTaskListener<Object, Object, Object>() {

                @Override
                public void onProgressUpdate(Object progress) {
                }

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onPostExecute(Object result) {
                    if (getActivity() != null) {
                        getLoaderManager().restartLoader(0, null, PersonalAccountsFragment.this);
                    }
                }

                @Override
                public Object doInBackground(Object params) {
                    return null;
                }
            };
            accountsAdapter.setFavoriteTaskListener(listener);
        } else {
            accountsAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Drops the adapter's cursor when the loader resets, so the adapter stops pointing at data
        // the loader is releasing.
        if (accountsAdapter != null) {
            accountsAdapter.swapCursor(null);
        }
    }

    /**
     * Runs on the caller's thread, since loadInBackground is called directly to get the whole
     * category. An empty query returns the plain category loader. Otherwise a case-insensitive
     * substring match on each row's pa_tags collects pa_account_id values, and a loader limited to
     * those ids is returned.
     */
    private Loader<Cursor> searchAccounts() {
        if (searchCursor == null || searchCursor.isClosed()) {
            searchCursor = (Cursor) pmpUtility.getPersonalAccountsCursorLoader(categoryId, false).loadInBackground();
        }
        try {
            searchList.clear();
            String constraint = lastSearchedText;
            // lastSearchedText must be non-null here; a non-empty query locks pull-to-refresh
            // during the search.
            if (constraint.length() > 0) {
                accountsSwipeLayout.setEnabled(false);
            } else {
                accountsSwipeLayout.setEnabled(true);
            }
            if (constraint.length() == 0 || searchCursor == null || searchCursor.isClosed()) {
                return pmpUtility.getPersonalAccountsCursorLoader(categoryId, false);
            }
            searchCursor.moveToFirst();
            for (int i = 0; i < searchCursor.getCount(); i++) {
                searchCursor.moveToPosition(i);
                String tags = null;
                tags = searchCursor.getString(searchCursor.getColumnIndex("pa_tags")).toLowerCase();
                // For example, tags "Work,Email" match the query "MAIL" because both sides are
                // lower-cased first.
                if (tags.contains(constraint.toLowerCase())) {
                    searchList.add(searchCursor.getString(searchCursor.getColumnIndex("pa_account_id")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // searchCursor is closed on every path, including the early return, so the next search
            // opens a fresh one.
            searchCursor.close();
        }
        return pmpUtility.searchPersonalAccounts(categoryId, searchList);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // The receiver listens for two actions, the category id and the download_text string,
            // and is unregistered in onPause.
            activity.registerReceiver(broadcastReceiver, new IntentFilter(categoryId));
            activity.registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.download_text)));
            // When a personal passphrase is needed and none is set for this session, the
            // passphrase entry screen replaces this one instead of reloading.
            boolean isPassphraseExpired = (!pmpUtility.isPersonalPassphraseNotNeeded() && !pmpUtility.isPersonalPassCurrentSessionSet && !getActivity().isFinishing());
            if (isPassphraseExpired) {
                ((SliderBaseActivity) activity).switchContent(new PersonalPasswordEntryFragment());
            } else {
                // After a pause the cursor is reloaded 340 ms later, unless refreshTask is
                // running, since its onPostExecute reloads anyway.
                if (isPaused) {
                    if (refreshTask == null || (refreshTask.getStatus() != AsyncTask.Status.RUNNING)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    getLoaderManager().restartLoader(0, null, PersonalAccountsFragment.this);
                                }
                            }
                        }, 340);
                    }
                    isPaused = false;
                }
                // Hides the loading overlay when the initial insert task finished while the
                // fragment was away.
                if (accountsTask != null && (accountsTask.getStatus() == AsyncTask.Status.FINISHED) && (loadingLayout.getVisibility() == View.VISIBLE)) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before unregistering so the next onResume reloads.
        isPaused = true;
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when onResume skipped registration; that case is printed and
            // ignored.
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidateMenu() {
        // Nothing happens before onCreateOptionsMenu has stored a menu.
        if (optionsMenu != null) {
            super.invalidateMenu();
            invalidateMenu(optionsMenu, pmpUtility.getPersonalAccountProgress(categoryId));
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Clearing the query makes SearchView call onQueryTextChange with empty text, which
        // reloads the whole category; isSearchPerformed is reset so this happens once.
        if (accountsAdapter != null && isSearchPerformed) {
            searchView.getQuery().toString();
            searchView.setQuery("", false);
            isSearchPerformed = !isSearchPerformed;
        }
        boolean isOnLine
                = pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE ? true : false;
        // The download and layout items hidden on expand come back only when the drawer is closed;
        // download items also need online mode and the cache permission.
        if (getActivity() != null && optionsMenu != null && !((SliderBaseActivity) getActivity()).isDrawerOpened) {
            if (UserDetailsAndPermissions.INSTANCE.isPersonalPasswordOfflineCacheEnabled() && isOnLine) {
                if (pmpUtility.isDownloadingPersonalResources(categoryId)) {
                    optionsMenu.findItem(R.id.downloadingAllAccounts).setVisible(true);
                } else {
                    optionsMenu.findItem(R.id.downloadAllAccounts).setVisible(true);
                }
            }
            optionsMenu.findItem(R.id.list_grid_menu).setVisible(true);
        }
        isSearchOpen = false;
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Only the download item currently in use is hidden: the progress item while downloading,
        // the plain one otherwise.
        if (optionsMenu != null) {
            if (pmpUtility.isDownloadingPersonalResources(categoryId)) {
                optionsMenu.findItem(R.id.downloadingAllAccounts).setVisible(false);
            } else {
                optionsMenu.findItem(R.id.downloadAllAccounts).setVisible(false);
            }
            optionsMenu.findItem(R.id.list_grid_menu).setVisible(false);
        }
        isSearchOpen = true;
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text changes are ignored while a task runs or while returning from details; otherwise
        // the trimmed text is searched as typed, and empty text brings back the full list.
        if (!isTaskRunning() && !isSwitching) {
            lastSearchedText = newText.trim();
            setLoaderMode(LoaderMode.SEARCH_MODE);
            loadAllAccounts(lastSearchedText);
            isSearchPerformed = true;
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Unlike text changes, a submit runs even while a task is running, stores the query
        // untrimmed, and hides the keyboard afterwards.
        lastSearchedText = query;
        setLoaderMode(LoaderMode.SEARCH_MODE);
        loadAllAccounts(query);
        isSearchPerformed = true;
        hideSoftInput(searchView);
        searchView.clearFocus();
        return true;
    }

    @Override
    public void run() {
        // Posted from addSearchViewListener when the drawer is open during a search restore; it
        // collapses the search item.
        if (menuItem != null) {
            menuItem.collapseActionView();
        }
    }

    private LoaderMode getLoaderMode() {
        LoaderMode mode;
        // Any of the three offline modes maps to OFFLINE and every other mode to FRESH.
        if ((pmpUtility.getAppMode() == ApplicationMode.OFFLINE_LOGIN) || (pmpUtility.getAppMode() == ApplicationMode.OFFLINE_MODE) ||
                (pmpUtility.getAppMode() == ApplicationMode.OFFLINE_NETWORK_MODE)) {
            mode = LoaderMode.OFFLINE;
        } else {
            mode = LoaderMode.FRESH;
        }
        return mode;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A success result reloads the list, rechecks the bulk download record and refreshes
            // the menu; a failure redraws the menu as not downloading, using -1.
            if ("notification_success".equalsIgnoreCase(intent.getStringExtra("notification_result"))) {
                getLoaderManager().restartLoader(0, null, PersonalAccountsFragment.this);
                isCachedGroup();
                invalidateMenu();
            } else if ("notification_failed".equalsIgnoreCase(intent.getStringExtra("notification_result"))) {
                invalidateMenu(optionsMenu, -1);
            }
            // Progress broadcasts update the ring only when their group_id equals this category.
            if ((intent.getStringExtra("Downloading")).equals("Yes") && ((intent.getStringExtra("group_id")).equals(categoryId))) {
                invalidateMenu(optionsMenu, intent.getIntExtra("Progress", 0));
            }
        }
    };

    private void setLoaderMode(LoaderMode loaderMode) {
        this.loaderMode = loaderMode;
    }

    private void enablePullToRefresh() {
        if (accountsSwipeLayout != null) {
            // A swipe runs the same refreshAction as the retry button on the no-network message.
            accountsSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    refreshAction();
                }
            });
        }
    }

    private void refreshAction() {
        // No network shows a retry message and stops the spinner; offline app mode shows an
        // offline message; otherwise a type 101 task starts unless refreshTask is already running.
        if (!pmpUtility.checkNetworkConnection()) {
            pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            accountsSwipeLayout.setRefreshing(false);
        } else if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            accountsSwipeLayout.setRefreshing(false);
            pmpUtility.showOperationNAInOfflineMsg();
        } else if (refreshTask == null || (refreshTask.getStatus() != AsyncTask.Status.RUNNING)) {
            accountsSwipeLayout.setRefreshing(true);
            refreshTask = new AccountsTask(categoryId, 101);
            pmpUtility.executeAsyncTask(refreshTask, new String[0]);
        }
    }

    private void isPullUpRefreshNeed(int newCount) {
        // Paging is off for an empty result, any search or offline mode, or after a server error;
        // then the footer shows the final count. With 50 rows of 120, paging turns on and the
        // footer shows progress; with 120 of 120 it turns off. A count above the total leaves it
        // off.
        if ((newCount == 0) || loaderMode == LoaderMode.SEARCH_MODE || loaderMode == LoaderMode.OFFLINE_SEARCH || loaderMode == LoaderMode.OFFLINE) {
            pullUpNeeded = false;
            if (accountsAdapter != null) {
                accountsAdapter.setLoadMoreProgress(false);
                accountsAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
            }
        } else {
            if (exceptionMessage != null) {
                pullUpNeeded = false;
                if (accountsAdapter != null) {
                    accountsAdapter.setLoadMoreProgress(false);
                    accountsAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
                }
            } else if (newCount > 0) {
                pullUpNeeded = false;
                if (newCount < totalResourceCount) {
                    pullUpNeeded = true;
                    if (accountsAdapter != null) {
                        accountsAdapter.setLoadMoreProgress(true);
                        accountsAdapter.setLoadMoreCount(false, newCount, totalResourceCount, false);
                    }
                } else if (newCount == totalResourceCount) {
                    pullUpNeeded = false;
                    if (accountsAdapter != null) {
                        accountsAdapter.setLoadMoreProgress(false);
                        accountsAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
                    }
                }
            }
        }
        if (accountsAdapter != null) {
            // Redraws the footer at the position just past the last cursor row so the new progress
            // or count shows.
            accountsAdapter.notifyItemChanged(accountsAdapter.getCursor().getCount());
        }
    }

    public void onItemClicked(final int pos, final View view) {
        Handler handler = new Handler();
        // When the refresh spinner is showing, it is stopped and the details open 150 ms later;
        // otherwise they open at once.
        if (accountsSwipeLayout.isRefreshing()) {
            accountsSwipeLayout.setRefreshing(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = accountsAdapter.getCursor();
                    // moveToPosition returns false for a position outside the cursor, so a stale
                    // position opens nothing.
                    if (cursor != null && cursor.moveToPosition(pos)) {
                        showAccountDetails(cursor, view);
                    }
                }
            }, 150);
        } else {
            Cursor cursor = accountsAdapter.getCursor();
            if (cursor != null && cursor.moveToPosition(pos)) {
                showAccountDetails(cursor, view);
            }
        }
    }

    private void loadMoreData() {
        // Starts a type 102 task unless refreshTask is already running; its offset is the
        // adapter's item count minus one, so 21 items ask from offset 20.
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            if (refreshTask == null || (refreshTask.getStatus() != AsyncTask.Status.RUNNING)) {
                refreshTask = new AccountsTask(categoryId, 102);
                pmpUtility.executeAsyncTask(refreshTask, new String[0]);
            }
        } else if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            // An online mode without a connection gets the retry message; any offline mode gets
            // the offline message.
            if (pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                pmpUtility.showNoNetworkMessage(parentView, snackInterfaceLoadMore);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }
    }

    @Override
    public void switchAppMode() {
        super.switchAppMode();
        // Online mode starts a type 103 task that is not kept in accountsTask, so isTaskRunning
        // does not see it; offline mode reloads the local rows.
        if (pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE) {
            setLoaderMode(LoaderMode.FRESH);
            pmpUtility.executeAsyncTask(new AccountsTask(categoryId, 103), new String[0]);
        } else {
            setLoaderMode(LoaderMode.OFFLINE);
            loadAllAccounts("");
        }
    }

    private void doBulkDownload() {
        // Same connection checks as loadMoreData, then a running download for this category is
        // reported instead of starting another.
        if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            if (pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        } else if (pmpUtility.isDownloadingPersonalResources(categoryId)) {
            PMPAlert.INSTANCE.displayLongMessage(getString(R.string.already_in_download));
        } else {
            // Builds the confirmation dialog with the category name in the title; OK dismisses it
            // and goes on to startBulkDownload.
            AlertDialog.Builder builder = PMPAlert.INSTANCE.getAlertDialogBuilder(getActivity());
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_latest, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.settings_title);
            titleView.setText(String.format(getString(R.string.confirmation_title_for_download_personal_acc), categoryName));
            TextView msg = (TextView) dialogView.findViewById(R.id.settings_subtitle);
            msg.setText(getString(R.string.confirmation_message_for_download));
            TextView cancel = (TextView) dialogView.findViewById(R.id.cancelButton);
            cancel.setText(R.string.cancel);
            TextView done = (TextView) dialogView.findViewById(R.id.doneButton);
            done.setText(R.string.ok);
            builder.setView(dialogView);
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
            downloadAlertDialog = builder.create();
            downloadAlertDialog.show();
        }

    }

    private void startBulkDownload() {
        Cursor cursor = null;
        // A row means this category was bulk downloaded before, so the user is asked to confirm a
        // new download; with no row the download service starts at once. The cursor is closed in
        // both branches.
        cursor = pmpUtility.getLastBulkDownloadedCursor("-1", categoryId);
        if (cursor.moveToFirst()) {
            String Time = cursor.getString(cursor.getColumnIndex("time"));
            cursor.close();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
            // The time column is parsed as epoch milliseconds and shown in a 12-hour format with
            // an AM/PM marker.
            String date = dateFormat.format(new Date((Long.parseLong(Time))));
            String message = getString(R.string.already_synced_msg_1)
                    + date + getString(R.string.already_synced_msg2);
            AlertDialog.Builder alertDialogBuilder = PMPAlert.INSTANCE.getAlertDialogBuilder(getActivity());
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_latest, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.settings_title);
            titleView.setText(getString(R.string.last_download));
            TextView msg = (TextView) dialogView.findViewById(R.id.settings_subtitle);
            msg.setText(message);
            TextView cancel = (TextView) dialogView.findViewById(R.id.cancelButton);
            cancel.setText(R.string.cancel);
            TextView done = (TextView) dialogView.findViewById(R.id.doneButton);
            done.setText(R.string.download_again);
            alertDialogBuilder.setView(dialogView);
            cancel.setText(R.string.alert_cancel);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAgainDialog.dismiss();
                    // The category's download service is started with "-1" for the first two
                    // arguments.
                    pmpUtility.startBulkDownloadService("-1", "-1",
                            categoryName, categoryId);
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
        } else {
            cursor.close();
            pmpUtility.startBulkDownloadService("-1", "-1",
                    categoryName, categoryId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not outlive the fragment.
        if (downloadAgainDialog != null && downloadAgainDialog.isShowing()) {
            downloadAgainDialog.dismiss();
        }
        if (downloadAlertDialog != null && downloadAlertDialog.isShowing()) {
            downloadAlertDialog.dismiss();
        }
    }

    /**
     * Sets isBulkDownloaded to whether a last bulk download row exists; on an exception the flag
     * keeps its earlier value, and the cursor is always closed.
     */
    public void isCachedGroup() {
        Cursor cursor = null;
        try {
            cursor = pmpUtility.getLastBulkDownloadedCursor("-1",
                    categoryId);
            isBulkDownloaded = cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // type: 101 swipe refresh, 102 load more, 103 initial insert, 104 refresh on open
    class AccountsTask extends AsyncTask<String, Void, Void> {
        /**
         * Captured at construction, so the task keeps the category it started with.
         */
        String categoryId = null;
        int statusCode = 0;
        int type = 0;
        /**
         * Read on the UI thread in onPreExecute and used by the background fetch.
         */
        String passPhrase = null;

        public AccountsTask(String categoryId, int type) {
            this.categoryId = categoryId;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared first so an earlier failure does not keep paging off after this run.
            exceptionMessage = null;
            if (this.type == 103) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else if (this.type == 104) {
                accountsSwipeLayout.setRefreshing(true);
            } else if (this.type == 102) {
                setLoadMoreLoading(true);
                accountsSwipeLayout.setEnabled(false);
            }
            // Once the task has started it already reports RUNNING, so invalidateMenu disables the
            // search and layout items.
            passPhrase = pmpUtility.getLocalPersonalPassphrase();
            invalidateMenu();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Nothing is fetched offline or without a connection; the task still finishes and
                // reloads the local rows.
                if (pmpUtility.checkAppModeAndNetworkStatus()) {
                    if (this.type == 103) {
                        // Type 103 checks again whether an insert is needed, since this may have
                        // changed since initData decided.
                        if (pmpUtility.isInsertNeededForPersonalAccounts(categoryId)) {
                            pmpUtility.getPersonalAccounts(categoryId, 0, false, passPhrase);
                        }
                    } else if ((this.type == 104) || (this.type == 101)) {
                        pmpUtility.getPersonalAccounts(categoryId, 0, false, passPhrase);
                    } else if (this.type == 102) {
                        if (accountsAdapter != null) {
                            pmpUtility.getPersonalAccounts(categoryId, (accountsAdapter.getItemCount() - 1),
                                    true, passPhrase);
                        }
                    }
                }
            } catch (ResponseFailureException ex) {
                exceptionMessage = ex.getMessage();
                statusCode = ex.getStatusCode();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A detached fragment skips all view updates and the reload.
            if (getActivity() != null) {
                setLoadMoreLoading(false);
                accountsSwipeLayout.setRefreshing(false);
                accountsSwipeLayout.setEnabled(true);
                // The loading overlay cross-fades to the list after an initial insert, or whenever
                // no adapter exists yet.
                if (this.type == 103 || accountsAdapter == null) {
                    doCrossFadeAnimation(accountsListView, loadingLayout);
                    loadingLayout.setVisibility(View.GONE);
                }
                // The list reloads whether or not the fetch failed; on failure the error dialog is
                // shown first.
                if (exceptionMessage == null) {
                    loadAllAccounts("");
                } else {
                    handleException();
                    loadAllAccounts("");
                }
            }
        }

        private void setLoadMoreLoading(boolean isLoading) {
            // Ending a load only hides the progress view; onLoadFinished makes loadMoreLayout
            // visible again.
            if (isLoading) {
                loadMoreLayout.setVisibility(View.INVISIBLE);
            }
            loadMoreProgress.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }

        private void handleException() {
            if (getActivity() != null) {
                pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), exceptionMessage, true, null);
            }
        }
    }

    public boolean isTaskRunning() {
        // Only refreshTask and accountsTask are checked; the task started by switchAppMode is not
        // tracked here.
        return ((refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) || (accountsTask != null && accountsTask.getStatus() == AsyncTask.Status.RUNNING));
    }
}
