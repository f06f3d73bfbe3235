/*
 * Passes the given ContentEvent to StateStore's constructor and adds nothing else.
 */
package app.content.model;

import app.feed2.StateStore;

public final class ContentEventWrapper extends StateStore {
   public ContentEventWrapper(ContentEvent event) {
      super(event);
   }
}
