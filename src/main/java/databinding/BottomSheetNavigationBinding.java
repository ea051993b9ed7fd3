/*
 * Keeps the navigation view of the bottom-sheet layout. A subclass passes it in after q5.h_2
 * receives the component, root and field count.
 */
package databinding;

import android.view.View;
import com.google.android.material.navigation.NavigationView;

public abstract class BottomSheetNavigationBinding extends q5.h_2 {
    public final NavigationView navigationView;

    protected BottomSheetNavigationBinding(Object bindingComponent, View root, int localFieldCount, NavigationView navigationView) {
        super(bindingComponent, root, localFieldCount);
        this.navigationView = navigationView;
    }
}
