/*
 * Writes a horizontal link into a parser: each spec resolves its own anchor name once, from its
 * side, and applyTo records a link from that anchor to another anchor.
 */
package layout.constraint;

import elements.ArrayElement;
import elements.NumberElement;
import elements.StringElement;

public abstract class HorizontalAnchorSpec implements HorizontalAnchorContract {
   private final androidx.constraintlayout.core.parser.d_2 parser;
   private final String name;

   public HorizontalAnchorSpec(androidx.constraintlayout.core.parser.d_2 parser, int side) {
      this.parser = parser;
      // The name is resolved once here and reused by every applyTo call.
      this.name = AnchorNames.INSTANCE.horizontalAnchorName(side);
   }

   @Override
   public final void applyTo(AnchorScope.Horizontal other, float margin, float goneMargin) {
      String otherName = AnchorNames.INSTANCE.horizontalAnchorName(other.getIndex());
      // Four entries are added in a fixed order: target id, target anchor name, margin and gone
      // margin. For example, a margin of 8 and a gone margin of 0 give [id, name, 8, 0].
      androidx.constraintlayout.core.parser.a_2 array = new ArrayElement(new char[0]);
      array.t(StringElement.from(other.getId().toString()));
      array.t(StringElement.from(otherName));
      array.t(new NumberElement(margin));
      array.t(new NumberElement(goneMargin));
      // The array is handed to the parser's f0 under this spec's own anchor name.
      this.parser.f0(this.name, array);
   }
}
