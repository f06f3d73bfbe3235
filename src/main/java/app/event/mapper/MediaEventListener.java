/*
 * Callbacks for an event id: progress with a register state and a boxed Integer, success with a
 * SiteId, cancel with the id alone, and load with a reaction and a flag.
 */
package app.event.mapper;

import app.content13.ContentId;
import app.content13.RegisterState;
import app.content13.SiteId;
import app.reaction.Reaction;

public interface MediaEventListener {
  void onProgress(ContentId.EventId event, RegisterState eventRegisterState, Integer states);

  void onSuccess(ContentId.EventId event, SiteId callback);

  void onCancel(ContentId.EventId event);

  void onLoad(ContentId.EventId event, Reaction calendarEvents, boolean enable);
}
