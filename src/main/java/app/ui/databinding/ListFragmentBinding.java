/*
 * Holds the views of the password-request list screen: a ViewPagerNestedScrollAssist, the request
 * RecyclerView, a SwipeRefreshLayout and, in the viewModel field, the AvatarMessageBinding of an
 * included layout. Its static inflate builds the screen from fragment_password_request_list.
 */
package app.ui.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.pam360.feature.common.view.ViewPagerNestedScrollAssist;

import app.databinding.AvatarMessageBinding;
import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class ListFragmentBinding extends h_2 {
    public static final int NO_ID = 0;
    public final ViewPagerNestedScrollAssist nestedScrollAssist;
    public final RecyclerView requestList;
    public final SwipeRefreshLayout swipeRefresh;
    public final AvatarMessageBinding viewModel;

    /**
     * The parameter order differs from the field declarations. ListFragmentBindingImpl passes its
     * arguments in exactly this order, so the two signatures must change together.
     */
    public ListFragmentBinding(DataBindingComponent _bindingComponent, View _root, ViewPagerNestedScrollAssist nestedScrollAssist, AvatarMessageBinding viewModel, RecyclerView requestList, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, 1);
        this.nestedScrollAssist = nestedScrollAssist;
        this.viewModel = viewModel;
        this.requestList = requestList;
        this.swipeRefresh = swipeRefresh;
    }

    /** The request list (id requestRecycleView) and the included empty state under the names the screen uses. */
    public RecyclerView getRequestRecycleView() { return requestList; }

    /**
     * This returns the same object as the viewModel field, not a copy.
     */
    public AvatarMessageBinding getLoadingHandler() { return viewModel; }

    public static ListFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Unlike the row and tabs bindings, which use DataBindingUtil.inflate, this one goes
        // through h_2.f and passes null as its last argument.
        return h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_password_request_list, parent, attachToParent, null);
    }
}
