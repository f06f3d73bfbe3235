/*
 * Holds one ContentBlock.LinkList; ContentEvent keeps it as the payload of a PageLoad.
 */
package app.content.model;

public final class ContentHolder {
   private final ContentBlock.LinkList content;

   public ContentHolder(ContentBlock.LinkList content) {
      this.content = content;
   }

   public ContentBlock.LinkList getContent() {
      return this.content;
   }
}
