/*
 * Base type for the TOTP settings binding. It holds the layout's views and the two
 * DialogViewBinding children in public final fields, and offers inflate for the
 * fragment_personal_accounts_add layout. The subclass forwards its constructor arguments here in
 * the order it receives them.
 */
package app.databinding4;
import androidx.databinding.DataBindingComponent;

import android.view.View;

public abstract class TotpSettingsBindingBase extends q5.h_2 {

    public static final int DEFAULT_VALUE;
    public final com.google.android.material.button.MaterialButton backNavBtn;
    public final android.widget.LinearLayout container;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton doneBtn;
    /**
     * headerBinding and contentBinding share a type, so only their positions in the constructor
     * decide which child each field holds.
     */
    public final app.databinding.DialogViewBinding headerBinding;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefresh;
    public final com.google.android.material.textview.MaterialTextView titleView;
    public final com.google.android.material.card.MaterialCardView totpCard;
    public final com.google.android.material.button.MaterialButton totpConfigureBtn;
    public final com.google.android.material.button.MaterialButton totpRemoveBtn;
    public final com.google.android.material.textview.MaterialTextView totpStatusFieldValue;
    public final app.databinding.DialogViewBinding contentBinding;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameter order is backNavBtn, container, doneBtn, headerBinding, rootLayout,
     * swipeToRefresh, titleView, totpCard, totpConfigureBtn, totpRemoveBtn, totpStatusFieldValue,
     * contentBinding, so the two children sit fourth and last.
     */
    public TotpSettingsBindingBase(DataBindingComponent bindingComponent, View root
        , com.google.android.material.button.MaterialButton backNavBtn, android.widget.LinearLayout container
        , com.google.android.material.floatingactionbutton.FloatingActionButton doneBtn, app.databinding.DialogViewBinding headerBinding
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeToRefresh
        , com.google.android.material.textview.MaterialTextView titleView, com.google.android.material.card.MaterialCardView totpCard
        , com.google.android.material.button.MaterialButton totpConfigureBtn, com.google.android.material.button.MaterialButton totpRemoveBtn
        , com.google.android.material.textview.MaterialTextView totpStatusFieldValue, app.databinding.DialogViewBinding contentBinding
    ) {
        // The 2 matches the two local field ids, 0 and 1, that the subclass's j accepts.
        super(bindingComponent, root, 2);
        this.backNavBtn = backNavBtn;
        this.container = container;
        this.doneBtn = doneBtn;
        this.headerBinding = headerBinding;
        this.rootLayout = rootLayout;
        this.swipeToRefresh = swipeToRefresh;
        this.titleView = titleView;
        this.totpCard = totpCard;
        this.totpConfigureBtn = totpConfigureBtn;
        this.totpRemoveBtn = totpRemoveBtn;
        this.totpStatusFieldValue = totpStatusFieldValue;
        this.contentBinding = contentBinding;
    }

    public static TotpSettingsBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passes the fragment_personal_accounts_add layout id and a null last argument to
        // q5.h_2.f, and returns the result as this type.
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_personal_accounts_add, parent, attachToParent, null);
    }
}
