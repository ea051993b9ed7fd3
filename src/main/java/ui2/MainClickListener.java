/*
 * Handles clicks for MainActivity, with the action chosen by clickType. Type 0 shows the lazily
 * created navigation bottom sheet if it is not already added. Any other type asks the activity's
 * current content fragment to open its create screen.
 */
package ui2;

import android.view.View;

import app.ui2.CreateActionListener;

import com.calvodex.pam360.ui.MainActivity;

import androidx.fragment.app.Fragment;

import kotlin.Lazy;
import kotlin.NotImplementedError;

public final class MainClickListener implements View.OnClickListener {

    public final int clickType;
    public final MainActivity activity;

    public  MainClickListener(MainActivity mainActivity, int type) {
        clickType = type;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View it) {
        switch (clickType) {
            case 0: {
                int defaultFlags = MainActivity.defaultFlags;
                Lazy lazyFirst = activity.lazyFirst;
                // The isAdded check stops repeated taps from showing the same fragment instance
                // again while it is already attached.
                if (!((BottomSheetNavigationFragment) lazyFirst.getValue()).isAdded())
                    ((BottomSheetNavigationFragment) lazyFirst.getValue()).show(activity.getSupportFragmentManager(), "navigation_bottom_sheet_tag");
                break;
            }
            default: {
                int defaultFlags = MainActivity.defaultFlags;
                Fragment attachedFragment = activity.getContentFragment();
                // A null fragment also fails this test. In that case the message ends with
                // "attached fragment"; otherwise it ends with the fragment's class name.
                if (!(attachedFragment instanceof CreateActionListener)) {
                    throw new NotImplementedError("FabAddListener should be extended and onFabClick should be implemented in the "
                            .concat(attachedFragment != null ? attachedFragment.getClass().getName() : "attached fragment"));
                }
                ((CreateActionListener) attachedFragment).openCreateScreen();
                break;
            }
        }
    }
}
