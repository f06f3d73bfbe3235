/*
 * ContentTicket variant that adds no behavior; only its class sets it apart.
 */
package app.content.model;

public final class PrimaryContentTicket extends ContentTicket {
   public PrimaryContentTicket(ContentItem item) {
      super(item);
   }
}
