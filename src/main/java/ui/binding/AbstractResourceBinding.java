/*
 * Base binding for the resource screen. It keeps the back and toolbar buttons, the make-offline
 * button with its container and progress bar, the resource RecyclerView, the SwipeRefreshLayout,
 * and a nested AvatarMessageBinding as emptyView. inflate builds one from the fragment_resource
 * layout, and ResourceBindingImpl adds dirty-flag handling that also reaches into emptyView.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class AbstractResourceBinding extends h_2 {
    public static final int DEFAULT_INDEX;
    public final MaterialButton backNavButton;
    public final AvatarMessageBinding emptyView;
    public final MaterialButton makeOfflineButton;
    public final FrameLayout makeOfflineBtnContainer;
    public final ProgressBar makeOfflineProgress;
    public final RecyclerView resourceRecyclerView;
    public final SwipeRefreshLayout swipeToRefresh;
    public final MaterialButton toolbarButton;

    /**
     * Three parameters are MaterialButtons, in the order backNavButton, toolbarButton,
     * makeOfflineButton, even though the body assigns makeOfflineButton before toolbarButton.
     * Swapping any two still compiles, so call sites must follow parameter order.
     */
    public AbstractResourceBinding(final DataBindingComponent dataBindingComponent, final View view, final MaterialButton backNavButton, final AvatarMessageBinding layoutEmptyViewBinding, final MaterialButton toolbarButton, final MaterialButton makeOfflineButton, final FrameLayout makeOfflineBtnContainer, final ProgressBar makeOfflineProgress, final RecyclerView resourceRecyclerView, final SwipeRefreshLayout swipeToRefresh) {
        // This passes 1 here, where AbstractAccountItemBinding passes 0; ResourceBindingImpl.j
        // reacts to index 0 alone.
        super(dataBindingComponent, view, 1);
        this.backNavButton = backNavButton;
        this.emptyView = layoutEmptyViewBinding;
        this.makeOfflineButton = makeOfflineButton;
        this.toolbarButton = toolbarButton;
        this.makeOfflineBtnContainer = makeOfflineBtnContainer;
        this.makeOfflineProgress = makeOfflineProgress;
        this.resourceRecyclerView = resourceRecyclerView;
        this.swipeToRefresh = swipeToRefresh;
    }

    public static AbstractResourceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Only the parent and attach flag come from the caller; the layout is always
        // fragment_resource and the last argument is always null.
        return h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_resource, parent, attachToParent, null);
    }

    static {
        DEFAULT_INDEX = 0;
    }
}
