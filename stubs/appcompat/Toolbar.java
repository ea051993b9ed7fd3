// Stand-in for appcompat's Toolbar under its obfuscated members: u() shows the overflow menu, D2 the
// presenter of the expanded action view.
package appcompat;

import android.content.Context;

public class Toolbar extends androidx.appcompat.widget.Toolbar {
    // the presenter of the collapsible action view (D2)
    public app.widget.ExpandedItemPresenter D2;

    public Toolbar(Context context) { super(context); }

    public boolean u() { return showOverflowMenu(); }
}
