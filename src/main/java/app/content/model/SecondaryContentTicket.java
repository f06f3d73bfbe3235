/*
 * A second ContentTicket variant, identical to the base class in behavior.
 */
package app.content.model;

public final class SecondaryContentTicket extends ContentTicket {
   public SecondaryContentTicket(ContentItem item) {
      super(item);
   }
}
