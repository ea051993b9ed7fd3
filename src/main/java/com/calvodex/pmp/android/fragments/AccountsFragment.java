/*
 * Shows the accounts of one resource in a RecyclerView fed by a cursor loader, with a list or grid
 * layout, in-memory filtering by account name, and background fetches from the server. The view
 * and its arguments are set up once in initFragment. initData then shows stored rows, runs an
 * AccountsTask, or does both. Each task ends in loadAllAccounts, which restarts loader 0, and
 * onLoadFinished swaps the cursor into the adapter and decides whether reaching the end of the
 * list should fetch another page. The loaderMode field is shared state: it must be set before the
 * loader restarts, because onCreateLoader reads it to choose the query.
 */
package com.calvodex.pmp.android.fragments;

import android.database.Cursor;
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
import android.support.v7.widget.helper.ItemTouchHelper;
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
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.CustomAccountsAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.constants.Constants.ApplicationMode;
import com.calvodex.pmp.android.constants.Constants.LoaderMode;
import com.calvodex.pmp.android.interfaces.AsyncTaskListener;
import com.calvodex.pmp.android.interfaces.SimpleItemTouchHelperCallback;
import com.calvodex.pmp.android.util.DBUtility;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.LayoutMapper;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.views.ActionBarRefreshLayout;

import java.util.ArrayList;

/**
 * Besides the loader callbacks, the fragment is the search view's query and expand listener, and
 * its Runnable collapses the search item when posted from addSearchViewListener.
 */
