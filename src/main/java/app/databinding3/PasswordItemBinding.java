/*
 * Writes subtitle into accountName and otherwise forwards lifecycle calls to the included
 * emptyView binding. Bit 4 means a full refresh from g(), bit 1 comes from j() for id 0, and
 * subtitle is written under mask 6, that is when bit 2 or 4 is set. b() reads and clears the flags
 * under the lock, updates its own view, then calls emptyView.c(); e() reports its own flags or
 * emptyView.e().
 */
package app.databinding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import app.data.s7_2;

import androidx.databinding.DataBindingComponent;

import m0.b_2;

public final class PasswordItemBinding extends AbstractPasswordItemBinding {
    public static final b_2 includedLayouts;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    static {
        // 14 is one more than the highest index, 13, in these tables.
        b_2 iLayouts = new b_2(14);
        includedLayouts = iLayouts;
        // Index 3 goes to the included empty layout under parent 1, and the view-id indexes below
        // begin at 4.
        iLayouts.a0(1, new String[]{"layout_empty_view"}, new int[]{3}, new int[]{R.layout.layout_empty_view});
        SparseIntArray sparseArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseArray;
        sparseArray.put(R.id.startSpacer, 4);
        sparseArray.put(R.id.endSpacer, 5);
        sparseArray.put(R.id.topSpacer, 6);
        sparseArray.put(R.id.bottomSpacer, 7);
        sparseArray.put(R.id.avatar, 8);
        sparseArray.put(R.id.remoteSessionBtn, 9);
        sparseArray.put(R.id.passwordStatusView, 10);
        sparseArray.put(R.id.detailContainer, 11);
        sparseArray.put(R.id.retryButton, 12);
        sparseArray.put(R.id.progressBar, 13);
    }

    public PasswordItemBinding(DataBindingComponent dataBindingComponent, View view, MaterialTextView appCompatTextView, AppCompatImageView appCompatImageView, LinearLayoutCompat linearLayoutCompat, AvatarMessageBinding avatarMessageBinding, MaterialButton materialButton, ProgressBar progressBar, MaterialButton materialButton2, MaterialButton materialButton3) {
        super(dataBindingComponent, view, appCompatTextView, appCompatImageView, linearLayoutCompat, avatarMessageBinding, materialButton, progressBar, materialButton2, materialButton3);
    }

    @Override
    public final void b() {
        long flag;
        synchronized (this) {
            flag = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Copied to a local after the lock is released; bit 1 on its own does not trigger this
        // write.
        String subTitle = this.subtitle;
        // Example: after g() the flags are 4 and 4 & 6 = 4, so accountName is written; after only
        // j(0) they are 1 and 1 & 6 = 0, so the write is skipped.
        if ((flag & 6) != 0) {
            s7_2.b(this.accountName, subTitle);
        }
        this.emptyView.c();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (emptyView.e()) {
            return true;
        }
        return false;
    }

    @Override
    public final void g() {
        synchronized (this) {
            // Bit 4 is set only here and makes the mask-6 test in b() pass.
            this.dirtyFlags = 4;
        }
        emptyView.g();
        l();
    }

    @Override
    public final boolean j(int i, Object object) {
        // The cast comes before the id check, so object must be an AvatarMessageBinding or null
        // for any i.
        AvatarMessageBinding localFieldId1 = (AvatarMessageBinding) object;
        switch (i) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                    return true;
                }
            }
        }
        return false;
    }

}
