/*
 * StateCallback that, when constructed, wraps the given dispatcher in a CallbackDispatcher and
 * gives it to a new CryptoHelper. It attaches itself to that helper before storing it, and ignores
 * changes in active state.
 */
package app.compat;

import app.back.StateCallback;
import app.db.CryptoHelper;
import app.holder.CallbackDispatcher;

public final class ScopedStateHolder extends StateCallback {
    public final CryptoHelper delegate;

    public ScopedStateHolder(BackPressDispatcher owner) {
        CryptoHelper holder = new CryptoHelper(new CallbackDispatcher(owner, 1));
        holder.attach(this);
        this.delegate = holder;
    }

    @Override
    public final void onActiveChanged(boolean active) {
    }
}
