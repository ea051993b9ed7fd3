// Stand-in for material's NavigationMenuPresenter: its adapter and menu.
package app.navigation;

import app.menu.MenuModel;

public class NavigationHeaderContainer {
    public NavigationClickHandler adapter;
    public MenuModel menu;
    public int refreshes;

    public void refreshMenu() { refreshes++; }
}
