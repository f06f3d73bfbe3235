package app.content.model;

import app.feed2.FormActionBase;

/**
 * Commands that change the state of the pager
 */
public abstract class PagingCommand extends FormActionBase {

    /**
     * Action that asks for a page load
     */
    public final static class PageLoad extends PagingCommand {

        /**
         * The payload is stored as given; null is not rejected.
         */
        private final ContentHolder payload;

        public PageLoad(ContentHolder payload) {
            this.payload = payload;
        }

        public ContentHolder getPayload() {
            return payload;
        }
    }

    /**
     * Action that cancels a page load
     */
    public final static class CancelCommand extends PagingCommand{
    }

    /**
     * Action that resets a page load
     */
    public final static class ResetCommand extends PagingCommand{
    }
}
