/*
 * Paging state machine driven by PagingAction. Each nested state overrides next, casts the
 * FormActionBase to PagingAction and hands it to its own reduce method. That method returns a new
 * state object for the actions it knows and falls back to the inherited FormStateBase.next for the
 * rest. ErrorAction and SuccessAction carry a message into ErrorPageState and FailedPageState
 * through PageStateWithMessage; the other four actions carry nothing.
 */
package app.content.model;

import app.feed2.FormActionBase;
import app.feed2.FormStateBase;

/**
 * States that react to paging actions
 */
public abstract class PagingStateBase extends FormStateBase {

    /**
     * Reached from the complete, idle, start or success states on a SuccessAction.
     */
    public final static class FailedPageState extends PageStateWithMessage {

        protected FailedPageState(String message) {
            super(message);
        }

        /**
         * The cast throws ClassCastException for any FormActionBase that is not a PagingAction,
         * such as a PagingCommand, before the fallback is reached.
         */
        @Override
        public FormStateBase next(FormActionBase action) {
            return reduceFail((PagingAction)action);
        }

        /**
         * Only CompleteAction is handled here; every other action, including StartAction, goes to
         * the inherited next.
         */
        public FormStateBase reduceFail(PagingAction action) {
            if (action instanceof PagingAction.CompleteAction) {
                return new CompletePageState();
            }
            return super.next(action);
        }
    }

    /**
     * Reached only through ErrorAction, from the error, stop, start or success states.
     */
    public final static class ErrorPageState extends PageStateWithMessage {

        /**
         * Private, so only code inside PagingStateBase, such as the reduce methods, can create an
         * error state.
         */
        private ErrorPageState(String message) {
            super(message);
        }

        @Override
        public FormStateBase next(FormActionBase action) {
            return reduceError((PagingAction)action);
        }

        /**
         * A new ErrorAction replaces the message with a fresh ErrorPageState, while FailAction
         * moves to StopPageState.
         */
        public FormStateBase reduceError(PagingAction action) {
            if (action instanceof PagingAction.FailAction) {
                return new StopPageState();
            }
            if (action instanceof PagingAction.ErrorAction) {
                return new ErrorPageState(((PagingAction.ErrorAction)action).getMessage());
            }
            return super.next(action);
        }
    }

    public final static class CompletePageState extends PagingStateBase {

        @Override
        public FormStateBase next(FormActionBase action) {
            return reduceComplete((PagingAction)action);
        }

        /**
         * SuccessAction's message is stored in a FailedPageState, as in the idle, start and
         * success states.
         */
        public FormStateBase reduceComplete(PagingAction action) {
            if (action instanceof PagingAction.StartAction) {
                return new IdlePageState();
            }
            if (action instanceof PagingAction.FailAction) {
                return new StopPageState();
            }
            if (action instanceof PagingAction.SuccessAction) {
                return new FailedPageState(((PagingAction.SuccessAction)action).getMessage());
            }
            return super.next(action);
        }
    }

    public final static class IdlePageState extends PagingStateBase {

        @Override
        public FormStateBase next(FormActionBase action) {
            return reduceIdle((PagingAction)action);
        }

        /**
         * StartAction is not handled here, so a repeated start from idle goes to the inherited
         * next.
         */
        public FormStateBase reduceIdle(PagingAction action) {
            if (action instanceof PagingAction.FailAction) {
                return new StopPageState();
            }
            if (action instanceof PagingAction.CompleteAction) {
                return new CompletePageState();
            }
            if (action instanceof PagingAction.SuccessAction) {
                return new FailedPageState(((PagingAction.SuccessAction)action).getMessage());
            }
            return super.next(action);
        }
    }

    public final static class SuccessPageState extends PagingStateBase {

        @Override
        public FormStateBase next(FormActionBase action) {
            return reduceSuccess((PagingAction)action);
        }

        /**
         * Handles all six PagingAction subclasses with the same table as reduceStart, so the
         * fallback only sees other PagingAction types.
         */
        public FormStateBase reduceSuccess(PagingAction action) {
            if (action instanceof PagingAction.StopAction) {
                return new StartPageState();
            }
            if (action instanceof PagingAction.StartAction) {
                return new IdlePageState();
            }
            if (action instanceof PagingAction.FailAction) {
                return new StopPageState();
            }
            if (action instanceof PagingAction.CompleteAction) {
                return new CompletePageState();
            }
            if (action instanceof PagingAction.ErrorAction) {
                return new ErrorPageState(((PagingAction.ErrorAction)action).getMessage());
            }
            if (action instanceof PagingAction.SuccessAction) {
                return new FailedPageState(((PagingAction.SuccessAction)action).getMessage());
            }
            return super.next(action);
        }
    }

    public final static class StopPageState extends PagingStateBase {

        @Override
        public FormStateBase next(FormActionBase action) {
            return reduceStop((PagingAction)action);
        }


        /**
         * StopAction moves to StartPageState and FailAction stays stopped in a new instance;
         * StartAction, CompleteAction and SuccessAction fall through.
         */
        public FormStateBase reduceStop(PagingAction action) {
            if (action instanceof PagingAction.FailAction) {
                return new StopPageState();
            }
            if (action instanceof PagingAction.StopAction) {
                return new StartPageState();
            }
            if (action instanceof PagingAction.ErrorAction) {
                return new ErrorPageState(((PagingAction.ErrorAction)action).getMessage());
            }
            return super.next(action);
        }
    }

    public final static class StartPageState extends PagingStateBase {

        @Override
        public FormStateBase next(FormActionBase action) {
            return reduceStart((PagingAction)action);
        }

        /**
         * StopAction keeps this state by returning a fresh StartPageState, and StartAction moves
         * to IdlePageState.
         */
        public FormStateBase reduceStart(PagingAction action) {
            if (action instanceof PagingAction.StopAction) {
                return new StartPageState();
            }
            if (action instanceof PagingAction.StartAction) {
                return new IdlePageState();
            }
            if (action instanceof PagingAction.FailAction) {
                return new StopPageState();
            }
            if (action instanceof PagingAction.CompleteAction) {
                return new CompletePageState();
            }
            if (action instanceof PagingAction.ErrorAction) {
                return new ErrorPageState(((PagingAction.ErrorAction)action).getMessage());
            }
            if (action instanceof PagingAction.SuccessAction) {
                return new FailedPageState(((PagingAction.SuccessAction)action).getMessage());
            }
            return super.next(action);
        }
    }

    /**
     * Shared base for the two states that hold a message; the message is fixed at construction and
     * read through getMessage.
     */
    public abstract static class PageStateWithMessage extends PagingStateBase {

        private final String message;
        private boolean consumed = false;

        protected PageStateWithMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
