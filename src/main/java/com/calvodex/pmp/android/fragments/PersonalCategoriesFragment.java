/*
 * Shows the user's personal password categories in a cursor-backed RecyclerView, with search,
 * pull-to-refresh and load-more paging. PersonalCategoryTask fetches category data through
 * pmpUtility on a background thread. Its onPostExecute calls loadPersonalCategories, which
 * restarts loader 0. onCreateLoader then picks a loader from the shared loaderMode field, and
 * onLoadFinished installs or swaps the cursor and recomputes paging state in isPullUpRefreshNeed.
 * Search text, the running task and the isSwitching flag are kept in fields that the menu, loader
 * and task code all read. Tapping a row opens PersonalAccountsFragment for that category.
 */
package com.calvodex.pmp.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Home;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.PersonalCategoriesAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.ImageUtility;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.views.ActionBarRefreshLayout;
import com.zoho.authentication.util.AppAuthenticator;

import java.util.ArrayList;

/**
 * Acts as its own loader callbacks, search query listener and action-expand listener. Its Runnable
 * run method collapses the search item and is posted to the SearchView from addSearchViewListener.
 */
public class PersonalCategoriesFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, Runnable, android.support.v7.widget.SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {


    /**
     * Inflated once and kept for later onCreateView calls, so the list and its loaded data survive
     * when the fragment is shown again.
     */
    View parentView = null;
    RecyclerView personalPassCategListView = null;
    ActionBarRefreshLayout categorySwipeRefreshLayout;
    View loadMoreView = null;
    /**
     * Set by isPullUpRefreshNeed only when fewer rows are loaded than the server total. The scroll
     * listener reads it to decide whether reaching the bottom fetches another page.
     */
    boolean pullUpNeeded = false;
    PersonalCategoriesAdapter categoryAdapter = null;
    /**
     * Cleared in onPreExecute and filled from a ResponseFailureException in doInBackground. While
     * it is non-null, isPullUpRefreshNeed turns paging off.
     */
    String exceptionMessage = null;

    /**
     * Opened and closed inside searchCategories. onRemove also closes it if it is still held.
     */
    Cursor searchCursor = null;
    /**
     * Ids of categories whose names contain the search text. Cleared and rebuilt on every search.
     */
    ArrayList<String> searchList = new ArrayList<String>();
    RelativeLayout animLayout;

    /**
     * Read by onCreateLoader to choose between the search loader and the full category loader.
     * Changed by the query listeners, loadPersonalCategories, switchAppMode and searchCategories.
     */
    Constants.LoaderMode loaderMode = Constants.LoaderMode.FRESH;
    boolean isSearchPerformed = false;
    SearchView searchView = null;
    LoaderManager loaderManager = null;
    LinearLayoutManager mLayoutManager;
    Menu theMenu;
    ImageView clearImg;
    TextView emptyText;
    ImageView emptyView;
    boolean isBulkDownloaded = false;
    boolean isPaused = false;
    /**
     * Refreshed from pmpUtility on every onLoadFinished and compared with the loaded row count to
     * decide whether more pages exist.
     */
    int totalResourceCount = 0;
    View.OnClickListener snackInterface;
    View.OnClickListener snackInterfaceLoadMore;
    /**
     * Holds the trimmed query from typing, or the raw query on submit. A non-empty value makes
     * addSearchViewListener re-expand the search item and restore the text when the menu is
     * rebuilt.
     */
    String lastSearchedText = "";
    MenuItem menuItem = null;

    /**
     * The most recently started task. refreshAction and loadMoreData start a new one only when
     * this is null or not RUNNING, and onQueryTextChange ignores typing while it runs.
     */
    PersonalCategoryTask refreshTask;
    /**
     * Set after opening a category's accounts. On the next menu build it makes
     * addSearchViewListener follow Home.searchOpen instead of collapsing search. While it is set,
     * onQueryTextChange is ignored.
     */
    private boolean isSwitching = false;

    int totalItemCount;
    int visibleItemCount;

    HomeActivityCallback mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null, so no view is returned, when Encryptor has no secret key.
        View view = null;

