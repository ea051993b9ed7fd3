// Stand-in for appcompat's DropDownListView: a list view with a pending hover task.
package app.widget;

import android.content.Context;
import android.widget.ListView;

public class DropDownList extends ListView {
    public Runnable pendingHoverTask;

    public DropDownList(Context context) { super(context); }

    @Override
    public void drawableStateChanged() { super.drawableStateChanged(); }
}
