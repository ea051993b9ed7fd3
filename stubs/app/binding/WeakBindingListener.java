// Stand-in for androidx.databinding's WeakListener: a weak reference to an observed object that
// unregister() lets go.
package app.binding;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class WeakBindingListener extends WeakReference<Object> {
    public WeakBindingListener(Object target, ReferenceQueue<Object> queue) { super(target, queue); }

    public void unregister() { clear(); }
}
