/*
 * Writes a permission value for one comment and user through the comment store's replaceRecord and
 * reports the boolean that call returns. The factory builds the action with its params and hands
 * it to a task handler, which drives executeUseCase. The result object carries only that boolean.
 */
package app.comment2;

import app.comment.store.LocalDataStore;

import usecase.Cancellable;
import usecase.UseCase;

public final class CommentPermissionAction extends UseCase {

    private final LocalDataStore commentDao;

    public CommentPermissionAction(LocalDataStore commentDao, CommentPermissionParams requestValues) {
        super(requestValues);
        this.commentDao = commentDao;
    }

    @Override
    protected void executeUseCase(Cancellable.RequestValues requestValues) {
        checkPermission((CommentPermissionParams) requestValues);
    }

    /**
     * The boolean from replaceRecord is passed on as is; a false value is still delivered through
     * notifySuccess, not as an error.
     */
    protected void checkPermission(CommentPermissionParams request) {
        boolean permission = commentDao.replaceRecord(request.getCommentId(), CommentPermissionParams.userIdOf(request), request.isAllowed());
        notifySuccess(new CommentPermissionResult(permission));
    }

    public static final class CommentPermissionParams implements UseCase.RequestValues {

        private final String commentId;
        private final String userId;
        private final boolean allowed;

        public CommentPermissionParams(String commentId, String userId, boolean allowed) {
            this.commentId = commentId;
            this.userId = userId;
            this.allowed = allowed;
        }

        private String getUserId() {
            return userId;
        }

        public String getCommentId() {
            return commentId;
        }

        public boolean isAllowed() {
            return allowed;
        }

        /**
         * The user id getter is private, so package code reads it through this static accessor.
         */
        static String userIdOf(CommentPermissionParams request) {
            return request.getUserId();
        }
    }

    public static final class CommentPermissionResult implements Cancellable.ResponseValue {
        private final boolean permitted;

        public CommentPermissionResult(boolean permitted) {
            this.permitted = permitted;
        }

    }

}
