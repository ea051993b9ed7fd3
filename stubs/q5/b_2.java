// Hands on to androidx.databinding.DataBinderMapper: a() collectDependencies, b()/c() getDataBinder
// for one view / several views (the component argument is dropped).
package q5;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.List;

/**
 * Sends binder lookups to the abstract b and c; unlike a generated mapper, it gives 0 for every
 * tag and null for every id.
 */
public abstract class b_2 extends DataBinderMapper {
    public List a() { return super.collectDependencies(); }

    public abstract h_2 b(View view, int layoutId);

    public abstract h_2 c(View[] views, int layoutId);

    @Override
    public List<DataBinderMapper> collectDependencies() { return a(); }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) { return b(view, layoutId); }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) { return c(views, layoutId); }

    @Override
    public int getLayoutId(String tag) { return 0; }

    @Override
    public String convertBrIdToString(int localId) { return null; }
}
