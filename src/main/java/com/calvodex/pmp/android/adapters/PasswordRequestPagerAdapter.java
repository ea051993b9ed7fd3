/*
 * Drives a four-page ViewPager of password request lists (pending, pending check-in, approved,
 * rejected), each page a pre-inflated layout with a swipe-refresh layout wrapping a RecyclerView.
 * The page index 0–3 is used throughout: as the position in viewList, as the loader id given to
 * the fragment's LoaderManager, as the PasswordRequestTask type and as the id in swapCursor.
 * Selecting a page restarts its loader and, if the page has not been fetched yet, starts a task
 * that fetches from the server through PMPUtility and then restarts the loader again.
 * swapCursor(id, cursor) takes a loader cursor for page id, creates or updates that page's adapter
 * and switches between list and empty view. A Boolean tag on each page view records whether a
 * fetch has been started.
 */
package com.calvodex.pmp.android.adapters;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.PasswordAccessRequestFragment;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.views.ActionBarRefreshLayout;

import java.util.ArrayList;

public class PasswordRequestPagerAdapter extends PagerAdapter {

	/**
	 * The owning fragment, used for its activity, resources, root view and loader manager, and
	 * passed as the loader callbacks.
	 */
	PasswordAccessRequestFragment context = null;
	private String[] pageTitle = null;
	private PMPUtility pmpUtility = PMPUtility.INSTANCE;
	private RecyclerView approvedPasswordRecyclerView = null;
	private RecyclerView rejectedPasswordRecyclerView = null;
	private RecyclerView pendingPasswordRecyclerView = null;
	private RecyclerView pendingCheckInPasswordRecyclerView = null;
	private RejectedPasswordRecyclerViewAdapter rejectedPwdAdapter;
	private ApprovedPasswordRecyclerViewAdapter approvedPwdAdapter;
	private PendingPasswordRecyclerViewAdapter pendingPwdAdapter;
	private PendingCheckInPasswordRecyclerViewAdapter pendingCheckInPwdAdapter;
	/**
	 * The order pending, pending check-in, approved, rejected must match indices 0–3, which every
	 * positional lookup in this class relies on.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private LinearLayoutManager mLayoutManager;
	/**
	 * The layout and page index of the last refresh blocked by missing network, kept so the retry
	 * action in snackInterface can repeat it.
	 */
	private ActionBarRefreshLayout mPendingPassword;
	private int mId;
	private View.OnClickListener snackInterface;

	public PasswordRequestPagerAdapter(PasswordAccessRequestFragment context) {
		this.context = context;
		// Views are inflated from the fragment's activity, so the fragment must already be
		// attached when the adapter is built.
		initViews();
		pageTitle = context.getResources().getStringArray(
				R.array.password_request_title);
	}

