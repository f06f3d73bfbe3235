/*
 * Dimension-spec contract whose shared factory singleton supplies the wrap-content spec.
 */
package layout.constraint;

public interface DimensionSpec {
   DimensionSpecFactory factory = DimensionSpecFactory.instance;

   final class DimensionSpecFactory {
      static final DimensionSpecFactory instance = new DimensionSpecFactory();

      private DimensionSpecFactory() {
      }

      public final DimensionSpec getWrapContent() {
         // Each call returns a new spec with the unit "wrap" and no base value.
         return new WrapDimensionSpec("wrap");
      }
   }
}
