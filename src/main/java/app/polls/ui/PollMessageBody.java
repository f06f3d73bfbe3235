/*
 * Captures a message, user, style, four Next slots, a click Reducer and two ints, then forwards
 * them all to ContentWidget.messageBody when invoked with a composer.
 */
package app.polls.ui;

import app.core.fn.Next;
import app.core.fn.Reducer;

import messages.MessageStyle;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;

import runtime.Composer;

public final class PollMessageBody implements Reducer {
   public final Message message;
   public final User user;
   public final Next content;
   public final MessageStyle style;
   public final Next trailing;
   public final Next leading;
   public final Next footer;
   public final Reducer onClick;
   public final int width;
   public final int height;

   /**
    * The four Next slots, and width and height, are positional with matching types; passing them
    * in a different order compiles but swaps their roles.
    */
   public PollMessageBody(Message message, User user, Next content, MessageStyle style, Next trailing, Next leading, Next footer, Reducer onClick, int width, int height) {
      this.message = message;
      this.user = user;
      this.content = content;
      this.style = style;
      this.trailing = trailing;
      this.leading = leading;
      this.footer = footer;
      this.onClick = onClick;
      this.width = width;
      this.height = height;
   }

   /**
    * Casts changed to Integer rather than Number, so a flag of any other boxed type throws
    * ClassCastException.
    */
   public final Object invoke(Object composer, Object changed) {
      return ContentWidget.messageBody(this.message, this.user, this.content, this.style, this.trailing, this.leading, this.footer, this.onClick, this.width, this.height, (Composer)composer, (Integer)changed);
   }
}
