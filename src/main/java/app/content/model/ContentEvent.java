/*
 * Paging states that react to PagingCommand values. In three states, a PageLoad moves to
 * ContentEventWithHolder holding the loaded payload and a ResetCommand moves to
 * ContentEventReducer. ContentEventFinal answers only CancelCommand, by moving to
 * ContentEventSimple. Any other command falls through to FormStateBase.map, and each transition
 * builds a new state object instead of changing the current one.
 */
package app.content.model;

import app.feed2.FormActionBase;
import app.feed2.FormStateBase;

public abstract class ContentEvent extends FormStateBase {
   public static final class ContentEventFinal extends ContentEvent {
      @Override
      public FormStateBase map(FormActionBase action) {
         // The cast means any FormActionBase that is not a PagingCommand throws
         // ClassCastException; every state in this class casts the same way.
         return this.mapEvent((PagingCommand)action);
      }

      public FormStateBase mapEvent(PagingCommand event) {
         // PageLoad and ResetCommand have no case here, so from this state they go to the base
         // mapping.
         if(event instanceof PagingCommand.CancelCommand) {
            return new ContentEvent.ContentEventSimple();
         }

         return super.map(event);
      }
   }

   public static final class ContentEventReducer extends ContentEvent {
      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapEvent((PagingCommand)action);
      }

      public FormStateBase mapEvent(PagingCommand event) {
         if(event instanceof PagingCommand.PageLoad) {
            return new ContentEvent.ContentEventWithHolder(((PagingCommand.PageLoad)event).getPayload());
         }
         if(event instanceof PagingCommand.ResetCommand) {
            return new ContentEvent.ContentEventReducer();
         }

         return super.map(event);
      }
   }

   public static final class ContentEventSimple extends ContentEvent {
      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapEvent((PagingCommand)action);
      }

      public FormStateBase mapEvent(PagingCommand event) {
         if(event instanceof PagingCommand.PageLoad) {
            return new ContentEvent.ContentEventWithHolder(((PagingCommand.PageLoad)event).getPayload());
         }
         if(event instanceof PagingCommand.ResetCommand) {
            return new ContentEvent.ContentEventReducer();
         }

         return super.map(event);
      }
   }

   public static final class ContentEventWithHolder extends ContentEvent {
      private final ContentHolder holder;

      /**
       * The constructor is private, so holder states are created only by the PageLoad transitions
       * inside this class.
       */
      private ContentEventWithHolder(ContentHolder holder) {
         this.holder = holder;
      }

      @Override
      public FormStateBase map(FormActionBase action) {
         return this.mapEvent((PagingCommand)action);
      }

      public FormStateBase mapEvent(PagingCommand event) {
         // A new PageLoad replaces the held payload with the newer one in a fresh state.
         if(event instanceof PagingCommand.PageLoad) {
            return new ContentEvent.ContentEventWithHolder(((PagingCommand.PageLoad)event).getPayload());
         }
         if(event instanceof PagingCommand.ResetCommand) {
            return new ContentEvent.ContentEventReducer();
         }

         return super.map(event);
      }

      public ContentHolder getHolder() {
         return this.holder;
      }
   }
}
