/*
 * Shows a list of resource groups: either the top-level groups (type 1010) or the children of one
 * group (type 1101). Rows are read through a LoaderManager cursor loader and filled in by
 * background tasks. readIntent picks the mode from the fragment arguments. initData then restarts
 * the loader and, 300 ms later, starts a ResourceGroupTask that fetches through pmpUtility and
 * restarts the loader again so the adapter gets the new rows. Tapping a row swaps in a child
 * ResourceGroupFragment or a GroupResourceFragment, and pull-to-refresh runs a RefreshTask. All
 * these paths share the type, groupId and ownerId fields.
 */
package com.calvodex.pmp.android.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.ResourceGroupsAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.views.ActionBarRefreshLayout;

public class ResourceGroupFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>{
	
	/**
	 * Kept across onCreateView calls so a recreated view hierarchy reuses the same inflated
	 * layout, list and adapter instead of rebuilding them.
	 */
	View parentView = null;
	RecyclerView allPasswordListView = null;
	String actionbarTitle = null;
	View emptyView;
	ActionBarRefreshLayout resourceGroupSwipeRefreshLayout;
	
	/**
	 * 1010 means the top-level list and 1101 a subgroup list; the same value is used as the loader
	 * id.
	 */
	int type;
	
	String groupId;
	
	String ownerId;
	
	ResourceGroupsAdapter parentResourceGroupsAdapter;
	
	ResourceGroupTask resourceGroupTask = null;
	
	LinearLayoutManager mLayoutManager;
    
	/**
	 * Set true when initData starts loading. The next onLoadFinished hides the empty view instead
	 * of evaluating it, then clears the flag, so the empty placeholder is not shown for the first
	 * result.
	 */
	boolean isFirstTime = false;
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = null;
    	// Without a secret key no view is built and null is returned.
    	if (Encryptor.INSTANCE.secretKey != null) {
    		if (parentView == null) {
    			parentView = inflater.inflate(R.layout.layout_group, null);
    			setHasOptionsMenu(true);
    			initFragment();
    		} else {
    			// On reuse the cached view may still be attached to its previous container;
    			// Android refuses to add a view that already has a parent, so it is detached
    			// first.
    			ViewGroup parent = (ViewGroup) parentView.getParent();
    			if (parent != null) {
    				parent.removeView(parentView);
    			}
    		}
    		
    		// Register as a listener for action bar events
			setActionBarListener((SliderBaseActivity) getActivity());
			setActionBarTitle(actionbarTitle);
			view = parentView;
    	}
    	