        super.onCreateView(inflater, container, savedInstanceState);
        if (Encryptor.INSTANCE.secretKey != null) {
            if (parentView == null) {
                parentView = inflater
                        .inflate(
                                R.layout.layout_personal_categories, null);
                initFragment();
            } else {
                // A View can have only one parent, so the kept view is detached from its previous
                // container before being returned again.
                if (parentView.getParent() != null) {
                    ((ViewGroup) parentView.getParent())
                            .removeView(parentView);
                }
            }
            // The cast requires the host activity to be a SliderBaseActivity. The listener is set
            // on every call so setActionBarTitle reaches the current activity.
            setActionBarListener((SliderBaseActivity) getActivity());
            setActionBarTitle(true);
            view = parentView;
        }
        return view;
    }

    /**
     * Does nothing when no action bar listener is registered. Otherwise it pushes the fragment's
     * title and empty subtitle, passing isSucceeded through.
     */
    private void setActionBarTitle(boolean isSucceeded) {
        BaseFragment.ActionBarListener mListener = getActionBarListner();
        if (mListener != null) {
            mListener.setActionBarTitle(getTitle(), isSucceeded, true);
            mListener.setActionBarSubTitle(getSubTitle(), isSucceeded, true);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement HomeActivityCallback. Any other context fails attachment
            // with a ClassCastException naming that context.
            mCallback = (HomeActivityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSecretSelectedListener");
        }
    }

    /**
     * Runs once per inflated parentView. It wires the list, pull and scroll listeners, the empty
     * state and the snackbar retry actions, then starts data loading through initData.
     */
    private void initFragment() {
        categorySwipeRefreshLayout = parentView
                .findViewById(R.id.personal_cat_swipelayout);
        pmpUtility.setColorSchemeForSwipeRefreshList(categorySwipeRefreshLayout);
        personalPassCategListView = categorySwipeRefreshLayout
                .findViewById(R.id.personalCatListview);

        personalPassCategListView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        personalPassCategListView.setLayoutManager(mLayoutManager);
        personalPassCategListView.setItemAnimator(new DefaultItemAnimator());

        // The pull-up hook is always declined. Pull-down returns true only when rows are laid out
        // and the first visible one is not the top row: a first visible position of 3 gives true,
        // while 0 or -1 gives false.
        categorySwipeRefreshLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
            @Override
            public boolean onPullUpAction() {
                return false;
            }

            @Override
            public boolean onPullDownAction() {
                return (mLayoutManager.findFirstVisibleItemPosition() != -1 && mLayoutManager.findFirstVisibleItemPosition() != 0);
            }
        });

        personalPassCategListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts are recomputed on every scroll event and kept in fields.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // Detects the end of the list: a first visible position of 12 with 8 children
                // shown and 20 items gives 12 + 8 == 20. Reaching the end does nothing unless
                // pullUpNeeded is set.
                if (firstVisibleItemPosition + visibleItemCount == totalItemCount) {
                    if (pullUpNeeded) {
                        if (pmpUtility.checkAppModeAndNetworkStatus()) {
                            loadMoreData();
                        } else {
                            // Without online mode and network the next page cannot be fetched, so
                            // the user gets the offline message and the list is reloaded from
                            // local data instead.
                            pmpUtility.showOperationNAInOfflineMsg();
                            loadPersonalCategories("");
                        }
                    }
                }
            }
        });

        personalPassCategListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation));

        // Inflated without a parent. Its loadMoreLayout and loadMoreProgress children are toggled
        // by setLoadMoreLoading and onLoadFinished.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        emptyView = parentView.findViewById(R.id.emptyImage);
        emptyText = parentView.findViewById(R.id.emptyMessage);
        emptyText.setText(getResources().getString(R.string.no_categories_found));
        // Cached here because loadPersonalCategories restarts loader 0 through this manager.
        loaderManager = getLoaderManager();

        enablePullToRefresh();
        initData();

        // Retry action passed to the no-network snackbar in refreshAction; snackInterfaceLoadMore
        // plays the same role for loadMoreData.
        snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAction();
            }
        };

        snackInterfaceLoadMore = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        };

    }

    /**
     * When online with network, restarts the loader at once so cached rows show immediately. After
     * 300 ms it either runs task 103, which shows the full-page loading view, when categories
     * still need inserting. Otherwise it loads image URLs and runs task 104 with the swipe spinner
     * when online, or reloads from local data in the mode chosen by getLoaderMode when not. Also
     * called from onResume when the intent asks for a refresh.
     */
    private void initData() {
        if (pmpUtility.checkAppModeAndNetworkStatus() && isAdded()) {
            loadPersonalCategories("");
        }

        // A Handler built this way binds to the calling thread's Looper, so the delayed runnable
        // runs on the UI thread, like the fragment lifecycle calls.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(pmpUtility.isInsertNeededForCategories()) {
                    refreshTask = new PersonalCategoryTask(103);
                    pmpUtility.executeAsyncTask(refreshTask);
                } else {
                    ImageUtility.INSTANCE.loadCategoryImageUrls();
                    if (pmpUtility.checkAppModeAndNetworkStatus()) {
                        refreshTask = new PersonalCategoryTask(104);
                        pmpUtility.executeAsyncTask(refreshTask);
                    } else {
                        // The delayed runnable can fire after the fragment is detached, so the
                        // local reload runs only while it is added.
                        if (isAdded()) {
                            setLoaderMode(getLoaderMode());
                            loadPersonalCategories("");
                        }
                    }
                }
            }
        }, 300);
    }

    private void enablePullToRefresh() {
        if (categorySwipeRefreshLayout != null) {
            categorySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    refreshAction();
                }
            });
        }
    }

    /**
     * Shared by the pull-to-refresh gesture and the snackbar retry action. Online, it starts task
     * 101 unless a task is already running. Otherwise it clears the spinner and shows either the
     * no-network snackbar or the offline message.
     */
    private void refreshAction() {
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            if (refreshTask == null
                    || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
                categorySwipeRefreshLayout.setRefreshing(true);
                refreshTask = new PersonalCategoryTask(101);
                pmpUtility.executeAsyncTask(refreshTask);
            }

        } else {
            // Separates online mode without a connection, which offers a retry, from the offline
            // app modes, where refresh is not available at all.
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
                    && !pmpUtility.checkNetworkConnection()) {
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
                categorySwipeRefreshLayout.setRefreshing(false);
            } else {
                categorySwipeRefreshLayout.setRefreshing(false);
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the load-more footer id is handled. Clicks from any other view are ignored.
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
        // Nulled after closing so a second onRemove does not touch a closed cursor.
        if (searchCursor != null) {
            searchCursor.close();
            searchCursor = null;
        }
    }

    /**
     * Builds a new adapter over the given cursor and passes it this fragment. Only onLoadFinished
     * calls it, and only while no adapter exists yet.
     */
    private void setAdapter(Cursor result) {
        categoryAdapter = new PersonalCategoriesAdapter(getActivity(), result, this);
        personalPassCategListView.setAdapter(categoryAdapter);
    }

    /**
     * If the refresh spinner is showing, it is stopped first and the accounts screen opens 150 ms
     * later. The position is copied into a final local for the delayed runnable. moveToPosition
     * returns false for an out-of-range position, and then nothing opens.
     */
    public void onItemClicked(int pos) {
        Handler handler = new Handler();
        if (categorySwipeRefreshLayout.isRefreshing()) {
            categorySwipeRefreshLayout.setRefreshing(false);
            final int position = pos;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Cursor cursor = categoryAdapter.getCursor();
                    if (cursor.moveToPosition(position))
                        showAccounts(cursor);
                }
            }, 150);
        } else {
            Cursor cursor = categoryAdapter.getCursor();
            if (cursor.moveToPosition(pos)) {
                showAccounts(cursor);
            }
        }
    }

    /**
     * Reads the id and name columns at the cursor's current row and passes them to
     * PersonalAccountsFragment as category_id and category_name. It then marks isSwitching so
     * search state is restored from Home when the menu is rebuilt. A null or closed cursor is
     * ignored.
     */
    private void showAccounts(Cursor cursor) {
        if (cursor == null || cursor.isClosed())
            return;

        String categoryId = cursor.getString(cursor
                        .getColumnIndex("pct_category_id")),
                categoryName = cursor.getString(cursor
                        .getColumnIndex("pct_category_name"));

        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        args.putString("category_name", categoryName);

        PersonalAccountsFragment secretsFragment = new PersonalAccountsFragment();
        secretsFragment.setArguments(args);
        secretsFragment.setActionBarListener(getActionBarListner());

        switchContentFragment(secretsFragment);
        isSwitching = true;
    }

    /**
     * Decides whether more pages can be loaded and updates the adapter's load-more state. Search
     * and offline modes, an empty result or a pending error all end paging. Online with total 50:
     * 25 rows turns paging on with progress shown, and 50 rows marks the list complete. A count
     * above the total leaves pullUpNeeded false without updating the adapter.
     */
    private void isPullUpRefreshNeed(int newCount) {
        if (newCount == 0
                || loaderMode == Constants.LoaderMode.SEARCH_MODE
                || loaderMode == Constants.LoaderMode.OFFLINE_SEARCH
                || loaderMode == Constants.LoaderMode.OFFLINE) {
            pullUpNeeded = false;
            if (categoryAdapter != null) {
                categoryAdapter.setLoadMoreProgress(false);
                categoryAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
            }
        } else {
            if (exceptionMessage != null) {
                pullUpNeeded = false;
                if (categoryAdapter != null) {
                    categoryAdapter.setLoadMoreProgress(false);
                    categoryAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
                }
            } else {

                if (newCount > 0) {
                    pullUpNeeded = false;
                    if (newCount < totalResourceCount) {
                        pullUpNeeded = true;
                        if (categoryAdapter != null) {
                            categoryAdapter.setLoadMoreProgress(true);
                            categoryAdapter.setLoadMoreCount(false, newCount, totalResourceCount, false);
                        }
                    } else if (newCount == totalResourceCount) {
                        pullUpNeeded = false;
                        if (categoryAdapter != null) {
                            categoryAdapter.setLoadMoreProgress(false);
                            categoryAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
                        }
                    }
                }
            }
        }
        // Refreshes the item at the position just past the last cursor row so its load-more state
        // is redrawn.
        if (categoryAdapter != null)
            categoryAdapter.notifyItemChanged(categoryAdapter.getCursor().getCount());
    }

    /**
     * Swaps between the list and the empty view based on the adapter's item count. It does nothing
     * while no adapter exists.
     */
    private void setEmptyView() {
        if (parentView != null) {
            if (categoryAdapter != null && categoryAdapter.getItemCount() == 0) {
                personalPassCategListView.setVisibility(View.GONE);
                parentView.findViewById(R.id.emptyView).setVisibility(
                        View.VISIBLE);
            } else if (categoryAdapter != null && categoryAdapter.getItemCount() > 0) {
                personalPassCategListView.setVisibility(View.VISIBLE);
                parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public String getTitle() {
        return (getString(R.string.personal_categories));
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.personal_category_menu, menu);

        theMenu = menu;

        // The lock action is only offered when a local personal passphrase is stored, since
        // locking clears it.
        if (TextUtils.isEmpty(pmpUtility.getLocalPersonalPassphrase()))
            menu.findItem(R.id.lock_personal_secrets).setVisible(false);

        MenuItem menuitem = menu.findItem(R.id.menu_search);
        addSearchViewListener(menuitem);
    }

    /**
     * optionsMenu comes from BaseFragment. Nothing happens until a menu has been created.
     */
    @Override
    public void invalidateMenu() {
        if (optionsMenu != null) {
            super.invalidateMenu();
            invalidateMenu(optionsMenu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        invalidateMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    private void invalidateMenu(Menu menu) {
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
    }

    /**
     * Restores search state whenever the menu is rebuilt. With saved text, it expands search and
     * puts the query back without submitting it, then collapses again if the navigation drawer is
     * open. After returning from a category, it expands only if Home reports search open. In every
     * other case it posts a collapse through run().
     */
    private void addSearchViewListener(MenuItem searchMenuItem) {
        if (searchMenuItem != null) {
            menuItem = searchMenuItem;
            searchView = (android.support.v7.widget.SearchView) searchMenuItem.getActionView();
            searchView.setQueryHint(getString(R.string.search_category));
            searchMenuItem.setOnActionExpandListener(this);

            if (lastSearchedText != null && lastSearchedText.length() > 0) {
                String tem = lastSearchedText;
                isSwitching = false;
                searchMenuItem.expandActionView();

                searchView.setQuery(tem, false);
                
                SliderBaseActivity baseActivity = (SliderBaseActivity) getActivity();
                boolean isOpen = baseActivity.drawerLayout.isDrawerOpen(GravityCompat.START);
                if(isOpen)
                    searchView.post(this);
                
            } else {
                if (isSwitching) {


                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Home home = ((Home) getActivity());
                        if (home.searchOpen)
                            searchMenuItem.expandActionView();
                    }
                    isSwitching = false;
                } else {
                    searchView.post(this);
                }
            }

            searchView.setOnQueryTextListener(this);
        }

    }

    /**
     * The id and arguments are ignored. Both search modes go through searchCategories, and FRESH
     * and OFFLINE use the full category loader, choosing the "on_line" or "off_line" source from
     * the app mode.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int paramInt, Bundle paramBundle) {
        Loader<Cursor> currentLoader;
        switch (loaderMode) {
            case SEARCH_MODE:
                currentLoader = searchCategories();
                break;

            case OFFLINE_SEARCH:
                currentLoader = searchCategories();
                break;

            default:
                String mode = pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE ? "on_line" : "off_line";
                currentLoader = pmpUtility.getPersonalCategoryLoader(mode);
                break;
        }
        return currentLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursor, Cursor result) {
        // The footer's tap area is made visible again after any earlier setLoadMoreLoading(true)
        // hid it.
        View loadMoreLayout = loadMoreView
                .findViewById(R.id.loadMoreLayout);
        loadMoreLayout.setVisibility(View.VISIBLE);

        // Read before isPullUpRefreshNeed, which compares the new row count against it.
        totalResourceCount = pmpUtility.getPersonalCategoriesCount();

        // The first result creates the adapter and replays the layout animation; later results
        // swap the cursor into the existing adapter. On the first load the empty view is only
        // evaluated when offline or without network.
        if (categoryAdapter == null) {
            setAdapter(result);
            isPullUpRefreshNeed(result.getCount());
            if (!pmpUtility.checkAppModeAndNetworkStatus())
                setEmptyView();
            personalPassCategListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation));
            if (menuItem != null) {
                menuItem.setEnabled(true);
            }
        } else {
            categoryAdapter.swapCursor(result);
            isPullUpRefreshNeed(result.getCount());
            setEmptyView();
            if (menuItem != null)
                menuItem.setEnabled(true);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor the loader is about to release from the adapter.
        categoryAdapter.swapCursor(null);
    }

    /**
     * Filters categories locally. It reads every category through a separate cursor and does a
     * case-insensitive substring match on the name using default-locale lowercasing. It then
     * builds a loader over the matching ids, so "ban" would match both "Banking" and "Urban". An
     * empty query resets the mode to FRESH and returns the full loader. Swipe refresh stays off
     * while search text is present.
     */
    private Loader<Cursor> searchCategories() {
        Loader<Cursor> currentLoader = null;
        String mode = pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE ? "on_line" : "off_line";
        searchCursor = pmpUtility.getPersonalCategoryCursor(mode);
        String searchString = lastSearchedText;
        if (searchString.length() > 0)
            categorySwipeRefreshLayout.setEnabled(false);
        else
            categorySwipeRefreshLayout.setEnabled(true);

        searchList.clear();
        if (searchString.length() != 0 && searchCursor != null && !searchCursor.isClosed()) {
            try {
                searchCursor.moveToFirst();
                for (int i = 0; i < searchCursor.getCount(); i++) {
                    searchCursor.moveToPosition(i);
                    String categoryName = searchCursor.getString(searchCursor.getColumnIndex("pct_category_name")).toLowerCase();
                    if (categoryName.contains(searchString.toLowerCase())) {
                        searchList.add(searchCursor.getString(searchCursor
                                .getColumnIndex("pct_category_id")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                searchCursor.close();
            }
            currentLoader = pmpUtility.searchCategoryLoader(searchList,mode);
        } else {
            if (searchCursor != null)
                searchCursor.close();
            setLoaderMode(Constants.LoaderMode.FRESH);
            currentLoader = pmpUtility.getPersonalCategoryLoader(mode);
        }

        return currentLoader;
    }

    /**
     * Reloads data when the launching intent carries is_refresh_needed, and restarts the loader
     * after a pause so changes made elsewhere are shown. On the first resume that finds personal
     * secrets unused, it stores the flag and may prompt to set up secondary login.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if(activity != null) {

            Intent intent = activity.getIntent();
            if (intent.getBooleanExtra("is_refresh_needed", false)) {
                initData();
            }
            if (isPaused) {
                getLoaderManager()
                        .restartLoader(0, null, this);

            }
            isPaused = false;

            boolean isSwiftLoginSettingMessageNeedToDisplay = false;

            if (!pmpUtility.isPersonalSecretsUsedBefore()) {
                isSwiftLoginSettingMessageNeedToDisplay = true;
            }


            // The flag is stored before the other conditions are tested. The prompt is tied to
            // that first resume and needs three things: a required passphrase, a passphrase set
            // for this session, and no secondary mode chosen for keyForPMPPersonal.
            if (isSwiftLoginSettingMessageNeedToDisplay) {

                //updating preference whenever user accesses personal secrets
                pmpUtility.setPersonalSecretsUsedBefore(true);

                if (!pmpUtility.isPersonalPassphraseNotNeeded()
                        && pmpUtility.isPersonalPassCurrentSessionSet
                        && AppAuthenticator.dINSTANCE.getCurrentAuthModePreference("keyForPMPPersonal") == AppAuthenticator.AuthenticationMode.NO_SECONDARY_AURTH_MODE_SELECTED) {
                    showSetupSwiftLoginPrompt();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read and cleared by onResume to decide whether the loader must be restarted.
        isPaused = true;
    }

    /**
     * Starts task 102 when online with network and no task is running. That task fetches from
     * offset categoryAdapter.getItemCount() - 1, so 26 items gives offset 25. Otherwise it shows
     * the no-network snackbar with a load-more retry or the offline message.
     */
    private void loadMoreData() {
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
                refreshTask = new PersonalCategoryTask(102);
                pmpUtility.executeAsyncTask(refreshTask);
            }
        } else {
            if (!pmpUtility.checkAppModeAndNetworkStatus()) {
                if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
                        && !pmpUtility.checkNetworkConnection()) {
                    pmpUtility.showNoNetworkMessage(parentView, snackInterfaceLoadMore);
                } else {
                    pmpUtility.showOperationNAInOfflineMsg();
                }
            }
        }
    }

    // Switch App Mode
    @Override
    public void switchAppMode() {
        super.switchAppMode();
        if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
            setLoaderMode(Constants.LoaderMode.FRESH);
            refreshTask = new PersonalCategoryTask(103);
            pmpUtility.executeAsyncTask(refreshTask);
        } else {
            setLoaderMode(Constants.LoaderMode.OFFLINE);
            loadPersonalCategories("");
        }
    }

    /**
     * Maps the three offline application modes to OFFLINE and every other mode to FRESH.
     */
    private Constants.LoaderMode getLoaderMode() {
        return pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_LOGIN
                || pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_MODE
                || pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_NETWORK_MODE ? Constants.LoaderMode.OFFLINE
                : Constants.LoaderMode.FRESH;
    }

    private void setLoaderMode(Constants.LoaderMode mode) {
        loaderMode = mode;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (categoryAdapter != null) {
            // Clearing the query fires onQueryTextChange with an empty string, unless a task is
            // running or isSwitching is set. Through searchCategories, that returns the list to
            // the full FRESH loader.
            if (isSearchPerformed) {
                String searchQuery = searchView.getQuery().toString();
                searchView.setQuery("", false);
                isSearchPerformed = !isSearchPerformed;
            }
        }

        // Tells the host that search closed, passing zeros for the scroll values and no filter.
        mCallback.onSearchOpen(false, optionsMenu, 0, 0,null);

        return true;
    }

    /**
     * Outside online mode, this picks OFFLINE_SEARCH or OFFLINE from the filter. Online, it keeps
     * the mode the caller set, such as SEARCH_MODE from the query listeners. Restarting loader 0
     * always sends the next load through onCreateLoader with the current mode.
     */
    private void loadPersonalCategories(String currentFilter) {
        if (pmpUtility.getAppMode() != Constants.ApplicationMode.ONLINE_MODE) {
            if (currentFilter.length() > 0) {
                categorySwipeRefreshLayout.setEnabled(false);
                setLoaderMode(Constants.LoaderMode.OFFLINE_SEARCH);
            } else {
                setLoaderMode(Constants.LoaderMode.OFFLINE);
                categorySwipeRefreshLayout.setEnabled(true);
            }
        } else {
            categorySwipeRefreshLayout.setEnabled(true);
        }
        loaderManager.restartLoader(0, null, this);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        mCallback.onSearchOpen(true, optionsMenu, 0, 0, null);
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Typing is ignored while the refresh task runs or right after switching to a category, so
        // neither can replace the list mid-update.
        if (!isTaskRunning(refreshTask) && !isSwitching) {
            lastSearchedText = newText.trim();
            setLoaderMode(Constants.LoaderMode.SEARCH_MODE);
            isSearchPerformed = true;
            loadPersonalCategories(lastSearchedText);
        }
        return true;
    }

    /**
     * Unlike typing, submit stores the query untrimmed and always reloads. It then hides the
     * keyboard and clears focus.
     */
    @Override
    public boolean onQueryTextSubmit(final String query) {
        setLoaderMode(Constants.LoaderMode.SEARCH_MODE);
        lastSearchedText = query;
        isSearchPerformed = true;
        loadPersonalCategories(query);
        hideSoftInput(searchView);
        searchView.clearFocus();
        return true;
    }

    @Override
    public void run() {
        // Posted to the SearchView from addSearchViewListener so the collapse happens after the
        // menu is laid out.
        if (menuItem != null) {
            menuItem.collapseActionView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Locking clears the stored local passphrase, returns to PasswordListFragment and
            // confirms with a toast.
            case R.id.lock_personal_secrets:
                PMPUtility.INSTANCE.setLocalPersonalPassphrase("");
                Activity activity = getActivity();
                showFavoriteFragment();
                Toast.makeText(activity, activity.getResources().getString(R.string.personal_secrets_locked), Toast.LENGTH_SHORT).show();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void showFavoriteFragment() {
        SliderBaseActivity baseActivity = (SliderBaseActivity) getActivity();
        baseActivity.switchContent(new PasswordListFragment());
    }

    /**
     * Builds a two-button dialog from a custom layout. The dialog reference is final so both click
     * listeners can dismiss it. OK opens the host's secondary-login setup for keyForPMPPersonal
     * with the current local passphrase.
     */
    private void showSetupSwiftLoginPrompt() {

        AlertDialog.Builder alertDialogBuilder = pmpAlert.getAlertDialogBuilder(getActivity());
        View customDialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_latest, null);

        TextView titleView = customDialogLayout.findViewById(R.id.settings_title);
        titleView.setText(getString(R.string.message));

        TextView msg = customDialogLayout.findViewById(R.id.settings_subtitle);
        msg.setText(getString(R.string.message_prompting_user_to_setup_swift_login_for_personal_secret));

        TextView cancel = customDialogLayout.findViewById(R.id.cancelButton);
        cancel.setText(R.string.cancel);
        TextView done = customDialogLayout.findViewById(R.id.doneButton);
        done.setText(R.string.ok);

        final AlertDialog savePasswordDialog;
        alertDialogBuilder.setView(customDialogLayout);
        cancel.setText(R.string.cancel_button);
        savePasswordDialog = alertDialogBuilder.create();

        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                savePasswordDialog.dismiss();
                // go to swift login setting screen
                ((SliderBaseActivity) getActivity()).showZPassNewDialog("keyForPMPPersonal", pmpUtility.getLocalPersonalPassphrase(), getResources().getString(R.string.secondary_login_title_for_personal_passphrase), getResources().getString(R.string.secondary_login_description_for_personal_passphrase), R.id.zpass_setting_for_personal_password);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePasswordDialog.dismiss();
            }
        });

        savePasswordDialog.show();
    }

    /**
     * Implemented by the host activity, which onAttach enforces. It receives true when search
     * expands and false when it collapses.
     */
    public interface HomeActivityCallback {
        void onSearchOpen(boolean searchOpen, Menu menu, int firstVisibleItem, int visibleItemCount, String currentFilter);
    }

    /**
     * Fetch codes used in this file: 101 pull-to-refresh, 102 next page, 103 first-time insert
     * behind the full-page loading view, 104 background refresh with the swipe spinner.
     * loadingLayout is looked up at construction, so a task can only be created after parentView
     * is inflated.
     */
    class PersonalCategoryTask extends AsyncTask<Void, Void, Void> {
        int type = 0;
        int statusCode = 0;
        View loadingLayout = parentView.findViewById(R.id.pageLoadingView);

        PersonalCategoryTask(int type) {
            super();
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run starts with a clear error so a stale message does not disable paging or
            // show a dialog again.
            exceptionMessage = null;
            if (type == 103) {

                loadingLayout.setVisibility(View.VISIBLE);
            } else if (type == 104) {

                categorySwipeRefreshLayout.setRefreshing(true);
            } else if (type == 102) {
                setLoadMoreLoading(true);
            }
            // Swipe refresh is disabled for any running task and re-enabled in onPostExecute.
            categorySwipeRefreshLayout.setEnabled(false);
            invalidateMenu();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Nothing is fetched when not online with network; onPostExecute still reloads
                // from local data.
                if (pmpUtility.checkAppModeAndNetworkStatus()) {

                    if (type == 103) {
                        // Re-checked on the background thread, so task 103 fetches only when an
                        // insert is still needed at run time.
                        if(pmpUtility.isInsertNeededForCategories()) {
                            pmpUtility.getPersonalCategories(0, 101);
                        }
                    } else if (type == 101 || type == 104) {
                        pmpUtility.getPersonalCategories(0, 101);
                    } else if (categoryAdapter != null) {
                        // The next page starts at the adapter's item count minus one. No request
                        // is made for a 102 task while no adapter exists.
                        pmpUtility.getPersonalCategories(categoryAdapter.getItemCount() - 1, 102);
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
            // Skipped when the fragment has no activity, since every step below touches views or
            // resources.
            if (getActivity() != null) {
                categorySwipeRefreshLayout.setRefreshing(false);
                categorySwipeRefreshLayout.setEnabled(true);
                setLoadMoreLoading(false);
                ImageUtility.INSTANCE.loadCategoryImageUrls();
                // The full-page loading view is cross-faded out for task 103 or when the first
                // adapter has not been created yet.
                if (type == 103 || categoryAdapter == null) {
                    doCrossFadeAnimation(personalPassCategListView, loadingLayout);
                    loadingLayout.setVisibility(View.GONE);
                }
                // Both outcomes reload the list from local data; an error is reported first.
                if (exceptionMessage != null) {
                    handleException();
                    loadPersonalCategories("");
                } else
                    loadPersonalCategories("");

            }
        }

        /**
         * true hides the footer's tap area and shows its progress. false hides only the progress,
         * and onLoadFinished makes the tap area visible again.
         */
        private void setLoadMoreLoading(boolean isLoadMoreNeeded) {
            View loadMoreLayout = loadMoreView
                    .findViewById(R.id.loadMoreLayout);
            View loadMoreProgress = loadMoreView
                    .findViewById(R.id.loadMoreProgress);
            if (isLoadMoreNeeded)
                loadMoreLayout.setVisibility(View.INVISIBLE);
            loadMoreProgress
                    .setVisibility(isLoadMoreNeeded ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Shows the captured response message in an error dialog, but only while an activity is
         * attached.
         */
        private void handleException() {
            if (getActivity() != null) {
                pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), exceptionMessage, true, null);
            }
        }
    }
}
