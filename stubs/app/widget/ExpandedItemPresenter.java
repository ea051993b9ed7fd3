// Stand-in for appcompat's Toolbar.ExpandedActionViewMenuPresenter: the item whose action view is expanded.
package app.widget;

import app.menu.MenuEntry;

public class ExpandedItemPresenter {
    public MenuEntry expandedItem;
}
