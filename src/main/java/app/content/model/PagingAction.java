package app.content.model;

import app.feed2.FormActionBase;

/**
 * Actions that move the paging states
 */
public abstract class PagingAction extends FormActionBase {

    /**
     * Action that starts paging
     */
    public final static class StartAction extends PagingAction {
    }

    /**
     * Action that stops paging
     */
    public final static class StopAction extends PagingAction {
    }

    /**
     * Action that completes paging
     */
    public final static class CompleteAction extends PagingAction {
    }


    /**
     * Action that reports a failure
     */
    public final static class FailAction extends PagingAction {
    }

    /**
     * Action that carries a success message
     */
    public final static class SuccessAction extends PagingAction {

        private final String message;

        /**
         * The message is stored as given; null is allowed.
         */
        public SuccessAction(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Action that carries an error message
     */
    public final static class ErrorAction extends PagingAction {

        private final String message;

        /**
         * The message is stored as given; null is allowed.
         */
        public ErrorAction(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
