/*
 * Holds process-wide statics that are set up once at class load: a lazily created logger and a
 * reference to the fallback logger.
 */
package app.registry;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import app.personal.StaticDefaultProvider;

public final class Globals
{
    public static final Globals instance = new Globals();

    public static final Lazy lazyLogger;
    public static final FallbackLogger fallback;

    static
    {
        Reflection.getOrCreateKotlinClass(DetailRowClickListener.class).getSimpleName();
        // The provider runs on the first access to the lazy value, not here.
        lazyLogger = LazyKt.lazy(new StaticDefaultProvider(6));
        fallback = FallbackLogger.instance;
    }
}
