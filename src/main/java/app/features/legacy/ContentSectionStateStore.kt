/*
 * Holds the ContentSectionState of one content section, starting from the given state.
 */
package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.ContentSectionState

internal class ContentSectionStateStore(initialState: ContentSectionState) : StateStore<ContentSectionState>(initialState)
