/*
 * Each instance stores one untyped receiver and a variant number. invoke casts the receiver to the
 * type that variant needs, so a mismatched pair fails with ClassCastException only when invoke
 * runs, not at construction. Variant 0 returns Unit, variant 1 returns a ValueLong color, variant
 * 2 returns a MapBuilder, and any other value returns a new TargetItem array.
 */
package app.license;

import android.app.Activity;

import java.util.ArrayList;

import animation.Easing;
import animation.Easings;

import builders.MapBuilder;

import collection.ArrayMap;

import colorspace.ColorSpace;
import colorspace.ColorSpaces;

import app.support.ColorUtils;
import graphics.ValueLong;

import material.ColorRange;
import material.ColorState;

import runtime.CompoundKey;
import runtime.Item;
import runtime.ItemList;

import source.SourceItem;

import target.TargetItem;

/**
 * Depending on {@code variant}: finishes an activity, blends the colors of a color state,
 * indexes a list of items by key, or allocates an array sized like a given one.
 */
public final class SwitchCallback implements kotlin.jvm.functions.Function0 {

  public final int variant;

  public final Object receiver;

  public SwitchCallback(Object obj, int variant) {
    this.variant = variant;
    receiver = obj;
  }

  @Override
  public final Object invoke() {

    // The checks test 0, then 1, then 2, so negative values and values above 2 all reach the array
    // branch.
    if (variant != 0) {

      if (variant != 1) {

        if (variant != 2) {

          // The new array's length equals the source array's length, and its elements start out
          // null.
          return new TargetItem[((SourceItem[]) receiver).length];
        }
        Object obj3 = receiver;
        ArrayList items = ((ItemList) obj3).items;
        int size = items.size();
        // The map is sized to the item count up front, because every item is inserted exactly once
        // in the loop below.
        ArrayMap map = new ArrayMap(size);
        int count = items.size();
        for (int i = 0; i < count; i++) {
          Item item = (Item) items.get(i);
          Object tag = item.tag;
          int id = item.id;
          // Items with a tag are keyed by id and tag together, others by id alone.
          MapBuilder.put(map,
            tag != null
              ? new CompoundKey(Integer.valueOf(id), item.tag)
              : Integer.valueOf(id),
          item);
        }
        return new MapBuilder(map);
      }
      Object obj4 = receiver;
      ColorRange colorRange = ((ColorState) obj4).colors;
      long start = colorRange.start;
      long end = colorRange.end;
      Easing linear = Easings.linear;
      float fraction = 0.0F;
      // eased is the linear easing applied to 0.0F. fraction stays 0 when eased is negative and is
      // capped at 1 below.
      float eased = linear.transform(0.0F);
      ColorSpace colorSpace = ColorSpaces.Srgb;
      // Both endpoints are converted to sRGB before their channels are read, so the mix happens in
      // a single color space.
      long startColor = ValueLong.convert(start, colorSpace);
      long endColor = ValueLong.convert(end, colorSpace);
      float startAlpha = ValueLong.getAlpha(startColor);
      float startRed = ValueLong.getRed(startColor);
      float startGreen = ValueLong.getGreen(startColor);
      float startBlue = ValueLong.getBlue(startColor);
      float endAlpha = ValueLong.getAlpha(endColor);
      float endRed = ValueLong.getRed(endColor);
      float endGreen = ValueLong.getGreen(endColor);
      float endBlue = ValueLong.getBlue(endColor);
      // Clamp the eased fraction to [0, 1].
      if (!(eased < 0.0F)) {
        fraction = eased;
      }
      if (fraction > 1.0F) {
        fraction = 1.0F;
      }
      // Each channel is end * fraction + start * inverse; for example, fraction 0.25 with startRed
      // 1 and endRed 0 gives red 0.75.
      float inverse = 1 - fraction;
      // The mixed sRGB color is converted back into the color space of the original end color
      // before it is wrapped.
      long blended = ValueLong.convert(
        ColorUtils.color(endRed * fraction + startRed * inverse,
          endGreen * fraction + startGreen * inverse,
          endBlue * fraction + startBlue * inverse,
          fraction * endAlpha + inverse * startAlpha,
          colorSpace),
        ValueLong.getColorSpace(end));
      return new ValueLong(blended);
    } else {

      Activity activity = (Activity) receiver;
      // A null receiver is tolerated: nothing is finished and Unit is still returned.
      if (activity != null) {

        activity.finish();
      }
      return kotlin.Unit.INSTANCE;
    }
  }
}
