/*
 * Adapts three PagingBoundaryCallback operations to a Kotlin Function0, choosing by kind: 0
 * reports zero items loaded, 1 cancels the load, and any other value runs and clears the pending
 * retry action.
 */
package app.paging;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScopedAction implements Function0 {

    public final int kind;
    public final PagingBoundaryCallback target;

    public ScopedAction(PagingBoundaryCallback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                target.onZeroItemsLoaded();
                return Unit.INSTANCE;
            case 1:
                target.cancelLoad();
                return Unit.INSTANCE;
            default:
                // runs the pending retry at most once
                Function0 pendingRetry = target.getRetryAction();
                // Clearing before invoking means a retry that registers a new retry action keeps
                // it.
                target.setRetryAction(null);
                if (pendingRetry != null) {
                    pendingRetry.invoke();
                }

                return Unit.INSTANCE;
        }
    }
}
