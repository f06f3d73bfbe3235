/*
 * Horizontal anchor spec whose constructor takes the side first and passes it on after the parser.
 */
package layout.constraint;

final class StartAnchorSpec extends HorizontalAnchorSpec {
   public StartAnchorSpec(int side, androidx.constraintlayout.core.parser.d_2 parser) {
      super(parser, side);
   }
}
