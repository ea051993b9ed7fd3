// Stand-in for appcompat's MenuItemImpl: a menu item.
package app.menu;

import android.view.MenuItem;

public interface MenuEntry extends MenuItem {}