		return view;
	}

	private void setActionBarTitle(String title) {
		SliderBaseActivity activity = (SliderBaseActivity) getActivity();
		
		if (activity != null) {
			activity.getSupportActionBar().setTitle(title);
			activity.getSupportActionBar().setSubtitle(getSubTitle());
		}
	}
	
	@Override
	public void onRemove() {}
	
	private void initFragment() {
		resourceGroupSwipeRefreshLayout = (ActionBarRefreshLayout) parentView.findViewById(R.id.resource_group_swipelayout);
		pmpUtility.setColorSchemeForSwipeRefreshList(resourceGroupSwipeRefreshLayout);
		allPasswordListView = (RecyclerView) resourceGroupSwipeRefreshLayout.findViewById(R.id.resourceGroupListView);
		allPasswordListView.setHasFixedSize(true);
		
		mLayoutManager = new LinearLayoutManager(getActivity());
		allPasswordListView.setLayoutManager(mLayoutManager);
		allPasswordListView.setItemAnimator(new DefaultItemAnimator());
		resourceGroupSwipeRefreshLayout.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {
			
			@Override
			public boolean onPullUpAction() {
				return false;
			}
			
			@Override
			public boolean onPullDownAction() {
				boolean isAcceptTouchEvent = false;
				int preFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
				if (preFirstVisibleItem != -1 && 
						preFirstVisibleItem != 0) {
					isAcceptTouchEvent = true;
				}
				
				return isAcceptTouchEvent;
			}
		});
		
		LayoutAnimationController layOutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation);
		allPasswordListView.setLayoutAnimation(layOutAnimation);
		emptyView = parentView.findViewById(R.id.emptyView);
		// readIntent starts the first load and enablePullToRefresh installs the refresh listener;
		// both need the views found above.
		readIntent();
		enablePullToRefresh();
	}

	private void readIntent() {
		Bundle data = getArguments();
		if (data != null) {
			// A missing "group_type" falls back to the top-level list. Any value other than 1010
			// or 1101 sets no title and starts no load. The "gruop_name" key must match the key
			// written in showSubGroups and showResource.
			type = data.getInt("group_type", 1010);
			if (type == 1010) {
				resourceGroupSwipeRefreshLayout.setEnabled(true);
				actionbarTitle = getString(R.string.resource_group_title);
	            initData(type, null, null);
			} else if (type == 1101) {
				groupId = data.getString("group_id");
				ownerId = data.getString("owner_id");
				String groupName = data.getString("gruop_name");
				actionbarTitle = groupName;
				resourceGroupSwipeRefreshLayout.setEnabled(true);
				initData(type, groupId, ownerId);
			}
			
			SliderBaseActivity activity = (SliderBaseActivity) getActivity();
			if (activity != null) {
				if (activity.actionBarDrawerToggle != null) {
					// The drawer indicator is shown only on the top-level list.
					activity.actionBarDrawerToggle.setDrawerIndicatorEnabled(type == 1010);
				}
			}
		}
	}
	
	private void initData(final int type, final String groupId, final String ownerId) {
		// The loader is restarted only when the app mode and network check passes and the fragment
		// is attached. The delayed task below is posted in every case, and its doInBackground
		// repeats the check itself.
		if (pmpUtility.checkAppModeAndNetworkStatus() && isAdded()) {
			isFirstTime = true;
			if (type == 1010) {
			
				getLoaderManager().restartLoader(type, null, this);
				resourceGroupSwipeRefreshLayout.setEnabled(true);
				
			} else if (type == 1101) {
				
				Bundle mBundle = new Bundle();
				mBundle.putString("group_id", groupId);
				resourceGroupSwipeRefreshLayout.setEnabled(true);
				getLoaderManager().restartLoader(type, mBundle, this);
				
			}
		}
		
		// The Handler is bound to the calling (main) thread, so the task is created and executed
		// there 300 ms later. It uses the parameters passed in, not the fields.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				resourceGroupTask = new ResourceGroupTask(type, groupId, ownerId);
				pmpUtility.executeAsyncTask(resourceGroupTask);
			}
		}, 300);
	}
	
	@Override
	public void onClick(View v) {}

	/**
	 * Expects the cursor to be already positioned on the chosen row. "TRUE" in rgt_is_node_name
	 * (any case) opens the row as a subgroup list; any other value, including null, opens its
	 * resources.
	 */
	public void showData(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			String isSubGroup = cursor.getString(cursor.getColumnIndex("rgt_is_node_name"));
			if (isSubGroup!=null && isSubGroup.equalsIgnoreCase("TRUE")) {
				showSubGroups(cursor);
			} else {
				showResource(cursor);
			}
		}
	}
	
	/**
	 * pos is the adapter position. If moveToPosition fails, nothing happens. While the refresh
	 * spinner is showing it is stopped first, and navigation waits 150 ms on the same captured
	 * cursor.
	 */
	public void onItemClicked (int pos) {
		
		final Cursor cursor = parentResourceGroupsAdapter.getCursor();
		if (cursor != null && !cursor.isClosed()) {
			if (cursor.moveToPosition(pos)) {
				if (resourceGroupSwipeRefreshLayout.isRefreshing()) {
					resourceGroupSwipeRefreshLayout.setRefreshing(false);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							showData(cursor);
						}
					}, 150);
				} else {
					showData(cursor);
				}
			}
		}
	}
	
	/**
	 * The owner id is passed on only when the row is a node and its parent id is "parent_node";
	 * otherwise the child gets a null owner id. Both columns must be non-null here, since
	 * equalsIgnoreCase is called on them.
	 */
	private void showSubGroups(Cursor cursor) {
		
		if (cursor != null && !cursor.isClosed()) {
			String groupId = cursor.getString(cursor.getColumnIndex("rgt_group_id"));
			String ownerId = cursor.getString(cursor.getColumnIndex("rgt_owner_id"));
			String isParentNode = cursor.getString(cursor.getColumnIndex("rgt_is_node_name"));
			String groupName = cursor.getString(cursor.getColumnIndex("rgt_group_name"));
			String parentId = cursor.getString(cursor.getColumnIndex("rgt_parent_id"));
			Bundle bundle = new Bundle();
			bundle.putInt("group_type", 1101);
			bundle.putString("gruop_name", groupName);
			if (isParentNode.equalsIgnoreCase("TRUE") && parentId.equalsIgnoreCase("parent_node")) {
				bundle.putString("owner_id", ownerId);
			} else {
				bundle.putString("owner_id", null);
			}
			
			bundle.putString("group_id", groupId);
			ResourceGroupFragment resourceGroupFragment = new ResourceGroupFragment();
			resourceGroupFragment.setArguments(bundle);
			resourceGroupFragment.setActionBarListener(getActionBarListner());
			switchContentFragment(resourceGroupFragment);
		}
	}
	
	/**
	 * The resource screen receives only the group id and name, under the same keys that readIntent
	 * reads.
	 */
	private void showResource(Cursor cursor) {
		
		if (cursor != null && !cursor.isClosed()) {
			String groupId = cursor.getString(cursor.getColumnIndex("rgt_group_id"));
			String groupName = cursor.getString(cursor.getColumnIndex("rgt_group_name"));
			Bundle bundle = new Bundle();
			bundle.putString("group_id", groupId);
			bundle.putString("gruop_name", groupName);
			GroupResourceFragment gropGroupResourceFragment = new GroupResourceFragment();
			gropGroupResourceFragment.setArguments(bundle);
			gropGroupResourceFragment.setActionBarListener(getActionBarListner());
			switchContentFragment(gropGroupResourceFragment);
		}
	}
	
	private void enablePullToRefresh() {
		resourceGroupSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			// Retry action for the no-network message. It passes itself back, so a retry that
			// fails again offers the same retry.
			View.OnClickListener snackInterface = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshAction(this);
				}
			};
			@Override
			public void onRefresh() {
				refreshAction(snackInterface);
			}
		});
	}

	/**
	 * When the mode and network check fails, online mode without a connection shows the no-network
	 * message with a retry, and any other case shows the offline message. Either way the spinner
	 * is cleared. On success the spinner is shown, but a RefreshTask starts only if no
	 * ResourceGroupTask is running; otherwise the running task's onPostExecute clears the spinner.
	 */
	private void refreshAction(View.OnClickListener snackInterface) {
		if (!pmpUtility.checkAppModeAndNetworkStatus()) {
			if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && 
					!pmpUtility.checkNetworkConnection()) {
				pmpUtility.showNoNetworkMessage(parentView, snackInterface);
				resourceGroupSwipeRefreshLayout.setRefreshing(false);
			} else {
				resourceGroupSwipeRefreshLayout.setRefreshing(false);
				pmpUtility.showOperationNAInOfflineMsg();
			}
		} else {
			resourceGroupSwipeRefreshLayout.setRefreshing(true);
			if (resourceGroupTask == null || resourceGroupTask.getStatus() != AsyncTask.Status.RUNNING) {
				pmpUtility.executeAsyncTask(new RefreshTask());
			}
		}
	}

	/**
	 * Reads the outer type, groupId and ownerId when it runs. Unlike ResourceGroupTask it passes
	 * true to getParentGroups. Afterwards it restarts the loader so the list picks up the fetched
	 * rows.
	 */
	class RefreshTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			resourceGroupSwipeRefreshLayout.setRefreshing(true);
		}
		@Override
		protected Void doInBackground(Void... params) {
			if (type == 1010) {
				if (pmpUtility.checkAppModeAndNetworkStatus()) {
					pmpUtility.getParentGroups(mspUtil.getSelectedOrgId(), true);
				}
			} else if (type == 1101) {
				if (pmpUtility.checkAppModeAndNetworkStatus()) {
					pmpUtility.getSubGroups(mspUtil.getSelectedOrgId(), groupId, ownerId);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			FragmentActivity activity = getActivity();
			// A null activity means the fragment was detached during the fetch, so no views or
			// loaders are touched.
			if (activity != null) {
				resourceGroupSwipeRefreshLayout.setRefreshing(false);
				resourceGroupSwipeRefreshLayout.setEnabled(true);
				
				if (type == 1010) {

					getLoaderManager().restartLoader(1010, null, ResourceGroupFragment.this);
					
				} else if (type == 1101) {
					Bundle mBundle = new Bundle();
					mBundle.putString("group_id", groupId);
					getLoaderManager().restartLoader(type, mBundle, ResourceGroupFragment.this);
				}
			}
		}
	}

	@Override
	public String getTitle() {
		return actionbarTitle;
	}

	@Override
	public String getSubTitle() {
		return "";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.resource_groups_menu, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		invalidateMenu(menu);
		super.onPrepareOptionsMenu(menu);
	}
	
	private void invalidateMenu(Menu menu) {
		SliderBaseActivity activity = (SliderBaseActivity) getActivity();
		activity.drawerLayout.isDrawerOpen(Gravity.START);
	}
	
	/**
	 * The loader id is the list type. Type 1101 needs args carrying "group_id"; without args, or
	 * with any other id, null is returned.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(final int id, Bundle args) {
		
		Loader<Cursor> resourceGroupListLoader = null;
		
		if (id == 1010) {
		
			resourceGroupListLoader = pmpUtility.getParentCursor(mspUtil.getSelectedOrgId());
		
		} else if (id == 1101) {
			if (args != null) {
				String groupId = args.getString("group_id");
				resourceGroupListLoader = pmpUtility.getSubGroupCursor(mspUtil.getSelectedOrgId(), groupId);
			}
		}
		
		return resourceGroupListLoader;
	}

	/**
	 * The first result creates the adapter and reapplies the layout animation so the rows animate
	 * in. Later results only swap the cursor, which keeps the adapter and its listeners.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
		
		if (parentResourceGroupsAdapter == null) {
			parentResourceGroupsAdapter = new ResourceGroupsAdapter(getActivity(), result, getActionBarListner(), this);
			allPasswordListView.setAdapter(parentResourceGroupsAdapter);
			
			if (!isFirstTime) {
				setEmptyView();
			} else {
				emptyView.setVisibility(View.GONE);
				isFirstTime = false;
			}
			LayoutAnimationController layOutAnimation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation);
			allPasswordListView.setLayoutAnimation(layOutAnimation);
		} else {
            parentResourceGroupsAdapter.swapCursor(result);
			
            if (!isFirstTime) {
				setEmptyView();
			} else {
				emptyView.setVisibility(View.GONE);
				isFirstTime = false;
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Takes the adapter off the cursor the loader is releasing.
		parentResourceGroupsAdapter.swapCursor(null);
	}
	
	@Override
	public void invalidateMenu() {
		super.invalidateMenu();
		invalidateMenu(optionsMenu);
	}
	
	/**
	 * Toggles between the list and the placeholder by item count; nothing changes while the
	 * adapter is null.
	 */
	private void setEmptyView() {
        if (parentView != null) {
            if (parentResourceGroupsAdapter != null && parentResourceGroupsAdapter.getItemCount() == 0) {
                allPasswordListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else if (parentResourceGroupsAdapter != null && parentResourceGroupsAdapter.getItemCount() > 0) {
                allPasswordListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }
	
	@Override
	public void onOrganizationChanged(String orgName, String orgId) {
		super.onOrganizationChanged(orgName, orgId);
		if (parentResourceGroupsAdapter != null) {
			parentResourceGroupsAdapter.swapCursor(null);
		}
		
		type = 1010;
		groupId = null;
		ownerId = null;
		initData(1010, null, null);
	}
	

	/**
	 * Holds its own copies of type, groupId and ownerId taken at construction, so later changes to
	 * the fragment's fields do not affect a task already queued.
	 */
	class ResourceGroupTask extends AsyncTask<String, Void, Void> {

		int type = 0;
		/**
		 * Looked up when the task is constructed, so parentView must already be inflated.
		 */
		View loadingLayout = parentView.findViewById(R.id.pageLoadingView);
		String groupId = null;
		String ownerId = null;
		public ResourceGroupTask(int type, String groupId, String ownerId) {
			this.type = type;
			this.groupId = groupId;
			this.ownerId = ownerId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The full-page loading view appears only when an adapter exists with zero rows. If
			// the adapter is still null or has rows, the swipe spinner is used instead.
			if (parentResourceGroupsAdapter != null && parentResourceGroupsAdapter.getItemCount() == 0) {
				loadingLayout.setVisibility(View.VISIBLE);
			} else {
				resourceGroupSwipeRefreshLayout.setRefreshing(true);
			}
			
			// Pull-to-refresh stays disabled while this task runs and is re-enabled in
			// onPostExecute.
			resourceGroupSwipeRefreshLayout.setEnabled(false);
		}
		@Override
		protected Void doInBackground(String... params) {
			if (type == 1010) {
				if (pmpUtility.checkAppModeAndNetworkStatus()) {
					pmpUtility.getParentGroups(mspUtil.getSelectedOrgId(), false);
				}
			} else if (type == 1101) {
				if (pmpUtility.checkAppModeAndNetworkStatus()) {
					pmpUtility.getSubGroups(mspUtil.getSelectedOrgId(), groupId, ownerId);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			FragmentActivity activity = getActivity();
			if (activity != null) {
				loadingLayout.setVisibility(View.GONE);
				// If the list is still empty, it cross-fades from the loading view to the list.
				if (parentResourceGroupsAdapter != null && parentResourceGroupsAdapter.getItemCount() == 0) {
	                doCrossFadeAnimation(allPasswordListView, loadingLayout);
				} else {
					resourceGroupSwipeRefreshLayout.setRefreshing(false);
				}
				resourceGroupSwipeRefreshLayout.setRefreshing(false);
				resourceGroupSwipeRefreshLayout.setEnabled(true);
				
				if (type == 1010) {
					getLoaderManager().restartLoader(type, null, ResourceGroupFragment.this);
					resourceGroupSwipeRefreshLayout.setEnabled(true);
					
				} else if (type == 1101) {

					Bundle mBundle = new Bundle();
					mBundle.putString("group_id", groupId);
					resourceGroupSwipeRefreshLayout.setEnabled(true);
					getLoaderManager().restartLoader(type, mBundle, ResourceGroupFragment.this);
				}
			}
		}
	}
}
