/*
 * Base type for the add-button list binding. It holds each view of that layout, and the child
 * listBinding, in public final fields. The subclass passes these to the constructor by position,
 * and the constructor stores each one in the field of the same name.
 */
package app.databinding4;

import android.view.View;
import androidx.databinding.DataBindingComponent;

public abstract class ListWithAddFabBindingBase extends q5.h_2 {

    public static final int DEFAULT_VALUE;
    public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton addFab;
    public final com.google.android.material.button.MaterialButton backNavBtn;
    public final app.databinding.AvatarMessageBinding listBinding;
    public final com.google.android.material.button.MaterialButton makeOfflineBtn;
    public final android.widget.FrameLayout makeOfflineBtnContainer;
    public final android.widget.ProgressBar makeOfflineProgress;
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
     * Parameter order is addFab, backNavBtn, listBinding, makeOfflineBtn, makeOfflineBtnContainer,
     * makeOfflineProgress, recyclerView, searchContainer, searchField, searchIcon, swipeToRefresh,
     * titleView. Several of these share a type, such as the MaterialButtons and the FrameLayouts,
     * so swapping two arguments still compiles and binds the wrong view.
     */
    public ListWithAddFabBindingBase(DataBindingComponent bindingComponent, View root
        , com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton addFab, com.google.android.material.button.MaterialButton backNavBtn
        , app.databinding.AvatarMessageBinding listBinding, com.google.android.material.button.MaterialButton makeOfflineBtn
        , android.widget.FrameLayout makeOfflineBtnContainer, android.widget.ProgressBar makeOfflineProgress
        , androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.FrameLayout searchContainer
        , com.google.android.material.textfield.TextInputEditText searchField, com.google.android.material.button.MaterialButton searchIcon
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefresh, com.google.android.material.textview.MaterialTextView titleView
    ) {
        // The 1 matches the single local field id, 0, that the subclass's j accepts.
        super(bindingComponent, root, 1);
        this.addFab = addFab;
        this.backNavBtn = backNavBtn;
        // The subclass calls listBinding.e() from e, listBinding.g() from g and listBinding.c()
        // from b.
        this.listBinding = listBinding;
        this.makeOfflineBtn = makeOfflineBtn;
        this.makeOfflineBtnContainer = makeOfflineBtnContainer;
        this.makeOfflineProgress = makeOfflineProgress;
        this.recyclerView = recyclerView;
        this.searchContainer = searchContainer;
        this.searchField = searchField;
        this.searchIcon = searchIcon;
        this.swipeToRefresh = swipeToRefresh;
        this.titleView = titleView;
    }
}
