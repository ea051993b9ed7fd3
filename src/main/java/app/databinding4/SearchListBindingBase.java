/*
 * Base type for the searchable list binding. It holds the layout's views and the child listBinding
 * in public final fields, and offers inflate for the fragment_personal_categories layout.
 */
package app.databinding4;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public abstract class SearchListBindingBase extends q5.h_2 {

    public static final int DEFAULT_VALUE;
    public final com.google.android.material.button.MaterialButton backNavBtn;
    public final app.databinding.AvatarMessageBinding listBinding;
    public final com.google.android.material.button.MaterialButton lockIcon;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.FrameLayout searchContainer;
    public final com.google.android.material.textfield.TextInputEditText searchField;
    public final com.google.android.material.button.MaterialButton searchIcon;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefresh;
    public final com.google.android.material.textview.MaterialTextView titleView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Arguments arrive as backNavBtn, listBinding, lockIcon, recyclerView, searchContainer,
     * searchField, searchIcon, swipeToRefresh, titleView. backNavBtn, lockIcon and searchIcon are
     * all MaterialButtons, so swapping two of them still compiles.
     */
    public SearchListBindingBase(DataBindingComponent bindingComponent, View root
        , com.google.android.material.button.MaterialButton backNavBtn, app.databinding.AvatarMessageBinding listBinding
        , com.google.android.material.button.MaterialButton lockIcon, androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.FrameLayout searchContainer, com.google.android.material.textfield.TextInputEditText searchField
        , com.google.android.material.button.MaterialButton searchIcon, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefresh
        , com.google.android.material.textview.MaterialTextView titleView
    ) {
        // The 1 matches the single local field id, 0, that the subclass's j accepts.
        super(bindingComponent, root, 1);
        this.backNavBtn = backNavBtn;
        this.listBinding = listBinding;
        this.lockIcon = lockIcon;
        this.recyclerView = recyclerView;
        this.searchContainer = searchContainer;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.swipeToRefresh = swipeToRefresh;
        this.titleView = titleView;
    }

    public static SearchListBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passes the fragment_personal_categories layout id and a null last argument to q5.h_2.f,
        // and returns the result as this type.
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_personal_categories, parent, attachToParent, null);
    }
}
