// Hands on to androidx.databinding.ViewDataBinding under the obfuscated names the files use:
// b() executeBindings, e() hasPendingBindings, g() invalidateAll, j() onFieldChange, l() requestRebind,
// c() executeBindingsOn(this), o() setRootTag, n() setLifecycleOwner, a() notifyPropertyChanged, d the root, i the containing
// binding; statics i() mapBindings, f() inflateInternal, m() safeUnbox. A binding may override either
// name of a pair (b/executeBindings, e/hasPendingBindings, g/invalidateAll, j/onFieldChange): each
// hands on to the other (an unhandled field change, j, is no change).
package q5;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.ViewDataBinding;

public abstract class h_2 extends ViewDataBinding {
    public final View d;
    public h_2 i;
    // ViewDataBinding's pending-rebind flag (b), its queue of released listeners (o) and its root-attach
    // listener (p); d() runs the pending bindings.
    public boolean b;
    public static final java.lang.ref.ReferenceQueue<Object> o = new java.lang.ref.ReferenceQueue<>();
    public static final app.navigation.RootAttachListener p = new app.navigation.RootAttachListener();

    public void d() { executePendingBindings(); }

    protected h_2(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        d = root;
    }

    public void b() { executeBindings(); }

    public boolean e() { return hasPendingBindings(); }

    public void g() { invalidateAll(); }

    public boolean j(int localFieldId, Object object) { return false; }

    @Override
    protected void executeBindings() { b(); }

    @Override
    public boolean hasPendingBindings() { return e(); }

    @Override
    public void invalidateAll() { g(); }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return j(localFieldId, object); }

    @Override
    public boolean setVariable(int variableId, Object value) { return false; }

    @Override
    protected void requestRebind() {
        if (i != null) i.requestRebind(); else super.requestRebind();
    }

    public void l() { requestRebind(); }

    public void c() { executeBindingsOn(this); }

    public void o(View view) { setRootTag(view); }

    public void n(androidx.lifecycle.LifecycleOwner owner) { super.setLifecycleOwner(owner); }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) { n(owner); }

    @Override
    public void setRootTag(View view) { super.setRootTag(view); }

    public void a(int fieldId) { notifyPropertyChanged(fieldId); }

    public static Object[] i(View root, int numBindings, m0.b_2 includes, SparseIntArray viewsWithIds) {
        IncludedLayouts real = null;
        if (includes != null) {
            real = new IncludedLayouts(includes.layouts.length);
            for (int k = 0; k < includes.layouts.length; k++) {
                if (includes.layouts[k] != null) real.setIncludes(k, includes.layouts[k], includes.indexes[k], includes.layoutIds[k]);
            }
        }
        return mapBindings(null, root, numBindings, real, viewsWithIds);
    }

    public static <T extends ViewDataBinding> T f(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return inflateInternal(inflater, layoutId, parent, attachToParent, bindingComponent);
    }

    public static boolean m(Boolean value) { return safeUnbox(value); }
}
