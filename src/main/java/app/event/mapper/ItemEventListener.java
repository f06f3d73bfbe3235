/*
 * Callbacks for a page id: creation with a reaction and a flag, deletion with a flag and an int,
 * and update with a content parent.
 */
package app.event.mapper;

import app.content13.ContentId;
import app.content13.ContentParent;
import app.reaction.Reaction;

public interface ItemEventListener {
  void onCreated(ContentId.PageId item, Reaction calendarEvents, boolean enable);

  void onDeleted(ContentId.PageId item, boolean reaction, int i);

  void onUpdated(ContentId.PageId item, ContentParent calendarEvents);
}
