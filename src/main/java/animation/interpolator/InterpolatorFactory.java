/*
 * Builds Android interpolators through two static entry points that forward to the nested
 * PlatformInterpolators, which wraps each request in a PathInterpolator.
 */
package animation.interpolator;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class InterpolatorFactory {
   /**
    * The curve runs from (0,0) to (1,1) and is shaped by the two control points passed in.
    */
   public static Interpolator createCubicBezier(float startControlX, float startControlY, float endControlX, float endControlY) {
      return PlatformInterpolators.createCubicBezier(startControlX, startControlY, endControlX, endControlY);
   }

   /**
    * The path must start at (0,0) and end at (1,1); otherwise PathInterpolator throws
    * IllegalArgumentException.
    */
   public static Interpolator createPathInterpolator(Path path) {
      return PlatformInterpolators.createPathInterpolator(path);
   }

   abstract static class PlatformInterpolators {
      static Interpolator createCubicBezier(float startControlX, float startControlY, float endControlX, float endControlY) {
         return new PathInterpolator(startControlX, startControlY, endControlX, endControlY);
      }

      static Interpolator createPathInterpolator(Path path) {
         return new PathInterpolator(path);
      }
   }
}
