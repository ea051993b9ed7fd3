/*
 * Turns inflated root views of five account-feature layouts into their typed binding objects, and
 * through a lists the mappers of four other modules. The static table turns a resource layout id
 * into a local case number from 1 to 5. b branches on that number, checks that the root view's tag
 * matches the exact string for that layout, gets an array of views from h_2.i and casts chosen
 * slots into the constructor of the matching binding. Each branch then sets the whole dirty mask,
 * clears child view tags, calls setRootTag and finally invalidateAll. c handles multi-root views
 * and only ever returns null or throws.
 */
package com.calvodex.pam360.feature.account;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pam360.feature.common.view.FavouriteView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import app.databinding3.AccountsBinding;
import app.databinding3.FavouriteBinding;
import app.databinding3.PasswordFormBinding;
import app.databinding3.PasswordItemBinding;
import app.databinding3.ResourceHeaderBinding;
import app.databinding3.TextChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
    /**
     * Keys are resource layout ids and values are the case numbers that b and c test.
     * SparseIntArray returns 0 for an absent key, and both methods treat 0 as a layout this mapper
     * does not own. The initial capacity of 5 matches the five entries.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(5);

    static {
        // The values must stay positive and distinct, because b only goes on when the lookup is
        // above 0 and picks its branch by exact value; for example fragment_accounts maps to 3,
        // which selects the AccountsBinding branch.
        layoutIdLookup.put(R.layout.bottom_sheet_dialog_account_detail, 1);
        layoutIdLookup.put(R.layout.bottom_sheet_dialog_resource_detail, 2);
        layoutIdLookup.put(R.layout.fragment_accounts, 3);
        layoutIdLookup.put(R.layout.layout_password_retrieve, 4);
        layoutIdLookup.put(R.layout.recycler_item_accounts, 5);
    }

    /**
     * Builds a new list on each call, holding one mapper each from the base adapters library and
     * from the common, in-app browser and TOTP feature modules; the capacity of 4 matches those
     * four entries.
     */
    @Override
    public final List a() {
        ArrayList list = new ArrayList(4);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
        list.add(new com.calvodex.pam360.feature.inappbrowser.DataBinderMapperImpl());
        list.add(new com.calvodex.pam360.feature.totp.DataBinderMapperImpl());
        return list;
    }

    @Override
    public final h_2 b(View v, int layoutId) {
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        // A lookup of 0 means the layout is not in the table, so control skips every branch and
        // reaches the final return null without touching the view.
        if (localizedLayoutId > 0) {
            Object tag = v.getTag();
            // Each branch compares the tag to an exact string, so an untagged root is rejected
            // here with a RuntimeException before any branch runs.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == 1) {
                // Any other tag value, including the tag of another layout in this table, raises
                // IllegalArgumentException, and the received tag is included in the message.
                if (!"layout/bottom_sheet_dialog_account_detail_0".equals(tag)) {
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_dialog_account_detail is invalid. Received: "));
                }
                Object includes = PasswordItemBinding.includedLayouts;
                // This call asks for 14 slots using this binding's static include and id tables.
                // The indexes used in the casts below must agree with those tables, so a change to
                // the layout means renumbering these casts.
                Object[] bindings = h_2.i(v, 14, PasswordItemBinding.includedLayouts, PasswordItemBinding.VIEWS_WITH_IDS);
                MaterialTextView textView = (MaterialTextView) bindings[2];
                AppCompatImageView imageView = (AppCompatImageView) bindings[8];
                Guideline firstGuideline = (Guideline) bindings[7];
                LinearLayoutCompat linearLayout = (LinearLayoutCompat) bindings[11];
                AvatarMessageBinding includedBinding = (AvatarMessageBinding) bindings[3];
                Guideline secondGuideline = (Guideline) bindings[5];
                MaterialButton firstButton = (MaterialButton) bindings[10];
                ProgressBar progressBar = (ProgressBar) bindings[13];
                MaterialButton secondButton = (MaterialButton) bindings[9];
                MaterialButton thirdButton = (MaterialButton) bindings[12];
                Guideline thirdGuideline = (Guideline) bindings[4];
                Guideline fourthGuideline = (Guideline) bindings[6];
                // Arguments are positional and must follow the PasswordItemBinding constructor's
                // order. Swapping two MaterialButton slots would still compile but would bind the
                // wrong buttons.
                PasswordItemBinding binding = new PasswordItemBinding(null, v, textView, imageView, linearLayout, includedBinding, firstButton, progressBar, secondButton, thirdButton);
                // -1L sets every bit of the dirty mask, so the first bind treats every bound field
                // as changed.
                binding.dirtyFlags = -1L;
                binding.accountName.setTag(null);
                h_2 included = binding.emptyView;
                // The included avatar binding can be null. When it is present, this outer binding
                // is stored into it.
                if (included != null) {
                    included.i = binding;
                }
                ((NestedScrollView) bindings[0]).setTag(null);
                ((ConstraintLayout) bindings[1]).setTag(null);
                // setRootTag runs only after the child tags have been cleared, and invalidateAll
                // comes last, after construction and linking are complete.
                binding.setRootTag(v);
                binding.invalidateAll();
                return binding;
            }
            if (localizedLayoutId == 2) {
                if (!"layout/bottom_sheet_dialog_resource_detail_0".equals(tag)) {
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_dialog_resource_detail is invalid. Received: "));
                }
                Object includes = ResourceHeaderBinding.includedLayouts;
                // This branch follows the same steps as the account detail branch, with 12 slots
                // from the ResourceHeaderBinding tables. Slots 0 and 1, the scroll view and the
                // constraint container, are the views whose tags are cleared.
                Object[] bindings = h_2.i(v, 12, ResourceHeaderBinding.includedLayouts, ResourceHeaderBinding.VIEWS_WITH_IDS);
                AppCompatImageView imageView = (AppCompatImageView) bindings[7];
                Guideline firstGuideline = (Guideline) bindings[6];
                LinearLayout linearLayout = (LinearLayout) bindings[10];
                AvatarMessageBinding includedBinding = (AvatarMessageBinding) bindings[2];
                Guideline secondGuideline = (Guideline) bindings[4];
                ProgressBar progressBar = (ProgressBar) bindings[11];
                AppCompatTextView textView = (AppCompatTextView) bindings[8];
                Guideline thirdGuideline = (Guideline) bindings[3];
                Barrier barrier = (Barrier) bindings[9];
                Guideline fourthGuideline = (Guideline) bindings[5];
                ResourceHeaderBinding binding = new ResourceHeaderBinding(null, v, imageView, linearLayout, includedBinding, progressBar, textView);
                binding.dirtyFlags = -1L;
                h_2 included = binding.emptyView;
                if (included != null) {
                    included.i = binding;
                }
                ((NestedScrollView) bindings[0]).setTag(null);
                ((ConstraintLayout) bindings[1]).setTag(null);
                binding.setRootTag(v);
                binding.invalidateAll();
                return binding;
            }
            if (localizedLayoutId == 3) {
                if (!"layout/fragment_accounts_0".equals(tag)) {
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_accounts is invalid. Received: "));
                }
                Object includes = AccountsBinding.includedLayouts;
                // This branch uses 16 slots. Slot 0, the ConstraintLayout, is passed to the
                // constructor and then reached as rootLayout, so its tag is cleared through that
                // field instead of through the array.
                Object[] bindings = h_2.i(v, 16, AccountsBinding.includedLayouts, AccountsBinding.VIEWS_WITH_IDS);
                RecyclerView recyclerView = (RecyclerView) bindings[15];
                MaterialButton firstButton = (MaterialButton) bindings[8];
                AvatarMessageBinding includedBinding = (AvatarMessageBinding) bindings[2];
                Guideline firstGuideline = (Guideline) bindings[5];
                MaterialButton secondButton = (MaterialButton) bindings[10];
                Guideline secondGuideline = (Guideline) bindings[6];
                Guideline thirdGuideline = (Guideline) bindings[4];
                AppCompatTextView textView = (AppCompatTextView) bindings[9];
                ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
                FrameLayout frameLayout = (FrameLayout) bindings[12];
                TextInputEditText editText = (TextInputEditText) bindings[13];
                MaterialButton thirdButton = (MaterialButton) bindings[11];
                Guideline fourthGuideline = (Guideline) bindings[3];
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) bindings[14];
                Guideline fifthGuideline = (Guideline) bindings[7];
                AccountsBinding binding = new AccountsBinding(null, v, recyclerView, firstButton, includedBinding, secondButton, textView, constraintLayout, frameLayout, editText, thirdButton, swipeRefreshLayout);
                binding.dirtyFlags = -1L;
                h_2 included = binding.emptyView;
                if (included != null) {
                    included.i = binding;
                }
                ((FrameLayout) bindings[1]).setTag(null);
                binding.rootLayout.setTag(null);
                binding.setRootTag(v);
                binding.invalidateAll();
                return binding;
            }
            if (localizedLayoutId == 4) {
                if (!"layout/layout_password_retrieve_0".equals(tag)) {
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_password_retrieve is invalid. Received: "));
                }
                Object viewsWithIds = PasswordFormBinding.VIEWS_WITH_IDS;
                // No include table is passed for this layout. Like branch 5, this branch skips the
                // included-binding link.
                Object[] bindings = h_2.i(v, 7, null, PasswordFormBinding.VIEWS_WITH_IDS);
                MaterialButton firstButton = (MaterialButton) bindings[6];
                MaterialButton secondButton = (MaterialButton) bindings[5];
                TextInputEditText firstEditText = (TextInputEditText) bindings[2];
                TextInputLayout firstInputLayout = (TextInputLayout) bindings[1];
                TextInputEditText secondEditText = (TextInputEditText) bindings[4];
                TextInputLayout secondInputLayout = (TextInputLayout) bindings[3];
                PasswordFormBinding binding = new PasswordFormBinding(null, v, firstButton, secondButton, firstEditText, firstInputLayout, secondEditText, secondInputLayout);
                // Two listeners are made for the same binding and differ only in their index
                // argument, 0 or 1. They are assigned before invalidateAll triggers the first
                // bind.
                binding.firstTextListener = new TextChangeListener(binding, 0);
                binding.secondTextListener = new TextChangeListener(binding, 1);
                binding.dirtyFlags = -1L;
                ((ConstraintLayout) bindings[0]).setTag(null);
                // Four child views reached through binding fields have their tags cleared, in
                // addition to the slot 0 container.
                binding.primaryInput.setTag(null);
                binding.primaryInputLayout.setTag(null);
                binding.secondaryInput.setTag(null);
                binding.secondaryInputLayout.setTag(null);
                binding.setRootTag(v);
                binding.invalidateAll();
                return binding;
            }
            if (localizedLayoutId == 5) {
                if (!"layout/recycler_item_accounts_0".equals(tag)) {
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_accounts is invalid. Received: "));
                }
                Object viewsWithIds = FavouriteBinding.VIEWS_WITH_IDS;
                // The list row uses 5 slots and no include table. Slot 0, the MaterialCardView
                // root, is the only view from the array whose tag is cleared.
                Object[] bindings = h_2.i(v, 5, null, FavouriteBinding.VIEWS_WITH_IDS);
                AppCompatTextView textView = (AppCompatTextView) bindings[2];
                AppCompatImageView imageView = (AppCompatImageView) bindings[1];
                Barrier barrier = (Barrier) bindings[3];
                FavouriteView favouriteView = (FavouriteView) bindings[4];
                FavouriteBinding binding = new FavouriteBinding(null, v, textView, imageView, favouriteView);
                binding.dirtyFlags = -1L;
                ((MaterialCardView) bindings[0]).setTag(null);
                binding.setRootTag(v);
                binding.invalidateAll();
                return binding;
            }
        }
        // This is reached only when the lookup is 0 or less. Each number from 1 to 5 has a branch
        // that either returns a binding or throws.
        return null;
    }

    /**
     * In the multi-root variant, an empty array gives null, an unknown layout gives null, and a
     * tagged first view gives null. For example, a known layout whose first view is tagged still
     * yields null, because no branch here builds a binding.
     */
    @Override
    public final h_2 c(View[] views, int layoutId) {
        if (views.length != 0) {
            int localizedLayoutId = layoutIdLookup.get(layoutId);
            // Only views[0] is examined; the other views in the array are never read.
            if (localizedLayoutId <= 0 || views[0].getTag() != null) {
                return null;
            }
            // A known layout whose first view has no tag fails here with the same message b uses.
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
