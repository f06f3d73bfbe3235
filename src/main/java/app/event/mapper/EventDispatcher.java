package app.event.mapper;

import app.content13.AttachmentId;
import app.content13.ContentId;
import app.content13.ContentParent;
import app.content13.RegisterState;
import app.core.fn.Next;
import app.core.fn.Reducer;
import app.reaction.Reaction2;

import community.post.PostVoteSummary;

/**
 * Supplies the post actions and state reducer, and receives register, change, remove, tap and
 * select callbacks for a post.
 */
public interface EventDispatcher {
  Next getOpenAction();

  Next getCloseAction();

  Reducer getStateReducer();

  Next getRefreshAction();

  Next getRetryAction();

  Next getShareAction();

  Next getMoreAction();

  void onRegister(AttachmentId attachmentId, ContentId.PostId post, RegisterState eventRegisterState);

  void onChange(ContentId.PostId post, ContentParent calendarEvents);

  void onRemove(ContentId.PostId post, boolean reaction);

  void onTap(ContentId.PostId post, Reaction2 calendarEvents, boolean enable);

  /**
   * Receives two user votes for the post.
   */
  void onSelect(ContentId.PostId post, PostVoteSummary.UserVote userVote, PostVoteSummary.UserVote panelRunnable);

}
