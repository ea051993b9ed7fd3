/*
 * Serves as one click listener for many controls, with kind choosing what a click does on target.
 * Depending on kind, a click dismisses a dialog or closes an action mode, switches a date picker's
 * selection mode, or runs a navigation menu item. It can also forward dialog button messages,
 * collapse a toolbar's expanded item, or cancel a sheet dialog.
 */
package app.pin;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;

import appcompat.Toolbar;

import com.google.android.material.datepicker.q_2;
import app.navigation.NavigationMenuItemView;
import com.calvodex.pmp.R;

import app.action.ActionModeSession;
import fingerprint.FingerprintDialogFragment;
import app.menu.MenuEntry;
import app.navigation.NavigationClickHandler;
import app.navigation.NavigationHeaderContainer;
import app.sheet.CancelableSheetDialog;
import app.widget.ExpandedItemPresenter;
import app.window.DialogButtonController;

public final class ViewClickHandler implements View.OnClickListener {

    public final int kind;
    /**
     * Cast in onClick to the type the kind expects.
     */
    public final Object target;

    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Message msg;
        Object target;
        Message existing;
        switch (kind) {
            case 0:
                ((FingerprintDialogFragment) this.target).dismiss();
                return;
            case 1:
                q_2 picker = (q_2) this.target;
                // Only modes 1 and 2 toggle, each to the other, and the new selection is announced
                // for accessibility. Other values do nothing.
                int mode = picker.S2;
                if (mode == 2) {
                    picker.o0(1);
                    picker.V2.announceForAccessibility(picker.A(R.string.mtrl_picker_toggled_to_day_selection));
                } else if (mode == 1) {
                    picker.o0(2);
                    picker.U2.announceForAccessibility(picker.A(R.string.mtrl_picker_toggled_to_year_selection));
                }
                return;
            case 2:
                target = view;
                NavigationMenuItemView itemView = (NavigationMenuItemView) target;
                NavigationHeaderContainer container = (NavigationHeaderContainer) this.target;
                NavigationClickHandler handler = container.adapter;
                if (handler != null) {
                    // Adapter updates are held while the item action runs and released afterwards.
                    handler.updateSuspended = true;
                }
                MenuEntry item = itemView.getItemData();
                boolean invoked = container.menu.performItemAction(item, container, 0);

                // The checked item changes only for a checkable item whose action was handled.
                // Otherwise invoked is cleared, so refreshMenu() runs only in that one case.
                if (item != null && item.isCheckable() && invoked) {
                    container.adapter.setCheckedItem(item);
                } else {
                    invoked = false;
                }

                target = container.adapter;
                if (target != null) {
                    ((NavigationClickHandler) target).updateSuspended = false;
                }

                if (invoked) {
                    container.refreshMenu();
                }
                return;
            case 3:
                DialogButtonController layout = (DialogButtonController) this.target;

                msg = null;
                // The clicked button is matched with its stored message, and Message.obtain copies
                // it so the stored message can be sent again on later clicks.
                if (!(view == layout.firstButton && (existing = layout.firstMessage) != null)) {
                    if (view == layout.secondButton && (existing = layout.secondMessage) != null) {
                        msg = Message.obtain(existing);
                    } else if (view == layout.thirdButton && (existing = layout.thirdMessage) != null) {
                        msg = Message.obtain(existing);
                    }
                } else {
                    msg = Message.obtain(existing);
                }

                if (msg != null) {
                    msg.sendToTarget();
                }
                // Message 1 carrying the dialog is always sent, even when no button message was
                // found.
                layout.handler.obtainMessage(1, layout.dialogInterface).sendToTarget();
                return;
            case 4:
                ((ActionModeSession) this.target).close();
                return;
            case 5:
                Toolbar toolbar = (Toolbar) this.target;
                ExpandedItemPresenter searchView = toolbar.D2;
                MenuEntry expandedItem;
                // Collapses the expanded item's action view only when the presenter and its
                // expanded item both exist.
                if (searchView != null && (expandedItem = searchView.expandedItem) != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            default:
                CancelableSheetDialog dialog = (CancelableSheetDialog) this.target;
                if (dialog.cancelable && dialog.isShowing()) {
                    // The theme's windowCloseOnTouchOutside is read once, defaults to true when
                    // unset, and is cached with a flag. The TypedArray is recycled after the read.
                    if (!dialog.cancelOnTouchOutsideSet) {
                        TypedArray array = dialog.getContext()
                                .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.cancelOnTouchOutside = array.getBoolean(0, true);
                        array.recycle();
                        dialog.cancelOnTouchOutsideSet = true;
                    }

                    // Cancelling happens only when the dialog is cancelable, is showing and the
                    // cached setting allows it.
                    if (dialog.cancelOnTouchOutside) {
                        dialog.cancel();
                    }
                }
                return;
        }
    }
}
