/*
 * Ranks candidate aspect ratios against a source ratio. Each ratio becomes an origin-anchored
 * RectF fitted inside a box sized by the target ratio's numerator and denominator, and compare
 * measures candidates against the source's own rect.
 */
package camera;

import android.graphics.RectF;
import android.util.Rational;

import java.util.Comparator;

public final class AspectRatioComparator implements Comparator {
   public final RectF targetRect;
   public final Rational targetRatio;

   /**
    * A null targetRatio falls back to 4:3, so the fitting box is 4 by 3.
    */
   public AspectRatioComparator(Rational sourceRatio, Rational targetRatio) {
      Rational ratio;
      if (targetRatio == null) {
         ratio = new Rational(4, 3);
      } else {
         ratio = targetRatio;
      }

      this.targetRatio = ratio;
      // Must run after targetRatio is set, because toRectF reads it.
      this.targetRect = this.toRectF(sourceRatio);
   }

   /**
    * Intersection area of two rects anchored at (0, 0): the smaller width times the smaller
    * height.
    */
   public static float overlapArea(RectF first, RectF second) {
      float width;
      if (first.width() < second.width()) {
         width = first.width();
      } else {
         width = second.width();
      }

      float height;
      if (first.height() < second.height()) {
         height = first.height();
      } else {
         height = second.height();
      }

      return width * height;
   }

   /**
    * Wider ratios keep the box width, narrower ones keep the box height. With target 4:3, 16:9
    * gives 4 by 4*9/16 = 2.25, and 1:1 gives 1*3/1 = 3 by 3.
    */
   public final RectF toRectF(Rational ratio) {
      Rational target = this.targetRatio;
      if (ratio.floatValue() == target.floatValue()) {
         return new RectF(0.0F, 0.0F, (float)target.getNumerator(), (float)target.getDenominator());
      } else if (ratio.floatValue() > target.floatValue()) {
         float width = (float)target.getNumerator();
         float targetNumerator = (float)target.getNumerator();
         float denominator = (float)ratio.getDenominator();
         return new RectF(0.0F, 0.0F, width, targetNumerator * denominator / (float)ratio.getNumerator());
      } else {
         float numerator = (float)ratio.getNumerator();
         float targetDenominator = (float)target.getDenominator();
         return new RectF(0.0F, 0.0F, numerator * targetDenominator / (float)ratio.getDenominator(), (float)target.getDenominator());
      }
   }

   // Ratios whose rect covers the target rect come first, the smaller of them first;
   // otherwise the larger overlap with the target wins.
   @Override
   public int compare(Object first, Object second) {
      Rational firstRatio = (Rational)first;
      Rational secondRatio = (Rational)second;
      if (firstRatio.equals(secondRatio)) {
         return 0;
      } else {
         RectF firstRect = this.toRectF(firstRatio);
         RectF secondRect = this.toRectF(secondRatio);
         RectF target = this.targetRect;
         boolean firstCovers;
         // With source 16:9 and target 4:3 the reference rect is 4 by 2.25; candidate 4:3 (4 by 3)
         // covers it, 1:1 (3 by 3) does not.
         if (firstRect.width() >= target.width() && firstRect.height() >= target.height()) {
            firstCovers = true;
         } else {
            firstCovers = false;
         }

         boolean secondCovers;
         if (secondRect.width() >= target.width() && secondRect.height() >= target.height()) {
            secondCovers = true;
         } else {
            secondCovers = false;
         }

         if (firstCovers && secondCovers) {
            float firstWidth = firstRect.width();
            float firstHeight = firstRect.height();
            float secondWidth = secondRect.width();
            // Casting the signum gives -1, 0 or 1; of two covering ratios, 16:9 (area 9) sorts
            // before 4:3 (area 12).
            return (int)Math.signum(firstWidth * firstHeight - secondRect.height() * secondWidth);
         } else if (firstCovers) {
            return -1;
         } else if (secondCovers) {
            return 1;
         } else {
            // Negated so the larger overlap sorts first: 1:1 overlaps the 4 by 2.25 reference by 3
            // * 2.25 = 6.75.
            return -((int)Math.signum(overlapArea(firstRect, target) - overlapArea(secondRect, target)));
         }
      }
   }
}
