/*
 * Sends a flag value for one comment and user to the comment store's updateRecord and reports the
 * returned boolean wrapped in QueryFlagResult. The factory builds the action with its params, and
 * a task handler drives it through executeUseCase.
 */
package app.comment2;

import app.comment.store.LocalDataStore;

import usecase.Cancellable;
import usecase.UseCase;

public final class QueryFlagAction extends UseCase {

    private final LocalDataStore commentDao;

    public QueryFlagAction(LocalDataStore commentDao, QueryFlagParams requestValues) {
        super(requestValues);
        this.commentDao = commentDao;
    }

    @Override
    protected void executeUseCase(Cancellable.RequestValues requestValues) {
        checkFlag((QueryFlagParams) requestValues);
    }

    /**
     * A false return is delivered through notifySuccess just like true; nothing here calls
     * notifyError.
     */
    protected void checkFlag(QueryFlagParams request) {
        boolean result = commentDao.updateRecord(request.getCommentId(), request.getUserId(), request.isFlagged());
        notifySuccess(new QueryFlagResult(result));
    }

    public static final class QueryFlagParams implements UseCase.RequestValues {

        private final String commentId;
        private final String userId;
        private final boolean flagged;

        public QueryFlagParams(String commentId, String userId, boolean flagged) {
            this.commentId = commentId;
            this.userId = userId;
            this.flagged = flagged;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isFlagged() {
            return flagged;
        }
    }

    public static final class QueryFlagResult implements Cancellable.ResponseValue {

        private final boolean flag;

        public QueryFlagResult(boolean flag) {
            this.flag = flag;
        }
    }
}
