// Stand-in for androidx.core's ContextCompat.Api30Impl (private there): hands on to the platform's attribution calls.
package app.compat30;

import android.content.Context;

public final class AttributionContexts {
    private AttributionContexts() {}

    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }

    public static Context createAttributionContext(Context context, String attributionTag) {
        return context.createAttributionContext(attributionTag);
    }
}
