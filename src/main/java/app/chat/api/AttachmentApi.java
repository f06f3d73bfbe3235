/*
 * Declares channel attachment queries, each addressed by channel type and id and filtered by a
 * QueryBuilder, in Kotlin's coroutine form with a trailing Continuation and an Object result.
 */
package app.chat.api;

import app.query.QueryBuilder;
import app.result4.Result;

import kotlin.coroutines.Continuation;

public interface AttachmentApi {
    Object queryFiles(
        String channelType,
        String channelId,
        QueryBuilder queryBuilder,
        Continuation continuation
    );

    Object fetchAttachments(Result data, String channelType, String channelId, QueryBuilder queryBuilder, Continuation continuation);

    Object queryImages(String channelType, String channelId, QueryBuilder queryBuilder, Continuation continuation);
}
