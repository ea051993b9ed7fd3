/*
 * Runs an advanced search over resources and their accounts, either against the server or against
 * locally stored data, and shows the hits in a paged list. Typing a term or choosing a field in
 * the dropdown calls onSearchFieldClicked. Online, that starts a SearchTask and then restarts
 * loader 0, whose cursor is keyed by "search_results" plus the current searchValue. Offline,
 * doOfflineSearch scans four cursors held for the selected organization and builds a result cursor
 * from the matching resource ids. Both paths end in setListAdapterView, which toggles the empty
 * view and decides through isPullUpRefreshNeed whether scrolling to the end should fetch another
 * page.
 */
package com.calvodex.pmp.android.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.AdvancedSearchFieldAdapter;
import com.calvodex.pmp.android.adapters.RecyclerViewCustomAdapter;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.persistance.CustomCursor;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.ResponseFailureException;

import java.util.ArrayList;
import java.util.Properties;

public class AdvancedSearchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    View parentView = null;
    PopupWindow menuWindow = null;
    View menuView = null;
    ListView searchFieldsListView = null;
    RecyclerView searchResultListView = null;
    /**
     * Chosen by getLoaderMode when the view is first built and again on mode switches. When it is
     * OFFLINE, isPullUpRefreshNeed turns paging off.
     */
    Constants.LoaderMode loader_mode = Constants.LoaderMode.FRESH;
    /**
     * The defaults mean that a search run before any field is picked takes the "ALL" branch, which
     * scans every offline cursor.
     */
    String searchType = "RESOURCE";
    String searchColumn = "ALL";
    /**
     * Set to the term whose results are showing. It is part of the loader key, so before any
     * search the key is "search_resultsnull" by plain string concatenation.
     */
    String searchValue = null;
    View loadMoreView = null;
    /**
     * True only when the last result load returned fewer rows than totalResourceCount. The scroll
     * listener checks it before fetching the next page.
     */
    boolean pullUpNeeded = false;
    /**
     * Shared with SearchTask: cleared in onPreExecute and set in doInBackground when the request
     * fails. A non-null value turns paging off for that load.
     */
    String exceptionMessage = null;
    EditText searchEditText = null;
    SearchTask searchTask = null;
    AdvancedSearchFieldAdapter searchAdapter = null;
    RecyclerViewCustomAdapter resourceAdapter = null;
    View.OnClickListener snackInterface;
    /**
     * These four cursors hold the organization's full resource, resource custom field, account and
     * account custom field data for offline matching. swapCursorForOrg replaces them, and
     * closeOfflineCursors closes them.
     */
    Cursor resourceCursor = null;
    Cursor resourceCustomField = null;
    Cursor accountsCursor = null;
    Cursor accountsCustomField = null;
    /**
     * Set from the server-side count after an online load, or to the row count after an offline
     * search. isPullUpRefreshNeed compares it with the rows shown.
     */
    int totalResourceCount = 0;
    View searchButton;
    private InputMethodManager mInputMethodManager;
    LinearLayoutManager mLayoutManager;
    int visibleItemCount, totalItemCount;
    LinearLayout mContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = null;
        // With no secret key nothing is inflated and null is returned, so the fragment shows no
        // view.
        if (Encryptor.INSTANCE.secretKey != null) {
            mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The inflated view is kept across view recreations, so initFragment runs only once
            // per fragment instance.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.layout_advanced_search, null);
                initFragment();
            } else {
                // A view with a parent cannot be added to another container, so it is detached
                // from the old parent before being returned again.
                if (parentView.getParent() != null) {
                    ((ViewGroup) parentView.getParent()).removeView(parentView);
                }
            }
            root = parentView;

            setActionBarListener((SliderBaseActivity) getActivity());
            setActionBarTitle(true);
            animateContainer();
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearText:
                TextKeyListener.clear(this.searchEditText.getText());
                break;
            case R.id.loadMoreLayout:
                loadMoreData();
                break;
            case R.id.searchButton:
                showMenu(v);
                break;
        }
    }

    /**
     * The three offline application modes map to OFFLINE, and every other mode maps to FRESH.
     */
    private Constants.LoaderMode getLoaderMode() {
        return (pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_LOGIN || pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_MODE || pmpUtility.getAppMode() == Constants.ApplicationMode.OFFLINE_NETWORK_MODE) ? Constants.LoaderMode.OFFLINE : Constants.LoaderMode.FRESH;
    }

    /**
     * Order matters here: createMenuWindow assigns searchFieldsListView, which both
     * setOnItemClickListenerForListView and setSearchListAdapter use afterwards.
     */
    private void initFragment() {
        searchResultListView = (RecyclerView) parentView.findViewById(R.id.searchResultsListView);
        mContainer = (LinearLayout) parentView.findViewById(R.id.container);
        searchResultListView.setHasFixedSize(true); // To improve Recycler view performence, pass true if all view having same size.
        mLayoutManager = new LinearLayoutManager(getActivity());
        searchResultListView.setLayoutManager(mLayoutManager);
        searchResultListView.setItemAnimator(new DefaultItemAnimator());
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        loadMoreView.setVisibility(View.GONE);

        loader_mode = getLoaderMode();
        // The offline cursors are loaded now so that a search without network can scan them
        // immediately.
        swapCursorForOrg();
        searchEditText = (EditText) parentView.findViewById(R.id.advancedSearchEditText);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchFieldClicked(v);
                }
                // Returning false leaves the default IME handling in place after the search
                // starts.
                return false;
            }
        });

        menuWindow = createMenuWindow(R.layout.layout_search_dropdown);

        setOnItemClickListenerForListView();
        setEmptyView(true);
        addTextQuickClearListner(searchEditText, parentView.findViewById(R.id.clearText));

        // Online, the search fields are fetched first and the dropdown adapter is built in
        // onPostExecute; otherwise the adapter is built at once from what is already stored.
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            GetSearchColumnTask task = new GetSearchColumnTask();
            task.execute();
        } else {
            setSearchListAdapter();
        }
        // Used as the retry action of the no-network message shown by loadMoreData.
        snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        };
    }

    public void setOnItemClickListenerForListView() {

        searchFieldsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each dropdown row is a cursor positioned on one search field. Its column and
                // type replace searchColumn and searchType, and the search is then re-run with the
                // current text.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null && !cursor.isClosed()) {
                    AdvancedSearchFragment.this.searchColumn = cursor.getString(cursor.getColumnIndex("ast_search_column"));
                    AdvancedSearchFragment.this.searchType = cursor.getString(cursor.getColumnIndex("ast_search_type"));
                    if (searchAdapter != null) {
                        String selectedItem = cursor.getString(cursor.getColumnIndex("ast_display_name"));
                        // The hint becomes the "search" string plus the field's display name, and
                        // the adapter is told which item to mark as selected.
                        AdvancedSearchFragment.this.searchEditText.setHint(AdvancedSearchFragment.this.getString(R.string.search) + " " + selectedItem);
                        searchAdapter.setSelectedItem(selectedItem);
                    }
                    onSearchFieldClicked(AdvancedSearchFragment.this.searchEditText);
                    menuWindow.dismiss();
                }
            }
        });

        searchResultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end of the list is reached when the first visible position plus the visible
                // child count equals the item count. For example, first 5 with 10 visible of 15
                // items gives 15 == 15, which triggers loading more.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                int first = mLayoutManager.findFirstVisibleItemPosition();
                int totalcount = first + visibleItemCount;
                if (totalcount == totalItemCount) {
                    if (pullUpNeeded) {
                        if (pmpUtility.checkAppModeAndNetworkStatus()) {
                            loadMoreData();
                        } else {
                            pmpUtility.showOperationNAInOfflineMsg();
                            loader_mode = Constants.LoaderMode.OFFLINE;
                            getLoaderManager().restartLoader(0, null, AdvancedSearchFragment.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRemove() {
        pmpUtility.deleteSearchEntries();
    }

    /**
     * Dismissing first means a tap while the popup is already open re-shows it anchored under the
     * tapped view, shifted 20 pixels left and 15 up. The keyboard is hidden so it does not cover
     * the list.
     */
    public void showMenu(View view) {
        menuWindow.dismiss();
        menuWindow.showAsDropDown(view, -20, -15);
        hideSoftInputKeyboard(getActivity());
    }

    private PopupWindow createMenuWindow(int layout) {
        menuView = LayoutInflater.from(getActivity()).inflate(layout, null);
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        searchFieldsListView = (ListView) menuView.findViewById(R.id.searchList);
        // The width is 250 units converted by uiUtility, and the height is the measured content
        // height plus 50 converted units. Measuring with UNSPECIFIED gives the list's natural
        // height.
        PopupWindow menuWindow = new PopupWindow(menuView, ((int) uiUtility.getPixelValueTodb(250)), (View.MeasureSpec.getSize(menuView.getMeasuredHeight()) + (int) uiUtility.getPixelValueTodb(50)), false);

        // Focusable and outside-touchable let the list take input while taps outside can close the
        // popup.
        menuWindow.setTouchable(true);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        return menuWindow;
    }

    private void setSearchListAdapter() {
        searchButton = parentView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        // The field cursor is loaded synchronously on the calling thread. The search button that
        // opens the dropdown is disabled when no fields are stored.
        Cursor cursor = (Cursor) this.pmpUtility.getAdvanceSearchCursor().loadInBackground();
        this.searchAdapter = new AdvancedSearchFieldAdapter(getActivity().getBaseContext(), cursor, getActivity().getResources().getString(R.string.adv_search_all_field));
        this.searchFieldsListView.setAdapter(this.searchAdapter);
        if (cursor.getCount() == 0) {
            searchButton.setEnabled(false);
        } else {
            searchButton.setEnabled(true);
        }

    }

    /**
     * Opens AccountsFragment for the tapped resource. It passes the resource identity together
     * with the current search term, type and column, so the accounts screen can apply the same
     * search.
     */
    private void showAccounts(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            String resourceId = cursor.getString(cursor.getColumnIndex("rt_resource_id"));
            String groupId = cursor.getString(cursor.getColumnIndex("rmt_group_id"));
            String resourceName = cursor.getString(cursor.getColumnIndex("rt_resource_name"));
            String resourceType = cursor.getString(cursor.getColumnIndex("rt_resource_type"));
            Bundle bundle = new Bundle();
            bundle.putString("resource_id", resourceId);
            bundle.putString("group_id", groupId);
            bundle.putBoolean("is_advance_search", true);
            bundle.putString("resource_name", resourceName);
            bundle.putString("resource_type", resourceType);
            bundle.putString("search_value", this.searchValue);
            bundle.putString("search_type", this.searchType);
            bundle.putString("search_column", this.searchColumn);
            AccountsFragment fragment = new AccountsFragment();
            fragment.setArguments(bundle);
            fragment.setActionBarListener(getActionBarListner());
            switchContentFragment(fragment);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.advanced_search_title);
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    private void setActionBarTitle(boolean showDrawer) {
        BaseFragment.ActionBarListener listener = getActionBarListner();
        if (listener != null) {
            listener.setActionBarTitle(getTitle(), showDrawer, true);
            listener.setActionBarSubTitle(getSubTitle(), showDrawer, true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.getActivity().getMenuInflater().inflate(R.menu.advanced_search_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        invalidateMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    private void invalidateMenu(Menu menu) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader id 0 is the only id used. The key depends on searchValue, so callers update that
        // field before restarting the loader.
        return pmpUtility.getResourceCursorLoader(mspUtil.getSelectedOrgId(), "search_results" + searchValue, "on_line", false);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        this.loadMoreView.findViewById(R.id.loadMoreLayout).setVisibility(View.VISIBLE);
        // The total comes from the count stored for the same key the loader used, so it matches
        // the rows just loaded.
        totalResourceCount = pmpUtility.getTotalResourceCount(mspUtil.getSelectedOrgId(), "search_results" + searchValue);
        // On the first load the adapter is created and the list gets its entry animation. Later
        // loads swap the cursor into the existing adapter.
        if (resourceAdapter == null) {
            resourceAdapter = new RecyclerViewCustomAdapter(getActivity(), cursor, this);
            setListAdapterView(cursor);
            searchResultListView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.listview_layout_animation));
            if (searchEditText != null) {
                searchEditText.requestFocus();
            }
        } else {
            resourceAdapter.swapCursor(cursor);
            setListAdapterView(cursor);
            if (searchEditText != null) {
                searchEditText.requestFocus();
            }
        }
    }

    /**
     * Only the "no rows" path changes anything visually. With isFirst true, the start-up search
     * icon is shown without a message; with false, the no-resource icon and its message are shown.
     */
    private void setEmptyView(boolean isFirst) {
        if (parentView != null) {
            if (resourceAdapter == null || resourceAdapter.getItemCount() == 0) {
                searchResultListView.setVisibility(View.GONE);
                parentView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView) parentView.findViewById(R.id.emptyImage);
                View view = parentView.findViewById(R.id.emptyMessage);
                if (isFirst) {
                    imageView.setImageResource(R.drawable.ic_advanced_search);
                    view.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(R.drawable.icon_no_resource);
                    view.setVisibility(View.VISIBLE);
                }
            } else if (resourceAdapter.getItemCount() > 0) {
                searchResultListView.setVisibility(View.VISIBLE);
                parentView.findViewById(R.id.emptyView).setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null result detaches the adapter so the empty view takes its place. Paging is
     * then recalculated from this cursor's row count.
     */
    private void setListAdapterView(Cursor cursor) {
        if (cursor != null && cursor.getCount() != 0) {
            if (resourceAdapter != null) {
                searchResultListView.setAdapter(resourceAdapter);
            }
        } else {
            searchResultListView.setAdapter(null);
        }
        setEmptyView(false);
        isPullUpRefreshNeed(cursor.getCount());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void invalidateMenu() {
        super.invalidateMenu();
        invalidateMenu(this.optionsMenu);
    }

    private void doOfflineSearch(String searchValueToSearch) {
        ArrayList<String> resourceIdList = new ArrayList<>();
        // searchValue is set before searching so the loader, restarted when nothing matches or
        // later, uses the same key.
        this.searchValue = searchValueToSearch;
        // "ALL" searches every cursor. Otherwise searchType decides between resource and account
        // tables. A type that is neither only records searchValue and shows nothing new.
        if ("ALL".equals(this.searchColumn)) {
            searchAll(searchValueToSearch, resourceIdList);
            searchResourceInOffline(resourceIdList);
        } else if ("RESOURCE".equals(this.searchType)) {
            Properties properties = getResourceColumnName(this.searchColumn);
            String column = properties.getProperty("COLUMN_NAME");
            String type = properties.getProperty("TABLE_TYPE");
            // A known resource column is matched directly on the resource cursor. Any other column
            // name is treated as a custom field name.
            if (type.equals("RESOURCE")) {
                searchInCursor(searchValueToSearch, column, "rt_resource_id", resourceIdList, resourceCursor);
            } else {
                searchCustomFieldCursor(searchValueToSearch, this.searchColumn, "rct_custom_field_value", "rct_custom_field_column_name", "rct_resource_id", resourceIdList, resourceCustomField);
            }
            searchResourceInOffline(resourceIdList);
        } else if ("ACCOUNT".equals(this.searchType)) {
            Properties properties = getAccountColumnName(this.searchColumn);
            String column = properties.getProperty("COLUMN_NAME");
            String type = properties.getProperty("TABLE_TYPE");
            if (type.equals("ACCOUNT")) {
                searchInCursor(searchValueToSearch, column, "at_resource_id", resourceIdList, accountsCursor);
            } else {
                searchCustomFieldCursor(searchValueToSearch, this.searchColumn, "act_custom_field_value", "act_custom_field_column_name", "act_resource_id", resourceIdList, accountsCustomField);
            }
            searchResourceInOffline(resourceIdList);
        }
    }

    /**
     * A null loader means the offline search is not available. In that case the result loader is
     * restarted in place and the offline-unavailable message is shown.
     */
    private void searchResourceInOffline(ArrayList<String> resourceIdList) {
        String[] resourceQuery = new String[resourceIdList.size()];
        AsyncTaskLoader<Cursor> cursor = pmpUtility.doOfflineResourceSearch(resourceIdList.toArray(resourceQuery));
        if (cursor == null) {
            setAdapter(null);
            pmpUtility.showOperationNAInOfflineMsg();
        } else {
            CustomCursor cust = (CustomCursor) cursor.loadInBackground();
            // The count column is marked as unencrypted on the custom cursor before it reaches the
            // adapter.
            cust.addUnEncryptedColumn("rmt_resource_count");
            setAdapter(cust);
        }
    }

    private void setAdapter(Cursor cursor) {
        if (cursor == null) {
            getLoaderManager().restartLoader(0, null, this);
        } else {
            // The offline result is its own total, so the footer reads "n of n" and paging stays
            // off.
            totalResourceCount = cursor.getCount();
            if (resourceAdapter == null) {
                resourceAdapter = new RecyclerViewCustomAdapter(getActivity(), cursor, this);
            } else {
                resourceAdapter.swapCursor(cursor);
            }
            setListAdapterView(cursor);
        }
    }

    /**
     * Maps a server search column name to the local resource column. For example, "LOCATION" gives
     * rt_location in the RESOURCE table, while an unlisted name such as "Owner" gives CUSTOM_FIELD
     * and is later matched against custom field names.
     */
    private Properties getResourceColumnName(String column) {
        Properties prop = new Properties();
        String columnName;
        String tableType;
        if ("RESOURCENAME".equals(column)) {
            columnName = "rt_resource_name";
            tableType = "RESOURCE";
        } else if ("IPADDRESS".equals(column)) {
            columnName = "rt_dns_name";
            tableType = "RESOURCE";
        } else if ("OPERATINGSYSTEM".equals(column)) {
            columnName = "rt_resource_type";
            tableType = "RESOURCE";
        } else if ("RESOURCEDESC".equals(column)) {
            columnName = "rt_resource_description";
            tableType = "RESOURCE";
        } else if ("DEPARTMENT".equals(column)) {
            columnName = "rt_department";
            tableType = "RESOURCE";
        } else if ("LOCATION".equals(column)) {
            columnName = "rt_location";
            tableType = "RESOURCE";
        } else {
            columnName = "rct_custom_field_column_name";
            tableType = "CUSTOM_FIELD";
        }
        prop.setProperty("COLUMN_NAME", columnName);
        prop.setProperty("TABLE_TYPE", tableType);
        return prop;
    }

    /**
     * Only "LOGINNAME" maps to an account column; every other name is treated as an account custom
     * field.
     */
    private Properties getAccountColumnName(String column) {
        Properties prop = new Properties();
        String columnName;
        String tableType;
        if ("LOGINNAME".equals(column)) {
            columnName = "at_account_name";
            tableType = "ACCOUNT";
        } else {
            columnName = "act_custom_field_column_name";
            tableType = "CUSTOM_FIELD";
        }
        prop.setProperty("COLUMN_NAME", columnName);
        prop.setProperty("TABLE_TYPE", tableType);
        return prop;
    }

    /**
     * Scans every column from index 1 on in each resource row, so column 0 is never tested. It
     * then adds matches from resource custom field values, account names and account custom field
     * values. The shared list keeps each resource id once.
     */
    private void searchAll(String searchValueToSearch, ArrayList<String> resourceIdList) {
        Cursor cursor = this.resourceCursor;
        int count = cursor.getCount();
        int columnCount = cursor.getColumnCount();
        cursor.moveToFirst();
        // Lower-casing both sides makes the match case-insensitive. For example, "Web" matches a
        // value of "webserver01".
        searchValueToSearch = searchValueToSearch.toLowerCase();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            for (int j = 1; j < columnCount; j++) {
                String cn_value = cursor.getString(j);
                if (cn_value != null) {
                    cn_value = cn_value.toLowerCase();
                }
                if (cn_value != null && cn_value.contains(searchValueToSearch)) {
                    String resource_id = cursor.getString(cursor.getColumnIndex("rt_resource_id"));
                    if (!resourceIdList.contains(resource_id)) {
                        resourceIdList.add(resource_id);
                    }
                }
            }
        }
        searchInCursor(searchValueToSearch, "rct_custom_field_value", "rct_resource_id", resourceIdList, this.resourceCustomField);

        searchInCursor(searchValueToSearch, "at_account_name", "at_resource_id", resourceIdList, this.accountsCursor);

        searchInCursor(searchValueToSearch, "act_custom_field_value", "act_resource_id", resourceIdList, this.accountsCustomField);
    }

    /**
     * Adds the resource id of every row whose columnName value contains the term, ignoring case.
     * Null values are skipped, and ids already present are not added again, at a cost linear in
     * the list size per match.
     */
    private void searchInCursor(String searchValueToSearch, String columnName, String resourceColumnName, ArrayList<String> resourceIdList, Cursor cursor) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            String rfValue = cursor.getString(cursor.getColumnIndex(columnName));
            if (rfValue != null) {
                rfValue = rfValue.toLowerCase();
                if (rfValue.contains(searchValueToSearch.toLowerCase())) {
                    String resourceId = cursor.getString(cursor.getColumnIndex(resourceColumnName));
                    if (!resourceIdList.contains(resourceId)) {
                        resourceIdList.add(resourceId);
                    }
                }
            }
        }
    }

    /**
     * Despite the parameter names, resultColumnName holds the custom field name and
     * selectedColumnName holds its value. A row counts only when its field name equals
     * searchColumn ignoring case and its value contains the term ignoring case.
     */
    private void searchCustomFieldCursor(String searchValue, String searchColumn, String selectedColumnName, String resultColumnName, String resourceColumnName, ArrayList<String> resourceIdList, Cursor cursor) {
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            String columnValue = cursor.getString(cursor.getColumnIndex(resultColumnName));
            if (searchColumn.equalsIgnoreCase(columnValue)) {
                String rfValue = cursor.getString(cursor.getColumnIndex(selectedColumnName));
                if (rfValue != null) {
                    rfValue = rfValue.toLowerCase();
                    if (rfValue.contains(searchValue.toLowerCase())) {
                        String resourceId = cursor.getString(cursor.getColumnIndex(resourceColumnName));
                        if (!resourceIdList.contains(resourceId)) {
                            resourceIdList.add(resourceId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether scrolling to the end may fetch more. An empty result, offline mode or a
     * failed request all turn paging off and show the final count. Online, 25 rows of 60 sets
     * pullUpNeeded and shows the progress footer, and 60 of 60 shows the final count. If more rows
     * than the total arrive, neither inner branch runs and paging stays off from the earlier
     * reset.
     */
    private void isPullUpRefreshNeed(int newDataCount) {
        if (newDataCount == 0) {
            pullUpNeeded = false;
            if(resourceAdapter != null){
                resourceAdapter.setLoadMoreProgress(false);
                resourceAdapter.setLoadMoreCount(true, newDataCount, totalResourceCount, false);
            }
        } else if (this.loader_mode == Constants.LoaderMode.OFFLINE) {
            pullUpNeeded = false;
            if(resourceAdapter != null){
                resourceAdapter.setLoadMoreProgress(false);
                resourceAdapter.setLoadMoreCount(true, newDataCount, totalResourceCount, false);
            }
        } else if (this.exceptionMessage != null) {
            pullUpNeeded = false;
            if(resourceAdapter != null){
                resourceAdapter.setLoadMoreProgress(false);
                resourceAdapter.setLoadMoreCount(true, newDataCount, totalResourceCount, false);
            }
        } else if (newDataCount > 0) {
            pullUpNeeded = false;
            if (newDataCount < totalResourceCount) {
                pullUpNeeded = true;
                if(resourceAdapter != null){
                    resourceAdapter.setLoadMoreProgress(true);
                    resourceAdapter.setLoadMoreCount(false, newDataCount, totalResourceCount, false);
                }
            } else if (newDataCount == totalResourceCount) {
                pullUpNeeded = false;
                if(resourceAdapter != null){
                    resourceAdapter.setLoadMoreProgress(false);
                    resourceAdapter.setLoadMoreCount(true, newDataCount, totalResourceCount, false);
                }
            }
        }
        // The footer row is refreshed at the position equal to the cursor's row count, after the
        // last data row.
        if(resourceAdapter != null){
            resourceAdapter.notifyItemChanged(resourceAdapter.getCursor().getCount());
        }
    }

    /**
     * Starts a page fetch (mode 102) only when none is running. Online mode without connection
     * offers a retry through snackInterface. Other offline modes only show the not-available
     * message.
     */
    private void loadMoreData() {
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            if (this.searchTask == null || this.searchTask.getStatus() != AsyncTask.Status.RUNNING) {
                searchTask = new SearchTask(searchValue, 102);
                pmpUtility.executeAsyncTask(this.searchTask);
            }
        } else if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
            pmpUtility.showNoNetworkMessage(parentView, snackInterface);
        } else {
            pmpUtility.showOperationNAInOfflineMsg();
        }
    }

    /**
     * Stored search results are removed and the four offline cursors closed when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pmpUtility.deleteSearchEntries();
        closeOfflineCursors();
    }

    /**
     * Fetches the search field list off the UI thread. The dropdown is rebuilt only if the
     * fragment is still attached to an activity.
     */
    class GetSearchColumnTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            pmpUtility.getSearchColumns();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() != null) {
                setSearchListAdapter();
            }
        }
    }

    // mode 103 runs a new search, mode 102 loads the next page of results
    class SearchTask extends AsyncTask<Void, Void, Void> {
        /**
         * Looked up in the constructor, so the task must be created after parentView exists.
         */
        View loadingView = null;
        int statusCode = 0;
        /**
         * The term this task searched for. It is copied to the fragment in onPostExecute, so the
         * loader key matches what was fetched.
         */
        String searchValue = null;
        int mode = 103;

        SearchTask(String searchValue, int mode) {
            loadingView = parentView.findViewById(R.id.pageLoadingView);
            this.searchValue = searchValue;
            this.mode = mode;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            exceptionMessage = null;
            // A new search shows the page loading view and hides the empty view when no rows are
            // shown. A page fetch only switches the footer to its progress state.
            if (this.mode == 103) {
                loadingView.setVisibility(View.VISIBLE);
                if (resourceAdapter == null || resourceAdapter.getItemCount() == 0) {
                    View emptyView = parentView.findViewById(R.id.emptyView);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                setLoadMoreLoading(true);
            }
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (mode == 103) {
                    pmpUtility.getAdvancedSearchResourceResult(mspUtil.getSelectedOrgId(), searchValue, searchType, searchColumn, 0, 103);
                } else if (mode == 102){
                    if(resourceAdapter != null) {
                        // The next page starts at the adapter's item count minus one. For example,
                        // with 26 items the offset passed is 25. Without an adapter no request is
                        // made.
                        pmpUtility.getAdvancedSearchResourceResult(mspUtil.getSelectedOrgId(), searchValue, searchType, searchColumn, resourceAdapter.getItemCount()-1, 102);
                    }
                }
            } catch (ResponseFailureException exp) {
                // The failure is recorded, not thrown, so onPostExecute still runs. The message
                // later makes isPullUpRefreshNeed turn paging off.
                exceptionMessage = exp.getMessage();
                statusCode = exp.getStatusCode();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getActivity() != null) {
                // Nothing is touched once the fragment is detached. Otherwise the loader restarts
                // on both paths, after an error dialog when the request failed.
                AdvancedSearchFragment.this.searchValue = searchValue;
                setLoadMoreLoading(false);

                loadingView.setVisibility(View.INVISIBLE);
                if (exceptionMessage != null) {
                    handleException();
                    getLoaderManager().restartLoader(0, null, AdvancedSearchFragment.this);
                } else {
                    getLoaderManager().restartLoader(0, null, AdvancedSearchFragment.this);
                }
            }
        }

        /**
         * While loading, the footer's tap area is hidden and the progress shown. When loading ends
         * only the progress is hidden; onLoadFinished makes the tap area visible again.
         */
        private void setLoadMoreLoading(boolean isLoading) {
            View view = loadMoreView.findViewById(R.id.loadMoreLayout);
            View progress = loadMoreView.findViewById(R.id.loadMoreProgress);
            if(isLoading)
            view.setVisibility(View.INVISIBLE);
            progress.setVisibility(isLoading ?View.VISIBLE: View.INVISIBLE);
        }

        private void handleException() {
            if (getActivity() != null) {

                pmpAlert.showErrorMessage(getActivity(), getString(R.string.error_title), exceptionMessage, true, null);
            }
        }
    }

    /**
     * The container is made visible before the entry animation, which is forced to 300 ms.
     */
    private void animateContainer() {
        mContainer.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim2);
            animation.setDuration(300);
            mContainer.startAnimation(animation);
        }
    }

    /**
     * The offline cursors are reloaded for the new organization and the shown results cleared, so
     * no rows from the old organization remain.
     */
    @Override
    public void onOrganizationChanged(String orgName, String orgId) {
        super.onOrganizationChanged(orgName, orgId);
        swapCursorForOrg();
        if (resourceAdapter != null) {
            resourceAdapter.swapCursor(null);
        }
    }


    @Override
    public void switchAppMode() {
        super.switchAppMode();
        // If no search fields are stored and the app is now online, the fields are fetched.
        // Otherwise results are reloaded in the current mode.
        if (searchAdapter != null && searchAdapter.getCount() == 0 && pmpUtility.checkAppModeAndNetworkStatus()) {
            GetSearchColumnTask task = new GetSearchColumnTask();
            task.execute();
        } else {
            loader_mode = getLoaderMode();
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Positions the adapter's cursor on the tapped row and opens its accounts. A position the
     * cursor cannot reach does nothing.
     */
    public void onItemClicked(int position) {
        if(searchEditText != null){
            hideSoftInput(searchEditText);
        }
        Cursor cursor = resourceAdapter.getCursor();
        if (cursor.moveToPosition(position)) {
            showAccounts(cursor);
        }
    }

    /**
     * Old cursors are closed before being replaced, so switching organization does not leave them
     * open. All four are loaded synchronously on the calling thread.
     */
    private void swapCursorForOrg() {
        String selectedOrgId = MSPUtil.INSTANCE.getSelectedOrgId();
        closeOfflineCursors();
        resourceCursor = (Cursor) pmpUtility.getFullResourceFromDB(selectedOrgId).loadInBackground();

        resourceCustomField = (Cursor) pmpUtility.getFullResourceCustomFieldFromDB(selectedOrgId).loadInBackground();

        accountsCursor = (Cursor) pmpUtility.getFullAccountsFromDB(selectedOrgId).loadInBackground();

        accountsCustomField = (Cursor) pmpUtility.getFullAccountsCustomFieldsFromDB(selectedOrgId).loadInBackground();
    }

    /**
     * Null and already closed cursors are skipped, so the method can run both on organization
     * change and on destroy.
     */
    private void closeOfflineCursors() {
        for (Cursor c : new Cursor[]{resourceCursor, resourceCustomField, accountsCursor, accountsCustomField}) {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (actionBarListener != null) {
            actionBarListener.setActionBarSubTitle("", true, false);
        }
        // Offline, the not-available message is shown instead of opening the keyboard.
        if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            pmpUtility.showOperationNAInOfflineMsg();
        } else {
            showKeyboard();
        }
    }


    /**
     * Ignored while a search or page fetch is running, and ignored for empty text. Online starts a
     * new server search (mode 103); offline matches against the stored cursors.
     */
    public void onSearchFieldClicked(TextView view) {
        searchEditText.clearFocus();
        String searchValue = view.getText().toString();
        if (this.searchTask == null || this.searchTask.getStatus() != AsyncTask.Status.RUNNING) {
            if (!"".equalsIgnoreCase(searchValue)) {
                if (pmpUtility.checkAppModeAndNetworkStatus()) {
                    this.searchTask = new SearchTask(searchValue, 103);
                    pmpUtility.executeAsyncTask(this.searchTask);
                } else {
                    doOfflineSearch(searchValue);
                }
            }
        }
    }

    /**
     * The focus request and keyboard are posted with a 500 ms delay rather than run at once.
     */
    private void showKeyboard() {
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                mInputMethodManager.showSoftInput(searchEditText, 0);
            }
        }, 500);
    }
}