	private void initViews() {
		final LayoutInflater inflater = LayoutInflater.from(context
				.getActivity());
		View pendingRequest = inflater.inflate(
				R.layout.layout_pending_passwords, null);
		// The pending check-in page inflates the same layout as the pending page, so both share
		// view ids but are separate instances.
		View pendingCheckInRequest = inflater.inflate(
				R.layout.layout_pending_passwords, null);
		View approvedRequest = inflater.inflate(
				R.layout.layout_approved_password, null);
		View rejectedRequest = inflater.inflate(
				R.layout.layout_rejected_password, null);
		viewList.add(pendingRequest);
		viewList.add(pendingCheckInRequest);
		viewList.add(approvedRequest);
		viewList.add(rejectedRequest);
		// Must run after all four views are added, since it looks them up by index.
		enablePullToRefresh();

		// Retry action for the no-network message: it rechecks mode and network for the stored
		// page and, if allowed, starts a refresh fetch for that page.
		snackInterface = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPendingPassword != null) {
					if (!checkForNetworkAndAppStatus(mPendingPassword, mId))
						return;
					pmpUtility.executeAsyncTask(new PasswordRequestTask(mId,
							viewList.get(mId), true));
				}
			}
		};
	}

	/**
	 * Looks up the swipe layout and RecyclerView in each page, gives each RecyclerView its own
	 * LinearLayoutManager (RecyclerView does not allow one manager on two lists), installs the
	 * pull-down check and wires each page's refresh to a forced fetch for its own index.
	 */
	private void enablePullToRefresh() {
		final ActionBarRefreshLayout pendingPassword = (ActionBarRefreshLayout) viewList
				.get(0).findViewById(R.id.request_pass_swipelayout);
		final ActionBarRefreshLayout pendingcheckInPassword = (ActionBarRefreshLayout) viewList
				.get(1).findViewById(R.id.request_pass_swipelayout);
		final ActionBarRefreshLayout approvedPassword = (ActionBarRefreshLayout) viewList
				.get(2).findViewById(R.id.request_pass_swipelayout);
		final ActionBarRefreshLayout rejectedPassword = (ActionBarRefreshLayout) viewList
				.get(3).findViewById(R.id.request_pass_swipelayout);

		pmpUtility.setColorSchemeForSwipeRefreshList(pendingPassword);
		pmpUtility.setColorSchemeForSwipeRefreshList(pendingcheckInPassword);
		pmpUtility.setColorSchemeForSwipeRefreshList(approvedPassword);
		pmpUtility.setColorSchemeForSwipeRefreshList(rejectedPassword);

		mLayoutManager = new LinearLayoutManager(context.getActivity());
		final LinearLayoutManager rejectedLayoutManager = new LinearLayoutManager(
				context.getActivity());
		final LinearLayoutManager pendingLayoutManager = new LinearLayoutManager(
				context.getActivity());
		final LinearLayoutManager pendingCheckInLayoutManager = new LinearLayoutManager(
				context.getActivity());
		approvedPasswordRecyclerView = (RecyclerView) approvedPassword
				.findViewById(R.id.layoutlistview);
		approvedPasswordRecyclerView.setLayoutManager(mLayoutManager);
		rejectedPasswordRecyclerView = (RecyclerView) rejectedPassword
				.findViewById(R.id.layoutlistview);
		rejectedPasswordRecyclerView.setLayoutManager(rejectedLayoutManager);
		pendingPasswordRecyclerView = (RecyclerView) pendingPassword
				.findViewById(R.id.layoutlistview);
		pendingPasswordRecyclerView.setLayoutManager(pendingLayoutManager);
		pendingCheckInPasswordRecyclerView = (RecyclerView) pendingcheckInPassword
				.findViewById(R.id.layoutlistview);
		pendingCheckInPasswordRecyclerView
				.setLayoutManager(pendingCheckInLayoutManager);

		setPullDownListener(approvedPassword, mLayoutManager);
		setPullDownListener(rejectedPassword, rejectedLayoutManager);
		setPullDownListener(pendingPassword, pendingLayoutManager);
		setPullDownListener(pendingcheckInPassword, pendingCheckInLayoutManager);

		// Each refresh listener passes its own page index both to the status check and to the
		// task, so a blocked refresh retries the right page.
		pendingPassword
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (!checkForNetworkAndAppStatus(pendingPassword, 0))
							return;
						pmpUtility.executeAsyncTask(new PasswordRequestTask(0,
								viewList.get(0), true));
					}
				});
		pendingcheckInPassword
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (!checkForNetworkAndAppStatus(pendingcheckInPassword,
								1))
							return;
						pmpUtility.executeAsyncTask(new PasswordRequestTask(1,
								viewList.get(1), true));
					}
				});
		approvedPassword
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (!checkForNetworkAndAppStatus(approvedPassword, 2))
							return;
						pmpUtility.executeAsyncTask(new PasswordRequestTask(2,
								viewList.get(2), true));
					}
				});
		rejectedPassword
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (!checkForNetworkAndAppStatus(rejectedPassword, 3))
							return;
						pmpUtility.executeAsyncTask(new PasswordRequestTask(3,
								viewList.get(3), true));
					}
				});
	}

	/**
	 * Returns true only when PMPUtility reports that app mode and network allow fetching.
	 * Otherwise it stops the refresh spinner and, in online mode without network, remembers the
	 * layout and index and shows the no-network message with the retry action; in any other case
	 * it shows the operation-not-available-offline message. Despite its name, the parameter can be
	 * any page's layout.
	 */
	private boolean checkForNetworkAndAppStatus(
			ActionBarRefreshLayout pendingPassword, int id) {
		boolean allowed = false;
		if (!pmpUtility.checkAppModeAndNetworkStatus()) {

			if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE
					&& !pmpUtility.checkNetworkConnection()) {
				mPendingPassword = pendingPassword;
				mId = id;
				pmpUtility.showNoNetworkMessage(context.getView(),
						snackInterface);
				pendingPassword.setRefreshing(false);
			} else {
				pendingPassword.setRefreshing(false);
				pmpUtility.showOperationNAInOfflineMsg();
			}
		} else {
			allowed = true;
		}
		return allowed;
	}

	/**
	 * onPullDownAction returns true only when the list has items and the first visible one is not
	 * at position 0; for example, first visible 3 gives true, while 0 or -1 (no items) gives
	 * false. onPullUpAction always returns false.
	 */
	private void setPullDownListener(
			final ActionBarRefreshLayout actionBarRefreshLayout,
			final LinearLayoutManager linearLayoutManager) {
		actionBarRefreshLayout
				.setPullActionListener(new ActionBarRefreshLayout.PullActionListener() {

					@Override
					public boolean onPullUpAction() {
						return false;
					}

					@Override
					public boolean onPullDownAction() {
						return linearLayoutManager.findFirstVisibleItemPosition() != -1
								&& linearLayoutManager
										.findFirstVisibleItemPosition() != 0;
					}
				});
	}

	@Override
	public int getCount() {
		// Fixed at four, matching the views in viewList and the title entries read by
		// getPageTitle.
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page objects are the views themselves, so equality is the match.
		return view.equals(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Pages are never re-created: the same pre-inflated view is re-added after destroyItem
		// removes it, so its adapter and tag state persist.
		View view = viewList.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The password_request_title array needs at least four entries.
		return pageTitle[position];
	}

	/**
	 * Restarts the loader for this page so stored rows are shown first, then, if the page's tag is
	 * null or false, posts a fetch on the calling thread's looper after 300 ms. The tag becomes
	 * true in the task's onPreExecute, so later selections only restart the loader until a reset
	 * clears it.
	 */
	public void onPageSelected(final int position) {
		final View view = viewList.get(position);
		context.getLoaderManager().restartLoader(position, null, context);
		Boolean isLoaded = (Boolean) view.getTag();
		if (isLoaded == null || !isLoaded) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pmpUtility.executeAsyncTask(new PasswordRequestTask(
							position, view, false));
				}
			}, 300);
		}
	}

	/**
	 * Ids outside 0–3 are ignored; a null cursor is passed through to the page's adapter, as
	 * resetAllData does.
	 */
	public void swapCursor(int id, Cursor cursor) {
		if (id == 0) {
			setPendingPasswordAdapter(cursor, id);
		} else if (id == 1) {
			setPendingCheckInPasswordAdapter(cursor, id);
		} else if (id == 2) {
			setApprovedPasswordsAdapter(cursor, id);
		} else if (id == 3) {
			setRejectedPasswordsAdapter(cursor, id);
		}
	}

	private void setRejectedPasswordsAdapter(Cursor result, int position) {
		View view = viewList.get(position);
		// The first cursor creates the adapter, and the empty view is updated then only if
		// checkAppModeAndNetworkStatus is false; every later cursor is swapped in and always
		// updates the empty view.
		if (rejectedPwdAdapter == null) {
			rejectedPwdAdapter = new RejectedPasswordRecyclerViewAdapter(
					context.getActivity(), result);
			rejectedPasswordRecyclerView.setAdapter(rejectedPwdAdapter);
			if (!pmpUtility.checkAppModeAndNetworkStatus())
				setRejectedPwdEmptyView(view);
		} else {
			rejectedPwdAdapter.swapCursor(result);
			setRejectedPwdEmptyView(view);
		}
	}

	private void setApprovedPasswordsAdapter(Cursor result, int position) {
		View view = viewList.get(position);
		if (approvedPwdAdapter == null) {
			approvedPwdAdapter = new ApprovedPasswordRecyclerViewAdapter(
					context.getActivity(), result);
			approvedPasswordRecyclerView.setAdapter(approvedPwdAdapter);
			if (!pmpUtility.checkAppModeAndNetworkStatus())
				setApprovedPwdEmptyView(view);
		} else {
			approvedPwdAdapter.swapCursor(result);
			setApprovedPwdEmptyView(view);
		}
	}

	private void setPendingPasswordAdapter(Cursor result, int position) {
		View view = viewList.get(position);
		if (pendingPwdAdapter == null) {
			pendingPwdAdapter = new PendingPasswordRecyclerViewAdapter(
					context.getActivity(), result);
			pendingPasswordRecyclerView.setAdapter(pendingPwdAdapter);
			if (!pmpUtility.checkAppModeAndNetworkStatus())
				setPendingPwdEmptyView(view);
		} else {
			pendingPwdAdapter.swapCursor(result);
			setPendingPwdEmptyView(view);
		}
	}

	private void setPendingCheckInPasswordAdapter(Cursor result, int position) {
		View view = viewList.get(position);
		if (pendingCheckInPwdAdapter == null) {
			pendingCheckInPwdAdapter = new PendingCheckInPasswordRecyclerViewAdapter(
					context.getActivity(), result);
			pendingCheckInPasswordRecyclerView
					.setAdapter(pendingCheckInPwdAdapter);
			if (!pmpUtility.checkAppModeAndNetworkStatus())
				setCheckedInPwdEmptyView(view);
		} else {
			pendingCheckInPwdAdapter.swapCursor(result);
			setCheckedInPwdEmptyView(view);
		}
	}

	/**
	 * With zero items, shows the empty image and message and hides the list; with one or more
	 * items, shows the list and hides the empty view. With no adapter yet, nothing changes. The
	 * three methods below follow the same pattern for their own page.
	 */
	private void setApprovedPwdEmptyView(View parentView) {
		if (parentView != null) {
			if (approvedPwdAdapter != null
					&& approvedPwdAdapter.getItemCount() == 0) {
				View emptyView = parentView.findViewById(R.id.emptyView);
				((ImageView) parentView.findViewById(R.id.emptyImage))
						.setImageResource(R.drawable.ic_empty_password_request);
				((TextView) parentView.findViewById(R.id.emptyMessage))
						.setText(R.string.no_approved_password_found);
				approvedPasswordRecyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else if (approvedPwdAdapter != null
					&& approvedPwdAdapter.getItemCount() > 0) {
				approvedPasswordRecyclerView.setVisibility(View.VISIBLE);
				parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
			}
		}
	}

	private void setRejectedPwdEmptyView(View parentView) {
		if (parentView != null) {
			if (rejectedPwdAdapter != null
					&& rejectedPwdAdapter.getItemCount() == 0) {
				View emptyView = parentView.findViewById(R.id.emptyView);
				((ImageView) parentView.findViewById(R.id.emptyImage))
						.setImageResource(R.drawable.ic_empty_password_request);
				((TextView) parentView.findViewById(R.id.emptyMessage))
						.setText(R.string.no_rejected_password_found);
				rejectedPasswordRecyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else if (rejectedPwdAdapter != null
					&& rejectedPwdAdapter.getItemCount() > 0) {
				rejectedPasswordRecyclerView.setVisibility(View.VISIBLE);
				parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
			}

		}
	}

	private void setPendingPwdEmptyView(View parentView) {
		if (parentView != null) {
			if (pendingPwdAdapter != null
					&& pendingPwdAdapter.getItemCount() == 0) {
				View emptyView = parentView.findViewById(R.id.emptyView);
				((ImageView) parentView.findViewById(R.id.emptyImage))
						.setImageResource(R.drawable.ic_empty_password_request);
				((TextView) parentView.findViewById(R.id.emptyMessage))
						.setText(R.string.no_pending_password_request);
				pendingPasswordRecyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else if (pendingPwdAdapter != null
					&& pendingPwdAdapter.getItemCount() > 0) {
				pendingPasswordRecyclerView.setVisibility(View.VISIBLE);
				parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
			}

		}
	}

	private void setCheckedInPwdEmptyView(View parentView) {
		if (parentView != null) {
			if (pendingCheckInPwdAdapter != null
					&& pendingCheckInPwdAdapter.getItemCount() == 0) {
				View emptyView = parentView.findViewById(R.id.emptyView);
				((ImageView) parentView.findViewById(R.id.emptyImage))
						.setImageResource(R.drawable.ic_empty_password_request);
				((TextView) parentView.findViewById(R.id.emptyMessage))
						.setText(R.string.no_pending_checkin_password_request);
				pendingCheckInPasswordRecyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else if (pendingCheckInPwdAdapter != null
					&& pendingCheckInPwdAdapter.getItemCount() > 0) {
				pendingCheckInPasswordRecyclerView.setVisibility(View.VISIBLE);
				parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Fetches one page's data in the background; type is the page index, and isRefresh is stored
	 * but not read by the task.
	 */
	class PasswordRequestTask extends AsyncTask<Void, Void, Void> {
		int type = 1;
		View view = null;
		RecyclerView recyclerView;
		ActionBarRefreshLayout pullToRefreshListView;
		View loadingView = null;
		boolean isRefresh = false;
		boolean isEmpty = false;

		PasswordRequestTask(int type, View view, boolean isRefresh) {
			this.type = type;
			this.view = view;
			this.isRefresh = isRefresh;
			// The views are looked up in the given page, so view must be one of the views in
			// viewList.
			pullToRefreshListView = (ActionBarRefreshLayout) view
					.findViewById(R.id.request_pass_swipelayout);
			recyclerView = (RecyclerView) pullToRefreshListView
					.findViewById(R.id.layoutlistview);
			loadingView = view.findViewById(R.id.pageLoadingView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Marks the page as fetched so onPageSelected does not start another fetch until a
			// reset sets the tag to false.
			view.setTag(true);
			// isEmpty is true only if the page's adapter exists and has zero items; for example,
			// an approved adapter with 0 rows shows the full loading view and hides the empty
			// view, while 5 rows, or no adapter yet, shows the swipe spinner instead.
			if (type == 0) {
				if (pendingPwdAdapter != null
						&& pendingPwdAdapter.getItemCount() == 0)
					isEmpty = true;
			} else if (type == 1) {
				if (pendingCheckInPwdAdapter != null
						&& pendingCheckInPwdAdapter.getItemCount() == 0)
					isEmpty = true;
			} else if (type == 2) {
				if (approvedPwdAdapter != null
						&& approvedPwdAdapter.getItemCount() == 0)
					isEmpty = true;
			} else if (type == 3) {
				if (rejectedPwdAdapter != null
						&& rejectedPwdAdapter.getItemCount() == 0)
					isEmpty = true;
			}
			if (isEmpty) {
				loadingView.setVisibility(View.VISIBLE);
				view.findViewById(R.id.emptyView).setVisibility(View.GONE);
			} else
				pullToRefreshListView.setRefreshing(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Pages 0 and 1 both fetch pending requests with the same call. The status is checked
			// again on the background thread, so a fetch is skipped if mode or network changed.
			// Nothing is returned; the loader restart in onPostExecute reads the new data.
			if (type == 0 || type == 1) {
				if (pmpUtility.checkAppModeAndNetworkStatus())
					pmpUtility.getPendingPasswordRequests();
			} else if (type == 2) {
				if (pmpUtility.checkAppModeAndNetworkStatus())
					pmpUtility
							.getApprovedRejectedPasswordList("approved_requests");
			} else if (type == 3) {
				if (pmpUtility.checkAppModeAndNetworkStatus())
					pmpUtility
							.getApprovedRejectedPasswordList("rejected_requests");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs only while the fragment still has an activity; it stops both indicators and
			// restarts the loader for this page so the fragment can read the fetched rows.
			if (context.getActivity() != null) {
				pullToRefreshListView.setRefreshing(false);
				loadingView.setVisibility(View.INVISIBLE);
				context.getLoaderManager().restartLoader(type, null, context);
			}
		}
	}

	/**
	 * Clears every page's adapter with a null cursor and sets each tag to false, so the next
	 * onPageSelected on any page fetches again.
	 */
	public boolean resetAllData() {
		if (viewList == null) {
			return false;
		} else {
			for (int i = 0; i < viewList.size(); i++) {
				swapCursor(i, null);
				viewList.get(i).setTag(false);
			}
			return true;
		}
	}

	/**
	 * Returns false, doing nothing, when the page index is beyond the number of pages.
	 */
	private boolean resetDataInPage(int page) {
		if (viewList == null || viewList.size() <= page) {
			return false;
		} else {
			swapCursor(page, null);
			viewList.get(page).setTag(false);
			return true;
		}
	}

	/**
	 * Clears the page, then selects it again, which restarts its loader and posts a new fetch
	 * after 300 ms.
	 */
	public void reloadDataInPage(int page) {
		if (resetDataInPage(page))
			onPageSelected(page);
	}
}
