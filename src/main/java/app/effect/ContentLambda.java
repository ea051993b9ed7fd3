/*
 * Adapts a NavEntry's Content call into a two-argument function that takes a Composer and a change
 * mask. The kind set at construction picks the path. Kind 0 always calls Content, with flags from
 * ChangeFlags.update. Every other kind first asks the composer whether to run, and skips the group
 * otherwise.
 */
package app.effect;

import app.runtime.ChangeFlags;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final NavEntry $this_Content;

    public ContentLambda(NavEntry $this_Content, int flags) {
        // The flags argument is never stored, so this constructor always gives kind 0.
        this.kind = 0;
        this.$this_Content = $this_Content;
    }

    public ContentLambda(NavEntry $this_Content, int kind, byte marker) {
        this.kind = kind;
        this.$this_Content = $this_Content;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer) p0;
        Integer $changed = (Integer) p1;
        switch (kind) {
            case 0:
                return invokeForced($composer);
            case 1:
                return invokeContent($composer, $changed);
            case 2:
                return invokeContent($composer, $changed);
            default:
                return invokeContent($composer, $changed);
        }
    }

    public final Unit invokeForced(Composer scope) {
        // The incoming mask is ignored here, and Content receives ChangeFlags.update(1) instead.
        int n = ChangeFlags.update(1);
        this.$this_Content.Content(n, scope);
        return Unit.INSTANCE;
    }

    public final Unit invokeContent(Composer $composer, int $changed) {
        // Passes whether the low two bits of $changed differ from 2. For example, $changed 2 gives
        // false and 3 gives true.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            this.$this_Content.Content(0, $composer);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
