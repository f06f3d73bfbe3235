/*
 * One callback reporting a video id together with its content parent.
 */
package app.event.mapper;

import app.content13.ContentId;
import app.content13.ContentParent;

public interface GroupEventListener {
  void onEvent(ContentId.VideoId content, ContentParent calendarEvents);
}
