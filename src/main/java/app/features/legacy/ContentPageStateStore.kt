/*
 * Holds the ContentState of a content page, starting from the given state.
 */
package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.ContentState

internal class ContentPageStateStore(initialState: ContentState) : StateStore<ContentState>(initialState)
