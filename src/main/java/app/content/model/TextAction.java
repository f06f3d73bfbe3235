/*
 * Action that carries one text string, fixed at construction.
 */
package app.content.model;

public final class TextAction extends Action {
   private final String text;

   public TextAction(String text) {
      this.text = text;
   }

   public String getText() {
      return this.text;
   }
}
