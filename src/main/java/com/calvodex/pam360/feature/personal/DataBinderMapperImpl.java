/*
 * Maps each of nine feature layouts to a binding object built over an already inflated view, and
 * names four other mappers this one depends on. A static block fills layoutIdToCode with layout id
 * to case number, and b() looks a layout up there to pick the case. Each case first checks that
 * the root view's tag is the exact expected string, then fetches the tagged views into an array
 * and casts its slots to their view types. It then builds the binding, links any included child
 * bindings back to it, attaches the binding to the view and calls invalidateAll(). c() checks a
 * tag for multi-root layouts but never builds a binding.
 */
package com.calvodex.pam360.feature.personal;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pam360.feature.common.view.FavouriteView;
import com.calvodex.pam360.feature.common.view.PasswordToggleView;
import com.calvodex.pmp.R;
import com.fensaza.views.MultiDrawableTextInputLayout;

import app.databinding.AvatarMessageBinding;
import app.databinding.DialogViewBinding;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.h_2;
import q5.b_2;

import callback.BindingCallback;

import app.databinding4.ProfileHeaderBinding;
import app.databinding4.ListWithAddFabBinding;
import app.databinding4.PassphraseBinding;
import app.databinding4.PassphraseLandBinding;
import app.databinding4.PasswordGeneratorBinding;
import app.databinding4.ProgressOverlayBinding;
import app.databinding4.SearchListBinding;
import app.databinding4.TaggedAccountItemBinding;
import app.databinding4.TotpSettingsBinding;
import app.databinding4.AvatarNameBindingImpl;

/**
 * Overrides collectDependencies, b and c from b_2, keyed by the shared static layoutIdToCode
 * table.
 */
public class DataBinderMapperImpl extends b_2 {
   /**
    * Holds codes 1 to 9 only. SparseIntArray.get returns 0 for an absent key, so 0 means "layout
    * not handled here". The initial capacity of 9 matches the nine puts in the static block.
    */
   public static final SparseIntArray layoutIdToCode = new SparseIntArray(9);

   @Override
   public final List collectDependencies() {
      // Holds four mappers: the library's base adapters mapper and the common, inappbrowser and
      // totp feature mappers. A layout that is not in this class's table would be looked up
      // through these.
      ArrayList list = new ArrayList(4);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      list.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
      list.add(new com.calvodex.pam360.feature.inappbrowser.DataBinderMapperImpl());
      list.add(new com.calvodex.pam360.feature.totp.DataBinderMapperImpl());
      return list;
   }

   @Override
   public final h_2 b(View view, int layoutId) {
      // Example: an id not put in the static block gives 0, skips the whole switch and returns
      // null at the final else. Only 1 to 9 reach the tag check.
      int code = layoutIdToCode.get(layoutId);
      if (code > 0) {
         Object tag = view.getTag();
         // Every handled layout needs its root tag to choose and verify the case, so an untagged
         // view fails at once instead of returning null.
         if (tag == null) {
            throw new RuntimeException("view must have a tag");
         }

         switch(code) {
         case 1: {
            // The match is exact, including the "layout/" folder prefix and the "_0" suffix, so a
            // view inflated from any other layout variant throws here.
            if (!"layout/activity_personal_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for activity_personal is invalid. Received: "));
            }

            // The array has one slot and both lookup tables are null, so slot 0 is the root
            // FrameLayout, which becomes the binding's overlay field.
            FrameLayout layout = (FrameLayout)h_2.i(view, 1, null, null)[0];
            ProgressOverlayBinding binding = new ProgressOverlayBinding(null, view, layout);
            // -1L sets all 64 bits of the dirty mask, so every bound expression counts as changed
            // before the first invalidateAll().
            binding.dirtyFlags = -1L;
            binding.overlay.setTag(null);
            // Cases 1, 4 and 6 attach the binding with view.setTag under R.id.dataBinding. The
            // other cases call setRootTag(view) instead.
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
         }
         case 2: {
            if (!"layout/bottom_sheet_personal_account_details_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_personal_account_details is invalid. Received: "));
            }

