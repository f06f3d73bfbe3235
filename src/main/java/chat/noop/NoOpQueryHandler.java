/*
 * Implements FilterRepository as a stateless singleton. updateFilters discards the FilterSet, and
 * findFilter returns null for any filter and sorter pair, so a lookup after an update still finds
 * nothing.
 */
package chat.noop;

import app.chat.filter.FilterSet;
import app.chat.repository.FilterRepository;

import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Repository that stores nothing and answers every query with an empty result. */
public final class NoOpQueryHandler implements FilterRepository {
    public static final NoOpQueryHandler INSTANCE = new NoOpQueryHandler();

    private NoOpQueryHandler() {
    }

    @Override // app.chat.repository.FilterRepository
    public Object updateFilters(FilterSet filterSet, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * Neither the FilterObject nor the QuerySorter is examined; the null answer comes back at once
     * as the suspend result.
     */
    @Override // app.chat.repository.FilterRepository
    public Object findFilter(FilterObject filterObject, QuerySorter querySorter, Continuation<? super FilterSet> continuation) {
        return null;
    }

    @Override // app.chat.repository.FilterRepository
    public Object clear(Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
