// Stand-in for androidx.lifecycle.LiveData under its R8 name and members (libs.md): a real LiveData whose
// version (g) and active flag (c) the tree's Java reads as fields; i = postValue, k = setValue,
// g() = onActive, j(observer) = removeObserver.
package androidx.lifecycle;

public class o0_2<T> extends LiveData<T> {
    public int g = -1;
    public int c;

    public void i(T value) { postValue(value); }

    public void k(T value) { setValue(value); }

    public void j(Observer<? super T> observer) { removeObserver(observer); }

    public void g() {}

    @Override
    protected void setValue(T value) {
        g++;
        super.setValue(value);
    }

    @Override
    protected void onActive() {
        c = 1;
        g();
    }

    @Override
    protected void onInactive() { c = 0; }
}
