/*
 * Holds the views of a password item: name text, avatar, detail container, progress bar, three
 * buttons and an included AvatarMessageBinding. It also holds a mutable subtitle that the subclass
 * writes into accountName. It passes 1 to h_2, and the subclass's j() accepts the one id 0.
 */
package app.databinding3;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class AbstractPasswordItemBinding extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialTextView accountName;
    public final AppCompatImageView avatar;
    public final LinearLayoutCompat detailContainer;
    /**
     * An included layout binding; the subclass passes its c(), e() and g() calls on to it.
     */
    public final AvatarMessageBinding emptyView;
    public final MaterialButton remoteSessionBtn;
    public final ProgressBar progressBar;
    public final MaterialButton retryButton;
    public final MaterialButton passwordStatusView;
    /**
     * Written into accountName by the subclass's b() whenever bit 2 or bit 4 of its dirty flags is
     * set.
     */
    public String subtitle;

    /**
     * Arguments are positional, in the order of the field names: the three MaterialButtons become
     * passwordStatusView, remoteSessionBtn and retryButton.
     */
    public AbstractPasswordItemBinding(DataBindingComponent dataBindingComponent, View view, MaterialTextView appCompatTextView, AppCompatImageView appCompatImageView, LinearLayoutCompat linearLayoutCompat, AvatarMessageBinding avatarMessageBinding, MaterialButton materialButton, ProgressBar progressBar, MaterialButton materialButton2, MaterialButton materialButton3) {
        super(dataBindingComponent, view, 1);
        this.accountName = appCompatTextView;
        this.avatar = appCompatImageView;
        this.detailContainer = linearLayoutCompat;
        this.emptyView = avatarMessageBinding;
        this.passwordStatusView = materialButton;
        this.progressBar = progressBar;
        this.remoteSessionBtn = materialButton2;
        this.retryButton = materialButton3;
    }

}
