package layout.constraint;

import unit.Dp;

/**
 * Dimension spec made of a base value plus optional min and max bounds, turned into a parser
 * element by toParser.
 */
public final class WrapDimensionSpec implements DimensionSpec {
   private final DimensionValue base;
   private final DimensionValue min;
   private final DimensionValue max;

   /**
    * Min and max start with null value and unit; only base carries the given value and unit.
    */
   private WrapDimensionSpec(Dp value, String unit) {
      this.base = new DimensionValue(value, unit, "base", null);
      this.min = new DimensionValue(null, null, "min", null);
      this.max = new DimensionValue(null, null, "max", null);
   }

   public WrapDimensionSpec(String unit) {
      this(null, unit);
   }

   public final androidx.constraintlayout.core.parser.b_2 toParser() {
      androidx.constraintlayout.core.parser.b_2 element;
      // With both bounds unset, the base element alone is returned. If either bound is set, a d_2
      // element is built instead, holding only the bounds that are set, so a spec with only min
      // set gives the keys min and value.
      if (this.min.isUnset() && this.max.isUnset()) {
         element = this.base.toElement();
      } else {
         androidx.constraintlayout.core.parser.d_2 array = new androidx.constraintlayout.core.parser.d_2(new char[0]);
         element = array;
         if (!this.min.isUnset()) {
            array.f0("min", this.min.toElement());
         }

         if (!this.max.isUnset()) {
            array.f0("max", this.max.toElement());
         }

         // The value key is always written, whichever bounds are present.
         array.f0("value", this.base.toElement());
      }

      return element;
   }
}
