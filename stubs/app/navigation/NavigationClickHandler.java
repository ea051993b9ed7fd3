// Stand-in for material's NavigationMenuPresenter adapter: its checked item and update hold.
package app.navigation;

import app.menu.MenuEntry;

public class NavigationClickHandler {
    public boolean updateSuspended;
    public MenuEntry checkedItem;

    public void setCheckedItem(MenuEntry item) { checkedItem = item; }
}
