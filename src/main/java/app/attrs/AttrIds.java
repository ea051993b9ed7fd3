/*
 * Holds one fixed array of attribute resource ids: three framework ids first, then nine of the
 * app's own.
 */
package app.attrs;

import com.calvodex.pmp.R;

/**
 * The array's order is part of its meaning, because any code that reads attributes by position
 * into ids depends on the order shown here.
 */
public abstract class AttrIds {

  // Attribute resource ids: framework ids first, then the app's own.
  public static final int[] ids = {
    android.R.attr.orientation,
    android.R.attr.clipToPadding,
    android.R.attr.descendantFocusability,
    R.attr.fastScrollEnabled,
    R.attr.fastScrollHorizontalThumbDrawable,
    R.attr.fastScrollHorizontalTrackDrawable,
    R.attr.fastScrollVerticalThumbDrawable,
    R.attr.fastScrollVerticalTrackDrawable,
    R.attr.layoutManager,
    R.attr.reverseLayout,
    R.attr.spanCount,
    R.attr.stackFromEnd,
  };

}
