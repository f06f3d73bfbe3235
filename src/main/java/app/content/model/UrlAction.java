/*
 * Action that carries one URL string, fixed at construction.
 */
package app.content.model;

public final class UrlAction extends Action {
   private final String url;

   public UrlAction(String url) {
      this.url = url;
   }

   public String getUrl() {
      return this.url;
   }
}
