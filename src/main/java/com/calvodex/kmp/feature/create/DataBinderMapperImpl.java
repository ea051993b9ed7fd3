/*
 * Resolves views of two create-feature layouts into their bindings: the activity's container
 * layout and the fragment's certificate form. b maps a resource layout id through a static table
 * to a local code and checks the root view's tag against layout/<name>_0. It then collects the
 * views into an indexed array, passes the typed views to the binding constructor, clears the tags
 * it has read and invalidates the binding. collectDependencies names the base adapters mapper and
 * the pam360 common mapper, and c only validates the first view's tag before returning null.
 */
package com.calvodex.kmp.feature.create;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.pam360.feature.common.view.PasswordToggleView;
import com.calvodex.pmp.R;
import com.fensaza.views.ChipsView;
import com.fensaza.views.MultiDrawableTextInputLayout;

import app.databinding.DialogViewBinding;

import java.util.ArrayList;
import java.util.List;

import ui.binding2.CertificateFormBindingImpl;
import ui.binding2.ContainerLayoutBindingImpl;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {

  private static final int LAYOUT_ACTIVITYCREATEKMP = 1;

  private static final int LAYOUT_FRAGMENTCREATEKMP = 2;

  /**
   * The table is sized for the two entries put in the static block, and the codes 1 and 2 stay
   * above 0 because get returns 0 for ids absent from it.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_IDS = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_IDS.put(R.layout.activity_create_kmp, LAYOUT_ACTIVITYCREATEKMP);
    INTERNAL_LAYOUT_IDS.put(R.layout.fragment_create_kmp, LAYOUT_FRAGMENTCREATEKMP);
  }

  @Override
  public final List collectDependencies() {
    ArrayList result = new ArrayList(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(View view, int layoutId) {
    // Example: R.layout.fragment_create_kmp maps to 2 and selects the form case, while an unmapped
    // id maps to 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with no tag throws RuntimeException here, while a tag that is present but
      // wrong throws IllegalArgumentException further down.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
          case  LAYOUT_ACTIVITYCREATEKMP: {
            if ("layout/activity_create_kmp_0".equals(tag)) {
              // The container layout has two slots, the ConstraintLayout root at 0 and a
              // FrameLayout at 1, and no includes.
              Object[] bindings = h_2.i(view, 2, null, ContainerLayoutBindingImpl.sViewsWithIds);
              FrameLayout frameLayout = (FrameLayout) bindings[1];
              ContainerLayoutBindingImpl binding = new ContainerLayoutBindingImpl(null, view, frameLayout);
              // Sets all 64 bits of mDirtyFlags before invalidateAll runs.
              binding.mDirtyFlags = -1L;
              ((ConstraintLayout) bindings[0]).setTag(null);
              binding.setRootTag(view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for activity_create_kmp is invalid. Received: " + tag);
          }
          case  LAYOUT_FRAGMENTCREATEKMP: {
            if ("layout/fragment_create_kmp_0".equals(tag)) {
              // The form has forty slots, and the includes table is passed because slot 9 holds
              // the binding of an included dialog layout rather than a View.
              Object[] bindings = h_2.i(view, 40, CertificateFormBindingImpl.sIncludes,
                  CertificateFormBindingImpl.sViewsWithIds);
              // Each cast must match the view type at that slot, so a layout edit that moves views
              // needs these indices changed together with the constructor arguments.
              TextInputEditText editTextAt14 = (TextInputEditText) bindings[14];
              TextInputLayout inputLayoutAt1 = (TextInputLayout) bindings[1];
              TextInputEditText editTextAt21 = (TextInputEditText) bindings[21];
              TextInputLayout inputLayoutAt6 = (TextInputLayout) bindings[6];
              NestedScrollView scrollView = (NestedScrollView) bindings[13];
              Toolbar toolbar = (Toolbar) bindings[10];
              ChipsView chipsView = (ChipsView) bindings[37];
              TextInputLayout inputLayoutAt36 = (TextInputLayout) bindings[36];
              Guideline guidelineAt12 = (Guideline) bindings[12];
              MaterialButton button = (MaterialButton) bindings[35];
              TextInputEditText editTextAt23 = (TextInputEditText) bindings[23];
              TextInputLayout inputLayoutAt22 = (TextInputLayout) bindings[22];
              TextInputEditText editTextAt25 = (TextInputEditText) bindings[25];
              TextInputLayout inputLayoutAt24 = (TextInputLayout) bindings[24];
              TextInputEditText editTextAt29 = (TextInputEditText) bindings[29];
              TextInputLayout inputLayoutAt28 = (TextInputLayout) bindings[28];
              Space space = (Space) bindings[38];
              FloatingActionButton floatingActionButton = (FloatingActionButton) bindings[39];
              TextInputEditText editTextAt19 = (TextInputEditText) bindings[19];
              TextInputLayout inputLayoutAt4 = (TextInputLayout) bindings[4];
              TextInputEditText editTextAt18 = (TextInputEditText) bindings[18];
              TextInputLayout inputLayoutAt3 = (TextInputLayout) bindings[3];
              TextInputEditText editTextAt17 = (TextInputEditText) bindings[17];
              TextInputLayout inputLayoutAt2 = (TextInputLayout) bindings[2];
              PasswordToggleView passwordToggleView = (PasswordToggleView) bindings[34];
              DialogViewBinding includedLayout = (DialogViewBinding) bindings[9];
              ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
              TextInputEditText editTextAt16 = (TextInputEditText) bindings[16];
              TextInputLayout inputLayoutAt15 = (TextInputLayout) bindings[15];
              TextInputEditText editTextAt27 = (TextInputEditText) bindings[27];
              TextInputLayout inputLayoutAt26 = (TextInputLayout) bindings[26];
              Guideline guidelineAt11 = (Guideline) bindings[11];
              TextInputEditText editTextAt20 = (TextInputEditText) bindings[20];
              TextInputLayout inputLayoutAt5 = (TextInputLayout) bindings[5];
              TextInputEditText editTextAt33 = (TextInputEditText) bindings[33];
              MultiDrawableTextInputLayout inputLayoutAt8 = (MultiDrawableTextInputLayout) bindings[8];
              TextInputEditText editTextAt30 = (TextInputEditText) bindings[30];
              TextInputLayout inputLayoutAt7 = (TextInputLayout) bindings[7];
              TextInputEditText editTextAt32 = (TextInputEditText) bindings[32];
              TextInputLayout inputLayoutAt31 = (TextInputLayout) bindings[31];
              // The arguments must follow the constructor's parameter order, and because many of
              // them share TextInputEditText or TextInputLayout types, two swapped arguments would
              // still compile.
              CertificateFormBindingImpl binding = new CertificateFormBindingImpl(null, view, editTextAt14, inputLayoutAt1,
                  editTextAt21, inputLayoutAt6, scrollView, toolbar, chipsView, inputLayoutAt36, button,
                  editTextAt23, editTextAt25, editTextAt29, floatingActionButton, editTextAt19, inputLayoutAt4,
                  editTextAt18, inputLayoutAt3, editTextAt17, inputLayoutAt2, passwordToggleView, includedLayout,
                  rootLayout, editTextAt16, inputLayoutAt15, editTextAt27, editTextAt20, inputLayoutAt5, editTextAt33,
                  inputLayoutAt8, editTextAt30, inputLayoutAt7, editTextAt32);
              binding.mDirtyFlags = -1L;
              // These layouts and the root are reached through binding fields instead of the local
              // casts, and their tags are cleared once the binding holds them.
              binding.commonNameLayout.setTag(null);
              binding.countryLayout.setTag(null);
              binding.locationLayout.setTag(null);
              binding.orgLayout.setTag(null);
              binding.orgUnitLayout.setTag(null);
              h_2 includedBinding = binding.dialogBinding;
              if (includedBinding != null) {
                // Sets the included dialog binding's i field to this binding only when slot 9
                // produced one.
                includedBinding.i = binding;
              }
              binding.rootLayout.setTag(null);
              binding.stateLayout.setTag(null);
              binding.storePasswordLayout.setTag(null);
              binding.validityLayout.setTag(null);
              // The binding is stored on the root view under R.id.dataBinding instead of being set
              // through setRootTag.
              view.setTag(R.id.dataBinding, binding);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for fragment_create_kmp is invalid. Received: " + tag);
          }
        }
      }
    }
    // Any layout id that is absent from the table ends here with null.
    return null;
  }

  @Override
  public final h_2 c(View[] views, int layoutId) {
    // An empty array returns null before views[0] is touched.
    if(views.length == 0) {
      return null;
    }
    // For known ids only the first view's tag is checked, and even when a tag is present the
    // result is null.
    if(INTERNAL_LAYOUT_IDS.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
