/*
 * Pre-draw callback tying an ExpandableBehavior to an anchor view and an expandable view, so the
 * behavior's call is deferred until the anchor's next draw pass. The id captured at construction
 * is compared with behavior.c only at that moment, not when the listener is registered.
 */
package app.ui.expand;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import expandable.ExpandableView;

public final class ExpandableBehaviorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final com.google.android.material.transformation.ExpandableBehavior behavior;
  public final View anchorView;
  public final int expandedComponentId;
  public final ExpandableView floatingActionButton;

  public ExpandableBehaviorPreDrawListener(final com.google.android.material.transformation.ExpandableBehavior behavior, final View anchorView, final int expandedComponentId, final ExpandableView floatingActionButton) {
    this.behavior = behavior;
    this.anchorView = anchorView;
    this.expandedComponentId = expandedComponentId;
    this.floatingActionButton = floatingActionButton;
  }

  // Runs once: unregisters itself, then notifies the behavior only if its state still matches.
  @Override
  public final boolean onPreDraw() {
    final View anchorView = this.anchorView;
    anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
    if (behavior.c == expandedComponentId) {
      // floatingActionButton must be both a View and a FloatingActionButton, since it is cast to
      // each here.
      behavior.v((View) floatingActionButton, anchorView, ((FloatingActionButton) floatingActionButton).f2.b, false);
    }

    // Returning false cancels the current drawing pass, per the OnPreDrawListener contract.
    return false;
  }
}
