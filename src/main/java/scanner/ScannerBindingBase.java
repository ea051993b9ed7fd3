/*
 * Binding base for the QR scanner fragment layout, holding typed references to its back button,
 * info text and fragment container. inflate hands the fragment_qr_scanner layout to q5.h_2.f with
 * no binding component and returns the resulting binding.
 */
package scanner;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ScannerBindingBase extends q5.h_2 {
    public static final int LAYOUT_VERSION;
    public final MaterialButton backNavBtn;
    public final MaterialTextView infoTV;
    public final FragmentContainerView scannerFragmentContainer;

    static {
        LAYOUT_VERSION = 0;
    }

    public ScannerBindingBase(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, MaterialTextView materialTextView, FragmentContainerView fragmentContainerView) {
        // The references are stored after the superclass is set up, taken as given by the caller.
        super(dataBindingComponent, view, 0);
        this.backNavBtn = materialButton;
        this.infoTV = materialTextView;
        this.scannerFragmentContainer = fragmentContainerView;
    }

    public static ScannerBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The null argument means no DataBindingComponent is supplied.
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_qr_scanner, parent, attachToParent, null);
    }
}
