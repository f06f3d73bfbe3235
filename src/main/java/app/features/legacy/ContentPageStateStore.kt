package app.features.legacy

import app.feed2.StateStore
import com.calvinor.android.features.contentlegacy.ContentPageState

/**
 * State store for the content page.
 */
internal class ContentPageStateStore(initialState: ContentPageState) : StateStore<ContentPageState>(initialState)
