/*
 * One callback reporting a video playlist id with its content parent.
 */
package app.event.mapper;

import app.content13.ContentId;
import app.content13.ContentParent;

public interface HeaderEventListener {
  void onEvent(ContentId.VideoPlaylistId content, ContentParent calendarEvents);
}
