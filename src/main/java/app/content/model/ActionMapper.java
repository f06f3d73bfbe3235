/*
 * Implements ListState by choosing the next state from the event's class alone. Initial requests,
 * more requests and errors each start a fresh state with no data, while a DataEvent's data is
 * carried into the new LoginResult.
 */
package app.content.model;

public final class ActionMapper implements ListState {
   @Override
   public ListState next(ListEvent action) {
      ListState nextState;
      if(action instanceof InitialRequest) {
         nextState = new ColumnMapper();
      } else if(action instanceof MoreRequest) {
         nextState = new PollTextField();
      } else if(action instanceof DataEvent) {
         nextState = new LoginResult(((DataEvent)action).getData());
      } else {
         // Unhandled event types throw IllegalArgumentException, but a null event throws
         // NullPointerException while the message is built.
         if(!(action instanceof ErrorEvent)) {
            throw new IllegalArgumentException("This value of parameter action is not handled. Value=" + action.toString());
         }

         nextState = new ActionMapper();
      }

      return nextState;
   }
}
