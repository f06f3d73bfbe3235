package app.comment;

import app.query.DatabaseTransactions;
import app.query.Query;

import com.calvinor.android.features.comment.model.DbCommentableEntityType;

/**
 * findByIdAndType takes the id first, then the type, unlike findByEntityType.
 */
public interface CommentQuery extends DatabaseTransactions {
    Query findById(String entityId);
    Query findByEntityType(DbCommentableEntityType type, String entityType);
    Query findByIdAndType(String entityId, DbCommentableEntityType type);
}
