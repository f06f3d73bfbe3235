package app.comment;

import app.query.DatabaseTransactions;

import com.calvinor.android.database.model.DbStatus;
import com.calvinor.android.features.comment.model.DbCommentableEntityType;

/**
 * The dbComment DAO. Argument order differs between methods: updateStatus, updateLikes and
 * updateRelevant take the comment's id before the entity's type, while flagForDeletion and
 * deleteFlagged take the type first.
 */
public interface CommentQueries extends DatabaseTransactions {
    void insert(DbComment dbComment);
    void flagForDeletion(DbCommentableEntityType commentableEntityType, String commentableEntityId);
    void updateStatus(DbStatus status, String commentId, DbCommentableEntityType commentableEntityType, String commentableEntityId);
    void updateLikes(boolean hasUserLiked, long likesCount, String commentId, DbCommentableEntityType commentableEntityType, String commentableEntityId);
    void deleteFlagged(DbCommentableEntityType commentableEntityType, String commentableEntityId);
    void deleteAll();
    void updateRelevant(boolean relevant, String commentId, DbCommentableEntityType commentableEntityType, String commentableEntityId);
}
