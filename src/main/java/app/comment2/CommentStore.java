/*
 * Declares the local comment persistence operations, keyed by ResourceItem or id. getComments
 * exposes a Flow of lists, while the other reads return a single Comment; PostCommentAction writes
 * through save.
 */
package app.comment2;

import comment.Comment;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface CommentStore {
    void replaceAll(List<? extends Comment> items);

    void insert(ResourceItem resource, String contentRef, boolean flag);

    void update(ResourceItem resource, String contentRef, boolean flag);

    void clear();

    void insertWithState(ResourceItem resource, String contentRef, boolean flag, int state);

    Flow<List<Comment>> getComments(ResourceItem resource);

    Comment getDocument(ResourceItem resource);

    Comment getDocumentById(String id);

    void delete(ResourceItem resource);

    void save(Comment value);

    void remove(ResourceItem resource);
}
