/*
 * Coroutine exception handler that forwards each reported throwable to a MultiStepTask, together
 * with the timeout scope, the session entry and the Android context.
 */
package app.security;

import android.content.Context;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.core.MultiStepTask;
import app.state.SessionEntry;
import rl.a0_2;
import rl.i0_2;

public final class TimeoutExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler
{

    public final TimeoutScope scope;
    public final SessionEntry handler;
    public final Context context;

    public TimeoutExceptionHandler(TimeoutScope scope, SessionEntry entry, Context context)
    {
        super(a0_2.c);
        this.scope = scope;
        this.handler = entry;
        this.context = context;
    }

    @Override
    public final void m0(Throwable throwable, CoroutineContext coroutineContext)
    {
        TimeoutScope targetScope = scope;
        // The coroutineContext argument is unused. The task is built from the stored handler,
        // context and scope plus the throwable.
        i0_2.o(targetScope, null, null, new MultiStepTask(handler, context, throwable, targetScope, null, 17), 3);
    }
}
