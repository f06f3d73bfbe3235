/*
 * Declares three suspend-style filter storage operations, each taking a Kotlin Continuation:
 * clearing, inserting a FilterObject paired with its QuerySorter, and updating from FilterValues.
 */
package app.chat.repository;

import filters.FilterValues;

import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.querysort.QuerySorter;

import kotlin.coroutines.Continuation;

public interface FilterRepository {
    Object clear(Continuation continuation);

    Object insertFilter(FilterObject filterObject, QuerySorter querySorter, Continuation continuation);

    Object updateFilters(FilterValues filterValues, Continuation continuation);
}
