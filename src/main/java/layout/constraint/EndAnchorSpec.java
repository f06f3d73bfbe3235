/*
 * Vertical anchor spec whose constructor takes the side first and passes it on after the parser.
 */
package layout.constraint;

final class EndAnchorSpec extends VerticalAnchorSpec {
   public EndAnchorSpec(int side, androidx.constraintlayout.core.parser.d_2 parser) {
      super(parser, side);
   }
}
