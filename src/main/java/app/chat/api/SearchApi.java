/*
 * Declares coroutine-form message search for one channel, combining a text query, limit and offset
 * paging, a FilterObject, a QuerySorter and a participants list.
 */
package app.chat.api;

import app.result4.Result;

import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SearchApi {
    Object searchMessages(Result data, String channelId, String query, int limit, int offset, FilterObject filterObject, QuerySorter querySorter, List participants, Continuation continuation);
}
