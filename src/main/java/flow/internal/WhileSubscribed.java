/*
 * Stands for a while-subscribed sharing strategy with no settings. Every instance equals every
 * other, the hash is a constant, and toString prints an empty argument list.
 */
package flow.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WhileSubscribed {

    @Override
    public final boolean equals(Object other) {
        return other instanceof WhileSubscribed;
    }

    @Override
    public final int hashCode() {
        // This evaluates to 0 + Long.hashCode(Long.MAX_VALUE), and 0x7FFFFFFF80000000 truncated to
        // an int gives Integer.MIN_VALUE.
        int result = Long.hashCode(0L) * 31;
        result = Long.hashCode(Long.MAX_VALUE) + result;
        return result;
    }

    @Override
    public final String toString() {
        // No elements are added, so the result is "SharingStarted.WhileSubscribed()".
        List list = CollectionsKt.build(CollectionsKt.createListBuilder(2));
        return new StringBuilder("SharingStarted.WhileSubscribed(")
                .append(CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null)).append(')').toString();
    }
}
