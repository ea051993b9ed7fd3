/*
 * Holds the resource groups screen's views, with the included empty-view binding as headerView,
 * and inflates the screen layout through h_2.f with no binding component.
 */
package app.groups;

import android.view.View;
import androidx.databinding.DataBindingComponent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.databinding.AvatarMessageBinding;

import q5.h_2;

public abstract class GroupsBindingBase extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final AvatarMessageBinding headerView;
    public final MaterialButton navBackBtn;
    public final RecyclerView resourceGroupsRecyclerView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * All fields are final, so the screen keeps these views for the binding's whole lifetime.
     */
    public final MaterialTextView titleView;

    public GroupsBindingBase(DataBindingComponent component, View root, AvatarMessageBinding headerView2, MaterialButton actionButton2, RecyclerView recyclerView2, SwipeRefreshLayout refreshLayout2, MaterialTextView titleView2) {
        // 1 pairs with the one local id, 0, that the subclass's j() accepts for headerView.
        super(component, root, 1);
        this.headerView = headerView2;
        // actionButton2 becomes navBackBtn and recyclerView2 becomes resourceGroupsRecyclerView,
        // so arguments map to fields by position.
        this.navBackBtn = actionButton2;
        this.resourceGroupsRecyclerView = recyclerView2;
        this.refreshLayout = refreshLayout2;
        this.titleView = titleView2;
    }

    public static GroupsBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_resource_groups, parent, attachToParent, null);
    }
}
