/*
 * Captures everything needed to render a poll message's content, including five Next slots, four
 * Reducer callbacks and three int settings, and passes it unchanged to
 * ContentWidget.messageContent when invoked. Fields are public and final, so the captured
 * references stay fixed once the object is built.
 */
package app.polls.ui;

import androidx.compose.ui.Modifier;

import app.core.fn.Next;
import app.core.fn.Reducer;

import messages.MessageStyle;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;

import runtime.Composer;

public final class PollMessageContent implements Reducer {
   public final Message message;
   public final User user;
   public final Modifier modifier;
   public final Next headerContent;
   public final Next titleContent;
   public final Next bodyContent;
   public final Next footerContent;
   public final Reducer onAction;
   public final MessageStyle style;
   public final Next trailingContent;
   public final Reducer onLongClick;
   public final Reducer onReply;
   public final Reducer onThread;
   public final int maxLines;
   public final int flags;
   public final int mode;

   /**
    * Order matters: header, title, body, footer and trailing are all Next, the four callbacks are
    * all Reducer, and maxLines, flags and mode are all int, so a misplaced argument compiles but
    * changes behavior.
    */
   public PollMessageContent(Message message, User user, Modifier modifier, Next headerContent, Next titleContent, Next bodyContent, Next footerContent, Reducer onAction, MessageStyle style, Next trailingContent, Reducer onLongClick, Reducer onReply, Reducer onThread, int maxLines, int flags, int mode) {
      this.message = message;
      this.user = user;
      this.modifier = modifier;
      this.headerContent = headerContent;
      this.titleContent = titleContent;
      this.bodyContent = bodyContent;
      this.footerContent = footerContent;
      this.onAction = onAction;
      this.style = style;
      this.trailingContent = trailingContent;
      this.onLongClick = onLongClick;
      this.onReply = onReply;
      this.onThread = onThread;
      this.maxLines = maxLines;
      this.flags = flags;
      this.mode = mode;
   }

   /**
    * Requires a Composer and an Integer; other argument types throw ClassCastException before
    * messageContent is called.
    */
   public final Object invoke(Object composer, Object changed) {
      return ContentWidget.messageContent(this.message, this.user, this.modifier, this.headerContent, this.titleContent, this.bodyContent, this.footerContent, this.onAction, this.style, this.trailingContent, this.onLongClick, this.onReply, this.onThread, this.maxLines, this.flags, this.mode, (Composer)composer, (Integer)changed);
   }
}
