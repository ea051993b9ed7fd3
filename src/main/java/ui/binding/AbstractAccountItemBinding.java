/*
 * Base for the account-row binding. It holds the avatar image view and the name, description and
 * accounts-count text views, each assigned once in the constructor, and AccountItemBindingImpl
 * supplies the behaviour.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class AbstractAccountItemBinding extends h_2 {
    public static final int DEFAULT_INDEX;
    public final AppCompatImageView avatar;
    public final AppCompatTextView accountsCount;
    public final AppCompatTextView description;
    public final AppCompatTextView name;

    /**
     * Parameters come in the order accountsCount, avatar, description, name, which is not the
     * field order. The three text views share a type, so a call that swaps them still compiles.
     */
    public AbstractAccountItemBinding(final DataBindingComponent dataBindingComponent, final View view, final AppCompatTextView accountsCount, final AppCompatImageView avatar, final AppCompatTextView description, final AppCompatTextView name) {
        super(dataBindingComponent, view, 0);
        this.accountsCount = accountsCount;
        this.avatar = avatar;
        this.description = description;
        this.name = name;
    }

    static {
        DEFAULT_INDEX = 0;
    }
}
