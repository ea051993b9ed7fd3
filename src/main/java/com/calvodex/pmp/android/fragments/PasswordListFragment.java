/*
 * Lists the password resources of the selected organization and resource type in a RecyclerView
 * fed by a cursor loader over locally stored data. A PasswordTask runs in the background to fetch
 * from the server, either a full reload, a refresh or the next page, and every finished task ends
 * by restarting loader 0. The loaderMode field is set before each restart and decides which loader
 * onCreateLoader builds: the full list, a first-time load, an offline load or a name-filtered
 * search. Swipe refresh, end-of-list scrolling, the search view, download broadcasts, organization
 * changes and app-mode switches all lead into initData, loadMoreData or loadPasswordResources, and
 * tapping a row opens AccountsFragment.
 */
package com.calvodex.pmp.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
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
import android.widget.ProgressBar;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Home;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.RecyclerViewCustomAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.ImageUtility;
import com.calvodex.pmp.android.util.ResponseFailureException;
import com.calvodex.pmp.android.views.ActionBarRefreshLayout;

import java.util.ArrayList;

public class PasswordListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, Runnable, SearchView.OnQueryTextListener,
		MenuItem.OnActionExpandListener {


	/**
	 * parentView is inflated once and kept across onCreateView calls, so the list, adapter and
	 * listeners survive view recreation.
	 */
	View parentView = null, loadMoreView, emptyView;

	ActionBarRefreshLayout passwordSwipeLayout = null;

	RecyclerView passwordListView = null;
	LinearLayoutManager mLayoutManager;
	RecyclerViewCustomAdapter resourceAdapter = null;
	/**
	 * True only when the loaded row count is below the stored total. The scroll listener then
	 * fetches the next page when the last row comes into view.
	 */
	boolean pullUpNeeded = false;
	ArrayList<String> searchList = new ArrayList<String>();
	String exceptionMessage = null;

	/**
	 * Read by onCreateLoader on each loader restart. Callers must set it before calling
	 * restartLoader.
	 */
	Constants.LoaderMode loaderMode = Constants.LoaderMode.FRESH;

	/**
	 * Set in onPause so that onResume restarts the loader and picks up changes made while the
	 * fragment was not visible.
	 */
	boolean isPaused = false;
	PasswordTask refreshTask;
	/**
	 * Raw cursor that searchResources scans for name matches. It is closed after each scan and
	 * again in onRemove.
	 */
	Cursor searchCursor = null;
	/**
	 * True when the last-bulk-download cursor for this org and type has at least one row. It is
	 * passed to invalidateMenu to choose the download menu state.
	 */
	boolean isBulkDownloaded = false;
	Menu optionsMenu;
	ProgressBar progressBar;

	/**
	 * totalResourceCount is reread from local storage in onLoadFinished before isPullUpRefreshNeed
	 * compares the loaded count against it.
	 */
	int totalResourceCount = 0, totalItemCount, visibleItemCount;
	/**
	 * Trimmed text of the current search. A non-empty value makes searchResources filter and makes
	 * addSearchViewListener restore the search when the menu is rebuilt.
	 */
	String lastSearchedText = "";
	MenuItem menuItem = null;
	boolean isSearchPerformed = false;
	SearchView searchView = null;

	Constants.ResourceType resourceType = Constants.ResourceType.ALL_RESOURCES;

	HomeActivityCallback mCallback;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		super.onCreateView(inflater, container, savedInstanceState);
		// Without a secret key no view is built and null is returned.
		if (Encryptor.INSTANCE.secretKey != null) {
			if (parentView == null) {

				parentView = inflater.inflate(R.layout.layout_all_passwords, null);
				initFragment();

			} else {
				// An Android view can have only one parent, so the kept view is detached from its
				// old container before it is returned again.
				if (parentView.getParent() != null) {
					((ViewGroup) parentView.getParent()).removeView(parentView);
				}
			}
			parentView.clearFocus();
			passwordListView.requestFocus();
			setActionBarListener((SliderBaseActivity) getActivity());
			setActionBarTitle(true);
			view = parentView;
		}
		return view;
	}

	private void setActionBarTitle(boolean showDrawerIcon) {
		ActionBarListener actionBarListener = getActionBarListner();
		if (actionBarListener != null) {
			actionBarListener.setActionBarTitle(getTitle(), showDrawerIcon, true);
			actionBarListener.setActionBarSubTitle(getSubTitle(), showDrawerIcon, true);
		}
	}

	private void initFragment() {

		passwordSwipeLayout = (ActionBarRefreshLayout) parentView.findViewById(R.id.pass_swipelayout);
		passwordListView = (RecyclerView) passwordSwipeLayout.findViewById(R.id.passwordListview);
		progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar);

		passwordListView.setHasFixedSize(true);

		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		passwordListView.setLayoutManager(mLayoutManager);
		passwordListView.setItemAnimator(new DefaultItemAnimator());

		passwordSwipeLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
			@Override
			public boolean onPullUpAction() {
				return false;
			}

			@Override
			public boolean onPullDownAction() {
				// Returns true only when the list has rows and its first visible row is not
				// position 0, that is, when it is scrolled away from the top.
				return mLayoutManager.findFirstVisibleItemPosition() != -1
						&& mLayoutManager.findFirstVisibleItemPosition() != 0;
			}
		});

		passwordListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				visibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();

				// One past the last visible position. For example, first visible 40 with 10
				// attached children gives 50, which equals a 50-item list and starts paging.
				int lastInScreen = mLayoutManager.findFirstVisibleItemPosition() + visibleItemCount;

				if ((lastInScreen == totalItemCount) && (pullUpNeeded)) {
					if(pmpUtility.checkAppModeAndNetworkStatus()){
						loadMoreData();
					}else{
						pmpUtility.showOperationNAInOfflineMsg();
						// When paging is impossible offline, the local data is reloaded instead.
						loadPasswordResources("");
					}
				}
			}
		});

		pmpUtility.setColorSchemeForSwipeRefreshList(passwordSwipeLayout);

		passwordListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation));

		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);

		emptyView = (View) parentView.findViewById(R.id.emptyView);


		// These must run after the views above are bound, because initData can start a
		// PasswordTask, and that task looks up views of parentView when it is created.
		enablePullToRefresh();
		isCachedGroup();
		initData();

	}

	private void initData() {

		// Online with network, local rows are shown at once in FIRST_TIME mode while the delayed
		// check below decides on a server fetch.
		if (pmpUtility.checkAppModeAndNetworkStatus() && isAdded()) {
			setLoaderMode(Constants.LoaderMode.FIRST_TIME);
			loadPasswordResources("");


		}
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// After 300 ms: if local data still needs inserting, task 103 fetches resource
				// types and passwords behind the full loading layout. Otherwise image URLs are
				// loaded, and the list is refreshed through task 104 when online, or reloaded from
				// local data in the mode getLoaderMode picks.
				if (pmpUtility.isInsertNeededForResources(mspUtil.getSelectedOrgId(), resourceType.getIdentifier())) {
					refreshTask = new PasswordTask(103);
					pmpUtility.executeAsyncTask(refreshTask);
				} else {
					ImageUtility.INSTANCE.loadImageUrls();
					if (pmpUtility.checkAppModeAndNetworkStatus()) {
						refreshTask = new PasswordTask(104);
						pmpUtility.executeAsyncTask(refreshTask);
					} else if (isAdded()) {
						setLoaderMode(getLoaderMode());
						loadPasswordResources("");
					}

				}
			}
		}, 300);

	}

	private void enablePullToRefresh() {
		if (passwordSwipeLayout != null) {
			passwordSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {

					// Offline in online mode shows a no-network message with a retry action. Any
					// other offline state shows the offline message. In both cases the spinner is
					// stopped.
					if (!pmpUtility.checkAppModeAndNetworkStatus()) {
						if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
							pmpUtility.showNoNetworkMessage(parentView, snackInterface);
							passwordSwipeLayout.setRefreshing(false);
						} else {
							passwordSwipeLayout.setRefreshing(false);
							pmpUtility.showOperationNAInOfflineMsg();
						}
					} else if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
						passwordSwipeLayout.setRefreshing(true);
						refreshTask = new PasswordTask(101);
						pmpUtility.executeAsyncTask(refreshTask);
					}
				}

				// Retry action for the no-network message; it reruns the same refresh checks.
				View.OnClickListener snackInterface = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onRefresh();
					}
				};
			});
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.loadMoreLayout: {
				loadMoreData();

			}
			break;
		}

	}


	@Override
	public void onRemove() {
		// Releases the search cursor when the fragment is removed.
		if (searchCursor != null) {
			searchCursor.close();
			searchCursor = null;
		}

	}

	/*
    this method is used to set adapter to Listview
     */
	private void setAdapter(Cursor result) {

		// The existing adapter takes the new cursor only if it has items. Otherwise a new adapter
		// is created and attached.
		if (resourceAdapter != null && (resourceAdapter == null || resourceAdapter.getItemCount() != 0)) {
			resourceAdapter.swapCursor(result);
		} else {
			resourceAdapter = new RecyclerViewCustomAdapter(getActivity(), result, this);
			passwordListView.setAdapter(resourceAdapter);
		}
	}

	/*
    this method is used to navigate to accounts list screen
     */
	private void showAccounts(Cursor cursor) {
		// Reads the IDs, name and type from the row the cursor is already positioned on and passes
		// them to AccountsFragment as arguments.
		if (cursor != null && !cursor.isClosed()) {
			String resource_id = cursor.getString(cursor.getColumnIndex("rmt_resource_id"));
			String group_id = cursor.getString(cursor.getColumnIndex("rmt_group_id"));
			String resource_name = cursor.getString(cursor.getColumnIndex("rt_resource_name"));
			String resource_type = cursor.getString(cursor.getColumnIndex("rt_resource_type"));

			Bundle args = new Bundle();
			args.putString("resource_id", resource_id);
			args.putString("group_id", group_id);
			args.putString("resource_type", resource_type);
			args.putString("resource_name", resource_name);

			AccountsFragment fragment = new AccountsFragment();
			fragment.setArguments(args);
			fragment.setActionBarListener(getActionBarListner());
			switchContentFragment(fragment);
			// Marks a switch to the accounts screen. addSearchViewListener uses this flag to
			// reopen the search view on return, and onQueryTextChange ignores text changes while
			// it is set.
			isSwitching = true;
		}

	}


	/*
    this method is used to set boolean value to indicate:
     whether pull up refresh is needed or not
     */
	private void isPullUpRefreshNeed(int newCount) {
		// Paging is off for an empty result, for both search modes and for offline mode. The
		// adapter is told the list is complete.
		if (newCount == 0 || loaderMode == Constants.LoaderMode.SEARCH_MODE || loaderMode == Constants.LoaderMode.OFFLINE_SEARCH || loaderMode == Constants.LoaderMode.OFFLINE) {
			pullUpNeeded = false;

			if (resourceAdapter != null) {
				resourceAdapter.setLoadMoreProgress(false);
				resourceAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);

			}

		} else {

			// A failed fetch also turns paging off, so a server error does not cause endless page
			// requests while scrolling.
			if (exceptionMessage != null) {
				pullUpNeeded = false;
				if (resourceAdapter != null) {
					resourceAdapter.setLoadMoreProgress(false);
					resourceAdapter.setLoadMoreCount(true, newCount, totalResourceCount, false);
				}
			} else {
				// For example, 100 rows of 250 turn paging on and show load-more progress, while
				// 250 of 250 turn it off. A count above the total matches neither branch and
				// leaves paging off.
				if (newCount > 0) {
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
			}

		}

		if (resourceAdapter != null) {
			// Redraws the position equal to the cursor's row count, one past the last data row, so
			// the new load-more settings show there.
			resourceAdapter.notifyItemChanged(resourceAdapter.getCursor().getCount());
		}

	}

	/*
    this method is used to show the empty view when the list has no items
     */
	private void setEmptyView() {
		// Nothing changes while there is no adapter. Otherwise the list and the empty view swap
		// visibility based on the adapter's item count.
		if (parentView != null) {
			if (resourceAdapter != null) {
				if (resourceAdapter.getItemCount() == 0) {
					passwordListView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);

				} else if (resourceAdapter.getItemCount() > 0) {
					passwordListView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public String getTitle() {
		return getString(resourceType.getTitleId());
	}

	@Override
	public String getSubTitle() {
		return "";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.password_list_menu, menu);
		// optionsMenu is kept for invalidateMenu and the search callbacks, which both expect this
		// method to have run first.
		optionsMenu = menu;
		addSearchViewListener(menu.findItem(R.id.menu_search));
		int menuTitleId = getMenuItemTitle();
		// The download entries are retitled with the sync text that getMenuItemTitle picks for the
		// current resource type.
		if(!getTitle().equals("all_resource")) {
			optionsMenu.findItem(R.id.downloadAllPasswords).setTitle(getResources().getString(menuTitleId));
			optionsMenu.findItem(R.id.downloadingAllPasswords).setTitle(getResources().getString(menuTitleId));
		}
	}




	/*
	this method is used to set the searchview listener
	 */
	private void addSearchViewListener(MenuItem menuItem) {
		if (menuItem != null) {
			this.menuItem = menuItem;
			// Search is disabled while a fetch runs and re-enabled in onLoadFinished.
			if (isTaskRunning(refreshTask)) {
				menuItem.setEnabled(false);
			} else {
				menuItem.setEnabled(true);
			}
			searchView = (SearchView) menuItem.getActionView();
			searchView.setQueryHint(getString(R.string.search_resources_hint));
			menuItem.setOnActionExpandListener(this);
			// Restores an earlier search by expanding the item and setting the query without
			// submitting it. If the drawer is open, run() is posted to collapse the view again.
			if (lastSearchedText != null && lastSearchedText.length() > 0) {
				isSearchPerformed = true;
				isSwitching = false;
				menuItem.expandActionView();
				searchView.setQuery(lastSearchedText, false);
				SliderBaseActivity activity = (SliderBaseActivity) getActivity();
				boolean isDrawerOpen = activity.drawerLayout.isDrawerOpen(Gravity.START);

				if (isDrawerOpen) {
					searchView.post(this);
				}
			} else {
				// When returning from the accounts screen, the search view is reopened only if the
				// host Home activity reports it was open.
				if (isSwitching) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						Home home = (Home) getActivity();
						if (home.searchOpen)
							menuItem.expandActionView();
					}
					isSwitching = false;

				}
			}
			searchView.setOnQueryTextListener(this);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		invalidateMenu();

		super.onPrepareOptionsMenu(menu);
	}

	/*
	this method is used to create the loader for the current loader mode
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader;
		// Both search modes go through searchResources. FIRST_TIME differs from the default only
		// in the last argument, true, passed to the resource loader. Every branch passes "on_line"
		// or "off_line" from the current app mode.
		switch (loaderMode) {
			case SEARCH_MODE:
				loader = searchResources();
				break;
			case OFFLINE:
				loader = pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(),
						resourceType.getIdentifier(), (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
								? "on_line" : "off_line"), false);
				break;
			case OFFLINE_SEARCH:
				loader = searchResources();
				break;
			case FIRST_TIME:
				loader = pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(),
						resourceType.getIdentifier(), (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
								? "on_line" : "off_line"), true);
				break;
			default:
				loader = pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(),
						resourceType.getIdentifier(), (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
								? "on_line" : "off_line"), false);
				break;
		}
		return loader;
	}

	/*
	this method is used to show the loaded data in the list
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor result) {

		// Shows the load-more button again after setLoadMoreLoading hid it during a page fetch.
		loadMoreView.findViewById(R.id.loadMoreLayout).setVisibility(View.VISIBLE);
		// The total is read before isPullUpRefreshNeed, which compares the new row count against
		// it.
		totalResourceCount = pmpUtility.getTotalResourceCount(mspUtil.getSelectedOrgId(), resourceType.getIdentifier());
		if (resourceAdapter == null) {
			setAdapter(result);

			isPullUpRefreshNeed(result.getCount());

			// The first-time load switches to FRESH and keeps the empty view hidden, so an empty
			// result here does not show the empty state.
			if (loaderMode == Constants.LoaderMode.FIRST_TIME) {
				setLoaderMode(Constants.LoaderMode.FRESH);
				emptyView.setVisibility(View.GONE);
			} else {
				setEmptyView();
			}

			// The first adapter gets the layout animation again so its rows animate in.
			passwordListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation));
			if (menuItem != null) {
				menuItem.setEnabled(true);
			}
		} else {
			resourceAdapter.swapCursor(result);
			isPullUpRefreshNeed(result.getCount());

			if (loaderMode == Constants.LoaderMode.FIRST_TIME) {
				setLoaderMode(Constants.LoaderMode.FRESH);
				emptyView.setVisibility(View.GONE);
			} else {
				setEmptyView();
			}
			if (menuItem != null) {
				menuItem.setEnabled(true);
			}

		}

	}

	/*
	this method is used to reset the loaders
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference to the cursor as the loader is reset.
		resourceAdapter.swapCursor(null);
	}

	private Loader<Cursor> searchResources() {

		String app_mode = (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
				? "on_line" : "off_line");

		searchCursor = pmpUtility.getResourceCursor(getActivity(), mspUtil.getSelectedOrgId(),
				resourceType.getIdentifier(), app_mode);

		Loader<Cursor> loader;
		String constraint = lastSearchedText;
		// Swipe refresh is turned off while a filter is active and back on when the filter is
		// empty.
		if (constraint.length() > 0) {
			passwordSwipeLayout.setEnabled(false);
		} else {
			passwordSwipeLayout.setEnabled(true);
		}
		searchList.clear();
		if (constraint.length() != 0 && searchCursor != null && !searchCursor.isClosed()) {

			try {
				searchCursor.moveToFirst();
				for (int i = 0; i < searchCursor.getCount(); i++) {
					searchCursor.moveToPosition(i);
					String resource_name = searchCursor.getString(searchCursor.getColumnIndex("rt_resource_name")).toLowerCase();
					// Case-insensitive substring match on the resource name. For example, "Mail"
					// matches "gmail-server", and that row's resource ID is collected.
					if (resource_name.contains(constraint.toLowerCase())) {
						searchList.add(searchCursor.getString(searchCursor.getColumnIndex("rmt_resource_id")));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (searchCursor != null) {
					searchCursor.close();
				}
			}

			loader = pmpUtility.searchResourceLoader(getActivity(),
					mspUtil.getSelectedOrgId(), resourceType.getIdentifier(), searchList, app_mode);
		} else {
			if (searchCursor != null) {
				searchCursor.close();
			}
			// An empty query leaves search mode and returns the full-list loader.
			setLoaderMode(Constants.LoaderMode.FRESH);
			loader = pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(), resourceType.getIdentifier(),
					app_mode, false);
		}
		return loader;
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = getActivity();
		if (activity != null) {
			// The receiver listens for broadcasts named by the resource type identifier and by the
			// download text. onPause unregisters it, so each register here has a matching
			// unregister.
			activity.registerReceiver(broadcastReceiver, new IntentFilter(resourceType.getIdentifier()));
			activity.registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.download_text)));
			// The host activity can ask for a full reload through this intent extra.
			if (activity.getIntent().getBooleanExtra("is_refresh_needed", false)) {
				initData();
			}
			if (isPaused) {
				getLoaderManager().restartLoader(0, null, this);
			}
			isPaused = false;
			if (actionBarListener != null) {
				actionBarListener.setActionBarSubTitle("", true, false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(broadcastReceiver);
		isPaused = true;
	}

	@Override
	public void invalidateMenu() {
		super.invalidateMenu();
		// Every type except "all_resource" shows the download entry with its current progress. For
		// "all_resource", both download entries are hidden. optionsMenu must already be set.
		if(!resourceType.getIdentifier().equals("all_resource")) {
			invalidateMenu(optionsMenu, isBulkDownloaded, R.id.downloadAllPasswords, pmpUtility.getProgress(resourceType.getIdentifier()));
		}
		else {
			optionsMenu.findItem(R.id.downloadAllPasswords).setVisible(false);
			optionsMenu.findItem(R.id.downloadingAllPasswords).setVisible(false);
		}

	}

	private void loadMoreData() {
		View.OnClickListener snackInterface = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMoreData();
			}
		};
		// A page fetch starts only when no other fetch is running. The snackbar retry calls this
		// method again.
		if (pmpUtility.checkAppModeAndNetworkStatus()) {
			if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
				refreshTask = new PasswordTask(102);
				pmpUtility.executeAsyncTask(refreshTask);
			}

		} else if (!pmpUtility.checkAppModeAndNetworkStatus()) {
			if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
				pmpUtility.showNoNetworkMessage(parentView, snackInterface);
			} else {
				pmpUtility.showOperationNAInOfflineMsg();
			}
		}
	}

	/*
	this method is used to reload the data after switching between online and offline mode
	 */
	@Override
	public void switchAppMode() {
		super.switchAppMode();
		// Online, task 103 reloads from the server. Any other mode reads local data in OFFLINE
		// mode.
		if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE) {
			setLoaderMode(Constants.LoaderMode.FRESH);
			pmpUtility.executeAsyncTask(new PasswordTask(103));
		} else {
			setLoaderMode(Constants.LoaderMode.OFFLINE);
			loadPasswordResources("");
		}
	}

	@Override
	public void onOrganizationChanged(String org_name, String org_id) {
		super.onOrganizationChanged(org_name, org_id);
		// The old organization's rows are cleared before the reload for the new organization
		// starts.
		if (resourceAdapter != null) {
			resourceAdapter.swapCursor(null);
		}
		isCachedGroup();
		invalidateMenu();
		initData();
	}

	@Override
	public void run() {
		if (menuItem != null) {
			menuItem.collapseActionView();
		}
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (passwordSwipeLayout != null) {
			passwordSwipeLayout.setEnabled(true);
		}
		if (resourceAdapter != null) {
			// Clearing the query triggers onQueryTextChange with empty text, which brings back the
			// full list.
			if (isSearchPerformed) {
				searchView.setQuery("", false);
				isSearchPerformed = !isSearchPerformed;
			}
		}
		mCallback.onSearchOpen(false, optionsMenu, R.id.downloadAllPasswords, R.id.downloadingAllPasswords, resourceType.getIdentifier());
		// Returning true lets the action view collapse. The host is told that search closed so it
		// can reset the download menu entries.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		mCallback.onSearchOpen(true, optionsMenu, R.id.downloadAllPasswords, R.id.downloadingAllPasswords, resourceType.getIdentifier());
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing is ignored while a fetch runs or during a screen switch. Otherwise the trimmed
		// text starts a search-mode load.
		if (!isTaskRunning(refreshTask) && !isSwitching) {
			setLoaderMode(Constants.LoaderMode.SEARCH_MODE);
			lastSearchedText = newText.trim();
			isSearchPerformed = true;
			loadPasswordResources(lastSearchedText);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		setLoaderMode(Constants.LoaderMode.SEARCH_MODE);
		// The submitted query is stored untrimmed, then the keyboard is hidden.
		lastSearchedText = query;
		isSearchPerformed = true;
		loadPasswordResources(query);
		hideSoftInput(searchView);
		searchView.clearFocus();
		return true;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement HomeActivityCallback. Any other host fails here
			// with a ClassCastException.
			mCallback = (HomeActivityCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSecretSelectedListener");
		}
	}

	public interface HomeActivityCallback {
		void onSearchOpen(boolean state, Menu menu, int item, int item1, String resourceType);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored for "all_resource". On success the list, cached flag and menu are refreshed.
			// On failure the progress passed to invalidateMenu is -1. A "Downloading" broadcast
			// for this group updates the progress.
			if (!resourceType.getIdentifier().equals("all_resource")) {
				if ("notification_success".equalsIgnoreCase(intent.getStringExtra("notification_result"))) {
					getLoaderManager().restartLoader(0, null, PasswordListFragment.this);
					isCachedGroup();
					invalidateMenu();

				} else if ("notification_failed".equalsIgnoreCase(intent.getStringExtra("notification_result"))) {
					invalidateMenu(optionsMenu, isBulkDownloaded, R.id.downloadAllPasswords, -1);
				}
				if (intent.getStringExtra("Downloading").equals("Yes") && intent.getStringExtra("group_id").equals(resourceType.getIdentifier())) {
					invalidateMenu(optionsMenu, isBulkDownloaded, R.id.downloadAllPasswords, intent.getIntExtra("Progress", 0));
				}
			}
		}
	};

	private boolean isSwitching = false;

	private Constants.LoaderMode getLoaderMode() {
		// Each of the three offline application modes maps to OFFLINE, and any other mode maps to
		// FRESH.
		return (pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_LOGIN ||
				pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_MODE
				|| pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_NETWORK_MODE) ?
				Constants.LoaderMode.OFFLINE : Constants.LoaderMode.FRESH;

	}

	private void setLoaderMode(Constants.LoaderMode loaderMode) {
		this.loaderMode = loaderMode;
	}


	public void isCachedGroup() {
		Cursor cursor = pmpUtility.getLastBulkDownloadedCursor(mspUtil.getSelectedOrgId(), resourceType.getIdentifier());
		try {
			// moveToFirst is true only for a non-empty cursor. If the cursor is null, the
			// exception is caught and printed, and isBulkDownloaded keeps its earlier value.
			isBulkDownloaded = cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public void onItemClicked(final int pos) {
		final Handler handler = new Handler();
		// While a refresh spinner is showing, it is stopped and navigation waits 150 ms.
		// moveToPosition returns false for an out-of-range position, and then nothing opens.
		if (passwordSwipeLayout.isRefreshing()) {
			passwordSwipeLayout.setRefreshing(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Cursor cursor = resourceAdapter.getCursor();
					if (cursor.moveToPosition(pos)) {
						showAccounts(cursor);
					}
				}
			}, 150);
		} else {
			Cursor cursor = resourceAdapter.getCursor();
			if (cursor.moveToPosition(pos)) {
				showAccounts(cursor);
			}
		}
	}

	public void loadPasswordResources(String searchOrNot) {
		// In any mode other than ONLINE_MODE the argument chooses OFFLINE_SEARCH or OFFLINE. In
		// ONLINE_MODE the mode set by the caller is kept, and the argument only matters through
		// lastSearchedText.
		if (pmpUtility.getAppMode() != Constants.ApplicationMode.ONLINE_MODE) {
			if (searchOrNot.length() > 0) {
				passwordSwipeLayout.setEnabled(false);
				setLoaderMode(Constants.LoaderMode.OFFLINE_SEARCH);
			} else {
				setLoaderMode(Constants.LoaderMode.OFFLINE);
				passwordSwipeLayout.setEnabled(true);
			}
		} else {
			passwordSwipeLayout.setEnabled(true);
		}
		// Restarting loader 0 makes onCreateLoader build a new loader for the current mode, and
		// the result arrives in onLoadFinished.
		getLoaderManager().restartLoader(0, null, PasswordListFragment.this);
	}

	class PasswordTask extends AsyncTask<Void, Void, Void> {

		/**
		 * type picks the job: 103 is a full load behind the loading layout, 101 and 104 refresh
		 * from offset 0, and 102 fetches the next page. statusCode holds the failure code.
		 */
		int type = 0, statusCode = 0;
		/**
		 * Looked up when the task is created, so parentView must already be inflated.
		 */
		View loadingLayout = parentView.findViewById(R.id.pageLoadingView);

		PasswordTask(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			exceptionMessage = null;
			if (type == 103) {
				loadingLayout.setVisibility(View.VISIBLE);
			} else if (type == 104) {
				passwordSwipeLayout.setRefreshing(true);
			} else if (type == 102) {
				setLoadMoreLoading(true);
			}
			// Swipe refresh and search stay disabled until onPostExecute or onLoadFinished turns
			// them back on.
			passwordSwipeLayout.setEnabled(false);

			if(menuItem != null){
				menuItem.setEnabled(false);
			}

			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Nothing is fetched unless the app mode and network allow it. onPostExecute then
				// only reloads local data.
				if (pmpUtility.checkAppModeAndNetworkStatus()) {
					if (type == 103) {
						pmpUtility.getResourceTypes();
						if (pmpUtility.isInsertNeededForResources(mspUtil.getSelectedOrgId(), resourceType.getIdentifier())) {
							pmpUtility.getAllPasswords(mspUtil.getSelectedOrgId(), 0, 101, resourceType.getIdentifier());
						}
					} else if (type == 101 || type == 104) {
						pmpUtility.getAllPasswords(mspUtil.getSelectedOrgId(), 0, 101, resourceType.getIdentifier());
					} else if (type == 102) {
						if (resourceAdapter != null) {
							// The offset passed is the adapter's item count minus one. For
							// example, 51 items give offset 50.
							pmpUtility.getAllPasswords(mspUtil.getSelectedOrgId(), resourceAdapter.getItemCount() - 1, 102, resourceType.getIdentifier());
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
			progressBar.setVisibility(View.GONE);
			// If the fragment is no longer attached, only the progress bar is hidden.
			if (getActivity() != null) {
				setLoadMoreLoading(false);
				passwordSwipeLayout.setRefreshing(false);
				passwordSwipeLayout.setEnabled(true);
				// After the full load, or when no adapter exists yet, the list cross-fades in over
				// the loading layout.
				if (type == 103 || resourceAdapter == null) {
					doCrossFadeAnimation(passwordListView, loadingLayout);
					loadingLayout.setVisibility(View.GONE);
					ImageUtility.INSTANCE.loadImageUrls();
				}
				// After a failure the error alert is shown, and in both branches the list reloads
				// from local data.
				if (exceptionMessage != null) {
					handleException();
					loadPasswordResources("");
				} else {
					loadPasswordResources("");
				}
			}
		}

		private void setLoadMoreLoading(boolean status) {
			View loadMoreButton = loadMoreView.findViewById(R.id.loadMoreLayout);
			View loadProgress = loadMoreView.findViewById(R.id.loadMoreProgress);
			// The load-more button is only hidden here. onLoadFinished makes it visible again.
			if (status) {
				loadMoreButton.setVisibility(View.INVISIBLE);
			}
			loadProgress.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
		}

		private void handleException() {
			if (getActivity() != null) {
				pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), exceptionMessage, true, null);
			}
		}
	}

	public void setCurrentResourceType(Constants.ResourceType resourceType, Boolean doRefresh) {
		this.resourceType = resourceType;
		// With doRefresh, the cached flag, data, title, menu and refresh listener are all rebuilt
		// for the new type. Without it, only the field changes.
		if (doRefresh) {
			isCachedGroup();
			initData();
			setActionBarTitle(true);
			invalidateMenu();
			enablePullToRefresh();
		}
	}

	public String getResourceTypeName() {
		return resourceType.getIdentifier();
	}

	private int getMenuItemTitle() {
		// Favorites text is the default. For example, "ssh_resources" gives the SSH sync title,
		// and any identifier not listed keeps the favorites text.
		int titleId = R.string.sync_favorites_password;
		switch (resourceType.getIdentifier()) {
			case "favorite_resources":
				break;
			case "windows_resources":
				titleId = R.string.sync_windows_password;
				break;
			case "recent_resources":
				titleId = R.string.sync_recent_password;
				break;
			case "ssh_resources":
				titleId = R.string.sync_ssh_password;
				break;
		}
		return titleId;
	}
}
