/*
 * Captures a poll, its display flags, slot contents, selection and vote state, callbacks and
 * message, then replays them into PollContent.pollListItems when invoked with a list scope.
 */
package app.polls.ui;

import androidx.compose.foundation.lazy.LazyListScope;

import app.core.fn.Middleware;
import app.core.fn.Next;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.Poll;

import runtime.MapState;

public final class PollListContent implements Next {
   public final Poll poll;
   public final boolean showResults;
   public final boolean allowMultiple;
   public final Next headerContent;
   public final Next footerContent;
   public final MapState selectedState;
   public final Middleware callbacks;
   public final Message message;
   public final MapState votesState;
   public final Next extraContent;

   /**
    * Arguments are positional: the three Next slots, the two MapState values and the two booleans
    * share types, so swapping any pair compiles but changes what renders.
    */
   public PollListContent(Poll poll, boolean showResults, boolean allowMultiple, Next headerContent, Next footerContent, MapState selectedState, Middleware callbacks, Message message, MapState votesState, Next extraContent) {
      this.poll = poll;
      this.showResults = showResults;
      this.allowMultiple = allowMultiple;
      this.headerContent = headerContent;
      this.footerContent = footerContent;
      this.selectedState = selectedState;
      this.callbacks = callbacks;
      this.message = message;
      this.votesState = votesState;
      this.extraContent = extraContent;
   }

   /**
    * Casts scope to LazyListScope, so any other argument throws ClassCastException, and returns
    * whatever pollListItems returns.
    */
   public final Object invoke(Object scope) {
      return PollContent.pollListItems(this.poll, this.showResults, this.allowMultiple, this.headerContent, this.footerContent, this.selectedState, this.callbacks, this.message, this.votesState, this.extraContent, (LazyListScope)scope);
   }
}
