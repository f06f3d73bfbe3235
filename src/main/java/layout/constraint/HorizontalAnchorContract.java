package layout.constraint;

import unit.Dp;

public interface HorizontalAnchorContract {
   // Bits 2 and 4 of the mask select the default margin for the second and third argument.
   static void applyToWithDefaults(HorizontalAnchorContract contract, AnchorScope.Horizontal anchor, float margin, float goneMargin, int mask, Object marker) {
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: linkTo-VpY3zN4");
      }
      contract.applyTo(anchor, (mask & 2) != 0 ? Dp.of(0) : margin, (mask & 4) != 0 ? Dp.of(0) : goneMargin);
   }

   void applyTo(AnchorScope.Horizontal anchor, float margin, float goneMargin);
}
