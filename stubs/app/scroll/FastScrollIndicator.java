// Stand-in for RecyclerView's FastScroller show/hide animation state (1 showing, 2 shown, 3 hiding).
package app.scroll;

import android.animation.ValueAnimator;

public class FastScrollIndicator {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public int animationState;
}
