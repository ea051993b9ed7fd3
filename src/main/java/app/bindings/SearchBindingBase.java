/*
 * Holds the search screen's views, its text value and the included empty-view binding, and
 * inflates the search layout through h_2.f. The constructor fills the final view fields once, so
 * text is the only field that changes later.
 */
package app.bindings;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import app.databinding.AvatarMessageBinding;

import q5.h_2;

public abstract class SearchBindingBase extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialButton backNavBtn;
    public final AvatarMessageBinding emptyView;
    public final RecyclerView recyclerView;
    public final FrameLayout searchContainer;
    public final TextInputEditText searchField;
    public final MaterialButton searchIcon;
    public final SwipeRefreshLayout refreshLayout;
    public final MaterialTextView titleView;
    /**
     * Set by setText and copied into titleView in the subclass's b().
     */
    public String text;

    public SearchBindingBase(DataBindingComponent component, View root, MaterialButton backButton, AvatarMessageBinding emptyView, RecyclerView recyclerView, FrameLayout searchContainer, TextInputEditText searchField, MaterialButton searchButton, SwipeRefreshLayout refreshLayout, MaterialTextView titleView) {
        // The 1 pairs with the one local id, 0, that the subclass's j() handles.
        super(component, root, 1);
        // backButton goes into backNavBtn and searchButton into searchIcon, so callers must pass
        // the buttons by position, not by the field names.
        this.backNavBtn = backButton;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.searchContainer = searchContainer;
        this.searchField = searchField;
        this.searchIcon = searchButton;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
    }

    public abstract void setText(String str);

    public static SearchBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The binding component argument is null here.
        return h_2.f(inflater, com.calvodex.pmp.R.layout.layout_kmp, parent, attachToParent, null);
    }
}