public class AccountsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, Runnable, SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    /**
     * 0 selects a vertical list and any other value a grid. It starts at 1, so the first layout is
     * a grid, and changeLayoutManager flips it between 0 and 1.
     */
    public int layoutManager =1;
    View parentView = null;
    RecyclerView accountsListView = null;
    ActionBarRefreshLayout accountsSwipeLayout = null;
    LinearLayoutManager mLayoutManager;
    /**
     * Holds the 104 task from initData, the pull-to-refresh 101 task and the load-more 102 task.
     * refreshAction and loadMoreData start a new one only when the current one is not RUNNING.
     */
    AccountsTask refreshTask = null;
    /**
     * Total reported by pmpUtility.getTotalAccountsCount, reread on every load;
     * isPullUpRefreshNeed compares it with the cursor's row count to decide whether more pages
     * exist.
     */
    int totalResourceCount = 0;
    /**
     * Set from a ResponseFailureException in AccountsTask.doInBackground and cleared in
     * onPreExecute; while non-null, isPullUpRefreshNeed turns paging off.
     */
    String exceptionMessage = null;
    String resourceName = null;
    String resourceId = null;
    /**
     * True only when fewer rows are loaded than the total and the last fetch had no error; the
     * scroll listener fetches the next page only while it is set.
     */
    boolean pullUpNeeded = false;
    String resourceType = null;
    String groupId = null;
    CustomAccountsAdapter accountsAdapter = null;
    /**
     * Unfiltered cursor that searchAccounts scans; it is closed at the end of every search, so the
     * next search opens it again.
     */
    Cursor searchCursor = null;
    /**
     * Account ids matching the current filter, rebuilt from scratch on each search.
     */
    ArrayList<String> searchList = new ArrayList<>();
    /**
     * Read by onCreateLoader on each restart. FIRST_TIME switches back to FRESH after its first
     * load finishes.
     */
    Constants.LoaderMode loaderMode = Constants.LoaderMode.FRESH;
    /**
     * Set when a query was applied; onMenuItemActionCollapse clears the query only while this is
     * true, then resets it.
     */
    boolean isSearchPerformed = false;
    /**
     * Read from the arguments; when true, doInBackground fetches through
     * getAdvancedSearchAccountList instead of the group fetches.
     */
    boolean isAdvanceSearchAccounts=false;
    String searchString;
    String searchType;
    String searchColumn;
    SearchView searchView = null;
    View loadingLayout = null;
    Menu optionsMenu = null;
    AccountsTask accountsTask = null;
    TextView emptyText;
    ImageView emptyView;
    PopupWindow popupMenu;
    /**
     * Trimmed filter text used by searchAccounts. If it is non-empty when the menu is rebuilt,
     * addSearchViewListener expands the search view again and puts the text back.
     */
    String lastSearchedText = null;
    MenuItem menuItem = null;
    /**
     * Set after opening the details fragment. While true, onQueryTextChange ignores changes, so
     * restoring the search view does not start a reload; addSearchViewListener clears it.
     */
    private boolean isSwitching = false;
    /**
     * Tracks whether the search view is expanded, so it can be expanded again when the menu is
     * rebuilt after a fragment switch.
     */
    private boolean isSearchOpen = false;
    /**
     * Inflated once; its loadMoreLayout and loadMoreProgress children are toggled by
     * onLoadFinished and AccountsTask.setLoadMoreLoading.
     */
    View loadMoreView = null;
    /**
     * Set in onPause and consumed in onResume, which then reloads the list once.
     */
    boolean isPaused = false;
    /**
     * Retry actions for the no-network snackbar: the first repeats a refresh, the second repeats a
     * page load.
     */
    View.OnClickListener snackInterface;
    View.OnClickListener snackInterfaceLoadMore;

    boolean isFooterAdded = false;
    /**
     * Mandatory Constructor
     */
    public AccountsFragment() {

    }

    /**
     * Inflates the layout only on the first call and keeps it in parentView, so initFragment and
     * its argument reading run once per fragment instance. It returns no view while Encryptor has
     * no secret key.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (Encryptor.INSTANCE.secretKey == null) {
            return null;
        }

        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_accounts, null);
            loadMoreView = inflater.inflate(R.layout.layout_load_more, null);
            initFragment();
        } else {
            // A view that already has a parent cannot be added again, so the kept view is detached
            // from its old container before it is returned.
            if (parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);

        }
        // The action bar listener, title and options menu are set on every call, not only on the
        // first inflation.
        setActionBarListener((SliderBaseActivity) getActivity());
        setActionBarTitle(false);
        setHasOptionsMenu(true);
        return parentView;
    }

    /**
     * Passes the resource name from getTitle plus the home-button flag; it does nothing when no
     * action bar listener is set.
     */
    private void setActionBarTitle(boolean ishomeBtnEnablesd) {
        ActionBarListener actionBarListener = getActionBarListner();
        if (actionBarListener != null)
            actionBarListener.setActionBarTitle(getTitle(), ishomeBtnEnablesd, true);
    }


    /**
     * Initializing
     */
    private void initFragment() {
        // Only warns; setup continues, and initData later decides between server and stored data.
        if (pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
            pmpAlert.showErrorMessage(getActivity(), getString(R.string.no_network_connectivity_title), getResources().getString(R.string.please_check_your_network_connection), true, null);
        }

        // All view setup and listeners are inside this check, so without arguments none of the
        // views below are looked up or wired.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString("resource_id");
            resourceType = bundle.getString("resource_type");
            groupId = bundle.getString("group_id");
            resourceName = bundle.getString("resource_name");
            isAdvanceSearchAccounts = bundle.getBoolean("is_advance_search",false);
            searchString = bundle.getString("search_value");
            searchType = bundle.getString("search_type");
            searchColumn = bundle.getString("search_column");
            loadingLayout = parentView.findViewById(R.id.pageLoadingView);


            accountsListView = (RecyclerView) parentView.findViewById(R.id.accountsListView);

            accountsSwipeLayout = (ActionBarRefreshLayout) parentView.findViewById(R.id.accounts_swipelayout);
            accountsListView.setHasFixedSize(true);
            // Must run after accountsListView is found, because it installs the new manager on
            // that list and registers it with LayoutMapper.
            setLayoutManager();
            emptyView = (ImageView) parentView.findViewById(R.id.emptyImage);
            emptyView.setImageDrawable(getResources().getDrawable(R.drawable.icon_empty_database));
            emptyText = (TextView) parentView.findViewById(R.id.emptyMessage);
            emptyText.setText(getResources().getString(R.string.no_accounts_found));
            accountsListView.setItemAnimator(new DefaultItemAnimator());

            // The pull-up gesture is always declined; paging is driven by the scroll listener
            // instead.
            accountsSwipeLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
                @Override
                public boolean onPullUpAction() {
                    return false;
                }

                // Returns false when item 0 is completely visible, meaning the list is at its top,
                // and true otherwise or for unknown managers. Because GridLayoutManager extends
                // LinearLayoutManager, the first branch also handles the grid layout.
                @Override
                public boolean onPullDownAction() {
                    boolean isScrollTop=true;
                    RecyclerView.LayoutManager layoutManager = accountsListView.getLayoutManager();

                    int firstCompletelyVisiblePosition;

                    if(layoutManager instanceof LinearLayoutManager){
                        firstCompletelyVisiblePosition = ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
                    }
                    else if(layoutManager instanceof GridLayoutManager){
                        firstCompletelyVisiblePosition = ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
                    }
                    else
                        return isScrollTop;

                    if (firstCompletelyVisiblePosition==0) {
                        isScrollTop=false;
                    }
                    return isScrollTop;
                }
            });
            // On every scroll, checks whether the last completely visible position is the last
            // item; for example, with 25 items, position 24 counts as the end. A page is requested
            // only while pullUpNeeded is set.
            accountsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // LayoutMapper answers for whichever manager setLayoutManager last
                        // registered, so this works in both list and grid layouts; any exception
                        // is printed and the scroll is ignored.
                        totalItemCount = LayoutMapper.getItemCount();
                        int lastInScreen =LayoutMapper.findLastCompletelyVisibleItemPosition();
                        if (lastInScreen == totalItemCount - 1) {
                            if (pullUpNeeded) {
                                // Without a usable connection, it shows the offline message and
                                // reloads the stored rows instead of fetching.
                                if (pmpUtility.checkAppModeAndNetworkStatus()) {
                                    loadMoreData();
                                } else {
                                    pmpUtility.showOperationNAInOfflineMsg();
                                    loadAllAccounts("");
                                }
                            }
                        }
                    } catch (Exception r) {
                        r.printStackTrace();
                    }
                }
            });

            pmpUtility.setColorSchemeForSwipeRefreshList(accountsSwipeLayout);
            enablePullToRefresh();
            // The advanced-search values from the arguments travel as task params; only the
            // advanced-search branch of doInBackground reads them.
            String[] params={searchString,searchType,searchColumn};
            initData(params);



            snackInterface = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshAction();
                }
            };

            // Retries a page load only while the fragment still has its view.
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
     * Written by the scroll listener with the current item count before comparing against the last
     * visible position.
     */
    int totalItemCount;
    int visibleItemCount;


    /**
     * Sets the loader mode and swipe state for the current app mode and restarts the accounts loader.
     */
    private void loadAllAccounts(String searchString) {
        if (pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE)
            accountsSwipeLayout.setEnabled(true);
        else {
            if (searchString.length() > 0) {
                accountsSwipeLayout.setEnabled(false);
                setLoaderMode(LoaderMode.OFFLINE_SEARCH);
            } else {
                setLoaderMode(LoaderMode.OFFLINE);
                accountsSwipeLayout.setEnabled(true);
            }
        }
        // Restarting loader 0 discards the old loader, so onCreateLoader runs again with the
        // loaderMode just set.
        getLoaderManager().restartLoader(0, null, this);

    }

    /**
     * Initializes data.
     * After a short delay, starts an {@link AccountsTask} or loads the locally stored accounts.
     */
    private void initData(final String[] searchValue) {
        // isAdded guards restartLoader, which needs the fragment attached to its activity.
        if (pmpUtility.checkAppModeAndNetworkStatus() && isAdded()) {
            setLoaderMode(LoaderMode.FIRST_TIME);
            loadAllAccounts("");
        }
        // The Handler is bound to the calling thread's looper, so the delayed block runs on the UI
        // thread, where AsyncTask must be started.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pmpUtility.isInsertNeededForAccounts(resourceId, groupId)) {
                    // 103 shows the full-page loading view and is kept in accountsTask, which the
                    // attributes menu item checks.
                    accountsTask = new AccountsTask(resourceId, groupId, 103);
                    pmpUtility.executeAsyncTask(accountsTask, searchValue);
                } else {
                    if (pmpUtility.checkAppModeAndNetworkStatus()) {
                        refreshTask = new AccountsTask(resourceId, groupId, 104);
                        pmpUtility.executeAsyncTask(refreshTask, searchValue);
                    } else {
                        if (isAdded()) {
                            // Picks FRESH or OFFLINE from the app mode; loadAllAccounts can still
                            // replace it when the app is not in online mode.
                            setLoaderMode(getLoaderMode());
                            loadAllAccounts("");
                        }
                    }
                }
            }
        }, 300L);


    }


    /**
     * Only the load-more row is handled; other clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadMoreLayout:
                loadMoreData();
                break;
        }
    }

    @Override
    public void onRemove() {

    }

    /**
     * This method is called when user clicks a card item and passes details of
     * clicked account value to {@link AccountDetailsFragment}.
     *
     * @param cursor Current position cursor
     */
    private void showAccountDetails(Cursor cursor, View view) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                Bundle intent = new Bundle();
                intent.putString("resource_id", cursor.getString(cursor.getColumnIndex("at_resource_id")));
                intent.putString("resource_type", resourceType);
                intent.putString("password_id", cursor.getString(cursor.getColumnIndex("at_password_id")));
                intent.putString("accoutn_id", cursor.getString(cursor.getColumnIndex("at_account_id")));
                intent.putString("account_name", cursor.getString(cursor.getColumnIndex("at_account_name")));
                intent.putString("account_status", cursor.getString(cursor.getColumnIndex("at_password_status")));
                intent.putString("is_fav_password", cursor.getString(cursor.getColumnIndex("at_is_fav_password")));
                intent.putString("is_reason_required", cursor.getString(cursor.getColumnIndex("is_reason_required")));
                intent.putString("is_helpdesk_requestid_required", cursor.getString(cursor.getColumnIndex("is_helpdesk_id_required")));
                intent.putString("is_helpdesk_requestid_required_for_acw", cursor.getString(cursor.getColumnIndex("is_helpdesk_id_required_for_acw")));
                intent.putString("is_helpdesk_requestid_mandatory", cursor.getString(cursor.getColumnIndex("is_helpdesk_id_mandatory")));
                intent.putString("resource_name", resourceName);
                AccountDetailsFragment accountsDetailsFragment = new AccountDetailsFragment();
                accountsDetailsFragment.setArguments(intent);
                accountsDetailsFragment.setActionBarListener(getActionBarListner());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setSharedElementReturnTransition(TransitionInflater.from(getActivity()).
                            inflateTransition(R.transition.change_image_trans));
                    // With more than three items the list explodes outward on exit, for example 4
                    // items; with three or fewer it fades.
                    if (accountsAdapter != null && accountsAdapter.getItemCount() > 3) {
                        setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                    } else {
                        setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.fade));
                    }
                    accountsDetailsFragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).
                            inflateTransition(R.transition.change_image_trans));
                    accountsDetailsFragment.setEnterTransition(TransitionInflater.from(
                            getActivity()).inflateTransition(android.R.transition.fade));

                    setAllowEnterTransitionOverlap(true);
                    setAllowReturnTransitionOverlap(true);

                    // These three views come from the clicked card; their transition names are
                    // both stored in the arguments and registered as shared elements so the
                    // details fragment can match them.
                    View fav = view.findViewById(R.id.favPasswordImage);
                    View main = view.findViewById(R.id.card_view_account_list);
                    View more = view.findViewById(R.id.moreDetails);

                    intent.putString("FAV_NAME", fav.getTransitionName());

                    intent.putString("MAIN_NAME", main.getTransitionName());

                    intent.putString("MORE_NAME", more.getTransitionName());

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.content_frame, accountsDetailsFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.addSharedElement(main, main.getTransitionName());
                    fragmentTransaction.addSharedElement(fav, fav.getTransitionName());
                    fragmentTransaction.addSharedElement(more, more.getTransitionName());
                    fragmentTransaction.commit();
                    // Runs the replacement immediately instead of waiting for the next main-loop
                    // pass.
                    fragmentManager.executePendingTransactions();

                } else {
                    switchContentFragment(accountsDetailsFragment);
                }

                // Marks that a details screen was opened, so when this fragment's menu is rebuilt,
                // restoring the search view does not trigger a reload.
                isSwitching = true;
            }
        }
    }

    /**
     * To show resource's attributes on action bar click.
     */
    private void showResourceAttributes() {
        ResourceAttributesFragment resourceAttributesFragment = new ResourceAttributesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resource_id", resourceId);
        bundle.putString("resource_type", resourceType);
        bundle.putString("resource_name", resourceName);
        resourceAttributesFragment.setArguments(bundle);
        resourceAttributesFragment.setActionBarListener(getActionBarListner());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            setExitTransition(TransitionInflater.from(
                    getActivity()).inflateTransition(android.R.transition.fade));
        }

        switchContentFragment(resourceAttributesFragment);
    }


    /**
     * To show that currently there is no password available if Passwords list is empty.
     */
    private void setEmptyView() {
        if (parentView != null) {
            if (accountsAdapter != null && accountsAdapter.getItemCount() == 0) {
                accountsListView.setVisibility(View.GONE);
                parentView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
            } else if (accountsAdapter != null && accountsAdapter.getItemCount() > 0) {
                accountsListView.setVisibility(View.VISIBLE);
                parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The resource name from the arguments; it is null until initFragment has read them.
     */
    @Override
    public String getTitle() {
        return resourceName;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    /**
     * The menu is kept in optionsMenu so later loads, tasks and popups can enable or hide its
     * items without waiting for a menu rebuild.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        inflater.inflate(R.menu.accounts_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem searchAccount = menu.findItem(R.id.account_search);
        menu.findItem(R.id.showAttributes);
        addSearchViewListener(searchAccount);
        MenuItem toggleItem = menu.findItem(R.id.list_grid_menu);
        setMenuItem(toggleItem);
    }

    /**
     * Flips between list (0) and grid (1). A hint is offered only when switching to the list and
     * items exist; for example, grid 1 becomes list 0 and calls showHint(0).
     */
    private void changeLayoutManager() {

        if (layoutManager == 0) {
            layoutManager = 1;
        } else {
            layoutManager = 0;
            if (accountsAdapter != null && accountsAdapter.getItemCount() > 0) {
                showHint(layoutManager);
            }
        }
    }

    /**
     * In list mode (0) the item gets ic_grid_view, and in grid mode it gets ic_list_view.
     */
    private void setMenuItem(MenuItem menuItem) {
        if (layoutManager == 0) {
            menuItem.setIcon(R.drawable.ic_grid_view);
        } else {
            menuItem.setIcon(R.drawable.ic_list_view);
        }
    }
    /**
     * Builds a new manager on each call. For the grid, the span count is the screen width divided
     * by the column width dimension; for example, 1080 px wide with a 320 px column gives 3 spans.
     */
    private void setLayoutManager() {
        RecyclerView.LayoutManager MainLayoutManager;

        if (layoutManager == 0) {
            MainLayoutManager = new LinearLayoutManager(getActivity());
        } else {

            MainLayoutManager = new GridLayoutManager(getActivity(), 2);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int columnWidth = (int) getResources().getDimension(R.dimen.grid_view_width);

            // If the screen is narrower than one column, integer division gives 0, and
            // GridLayoutManager rejects a span count below 1, so it is clamped to 1.
            int spanCount = Math.max(1,width / columnWidth);
            ((GridLayoutManager) MainLayoutManager).setSpanCount(spanCount);

            // A final copy is needed for the anonymous lookup to read the span count.
            final RecyclerView.LayoutManager manager = MainLayoutManager;
            ((GridLayoutManager) MainLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Only view type 1 takes one span; every other view type fills the whole row.
                @Override
                public int getSpanSize(int position) {
                    // Items of view type 1 take one span; all others fill the whole row
                    return accountsAdapter.getItemViewType(position) != 1 ? ((GridLayoutManager) manager).getSpanCount() : 1;
                }
            });
        }

        // Registers the manager so the scroll listener and the toggle can query positions through
        // LayoutMapper.
        LayoutMapper.init(MainLayoutManager);
        accountsListView.setLayoutManager(MainLayoutManager);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        invalidateMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * While the drawer is open, it hides search, attributes and the toggle; attributes and the
     * toggle also stay hidden while search is expanded. All three are enabled only when no task is
     * running and the adapter exists. Nothing changes unless all three items are found.
     */
    private void invalidateMenu(Menu menu) {
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
        if (activity != null) {
            boolean isDrawerVisible = activity.drawerLayout.isDrawerOpen(Gravity.START);

            MenuItem searchItem = menu.findItem(R.id.account_search);
            MenuItem showAttributestems = menu.findItem(R.id.showAttributes);
            MenuItem toggleMenu = menu.findItem(R.id.list_grid_menu);
            if (searchItem != null && toggleMenu != null && showAttributestems != null) {
                searchItem.setVisible(!isDrawerVisible);

                showAttributestems.setVisible(!isDrawerVisible && !searchItem.isActionViewExpanded());
                toggleMenu.setVisible(!isDrawerVisible && !searchItem.isActionViewExpanded());

                if (!isTaskRunning() && accountsAdapter != null) {
                    showAttributestems.setEnabled(true);
                    toggleMenu.setEnabled(true);
                    searchItem.setEnabled(true);
                } else {
                    showAttributestems.setEnabled(false);
                    toggleMenu.setEnabled(false);
                    searchItem.setEnabled(false);
                }
            }

        }
    }
    /**
     * Returns the superclass result for every item, even after handling the toggle or attributes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result =	super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.list_grid_menu:
                // The toggle does nothing while there is nothing to show.
                if(accountsAdapter==null || accountsAdapter.getItemCount()==0)
                    break;
                changeLayoutManager();
                setMenuItem(item);
                int pos=0;
                try {
                    // The position must be read from the old manager before setLayoutManager
                    // replaces it. If the lookup throws, it stays 0, so the list scrolls to the
                    // top.
                    pos =LayoutMapper.findFirstVisibleItemPosition();
                } catch (Exception r) {
                    r.printStackTrace();
                }

                setLayoutManager();
                // Keeps the first visible item in view after the layout switch instead of jumping
                // to the top.
                accountsListView.scrollToPosition(pos);
                break;
            case R.id.showAttributes:
                // Opens attributes only while the first-fill task is not running.
                if (accountsTask == null || accountsTask.getStatus() != AsyncTask.Status.RUNNING) {
                    showResourceAttributes();
                }
                break;

        }

        return result;
    }

    /**
     * The expand listener is attached before any expandActionView call, so expanding again here
     * also updates isSearchOpen and hides the other items. The query listener is attached last.
     */
    private void addSearchViewListener(MenuItem menuItem) {
        if (menuItem != null) {
            this.menuItem = menuItem;
            searchView = (SearchView) menuItem.getActionView();
            searchView.setQueryHint(getActivity().getString(R.string.search_accounts_hint));

            menuItem.setOnActionExpandListener(this);

            // Restores a previous filter without submitting it. isSwitching is cleared first.
            if (lastSearchedText != null && lastSearchedText.length() > 0) {
                isSwitching = false;
                menuItem.expandActionView();
                searchView.setQuery(lastSearchedText, false);
                SliderBaseActivity activity = (SliderBaseActivity) getActivity();
                boolean b = activity.drawerLayout.isDrawerOpen(Gravity.START);

                // If the drawer is open, this fragment's run() is posted to the search view,
                // collapsing the search after the current pass.
                if (b) {
                    searchView.post(this);
                }
            } else if (isSwitching) {
                if(isSearchOpen)
                    menuItem.expandActionView();
                isSwitching = false;
            }

            searchView.setOnQueryTextListener(this);

        }

    }


    /**
     * Loading cursor loader in switch block
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader;
        switch (loaderMode) {
            case SEARCH_MODE:
                loader = searchAccounts();
                break;
            case OFFLINE_SEARCH:
                loader = searchAccounts();
                break;
            case FIRST_TIME:
                if (groupId != null && groupId.equalsIgnoreCase("favorite_resources")) {
                    loader = DBUtility.INSTANCE.getFavoriteAccountsCursorLoader(groupId, resourceId, true);
                } else if (groupId != null && !groupId.equals("off_line")) {
                    loader = pmpUtility.getAccountsCursorLoader(groupId, resourceId, true);
                } else {
                    loader = DBUtility.INSTANCE.doOfflineAccountsSearch(resourceId);
                }
                break;
            default:
                if (groupId != null && groupId.equalsIgnoreCase("favorite_resources")) {
                    loader = DBUtility.INSTANCE.getFavoriteAccountsCursorLoader(groupId, resourceId, false);
                } else if (groupId != null && !groupId.equals("off_line")) {
                    loader = pmpUtility.getAccountsCursorLoader(groupId, resourceId, false);
                } else {
                    loader = DBUtility.INSTANCE.doOfflineAccountsSearch(resourceId);
                }

        }
        return loader;
    }

    /**
     * The first load creates the adapter and its layout animation. Later loads swap in the new
     * cursor and may show the layout hint. In both cases paging is re-evaluated against a freshly
     * read total.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
        loadMoreView.findViewById(R.id.loadMoreLayout).setVisibility(View.VISIBLE);
        totalResourceCount = pmpUtility.getTotalAccountsCount(resourceId, groupId);
        if (accountsAdapter == null) {
            setAdapter(result);
            // Must follow setAdapter, because isPullUpRefreshNeed updates the adapter's load-more
            // state only when the adapter exists.
            isPullUpRefreshNeed(result.getCount());
            // After a FIRST_TIME load the empty view stays hidden even with zero rows, since
            // initData's fetch is still to follow; the mode then returns to FRESH.
            if (loaderMode == LoaderMode.FIRST_TIME) {
                setLoaderMode(LoaderMode.FRESH);
                parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
            } else {
                setEmptyView();
            }
            // The animation plays as the first rows appear. When it ends, the menu items are
            // enabled if no task is running.
            final LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation);
            accountsListView.setLayoutAnimation(animation);



            accountsListView.setLayoutAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (optionsMenu != null && !isTaskRunning()) {
                        MenuItem toggleItem = optionsMenu.findItem(R.id.list_grid_menu);
                        MenuItem searchItem = optionsMenu.findItem(R.id.account_search);
                        MenuItem showAttributestems = optionsMenu.findItem(R.id.showAttributes);
                        if (toggleItem != null)
                            toggleItem.setEnabled(true);
                        if (searchItem != null)
                            searchItem.setEnabled(true);
                        if (showAttributestems != null)
                            showAttributestems.setEnabled(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            accountsAdapter.swapCursor(result);
            if (accountsAdapter.getItemCount() > 0) {
                showHint(layoutManager);
            }
            isPullUpRefreshNeed(result.getCount());
            if (loaderMode == LoaderMode.FIRST_TIME) {
                setLoaderMode(LoaderMode.FRESH);
                parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
            } else {
                setEmptyView();
            }
            // After later loads the items are enabled without checking for a running task.
            if (optionsMenu != null) {
                MenuItem toggleItem = optionsMenu.findItem(R.id.list_grid_menu);
                MenuItem searchItem = optionsMenu.findItem(R.id.account_search);
                MenuItem showAttributestems = optionsMenu.findItem(R.id.showAttributes);
                if (toggleItem != null)
                    toggleItem.setEnabled(true);
                if (searchItem != null)
                    searchItem.setEnabled(true);
                if (showAttributestems != null)
                    showAttributestems.setEnabled(true);
            }
        }
    }


    /**
     * If the adapter is null, it will create a new one or else it will swap the cursor.
     *
     * @param cursor new cursor to set.
     */
    private void setAdapter(Cursor cursor) {
        if (accountsAdapter == null) {
            accountsAdapter = new CustomAccountsAdapter(AccountsFragment.this, cursor, resourceName, resourceId, resourceType);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(accountsAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(accountsListView);
            accountsListView.setAdapter(accountsAdapter);



            AsyncTaskListener<Object,Object,Object> asyncTaskListener=new AsyncTaskListener<Object, Object, Object>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public Object doInBackground(Object o) {
                    return null;
                }

                @Override
                public void onProgressUpdate(Object o) {

                }

                @Override
                public void onPostExecute(Object object) {
                    if(getActivity()!=null) {
                        getLoaderManager().restartLoader(0, null, AccountsFragment.this);
                    }
                }
            };

            accountsAdapter.setAsyncTaskListener(asyncTaskListener);

        } else {
            accountsAdapter.swapCursor(cursor);
        }
    }

    /**
     * Per the LoaderManager contract, the old cursor is about to be closed, so the adapter must
     * drop it.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        accountsAdapter.swapCursor(null);
    }

    /**
     * Method used to search accounts list
     */
    private  Loader<Cursor> searchAccounts() {
        if (searchCursor == null || searchCursor.isClosed()) {
            if (groupId != null && groupId.equalsIgnoreCase("favorite_resources"))
                searchCursor = (Cursor) pmpUtility.getFavoriteAccountsCursor(groupId, resourceId, false).loadInBackground();
            else
                searchCursor = (Cursor) pmpUtility.getAccountsCursorLoader(groupId, resourceId, false).loadInBackground();
        }
        try {
            searchList.clear();
            String constraint = lastSearchedText;
            // Pull-to-refresh is disabled while a filter is active, so a refresh cannot replace
            // the filtered list.
            if (constraint.length() > 0) {
                accountsSwipeLayout.setEnabled(false);
            } else {
                accountsSwipeLayout.setEnabled(true);
            }
            if (constraint.length() > 0 && searchCursor != null && !searchCursor.isClosed()) {
                searchCursor.moveToFirst();
                // Every row is visited by position; both columns are looked up by name per row.
                for (int i = 0; i < searchCursor.getCount(); i++) {
                    searchCursor.moveToPosition(i);

                    String accountName = searchCursor.getString(searchCursor.getColumnIndex("at_account_name")).toLowerCase();
                    if (accountName.contains(constraint.toLowerCase())) {
                        searchList.add(searchCursor.getString(searchCursor.getColumnIndex("at_account_id")));
                    }
                }
            } else {
                if (groupId != null && groupId.equalsIgnoreCase("favorite_resources"))
                    return pmpUtility.getFavoriteAccountsCursor(groupId, resourceId, false);
                else
                    return pmpUtility.getAccountsCursorLoader(groupId, resourceId, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally also runs after the early return above, so the unfiltered cursor is closed
            // on every path and reopened by the next search.
            searchCursor.close();
        }

        return pmpUtility.searchAccounts(groupId, resourceId, searchList);
    }


    @Override
    public void onResume() {
        if (isPaused) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        getLoaderManager().restartLoader(0, null, AccountsFragment.this);
                    }
                }
            }, 340);
            isPaused = false;
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            boolean isResume = extras.getBoolean("is_refresh_needed");
            getActivity().getIntent().removeExtra("is_refresh_needed");
            String reason = extras.getString("search_value");
            String searchType =extras.getString("search_type");
            String searchColumn =extras.getString("search_column");
            if (isResume) {
                String[] params={reason,searchType,searchColumn};
                initData(params);
            }
        }
        if (accountsTask != null && accountsTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
        super.onResume();
    }

    /**
     * Marks the pause so onResume reloads the list once.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * To invalidate the option menu.
     */
    @Override
    public void invalidateMenu() {
        super.invalidateMenu();

        invalidateMenu(optionsMenu);
    }


    /**
     * Shows a one-time hint popup for the given layout: the grid hint for 1 and the list hint for
     * 0, each until its shown flag is set. Nothing new is created while a popup is showing.
     * Dismissing it records the hint as shown and re-enables search and attributes.
     */
    private void showHint(final int layout) {
        if ((!PMPDelegate.dINSTANCE.isAppHintGridViewShown() && layout == 1) || (!PMPDelegate.dINSTANCE.isAppHintShown() && layout == 0)) {
            if (popupMenu == null || !popupMenu.isShowing()) {

                if (layout == 1)
                    popupMenu = uiUtility.createMenuWindow(R.layout.layout_hint_grid_view, parentView);
                else
                    popupMenu = uiUtility.createMenuWindow(R.layout.layout_app_hint, parentView);
                final View view = popupMenu.getContentView().findViewById(R.id.gotId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupMenu.dismiss();
                    }
                });
                // Shown 100 ms later at the top of the list, and only if the fragment is still
                // attached, its activity is not finishing, and the popup is not already up.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing() && isAdded() && popupMenu != null && !popupMenu.isShowing())
                            popupMenu.showAtLocation(accountsListView, Gravity.TOP, 0, 0);

                    }
                },100);
                popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (layout == 1)
                            PMPDelegate.dINSTANCE.setAppHintGridViewStatus(true);
                        else
                            PMPDelegate.dINSTANCE.setAppHintStatus(true);
                        if (optionsMenu != null) {
                            MenuItem showAttributestems = optionsMenu.findItem(R.id.showAttributes);
                            MenuItem searchItem = optionsMenu.findItem(R.id.account_search);
                            if (showAttributestems != null && searchItem != null) {
                                showAttributestems.setEnabled(true);
                                searchItem.setEnabled(true);
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Closes the hint popup so it is not left showing after the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        if (popupMenu != null && popupMenu.isShowing())
            popupMenu.dismiss();
        super.onDetach();
    }

    /**
     * If a query was applied, the text is cleared. That fires onQueryTextChange with empty text,
     * which reloads the unfiltered list unless a task is running. Returning true lets the view
     * collapse.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        if (accountsAdapter != null && isSearchPerformed) {
            searchView.getQuery().toString();
            searchView.setQuery("", false);
            isSearchPerformed = !isSearchPerformed;
        }

        if (getActivity() != null) {
            if (optionsMenu != null) {
                optionsMenu.findItem(R.id.showAttributes).setVisible(true);
                optionsMenu.findItem(R.id.list_grid_menu).setVisible(true);
            }

        }
        isSearchOpen=false;
        return true;

    }

    /**
     * Hides the other items while searching; returning true lets the view expand.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        if (optionsMenu != null) {
            optionsMenu.findItem(R.id.showAttributes).setVisible(false);
            optionsMenu.findItem(R.id.list_grid_menu).setVisible(false);
        }
        isSearchOpen=true;
        return true;
    }

    /**
     * Each keystroke restarts the loader with a new in-memory filter, unless a task is running or
     * a fragment switch is being restored. The text is trimmed first, so "  ab " filters on "ab".
     * Returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String constraint) {
        if (!isTaskRunning() && !isSwitching) {
            lastSearchedText = constraint.trim();
            setLoaderMode(LoaderMode.SEARCH_MODE);
            loadAllAccounts(lastSearchedText);
            isSearchPerformed = true;
        }

        return true;
    }

    /**
     * Unlike onQueryTextChange, it keeps the text untrimmed and is not skipped while a task runs.
     * It also hides the keyboard and drops focus.
     */
    @Override
    public boolean onQueryTextSubmit(String constraint) {
        lastSearchedText = constraint;
        setLoaderMode(LoaderMode.SEARCH_MODE);
        loadAllAccounts(constraint);
        isSearchPerformed = true;
        hideSoftInput(searchView);
        searchView.clearFocus();
        return true;
    }

    /**
     * Posted by addSearchViewListener when the drawer is open, so the restored search view
     * collapses.
     */
    @Override
    public void run() {
        if (menuItem != null)
            menuItem.collapseActionView();
    }

    /**
     * OFFLINE for OFFLINE_LOGIN, OFFLINE_MODE and OFFLINE_NETWORK_MODE; FRESH for any other app
     * mode.
     */
    private LoaderMode getLoaderMode() {
        return pmpUtility.getAppMode() != ApplicationMode.OFFLINE_LOGIN && pmpUtility.getAppMode() != ApplicationMode.OFFLINE_MODE
                && pmpUtility.getAppMode() != ApplicationMode.OFFLINE_NETWORK_MODE ? LoaderMode.FRESH : LoaderMode.OFFLINE;
    }

    private void setLoaderMode(LoaderMode loaderMode) {
        this.loaderMode = loaderMode;
    }

    /**
     * A swipe gesture runs the same refresh as the snackbar retry.
     */
    private void enablePullToRefresh() {
        if (accountsSwipeLayout != null) {
            accountsSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshAction();
                }
            });
        }
    }

    /**
     * Without a network connection, it shows a snackbar with a retry and stops the spinner. With a
     * network but an offline app mode, it shows the offline message. Otherwise it starts a 101
     * refresh, unless a refreshTask is already running, in which case the spinner is left as it
     * is.
     */
    private void refreshAction() {
        if (!pmpUtility.checkNetworkConnection()) {
            pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            accountsSwipeLayout.setRefreshing(false);
        } else if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            accountsSwipeLayout.setRefreshing(false);
            pmpUtility.showOperationNAInOfflineMsg();
        } else if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
            accountsSwipeLayout.setRefreshing(true);
            refreshTask = new AccountsTask(resourceId, groupId, 101);
            pmpUtility.executeAsyncTask(refreshTask, new String[0]);
        }
    }

    /**
     * Paging is off for zero rows, for search and offline modes, and after a failed fetch.
     * Otherwise it is on only while rows are below the total; for example, 25 of 60 turns it on
     * with progress, and 60 of 60 turns it off. If the count exceeds the total, pullUpNeeded is
     * false and the adapter's load-more state is left unchanged.
     */
    private void isPullUpRefreshNeed(int newCount) {
        if(newCount==0 || loaderMode == LoaderMode.SEARCH_MODE || loaderMode == LoaderMode.OFFLINE_SEARCH || loaderMode==LoaderMode.OFFLINE) {
            pullUpNeeded = false;
            if (accountsAdapter != null) {
                accountsAdapter.setLoadMoreProgress(false);
                accountsAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
            }
        }else {
            if (exceptionMessage != null) {
                pullUpNeeded = false;
                if (accountsAdapter != null) {
                    accountsAdapter.setLoadMoreProgress(false);
                    accountsAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
                }

            } else {
                if (newCount > 0) {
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
        }
        // Notifies the position equal to the row count, one past the last cursor row, so the
        // load-more state set above is redrawn.
        if(accountsAdapter!=null)
            accountsAdapter.notifyItemChanged(accountsAdapter.getCursor().getCount());
    }

    /**
     * Opens the details for a position in the current cursor. If the refresh spinner is showing,
     * it is stopped first and the details open 150 ms later. An out-of-range position makes
     * moveToPosition fail, so nothing opens.
     */
    public void onItemClicked(final int pos, final View view) {
        Handler handler = new Handler();

        if (accountsSwipeLayout.isRefreshing()) {
            accountsSwipeLayout.setRefreshing(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = accountsAdapter.getCursor();
                    if (cursor != null && cursor.moveToPosition(pos))
                        showAccountDetails(cursor, view);
                }
            }, 150);
        } else {
            Cursor cursor = accountsAdapter.getCursor();
            if (cursor != null && cursor.moveToPosition(pos))
                showAccountDetails(cursor, view);
        }

    }

    /**
     * Starts a 102 page fetch with the argument search values unless a refreshTask is running.
     * Without a usable connection, online mode gets the no-network snackbar with a load-more
     * retry, and other modes get the offline message.
     */
    private void loadMoreData() {
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {

                String[] params={searchString,searchType,searchColumn};
                refreshTask = new AccountsTask(resourceId, groupId, 102);
                pmpUtility.executeAsyncTask(refreshTask,params);
            }
        } else {
            if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                if (pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                    pmpUtility.showNoNetworkMessage(parentView, snackInterfaceLoadMore);
                } else {
                    pmpUtility.showOperationNAInOfflineMsg();
                }
            }
        }
    }

    /**
     * Going online sets FRESH and starts a 103 fetch; that task is not kept in a field, so
     * isTaskRunning and the refresh guards do not see it. Any other mode reloads stored rows in
     * OFFLINE mode.
     */
    @Override
    public void switchAppMode() {
        super.switchAppMode();
        if (pmpUtility.getAppMode() == ApplicationMode.ONLINE_MODE) {
            setLoaderMode(LoaderMode.FRESH);
            pmpUtility.executeAsyncTask(new AccountsTask(resourceId, groupId, 103), new String[0]);
        } else {
            setLoaderMode(LoaderMode.OFFLINE);
            loadAllAccounts("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only RUNNING counts; a PENDING or FINISHED task does not. The 103 task started by
     * switchAppMode is not checked.
     */
    public boolean isTaskRunning() {
        return (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING)
                || (accountsTask != null && accountsTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * Returns true only when a showing popup was closed.
     */
    public boolean dismissPopup() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            return true;
        }
        return false;
    }


    /**
     * AsyncTask to refresh the account's list.
     */
    class AccountsTask extends AsyncTask<String, Void, Void> {
        /**
         * These copies shadow the fragment's fields, so the fetch uses the ids captured when the
         * task was created.
         */
        String resourceId = null;
        String groupId = null;
        int statusCode = 0;
        int type = 0;

        AccountsTask(String resourceId, String groupId, int type) {
            this.groupId = groupId;
            this.resourceId = resourceId;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            exceptionMessage = null;
            if (type == 103) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else if (type == 104) {
                accountsSwipeLayout.setRefreshing(true);
            } else if (type == 102) {
                setLoadMoreLoading(true);
                // Swipe is disabled while a page loads and re-enabled in onPostExecute.
                accountsSwipeLayout.setEnabled(false);
            }
            if (optionsMenu != null) {
                invalidateMenu();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                if (pmpUtility.checkAppModeAndNetworkStatus()) {
                    if ("all_resource".equals(groupId)) {
                        if (type == 103) {
                            if (pmpUtility.isInsertNeededForAccounts(resourceId, groupId))
                                pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_all_password);
                        } else if (type == 101 || type == 104) {
                            pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_all_password);
                        } else if (type == 102) {
                            if (accountsAdapter != null)
                                pmpUtility.getAllAccountList(groupId, resourceId, (accountsAdapter.getItemCount()-1), true, R.string.key_gr_all_password);
                        }
                    } else if ("recent_resources".equals(groupId)) {
                        if (type == 103) {
                            if (pmpUtility.isInsertNeededForAccounts(resourceId, groupId))
                                pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_recent_password);
                        } else if (type == 101 || type == 104) {
                            pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_recent_password);
                        } else if (type == 102) {
                            if (accountsAdapter != null)
                                pmpUtility.getAllAccountList(groupId, resourceId,( accountsAdapter.getItemCount() -1), true, R.string.key_gr_recent_password);
                        }
                    } else if ("favorite_resources".equals(groupId)) {
                        if (type == 103) {
                            if (pmpUtility.isInsertNeededForAccounts(resourceId, groupId))
                                pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_favourite_password);
                        } else if (type == 101 || type == 104) {
                            pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_favourite_password);
                        } else if (type == 102) {
                            if (accountsAdapter != null)
                                pmpUtility.getAllAccountList(groupId, resourceId, accountsAdapter.getItemCount(), true, R.string.key_gr_favourite_password);
                        }
                    } else if ("windows_resources".equals(groupId)) {
                        if (type == 103) {
                            if (pmpUtility.isInsertNeededForAccounts(resourceId, groupId))
                                pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_win_password);
                        } else if (type == 101 || type == 104) {
                            pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_win_password);
                        } else if (type == 102) {
                            if (accountsAdapter != null)
                                pmpUtility.getAllAccountList(groupId, resourceId, accountsAdapter.getItemCount(), true, R.string.key_gr_win_password);
                        }
                    } else if ("ssh_resources".equals(groupId)) {
                        if (type == 103) {
                            if (pmpUtility.isInsertNeededForAccounts(resourceId, groupId))
                                pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_ssh_password);
                        } else if (type == 101 || type == 104) {
                            pmpUtility.getAllAccountList(groupId, resourceId, 0, false, R.string.key_gr_ssh_password);
                        } else if (type == 102) {
                            if (accountsAdapter != null)
                                pmpUtility.getAllAccountList(groupId, resourceId, accountsAdapter.getItemCount(), true, R.string.key_gr_ssh_password);
                        }
                    } else if(isAdvanceSearchAccounts){
                            // All three search values must be present, and the group id must be
                            // built from the first one.
                            if(params!=null && params.length==3 && ("search_results"+params[0]).equalsIgnoreCase(groupId)){
                                if (type == 103) {
                                    if(pmpUtility.isInsertNeededForAccounts(resourceId, groupId))
                                        pmpUtility.getAdvancedSearchAccountList(params[0],params[1], params[2], resourceId, 0, true);
                                } else if (type == 101 || type == 104) {
                                    pmpUtility.getAdvancedSearchAccountList(params[0],params[1], params[2], resourceId, 0, true);
                                } else if (type == 102) {
                                    if (accountsAdapter != null)
                                        pmpUtility.getAdvancedSearchAccountList(params[0], params[1], params[2], resourceId, accountsAdapter.getItemCount(), true);
                                }
                            }



                        } else if (resourceId != null && groupId != null) {
                        if (type == 103) {
                            if (pmpUtility.isInsertNeededForAccounts(resourceId, groupId))
                                pmpUtility.getGroupAccountList(resourceId, groupId, 0, true);
                        } else if (type == 101 || type == 104) {
                            pmpUtility.getGroupAccountList(resourceId, groupId, 0, true);
                        } else if (type == 102) {
                            if (accountsAdapter != null)
                                pmpUtility.getGroupAccountList(resourceId, groupId, accountsAdapter.getItemCount(), true);
                        }
                    }
                }
            } catch (ResponseFailureException e) {
                exceptionMessage = e.getMessage();
                statusCode = e.getStatusCode();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(getActivity()!=null) {
                setLoadMoreLoading(false);
                accountsSwipeLayout.setRefreshing(false);
                accountsSwipeLayout.setEnabled(true);
                // The full-page loading view fades out after the first-fill task or when no
                // adapter exists yet.
                if (type == 103 || accountsAdapter == null) {
                    doCrossFadeAnimation(accountsListView, loadingLayout);
                    loadingLayout.setVisibility(View.GONE);
                }
                if (exceptionMessage != null) {
                    handleException();
                    loadAllAccounts("");
                } else {
                    loadAllAccounts("");
                }
            }
        }

        private void checkForFooter(){
            View loadMoreLayout = loadMoreView.findViewById(R.id.loadMoreLayout);
            loadMoreLayout.setVisibility(View.VISIBLE);
            pullUpNeeded = false;
            loadMoreLayout.setClickable(false);

        }

        /**
         * Shows or hides the load more progress view.
         */
        private void setLoadMoreLoading(boolean isLoading) {
            View loadMoreLayout = loadMoreView.findViewById(R.id.loadMoreLayout);
            View loadMoreProgress = loadMoreView.findViewById(R.id.loadMoreProgress);
            if (isLoading) {
                loadMoreLayout.setVisibility(View.INVISIBLE);
            }
            loadMoreProgress.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Method used to show error alert to the user.
         */
        private void handleException() {
            if (getActivity() != null && !getActivity().isFinishing())
                pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), exceptionMessage, true, null);
        }
    }

}
