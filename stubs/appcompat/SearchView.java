// Stand-in for appcompat's SearchView internals that app.pin.DeferredAction kind 19 reads: the search
// field's pending "show the keyboard" flag (z).
package appcompat;

import android.content.Context;

public class SearchView {
    public static class SearchAutoComplete extends androidx.appcompat.widget.SearchView.SearchAutoComplete {
        public boolean z;

        public SearchAutoComplete(Context context) { super(context); }
    }
}
