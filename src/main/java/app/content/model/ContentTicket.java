/*
 * Hands out its ContentItem on the first takeOnce call and null on every later call, so each
 * ticket gives out its item at most once.
 */
package app.content.model;

public abstract class ContentTicket {
   private final ContentItem item;
   private boolean taken = false;

   public ContentTicket(ContentItem item) {
      this.item = item;
   }

   public ContentItem takeOnce() {
      if(this.taken) {
         return null;
      } else {
         this.taken = true;
         return this.item;
      }
   }
}
