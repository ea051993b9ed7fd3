/*
 * Static camera geometry helpers: a rect-to-rect transform with rotation and mirroring, a tolerant
 * aspect ratio test, and rotation of sizes by right angles.
 */
package camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.core.util.Preconditions;

public abstract class CameraMath {
   public static final RectF UNIT_RECT = new RectF(-1.0F, -1.0F, 1.0F, 1.0F);

   /**
    * Maps source onto the square from -1 to 1, rotates about its centre at the origin, optionally
    * flips x, then maps that square onto target; the mirror applies after the rotation.
    */
   public static final Matrix buildTransformMatrix(RectF source, RectF target, int rotationDegrees, boolean mirror) {
      Matrix matrix = new Matrix();
      Matrix.ScaleToFit fit = Matrix.ScaleToFit.FILL;
      RectF unitRect = UNIT_RECT;
      matrix.setRectToRect(source, unitRect, fit);
      matrix.postRotate((float)rotationDegrees);
      if (mirror) {
         matrix.postScale(-1.0F, 1.0F);
      }

      Matrix toTarget = new Matrix();
      toTarget.setRectToRect(unitRect, target, fit);
      matrix.postConcat(toTarget);
      return matrix;
   }

   /**
    * Widens each side by one pixel either way and checks that the two ratio ranges overlap; exact
    * pins size to its true ratio. Exact 1920x1080 (1.7778) matches 1280x720, whose range is
    * 1279/721 = 1.7739 to 1281/719 = 1.7816.
    */
   public static final boolean isAspectRatioMatch(Size size, boolean exact, Size other) {
      float upperRatio;
      float lowerRatio;
      if (exact) {
         upperRatio = (float)size.getWidth() / (float)size.getHeight();
         lowerRatio = upperRatio;
      } else {
         upperRatio = ((float)size.getWidth() + 1.0F) / ((float)size.getHeight() - 1.0F);
         lowerRatio = ((float)size.getWidth() - 1.0F) / ((float)size.getHeight() + 1.0F);
      }

      float otherUpperRatio = ((float)other.getWidth() + 1.0F) / ((float)other.getHeight() - 1.0F);
      return upperRatio >= ((float)other.getWidth() - 1.0F) / ((float)other.getHeight() + 1.0F) && otherUpperRatio >= lowerRatio;
   }

   /**
    * Expects a normalized angle; any value other than 0, 90, 180 or 270 throws.
    */
   public static final boolean isSwappedRotation(int degrees) {
      if (degrees != 90 && degrees != 270) {
         if (degrees != 0 && degrees != 180) {
            throw new IllegalArgumentException("Invalid rotation degrees: " + degrees);
         } else {
            return false;
         }
      }

      return true;
   }

   public static final Size rectToSize(Rect rect) {
      return new Size(rect.width(), rect.height());
   }

   /**
    * Adding 360 before the second modulo brings negatives into range: -90 becomes 270.
    */
   public static final int normalizeDegrees(int degrees) {
      return (degrees % 360 + 360) % 360;
   }

   /**
    * Preconditions rejects angles that are not multiples of 90 with IllegalArgumentException, then
    * quarter turns swap width and height: 640x480 at -90 becomes 480x640.
    */
   public static final Size getRotatedSize(Size size, int degrees) {
      boolean valid;
      if (degrees % 90 == 0) {
         valid = true;
      } else {
         valid = false;
      }

      StringBuilder message = new StringBuilder();
      message.append("Invalid rotation degrees: ");
      message.append(degrees);
      Preconditions.checkArgument(valid, message.toString());
      if (isSwappedRotation(normalizeDegrees(degrees))) {
         return new Size(size.getHeight(), size.getWidth());
      } else {
         return size;
      }
   }
}
