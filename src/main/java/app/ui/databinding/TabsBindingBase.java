/*
 * Holds the TabLayout and ViewPager2 of the password-request tabs screen, and builds that screen
 * from fragment_password_request_tabs through DataBindingUtil.
 */
package app.ui.databinding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class TabsBindingBase extends h_2 {
    public static final int NO_ID = 0;
    public final TabLayout tabs;
    public final ViewPager2 pager;

    /**
     * Unlike the other bindings, this takes root first and the component last, and pager comes
     * before tabs. TabsBindingImpl forwards its arguments in the same order.
     */
    public TabsBindingBase(View _root, ViewPager2 pager, TabLayout tabs, DataBindingComponent _bindingComponent) {
        super(_bindingComponent, _root, 0);
        this.tabs = tabs;
        this.pager = pager;
    }

    public static TabsBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.calvodex.pmp.R.layout.fragment_password_request_tabs, root, attachToRoot);
    }
}
