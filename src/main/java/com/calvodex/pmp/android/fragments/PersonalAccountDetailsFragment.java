/*
 * Shows one personal account: its category, tags, favourite state and one row per field parsed
 * from a JSON string passed in the fragment arguments. A view is built only while Encryptor holds
 * a secret key; otherwise onCreateView returns null. The inflated view is kept and reused by later
 * onCreateView calls. initFragment finds the views and calls readIntent, which sets
 * shared-transition names and fills the rows, then hooks up the scroll shadow and the snackbar
 * retry. Rows can copy a value, show or hide password fields, or open URL fields in
 * WebViewFragment. Toggling the favourite runs MarkAsFavoriteTask, or shows a no-network message
 * whose action retries.
 */
package com.calvodex.pmp.android.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.Home;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.constants.Constants;
import com.calvodex.pmp.android.tasks.MarkAsFavoriteTask;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.JSONUtility;
import com.calvodex.pmp.android.util.LoginUtil;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;
import com.calvodex.pmp.android.views.ObservableScrollView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalAccountDetailsFragment extends BaseFragment{


    /**
     * Action for the no-network snackbar; it dispatches on mSnackAction.
     */
    View.OnClickListener snackInterface;

    String resourceUrl;
    View parentView = null;
    View favView = null;
    String categoryId = null;
    String categoryName = null;
    String accountId = null;
    String tags = null;
    String personalData = null;
    LinearLayout accountDetailsLayout = null;
    TextView personalAccountTags = null;
    boolean isFavPassword = false;
    /**
     * Maps a raw field name to a list whose index 0 is the display name and index 1 the field
     * type, as read in populateData.
     */
    HashMap<String,ArrayList<String>> customFields = new HashMap<String,ArrayList<String>>();
    // 0: no pending action, 1: retry marking as favourite
    private int mSnackAction = 0;
    /**
     * One entry per password row, in creation order. A row's index in this list is handed to
     * Home.showOrHidePassword to track whether that row is revealed.
     */
    private ArrayList<Boolean> mPassIsShown = new ArrayList<Boolean>();

    private RelativeLayout mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =null;
        // Without a secret key no view is built, and null is returned.
        if(Encryptor.INSTANCE.secretKey != null) {
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.layout_personal_account_details, null);
                initFragment();
            } else {
                // On reuse, the kept view is detached from its old parent, since a view can have
                // only one parent and adding it again would throw.
                if (parentView.getParent() != null) {
                    ((ViewGroup) parentView.getParent()).removeView(parentView);
                }
            }
            setActionBarListener((SliderBaseActivity)getActivity());
            setActionBarTitle();
            view =parentView;
        }
        return view;
    }

    private void setActionBarTitle(){
        // Only the title is set here, with the drawer indicator off; the subtitle is left
        // untouched.
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
        if(activity != null){
            ActionBarListener actionBarListener = getActionBarListner();
            if(actionBarListener != null)
                actionBarListener.setActionBarTitle(getTitle(),false,true);
        }

    }

    @Override
    public void onResume() {
        // Reduces the action bar shadow while this screen is visible; onStop restores it.
        super.onResume();
        ((SliderBaseActivity)getActivity()).reduceActionBarshadow();
    }

    @Override public void onStop() {
        super.onStop();
        if(getActivity() != null)
            ((SliderBaseActivity)this.getActivity()).setActualActionBarshadow();
    }

    private void initFragment(){
        // Order matters: favView and accountDetailsLayout must be found before readIntent, which
        // reaches setDefaultViews and populateData through them.
        accountDetailsLayout = (LinearLayout) parentView.findViewById(R.id.account_details_layout);
        personalAccountTags=(TextView)parentView.findViewById(R.id.tagValueDetails);
        mContainer = (RelativeLayout) parentView.findViewById(R.id.detailsView);

        favView = parentView.findViewById(R.id.favoritePasswordImageView);

        favView.setOnClickListener(this);

        // Transition names are only set on API 21 and up, in readIntent. Older versions get this
        // entry animation instead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            animateContainer();
        }

        readIntent();

        setHasOptionsMenu(true);

        ObservableScrollView observableScrollView = (ObservableScrollView) parentView.findViewById(R.id.details_scroll_view);
        observableScrollView.setOnScrollViewListener(new ObservableScrollView.OnScrollViewListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScroll(View view, int l, int t, int oldl, int oldt) {
                // Passes the title block's height and the vertical scroll offset t to the
                // activity, which uses them to decide the shadow.
                View titleLayout = parentView.findViewById(R.id.titleLayout);
                final int imageViewHeight = titleLayout.getHeight();
                SliderBaseActivity activity = (SliderBaseActivity) PersonalAccountDetailsFragment.this.getActivity();
                activity.showShadow(imageViewHeight, t);
            }
        });

        snackInterface = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action 1 retries marking the favourite. With 0 the click does nothing.
                if(mSnackAction != 0){
                    switch (mSnackAction){
                        case 1:
                            markFavourite();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Reads the account from the fragment arguments. "personal_is_fav" counts as true only when it
     * equals "true" ignoring case, so null means false. With no arguments, nothing is filled in.
     */
    private void readIntent(){
        Bundle bundle = getArguments();
        if(bundle != null) {
            categoryId = bundle.getString("category_id");
            categoryName = bundle.getString("category_name");
            accountId = bundle.getString("personal_account_id");
            personalData = bundle.getString("personal_data");
            tags = bundle.getString("personal_tags");
            String isFav = bundle.getString("personal_is_fav");
            isFavPassword = isFav != null && isFav.equalsIgnoreCase("true");
            // The transition names come from the arguments so each view matches its counterpart on
            // the opening screen for shared-element transitions.
            if (Build.VERSION.SDK_INT >= 21) {
                String card = bundle.getString("CARD_NAME");
                String cName = bundle.getString("DATA_NAME");
                String tName = bundle.getString("TAG_NAME");
                String fName = bundle.getString("FAV_NAME");
                String mName = bundle.getString("MORE_NAME");

                View cardView =  parentView.findViewById(R.id.card_view_det);
                cardView.setTransitionName(card);

                accountDetailsLayout.setTransitionName(cName);

                View tView = parentView.findViewById(R.id.tagLayout);
                tView.setTransitionName(tName);

                favView.setTransitionName(fName);

                View moreDetailsDummy = parentView.findViewById(R.id.moreDetailsDummy);
                moreDetailsDummy.setTransitionName(mName);
            }

            // The fixed views are set before the field rows are appended.
            setDefaultViews();
            populateData();
        }

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.favoritePasswordImageView:
                markFavourite();
                break;
        }

    }

    /**
     * In online mode with no network, it remembers action 1 and shows a message whose action
     * retries. In any other failing case it reports that the operation is not available offline.
     */
    private void markFavourite(){

        if (!pmpUtility.checkAppModeAndNetworkStatus()) {
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                mSnackAction = 1;
                pmpUtility.showNoNetworkMessage(parentView,snackInterface);
            }
            else{
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }else {
            // The Boolean tag under R.id.isSelected holds the current state. The view is flipped
            // before the task runs, and the task gets the new value together with categoryId and
            // accountId.
            Boolean isFav = (Boolean) favView.getTag(R.id.isSelected);
            setFavView(favView, this, !isFav);

            pmpUtility.executeAsyncTask(new MarkAsFavoriteTask(this, favView, !isFav), categoryId, accountId);
        }
    }

    @Override
    public void onRemove() {

    }

    private void setDefaultViews(){


        setFavView(favView, this, isFavPassword);

        favView.setOnClickListener(this);

        ((TextView)parentView.findViewById(R.id.categoryName)).setText(categoryName);
        // Null or empty tags show as "-".
        personalAccountTags.setText((tags != null && tags.length() != 0) ? tags : "-");

    }

    /**
     * Appends one row per key in the JSON. The display name and type come from customFields when
     * the key is known; otherwise the raw key is shown with an empty type. Empty values show as
     * "-". Example: {"NOTES":""} with no custom field gives a row labelled NOTES with value "-".
     * Rows follow HashMap key order, not the order in the JSON. On a JSONException the trace is
     * printed and null is returned, and any rows already added stay.
     */
    private View populateData() {
        customFields = pmpUtility.getCustomFields(categoryId);
        String columnName = "";
        String columValue = "";
        int index = 0;
        try {
            JSONObject jObject = new JSONObject(personalData);
            HashMap<String, String> fieldAndValueMap = JSONUtility.INSTANCE.convertJsonObjectToHashMap(jObject);
            Set<String> customfieldsKeySet = fieldAndValueMap.keySet();

            String type = "";
            for(String value : customfieldsKeySet){
                if (customFields != null && customFields.containsKey(value)) {
                    columnName = customFields.get(value).get(0);
                    type = customFields.get(value).get(1);
                } else {
                    columnName = value;
                    type = "";
                }

                String value1 = fieldAndValueMap.get(value);

                columValue = value1.length() != 0 ? value1 : "-";
                this.accountDetailsLayout.addView(createCustomField(columnName,columValue,type,value,index));
            }
            return accountDetailsLayout;
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one row. An empty or "-" value hides copy and reveal (they keep their space) and
     * removes the link. The raw name SERVICEURL shows only the link. Otherwise the layout's
     * default visibility stands. A password row, named PASSWORD or typed Password, runs after
     * these checks: it masks the text as "****" and makes the reveal toggle visible again, even
     * for "-".
     */
    private View createCustomField(String columnName,String value,String type,String rawColumnName,int index){

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customLayout = inflater.inflate(R.layout.layout_personal_account_dataitem,null);

        TextView lableTextview = (TextView) customLayout.findViewById(R.id.columnName);
        TextView valueTextView =  (TextView) customLayout.findViewById(R.id.columnValue);
        ImageView copyImage = (ImageView) customLayout.findViewById(R.id.account_personal_copy);
        final ImageView showPassword = (ImageView) customLayout.findViewById(R.id.pass_show);
        ImageView urlLink = (ImageView) customLayout.findViewById(R.id.url_link);
        lableTextview.setText(columnName);

        if(value.equals("-") || value.equals("")) {
            copyImage.setVisibility(View.INVISIBLE);
            showPassword.setVisibility(View.INVISIBLE);
            urlLink.setVisibility(View.GONE);
        }else if(rawColumnName.equalsIgnoreCase("SERVICEURL")){
            urlLink.setVisibility(View.VISIBLE);
            copyImage.setVisibility(View.GONE);
            showPassword.setVisibility(View.GONE);
        }

        if(rawColumnName.equalsIgnoreCase("PASSWORD") || (type != null && type.equalsIgnoreCase("Password"))){
            // The new entry's index, size()-1, identifies this row to showOrHidePassword.
            mPassIsShown.add(false);
            valueTextView.setText("****");
            showPassword.setVisibility(View.VISIBLE);
            showPassword.setImageResource(R.drawable.show_pass);
            // The activity is cast to Home, so this only works when hosted by Home.
            if(getActivity() != null && isAdded()){
                ((Home)getActivity()).showOrHidePassword(valueTextView,mPassIsShown.size()-1,value,mPassIsShown,this,showPassword);
            }
        }else{
            valueTextView.setText(value);

        }
        lableTextview.setSingleLine(false);
        valueTextView.setSingleLine(false);

        // Copies the real value, even when the row shows it masked.
        copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pmpUtility.personalPassCopyToClipBoard(value);
            }
        });
        urlLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!value.equalsIgnoreCase("")){
                    resourceUrl = value;

                    //check if the url is correct or not
                    //check if the url protocol is given or not
                    try {
                        if (!resourceUrl.startsWith("http://") && !resourceUrl.startsWith("https://") && !resourceUrl.startsWith("file:///"))
                            resourceUrl = "https://" + resourceUrl;
                        new URL(resourceUrl);
                    } catch (MalformedURLException e) {
                        pmpUtility.showErrorMessage(getString(R.string.error), getString(R.string.invalid_url));
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("webview_url", resourceUrl);
                    // The URL also serves as the page title.
                    bundle.putString("page_title", resourceUrl);

                    // The web page opens only when mode and network checks pass; otherwise the
                    // offline message is shown.
                    if (pmpUtility.checkAppModeAndNetworkStatus()) {
                        WebViewFragment webViewFragment = new WebViewFragment();
                        webViewFragment.setArguments(bundle);

                        switchContentFragment(webViewFragment);
                    } else {
                        pmpUtility.showOperationNAInOfflineMsg();
                    }
                }
            }
        });
        return customLayout;
    }

    @Override
    public String getTitle() {
        return getString(R.string.account_details);
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    private void animateContainer(){
        // Makes the container visible and plays the 300 ms entry animation only while attached to
        // an activity.
        mContainer.setVisibility(View.VISIBLE);

        if(getActivity() != null){
            Animation fab_enter = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim);
            fab_enter.setDuration(300);
            mContainer.startAnimation(fab_enter);
        }

    }

    private void fabIn(){

        // Plays a 500 ms entry animation on the favourite view.
        Animation fade_in = AnimationUtils.loadAnimation(getActivity(), R.anim.details_fab_enter);
        fade_in.setDuration(500);
        favView.startAnimation(fade_in);

    }

    /**
     * Returns true only when LoginUtil's build version is at most 7105, a base language is set and
     * differs from the user's language, and the message equals (ignoring case) one of five strings
     * resolved in the base language: access allowed, access not allowed, waiting for approval,
     * request password or checkout. In every other case it returns false.
     */
    private boolean checkBaseLang(String message) {
        if (LoginUtil.INSTANCE.getBuildVersion() <= 7105) {
            if (UserDetailsAndPermissions.INSTANCE.getBaseLanguage() != null && !UserDetailsAndPermissions.INSTANCE.getBaseLanguage().equals("")) {
                if (!UserDetailsAndPermissions.INSTANCE.getBaseLanguage().equals(UserDetailsAndPermissions.INSTANCE.getUserLanguage())) {
                    String grantAccess = pmpUtility.getResourceString(R.string.access_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getBaseLanguage());
                    if (grantAccess.equalsIgnoreCase(message))
                        return true;
                    String rejectAccess = pmpUtility.getResourceString(R.string.access_not_allowed_checkin, UserDetailsAndPermissions.INSTANCE.getBaseLanguage());
                    if (rejectAccess.equalsIgnoreCase(message))
                        return true;
                    String waitForApproval = pmpUtility.getResourceString(R.string.waiting_for_approve, UserDetailsAndPermissions.INSTANCE.getBaseLanguage());
                    if (waitForApproval.equalsIgnoreCase(message))
                        return true;
                    String requestPassword = pmpUtility.getResourceString(R.string.request_pwd, UserDetailsAndPermissions.INSTANCE.getBaseLanguage());
                    if (requestPassword.equalsIgnoreCase(message))
                        return true;
                    String checkIn = pmpUtility.getResourceString(R.string.checkout, UserDetailsAndPermissions.INSTANCE.getBaseLanguage());
                    if (checkIn.equalsIgnoreCase(message))
                        return true;
                }
            }
        }
        return false;
    }
}
