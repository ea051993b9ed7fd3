// The phone's Google Play Store in-app review (a stand-in for a device service, not the app; Robolectric hands it the
// review library's factory where its @Config names it): on a phone with Google Play (PlayServices.installed) the
// store answers a review request with its review card, and launching the flow opens that card over the app (an
// intent to the store's package, which the launcher shows as leaving the app); without Google Play the library's own
// manager runs, which finds no store.
package phone;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ReviewManagerFactory.class)
public class PlayStore {
    /** The action of the store's in-app review card. */
    public static final String REVIEW_CARD = "com.android.vending.IN_APP_REVIEW";

    /** How many times the store's review card has opened. */
    public static int cardsShown;

    @Implementation
    protected static ReviewManager create(Context context) {
        if (!PlayServices.installed) return Shadow.directlyOn(ReviewManagerFactory.class, "create", ClassParameter.from(Context.class, context));
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(ReviewInfo.zzc(PendingIntent.getActivity(context, 0, card(context), PendingIntent.FLAG_IMMUTABLE), false));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                cardsShown++;
                activity.startActivity(card(activity));
                return Tasks.forResult(null);
            }
        };
    }

    static Intent card(Context context) {
        return new Intent(REVIEW_CARD).setPackage("com.android.vending").putExtra("package", context.getPackageName());
    }
}
