// Stand-in for appcompat's MenuBuilder: a menu whose item-change updates can be held back.
package app.menu;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuModel extends Menu {
    void suspendItemUpdates();

    void resumeItemUpdates();

    boolean performItemAction(MenuItem item, Object presenter, int flags);
}
