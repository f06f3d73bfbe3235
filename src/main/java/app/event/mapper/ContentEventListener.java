/*
 * Callbacks for an article id: load with a reaction and a flag, and success or failure, each
 * carrying a SiteId.
 */
package app.event.mapper;

import app.content13.ContentId;
import app.content13.SiteId;
import app.reaction.Reaction;

public interface ContentEventListener {
  void onFailure(ContentId.ArticleId content, SiteId callback);

  void onLoad(ContentId.ArticleId content, Reaction calendarEvents, boolean enable);

  void onSuccess(ContentId.ArticleId content, SiteId callback);
}
