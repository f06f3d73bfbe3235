/*
 * ParserScope implementation that only stores the d_2 parser it is given.
 */
package layout.constraint;

final class ParserWrapper implements ParserScope {
   private final androidx.constraintlayout.core.parser.d_2 parser;

   public ParserWrapper(androidx.constraintlayout.core.parser.d_2 parser) {
      this.parser = parser;
   }
}
