/*
 * Maps ten of the app's layout resource ids to small indices, and in b() turns a tagged root view
 * of one of those layouts into its generated binding object. b() looks the layout up in
 * layoutIdMap and requires a non-null view tag. It then picks a case by index, checks that the tag
 * is exactly the expected "layout/<name>_0" string, splits the view into an Object[] through
 * h_2.i, and passes selected elements to the binding's constructor. a() returns 21 mapper
 * instances from other packages, including the csr and sshkeys mappers. c() only validates the
 * first view's tag and returns null.
 */
package com.calvodex.pam360;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import java.util.ArrayList;
import java.util.List;

import binding.AccountDetailsFragment;
import binding.AccountDetailsViewModel;
import binding.ActivityAccountsBinding;
import binding.ActivityImpl;
import binding.ActivityMainBinding;
import binding.AnrTracker;
import binding.AppDependencies;
import binding.DbKey;
import binding.EngagementManager;
import binding.HiltComponent;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
    /**
     * Indices start at 1 because SparseIntArray.get returns 0 for an unknown layout id, and b()
     * and c() treat only values above 0 as mapped; each constant must match one case label in b().
     */
    private static final int LAYOUT_ACTIVITYACCOUNTS = 1;
    private static final int LAYOUT_ACTIVITYEXCEPTION = 2;
    private static final int LAYOUT_ACTIVITYLOGIN = 3;
    private static final int LAYOUT_ACTIVITYMAIN = 4;
    private static final int LAYOUT_ACTIVITYRESOURCEGROUPS = 5;
    private static final int LAYOUT_ACTIVITYSHORTCUT = 6;
    private static final int LAYOUT_BOTTOMSHEETNAVIGATION = 7;
    private static final int LAYOUT_FRAGMENTPRIVACYWEBVIEW = 8;
    private static final int LAYOUT_FRAGMENTSPLASH = 9;
    private static final int LAYOUT_LAYOUTPERSONALADDFIELD = 10;

    // Maps layout resource ids to the local binding indices used below.
    public static final SparseIntArray layoutIdMap = new SparseIntArray(10);

    static {
        // Every entry put here needs a matching case in b(); an index with no case would pass the
        // null-tag check, fall through the switch and return null.
        layoutIdMap.put(R.layout.activity_accounts, LAYOUT_ACTIVITYACCOUNTS);
        layoutIdMap.put(R.layout.activity_exception, LAYOUT_ACTIVITYEXCEPTION);
        layoutIdMap.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        layoutIdMap.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIdMap.put(R.layout.activity_resource_groups, LAYOUT_ACTIVITYRESOURCEGROUPS);
        layoutIdMap.put(R.layout.activity_shortcut, LAYOUT_ACTIVITYSHORTCUT);
        layoutIdMap.put(R.layout.bottom_sheet_navigation, LAYOUT_BOTTOMSHEETNAVIGATION);
        layoutIdMap.put(R.layout.fragment_privacy_web_view, LAYOUT_FRAGMENTPRIVACYWEBVIEW);
        layoutIdMap.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
        layoutIdMap.put(R.layout.layout_personal_add_field, LAYOUT_LAYOUTPERSONALADDFIELD);
    }

    @Override
    public final List<b_2> a() {
        // Capacity 21 equals the number of add calls below, and each call returns a new list of
        // new instances.
        ArrayList result = new ArrayList(21);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvodex.kmp.feature.certificate.DataBinderMapperImpl());
        result.add(new com.calvodex.kmp.feature.common.DataBinderMapperImpl());
        result.add(new com.calvodex.kmp.feature.create.DataBinderMapperImpl());
        // These are the csr and sshkeys mappers whose own a() methods list the shared base, common
        // and create mappers again.
        result.add(new com.calvodex.kmp.feature.csr.DataBinderMapperImpl());
        result.add(new com.calvodex.kmp.feature.sshkeys.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.account.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.advancesearch.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.filepreview.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.inappbrowser.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.login.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.organization.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.passwordaccessrequest.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.personal.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.qrscanner.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.remotesession.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.resource.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.resourcegroups.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.settings.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.totp.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final h_2 b(View view, int layoutId) {
        // For example, R.layout.activity_main maps to 4 and reaches the LAYOUT_ACTIVITYMAIN case;
        // an id not put in the static block maps to 0, and the method returns null without reading
        // the tag.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A mapped layout whose root has no tag fails here with a RuntimeException, before any
            // case is chosen.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                    case  LAYOUT_ACTIVITYACCOUNTS: {
                        // The tag must equal this exact string; a tag such as
                        // "layout/activity_accounts_1" skips the block and reaches the
                        // IllegalArgumentException below, which quotes the received tag.
                        if ("layout/activity_accounts_0".equals(tag)) {
                            // h_2.i gets the view, a count, an includes table (null here) and
                            // viewsWithIds, and the returned array is read by slot; in every case
                            // the count is one past the highest slot read, e.g. 2 here for slots 0
                            // and 1, and 9 for activity_exception with slots 0 to 8.
                            Object[] bindings = h_2.i(view, 2, null, ActivityAccountsBinding.viewsWithIds);
                            FrameLayout container = (FrameLayout) bindings[1];
                            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                            ActivityAccountsBinding binding = new ActivityAccountsBinding(null, view, container, rootLayout);
                            // -1L has all 64 bits set, so every bit of dirtyFlags reads as set
                            // before g() runs.
                            binding.dirtyFlags = -1L;
                            // This clears rootLayout's plain tag; the binding is then stored under
                            // the keyed tag R.id.dataBinding, which is kept apart from the plain
                            // tag that getTag() returns.
                            binding.rootLayout.setTag(null);
                            view.setTag(R.id.dataBinding, binding);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for activity_accounts is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ACTIVITYEXCEPTION: {
                        if ("layout/activity_exception_0".equals(tag)) {
                            // Only this case passes an includes table, and slot 1 is read as an
                            // AvatarMessageBinding rather than a view.
                            Object[] bindings = h_2.i(view, 9, ActivityImpl.includes, ActivityImpl.viewsWithIds);
                            Guideline firstGuideline = (Guideline) bindings[3];
                            AvatarMessageBinding includedLayout = (AvatarMessageBinding) bindings[1];
                            Guideline secondGuideline = (Guideline) bindings[5];
                            MaterialButton firstButton = (MaterialButton) bindings[6];
                            MaterialButton secondButton = (MaterialButton) bindings[7];
                            MaterialButton thirdButton = (MaterialButton) bindings[8];
                            Guideline thirdGuideline = (Guideline) bindings[4];
                            Guideline fourthGuideline = (Guideline) bindings[2];
                            // The constructor takes the included binding from slot 1 and the three
                            // buttons from slots 6 to 8.
                            ActivityImpl binding = new ActivityImpl(null, view, includedLayout, firstButton, secondButton, thirdButton);
                            binding.dirtyFlags = -1L;
                            // Link the included layout's binding to this one.
                            h_2 containedBinding = binding.exceptionLayout;
                            // A cast of a null slot passes without error, so the included binding
                            // may be null and must be checked before its field i is set.
                            if (containedBinding != null) {
                                containedBinding.i = binding;
                            }
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            // This case and those for activity_login, activity_resource_groups,
                            // activity_shortcut, fragment_privacy_web_view and fragment_splash
                            // clear slot 0's tag and call o(view). The other four cases instead
                            // set R.id.dataBinding on the view directly.
                            binding.o(view);
                            // In every case g() comes last, after dirtyFlags, the tags and any
                            // link to an included binding are set.
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for activity_exception is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ACTIVITYLOGIN: {
                        if ("layout/activity_login_0".equals(tag)) {
                            // Slot 1 is the only element passed to AppDependencies; slot 0 is read
                            // just to clear its tag.
                            Object[] bindings = h_2.i(view, 2, null, AppDependencies.viewsWithIds);
                            FrameLayout container = (FrameLayout) bindings[1];
                            AppDependencies binding = new AppDependencies(null, view, container);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            binding.o(view);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ACTIVITYMAIN: {
                        if ("layout/activity_main_0".equals(tag)) {
                            // Slot 0 is the CoordinatorLayout root, 1 the container, 2 the bottom
                            // app bar, 3 the FAB and 4 the extended FAB. The constructor takes
                            // them in a different order, so its arguments follow its parameter
                            // list, not the slot order.
                            Object[] bindings = h_2.i(view, 5, null, ActivityMainBinding.viewsWithIds);
                            BottomAppBar bottomAppBar = (BottomAppBar) bindings[2];
                            ExtendedFloatingActionButton extendedFab = (ExtendedFloatingActionButton) bindings[4];
                            FloatingActionButton fab = (FloatingActionButton) bindings[3];
                            FrameLayout container = (FrameLayout) bindings[1];
                            CoordinatorLayout rootLayout = (CoordinatorLayout) bindings[0];
                            ActivityMainBinding binding = new ActivityMainBinding(null, view, bottomAppBar, extendedFab, container, fab, rootLayout);
                            binding.dirtyFlags = -1L;
                            // rootLayout here is the slot 0 element handed to the constructor, so
                            // this clears the same view's tag that the o(view) cases clear through
                            // bindings[0].
                            binding.rootLayout.setTag(null);
                            view.setTag(R.id.dataBinding, binding);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ACTIVITYRESOURCEGROUPS: {
                        if ("layout/activity_resource_groups_0".equals(tag)) {
                            Object[] bindings = h_2.i(view, 2, null, DbKey.viewsWithIds);
                            FrameLayout container = (FrameLayout) bindings[1];
                            DbKey binding = new DbKey(null, view, container);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            binding.o(view);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for activity_resource_groups is invalid. Received: " + tag);
                    }
                    case  LAYOUT_ACTIVITYSHORTCUT: {
                        if ("layout/activity_shortcut_0".equals(tag)) {
                            // Here slot 1 holds a ProgressBar, the only view handed to AnrTracker.
                            Object[] bindings = h_2.i(view, 2, null, AnrTracker.viewsWithIds);
                            ProgressBar progressBar = (ProgressBar) bindings[1];
                            AnrTracker binding = new AnrTracker(null, view, progressBar);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            binding.o(view);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for activity_shortcut is invalid. Received: " + tag);
                    }
                    case  LAYOUT_BOTTOMSHEETNAVIGATION: {
                        if ("layout/bottom_sheet_navigation_0".equals(tag)) {
                            Object[] bindings = h_2.i(view, 2, null, EngagementManager.viewsWithIds);
                            NavigationView navigationView = (NavigationView) bindings[1];
                            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                            // The NavigationView from slot 1 and the root from slot 0 are passed,
                            // and the root's tag is cleared through binding.rootLayout below.
                            EngagementManager binding = new EngagementManager(null, view, navigationView, rootLayout);
                            binding.dirtyFlags = -1L;
                            binding.rootLayout.setTag(null);
                            view.setTag(R.id.dataBinding, binding);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for bottom_sheet_navigation is invalid. Received: " + tag);
                    }
                    case  LAYOUT_FRAGMENTPRIVACYWEBVIEW: {
                        if ("layout/fragment_privacy_web_view_0".equals(tag)) {
                            // Slot 0, whose tag is cleared below, is a FrameLayout in this case,
                            // while slot 1 is a ConstraintLayout; the constructor gets only the
                            // view and the int 0.
                            Object[] bindings = h_2.i(view, 8, null, AccountDetailsFragment.viewsWithIds);
                            LinearLayout linearLayout = (LinearLayout) bindings[6];
                            WebView webView = (WebView) bindings[4];
                            MaterialButton button = (MaterialButton) bindings[2];
                            ProgressBar progressBar = (ProgressBar) bindings[5];
                            MaterialTextView firstTextView = (MaterialTextView) bindings[7];
                            ConstraintLayout contentLayout = (ConstraintLayout) bindings[1];
                            MaterialTextView secondTextView = (MaterialTextView) bindings[3];
                            AccountDetailsFragment binding = new AccountDetailsFragment(null, view, 0);
                            binding.dirtyFlags = -1L;
                            ((FrameLayout) bindings[0]).setTag(null);
                            binding.o(view);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for fragment_privacy_web_view is invalid. Received: " + tag);
                    }
                    case  LAYOUT_FRAGMENTSPLASH: {
                        if ("layout/fragment_splash_0".equals(tag)) {
                            Object[] bindings = h_2.i(view, 8, null, HiltComponent.viewsWithIds);
                            Guideline firstGuideline = (Guideline) bindings[4];
                            Guideline secondGuideline = (Guideline) bindings[2];
                            MaterialTextView textView = (MaterialTextView) bindings[6];
                            AppCompatImageView imageView = (AppCompatImageView) bindings[5];
                            MaterialButton button = (MaterialButton) bindings[7];
                            Guideline thirdGuideline = (Guideline) bindings[1];
                            Guideline fourthGuideline = (Guideline) bindings[3];
                            // HiltComponent receives the text view from slot 6 and the button from
                            // slot 7.
                            HiltComponent binding = new HiltComponent(null, view, textView, button);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            binding.o(view);
                            binding.g();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                    }
                    case  LAYOUT_LAYOUTPERSONALADDFIELD: {
                        if ("layout/layout_personal_add_field_0".equals(tag)) {
                            // In this layout the root in slot 0 is a TextInputLayout, which is
                            // also the view passed to the constructor, and the edit text sits in
                            // slot 1.
                            Object[] bindings = h_2.i(view, 2, null, AccountDetailsViewModel.viewsWithIds);
                            TextInputLayout textInputLayout = (TextInputLayout) bindings[0];
                            TextInputEditText editText = (TextInputEditText) bindings[1];
                            AccountDetailsViewModel binding = new AccountDetailsViewModel(null, view, textInputLayout);
                            binding.dirtyFlags = -1L;
                            binding.rootLayout.setTag(null);
                            view.setTag(R.id.dataBinding, binding);
                            binding.g();
                            return binding;
                        }
                        // Also reached for a tag that is not a String, since equals is called on
                        // the expected literal and simply returns false.
                        throw new IllegalArgumentException("The tag for layout_personal_add_field is invalid. Received: " + tag);
                    }
                }
            }
        }
        // Reached for unmapped layout ids; each index put in the static block either returns or
        // throws inside its case.
        return null;
    }

    @Override
    public final h_2 c(View[] views, int layoutId) {
        // Checked first so that views[0] below cannot throw on an empty array.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is validated, and no case here builds a binding from
            // several roots, so every path returns null or throws.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
