/*
 * Holds a resource header's avatar, title, detail container, progress bar and included
 * AvatarMessageBinding, all fixed at construction; it passes 1 to h_2, matching the single id 0
 * that the subclass's j() accepts.
 */
package app.databinding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class AbstractResourceHeaderBinding extends h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final AppCompatImageView avatar;
    public final LinearLayout detailContainer;
    /**
     * The only member with its own binding; the subclass forwards c(), e() and g() to it.
     */
    public final AvatarMessageBinding emptyView;
    public final ProgressBar progressBar;
    public final AppCompatTextView resourceTitle;

    /**
     * Arguments are positional: the image becomes avatar, and the trailing text view becomes
     * resourceTitle.
     */
    public AbstractResourceHeaderBinding(DataBindingComponent dataBindingComponent, View view, AppCompatImageView appCompatImageView, LinearLayout linearLayout, AvatarMessageBinding avatarMessageBinding, ProgressBar progressBar, AppCompatTextView appCompatTextView) {
        super(dataBindingComponent, view, 1);
        this.avatar = appCompatImageView;
        this.detailContainer = linearLayout;
        this.emptyView = avatarMessageBinding;
        this.progressBar = progressBar;
        this.resourceTitle = appCompatTextView;
    }

}
