/*
 * Handles a click on a row's favourite toggle by asking the row's AccountsFragment to set that
 * row's favourite flag to the opposite of the captured checked state.
 */
package app.accounts2;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final boolean checked;
    public final AccountViewHolder target;

    public ToggleClickListener(AccountViewHolder target, boolean checked) {
        this.target = target;
        this.checked = checked;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // The holder's clickListener must be an AccountsFragment or this cast throws
        // ClassCastException. The position is read at click time, not when the listener was built.
        RequestPresenter requestPresenter = this.target.clickListener;
        ((AccountsFragment) requestPresenter).toggleFavourite(this.target.getPosition(), !this.checked);
    }
}
