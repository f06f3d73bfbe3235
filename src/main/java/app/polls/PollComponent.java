/*
 * Declares a factory for poll UI pieces: each create method returns one component, several taking
 * Reducer slots to fill, and the nested Creator builds a PollComponent for a given User.
 */
package app.polls;

import app.core.fn.Reducer;

import components.PollActions;
import components.PollComments;
import components.PollDetails;
import components.PollOptions;
import components.PollResults;
import components.PollSettings;
import components.PollSummary;
import components.PollVoting;

import io.getstream.chat.android.models.User;

public interface PollComponent {
   PollDetails createPollDetails(Reducer content);

   /**
    * The three slots are positional and all Reducer, so header, content and footer can be swapped
    * without a type error.
    */
   PollResults createPollResults(Reducer header, Reducer content, Reducer footer);

   PollSummary createPollSummary();

   PollOptions createPollOptions(Reducer content);

   PollVoting createPollVoting();

   PollComments createPollComments(Reducer header, Reducer content);

   PollSettings createPollSettings();

   PollActions createPollActions();

   public interface Creator {
      PollComponent createPoll(User user);
   }
}
