/*
 * Declares the views of a screen holding a RecyclerView, a search field and buttons, a
 * SwipeRefreshLayout and an included AvatarMessageBinding, all handed in by a concrete subclass
 * and fixed for the binding's lifetime. The constructor passes the component and root view up to
 * h_2 with the count 1, and the subclass's j() likewise accepts exactly one id, 0.
 */
package app.databinding3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class AbstractAccountsBinding extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final RecyclerView accountsRecyclerView;
    public final MaterialButton backNavBtn;
    /**
     * This is the binding of an included layout, not a plain View, and the subclass forwards its
     * c(), e() and g() calls to it.
     */
    public final AvatarMessageBinding emptyView;
    public final MaterialButton infoIcon;
    public final AppCompatTextView resourceTitle;
    public final ConstraintLayout rootLayout;
    public final FrameLayout searchContainer;
    public final TextInputEditText searchField;
    public final MaterialButton searchIcon;
    public final SwipeRefreshLayout swipeToRefresh;

    /**
     * Arguments map to fields by position, not by type name: the three MaterialButtons become
     * backNavBtn, infoIcon and searchIcon in that order.
     */
    public AbstractAccountsBinding(DataBindingComponent dataBindingComponent, View view, RecyclerView recyclerView, MaterialButton materialButton, AvatarMessageBinding avatarMessageBinding, MaterialButton materialButton2, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout, FrameLayout frameLayout, TextInputEditText textInputEditText, MaterialButton materialButton3, SwipeRefreshLayout swipeRefreshLayout) {
        super(dataBindingComponent, view, 1);
        this.accountsRecyclerView = recyclerView;
        this.backNavBtn = materialButton;
        this.emptyView = avatarMessageBinding;
        this.infoIcon = materialButton2;
        this.resourceTitle = appCompatTextView;
        this.rootLayout = constraintLayout;
        this.searchContainer = frameLayout;
        this.searchField = textInputEditText;
        this.searchIcon = materialButton3;
        this.swipeToRefresh = swipeRefreshLayout;
    }

}
