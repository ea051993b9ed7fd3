/*
 * Shows the details of one resource. The id, name and type come from the arguments, and fixed
 * attribute rows are filled from a database cursor, with empty rows hidden. Then one row per
 * custom field is appended, each followed by a separator. Password fields toggle between a mask
 * and the value and offer a copy popup; file fields open a file viewer; the URL link opens a web
 * view after the address is normalized. The inflated view is cached and reused, and nothing is
 * shown while Encryptor's secretKey is null. The activity's action bar shadow is reduced in
 * onResume and restored in onStop.
 */
package com.calvodex.pmp.android.fragments;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.util.Encryptor;
import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.views.ObservableScrollView;

import java.net.MalformedURLException;
import java.net.URL;

public class ResourceAttributesFragment extends BaseFragment {
    /**
     * mContainer is the part that animateContainer makes visible and animates in on every
     * onCreateView.
     */
    LinearLayout mContainer;
    Bundle resourcesBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * parentView is cached across view recreations, so initFragment, and with it the database
     * reads, runs only on the first inflation.
     */
    View parentView = null;
    String resourceId = null;
    String resourceName = null;
    String resourceUrl = null;
    String resourceType = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no secret key the method returns null, so the fragment has no view and none of the
        // setup below runs.
        if (Encryptor.INSTANCE.secretKey != null) {
            // The first call inflates with no parent. Later calls reuse the cached view, which may
            // still be attached to its old container; a view can have only one parent, so it is
            // detached before being returned.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.layout_resource_attributes, null);
                initFragment();
            } else if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }

            // These steps run on every view creation, including reuse, so the action bar title and
            // the entry animation are refreshed each time.
            setHasOptionsMenu(true);
            setActionBarListener((SliderBaseActivity) getActivity());
            setActionBarTitle(false);
            animateContainer();
            return parentView;
        }
        return null;
    }

    private void initFragment() {
        // Without arguments the id stays null, and both cursors are then requested with a null
        // resourceId.
        Bundle data = getArguments();
        if (data != null) {
            resourceId = data.getString("resource_id");
            resourceName = data.getString("resource_name");
            resourceType = data.getString("resource_type");
        }
        mContainer = (LinearLayout) parentView.findViewById(R.id.container);
        // This must run before any click on urlLink, because it is what fills resourceUrl for
        // loadResourceUrl.
        setAttributeValues();
        parentView.findViewById(R.id.urlLink).setOnClickListener(this);
        addCustomFields();
        ObservableScrollView scrollView = (ObservableScrollView) parentView.findViewById(R.id.details_scroll_view);
        scrollView.setOnScrollViewListener(new ObservableScrollView.OnScrollViewListener() {
            @TargetApi(21)
            @Override
            public void onScroll(View llScrollView, int x, int y, int oldX, int oldY) {
                // The header image height and the current scroll offset y are passed to the
                // activity, which decides the action bar shadow from them.
                int imageViewHeight = parentView.findViewById(R.id.imgLayout).getHeight();
                ((SliderBaseActivity) getActivity()).showShadow(imageViewHeight, y);
            }
        });
    }

    private void setAttributeValues() {
        TextView resourceNameTextView = (TextView) parentView.findViewById(R.id.resourceName);
        resourceNameTextView.setSelected(true);
        TextView resourceOwnerTextView = (TextView) parentView.findViewById(R.id.resourceOwnerName);
        TextView resourceUrlTextView = (TextView) parentView.findViewById(R.id.resourceUrl);
        resourceUrlTextView.setSelected(true);
        TextView dnsNameTextView = (TextView) parentView.findViewById(R.id.dnsName);
        TextView passwordPolicyTextView = (TextView) parentView.findViewById(R.id.passwordPolicy);
        TextView resourceTypeTextView = (TextView) parentView.findViewById(R.id.resourceType);
        TextView departmentTextView = (TextView) parentView.findViewById(R.id.departmentName);
        TextView locationTextView = (TextView) parentView.findViewById(R.id.locationName);
        TextView descriptionTextView = (TextView) parentView.findViewById(R.id.description);

        // A null cursor returns early, leaving every attribute view with its layout defaults and
        // no rows hidden.
        Cursor cursor = pmpUtility.getResourceAttributesCursor(resourceId);
        if (cursor == null)
            return;

        try {
            if (cursor.moveToFirst()) {
                // This local resourceName, like the local resourceType below, shadows the field of
                // the same name. getTitle therefore still returns the name taken from the
                // arguments, not the database value.
                String resourceName = cursor.getString(cursor.getColumnIndex("rt_resource_name"));
                String resourceOwnerName = cursor.getString(cursor.getColumnIndex("rt_resource_owner"));
                // Unlike the other values, the URL is assigned to the field so the click handler
                // can use it later.
                resourceUrl = cursor.getString(cursor.getColumnIndex("rt_resource_url"));
                String dnsName = cursor.getString(cursor.getColumnIndex("rt_dns_name"));
                String passwordPolicy = cursor.getString(cursor.getColumnIndex("rt_password_policy"));
                String resourceType = cursor.getString(cursor.getColumnIndex("rt_resource_type"));
                String department = cursor.getString(cursor.getColumnIndex("rt_department"));
                String location = cursor.getString(cursor.getColumnIndex("rt_location"));
                String description = cursor.getString(cursor.getColumnIndex("rt_resource_description"));

                resourceNameTextView.setText(resourceName);
                resourceOwnerTextView.setText(resourceOwnerName);
                resourceUrlTextView.setText(resourceUrl);
                dnsNameTextView.setText(dnsName);
                passwordPolicyTextView.setText(passwordPolicy);
                resourceTypeTextView.setText(resourceType);
                departmentTextView.setText(department);
                locationTextView.setText(location);
                descriptionTextView.setText(description);

                // Each check hides the whole row layout, not only its value text.
                hideEmptyView(resourceName, parentView.findViewById(R.id.resourceNameLayout));
                hideEmptyView(resourceOwnerName, parentView.findViewById(R.id.resourceOwnerLayout));
                hideEmptyView(resourceUrl, parentView.findViewById(R.id.resourceUrlLayout));
                hideEmptyView(dnsName, parentView.findViewById(R.id.dnsNameLayout));
                hideEmptyView(passwordPolicy, parentView.findViewById(R.id.passwordPolicyLayout));
                hideEmptyView(resourceType, parentView.findViewById(R.id.resourceTypeLayout));
                hideEmptyView(department, parentView.findViewById(R.id.departmentNameLayout));
                hideEmptyView(location, parentView.findViewById(R.id.locationLayout));
                hideEmptyView(description, parentView.findViewById(R.id.descriptionLayout));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    /**
     * A row is hidden when the text is null, empty or whitespace only; for example, "  " trims to
     * length 0. Visibility is never set back to VISIBLE here.
     */
    private void hideEmptyView(String text, View view) {
        if (view != null) {
            if (text == null || text.trim().length() == 0) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void addCustomFields() {
        Cursor cursor = pmpUtility.getResourceCustomFieldsCursor(resourceId);
        if (cursor == null)
            return;
        try {
            LinearLayout customFieldLayout = (LinearLayout) parentView.findViewById(R.id.resourceCustomFields);
            // Each field adds two children, a row and a separator, so three fields give six views,
            // with a separator after the last row too.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                customFieldLayout.addView(createCustomField(cursor));
                customFieldLayout.addView(createSeperator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    private View createCustomField(Cursor cursor) {
        // Columns are read at the cursor's current position, so the caller must move the cursor to
        // the row first.
        String type = cursor.getString(cursor.getColumnIndex("rct_custom_field_type"));
        String lable = cursor.getString(cursor.getColumnIndex("rct_custom_field_lable"));
        final String value = cursor.getString(cursor.getColumnIndex("rct_custom_field_value"));
        final String columnName = cursor.getString(cursor.getColumnIndex("rct_custom_field_column_name"));

        LinearLayout linearLayout = new LinearLayout(getActivity().getBaseContext());
        // Row height, padding and separator height are passed through uiUtility.getPixelValueTodb
        // before being used as pixel sizes.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) uiUtility.getPixelValueTodb(65)));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding((int) uiUtility.getPixelValueTodb(15), (int) uiUtility.getPixelValueTodb(10), (int) uiUtility.getPixelValueTodb(15), (int) uiUtility.getPixelValueTodb(10));

        TextView lableTextView = new TextView(getActivity().getBaseContext());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 0, 5);
        lableTextView.setLayoutParams(llp);
        lableTextView.setText(lable);
        lableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.label_text_size));
        lableTextView.setTextColor(getResources().getColor(R.color.text_light));

        final TextView valueTextView = new TextView(getActivity().getBaseContext());
        valueTextView.setPadding(0, 3, 0, 0);
        // A null type throws NullPointerException from the string switch. addCustomFields catches
        // it, and no further rows are added.
        switch (type) {
            case "Password":
                valueTextView.setClickable(true);
                // The text starts masked. The click handler uses the displayed text itself as the
                // state, comparing it with "****" to decide whether to reveal or hide the value.
                valueTextView.setText("****");
                final PopupWindow popupWindow = prepareCopyPasswordOption(valueTextView);
                valueTextView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (valueTextView.getText().equals("****")) {
                            // Revealing shows the real value and drops the copy popup below it;
                            // the next click masks the text again and dismisses the popup.
                            valueTextView.setText(value);
                            popupWindow.showAsDropDown(valueTextView);
                        } else {
                            valueTextView.setText("****");
                            popupWindow.dismiss();
                        }
                    }
                });
                break;
            case "File":
                valueTextView.setText(value);
                // Only a value that is non-null, non-empty and not "-" becomes clickable;
                // otherwise the text is shown without a listener.
                if (value != null && !"".equals(value) && !"-".equals(value)) {
                    valueTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The viewer gets the resource id, the file name, the custom field's
                            // column name and the "RESOURCE" column type. It also receives this
                            // fragment's action bar listener and replaces this fragment's content.
                            FileViewerFragment fileViewerFragment = new FileViewerFragment();
                            Bundle intent = new Bundle();
                            intent.putString("resource_id", resourceId);
                            intent.putString("file_name", value);
                            intent.putString("custom_filed_column_name", columnName);
                            intent.putString("column_type", "RESOURCE");
                            intent.putInt("file_type", 3);
                            fileViewerFragment.setActionBarListener(getActionBarListner());
                            fileViewerFragment.setArguments(intent);
                            switchContentFragment(fileViewerFragment);
                        }
                    });
                }
                break;
            default:
                valueTextView.setText(value);
                break;
        }

        valueTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium));
        valueTextView.setTextColor(getResources().getColor(R.color.text_dark));

        linearLayout.addView(lableTextView);
        linearLayout.addView(valueTextView);

        return linearLayout;
    }

    private View createSeperator() {
        View view = new View(getActivity().getBaseContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) uiUtility.getPixelValueTodb(0.5f)));
        view.setBackgroundColor(getActivity().getResources().getColor(R.color.detail_seperator));
        return view;
    }

    @Override
    public void onClick(View view) {
        // urlLink is the only view registered with this listener, in initFragment.
        switch (view.getId()) {
            case R.id.urlLink:
                loadResourceUrl();
                break;
        }
    }

    @Override
    public void onRemove() {

    }

    private void loadResourceUrl() {

        // Nothing happens when no URL was loaded or it is empty.
        if (resourceUrl == null || resourceUrl.equalsIgnoreCase(""))
            return;
        try {
            if (!resourceUrl.startsWith("http://") && !resourceUrl.startsWith("https://") && !resourceUrl.startsWith("file:///")) {
                resourceUrl = "https://" + resourceUrl;
            }
            // The URL object is built only so that MalformedURLException rejects a bad address
            // before any navigation; the object itself is not kept.
            new URL(resourceUrl);

        } catch (MalformedURLException e) {
            pmpUtility.showErrorMessage(getString(R.string.error), getString(R.string.invalid_url));
            return;
        }

        Bundle intent = new Bundle();
        intent.putString("webview_url", resourceUrl);
        intent.putString("page_title", resourceUrl);
        // The web view opens only when the app mode and network check passes; otherwise an offline
        // message is shown instead.
        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            WebViewFragment valueSelectionFragment = new WebViewFragment();
            valueSelectionFragment.setArguments(intent);
            switchContentFragment(valueSelectionFragment);
        } else
            pmpUtility.showOperationNAInOfflineMsg();
    }

    @Override
    public String getTitle() {
        // This returns the argument-supplied name, because setAttributeValues writes the database
        // name to a local variable.
        return resourceName;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    /**
     * With no action bar listener set, the title and subtitle are left unchanged.
     */
    private void setActionBarTitle(boolean showDrawerIndicator) {
        BaseFragment.ActionBarListener actionBarListener = getActionBarListner();
        if (actionBarListener != null) {
            actionBarListener.setActionBarTitle(getTitle(), showDrawerIndicator, true);
            actionBarListener.setActionBarSubTitle(getSubTitle(), showDrawerIndicator, true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated with the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.account_detail_menu, menu);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((SliderBaseActivity) getActivity()).reduceActionBarshadow();
    }

    @Override
    public void onStop() {
        super.onStop();
        // getActivity() may already be null by onStop, so the shadow is restored only while the
        // fragment is attached.
        if (getActivity() != null) {
            ((SliderBaseActivity) getActivity()).setActualActionBarshadow();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        invalidateMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    private void invalidateMenu(Menu menu) {
        SliderBaseActivity activity = ((SliderBaseActivity) getActivity());
        activity.drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void invalidateMenu() {
        super.invalidateMenu();
        invalidateMenu(optionsMenu);
    }

    /**
     * The popup is created once per password row and reused on every toggle. Being non-focusable
     * keeps focus on the activity. Outside touches together with a background drawable let a tap
     * outside dismiss it.
     */
    private PopupWindow prepareCopyPasswordOption(final TextView textView) {

        View menuView = LayoutInflater.from(PMPDelegate.dINSTANCE).inflate(R.layout.layout_copy_password, null);
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow copyWindow = new PopupWindow(menuView, (int) uiUtility.getPixelValueTodb(90), (int) uiUtility.getPixelValueTodb(60), false);
        copyWindow.setTouchable(true);
        copyWindow.setFocusable(false);
        copyWindow.setOutsideTouchable(true);
        copyWindow.setBackgroundDrawable(new BitmapDrawable());

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyWindow.dismiss();
                // This copies whatever the text view shows at that moment, which is the revealed
                // value, because the popup is only shown after the mask is replaced.
                pmpUtility.copyToClipBoard(textView.getText().toString());
            }
        });
        return copyWindow;
    }

    private void animateContainer() {
        // The container is made visible even when the activity is gone and the animation is
        // skipped. The 300 ms duration overrides the one in frag_enter_anim.
        mContainer.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Animation in = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.frag_enter_anim);
            in.setDuration(300);
            mContainer.startAnimation(in);
        }
    }
}
