/*
 * Declares a dispatcher for post events. Five callbacks take a post id with one of the following:
 * an attachment id and register state, a content parent, a boolean, a reaction with a flag, or two
 * user votes. Seven getters hand out Kotlin function objects that callers invoke with a link, a
 * video attachment, media, an article or event attachment, or a string. Each function returns
 * Unit, so it acts only by side effect.
 */
package app.event.mapper;

import app.content13.ArticleAttachment;
import app.content13.AttachmentId;
import app.content13.ContentId;
import app.content13.ContentParent;
import app.content13.EventAttachment;
import app.content13.Link;
import app.content13.Media;
import app.content13.PlayVideoAttachment;
import app.content13.RegisterState;
import app.reaction.Reaction;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import community.post.PostVoteSummary;

public interface EventDispatcher {
  Function1<Link, Unit> getPending();

  Function1<PlayVideoAttachment, Unit> getCompleted();

  /**
   * Function2 takes its int argument as a boxed Integer alongside the media list.
   */
  Function2<List<Media>, Integer, Unit> getState();

  Function1<Media, Unit> getAll();

  Function1<ArticleAttachment, Unit> getFailed();

  Function1<EventAttachment, Unit> getEmpty();

  Function1<String, Unit> getLoading();

  void onUpdate(AttachmentId attachmentId, ContentId.PostId post, RegisterState eventRegisterState);

  void onChange(ContentId.PostId post, ContentParent calendarEvents);

  void onRemove(ContentId.PostId post, boolean reaction);

  void onTap(ContentId.PostId post, Reaction calendarEvents, boolean enable);

  void onSelect(ContentId.PostId post, PostVoteSummary.UserVote userVote, PostVoteSummary.UserVote panelRunnable);

}
