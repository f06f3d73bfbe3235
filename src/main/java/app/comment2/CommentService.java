/*
 * Declares the comment fetch operations in suspend form. Each takes a Continuation and returns
 * Object, and the continuation's type names what each result holds: CommentsResult, Status2,
 * Response or Outcome.
 */
package app.comment2;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface CommentService {
    Object fetchComments(ResourceItem resource, String contentId, String cursor, String sortOrder, Integer maxResults, String language, Boolean withReplies, List<?> fields, Continuation<? super CommentsResult> continuation);

    abstract class DefaultImpls {
        /**
         * Fills in defaults for fetchComments from a bit mask before delegating: bit 4 clears
         * cursor, 8 sortOrder, 16 maxResults, 32 language, 64 withReplies and 128 fields, while
         * resource and contentId are never cleared. For example, mask 12 (4 plus 8) sends a null
         * cursor and a null sortOrder and keeps the rest. A non-null superCall throws
         * UnsupportedOperationException before any defaulting.
         */
        public static Object fetchComments(CommentService commentService, ResourceItem resource, String contentId, String cursor, String sortOrder, Integer maxResults, String language, Boolean withReplies, List<?> fields, Continuation continuation, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchComments");
            }
            if ((mask & 4) != 0) {
                cursor = null;
            }
            if ((mask & 8) != 0) {
                sortOrder = null;
            }
            if ((mask & 16) != 0) {
                maxResults = null;
            }
            if ((mask & 32) != 0) {
                language = null;
            }
            if ((mask & 64) != 0) {
                withReplies = null;
            }
            if ((mask & 128) != 0) {
                fields = null;
            }
            return commentService.fetchComments(resource, contentId, cursor, sortOrder, maxResults, language, withReplies, fields, continuation);
        }
    }

    Object fetchCommentsCount(String contentId, boolean refresh, Continuation<? super Status2> continuation);

    Object fetchCommentsPage(String contentId, boolean refresh, Continuation<? super Response> continuation);

    Object fetchReplies(String commentId, ResourceItem resource, boolean refresh, Continuation<? super Outcome> continuation);
}
