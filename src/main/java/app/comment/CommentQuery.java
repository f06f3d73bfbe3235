package app.comment;

import app.query.DatabaseTransactions;
import com.squareup.sqldelight.Query;

import com.calvinor.android.features.comment.model.DbCommentableEntityType;

/**
 * The comment view DAO (dbCommentView). selectByEntityId takes the id first, then the type,
 * unlike selectMarkedAsRelevant.
 */
public interface CommentQuery extends DatabaseTransactions {
    Query<CommentView2> selectById(String commentId);
    Query<CommentView2> selectMarkedAsRelevant(DbCommentableEntityType commentableEntityType, String commentableEntityId);
    Query<CommentView2> selectByEntityId(String commentableEntityId, DbCommentableEntityType commentableEntityType);
}