            // Ten slots, filled using ProfileHeaderBinding's id table. Slot 0 is the
            // NestedScrollView root and slots 1 to 9 are the child views cast below.
            Object[] bindings = h_2.i(view, 10, null, ProfileHeaderBinding.sViewsWithIds);
            AppCompatImageView imageView = (AppCompatImageView)bindings[6];
            // Views the binding does not keep are still cast to check their types
            Guideline guideline = (Guideline)bindings[5];
            MaterialButton button = (MaterialButton)bindings[7];
            Guideline guideline1 = (Guideline)bindings[3];
            LinearLayout layout = (LinearLayout)bindings[8];
            CircularProgressIndicator indicator = (CircularProgressIndicator)bindings[9];
            ConstraintLayout layout1 = (ConstraintLayout)bindings[1];
            Guideline guideline2 = (Guideline)bindings[2];
            Guideline guideline3 = (Guideline)bindings[4];
            // Only the image view, the button, the LinearLayout and the progress indicator go to
            // the binding. The guidelines and the ConstraintLayout are cast but dropped.
            ProfileHeaderBinding binding = new ProfileHeaderBinding(null, view, imageView, button, layout, indicator);
            binding.dirtyFlags = -1L;
            ((NestedScrollView)bindings[0]).setTag(null);
            // Runs after the tag on slot 0 is cleared and before invalidateAll(), so the root
            // carries the binding before the first binding pass.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
         }
         case 3: {
            if (!"layout/fragment_personal_accounts_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_personal_accounts is invalid. Received: "));
            }

            // Seventeen slots, using both an includes table and an id table. Slot 2 then holds an
            // already built AvatarMessageBinding instead of a plain view.
            Object[] bindings = h_2.i(view, 17, ListWithAddFabBinding.sIncludes, ListWithAddFabBinding.sViewsWithIds);
            ExtendedFloatingActionButton fab = (ExtendedFloatingActionButton)bindings[16];
            MaterialButton button = (MaterialButton)bindings[6];
            AvatarMessageBinding messageBinding = (AvatarMessageBinding)bindings[2];
            MaterialButton button1 = (MaterialButton)bindings[11];
            FrameLayout layout = (FrameLayout)bindings[10];
            ProgressBar bar = (ProgressBar)bindings[12];
            RecyclerView recyclerView = (RecyclerView)bindings[15];
            Guideline guideline = (Guideline)bindings[5];
            Guideline guideline1 = (Guideline)bindings[4];
            FrameLayout layout1 = (FrameLayout)bindings[8];
            TextInputEditText text = (TextInputEditText)bindings[9];
            MaterialButton button2 = (MaterialButton)bindings[13];
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)bindings[14];
            MaterialTextView textView = (MaterialTextView)bindings[7];
            Guideline guideline2 = (Guideline)bindings[3];
            // Takes thirteen of the views plus the included binding. The three guidelines in slots
            // 3 to 5 are not passed on.
            ListWithAddFabBinding binding = new ListWithAddFabBinding(null, view, fab, button, messageBinding, button1, layout, bar,
                  recyclerView, layout1, text, button2, refreshLayout, textView);
            binding.dirtyFlags = -1L;
            // Sets the child binding's i field to the parent. This only happens when listBinding
            // is non-null, so a missing include leaves nothing to link.
            h_2 included = binding.listBinding;
            if (included != null) {
               included.i = binding;
            }
            ((ConstraintLayout)bindings[0]).setTag(null);
            ((FrameLayout)bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
         }
         case 4: {
            if (!"layout/fragment_personal_accounts_add_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_personal_accounts_add is invalid. Received: "));
            }

            // Slots 1 and 2 are included DialogViewBinding objects, and slot 0 is the
            // ConstraintLayout passed as the binding's root layout.
            Object[] bindings = h_2.i(view, 17, TotpSettingsBinding.sIncludes, TotpSettingsBinding.sViewsWithIds);
            MaterialButton button = (MaterialButton)bindings[6];
            LinearLayout layout = (LinearLayout)bindings[15];
            FloatingActionButton fab = (FloatingActionButton)bindings[16];
            Guideline guideline = (Guideline)bindings[5];
            DialogViewBinding dialogBinding = (DialogViewBinding)bindings[1];
            ConstraintLayout layout1 = (ConstraintLayout)bindings[0];
            NestedScrollView scrollView = (NestedScrollView)bindings[9];
            Guideline guideline1 = (Guideline)bindings[4];
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)bindings[8];
            MaterialTextView textView = (MaterialTextView)bindings[7];
            Guideline guideline2 = (Guideline)bindings[3];
            MaterialCardView cardView = (MaterialCardView)bindings[10];
            MaterialButton button1 = (MaterialButton)bindings[13];
            MaterialButton button2 = (MaterialButton)bindings[14];
            MaterialTextView textView1 = (MaterialTextView)bindings[11];
            MaterialTextView textView2 = (MaterialTextView)bindings[12];
            DialogViewBinding dialogBinding1 = (DialogViewBinding)bindings[2];
            // The NestedScrollView in slot 9, the text view in slot 11 and the guidelines are cast
            // but not passed. Slot 12 goes in as the only detail text view.
            TotpSettingsBinding binding = new TotpSettingsBinding(null, view, button, layout, fab, dialogBinding, layout1, refreshLayout,
                  textView, cardView, button1, button2, textView2, dialogBinding1);
            binding.dirtyFlags = -1L;
            // Each included binding gets the parent as its i field. Both links are made before
            // invalidateAll(), so later updates can reach the parent.
            h_2 included = binding.headerBinding;
            if (included != null) {
               included.i = binding;
            }
            // Clears the tag on the layout stored from slot 0, the same view that was cast as
            // layout1 above.
            binding.rootLayout.setTag(null);
            h_2 secondIncluded = binding.contentBinding;
            if (secondIncluded != null) {
               secondIncluded.i = binding;
            }
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
         }
         case 5: {
            if (!"layout/fragment_personal_categories_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_personal_categories is invalid. Received: "));
            }

            // Fourteen slots. This follows the accounts list case without the FAB and the progress
            // bar: slot 2 is again an included AvatarMessageBinding.
            Object[] bindings = h_2.i(view, 14, SearchListBinding.sIncludes, SearchListBinding.sViewsWithIds);
            MaterialButton button = (MaterialButton)bindings[6];
            AvatarMessageBinding messageBinding = (AvatarMessageBinding)bindings[2];
            MaterialButton button1 = (MaterialButton)bindings[11];
            RecyclerView recyclerView = (RecyclerView)bindings[13];
            Guideline guideline = (Guideline)bindings[5];
            Guideline guideline1 = (Guideline)bindings[4];
            FrameLayout layout = (FrameLayout)bindings[8];
            TextInputEditText text = (TextInputEditText)bindings[9];
            MaterialButton button2 = (MaterialButton)bindings[10];
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)bindings[12];
            MaterialTextView textView = (MaterialTextView)bindings[7];
            Guideline guideline2 = (Guideline)bindings[3];
            SearchListBinding binding = new SearchListBinding(null, view, button, messageBinding, button1, recyclerView, layout, text,
                  button2, refreshLayout, textView);
            binding.dirtyFlags = -1L;
            // Links the included message binding to its parent, exactly as in case 3.
            h_2 included = binding.listBinding;
            if (included != null) {
               included.i = binding;
            }
            ((ConstraintLayout)bindings[0]).setTag(null);
            ((FrameLayout)bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
         }
         // One layout code covers two resource variants told apart only by the tag. The landscape
         // tag is tried first, and any other tag falls through to the throw below.
         case 6:
            if ("layout-land/fragment_personal_passphrase_0".equals(tag)) {
               // Uses PassphraseLandBinding's id table. Both variants read the same 17 slot
               // positions with the same casts, so the constructor argument order is shared.
               Object[] bindings = h_2.i(view, 17, null, PassphraseLandBinding.viewIdIndexes);
               AppCompatImageView imageView = (AppCompatImageView)bindings[10];
               Guideline guideline = (Guideline)bindings[5];
               MaterialButton button = (MaterialButton)bindings[12];
               Guideline guideline1 = (Guideline)bindings[4];
               MaterialTextView textView = (MaterialTextView)bindings[14];
               Guideline guideline2 = (Guideline)bindings[6];
               MaterialButton button1 = (MaterialButton)bindings[7];
               TextInputLayout inputLayout = (TextInputLayout)bindings[11];
               TextInputEditText text = (TextInputEditText)bindings[1];
               MaterialTextView textView1 = (MaterialTextView)bindings[16];
               AppCompatImageView imageView1 = (AppCompatImageView)bindings[9];
               ProgressBar bar = (ProgressBar)bindings[15];
               MaterialButton button2 = (MaterialButton)bindings[8];
               ConstraintLayout layout = (ConstraintLayout)bindings[0];
               Guideline guideline3 = (Guideline)bindings[3];
               ProgressBar bar1 = (ProgressBar)bindings[13];
               Guideline guideline4 = (Guideline)bindings[2];
               PassphraseLandBinding binding = new PassphraseLandBinding(null, view, imageView, button, textView, button1, inputLayout, text,
                     textView1, imageView1, bar, button2, layout, bar1);
               // Created before the dirty mask is set. It holds this binding and the number 16,
               // where the portrait branch passes 15.
               binding.callback = new BindingCallback(binding, 16);
               binding.dirtyFlags = -1L;
               // The text field from slot 1 and the root from slot 0 have their tags cleared, and
               // the root view then carries the binding.
               binding.passphraseField.setTag(null);
               binding.rootLayout.setTag(null);
               view.setTag(R.id.dataBinding, binding);
               binding.invalidateAll();
               return binding;
            }

            if ("layout/fragment_personal_passphrase_0".equals(tag)) {
               // Same construction as the landscape branch but with PassphraseBinding's own id
               // table, class and callback number.
               Object[] bindings = h_2.i(view, 17, null, PassphraseBinding.sViewsWithIds);
               AppCompatImageView imageView = (AppCompatImageView)bindings[10];
               Guideline guideline = (Guideline)bindings[5];
               MaterialButton button = (MaterialButton)bindings[12];
               Guideline guideline1 = (Guideline)bindings[4];
               MaterialTextView textView = (MaterialTextView)bindings[14];
               Guideline guideline2 = (Guideline)bindings[6];
               MaterialButton button1 = (MaterialButton)bindings[7];
               TextInputLayout inputLayout = (TextInputLayout)bindings[11];
               TextInputEditText text = (TextInputEditText)bindings[1];
               MaterialTextView textView1 = (MaterialTextView)bindings[16];
               AppCompatImageView imageView1 = (AppCompatImageView)bindings[9];
               ProgressBar bar = (ProgressBar)bindings[15];
               MaterialButton button2 = (MaterialButton)bindings[8];
               ConstraintLayout layout = (ConstraintLayout)bindings[0];
               Guideline guideline3 = (Guideline)bindings[3];
               ProgressBar bar1 = (ProgressBar)bindings[13];
               Guideline guideline4 = (Guideline)bindings[2];
               PassphraseBinding binding = new PassphraseBinding(null, view, imageView, button, textView, button1, inputLayout, text,
                     textView1, imageView1, bar, button2, layout, bar1);
               binding.callback = new BindingCallback(binding, 15);
               binding.dirtyFlags = -1L;
               binding.passphraseField.setTag(null);
               binding.rootLayout.setTag(null);
               view.setTag(R.id.dataBinding, binding);
               binding.invalidateAll();
               return binding;
            }

            // Reached only when neither passphrase tag matched. The message names the layout
            // without its folder prefix.
            throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_personal_passphrase is invalid. Received: "));
         case 7: {
            if (!"layout/layout_password_view_item_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_password_view_item is invalid. Received: "));
            }

            // Eight slots with no includes. The casts below fail fast on a wrong view type, but
            // none of the views are given to the binding.
            Object[] bindings = h_2.i(view, 8, null, PasswordGeneratorBinding.idToIndex);
            MultiDrawableTextInputLayout layout = (MultiDrawableTextInputLayout)bindings[2];
            MaterialButton button = (MaterialButton)bindings[5];
            Guideline guideline = (Guideline)bindings[1];
            TextInputEditText text = (TextInputEditText)bindings[3];
            TextInputEditText text1 = (TextInputEditText)bindings[7];
            PasswordToggleView toggleView = (PasswordToggleView)bindings[4];
            TextInputLayout layout1 = (TextInputLayout)bindings[6];
            // The constructor gets only the root view and 0, so this binding keeps no typed
            // references to the fields, buttons or toggle.
            PasswordGeneratorBinding binding = new PasswordGeneratorBinding(null, view, 0);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout)bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
         }
         case 8: {
            if (!"layout/recycler_item_personal_account_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_personal_account is invalid. Received: "));
            }

            // Twelve slots, with slot 0 being the MaterialCardView root whose tag is cleared
            // below.
            Object[] bindings = h_2.i(view, 12, null, TaggedAccountItemBinding.idToIndex);
            AppCompatImageView imageView = (AppCompatImageView)bindings[2];
            Barrier barrier = (Barrier)bindings[3];
            FavouriteView favouriteView = (FavouriteView)bindings[1];
            Barrier barrier1 = (Barrier)bindings[4];
            MaterialTextView textView = (MaterialTextView)bindings[5];
            MaterialTextView textView1 = (MaterialTextView)bindings[6];
            Barrier barrier2 = (Barrier)bindings[8];
            Group group = (Group)bindings[7];
            LinearLayout layout = (LinearLayout)bindings[9];
            ChipGroup chipGroup = (ChipGroup)bindings[11];
            MaterialTextView textView2 = (MaterialTextView)bindings[10];
            // Keeps the image, favourite view, two text views, the LinearLayout and the ChipGroup.
            // The barriers, the group and the text view in slot 10 are only type-checked.
            TaggedAccountItemBinding binding = new TaggedAccountItemBinding(null, view, imageView, favouriteView, textView, textView1,
                  layout, chipGroup);
            binding.dirtyFlags = -1L;
            ((MaterialCardView)bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
         }
         case 9: {
            if (!"layout/recycler_item_personal_category_0".equals(tag)) {
               throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_personal_category is invalid. Received: "));
            }

            // Three slots: the FrameLayout root in slot 0, then the image and the name text view
            // that the binding keeps.
            Object[] bindings = h_2.i(view, 3, null, AvatarNameBindingImpl.idToIndex);
            AppCompatImageView imageView = (AppCompatImageView)bindings[1];
            MaterialTextView textView = (MaterialTextView)bindings[2];
            AvatarNameBindingImpl binding = new AvatarNameBindingImpl(null, view, imageView, textView);
            binding.dirtyFlags = -1L;
            ((FrameLayout)bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
         }
         // The static block only stores codes 1 to 9, each with its own case, so any other
         // positive code would return null here.
         default:
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final h_2 c(View[] views, int layoutId) {
      // Looks at views[0] only when the array is non-empty and the layout has a code here. An
      // empty array or an unknown layout skips the tag check.
      if (views.length != 0 && layoutIdToCode.get(layoutId) > 0) {
         if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }
      }

      // Returns null for every input. A known layout with a tagged first view still gets no
      // binding from this method.
      return null;
   }

   static {
      // Runs once when the class loads, before b() or c() can read the table. Each R.layout id
      // gets the case number that b() switches on.
      layoutIdToCode.put(R.layout.activity_personal, 1);
      layoutIdToCode.put(R.layout.bottom_sheet_personal_account_details, 2);
      layoutIdToCode.put(R.layout.fragment_personal_accounts, 3);
      layoutIdToCode.put(R.layout.fragment_personal_accounts_add, 4);
      layoutIdToCode.put(R.layout.fragment_personal_categories, 5);
      layoutIdToCode.put(R.layout.fragment_personal_passphrase, 6);
      layoutIdToCode.put(R.layout.layout_password_view_item, 7);
      layoutIdToCode.put(R.layout.recycler_item_personal_account, 8);
      layoutIdToCode.put(R.layout.recycler_item_personal_category, 9);
   }
}
