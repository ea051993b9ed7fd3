// Stand-in for material's NavigationMenuItemView: the item that a navigation row shows.
package app.navigation;

import app.menu.MenuEntry;

public class NavigationMenuItemView {
    public MenuEntry itemData;

    public MenuEntry getItemData() { return itemData; }
}
