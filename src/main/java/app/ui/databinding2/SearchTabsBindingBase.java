/*
 * Base type that holds the advanced search screen's pager and tab layout. The constructor passes 0
 * up to q5.h_2 and stores both views. inflate builds an instance from fragment_advanced_search
 * with no binding component.
 */
package app.ui.databinding2;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SearchTabsBindingBase extends q5.h_2 {

  public static final int DEFAULT_STATE = 0;

  public SearchTabsBindingBase(View root, ViewPager2 viewPager, TabLayout tabLayout,
      DataBindingComponent bindingComponent) {
    super(bindingComponent, root, 0);
    // These final fields are declared below the constructor, which Java allows; each must still be
    // assigned exactly once here.
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  public final ViewPager2 viewPager;
  public final TabLayout tabLayout;


  /**
   * Always passes null as the binding component; the parent and attach flag are passed through
   * unchanged.
   */
  public static SearchTabsBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_advanced_search, parent, attachToParent, null);
  }
}
