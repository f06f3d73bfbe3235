package app.comment;

import app.query.DatabaseTransactions;

import com.calvinor.android.database.model.DbStatus;
import com.calvinor.android.features.comment.model.DbCommentableEntityType;

/**
 * Argument order differs between methods: updateStatus, updateCommentsCount and updateLike take
 * entityType before type, while deleteAll and deleteComments take type first.
 */
public interface CommentQueries extends DatabaseTransactions {
    void setObserver(DbComment entity);
    void deleteAll(DbCommentableEntityType type, String entityType);
    void updateStatus(DbStatus status, String entityType, DbCommentableEntityType type, String entityId);
    void updateCommentsCount(boolean enabled, long count, String entityType, DbCommentableEntityType type, String entityId);
    void deleteComments(DbCommentableEntityType type, String entityId);
    void clear();
    void updateLike(boolean liked, String entityType, DbCommentableEntityType type, String entityId);
}
