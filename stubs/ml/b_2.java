// Hands on to dagger.hilt.android.internal.managers.ActivityComponentManager: c() is
// generatedComponent(), b() getSavedStateHandleHolder().
package ml;

import android.app.Activity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public class b_2 extends ActivityComponentManager implements ol.b_2 {
    public b_2(Activity activity) {
        super(activity);
    }

    @Override
    public Object c() {
        return generatedComponent();
    }

    public SavedStateHandleHolder b() {
        return getSavedStateHandleHolder();
    }
}
