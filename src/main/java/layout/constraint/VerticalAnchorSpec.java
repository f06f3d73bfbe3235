/*
 * Writes a vertical link into a parser: each spec resolves its own anchor name once, from its
 * side, and applyTo records a link from that anchor to another vertical anchor.
 */
package layout.constraint;

import elements.ArrayElement;
import elements.NumberElement;
import elements.StringElement;

public abstract class VerticalAnchorSpec implements VerticalAnchorContract {
   private final androidx.constraintlayout.core.parser.d_2 parser;
   private final String name;

   public VerticalAnchorSpec(androidx.constraintlayout.core.parser.d_2 parser, int side) {
      this.parser = parser;
      // The name is resolved once here and reused by every applyTo call.
      this.name = AnchorNames.INSTANCE.verticalAnchorName(side);
   }

   @Override
   public final void applyTo(AnchorScope.Vertical other, float margin, float goneMargin) {
      String otherName = AnchorNames.INSTANCE.verticalAnchorName(other.getIndex());
      // Four entries are added in a fixed order: target id, target anchor name, margin and gone
      // margin. For example, a margin of 4 and a gone margin of 2 give [id, name, 4, 2].
      androidx.constraintlayout.core.parser.a_2 array = new ArrayElement(new char[0]);
      array.t(StringElement.from(other.getId().toString()));
      array.t(StringElement.from(otherName));
      array.t(new NumberElement(margin));
      array.t(new NumberElement(goneMargin));
      // The array is handed to the parser's f0 under this spec's own anchor name.
      this.parser.f0(this.name, array);
   }
}
