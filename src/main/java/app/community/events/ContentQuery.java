/*
 * Enumerates query kinds usable as UI state: NONE, then the all, followed, writable, shareable-all
 * and shareable-followed listings, each paired with a SEARCH_ variant.
 */
package app.community.events;

import app.store3.UiState;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentQuery implements UiState {
    NONE,
    ALL,
    FOLLOWED,
    WRITABLE,
    SEARCH_ALL,
    SEARCH_FOLLOWED,
    SEARCH_WRITABLE,
    SHAREABLE_ALL,
    SEARCH_SHAREABLE_ALL,
    SHAREABLE_FOLLOWED,
    SEARCH_SHAREABLE_FOLLOWED;
    
    private static final EnumEntries<ContentQuery> entries = EnumEntriesKt.enumEntries(values());
}
