/*
 * Feeds a RecyclerView that works in two modes: mode 0 lists the fixed navigation menu from three
 * index-matched arrays (names, icons, ids), and mode 1 lists organizations read from the cursor's
 * ot_org_name and ot_org_id columns. The constructor first maps every menu id to its visible row,
 * or -1 when hidden, then strips the hidden entries from the arrays using the same build-version
 * and permission checks, so the two stay in step. While binding, the row for the fragment shown in
 * the activity's content frame, or the row whose organization id matches selectedOrgId, is tinted
 * with the accent color. Taps go back to the hosting SliderBaseActivity, which the context must
 * be.
 */
package com.calvodex.pmp.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.fragments.AdvancedSearchFragment;
import com.calvodex.pmp.android.fragments.PasswordAccessRequestFragment;
import com.calvodex.pmp.android.fragments.PasswordListFragment;
import com.calvodex.pmp.android.fragments.PersonalAccountDetailsFragment;
import com.calvodex.pmp.android.fragments.PersonalAccountsFragment;
import com.calvodex.pmp.android.fragments.PersonalCategoriesFragment;
import com.calvodex.pmp.android.fragments.PersonalPasswordEntryFragment;
import com.calvodex.pmp.android.fragments.ResourceGroupFragment;
import com.calvodex.pmp.android.fragments.SettingsFragment;
import com.calvodex.pmp.android.util.LoginUtil;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NavigationDrawerAdapter extends CursorRecyclerViewAdapter<RecyclerView.ViewHolder> {

    Context context = null;

    String[] navigationItem = null;

    /**
     * Kept index-matched with ids and the names resource; prepareMenu replaces all three arrays
     * together.
     */
    Integer[] navigationIcons = {R.drawable.drawer_all_pwd, R.drawable.drawer_fav_pwd, R.drawable.drawer_rec_pwd, R.drawable.drawer_win_pwd, R.drawable.drawer_ssh_pwd, R.drawable.drawer_grp_pwd,
            R.drawable.drawer_adv_search, R.drawable.drawer_access_request, R.drawable.drawer_personal_pwd,R.drawable.ic_settings};

    Integer[] ids = {R.id.allPassword, R.id.favoritePassword, R.id.recentPassword, R.id.windowsPassword, R.id.sshPassword,
            R.id.resourceGroups, R.id.advanceSearch, R.id.passwordRequest, R.id.personal_password, R.id.settings};

    PMPUtility pmpUtility = PMPUtility.INSTANCE;

    String selectedOrgId = null;

    /**
     * Holds the theme's selectableItemBackground, used as the unselected row background on Android
     * L and later.
     */
    TypedValue outValue = new TypedValue();

    /**
     * When true, the personal row shows its progress bar; changed through setLoading.
     */
    boolean isLoading = false;

    Cursor cursor;

    // to specify the type of view
    // 0 for navigation menu, 1 for organizations
    private int view_type = 0;
    /**
     * Maps a menu id to its visible row position, or -1 for an entry hidden from this user; its
     * positions describe the arrays as trimmed by prepareMenu.
     */
    private HashMap<Integer, Integer> navigationPositions = new HashMap<>();

    public NavigationDrawerAdapter(Context context, Cursor cursor) {

        super(context, cursor, false);

        this.context = context;

        this.cursor = cursor;

        navigationItem = context.getResources().getStringArray(R.array.navigationMenuName);

        // Resolved once here so each bind reuses the resource id instead of querying the theme
        // again.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

        // setNavigationPositions and prepareMenu apply the same rules, so a change to one must be
        // mirrored in the other.
        setNavigationPositions();

        prepareMenu();
    }

    /**
     * Positions are looked up in the untrimmed ids array. When getBuildVersion is 8700 or more,
     * the windows and SSH rows are hidden unless the user is an auto-logon user, resource groups
     * unless a resource group manager, and password requests unless an access-control authorizer;
     * lower versions hide password requests only when the user may not view the list. The personal
     * row is hidden whenever the personal tab is off. Example: version 8700, not auto-logon and
     * not a group manager collects indexes 3, 4 and 5.
     */
    private void prepareMenu() {
        List<Integer> idList = new ArrayList<>(Arrays.asList(ids));
        int windowsTab = idList.indexOf(R.id.windowsPassword);
        int sshPasswordTab = idList.indexOf(R.id.sshPassword);
        int resourceGroup = idList.indexOf(R.id.resourceGroups);
        int passwordRequestTabPos = idList.indexOf(R.id.passwordRequest);
        int personalTabPos = idList.indexOf(R.id.personal_password);
        ArrayList<Integer> idsToRemove = new ArrayList<>(  );
        if( LoginUtil.INSTANCE.getBuildVersion() >= 8700 ) {
            if ( !UserDetailsAndPermissions.INSTANCE.isAutoLogonUser()){
                // Windows Password and SSH Password
                idsToRemove.add(windowsTab);
                idsToRemove.add(sshPasswordTab);
            }
            if( ! UserDetailsAndPermissions.INSTANCE.isResourceGroupManager() ) {
                idsToRemove.add(resourceGroup);
            }
            if( !UserDetailsAndPermissions.INSTANCE.isAccessControlAuthorizer() ) {
                idsToRemove.add( passwordRequestTabPos );
            }
        } else {
            if( ! UserDetailsAndPermissions.INSTANCE.isAllowedToViewPasswordRequestList() ) {
                idsToRemove.add( passwordRequestTabPos );
            }
        }
        if( ! UserDetailsAndPermissions.INSTANCE.isPersonalTabEnabled() ) {
            idsToRemove.add( personalTabPos );
        }
        removeMenuByIds( idsToRemove );
    }

    /**
     * Each index is first turned into the name, icon and id it points at, because removing by
     * index one at a time would shift the later indexes; those values are then removed from each
     * list with removeAll and the arrays rebuilt. With indexes 3, 4 and 5 the ten entries shrink
     * to seven, and settings moves to row 6.
     */
    private void removeMenuByIds( ArrayList<Integer> idsToRemove ) {
        List<String> navigationItems = new ArrayList<>( Arrays.asList(navigationItem));
        List<Integer> navigationIconsList = new ArrayList<>(Arrays.asList(navigationIcons));
        List<Integer> idList = new ArrayList<>(Arrays.asList(ids));
        List<String> navItemsToRemove = new ArrayList<>(  );
        List<Integer> navIconsToRemove = new ArrayList<>(  );
        List<Integer> idsToRemoveList = new ArrayList<>(  );
        for( Integer id: idsToRemove ) {
            navItemsToRemove.add( navigationItems.get( id ) );
            navIconsToRemove.add( navigationIconsList.get( id ) );
            idsToRemoveList.add( idList.get( id ) );
        }
        navigationItems.removeAll( navItemsToRemove );
        navigationIconsList.removeAll( navIconsToRemove );
        idList.removeAll( idsToRemoveList );
        navigationItem = navigationItems.toArray(new String[0]);
        navigationIcons = navigationIconsList.toArray(new Integer[0]);
        ids = idList.toArray(new Integer[0]);
    }

    /**
     * Drops a single position from names, icons and ids together, keeping them index-matched.
     */
    private void removeMenu( int pos ) {
        List<String> navigationItems = new ArrayList<>( Arrays.asList(navigationItem));
        List<Integer> navigationIconsList = new ArrayList<>(Arrays.asList(navigationIcons));
        List<Integer> idList = new ArrayList<>(Arrays.asList(ids));
        navigationItems.remove( pos );
        navigationIconsList.remove( pos );
        idList.remove( pos );
        navigationItem = navigationItems.toArray(new String[0]);
        navigationIcons = navigationIconsList.toArray(new Integer[0]);
        ids = idList.toArray(new Integer[0]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, Cursor cursor) {

        // The holder's adapter position, not the cursor, indexes the menu arrays.
        int position = vh.getAdapterPosition();

        View listItem = ((ViewHolder) vh).listItem;

        // Mode 0 binds the menu arrays; any other value binds the current cursor row as an
        // organization.
        if(view_type == 0)
        {
            ((ViewHolder) vh).menuName.setText(navigationItem[position]);

            ((ViewHolder) vh).menuImage.setImageResource(navigationIcons[position]);

            // The highlighted row is derived from the fragment on screen rather than stored, so it
            // follows navigation done elsewhere.
            if(getSelectedNavigationItemPosition()==position)
            {
                listItem.setBackgroundResource(R.color.list_item_img_background);
                ((ViewHolder) vh).menuName.setTextColor(context.getResources().getColor(pmpUtility.fetchAccentColor()));
                // SRC_ATOP tints only the icon's opaque pixels, recoloring it without filling its
                // transparent area.
                ColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
                ((ViewHolder) vh).menuImage.setColorFilter(colorFilter);
            }
            else
            {
                // Both branches set background, text color and icon filter, so a recycled row
                // never keeps the highlight from its previous position.
                if(pmpUtility.isAndroidL(Build.VERSION.SDK_INT))
                    listItem.setBackgroundResource(outValue.resourceId);
                else
                    listItem.setBackgroundResource(R.drawable.listview_selector);

                ((ViewHolder) vh).menuName.setTextColor(context.getResources().getColor(R.color.text_dark));
                ColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.text_light), PorterDuff.Mode.SRC_ATOP);
                ((ViewHolder) vh).menuImage.setColorFilter(colorFilter);
            }

            // The loading bar is tied to the personal row and appears only while the personal tab
            // is enabled. Other rows hide both the bar and its text.
            if( UserDetailsAndPermissions.INSTANCE.isPersonalTabEnabled() && position == navigationPositions.get( R.id.personal_password )) {
                ((ViewHolder) vh).progressBar.setVisibility( ( isLoading ) ? View.VISIBLE : View.GONE );
            } else {
                ((ViewHolder) vh).progressBar.setVisibility( View.GONE );
                ((ViewHolder) vh).personalLoadingTextView.setVisibility( View.GONE );
            }
        }
        else
        {
            ((ViewHolder) vh).menuName.setText(cursor.getString(cursor.getColumnIndex("ot_org_name")));

            ((ViewHolder) vh).menuImage.setImageResource(R.drawable.ic_organization);

            // Used only by the unselected branch below, where the name is marked selected when the
            // app is not online.
            boolean state = pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE;

            // Organization ids are compared ignoring case, and a null on either side leaves the
            // row unselected.
            String orgId = cursor.getString(cursor.getColumnIndex("ot_org_id"));

            if(selectedOrgId != null && orgId != null && orgId.equalsIgnoreCase(selectedOrgId))
            {
                listItem.setBackgroundResource(R.color.list_item_img_background);
                ((ViewHolder) vh).menuName.setTextColor(context.getResources().getColor(pmpUtility.fetchAccentColor()));
                ColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(pmpUtility.fetchAccentColor()), PorterDuff.Mode.SRC_ATOP);
                ((ViewHolder) vh).menuImage.setColorFilter(colorFilter);
            }else {
                ((ViewHolder) vh).menuName.setSelected(!state);

                if(pmpUtility.isAndroidL(Build.VERSION.SDK_INT))
                    listItem.setBackgroundResource(outValue.resourceId);
                else
                    listItem.setBackgroundResource(R.drawable.listview_selector);

                ((ViewHolder) vh).menuName.setTextColor(context.getResources().getColor(R.color.text_dark));
                ColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.text_light), PorterDuff.Mode.SRC_ATOP);
                ((ViewHolder) vh).menuImage.setColorFilter(colorFilter);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent with attachToRoot false, so layout params come from the parent
        // while the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_navigation_listitem, parent, false);

        RecyclerView.ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    public int getViewType() {
        return view_type;
    }

    /**
     * Does not redraw; callers refresh the list after switching modes so the row count and binding
     * change together.
     */
    public void setViewType(int type) {

        view_type = type;
    }

    /**
     * Also does not redraw; the highlight moves on the next bind.
     */
    public void setSelectedOrganization(String orgId) {
        this.selectedOrgId = orgId;

    }

    /**
     * Redraws all rows so the personal row's progress bar appears or hides.
     */
    public void setLoading( boolean isLoading ) {
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Menu mode counts the trimmed arrays; organization mode counts cursor rows, or zero
        // without a cursor.
        if( view_type == 0 )
            return navigationItem.length;
        else if ( getCursor() != null )
            return getCursor().getCount();
        else
            return 0;

    }

    /**
     * Walks the menu in display order with a counter that advances only for visible entries;
     * hidden ones get -1. Example: version 8700, not auto-logon, not a group manager, but an
     * authorizer with the personal tab on gives all 0, favorite 1, recent 2, windows, SSH and
     * groups -1, search 3, requests 4, personal 5, settings 6.
     */
    private void setNavigationPositions() {
        int setPosition = 0;
        navigationPositions.put( R.id.allPassword, setPosition++ );
        navigationPositions.put( R.id.favoritePassword, setPosition++ );
        navigationPositions.put( R.id.recentPassword, setPosition++ );
        if( LoginUtil.INSTANCE.getBuildVersion() >= 8700
                && ! UserDetailsAndPermissions.INSTANCE.isAutoLogonUser() ) {
            navigationPositions.put( R.id.windowsPassword, -1 );
            navigationPositions.put( R.id.sshPassword, -1 );
        } else {
            navigationPositions.put( R.id.windowsPassword, setPosition++ );
            navigationPositions.put( R.id.sshPassword, setPosition++ );
        }
        if( LoginUtil.INSTANCE.getBuildVersion() >= 8700
                && ! UserDetailsAndPermissions.INSTANCE.isResourceGroupManager()) {
            navigationPositions.put( R.id.resourceGroups, -1 );
        } else {
            navigationPositions.put( R.id.resourceGroups, setPosition++ );
        }
        navigationPositions.put( R.id.advanceSearch, setPosition++ );
        // The permission checked depends on the build version, mirroring prepareMenu.
        if( LoginUtil.INSTANCE.getBuildVersion() >= 8700
                ? ! UserDetailsAndPermissions.INSTANCE.isAccessControlAuthorizer()
                : ! UserDetailsAndPermissions.INSTANCE.isAllowedToViewPasswordRequestList() ) {
            navigationPositions.put( R.id.passwordRequest, -1 );
        } else {
            navigationPositions.put( R.id.passwordRequest, setPosition++ );
        }
        if( ! UserDetailsAndPermissions.INSTANCE.isPersonalTabEnabled() ) {
            navigationPositions.put( R.id.personal_password, -1 );
        } else {
            navigationPositions.put( R.id.personal_password, setPosition++ );
        }
        // Settings is always last and takes the counter without advancing it.
        navigationPositions.put( R.id.settings, setPosition );
    }

    /**
     * Casts context to SliderBaseActivity and reads the fragment in R.id.content_frame; password
     * lists are matched by their resource type name and the other screens by fragment class.
     * Anything unmatched, including no fragment at all, gives 0, the all-passwords row; a matched
     * entry that is hidden gives -1, which no row has.
     */
    public int getSelectedNavigationItemPosition() {
        int seletedItem = 0;
        Fragment baseFragment =( (SliderBaseActivity) context ).getSupportFragmentManager().
                findFragmentById(R.id.content_frame);
        if ( baseFragment instanceof PasswordListFragment ) {
            switch ((( PasswordListFragment ) baseFragment).getResourceTypeName()){
                case "all_resource":               //All password tab.
                    seletedItem = navigationPositions.get( R.id.allPassword );
                    break;
                case "favorite_resources":          //Favorite resource.
                    seletedItem = navigationPositions.get( R.id.favoritePassword );
                    break;
                case "recent_resources":            //recently added resource.
                    seletedItem = navigationPositions.get( R.id.recentPassword );
                    break;
                case "windows_resources":           // Windows accounts
                    seletedItem = navigationPositions.get( R.id.windowsPassword );
                    break;
                case "ssh_resources":               // SSH Key Details
                    seletedItem = navigationPositions.get( R.id.sshPassword );
                    break;
            }
        } else if ( baseFragment instanceof ResourceGroupFragment ) {
            seletedItem = navigationPositions.get( R.id.resourceGroups );
        } else if ( baseFragment instanceof AdvancedSearchFragment) {
            seletedItem = navigationPositions.get( R.id.advanceSearch );
        } else if ( baseFragment instanceof PasswordAccessRequestFragment) {
            seletedItem = navigationPositions.get( R.id.passwordRequest );
        } else if (baseFragment instanceof PersonalAccountsFragment || baseFragment instanceof PersonalAccountDetailsFragment
                || baseFragment instanceof PersonalCategoriesFragment || baseFragment instanceof PersonalPasswordEntryFragment) {
            seletedItem = navigationPositions.get( R.id.personal_password );
        } else if( baseFragment instanceof SettingsFragment ) {
            seletedItem = navigationPositions.get( R.id.settings );
        }
        return seletedItem;
    }

    /**
     * Hidden entries give -1; an id not in the map has no value, and unboxing that null throws
     * NullPointerException.
     */
    public int getPositionInNavigationBarById( int id ) {
        return navigationPositions.get( id );
    }

    /**
     * Row views for both modes; every row inflates the same layout, so the progress bar and
     * loading text exist in organization rows too.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView menuName = null;

        ImageView menuImage = null;

        View listItem = null;

        ProgressBar progressBar;

        TextView personalLoadingTextView;

        public ViewHolder(View itemView) {

            super(itemView);

            menuName = (TextView) itemView.findViewById(R.id.menuNameTextview);

            menuImage = (ImageView) itemView.findViewById(R.id.menuImageView);

            listItem = itemView.findViewById(R.id.navigation_list_layout);

            progressBar = (ProgressBar) itemView.findViewById( R.id.personalProgressbar );

            personalLoadingTextView = (TextView) itemView.findViewById( R.id.personalLoadingText );

            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Menu taps send the id from ids at the tapped row; organization taps send 0 as the id
            // and pass the cursor instead.
            if(view_type == 0) {

                ((SliderBaseActivity) context).onItemClick(v, view_type, ids[getAdapterPosition()], getAdapterPosition(), null);

                // Redraws every row so the highlight is recomputed after the activity handles the
                // tap.
                notifyDataSetChanged();

            } else if (view_type == 1) {

                ((SliderBaseActivity) context).onItemClick(v, view_type,0,getAdapterPosition(), getCursor());

                notifyDataSetChanged();
            }
        }
    }
}
