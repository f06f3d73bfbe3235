package layout.constraint;

import unit.Dp;

public interface VerticalAnchorContract {
   // Bits 2 and 4 of the mask select the default margin for the second and third argument.
   static void applyToWithDefaults(VerticalAnchorContract contract, AnchorScope.Vertical anchor, float margin, float goneMargin, int mask, Object marker) {
      // Any non-null marker means a super call with defaults, which is rejected.
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: linkTo-VpY3zN4");
      }
      contract.applyTo(anchor, (mask & 2) != 0 ? Dp.of(0) : margin, (mask & 4) != 0 ? Dp.of(0) : goneMargin);
   }

   void applyTo(AnchorScope.Vertical anchor, float margin, float goneMargin);
}
