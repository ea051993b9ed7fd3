/*
 * Pushes the five mutable values of AbstractPasswordFormBinding into its views, writing only the
 * values whose dirty bit is set. Bit 32 means a full refresh from g(); bits 1, 2, 4, 8 and 16
 * stand for inputValue, isSecondVisible, isFirstVisible, titleText and showBadge.
 * TextChangeListener sets bits 1 and 8 when the inputs are edited. Flags are read and reset under
 * this object's lock, and the views are then updated outside it.
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.pmp.R;

import app.support.ViewExtensions;

import app.data.s7_2;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public final class PasswordFormBinding extends AbstractPasswordFormBinding {
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Read by b() only when bit 32 is set, so a listener assigned after that pass is not passed on
     * until the next g().
     */
    public TextChangeListener firstTextListener;
    public TextChangeListener secondTextListener;
    public long dirtyFlags;

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseArray;
        sparseArray.put(R.id.positiveActionButton, 5);
        sparseArray.put(R.id.negativeActionButton, 6);
    }

    public PasswordFormBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, MaterialButton materialButton2, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2) {
        super(dataBindingComponent, view, materialButton, materialButton2, textInputEditText, textInputLayout, textInputEditText2, textInputLayout2);
    }

    @Override
    public final void b() {
        long flag;
        synchronized (this) {
            flag = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String inputValue = this.inputValue;
        Boolean isSecondvisible = this.isSecondVisible;
        Boolean isFirstVisible = this.isFirstVisible;
        String title = this.titleText;
        Boolean showBadge = this.showBadge;
        boolean showBadgeBoolean = false;
        int flagViewGone = 0;
        // Each mask is the field's bit plus 32. After g() sets 32, every test passes and all views
        // are written. A TextChangeListener edit of titleText sets 8, so only the mask-40 write of
        // primaryInput runs.
        if ((flag & 34) != 0) {
            boolean isSecondvisibleBooleanTrue = h_2.m(isSecondvisible);
            if ((flag & 34) != 0) {
                flag |= isSecondvisibleBooleanTrue ? 128 : 64;
            }
            // 8 is View.GONE and 0 is View.VISIBLE; the chosen value is applied to
            // secondaryInputLayout at the end of b().
            flagViewGone = isSecondvisibleBooleanTrue ? 0 : 8;
        }
        // When bits 4 and 32 are both clear the value is never used, so false only fills the
        // variable.
        boolean isFirstVisibleBooleanTrue = (flag & 36) != 0 ? h_2.m(isFirstVisible) : false;
        if ((flag & 48) != 0) {
            showBadgeBoolean = h_2.m(showBadge);
        }

        if ((flag & 40) != 0) {
            s7_2.b(this.primaryInput, title);
        }
        if ((flag & 32) != 0) {
            s7_2.c(this.primaryInput, this.firstTextListener);
            s7_2.c(this.secondaryInput, this.secondTextListener);
        }
        if ((flag & 36) != 0) {
            ViewExtensions.markHintRequired(this.primaryInputLayout, isFirstVisibleBooleanTrue);
        }
        if ((flag & 33) != 0) {
            s7_2.b(this.secondaryInput, inputValue);
        }
        if ((flag & 48) != 0) {
            ViewExtensions.markHintRequired(this.secondaryInputLayout, showBadgeBoolean);
        }
        if ((flag & 34) != 0) {
            this.secondaryInputLayout.setVisibility(flagViewGone);
        }
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void g() {
        synchronized (this) {
            // Setting bit 32 alone forces every view to be rewritten, since every mask in b()
            // includes it.
            this.dirtyFlags = 32;
        }
        l();
    }

    @Override
    public final boolean j(int i, Object object) {

        return false;
    }

}
