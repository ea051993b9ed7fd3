// Hands on to androidx.databinding.DataBindingUtil: a the app's mapper, b() setContentView.
package q5;

import android.app.Activity;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public final class d_2 {
    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();

    public static <T extends ViewDataBinding> T b(Activity activity, int layoutId) {
        return DataBindingUtil.setContentView(activity, layoutId);
    }
}
