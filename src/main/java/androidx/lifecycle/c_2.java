/*
 * Indexes reflective observer handlers by the lifecycle event they handle, and invokes a list of
 * them on a target object. The constructor keeps the given handler-to-event map in b and builds
 * the inverse map a. A caller looks up a list in a and passes it to the static a with the source,
 * the event and the receiver.
 */
package androidx.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class c_2 {
    /**
     * Maps each event to its handlers, appended in the iteration order of the handler map; it is
     * filled once, in the constructor.
     */
    public final HashMap a;
    public final HashMap b;

    public c_2(HashMap handlerToEvent) {
        this.b = handlerToEvent;
        this.a = new HashMap();
        // Group the handlers by the event they listen to
        for (Map.Entry entry : (Set<Map.Entry>) handlerToEvent.entrySet()) {
            u_2 event = (u_2) entry.getValue();
            List eventHandlers = (List) this.a.get(event);
            if (eventHandlers == null) {
                eventHandlers = new ArrayList();
                this.a.put(event, eventHandlers);
            }
            eventHandlers.add((ClassesInfoCache.MethodReference) entry.getKey());
        }
    }

    /**
     * Walks the list from the last index down to the first; a null list does nothing. Call type 0
     * invokes with no arguments, 1 passes the source, 2 passes the source and the event, and any
     * other type is skipped. A handler's own exception is rethrown unchecked with that exception
     * as the cause.
     */
    public static void a(List handlers, f0_2 source, u_2 event, Object target) {
        if (handlers != null) {
            for (int i = handlers.size() - 1; i >= 0; i--) {
                ClassesInfoCache.MethodReference methodReference = (ClassesInfoCache.MethodReference) handlers.get(i);
                try {
                    Method method = methodReference.mMethod;
                    int invokeType = methodReference.mCallType;
                    if (invokeType != 0) {
                        if (invokeType != 1) {
                            if (invokeType == 2) {
                                method.invoke(target, source, event);
                            }
                        } else {
                            method.invoke(target, source);
                        }
                    } else {
                        method.invoke(target, null);
                    }
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
