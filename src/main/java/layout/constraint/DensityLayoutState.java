/*
 * Layout state that knows the screen density. It turns Dp values into pixels and scales raw values
 * by density through a scaler installed at construction. It also tracks a packed size value and a
 * layout direction that starts as Ltr.
 */
package layout.constraint;

import solver.SolverState;

import unit.ConstraintsFactory;
import unit.Density;
import unit.Dp;
import unit.LayoutDirection;

public final class DensityLayoutState extends SolverState {
   private final Density density;
   private long size = ConstraintsFactory.create(0, 0, 0, 0, 15, null);
   private LayoutDirection layoutDirection;

   public DensityLayoutState(Density density) {
      this.density = density;
      this.layoutDirection = LayoutDirection.Ltr;
      // The lambda reads density each time it runs; for example, a density of 2.0 turns 8 into 16.
      this.setDensityScaler(value -> scaleByDensity(this, value));
   }

   private static final float scaleByDensity(DensityLayoutState state, float value) {
      return state.density.getDensity() * value;
   }

   public final long getSize() {
      return this.size;
   }

   public final void setSize(long size) {
      this.size = size;
   }

   @Override
   public int toPixels(Object value) {
      // Only Dp values are rounded through the density; anything else falls through to the
      // superclass conversion.
      return value instanceof Dp ? this.density.roundToPx_0680j_4(((Dp)value).unbox()) : super.toPixels(value);
   }
}
