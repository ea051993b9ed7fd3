/*
 * Holds the main activity's views: the bottom bar, the create button, the fragment container, the
 * menu button and the root coordinator layout. A subclass supplies them once through the
 * constructor.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityMainBinding extends q5.h_2 {
    public final BottomAppBar bottomAppBar;
    public final ExtendedFloatingActionButton createFab;
    public final FrameLayout fragmentContainer;
    public final FloatingActionButton menuButton;
    public final CoordinatorLayout rootLayout;

    /**
     * The arguments after localFieldCount are assigned straight to the like-named fields, in
     * order. Passing them in the wrong order would swap views of the same type.
     */
    protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount, BottomAppBar bottomAppBar, ExtendedFloatingActionButton createFab, FrameLayout fragmentContainer, FloatingActionButton menuButton, CoordinatorLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.bottomAppBar = bottomAppBar;
        this.createFab = createFab;
        this.fragmentContainer = fragmentContainer;
        this.menuButton = menuButton;
        this.rootLayout = rootLayout;
    }
}
