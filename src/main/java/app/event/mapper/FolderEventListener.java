/*
 * Callbacks for a space id: a push carrying its follow status, and a pull.
 */
package app.event.mapper;

import app.content13.ContentId;
import app.content13.FollowStatus;

public interface FolderEventListener {
  void onPush(ContentId.SpaceId content, FollowStatus calendarEvents);

  void onPull(ContentId.SpaceId content);
}
