/*
 * Shows the password access requests of the selected organization as tabs over a swipeable pager,
 * with each page fed by a cursor loader. onCreateView inflates the layout, builds the pager
 * adapter around this fragment, links the tabs to the pager, sets the action bar title and
 * animates the container in. The fragment implements the loader callbacks: the loader id chooses
 * which request list to query, and each finished or reset cursor goes back to the adapter under
 * that same id. An organization change clears the data of every page and reloads only the visible
 * one.
 */
package com.calvodex.pmp.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.adapters.PasswordRequestPagerAdapter;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.views.ZoomPageTransformer;

public class PasswordAccessRequestFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    RelativeLayout mContainer;
    View parentView = null;
    ViewPager viewPager = null;
    PasswordRequestPagerAdapter adapter = null;

    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        parentView = inflater.inflate(R.layout.layout_password_request,null);
        // initFragment must run before animateContainer, because mContainer is only looked up
        // there.
        initFragment();
        // The listener is set first because setActionBarTitle reads it back through
        // getActionBarListner and does nothing while it is null.
        setActionBarListener((SliderBaseActivity) getActivity());
        setActionBarTitle(true);
        animateContainer();
        return parentView;
    }

    private void setActionBarTitle(boolean showDrawerIndicator) {
        // Pushes the title and the always-empty subtitle, passing the drawer-indicator flag
        // through to both.
        ActionBarListener actionBarListner = getActionBarListner();
        if (actionBarListner != null) {
            actionBarListner.setActionBarTitle(getTitle(), showDrawerIndicator, true);
            actionBarListner.setActionBarSubTitle(getSubTitle(), showDrawerIndicator, true);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRemove() {

    }

    /**
     * Wires the adapter, pager and tabs. If this throws an IllegalArgumentException whose message
     * contains the null cursor/password text, the activity logs the user out. Any other
     * IllegalArgumentException is caught with no action.
     */
    private void initFragment(){
        try {
            viewPager = (ViewPager) parentView.findViewById(R.id.passwordRequestViewPager);
            mContainer = (RelativeLayout) parentView.findViewById(R.id.container);

            adapter = new PasswordRequestPagerAdapter(PasswordAccessRequestFragment.this);
            viewPager.setAdapter(adapter);
            /**
             * load the first page
             */
            adapter.onPageSelected(0);

            // Keeps up to four pages on each side of the current one alive, so switching tabs does
            // not tear pages down.
            viewPager.setOffscreenPageLimit(4);

            tabLayout = (TabLayout) parentView.findViewById(R.id.tabLayout);

            // Builds one tab per adapter page and keeps tab and pager selection in step.
            tabLayout.setupWithViewPager(viewPager);

            viewPager.setPageTransformer(true, new ZoomPageTransformer());

            // On top of the syncing done by setupWithViewPager, a chosen tab also tells the
            // adapter to load that page. Page 0 had to be loaded explicitly above.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (adapter != null) {
                        viewPager.setCurrentItem(tab.getPosition());
                        adapter.onPageSelected(tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }catch(IllegalArgumentException le){
            // The message must contain this exact text, character for character, to trigger the
            // logout.
            if(le.getMessage().contains("Cursor or password may be null.Both values must not be a null value. Please check this input")){
                SliderBaseActivity activity = (SliderBaseActivity) getActivity();
                if(activity != null){
                    activity.startLogout();
                }
            }
        }

    }


    @Override
    public String getTitle() {
        return getString(R.string.password_access_request);
    }

    @Override
    public String getSubTitle() {
        return "";
    }



    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
        super.onCreateOptionsMenu(menu,inflater);
        getActivity().getMenuInflater().inflate(R.menu.password_request_menu,menu);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu){
        invalidateMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    private void invalidateMenu(Menu menu){
        SliderBaseActivity sliderBaseActivity = (SliderBaseActivity) getActivity();

        sliderBaseActivity.drawerLayout.isDrawerOpen(Gravity.START);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if(id == 0){
            loader = pmpUtility.getPendingPasswordListCursor(MSPUtil.INSTANCE.getSelectedOrgId());
        }else if(id == 2){
            loader = pmpUtility.getApprovedPasswordListCursor(MSPUtil.INSTANCE.getSelectedOrgId());
        }else if(id == 3){
            loader = pmpUtility.getRejectedPasswordListCursor(MSPUtil.INSTANCE.getSelectedOrgId());
        }else if(id == 1){
            loader = pmpUtility.getPendingPasswordCheckInListCursor(MSPUtil.INSTANCE.getSelectedOrgId());
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader id tells the adapter which page's cursor to replace.
        adapter.swapCursor(loader.getId(),data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null makes the adapter drop its cursor for that page before the loader releases
        // it.
        adapter.swapCursor(loader.getId(),null);
    }


    @Override
    public void invalidateMenu() {
        super.invalidateMenu();
        // optionsMenu is the menu held by the base fragment.
        invalidateMenu(optionsMenu);
    }

    @Override
    public void onOrganizationChanged(String orgName, String orgId) {
        super.onOrganizationChanged(orgName, orgId);
        // adapter is still null if initFragment threw before assigning it.
        if(adapter != null){
            //make all page data null
            adapter.resetAllData();
            //reload data
            adapter.reloadDataInPage(viewPager.getCurrentItem());
        }

    }

    @Override
    public void onResume() {
        ((SliderBaseActivity)getActivity()).reduceActionBarshadow();
        // The shadow is reduced while this screen is shown and restored in onStop.
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(getActivity() != null)
            ((SliderBaseActivity)getActivity()).setActualActionBarshadow();
    }

    private void animateContainer(){
        // Shows the container and, only when attached to an activity, plays the entry animation
        // over 300 ms.
        mContainer.setVisibility(View.VISIBLE);

        if(getActivity() != null){
            Animation fab_enter = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim);
            fab_enter.setDuration(300);
            mContainer.startAnimation(fab_enter);
        }

    }
}
